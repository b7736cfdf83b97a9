/*
 * Holds one decoded barcode: its text, raw bytes, points, format name and optional size and
 * rotation. The shorter constructors pass -1 for width and height, which hasSize reads as unknown
 * size, and pass 0 for rotation. numBits starts at eight bits per raw byte (zero when there are no
 * bytes) and can be overridden. The sequence fields and extra start null and are filled only
 * through their setters.
 */
package unnamed;

import java.util.List;

public final class ScanResult {

  public final String text;
  public final byte[] rawBytes;
  public int numBits;
  /**
   * The list passed to the constructor is stored as given and returned as the same reference by
   * getResultPoints.
   */
  public final List points;
  public final String formatName;
  public final int width;
  public final int height;
  public final int rotation;
  public Integer sequenceTotal;
  public Integer sequenceNumber;
  public Object extra;

  public ScanResult(byte[] rawBytes,
               String text,
               List resultPoints,
                    String formatName) {
    this(rawBytes, text, resultPoints, formatName, -1, -1, 0);
  }

  public ScanResult(byte[] rawBytes,
                    String text,
                    List resultPoints,
                    String formatName,
                    int rotation) {
    this(rawBytes, text, resultPoints, formatName, -1, -1, rotation);
  }

  /**
   * Takes height before width, the reverse of the field order, so callers must watch the argument
   * order.
   */
  public ScanResult(byte[] rawBytes,
               String text,
               List points,
               String formatName,
               int height,
               int width) {
    this(rawBytes, text, points, formatName, height, width, 0);
  }

  public ScanResult(byte[] rawBytes,
               String text,
               List points,
               String formatName,
               int height,
               int width,
               int rotation) {
    this.rawBytes = rawBytes;
    // Example: a 3-byte array gives 24 bits; a null array gives 0.
    this.numBits = rawBytes == null ? 0 : 8 * rawBytes.length;
    this.text = text;
    this.points = points;
    this.formatName = formatName;
    this.width = width;
    this.height = height;
    this.rotation = rotation;
  }

  public List getResultPoints() {
    return points;
  }

  public String getFormatName() {
    return formatName;
  }

  public Integer getSequenceTotal() {
    return sequenceTotal;
  }

  public Integer getSequenceNumber() {
    return sequenceNumber;
  }

  public int getNumBits() {
    return numBits;
  }

  public Object getExtra() {
    return extra;
  }

  public byte[] getRawBytes() {
    return rawBytes;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public int getRotation() {
    return rotation;
  }

  public String getText() {
    return text;
  }

  /**
   * False when either value is -1, which is what the shorter constructors pass.
   */
  public boolean hasSize() {
    return width >= 0 && height >= 0;
  }

  public void setSequenceTotal(Integer sequenceTotal) {
    this.sequenceTotal = sequenceTotal;
  }

  public void setSequenceNumber(Integer sequenceNumber) {
    this.sequenceNumber = sequenceNumber;
  }

  public void setNumBits(int numBits) {
    this.numBits = numBits;
  }

  public void setExtra(Object extras) {
    this.extra = extras;
  }

}
