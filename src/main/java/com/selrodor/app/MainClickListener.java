/*
 * Sends every click on the attached view to MainActivity.handleButtonClick, whichever view fired.
 */
package com.selrodor.app;

import android.view.View;

public class MainClickListener implements View.OnClickListener {
	public final MainActivity activity;
	public MainClickListener(MainActivity a) { activity = a; }
	public void onClick(View v) { activity.handleButtonClick(); }
}
