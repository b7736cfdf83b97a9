/*
 * Supplies one row per entry of the activity's shared sources list to a list widget, so the row
 * count and contents follow whatever that list holds when the widget asks. Each row stacks the
 * source name over its url on a rounded card tinted from theme color slot 3.
 */
package com.selrodor.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NovelChapterAdapter extends BaseAdapter {
public final NovelActivity activity;

public NovelChapterAdapter(NovelActivity activity) {
this.activity = activity;
}

@Override public int getCount() {
return activity.sources.size();
}

@Override public Object getItem(int position) {
return activity.sources.get(position);
}

@Override public long getItemId(int position) {
return position;
}

@Override public View getView(int position, View convertView, ViewGroup parent) {
BookSource source = activity.sources.get(position);
LinearLayout row = new LinearLayout(activity);
row.setOrientation(LinearLayout.VERTICAL);
row.setPadding(activity.dp(14), activity.dp(11), activity.dp(14), activity.dp(11));
row.setBackground(activity.roundedBackground(activity.getThemeColors()[3], 10));
// These params are built but never attached to the row.
LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
LinearLayout.LayoutParams.MATCH_PARENT,
LinearLayout.LayoutParams.WRAP_CONTENT);
params.bottomMargin = activity.dp(6);
// A source that fails isValid still gets a row, with a note appended to its name rather than being
// left out.
TextView name = activity.createTextView(source.name + (source.isValid() ? "" : "（规则不完整）"), activity.getTextColor(), 13.5f, true);
row.addView(name);
// The charset follows the url after a middle dot only when it is non-empty; otherwise the url
// stands alone.
TextView url = activity.createTextView(source.url + (source.charset.isEmpty() ? "" : " · " + source.charset), activity.getSecondaryTextColor(), 10.5f, false);
url.setPadding(0, activity.dp(3), 0, 0);
row.addView(url);
return row;
}
}
