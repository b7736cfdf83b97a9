/*
 * Holds the state of one encoding pass: the message narrowed to ISO-8859-1 characters, the read
 * position, the codewords emitted so far and the chosen SymbolInfo. Encoders read up to getLimit,
 * append codewords and advance position themselves. They call updateSymbolInfo to move to a larger
 * symbol once the codeword count outgrows its data capacity.
 */
package unnamed;

import com.google.zxing.datamatrix.encoder.*;

import java.nio.charset.StandardCharsets;

public final class EncoderContext {

  public final String msg;
  public SymbolShapeHint forceEncoding;
  public final StringBuilder codewords;
  public int position;
  public int pendingSkip;
  public int endOffset;
  public SymbolInfo symbolInfo;
  public Dimension startState;
  public Dimension endState;

  public EncoderContext(String msg) {

    // Each character becomes one byte, and characters with no ISO-8859-1 form become '?'.
    byte[] msgBinary = msg.getBytes(StandardCharsets.ISO_8859_1);
    StringBuilder sb = new StringBuilder(msgBinary.length);
    for (int i = 0, c = msgBinary.length; i < c; i++) {
      char ch = (char) (msgBinary[i] & 0xff);

      // A '?' byte that came from a character other than '?' marks an unmappable character; for
      // example, 'é' passes as 0xE9, but a CJK character is rejected.
      if (ch == '?' && msg.charAt(i) != '?') {
        throw new IllegalArgumentException(
            "Message contains characters outside ISO-8859-1 encoding.");
      }
      sb.append(ch);
    }

    this.msg = sb.toString();
    this.forceEncoding = SymbolShapeHint.FORCE_NONE;
    this.codewords = new StringBuilder(msg.length());
    // -1 means no pending skip, the same value resetSkip restores.
    pendingSkip = -1;
  }

  public int getCodewordCount() {
    return codewords.length();
  }

  public StringBuilder getCodewords() {
    return codewords;
  }

  public char currentChar() {
    return msg.charAt(position);
  }

  /**
   * Like currentChar, this reads at position without advancing it.
   */
  public char readChar() {
    return msg.charAt(position);
  }

  public String getMessage() {
    return msg;
  }

  public int getPendingSkip() {
    return pendingSkip;
  }

  public int getRemainingChars() {
    return getLimit() - position;
  }

  public SymbolInfo getSymbolInfo() {
    return symbolInfo;
  }

  /**
   * endOffset hides that many characters at the end; with length 10 and endOffset 2 the limit is
   * 8, so hasMoreCharacters is false from position 8.
   */
  public final int getLimit() {
    return msg.length() - endOffset;
  }

  public boolean hasMoreCharacters() {
    return position < getLimit();
  }

  public void resetSkip() {
    this.pendingSkip = -1;
  }

  public void resetSymbolInfo() {
    this.symbolInfo = null;
  }

  public void setStates(Dimension start, Dimension end) {
    this.startState = start;
    this.endState = end;
  }

  public void setEndOffset(int endOffset) {
    this.endOffset = endOffset;
  }

  public void setEncoding(SymbolShapeHint encoding) {
    this.forceEncoding = encoding;
  }

  public void setSkip(int pendingFlag) {
    this.pendingSkip = pendingFlag;
  }

  public void updateSymbolInfo() {
    updateSymbolInfo(getCodewordCount());
  }

  public void updateSymbolInfo(int len) {
    // A symbol is looked up only when none is set or len exceeds its capacity; with capacity 8,
    // len 8 keeps it and len 9 replaces it.
    if (symbolInfo == null || len > symbolInfo.getDataCapacity()) {
      symbolInfo =
          SymbolInfo.lookup(
              len, forceEncoding, startState, endState, true);
    }
  }

  public void appendChar(char c) {
    codewords.append(c);
  }

  public void appendString(String str) {
    codewords.append(str);
  }
}
