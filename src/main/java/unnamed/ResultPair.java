/*
 * Immutable value pairing two data characters with metadata. Equality and hashing cover all three
 * fields and tolerate nulls, and second may be null.
 */
package unnamed;

import com.google.zxing.oned.rss.*;

import java.util.Objects;

/**
 * Two characters and the finder pattern metadata that belongs to them.
 *
 */
public final class ResultPair {
  public final DataCharacter first;
  public final DataCharacter second;
  public final FinderPattern metadata;

  public ResultPair(DataCharacter first, DataCharacter second, FinderPattern metadata) {
    this.first = first;
    this.second = second;
    this.metadata = metadata;
  }

  public FinderPattern getMetadata() {
    return metadata;
  }

  public DataCharacter getFirst() {
    return first;
  }

  public DataCharacter getSecond() {
    return second;
  }

  /**
   * True when the pair holds only its first character.
   */
  public boolean isSecondMissing() {
    return second == null;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof ResultPair)) {
      return false;
    }
    ResultPair that = (ResultPair) o;
    return Objects.equals(first, that.first) &&
        Objects.equals(second, that.second) &&
        Objects.equals(metadata, that.metadata);
  }

  @Override
  public int hashCode() {
    // XOR of null-safe hashes: equal pairs hash alike, but swapping first and second also gives
    // the same hash.
    return Objects.hashCode(first) ^ Objects.hashCode(second) ^ Objects.hashCode(metadata);
  }

  @Override
  public String toString() {
    // Prints the metadata through getValue, or "null" when it is absent.
    return "[ " + first + " , " + second + " : " +
        (metadata == null ? "null" : metadata.getValue()) + " ]";
  }
}
