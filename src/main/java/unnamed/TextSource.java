/*
 * Text to encode, where some positions may be markers (character set switches) rather than
 * characters.
 */
package unnamed;

public interface TextSource {
    boolean hasRange(int index, int length);

    int length();

    CharSequence subSequence(int start, int end);

    char charAt(int index);

    boolean isMarker(int index);

    int findMarker(int from);
}
