/*
 * Forwards every click to owner.handleClick(); the clicked view is ignored.
 */
package unnamed;

import android.view.View;

public class ButtonClickListener implements View.OnClickListener {
    public final CommentPanel owner;

    public ButtonClickListener(CommentPanel owner) {
        this.owner = owner;
    }        @Override public void onClick(View v) {owner.handleClick();}
}
