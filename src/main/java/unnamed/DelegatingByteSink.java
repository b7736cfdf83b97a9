/*
 * Implements ByteDecoder by passing decodeBytes, with all its arguments, to the bufferPool of a
 * BlockEncoder.
 */
package unnamed;

/** ByteDecoder 接口实现：委托给 BlockEncoder 的 bufferPool */
public class DelegatingByteSink implements ByteDecoder {
    /**
     * bufferPool is looked up on every call, not when this sink is built.
     */
    public final BlockEncoder delegate;
    public DelegatingByteSink(BlockEncoder d) { this.delegate = d; }
    @Override
    public int decodeBytes(DecoderState ctx, byte[] src, int srcPos, int valCount, Object[] out, int outPos, IntHolder vals, LanMessageTask task) {
        return delegate.bufferPool.decodeBytes(ctx, src, srcPos, valCount, out, outPos, vals, task);
    }
}
