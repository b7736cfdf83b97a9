/*
 * Enumerates the VBR modes, and DEFAULT names vbr_mtrh.
 */
package unnamed;

public enum VbrMode {
	vbr_off,
	vbr_mt,
	vbr_rh,
	vbr_abr,
	vbr_mtrh;
	
	public static final VbrMode DEFAULT = vbr_mtrh;
	
	public static VbrMode byName(final String name) {
		// Enum.valueOf matches the exact constant name and throws IllegalArgumentException for
		// unknown names.
		return Enum.valueOf(VbrMode.class, name);
	}
}
