/*
 * Click listener for one navigation item that passes its fixed index to the activity's
 * onNavItemClick.
 */
package com.selrodor.app;

public class MainTabClick implements android.view.View.OnClickListener {
    public final MainActivity activity;
    public final int idx;
    public MainTabClick(MainActivity a, int i){ activity=a; idx=i; }
    @Override public void onClick(android.view.View v) { activity.onNavItemClick(idx); }
}
