/*
 * Mutable cursor for an encoder: a position moved by advance or setPosition, and a current
 * character mode that is numeric, alpha or ISO/IEC 646. A new state starts at position 0 in
 * numeric mode, and nothing checks bounds or mode transitions.
 */
package unnamed;

public final class EncodingState  {

    public int position;
    public CharacterMode mode;

    public EncodingState() {
      position = 0;
      mode = CharacterMode.NUMERIC;
    }

    public int getPosition() {
      return position;
    }

    public void advance(int n) {
      position += n;
    }

    public boolean isAlpha() {
      return mode == CharacterMode.ALPHA;
    }

    public boolean isIso646() {
      return mode == CharacterMode.ISO_IEC_646;
    }

    public boolean isNumeric() {
      return mode == CharacterMode.NUMERIC;
    }

    public void switchToAlpha() {
      mode = CharacterMode.ALPHA;
    }

    public void switchToIso646() {
      mode = CharacterMode.ISO_IEC_646;
    }

    public void switchToNumeric() {
      mode = CharacterMode.NUMERIC;
    }

    public void setPosition(int position) {
      this.position = position;
    }

  }
