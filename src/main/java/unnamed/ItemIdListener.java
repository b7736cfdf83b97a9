/*
 * Receives the click on a list item by the item's id; ItemClickListener forwards each click to
 * it. Nothing in the tree implements it yet.
 */
package unnamed;

public interface ItemIdListener {
    void onItemClick(long itemId);
}
