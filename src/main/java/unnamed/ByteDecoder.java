/*
 * Decoding contract over a byte range, with an extra index argument.
 */
package unnamed;

public interface ByteDecoder {
	int decodeBytes(DecoderState cx, byte[] b, int pt, int len, Object[] dx, int ndx, IntHolder lr, LanMessageTask fx);

}
