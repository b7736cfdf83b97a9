/*
 * Forwards a view click to its handler with the item id fixed at construction, so each item gets
 * its own listener object.
 */
package unnamed;

import android.view.View;

/**
 * 项目点击监听器作用等同于匿名内部类
 */
public class ItemClickListener implements View.OnClickListener {
    public final ItemIdListener handler;
    public final long itemId;

    public ItemClickListener(ItemIdListener handler, long itemId) {
        this.handler = handler;
        this.itemId = itemId;
    }

    @Override
    public void onClick(View v) {
        handler.onItemClick(itemId);
    }
}
