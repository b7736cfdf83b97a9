/*
 * The donate / unlock screen: amount buttons, the choice of WeChat or Alipay, the device's
 * activation number to send the author, contact QR codes, and a poll that notices when the author
 * unlocks this device remotely.
 *
 * Nothing here unlocks by itself: the state shown is DonateUtils' record, which only a status-1
 * answer of the donation server writes. startDonate tells the user how to donate and what to send
 * the author, then polls the server (DonateStatusPollTask) until the author has activated the device.
 */
package com.selrodor.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DonateActivity extends Activity {
    /** Ways to reach the author (name, code shown as a QR code). */
    public static final String[][] CONTACTS = {{"作者 QQ 群", "100200300"}, {"作者邮箱", "author@selrodor.com"}};
    /** Donation notes and terms, opened in the browser. */
    public static final String LINK = WebApiClient.APP_SERVER + "/donate";

    /** The chosen amount, one of amounts. */
    public int amount;
    public int[] amounts = {6, 12, 30};
    /** True while a DonateStatusPollTask polls the server for a remote unlock. */
    public boolean polling;
    /** "wechat" or "alipay". */
    public String payType = "wechat";
    /** The text for the author, made by startDonate. */
    public String note = "";

    public TextView statusText;
    public TextView pendingText;
    public TextView donateButton;
    public LinearLayout donatePanel;
    public TextView[] amountButtons;
    public TextView wechatButton;
    public TextView alipayButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.applyTheme(this);
        amount = amounts[1];
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(dp(20), dp(28), dp(20), dp(28));

        TextView title = text("捐赠解锁", 20, MainActivity.textColor);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        column.addView(title);
        statusText = text("", 14, MainActivity.accentColor);
        statusText.setPadding(0, dp(8), 0, dp(4));
        column.addView(statusText);
        column.addView(text("登录、音乐与游戏需捐赠解锁。捐赠后把开通号发给作者，作者开通后本机自动解锁。", 13,
                MainActivity.subTextColor));

        String deviceId = DonateUtils.deviceId(this);
        LinearLayout idRow = row();
        idRow.addView(text("开通号 " + deviceId, 16, MainActivity.textColor), new LinearLayout.LayoutParams(0, -2, 1));
        idRow.addView(button("复制开通号", new DonateCopyListener(this, deviceId)));
        column.addView(idRow);

        donatePanel = new LinearLayout(this);
        donatePanel.setOrientation(LinearLayout.VERTICAL);
        donatePanel.addView(text("金额", 13, MainActivity.subTextColor));
        LinearLayout amountRow = row();
        amountButtons = new TextView[amounts.length];
        for (int i = 0; i < amounts.length; i++) {
            amountButtons[i] = button("¥" + amounts[i], new AmountClickListener(this, i));
            amountRow.addView(amountButtons[i]);
        }
        donatePanel.addView(amountRow);
        donatePanel.addView(text("方式", 13, MainActivity.subTextColor));
        LinearLayout payRow = row();
        wechatButton = button("微信", new DonateWechatClickListener(this));
        alipayButton = button("支付宝", new DonatePayClickListener(this));
        payRow.addView(wechatButton);
        payRow.addView(alipayButton);
        donatePanel.addView(payRow);
        donateButton = button("", new DonateActionListener(this));
        donateButton.setGravity(Gravity.CENTER);
        donatePanel.addView(donateButton, new LinearLayout.LayoutParams(-1, dp(46)));
        column.addView(donatePanel);
        pendingText = text("", 13, MainActivity.accentColor);
        pendingText.setPadding(0, dp(8), 0, 0);
        pendingText.setVisibility(View.GONE);
        column.addView(pendingText);

        column.addView(text("联系作者", 13, MainActivity.subTextColor));
        for (int i = 0; i < CONTACTS.length; i++) {
            LinearLayout r = row();
            r.addView(text(CONTACTS[i][0] + "  " + CONTACTS[i][1], 14, MainActivity.textColor));
            r.setOnClickListener(new DonateContactClickListener(this, i, CONTACTS[i][0], CONTACTS[i][1]));
            column.addView(r);
        }
        TextView link = text("捐赠说明（浏览器打开）", 14, MainActivity.accentColor);
        link.setPadding(0, dp(12), 0, dp(12));
        link.setOnClickListener(new DonateLinkClickListener(this, LINK));
        column.addView(link);

        ScrollView scroll = new ScrollView(this);
        scroll.setBackgroundColor(MainActivity.backgroundColor);
        scroll.addView(column);
        setContentView(scroll);
        updateAmountButtons();
        selectPayType(payType);
        refreshStatus();
        if (DonateUtils.isTrialActive(this)) showUnlockedState();
    }

    @Override
    public void onDestroy() {
        // Ends a running DonateStatusPollTask at its next round.
        polling = false;
        super.onDestroy();
    }

    public void updateAmountButtons() {
        for (int i = 0; i < amounts.length; i++) mark(amountButtons[i], amounts[i] == amount);
        updateDonateButton();
    }

    public void selectPayType(String type) {
        payType = type;
        mark(wechatButton, "wechat".equals(type));
        mark(alipayButton, "alipay".equals(type));
        updateDonateButton();
    }

    public void updateDonateButton() {
        donateButton.setText("用" + payName() + "捐赠 ¥" + amount);
    }

    public String payName() {
        return "wechat".equals(payType) ? "微信" : "支付宝";
    }

    /**
     * Tells how to donate and what to send the author (the note, with the activation number), and
     * waits for the author's activation: DonateStatusPollTask polls the server.
     */
    public void startDonate() {
        note = "开通号 " + DonateUtils.deviceId(this) + "，已用" + payName() + "捐赠 ¥" + amount;
        pendingText.setText("等待作者开通…（开通后本页自动解锁）\n" + note);
        pendingText.setVisibility(View.VISIBLE);
        new AlertDialog.Builder(this)
                .setTitle("用" + payName() + "捐赠 ¥" + amount)
                .setMessage("1. 通过本页下方的联系方式找到作者，用" + payName() + "捐赠 ¥" + amount + "。\n"
                        + "2. 把这段留言发给作者：\n" + note + "\n\n作者开通后本页会自动解锁。")
                .setPositiveButton("复制留言", new CopyAuthorClickListener(this, note, deviceNote()))
                .setNegativeButton("关闭", null)
                .show();
        if (!polling) {
            polling = true;
            new Thread(new DonateStatusPollTask(this), "donate-poll").start();
        }
    }

    public String deviceNote() {
        return "开通号 " + DonateUtils.deviceId(this);
    }

    public void copyDeviceId(String text) {
        copyToClipboard(text);
    }

    public void copyToClipboard(String text) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("bxq", text));
    }

    /** One contact as a QR code with its text; the button copies the note for the author. */
    public void showContactQrDialog(int position, String name, String code) {
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        box.setPadding(dp(16), dp(16), dp(16), 0);
        ImageView qr = new ImageView(this);
        qr.setImageBitmap(LoginActivity.createQrBitmap(code, dp(200)));
        box.addView(qr, new LinearLayout.LayoutParams(dp(200), dp(200)));
        box.addView(text(code, 14, MainActivity.textColor));
        new AlertDialog.Builder(this)
                .setTitle(name)
                .setView(box)
                .setPositiveButton("复制留言", new CopyAuthorClickListener(this, note, deviceNote()))
                .setNegativeButton("关闭", null)
                .show();
    }

    public void resetPendingState() {
        pendingText.setVisibility(View.GONE);
    }

    /** Shows the record DonateUtils keeps: unlocked until its expiry, or not unlocked. */
    public void refreshStatus() {
        if (DonateUtils.isTrialActive(this)) {
            statusText.setText("已解锁 · 有效期至 " + new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                    .format(new Date(SettingsStore.getDonateExpires(this))));
        } else {
            statusText.setText("未解锁");
        }
    }

    public void showUnlockedState() {
        donatePanel.setVisibility(View.GONE);
        pendingText.setText("感谢支持！登录、音乐与游戏已解锁。");
        pendingText.setVisibility(View.VISIBLE);
    }

    // ---- helpers ----

    public int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    public TextView text(String s, float sp, int color) {
        TextView t = new TextView(this);
        t.setText(s);
        t.setTextSize(sp);
        t.setTextColor(color);
        return t;
    }

    public LinearLayout row() {
        LinearLayout r = new LinearLayout(this);
        r.setGravity(Gravity.CENTER_VERTICAL);
        r.setPadding(0, dp(8), 0, dp(8));
        return r;
    }

    public TextView button(String label, View.OnClickListener click) {
        TextView b = text(label, 14, MainActivity.textColor);
        b.setGravity(Gravity.CENTER);
        b.setPadding(dp(16), dp(8), dp(16), dp(8));
        b.setOnClickListener(click);
        mark(b, false);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
        lp.rightMargin = dp(8);
        b.setLayoutParams(lp);
        return b;
    }

    /** A chosen button is filled with the accent colour, the others with the card colour. */
    public void mark(TextView b, boolean chosen) {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(8));
        bg.setColor(chosen ? MainActivity.accentColor : MainActivity.cardColor);
        b.setBackground(bg);
        b.setTextColor(chosen ? 0xFFFFFFFF : MainActivity.textColor);
    }
}
