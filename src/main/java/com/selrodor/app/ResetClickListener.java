/*
 * Switches the UpFeedView panel back to tab 0 when the view is clicked.
 */
package com.selrodor.app;

import android.view.View;

public class ResetClickListener implements View.OnClickListener {
	public final UpFeedView panel;
	public ResetClickListener(UpFeedView p) { this.panel = p; }
	public void onClick(View v) { panel.setTab(0); }
}
