/*
 * Narrows through int: 3.9f gives 3, and 40000f wraps to -25536.
 */
package unnamed;

public class ShortConverter implements LanMessageTask {
	public final BlockEncoder source;

	public ShortConverter(BlockEncoder source) {
		this.source = source;
	}

	@Override
	public Short convert(float scale) {
		return (short) scale;
	}
}
