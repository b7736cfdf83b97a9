/*
 * Unchangeable pair of an optional TaggedValue and a flag; the no-argument constructor gives a
 * null, unflagged result.
 */
package unnamed;

public final class ResultHolder {

  public final boolean flagged;
  public final TaggedValue result;

  public ResultHolder() {
    this(null, false);
  }

  public ResultHolder(TaggedValue result, boolean flagged) {
    this.flagged = flagged;
    this.result = result;
  }

  public TaggedValue getResult() {
    return result;
  }

  public boolean isFlagged() {
    return flagged;
  }
}
