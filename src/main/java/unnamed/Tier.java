/*
 * Four constants, looked up by exact name; valueOf throws on unknown names.
 */
package unnamed;

public enum Tier {
    A,
    B,
    C,
    NONE;


    public static Tier fromName(String string) {
        return Enum.valueOf(Tier.class, string);
    }
}
