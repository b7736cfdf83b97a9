/*
 * The "回复" text of a comment row: starts a reply to the comment the row shows at the time of the
 * tap (the holder is shared by recycled rows, so the item is read then, not when bound).
 */
package unnamed;

import android.view.View;

public class ReplyClickListener implements View.OnClickListener {
    public final ThreadCommentAdapter adapter;
    public final CommentViewHolder holder;

    public ReplyClickListener(ThreadCommentAdapter adapter, CommentViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (holder.item != null) {
            adapter.owner.startReply(holder.item);
        }
    }
}
