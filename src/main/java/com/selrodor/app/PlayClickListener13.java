/*
 * Click handler that advances the player activity to its next part by calling playNextPart on
 * every tap.
 */
package com.selrodor.app;

import android.view.View;

    public class PlayClickListener13 implements View.OnClickListener {
        public final PlayActivity activity;

        public PlayClickListener13(PlayActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.playNextPart();
        }
    }
