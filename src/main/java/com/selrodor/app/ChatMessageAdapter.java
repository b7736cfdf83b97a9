/*
 * Builds each chat row from ChatActivity.messages. A fresh vertical row holds a horizontal line
 * with the bubble, plus a round avatar for the other side's messages, followed by a time line.
 * Alignment, bubble color and text color all switch on msg.mine. A failed send turns the time line
 * red and adds a notice.
 */
package com.selrodor.app;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.ImageLoader;

// 消息列表适配器：对方消息左侧带头像，自己的消息靠右
public class ChatMessageAdapter extends BaseAdapter {
	public final ChatActivity activity;

	@Override
	public int getCount() {
		return activity.messages.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMessage msg = (ChatMessage) activity.messages.get(position);
		// Bubbles are capped at 72% of screen width; for example, a 720px-wide screen gives 518px
		// after the int cast.
		int maxBubbleWidth = (int) (activity.getResources()
				.getDisplayMetrics().widthPixels * 0.72f);

		// convertView is never reused, so every call allocates new views for the row.
		LinearLayout row = new LinearLayout(activity);
		row.setOrientation(LinearLayout.VERTICAL);
		row.setPadding(0, activity.dp(4), 0, activity.dp(4));
		// Row gravity puts your own messages on the right and the other side's on the left.
		row.setGravity(msg.mine ? Gravity.END : Gravity.START);

		LinearLayout line = new LinearLayout(activity);
		line.setOrientation(LinearLayout.HORIZONTAL);
		// Bottom gravity lines the avatar up with the last line of a tall bubble.
		line.setGravity(Gravity.BOTTOM);
		if (!msg.mine) {
			ImageView avatar = new ImageView(activity);
			avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
			avatar.setBackground(activity.roundedBackground(
					0xFF2A2E37, activity.dp(14)));
			avatar.setClipToOutline(true);
			// The avatar is clipped to the outline from ChatAvatarOutlineProvider rather than to
			// its square bounds.
			avatar.setOutlineProvider(new CircleOutlineProvider());
			// Without a talker face, the avatar keeps just its dark rounded background.
			if (activity.talkerFace != null
					&& !activity.talkerFace.isEmpty()) {
				ImageLoader.display(avatar,
						MsgActivity
								.toDisplayText(activity.talkerFace),
						activity.dp(30), activity.dp(30));
			}
			LinearLayout.LayoutParams avatarLp = new LinearLayout.LayoutParams(
					activity.dp(30), activity.dp(30));
			avatarLp.rightMargin = activity.dp(8);
			line.addView(avatar, avatarLp);
		}

		TextView bubble = new TextView(activity);
		bubble.setText(msg.text);
		bubble.setTextSize(14);
		bubble.setTextColor(msg.mine ? 0xFFFFFFFF : MainActivity.primaryTextColor);
		bubble.setLineSpacing(activity.dp(2), 1.0f);
		bubble.setPadding(activity.dp(13), activity.dp(9),
				activity.dp(13), activity.dp(9));
		bubble.setMaxWidth(maxBubbleWidth);
		bubble.setBackground(activity
				.roundedBackground(
						msg.mine ? MainActivity.accentColor
								: 0xFF262A32,
						activity.dp(14)));
		line.addView(bubble);
		// -2 is WRAP_CONTENT, so the line hugs its content and the row gravity can push it left or
		// right.
		row.addView(line, new LinearLayout.LayoutParams(-2, -2));

		TextView meta = new TextView(activity);
		meta.setText(ChatActivity.formatTime(msg.time)
				+ (msg.failed ? " · 发送失败" : ""));
		meta.setTextColor(msg.failed ? 0xFFE05B5B : 0x668A93A3);
		meta.setTextSize(9);
		LinearLayout.LayoutParams metaLp = new LinearLayout.LayoutParams(
				-2, -2);
		metaLp.topMargin = activity.dp(3);
		metaLp.leftMargin = activity.dp(4);
		metaLp.rightMargin = activity.dp(4);
		// The meta line gets its own gravity so it sits under the bubble on the same side.
		metaLp.gravity = msg.mine ? Gravity.END : Gravity.START;
		row.addView(meta, metaLp);
		return row;
	}

	public ChatMessageAdapter(ChatActivity paramChatActivity) {
		this.activity = paramChatActivity;
	}
}
