/*
 * A run of Data Matrix error correction blocks with the same number of data codewords.
 */
package unnamed;

public final class ECB {
    public final int count;
    public final int dataCodewords;

    public ECB(int count, int dataCodewords) {
        this.count = count;
        this.dataCodewords = dataCodewords;
    }

    public int getCount() {
        return count;
    }

    public int getDataCodewords() {
        return dataCodewords;
    }
}
