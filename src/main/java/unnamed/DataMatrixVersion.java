/*
 * A Data Matrix symbol size as the decoder sees it: total codewords and error correction blocks,
 * taken from zxing's symbol table (its encoder's public SymbolInfo).
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class DataMatrixVersion {
    public final com.google.zxing.datamatrix.encoder.SymbolInfo symbol;

    public DataMatrixVersion(com.google.zxing.datamatrix.encoder.SymbolInfo symbol) {
        this.symbol = symbol;
    }

    public int getTotalCodewords() {
        return symbol.getDataCapacity() + symbol.getErrorCodewords();
    }

    public ECBlocks getECBlocks() {
        int blocks = symbol.getInterleavedBlockCount();
        List<ECB> runs = new ArrayList<>();
        for (int i = 1; i <= blocks; i++) {
            int data = symbol.getDataLengthForInterleavedBlock(i);
            ECB last = runs.isEmpty() ? null : runs.get(runs.size() - 1);
            if (last != null && last.dataCodewords == data) {
                runs.set(runs.size() - 1, new ECB(last.count + 1, data));
            } else {
                runs.add(new ECB(1, data));
            }
        }
        return new ECBlocks(symbol.getErrorCodewords() / blocks, runs.toArray(new ECB[0]));
    }
}
