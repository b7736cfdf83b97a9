/*
 * Runs on the UI side after the user-profile fetches finish and copies the results into the
 * profile page's views. It reads element 0 of three holder arrays: card info, follow info and the
 * video list, where null means that fetch produced nothing. The card fills the name, sign, avatar,
 * banner, level, experience bar, VIP label, fan and like counts and the coin balance. Follow info
 * fills the following count and may override the fan count. The video list replaces the page's
 * video rows. Nothing happens unless the activity is still on page 4 and its name view exists.
 */
package com.selrodor.app;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ImageLoader;
import unnamed.MediaItem;

public class MainProfileUpdateTask implements Runnable {
    public final MainProfileLoader owner;
    /**
     * Each array carries a single result in element 0; only that element is read.
     */
    public final JSONObject[] cardInfos;
    public final JSONObject[] followInfos;
    public final JSONArray[] videoLists;
    public MainProfileUpdateTask(MainProfileLoader owner, JSONObject[] cardInfos, JSONObject[] followInfos, JSONArray[] videoLists) {
        this.owner = owner;
        this.cardInfos = cardInfos;
        this.followInfos = followInfos;
        this.videoLists = videoLists;
    }

    @Override
    public void run() {
        // This stops results from writing into the profile views after the user has switched away
        // from page 4.
        if (owner.activity.currentPage != 4 || owner.activity.userNameView == null) return;
        // Any exception thrown inside, such as a missing view, is swallowed and stops the
        // remaining updates, leaving the page partly filled.
        try {
            if (cardInfos[0] != null) {
                JSONObject card = cardInfos[0].optJSONObject("card");
                // The profile fields may be nested under "card" or sit directly on the response
                // object; both shapes are accepted.
                if (card == null) card = cardInfos[0];
                String nameFinal = card.optString("name", "");
                if (!nameFinal.isEmpty()) owner.activity.userNameView.setText(nameFinal);
                String signFinal = card.optString("sign", "");
                owner.activity.userSignView.setText(signFinal.isEmpty() ? "这个人很神秘，什么都没有写" : signFinal);
                String faceFinal = card.optString("face", "");
            if (!faceFinal.isEmpty()) {
                faceFinal = ImageLoader.normalizeUrl(faceFinal);
                String picIn = faceFinal.contains("@") ? faceFinal : faceFinal + "@160w_160h_1c.jpg";
                String banner = faceFinal.contains("@") ? faceFinal.split("@")[0] + "@480w_480h_1c.jpg" : faceFinal + "@480w_480h_1c.jpg";
                ImageLoader.display(owner.activity.userAvatarView, picIn, owner.activity.dpToPx(88), owner.activity.dpToPx(88));
                if (owner.activity.userBannerView != null) ImageLoader.display(owner.activity.userBannerView, banner, owner.activity.dpToPx(178), owner.activity.dpToPx(178));
            }
            JSONObject levelInfo = card.optJSONObject("level_info");
            int levelFinal = levelInfo != null ? levelInfo.optInt("current_level", 0) : 0;
            int expFinal = levelInfo != null ? levelInfo.optInt("current_exp", 0) : 0;
            int nextFinal = levelInfo != null ? levelInfo.optInt("next_exp", 0) : 0;
            int minFinal = levelInfo != null ? levelInfo.optInt("current_min", 0) : 0;
            owner.activity.userLevelView.setText("LV" + Math.max(0, levelFinal));
            // With exp 1500, min 1000 and next 2000, the text is "1500/2000" and the progress is
            // (1500-1000)/(2000-1000) = 0.5, clamped to the range 0 to 1.
            if (nextFinal > minFinal && expFinal >= 0) {
                owner.activity.userExpView.setText(expFinal + "/" + nextFinal);
                owner.activity.setExpProgress(Math.max(0f, Math.min(1f, (float) (expFinal - minFinal) / (float) (nextFinal - minFinal))));
            } else if (levelFinal < 6 && nextFinal > 0) {
                owner.activity.userExpView.setText("经验 " + expFinal);
                owner.activity.setExpProgress(0.3f);
            } else {
                owner.activity.userExpView.setText("经验已满");
                owner.activity.setExpProgress(1f);
            }
            JSONObject vip = card.optJSONObject("vip");
            // The VIP label shows when either `status` is 1 or `type` is positive.
            if (vip != null && (vip.optInt("status", 0) == 1 || vip.optInt("type", 0) > 0)) {
                owner.activity.userVipView.setText("年度大会员");
                owner.activity.userVipView.setVisibility(View.VISIBLE);
            } else {
                owner.activity.userVipView.setVisibility(View.GONE);
            }
            int likesFinal = cardInfos[0].optInt("like_num", 0);
            // Fans come from the top-level "follower" field, falling back to the card's "fans"
            // field. Stat slots are 0 for fans, 1 for following and 2 for likes.
            int fansFinal = cardInfos[0].optInt("follower", card.optInt("fans", 0));
            owner.activity.userStatViews[0].setText(MediaItem.formatCount(fansFinal));
            owner.activity.userStatViews[2].setText(MediaItem.formatCount(likesFinal));
            double moneyFinal = card.optDouble("money", 0);
            // Zero or negative balances are stored as 0, and the value is formatted to one decimal
            // place, so 12.34 becomes "12.3".
            if (moneyFinal <= 0) moneyFinal = 0;
                owner.activity.userMoney = String.format("%.1f", moneyFinal);
            } else {
                // Without card info, the name slot shows the queried UID and the sign slot shows a
                // retry hint.
                owner.activity.userNameView.setText("UID " + owner.query);
                owner.activity.userSignView.setText("资料获取失败（可能被风控，点右上「更多 → 刷新资料」重试）");
            }
            if (followInfos[0] != null) {
                owner.activity.userStatViews[1].setText(MediaItem.formatCount(followInfos[0].optInt("following", 0)));
                // A follow-info fan count replaces the card's count only when it is positive.
                if (followInfos[0].optInt("follower", 0) > 0) {
                    owner.activity.userStatViews[0].setText(MediaItem.formatCount(followInfos[0].optInt("follower", 0)));
                }
            }
            // Without a video container, the method stops here, after the header and stats are
            // filled.
            if (owner.activity.userVideoList == null) return;
            owner.activity.userVideoList.removeAllViews();
            JSONArray vlistFinal = videoLists[0];
            if (vlistFinal == null || vlistFinal.length() == 0) {
                owner.activity.userVideoList.addView(owner.activity.createHintView("还没有投稿"));
                if (owner.activity.userVideoCountView != null) owner.activity.userVideoCountView.setText("视频 0");
            } else {
                // Thirty or more videos gets a "+" suffix, so 30 shows "视频 30+" and 12 shows "视频
                // 12".
                if (owner.activity.userVideoCountView != null) owner.activity.userVideoCountView.setText("视频 " + vlistFinal.length() + (vlistFinal.length() >= 30 ? "+" : ""));
                owner.activity.showUserVideos(vlistFinal);
            }
        } catch (Throwable ignored) {}
    }
}
