/*
 * One playing card of the landlord game. rank runs from 3 to 15 (14 is the ace, 15 the two), with
 * 16 and 17 for the small and big joker; suit is 0 to 3, or -1 for the jokers.
 */
package unnamed;

public class Card {
    public final int rank;
    public final int suit;

    public Card(int rank, int suit) {
        this.rank = rank;
        this.suit = suit;
    }
}
