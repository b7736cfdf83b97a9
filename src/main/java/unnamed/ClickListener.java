/*
 * Forwards every click on its view to the CommentPanel's handleClick and ignores which view was
 * clicked.
 */
package unnamed;

import android.view.View;

public class ClickListener implements View.OnClickListener {

    public final CommentPanel owner;

    public ClickListener(CommentPanel o) {
        owner = o;
    }

    @Override
    public void onClick(View v) {
        owner.handleClick();
    }
}
