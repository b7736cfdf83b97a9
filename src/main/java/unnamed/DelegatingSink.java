/*
 * Forwards both SymbolDecoder calls unchanged to the decoder held by a ValueSinkHolder and returns
 * its result.
 */
package unnamed;

/** SymbolDecoder 实现，委托给 ValueSinkHolder 持有的解码器 */
public class DelegatingSink implements SymbolDecoder {
    /**
     * The holder's decoder is read on every call rather than captured here, so whatever it holds
     * at call time does the work.
     */
    public final ValueSinkHolder delegate;
    public DelegatingSink(ValueSinkHolder d) { delegate = d; }
    @Override
    public int decode(DecoderState c, float[] b, int p, Object[] o, IntHolder d, LanMessageTask e) { return delegate.decoder.decode(c, b, p, o, d, e); }
    @Override
    public int decodeRange(DecoderState c, float[] b, int s, int e, Object[] o, IntHolder d, LanMessageTask t2) { return delegate.decoder.decodeRange(c, b, s, e, o, d, t2); }
}
