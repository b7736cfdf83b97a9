/*
 * A classified play of the landlord game: its type (1 single to 9 joker pair), the rank it is
 * compared by, and for sequences the number of ranks in it.
 */
package unnamed;

public class Combo {
    public int type;
    public int rank;
    public int length;

    public Combo() {
    }
}
