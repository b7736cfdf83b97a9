/*
 * Orders cards of the landlord game by rank from low to high, and cards of the same rank by suit.
 */
package unnamed;

import java.util.Comparator;

public class CardComparator implements Comparator<Card> {
    @Override
    public int compare(Card a, Card b) {
        if (a.rank != b.rank) return Integer.compare(a.rank, b.rank);
        return Integer.compare(a.suit, b.suit);
    }
}
