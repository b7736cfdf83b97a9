/*
 * Decoding contract over float input: one call at a start offset, and one over a given length.
 */
package unnamed;

public interface SymbolDecoder {
	int decode(DecoderState cx, float[] t, int p, Object[] dx, IntHolder lr, LanMessageTask fx);

	int decodeRange(DecoderState cx, float[] t, int pt, int len, Object[] dx, IntHolder lr, LanMessageTask fx);

}
