/*
 * Base of the one-dimensional writers: zxing's OneDimensionalCodeWriter (which turns encode's
 * modules into a BitMatrix with margins), with the supported formats under the name used here.
 */
package unnamed;

import com.google.zxing.*;

import java.util.Collection;

public abstract class OneDimensionalWriter2 extends com.google.zxing.oned.OneDimensionalCodeWriter {

    public abstract Collection getSupportedFormats();

    @Override
    protected Collection<BarcodeFormat> getSupportedWriteFormats() {
        return getSupportedFormats();
    }
}
