/*
 * Click handler that opens the activity's coin dialog; the clicked view itself is not used.
 */
package com.selrodor.app;

import android.view.View;

public class PlayCoinClickListener implements View.OnClickListener {    public final PlayActivity activity;

public PlayCoinClickListener(PlayActivity activity) {
this.activity = activity;
}

@Override
public void onClick(View view) {    activity.showCoinDialog();
}
}
