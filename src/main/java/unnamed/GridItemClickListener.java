/*
 * When a grid item is tapped, looks up ITEMS[owner.section][position] in CommentPanel and passes
 * that entry to the owner's selectItem.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public class GridItemClickListener implements AdapterView.OnItemClickListener {
    public final CommentPanel owner;

    public GridItemClickListener(CommentPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView adapter, View view, int position, long id) {
        this.owner.selectItem(CommentPanel.ITEMS[owner.section][position]);
    }
}
