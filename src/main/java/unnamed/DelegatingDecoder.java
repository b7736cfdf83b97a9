/*
 * Forwards both SymbolDecoder calls unchanged to the codec of the given BufferPool. It reads that
 * field on every call, so a replaced codec is picked up.
 */
package unnamed;

public class DelegatingDecoder implements SymbolDecoder {
	public final BufferPool delegate;

	public DelegatingDecoder(BufferPool delegate) {
		this.delegate = delegate;
	}

	@Override
	public int decode(DecoderState cx, float[] t, int p, Object[] dx, IntHolder lr, LanMessageTask fx) {
		return delegate.codec.decode(cx, t, p, dx, lr, fx);
	}

	@Override
	public int decodeRange(DecoderState cx, float[] t, int pt, int len, Object[] dx, IntHolder lr, LanMessageTask fx) {
		return delegate.codec.decodeRange(cx, t, pt, len, dx, lr, fx);
	}
}
