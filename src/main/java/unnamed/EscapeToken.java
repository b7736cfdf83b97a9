/*
 * Element carrying one character; isEscape reports whether that character is the '$' marker.
 */
package unnamed;

public final class EscapeToken extends Element {

    public static final char ESCAPE = '$';
    public final char value;

    public EscapeToken(int t, char v) {
        super(t);
        this.value = v;
    }

    public char getValue() {
        return value;
    }

    public boolean isEscape() {
        return value == ESCAPE;
    }
}
