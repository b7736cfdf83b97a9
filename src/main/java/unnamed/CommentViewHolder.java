/*
 * Views of one comment row of ThreadCommentAdapter, kept as the row's tag so a recycled row is
 * rebound without building it again. The revision and rpid pairs record what the images and
 * replies areas were last built for.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

public class CommentViewHolder {
    public final ThreadCommentAdapter adapter;
    public ImageView avatar;
    public ImageView likeIcon;
    public TextView nameView;
    public TextView timeView;
    public TextView contentView;
    public TextView replyView;
    public TextView likeCountView;
    public LinearLayout imagesContainer;
    public LinearLayout repliesContainer;
    public View likeRow;
    /** The comment the row shows now. */
    public JSONObject item;
    public int imagesRevision = -1;
    public int repliesRevision = -1;
    public long imagesRpid;
    public long repliesRpid;

    public CommentViewHolder(ThreadCommentAdapter adapter) {
        this.adapter = adapter;
    }
}
