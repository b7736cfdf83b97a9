/*
 * Prefixes the field with AI "(3103)" and takes the field length to be exactly the remaining value
 * passed in.
 */
package unnamed;

import com.google.zxing.common.*;

public final class Gs1Weight3103Decoder extends AbstractAiDecoder {

  public Gs1Weight3103Decoder(BitArray information) {
    super(information);
  }

  @Override
  public void appendAi(StringBuilder buf, int remaining) {
    buf.append("(3103)");
  }

  @Override
  public int getFieldLength(int remaining) {
    return remaining;
  }
}
