/*
 * Click on TabBarView's settings entry: opens the settings screen from the hosting activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.selrodor.app.SettingsActivity;

public class SettingsClickListener implements View.OnClickListener {
    public final TabBarView bar;
    public final Activity activity;

    public SettingsClickListener(TabBarView bar, Activity activity) {
        this.bar = bar;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SettingsActivity.class));
    }
}
