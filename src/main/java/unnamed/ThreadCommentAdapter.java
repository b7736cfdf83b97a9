/*
 * Feeds a list view with the owner's comments, showing only those whose author name or message
 * contains owner.keyword. getCount, getItem and getItemId all rescan owner.comments through
 * matchesKeyword, so a position always indexes the filtered sequence and every call costs a full
 * pass over the list. getView builds a row's views once, keeps them in a CommentViewHolder tagged
 * on the row, and rebinds text, avatar and like state on every call. Images and the replies area
 * are rebuilt only when owner.revision or the comment's rpid differs from what the holder last
 * recorded.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrodor.app.MainActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class ThreadCommentAdapter extends BaseAdapter {
  /**
   * Supplies the comment list, keyword, revision counter, dp conversion and binding helpers; every
   * method reads them through this reference at call time rather than keeping its own copy.
   */
  public final CommentPanel owner;
  public final Context ctx;

  public ThreadCommentAdapter(CommentPanel owner, Context ctx) {
    this.owner = owner;
    this.ctx = ctx;
  }

  // An empty keyword matches every comment; otherwise the author name or the message must contain it.
  public boolean matchesKeyword(JSONObject item) {
    if (owner.keyword == null || owner.keyword.isEmpty()) {
      return true;
    }
    try {
      // A missing member or content object counts as an empty string, and the match is a
      // case-sensitive substring test.
      JSONObject member = item.optJSONObject("member");
      JSONObject content = item.optJSONObject("content");
      String name = member != null ? member.optString("uname", "") : "";
      String message = content != null ? content.optString("message", "") : "";
      return name.contains(owner.keyword) || message.contains(owner.keyword);
    } catch (Throwable e) {
      return true;
    }
  }

  @Override
  public int getCount() {
    int count = 0;
    // The cast assumes every element of owner.comments is a JSONObject; a different element type
    // would fail here with a ClassCastException.
    for (JSONObject item : (ArrayList<JSONObject>) owner.comments) {
      if (matchesKeyword(item)) count++;
    }
    return count;
  }

  @Override
  public Object getItem(int position) {
    // Positions count only matching items: with comments [A, B, C] where only A and C match,
    // position 1 returns C and position 2 returns null.
    int idx = 0;
    for (JSONObject item : (ArrayList<JSONObject>) owner.comments) {
      if (matchesKeyword(item)) {
        if (idx == position) return item;
        idx++;
      }
    }
    return null;
  }

  @Override
  public long getItemId(int position) {
    JSONObject item = (JSONObject)getItem(position);
    // Falls back to the position itself when there is no item or the item has no rpid.
    return item == null ? position : item.optLong("rpid", position);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    JSONObject item = (JSONObject)getItem(position);
    // A position past the filtered items still yields a non-null view, reusing convertView when
    // one is offered.
    if (item == null) {
      return convertView != null ? convertView : new LinearLayout(ctx);
    }

    LinearLayout root;
    CommentViewHolder h;
    // A recycled view is reused only if it carries a holder; any other view is ignored and a fresh
    // row is built.
    if (convertView != null && convertView.getTag() instanceof CommentViewHolder) {
      root = (LinearLayout)convertView;
      h = (CommentViewHolder)convertView.getTag();
    } else {
      root = new LinearLayout(ctx);
      root.setOrientation(LinearLayout.HORIZONTAL);
      root.setPadding(0, owner.dp(13), 0, owner.dp(11));
      h = new CommentViewHolder(this);

      h.avatar = new ImageView(ctx);
      h.avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
      GradientDrawable avatarBg = new GradientDrawable();
      avatarBg.setShape(GradientDrawable.OVAL);
      avatarBg.setColor(CommentPanel.surfaceColor(MainActivity.themeMode));
      h.avatar.setBackground(avatarBg);
      h.avatar.setOutlineProvider(CommentPanel.OUTLINE_PROVIDER);
      h.avatar.setClipToOutline(true);
      LinearLayout.LayoutParams avatarLp = new LinearLayout.LayoutParams(owner.dp(34), owner.dp(34));
      avatarLp.rightMargin = owner.dp(10);
      root.addView(h.avatar, avatarLp);

      LinearLayout body = new LinearLayout(ctx);
      body.setOrientation(LinearLayout.VERTICAL);

      h.nameView = new TextView(ctx);
      h.nameView.setTextColor(CommentPanel.nameColor(MainActivity.themeMode));
      h.nameView.setTextSize(12.0f);
      h.nameView.setSingleLine(true);
      h.nameView.setEllipsize(TextUtils.TruncateAt.END);
      body.addView(h.nameView);

      h.timeView = new TextView(ctx);
      h.timeView.setTextColor(CommentPanel.secondaryColor(MainActivity.themeMode));
      h.timeView.setTextSize(10.0f);
      LinearLayout.LayoutParams timeLp = new LinearLayout.LayoutParams(-2, -2);
      timeLp.topMargin = owner.dp(2);
      body.addView(h.timeView, timeLp);

      h.contentView = new TextView(ctx);
      h.contentView.setTextColor(MainActivity.textColor);
      h.contentView.setTextSize(13.0f);
      h.contentView.setLineSpacing(owner.dp(3), 1.0f);
      LinearLayout.LayoutParams contentLp = new LinearLayout.LayoutParams(-1, -2);
      contentLp.topMargin = owner.dp(4);
      body.addView(h.contentView, contentLp);

      h.imagesContainer = new LinearLayout(ctx);
      h.imagesContainer.setOrientation(LinearLayout.HORIZONTAL);
      h.imagesContainer.setVisibility(View.GONE);
      LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(-2, -2);
      imgLp.topMargin = owner.dp(6);
      body.addView(h.imagesContainer, imgLp);

      LinearLayout actions = new LinearLayout(ctx);
      actions.setOrientation(LinearLayout.HORIZONTAL);
      actions.setGravity(android.view.Gravity.CENTER_VERTICAL);
      LinearLayout.LayoutParams actionsLp = new LinearLayout.LayoutParams(-1, -2);
      actionsLp.topMargin = owner.dp(5);
      h.replyView = new TextView(ctx);
      h.replyView.setText("↩ 回复");
      h.replyView.setTextColor(CommentPanel.secondaryColor(MainActivity.themeMode));
      h.replyView.setTextSize(10.5f);
      actions.addView(h.replyView);
      View gap = new View(ctx);
      actions.addView(gap, new LinearLayout.LayoutParams(0, 1, 1.0f));
      // The returned like row is kept as likeRow so each bind can retag it with the current item.
      android.widget.ImageView[] likeIcon = {null}; android.widget.TextView[] likeCount = {null};
      actions.addView(h.likeRow = owner.createLikeView(item, likeIcon, likeCount));
      h.likeIcon = likeIcon[0]; h.likeCountView = likeCount[0];
      body.addView(actions, actionsLp);

      h.repliesContainer = new LinearLayout(ctx);
      h.repliesContainer.setOrientation(LinearLayout.VERTICAL);
      body.addView(h.repliesContainer);

      root.addView(body, new LinearLayout.LayoutParams(0, -2, 1.0f));

      View line = new View(ctx);
      line.setBackgroundColor(CommentPanel.dividerColor(MainActivity.themeMode));
      // Added after body is attached, but it is still appended to body, so the divider ends up
      // below the replies area.
      body.addView(line, new LinearLayout.LayoutParams(-1, 1));

      // The listener is given the holder rather than a comment, so it sees whichever item the
      // recycled row currently shows.
      h.replyView.setOnClickListener(new ReplyClickListener(this, h));
      root.setTag(h);
    }

    // Set on every bind, because the holder outlives any single comment once the row is recycled.
    h.item = item;
    JSONObject member = item.optJSONObject("member");
    h.nameView.setText(CommentPanel.formatName(member, owner.formatFlags));
    JSONObject content = item.optJSONObject("content");
    h.contentView.setText(content == null ? "" : content.optString("message", ""));
    long rpid = item.optLong("rpid", 0L);
    // Images and replies are rebuilt only when the data revision or the bound comment changes.
    if (h.imagesRevision != owner.revision || h.imagesRpid != rpid) {
      // Passes null for the images when the comment has no content object.
      owner.bindImages(h.imagesContainer, content == null ? null : content.optJSONArray("images"));
      h.imagesRevision = owner.revision;
      h.imagesRpid = rpid;
    }
    h.timeView.setText(CommentPanel.formatTime(item.optLong("ctime", 0L), item.optString("ip_location", "")));
    // Requested at 34 dp square, the same size as the avatar's layout params.
    ImageLoader.display(h.avatar, member == null ? "" : member.optString("avatar", ""), owner.dp(34), owner.dp(34));
    owner.bindAvatar(h.avatar, member);
    // Retagged on every bind so the tag always holds the item currently shown in this row.
    h.likeRow.setTag(item);
    owner.bindLikeState(item, h.likeIcon, h.likeCountView);
    long repliesRpid = item.optLong("rpid", 0L);
    // Uses its own revision and rpid fields, separate from the image check, so the two parts are
    // tracked independently.
    if (h.repliesRevision != owner.revision || h.repliesRpid != repliesRpid) {
      h.repliesContainer.removeAllViews();
      // If building the extra view throws, the container stays empty and the fields below are
      // still updated, so no retry happens until the revision or rpid changes.
      try {
        View extra = owner.buildExtraView(item);
        if (extra != null) h.repliesContainer.addView(extra);
      } catch (Throwable ignored) {
      }
      h.repliesRevision = owner.revision;
      h.repliesRpid = repliesRpid;
    }
    return root;
  }
}
