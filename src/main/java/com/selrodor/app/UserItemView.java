/*
 * Builds one row of a user list: a round 46dp avatar, a bold name above a one-line signature, and
 * a trailing arrow, all sized from the screen density. RelationListAdapter fills the three public
 * views when it binds a row.
 */
package com.selrodor.app;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.ImageLoader;

public class UserItemView extends LinearLayout {
    public ImageView cover;
    public TextView nameView;
    public TextView signView;

    public UserItemView(Context context) {
        super(context);
        // Each size below is given in dp and multiplied by density; at density 3 the 12dp padding
        // becomes 36 pixels.
        float density = context.getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding((int) (12 * density), (int) (11 * density), (int) (12 * density), (int) (11 * density));
        setBackground(RelationActivity.createRoundedBackground(MainActivity.userCardColor, 12, context));
        // Uses AbsListView.LayoutParams because the row is given to a ListView as an item view.
        setLayoutParams(new AbsListView.LayoutParams(
            AbsListView.LayoutParams.MATCH_PARENT,
            AbsListView.LayoutParams.WRAP_CONTENT
        ));
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cover.setBackgroundColor(ImageLoader.getPlaceholderColor());
        // Clipping to the outline makes the image take the shape CircleOutlineProvider supplies;
        // the 23dp passed in is half the 46dp side.
        cover.setClipToOutline(true);
        cover.setOutlineProvider(new CircleOutlineProvider(this, 23 * density));
        addView(cover, new LinearLayout.LayoutParams((int) (46 * density), (int) (46 * density)));
        LinearLayout textColumn = new LinearLayout(context);
        textColumn.setOrientation(VERTICAL);
        // Zero width with weight 1 gives the text column all the space the avatar and arrow leave,
        // which keeps the arrow at the right edge.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
            0,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            1f
        );
        textParams.leftMargin = (int) (12 * density);
        addView(textColumn, textParams);
        nameView = new TextView(context);
        nameView.setTextColor(MainActivity.userNameColor);
        nameView.setTextSize(14);
        nameView.setTypeface(Typeface.DEFAULT_BOLD);
        // Long names and signatures stay on one line and end in an ellipsis instead of making the
        // row taller.
        nameView.setSingleLine(true);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        textColumn.addView(nameView, new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        signView = new TextView(context);
        signView.setTextColor(MainActivity.userSubTextColor);
        signView.setTextSize(11);
        signView.setSingleLine(true);
        signView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams signParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        );
        signParams.topMargin = (int) (4 * density);
        textColumn.addView(signView, signParams);
        TextView arrow = new TextView(context);
        arrow.setText("›");
        arrow.setTextColor(Color.parseColor("#5c626d"));
        arrow.setTextSize(20);
        addView(arrow, new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ));
    }
}
