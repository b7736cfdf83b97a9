/*
 * Builds an Aztec symbol with zxing's encoder: the module matrix (source), compact or full
 * (active), the layers (level), the side in modules (index) and the data codewords (mode).
 */
package unnamed;

import com.google.zxing.aztec.encoder.AztecCode;
import com.google.zxing.aztec.encoder.Encoder;

import java.nio.charset.Charset;

public final class AztecEncoder {

    public static AztecSymbol buildCode(String data, int eccPercent, int layers, Charset charset) {
        AztecCode code = Encoder.encode(data, eccPercent, layers, charset);
        AztecSymbol state = new AztecSymbol();
        state.setSource(code.getMatrix());
        state.setActive(code.isCompact());
        state.setLevel(code.getLayers());
        state.setIndex(code.getSize());
        state.setMode(code.getCodeWords());
        return state;
    }
}
