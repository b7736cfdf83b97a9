/*
 * Like toggle for a video card. It checks login, flips the liked flag and count on the item, and
 * updates the text, color and icon immediately. It then submits the change on a new background
 * thread through StateApplyTask.
 */
package com.selrodor.app;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.IconUtils;
import unnamed.MediaItem;

public class LikeButtonClickListener implements View.OnClickListener {
    public final UpFeedView owner;
    public final DynamicItem item;
    public final TextView likeText; public final ImageView likeIcon;
    public LikeButtonClickListener(UpFeedView owner, DynamicItem item, TextView likeText, ImageView likeIcon) {
        this.owner = owner; this.item = item;
        this.likeText = likeText; this.likeIcon = likeIcon;
    }
    @Override public void onClick(View v) {
        // Cards without a bvid are ignored.
        if (item.bvid.isEmpty()) return;
        String uid = WebApiClient.getUserId();
        // Without a user id, only a toast is shown and the item is left unchanged.
        if (uid == null) { Toast.makeText(owner.getContext(), "请先登录", Toast.LENGTH_SHORT).show(); return; }
        boolean wantLike = !item.liked;
        item.liked = wantLike;
        // The count moves by one in the chosen direction and is clamped at 0; for example,
        // unliking with a count of 0 leaves 0.
        item.likeCount += wantLike ? 1 : -1;
        if (item.likeCount < 0) item.likeCount = 0;
        // A zero count shows the plain label instead of a number.
        likeText.setText(item.likeCount > 0 ? MediaItem.formatCount(item.likeCount) : "点赞");
        int likeColor = item.liked ? MainActivity.likedColor : MainActivity.normalColor;
        likeText.setTextColor(likeColor);
        IconUtils.applyIcon(likeIcon, item.liked ? "like_on" : "like", likeColor);
        // 先在界面上切换状态，再在后台线程提交
        new Thread(new StateApplyTask(this, wantLike)).start();
    }
}
