/*
 * Nav icon click: scales the icon at its index to 1.42 through AnimationUtils, then forwards the
 * index to onNavIconClick.
 */
package com.selrodor.app;

import unnamed.AnimationUtils;

public class MainTabAnimateClick implements android.view.View.OnClickListener {
    public final MainActivity activity;
    public final int index;
    public MainTabAnimateClick(MainActivity a, int i){ activity=a; index=i; }
    @Override public void onClick(android.view.View v) { AnimationUtils.scaleTo(activity.navIcons[index], 1.42f); activity.onNavIconClick(index); }
}
