/*
 * Dialog button handler that, whichever button fires it, restarts the request with an empty first
 * argument and the activity's current favFolderId.
 */
package com.selrodor.app;

import android.content.DialogInterface;

public class PlayDialogClickListener implements DialogInterface.OnClickListener {    public final PlayActivity activity;

public PlayDialogClickListener(PlayActivity activity) {
this.activity = activity;
}

@Override
public void onClick(DialogInterface dialog, int which) {    activity.startRequest("", activity.favFolderId);
}
}
