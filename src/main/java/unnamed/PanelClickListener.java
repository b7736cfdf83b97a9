/*
 * Click handler for a CommentPanel: when the target is disabled or has no pending action it is
 * dismissed, otherwise the pending action runs and dismiss is not called here.
 */
package unnamed;

import android.view.View;

public class PanelClickListener implements View.OnClickListener {

        public final CommentPanel panel;

        public PanelClickListener(CommentPanel panel){
            this.panel=panel;
        }
        @Override
        public void onClick(View view) {
            if(!panel.enabled||panel.pendingAction==null){
                panel.dismiss();
            } else {
                panel.pendingAction.run();
            }
        }

    }
