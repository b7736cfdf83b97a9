package unnamed;

import com.google.zxing.common.*;

/**
 * A mutable holder for an index, an active flag, a level, a BitMatrix source and a mode. It has
 * plain accessors and no validation. Fields start at 0, false and null.
 */
public final class AztecSymbol {

    public int index;
    public boolean active;
    public int level;
    public BitMatrix source;
    public int mode;

    public AztecSymbol() {
    }

    public int getIndex() {
        return index;
    }

    public int getLevel() {
        return level;
    }

    public BitMatrix getSource() {
        return source;
    }

    public int getMode() {
        return mode;
    }

    public boolean isActive() {
        return active;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setSource(BitMatrix source) {
        this.source = source;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
