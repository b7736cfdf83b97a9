/*
 * Adapts a plain String to TextSource by delegating length, characters and subsequences to it. It
 * never holds markers, so isMarker is always false and findMarker always returns -1.
 */
package unnamed;

/** String-backed TextSource */
public final class StringTextSource implements TextSource {
    public String text;

    public StringTextSource(String text) {
        this.text = text;
    }

    @Override public boolean hasRange(int index, int len) {
        // For example, index 3 with len 2 on a five-character text is true.
        return index + len <= text.length();
    }
    @Override public int length() {
        return text.length();
    }
    @Override public CharSequence subSequence(int start, int end) {
        return text.subSequence(start, end);
    }
    @Override public char charAt(int index) {
        return text.charAt(index);
    }
    @Override public boolean isMarker(int index) {
        return false;
    }
    @Override public int findMarker(int from) {
        return -1;
    }
    @Override public String toString() {
        return text;
    }
}
