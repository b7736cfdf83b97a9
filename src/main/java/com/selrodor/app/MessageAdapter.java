/*
 * Builds and binds the rows of the message list from the activity's `messages` list. Each row is a
 * rounded card holding an avatar, a title and author column that takes the spare width, and a
 * right column with the date and an unread badge. The views are built in code on first use and
 * stored in a `MessageViewHolder` on the row's tag, so recycled rows skip straight to binding.
 * Sizes come from `activity.dpToPx`, and the backgrounds come from `activity.roundedBackground`.
 */
package com.selrodor.app;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.ImageLoader;
import unnamed.ThemeColors;

public class MessageAdapter extends BaseAdapter {
    public final MsgActivity activity;

    public MessageAdapter(MsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The count is read live from the activity's list, so any change to that list must be
        // followed by a data-changed notice before the list next lays out.
        return activity.messages.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id does not follow an item when items are inserted or removed
        // ahead of it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder;
        View root;
        // A row is reused only if it is a `LinearLayout` that already carries a
        // `MessageViewHolder` tag; any other recycled view is discarded and a new row is built.
        if (convertView instanceof LinearLayout && convertView.getTag() instanceof MessageViewHolder) {
            root = convertView;
            holder = (MessageViewHolder) root.getTag();
        } else {
            // The outer container only adds an 8 dp gap below each card; `holder.root` points to
            // the inner card, not to this container.
            LinearLayout container = new LinearLayout(activity);
            container.setOrientation(LinearLayout.VERTICAL);
            container.setPadding(0, 0, 0, activity.dpToPx(8));
            root = container;

            LinearLayout content = new LinearLayout(activity);
            content.setOrientation(LinearLayout.HORIZONTAL);
            content.setGravity(Gravity.CENTER_VERTICAL);
            content.setPadding(activity.dpToPx(10), activity.dpToPx(10), activity.dpToPx(12), activity.dpToPx(10));
            content.setBackground(activity.roundedBackground(MainActivity.cardColor, activity.dpToPx(12)));
            container.addView(content, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));

            ImageView avatar = new ImageView(activity);
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            avatar.setBackground(activity.roundedBackground(0xff2a2e37, activity.dpToPx(22)));
            avatar.setClipToOutline(true);
            avatar.setOutlineProvider(new CircleOutlineProvider());
            LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(
                    activity.dpToPx(44), activity.dpToPx(44));
            avatarParams.rightMargin = activity.dpToPx(12);
            content.addView(avatar, avatarParams);

            LinearLayout textColumn = new LinearLayout(activity);
            textColumn.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(activity);
            title.setTextColor(MainActivity.textColor);
            title.setTextSize(14);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setSingleLine(true);
            title.setEllipsize(TextUtils.TruncateAt.END);
            textColumn.addView(title);

            TextView author = new TextView(activity);
            author.setTextColor(MainActivity.subTextColor);
            author.setTextSize(12);
            author.setSingleLine(true);
            author.setEllipsize(TextUtils.TruncateAt.END);
            LinearLayout.LayoutParams authorParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            authorParams.topMargin = activity.dpToPx(3);
            textColumn.addView(author, authorParams);
            // Width 0 with weight 1 gives the text column whatever the avatar and the right column
            // leave over, so long titles ellipsize instead of pushing the date off screen.
            content.addView(textColumn, new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1));

            LinearLayout rightColumn = new LinearLayout(activity);
            rightColumn.setOrientation(LinearLayout.VERTICAL);
            rightColumn.setGravity(Gravity.END);
            TextView date = new TextView(activity);
            date.setTextColor(0x7a8a93a3);
            date.setTextSize(10);
            rightColumn.addView(date);

            TextView badge = new TextView(activity);
            badge.setTextColor(0xffffffff);
            badge.setTextSize(9);
            badge.setGravity(Gravity.CENTER);
            badge.setPadding(activity.dpToPx(5), 0, activity.dpToPx(5), 0);
            badge.setBackground(activity.roundedBackground(ThemeColors.withThemeRgb(0xfffb7299), activity.dpToPx(9)));
            LinearLayout.LayoutParams badgeParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    activity.dpToPx(18));
            badgeParams.topMargin = activity.dpToPx(5);
            badgeParams.gravity = Gravity.END;
            rightColumn.addView(badge, badgeParams);
            LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            rightParams.leftMargin = activity.dpToPx(10);
            content.addView(rightColumn, rightParams);

            // Despite their names, the `duration` slot holds the date view and the `viewCount`
            // slot holds the unread badge.
            holder = new MessageViewHolder(this);
            holder.root = content;
            holder.cover = avatar;
            holder.title = title;
            holder.author = author;
            holder.duration = date;
            holder.viewCount = badge;
            // The tag goes on the outer container because that is the view returned and later
            // passed back as `convertView`.
            root.setTag(holder);
        }

        MessageItem item = (MessageItem) activity.messages.get(position);
        holder.title.setText(item.title);
        // An empty author is replaced by a fixed placeholder line, so the second row is never
        // blank.
        holder.author.setText(item.author.isEmpty() ? "暂无消息" : item.author);
        holder.duration.setText(item.date);
        if (!item.avatarUrl.isEmpty()) {
            ImageLoader.display(holder.cover, MsgActivity.toDisplayText(item.avatarUrl), activity.dpToPx(44), activity.dpToPx(44));
        } else {
            // With no avatar URL, the placeholder drawable is set after the `display` call, so it
            // is what the view holds when this method returns.
            ImageLoader.display(holder.cover, null, activity.dpToPx(44), activity.dpToPx(44));
            holder.cover.setImageDrawable(activity.roundedBackground(0xff2a2e37, activity.dpToPx(22)));
        }
        if (item.unreadCount > 0) {
            holder.viewCount.setVisibility(View.VISIBLE);
            // Counts above 99 are capped in the text: 7 shows "7", and 150 shows "99+".
            holder.viewCount.setText(item.unreadCount > 99 ? "99+" : String.valueOf(item.unreadCount));
        } else {
            // Zero or negative counts hide the badge with `GONE`, so it takes no space in the
            // right column.
            holder.viewCount.setVisibility(View.GONE);
        }
        // A fresh listener is attached on every bind, so a recycled row clicks through to the item
        // now shown and not the item it first displayed.
        holder.cover.setOnClickListener(new UserItemClickListener(this, item));
        return root;
    }

}
