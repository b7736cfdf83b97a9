/*
 * In-app QR login: fetches a login QR code (QrLoadTask), shows it, polls until the code is
 * scanned and confirmed, saves the session and closes. When no channel gives a code in time it
 * hands over to QrBridgeActivity. Each new QR request bumps generation, so late results of an
 * older request are dropped.
 */
package com.selrodor.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

public class LoginActivity extends Activity {
    /** Seconds the countdown runs while a code is fetched (WebApiClient.raceQrLogin waits 8 s). */
    public static final int FETCH_SECONDS = 8;

    public final Handler handler = new Handler(Looper.getMainLooper());
    /** The qrcode_key of the code on screen. */
    public String ticket;
    /** The id of the newest QR request. */
    public volatile int generation;
    /** True while a QR request runs. */
    public boolean loading;
    /** True while the QR code is still being fetched (the countdown runs). */
    public volatile boolean qrPending;
    public ImageView qrImage;
    public TextView statusTextView;
    public View refreshButton;
    public View retryButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.applyTheme(this);
        qrImage = new ImageView(this);
        statusTextView = new TextView(this);
        LinearLayout root = qrColumn(this, "扫码登录 B 站", qrImage, statusTextView);

        LinearLayout buttons = new LinearLayout(this);
        buttons.setGravity(Gravity.CENTER);
        refreshButton = button("刷新二维码");
        retryButton = button("重新获取");
        buttons.addView(refreshButton);
        buttons.addView(retryButton);
        root.addView(buttons);
        setContentView(root);
        refreshQr();
    }

    /** The column of both QR channels' screens: a bold title, the code on white and the status line under it. */
    static LinearLayout qrColumn(Activity a, String text, ImageView qr, TextView status) {
        float d = a.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(a);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(MainActivity.backgroundColor);
        root.setPadding((int) (20 * d), (int) (40 * d), (int) (20 * d), (int) (20 * d));

        TextView title = new TextView(a);
        title.setText(text);
        title.setTextColor(MainActivity.textColor);
        title.setTextSize(18);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        root.addView(title);

        qr.setBackgroundColor(0xFFFFFFFF);
        qr.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int side = (int) (240 * d);
        LinearLayout.LayoutParams qrLp = new LinearLayout.LayoutParams(side, side);
        qrLp.topMargin = qrLp.bottomMargin = (int) (20 * d);
        root.addView(qr, qrLp);

        status.setTextColor(MainActivity.accentColor);
        status.setTextSize(13);
        status.setGravity(Gravity.CENTER);
        root.addView(status);
        return root;
    }

    public Button button(String label) {
        Button b = new Button(this);
        b.setText(label);
        b.setAllCaps(false);
        b.setOnClickListener(v -> refreshQr());
        return b;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Back from the browser channel (QrBridgeLaunchTask ended the request without a code): the
        // screen shows no live code any more.
        if (!loading && ticket == null) postOnMain(new QrExpiredTask(this));
    }

    /** The URL as a QR code, black on white, size x size pixels; null when it can't be encoded. */
    public static Bitmap createQrBitmap(String url, int size) {
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix m = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) pixels[y * size + x] = m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (Throwable e) {
            return null;
        }
    }

    public void postOnMain(Runnable r) {
        handler.post(r);
    }

    /** Polls the code of request requestId (LoginQrPollTask), unless a newer request started. */
    public void startPolling(int requestId) {
        if (requestId != generation) return;
        new Thread(new LoginQrPollTask(this, requestId), "bxq-qr-poll").start();
    }

    /** Fetches a new QR code (a new request). */
    public void refreshQr() {
        final int id = ++generation;
        loading = true;
        qrPending = true;
        ticket = null;
        qrImage.setImageBitmap(null);
        retryButton.setEnabled(false);
        postOnMain(new LoginQrLoadingTask(this));
        for (int s = FETCH_SECONDS - 1; s >= 0; s--) {
            handler.postDelayed(new QrCountdownUpdater(this, id, s), (FETCH_SECONDS - s) * 1000L);
        }
        new Thread(() -> {
            new QrLoadTask(this, id).run();
            // The request has ended with a code or with QrTimeoutTask: the countdown stops.
            if (id == generation) qrPending = false;
        }, "bxq-qr-load").start();
    }
}
