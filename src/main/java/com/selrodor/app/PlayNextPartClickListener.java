/*
 * Click handler that advances the player activity to its next part by calling playNextPart on
 * every tap.
 */
package com.selrodor.app;

import android.view.View;

    public class PlayNextPartClickListener implements View.OnClickListener {
        public final PlayActivity activity;

        public PlayNextPartClickListener(PlayActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.playNextPart();
        }
    }
