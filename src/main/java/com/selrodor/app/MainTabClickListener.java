/*
 * Routes a main-screen tab tap: without a logged-in user it shows a toast and the login prompt,
 * except for the cache and history tabs.
 */
package com.selrodor.app;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

public class MainTabClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final String tab;

    public MainTabClickListener(MainActivity activity, String tab) {
        this.activity = activity;
        this.tab = tab;
    }

    @Override
    public void onClick(View view) {
        // 缓存和历史不需要登录
        if (WebApiClient.getUserId() == null && !"cache".equals(this.tab) && !"history".equals(this.tab)) {
            Toast.makeText(this.activity, "请先登录 B 站账号", Toast.LENGTH_SHORT).show();
            this.activity.showLoginPrompt();
        } else if ("msg".equals(this.tab)) {
            this.activity.startActivity(new Intent(this.activity, MsgActivity.class));
        } else {
            // Every other tab opens ShelfActivity with the tab string passed as the mode extra.
            Intent intent = new Intent(this.activity, ShelfActivity.class);
            intent.putExtra("mode", this.tab);
            this.activity.startActivity(intent);
        }
    }
}
