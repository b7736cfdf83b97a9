/*
 * Built at class initialization with one slot per MimeType constant. Each assignment catches
 * NoSuchFieldError, so a constant missing at runtime only leaves its slot at 0.
 */
package unnamed;

/** Maps each MimeType ordinal to a case number (0 for types without a case). */
public class MimeTypeOrdinalMap {
	
	public static final int[] ORDINAL_MAP = new int[MimeType.values().length];
	
	static {
		try {
			ORDINAL_MAP[MimeType.MIMETYPE_JPEG.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			ORDINAL_MAP[MimeType.MIMETYPE_PNG.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			ORDINAL_MAP[MimeType.MIMETYPE_GIF.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
	}
	
}
