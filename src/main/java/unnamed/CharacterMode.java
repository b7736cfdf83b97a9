/*
 * Lists three character modes, looked up by exact constant name.
 */
package unnamed;

public enum CharacterMode {

  NUMERIC,
  ALPHA,
  ISO_IEC_646;

  /**
   * As with Enum.valueOf, unknown names throw IllegalArgumentException and null throws
   * NullPointerException.
   */
  public static CharacterMode fromName(String name) {
    return Enum.valueOf(CharacterMode.class, name);
  }

}
