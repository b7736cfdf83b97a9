/*
 * Runs a local music player screen: onCreate first checks the trial, then builds the whole view
 * tree in code, asks for audio-read permission and starts a background scan into tracks. Taps on
 * the list, play, previous, next, tools and rescan controls go to separate listener objects that
 * hold this activity. The methods they can call here are playTrack, togglePlayback, skipTrack and
 * showToolsDialog. Only one MediaPlayer is kept, in player, and playTrack always releases the old
 * one before preparing a new one asynchronously. The spinning cover and the progressUpdater
 * runnable on the main-thread handler are started and stopped along with the player state.
 */
package com.selrodor.app;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import unnamed.IconUtils;
import unnamed.MediaUtils;
import unnamed.ThemeColors;

public class MusicActivity extends Activity {
    /**
     * Request code used when asking for the audio permission; onRequestPermissionsResult ignores
     * any result that carries a different code.
     */
    public static final int PERMISSION_REQUEST_CODE = 51;

    /**
     * Raw list whose entries are cast to MediaInfo. addTrack inserts at index 0, and currentIndex
     * points into this list.
     */
    public final ArrayList tracks = new ArrayList();
    /**
     * Bound to the main looper, so posted progress updates run on the UI thread. releasePlayer and
     * onDestroy remove its callbacks.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable progressUpdater = new ProgressUpdateTask(this);

    public MediaPlayer player;
    public ListView listView;
    public MusicListAdapter adapter;
    public ImageView coverView;
    public ImageView playButton;
    public TextView titleView;
    public TextView subtitleView;
    public TextView currentTimeView;
    public TextView durationView;
    public SeekBar seekBar;
    public TextView countView;
    public LinearLayout playerPanel;
    public ObjectAnimator rotateAnimator;

    /**
     * -1 means no track has been chosen yet; skipTrack and togglePlayback then fall back to index
     * 0.
     */
    public int currentIndex = -1;
    /**
     * Set true by playTrack before the player is prepared, and set back to false if building the
     * player throws.
     */
    public boolean hasTrack = false;
    public boolean isPlaying = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The trial check runs before any view is built. When it fails, the donate screen opens
        // and this activity finishes without ever setting a layout.
        if (!DonateUtils.isTrialActive(this)) {
            Intent donateIntent = new Intent(this, DonateActivity.class);
            startActivity(donateIntent);
            finish();
            return;
        }
        MainActivity.applyWindowStyle(this);
        // Any failure while building the view or requesting permission is caught and shown as a
        // stack trace in a plain text view, instead of crashing the screen.
        try {
            setContentView(buildView());
            requestAudioPermission();
        } catch (Throwable error) {
            TextView errorView = new TextView(this);
            errorView.setText("留声机打开失败：\n" + Log.getStackTraceString(error));
            errorView.setTextColor(0xFFFFFFFF);
            errorView.setPadding(dp(20), dp(60), dp(20), dp(20));
            setContentView(errorView);
        }
    }

    /**
     * Builds the screen top to bottom: the bar, the now-playing panel with the rotating cover, the
     * seek row and controls, then the list header and the track list. Views that other methods
     * change later are stored in fields here, so this must run before any of those methods.
     */
    public View buildView() {
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(MainActivity.bgColor);

        // 顶部 bar：返回 + 标题 + 工具箱入口
        LinearLayout top = new LinearLayout(this);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.setPadding(dp(8), dp(10), dp(12), dp(6));

        View backView = IconUtils.createFitIconView(this, "back", MainActivity.textColor, 22);
        backView.setPadding(dp(8), dp(8), dp(8), dp(8));
        LinearLayout.LayoutParams backParam = new LinearLayout.LayoutParams(dp(40), dp(40));
        top.addView(backView, backParam);
        backView.setOnClickListener(new MusicCloseListener(this));

        LinearLayout titleWrap = new LinearLayout(this);
        titleWrap.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams titleWrapParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        titleWrapParam.leftMargin = dp(4);
        top.addView(titleWrap, titleWrapParam);

        TextView pageTitle = new TextView(this);
        pageTitle.setText("留声机");
        pageTitle.setTextColor(MainActivity.textColor);
        pageTitle.setTextSize(18);
        pageTitle.setTypeface(Typeface.DEFAULT_BOLD);
        titleWrap.addView(pageTitle);

        TextView pageSubtitle = new TextView(this);
        pageSubtitle.setText("本地音乐 · 离线也能听");
        pageSubtitle.setTextColor(MainActivity.subTextColor);
        pageSubtitle.setTextSize(10.5f);
        pageSubtitle.setPadding(0, dp(2), 0, 0);
        titleWrap.addView(pageSubtitle);

        View moreView = IconUtils.createFitIconView(this, "more", MainActivity.textColor, 20);
        moreView.setPadding(dp(8), dp(8), dp(8), dp(8));
        LinearLayout.LayoutParams moreParam = new LinearLayout.LayoutParams(dp(40), dp(40));
        moreView.setContentDescription("工具箱");
        top.addView(moreView, moreParam);
        moreView.setOnClickListener(new MusicClickListener(this));

        page.addView(top);

        // 顶部的「正在播放」小播放器
        playerPanel = new LinearLayout(this);
        playerPanel.setOrientation(LinearLayout.VERTICAL);
        playerPanel.setGravity(Gravity.CENTER_HORIZONTAL);
        playerPanel.setPadding(dp(60), dp(6), dp(60), dp(2));

        FrameLayout coverWrap = new FrameLayout(this);
        // The outer ring is 126 dp wide. The cover is 34 dp smaller, which leaves a 17 dp ring on
        // each side around a 92 dp cover.
        int coverSize = dp(126);
        LinearLayout.LayoutParams coverWrapParam = new LinearLayout.LayoutParams(coverSize, coverSize);
        playerPanel.addView(coverWrap, coverWrapParam);

        View ring = new View(this);
        GradientDrawable ringBg = new GradientDrawable();
        ringBg.setShape(GradientDrawable.OVAL);
        ringBg.setColor(0xFF0E1014);
        ringBg.setStroke(dp(1), 0xFF2A2E36);
        ring.setBackground(ringBg);
        coverWrap.addView(ring, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        coverView = new ImageView(this);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GradientDrawable coverBg = new GradientDrawable();
        coverBg.setShape(GradientDrawable.OVAL);
        coverBg.setColor(0xFF1E2229);
        coverView.setBackground(coverBg);
        // Clipping to the oval background outline keeps a loaded picture round while it rotates.
        coverView.setClipToOutline(true);
        FrameLayout.LayoutParams coverLp = new FrameLayout.LayoutParams(coverSize - dp(34), coverSize - dp(34), Gravity.CENTER);
        coverWrap.addView(coverView, coverLp);

        // 中心小点（唱片的轴）
        View centerDot = new View(this);
        GradientDrawable dotBg = new GradientDrawable();
        dotBg.setShape(GradientDrawable.OVAL);
        dotBg.setColor(MainActivity.accentColor);
        centerDot.setBackground(dotBg);
        FrameLayout.LayoutParams dotLp = new FrameLayout.LayoutParams(dp(9), dp(9), Gravity.CENTER);
        coverWrap.addView(centerDot, dotLp);

        // One full turn every 9 seconds, repeated forever at constant speed. It is not started
        // here; only resumeRotation starts it.
        rotateAnimator = ObjectAnimator.ofFloat(coverView, "rotation", 0f, 360f);
        rotateAnimator.setDuration(9000);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());

        titleView = new TextView(this);
        titleView.setText("还没有在播放");
        titleView.setTextColor(MainActivity.textColor);
        titleView.setTextSize(14.5f);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams tvParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvParam.topMargin = dp(12);
        playerPanel.addView(titleView, tvParam);

        subtitleView = new TextView(this);
        subtitleView.setText("从下面挑一首开始");
        subtitleView.setTextColor(MainActivity.subTextColor);
        subtitleView.setTextSize(11);
        subtitleView.setSingleLine(true);
        subtitleView.setGravity(Gravity.CENTER);
        playerPanel.addView(subtitleView);

        // 进度条
        LinearLayout seekWrap = new LinearLayout(this);
        seekWrap.setOrientation(LinearLayout.HORIZONTAL);
        seekWrap.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams seekWrapParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        seekWrapParam.topMargin = dp(6);

        seekBar = new SeekBar(this);
        // Progress runs from 0 to 1000, not in milliseconds; playTrack resets it to 0 for each new
        // track.
        seekBar.setMax(1000);
        seekBar.setProgress(0);
        seekBar.setSplitTrack(false);
        seekBar.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams seekParam = new LinearLayout.LayoutParams(0, dp(22), 1);
        seekWrap.addView(seekBar, seekParam);

        currentTimeView = new TextView(this);
        currentTimeView.setText("00:00");
        currentTimeView.setTextColor(MainActivity.subTextColor);
        currentTimeView.setTextSize(10);
        currentTimeView.setPadding(dp(6), 0, 0, 0);
        seekWrap.addView(currentTimeView);

        durationView = new TextView(this);
        durationView.setText("/ 00:00");
        durationView.setTextColor(MainActivity.subTextColor);
        durationView.setTextSize(10);
        durationView.setPadding(dp(3), 0, 0, 0);
        seekWrap.addView(durationView);

        playerPanel.addView(seekWrap, seekWrapParam);

        // 控制按钮行：上一首 / 播放 / 下一首
        LinearLayout controls = new LinearLayout(this);
        controls.setOrientation(LinearLayout.HORIZONTAL);
        controls.setGravity(Gravity.CENTER);
        controls.setPadding(0, dp(2), 0, 0);

        ImageView prevBtn = new ImageView(this);
        prevBtn.setImageDrawable(getPrevNextIcon(true));
        prevBtn.setPadding(dp(10), dp(10), dp(10), dp(10));
        LinearLayout.LayoutParams prevParam = new LinearLayout.LayoutParams(dp(46), dp(46));
        controls.addView(prevBtn, prevParam);
        prevBtn.setOnClickListener(new MusicPageClickListener(this));

        playButton = new ImageView(this);
        // Starts with the play icon because nothing is playing yet; togglePlayback swaps the icon
        // as playback pauses and resumes.
        playButton.setImageDrawable(getPlayPauseIcon(false));
        playButton.setPadding(dp(10), dp(10), dp(10), dp(10));
        GradientDrawable playBg = new GradientDrawable();
        playBg.setShape(GradientDrawable.OVAL);
        playBg.setColor(ThemeColors.withThemeRgb(0xFFFB7299));
        playButton.setBackground(playBg);
        LinearLayout.LayoutParams playParam = new LinearLayout.LayoutParams(dp(52), dp(52));
        playParam.leftMargin = dp(20);
        playParam.rightMargin = dp(20);
        controls.addView(playButton, playParam);
        playButton.setOnClickListener(new MusicPlayToggleClickListener(this));

        ImageView nextBtn = new ImageView(this);
        nextBtn.setImageDrawable(getPrevNextIcon(false));
        nextBtn.setPadding(dp(10), dp(10), dp(10), dp(10));
        LinearLayout.LayoutParams nextParam = new LinearLayout.LayoutParams(dp(46), dp(46));
        controls.addView(nextBtn, nextParam);
        nextBtn.setOnClickListener(new MusicModeClickListener(this));

        LinearLayout.LayoutParams controlParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        playerPanel.addView(controls, controlParam);

        page.addView(playerPanel);

        // 本机音乐列表
        LinearLayout listHeader = new LinearLayout(this);
        listHeader.setOrientation(LinearLayout.HORIZONTAL);
        listHeader.setGravity(Gravity.CENTER_VERTICAL);
        listHeader.setPadding(dp(16), dp(8), dp(16), dp(4));

        TextView listTitle = new TextView(this);
        listTitle.setText("本机音乐");
        listTitle.setTextColor(MainActivity.textColor);
        listTitle.setTextSize(13);
        listTitle.setTypeface(Typeface.DEFAULT_BOLD);
        listHeader.addView(listTitle);

        countView = new TextView(this);
        countView.setText("");
        countView.setTextColor(MainActivity.subTextColor);
        countView.setTextSize(10.5f);
        LinearLayout.LayoutParams countParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        countParam.leftMargin = dp(8);
        listHeader.addView(countView, countParam);

        TextView scanBtn = new TextView(this);
        scanBtn.setText("\u91cd\u65b0\u626b\u63cf");
        scanBtn.setTextColor(MainActivity.subTextColor);
        scanBtn.setTextSize(10.5f);
        scanBtn.setPadding(dp(8), dp(4), dp(4), dp(4));
        scanBtn.setOnClickListener(new MusicActionListener(this));
        listHeader.addView(scanBtn);

        page.addView(listHeader);

        listView = new ListView(this);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setPadding(dp(12), 0, dp(12), dp(12));
        listView.setClipToPadding(false);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter = new MusicListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MusicItemClickListener(this));
        // Zero height with weight 1 makes the list take whatever vertical space the fixed panels
        // above leave.
        page.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));

        return page;
    }

    /**
     * Shows the track's videoUri as the cover when it is set, ignoring any load failure. Otherwise
     * it clears the image and restores the plain dark oval background.
     */
    public void updateCover(MediaInfo track) {
        if (track.videoUri != null) {
            try {
                coverView.setImageURI(track.videoUri);
            } catch (Throwable ignored) {
            }
        } else {
            coverView.setImageDrawable(null);
            GradientDrawable bg = new GradientDrawable();
            bg.setShape(GradientDrawable.OVAL);
            bg.setColor(0xFF1E2229);
            coverView.setBackground(bg);
        }
    }

    /**
     * Tries three targets in turn, each only if the previous one did not start an activity: the
     * installed app's launch intent by package name, then a custom URL scheme, then a web page. A
     * toast appears only when all three fail.
     */
    public void openQqMusic() {
        boolean opened = false;
        try {
            android.content.pm.PackageManager pm = getPackageManager();
            Intent launch = pm.getLaunchIntentForPackage("com.tencent.qqmusic");
            if (launch != null) {
                // NEW_TASK opens the other app in its own task rather than on top of this screen's
                // task.
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(launch);
                opened = true;
            }
        } catch (Throwable ignored) {
        }

        if (!opened) {
            try {
                Intent scheme = new Intent(Intent.ACTION_VIEW, Uri.parse("qqmusic://"));
                scheme.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(scheme);
                opened = true;
            } catch (Throwable ignored) {
            }
        }

        if (!opened) {
            try {
                Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://y.qq.com/"));
                web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(web);
                opened = true;
            } catch (Throwable ignored) {
            }
        }

        if (!opened) {
            Toast.makeText(this, "没有找到 QQ 音乐，也没法打开浏览器", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clamps negatives to zero and truncates to whole seconds. For example, 125300 ms gives 125 s,
     * that is 2 min 5 s, shown as "02:05". Minutes are never folded into hours, so 6000000 ms
     * gives "100:00".
     */
    public static String formatTime(int ms) {
        if (ms < 0) ms = 0;
        int total = ms / 1000;
        int min = total / 60;
        int sec = total % 60;
        return String.format("%02d:%02d", min, sec);
    }

    /**
     * Returns the pause icon while playing and the play icon otherwise, tinted white for the
     * coloured round button. mutate() keeps the tint from changing the shared copy of the system
     * drawable; if tinting fails, the icon stays untinted.
     */
    public Drawable getPlayPauseIcon(boolean playing) {
        int icon = playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play;
        Drawable drawable = getResources().getDrawable(icon, getTheme());
        try {
            drawable.mutate().setTint(0xFFFFFFFF);
        } catch (Throwable ignored) {
        }
        return drawable;
    }

    /**
     * true gives the previous-track icon and false the next-track icon, tinted with the theme text
     * colour in the same guarded way.
     */
    public Drawable getPrevNextIcon(boolean previous) {
        int icon = previous ? android.R.drawable.ic_media_previous : android.R.drawable.ic_media_next;
        Drawable drawable = getResources().getDrawable(icon, getTheme());
        try {
            drawable.mutate().setTint(MainActivity.textColor);
        } catch (Throwable ignored) {
        }
        return drawable;
    }

    /**
     * Removes the progress callback first so it cannot run against a released player. Then it
     * stops and releases the player, ignoring errors from a player in a bad state, and always
     * clears the field and pauses the cover.
     */
    public void releasePlayer() {
        handler.removeCallbacks(progressUpdater);
        try {
            if (player != null) {
                try {
                    player.stop();
                } catch (Throwable ignored) {
                }
                player.release();
            }
        } catch (Throwable ignored) {
        }
        player = null;
        pauseRotation();
    }

    /**
     * The radius is given in dp and converted with the display density; for example, 12 at density
     * 3.0 gives 36 px.
     */
    public GradientDrawable createRoundedDrawable(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius * getResources().getDisplayMetrics().density);
        return drawable;
    }

    /**
     * Android 13 (API 33) and later use READ_MEDIA_AUDIO; older versions need
     * READ_EXTERNAL_STORAGE. If the permission is already granted the scan starts at once;
     * otherwise the answer arrives in onRequestPermissionsResult.
     */
    public void requestAudioPermission() {
        String permission;
        if (Build.VERSION.SDK_INT >= 33) {
            permission = Manifest.permission.READ_MEDIA_AUDIO;
        } else {
            permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        }
        if (MediaUtils.hasPermission(this, permission)) {
            scanLocalMusic();
        } else {
            MediaUtils.requestPermission(this, permission, PERMISSION_REQUEST_CODE);
        }
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only the first result is checked, because a single permission is requested. An empty
            // array, as from a cancelled request, counts as denied.
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                scanLocalMusic();
            } else {
                // The count label doubles as a status line here, and the dialog tells the user how
                // to grant the permission by hand.
                countView.setText("没有读取音频的权限");
                showPermissionDeniedDialog();
            }
        }
    }

    /**
     * Shows a scanning status right away and runs MusicLoadRunnable on a new thread, so the scan
     * does not block the UI thread.
     */
    public void scanLocalMusic() {
        countView.setText("扫描中…");
        new Thread(new MusicLoadRunnable(this)).start();
    }

    public void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("需要读取音频权限");
        builder.setMessage("留声机要扫描本机音乐，必须拿到「音乐和音频」读取权限。\n\n如果系统不再弹授权框，请到 设置 → 应用 → 哔小趣 → 权限 里手动打开。");
        builder.setPositiveButton("知道了", null);
        builder.show();
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, which leaves the other screens' static fields
        // untouched.
        if (resultCode != RESULT_OK) return;
        // 从 VideoToMp3Activity / OnlineVideoToMp3Activity 返回：把刚落盘的 MP3 添加到音乐列表并自动播放
        if (requestCode == 72) {
            // The result comes back through static fields. They are read and then nulled, so a
            // later return cannot add the same file twice.
            String path = VideoToMp3Activity.lastPath;
            String title = VideoToMp3Activity.lastTitle;
            VideoToMp3Activity.lastPath = null;
            VideoToMp3Activity.lastTitle = null;
            addTrack(path, title, "视频转MP3", "视频音乐");
        } else if (requestCode == 73) {
            String path = OnlineVideoToMp3Activity.cachedTitle;
            String bvid = OnlineVideoToMp3Activity.cachedBvid;
            String coverUrl = OnlineVideoToMp3Activity.cachedCoverUrl;
            OnlineVideoToMp3Activity.cachedTitle = null;
            OnlineVideoToMp3Activity.cachedBvid = null;
            OnlineVideoToMp3Activity.cachedCoverUrl = null;
            // A non-empty cover URL is used as the subtitle; otherwise a fixed label is used.
            addTrack(path, bvid, coverUrl != null && !coverUrl.isEmpty() ? coverUrl : "在线视频", "在线视频音乐");
        }
    }

    /**
     * Adds a file only when the path is non-null and the file exists; an exception from the
     * existence check also skips it. The file URI is stored in coverUri, which playTrack uses as
     * the audio source. A null or empty title falls back to defaultTitle.
     */
    public final void addTrack(String path, String title, String subtitle, String defaultTitle) {
        if (path == null) return;
        try {
            if (!new File(path).exists()) return;
        } catch (Throwable ignored) {
            return;
        }
        MediaInfo track = new MediaInfo();
        track.title = (title == null || title.isEmpty()) ? defaultTitle : title;
        track.subtitle = subtitle;
        track.coverUri = Uri.fromFile(new File(path));
        track.sizeBytes = 0;
        // Inserting at 0 shifts every other track down one place, so the new track is always at
        // index 0 for the playTrack call below.
        tracks.add(0, track);
        adapter.notifyDataSetChanged();
        // The count label is rebuilt from the new list size.
        countView.setText("\u5171 " + tracks.size() + " \u9996");
        // 选中新添加的歌，并自动播放
        playTrack(0);
    }

    /**
     * Out-of-range indexes do nothing. The labels, cover and flags are updated first, then the old
     * player is released and a new one is prepared. start() is never called in this method; it
     * only attaches the prepared, completion and error listeners before prepareAsync.
     */
    public void playTrack(int index) {
        if (index >= 0 && index < tracks.size()) {
            currentIndex = index;
            MediaInfo track = (MediaInfo) tracks.get(index);
            titleView.setText(track.title);
            subtitleView.setText(track.subtitle);
            seekBar.setProgress(0);
            currentTimeView.setText("00:00");
            updateCover(track);
            hasTrack = true;
            isPlaying = true;

            // Releasing after the UI update also pauses the cover, so the old track's rotation
            // does not carry over.
            releasePlayer();
            try {
                player = new MediaPlayer();
                player.setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build());
                // coverUri holds the audio file URI. If setDataSource or any earlier step throws,
                // hasTrack is cleared and the subtitle shows the error message.
                player.setDataSource(this, track.coverUri);
                player.setOnPreparedListener(new MusicPreparedListener(this));
                player.setOnCompletionListener(new MusicCompletionListener(this));
                player.setOnErrorListener(new MusicErrorListener(this));
                // prepareAsync returns at once, and the listeners are already attached, so no
                // callback can be missed.
                player.prepareAsync();
            } catch (Throwable error) {
                hasTrack = false;
                subtitleView.setText("播放失败：" + error.getMessage());
            }
        }
    }

    /**
     * With no player yet, plays the current track, or the first one if none was chosen, as long as
     * the list is not empty. Otherwise it switches between pause and start, keeping isPlaying, the
     * button icon and the cover in step; resuming also reposts the progress updater. Player
     * errors, such as calling start before the player is prepared, are swallowed, so the tap does
     * nothing.
     */
    public void togglePlayback() {
        if (player == null) {
            if (!tracks.isEmpty()) playTrack(currentIndex >= 0 ? currentIndex : 0);
            return;
        }
        try {
            if (player.isPlaying()) {
                player.pause();
                isPlaying = false;
                playButton.setImageDrawable(getPlayPauseIcon(false));
                pauseRotation();
            } else {
                player.start();
                isPlaying = true;
                playButton.setImageDrawable(getPlayPauseIcon(true));
                resumeRotation();
                handler.post(progressUpdater);
            }
        } catch (Throwable ignored) {
        }
    }

    public void skipTrack(int delta) {
        if (tracks.isEmpty()) return;
        int count = tracks.size();
        // Wraps around both ends. With 5 tracks and currentIndex 0, delta -1 gives (0 - 1 + 5) % 5
        // = 4, and from 4, delta 1 gives 0. When no track has been chosen yet, the first track
        // plays whatever the delta.
        int next = currentIndex < 0 ? 0 : (currentIndex + delta + count) % count;
        playTrack(next);
    }

    public void showToolsDialog() {
        // The order of these items fixes the position handed to MainMenuClickListener for each
        // choice.
        final String[] items = new String[]{
                "录音棚 · 录一首歌",
                "视频转 MP3 · 本地视频取音轨",
                "在线转 MP3 · 软件内视频取音轨",
                "QQ 音乐 · 跳到官方客户端"
        };
        new AlertDialog.Builder(this)
                .setTitle("留声机工具箱")
                .setItems(items, new MainMenuClickListener(this))
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Converts dp to pixels by the screen density and truncates; for example, 9 dp at density 2.75
     * gives 24 px, not 25.
     */
    public int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void resumeRotation() {
        try {
            // Starts the animator the first time; after that it only resumes it when paused, and
            // leaves a running animator alone.
            if (rotateAnimator != null && !rotateAnimator.isStarted()) {
                rotateAnimator.start();
            } else if (rotateAnimator != null && rotateAnimator.isPaused()) {
                rotateAnimator.resume();
            }
        } catch (Throwable ignored) {
        }
    }

    public void pauseRotation() {
        try {
            // Pausing an animator that has not started is ignored by the framework, so this has no
            // effect before the first playback.
            if (rotateAnimator != null) rotateAnimator.pause();
        } catch (Throwable ignored) {
        }
    }

    @Override public void onDestroy() {
        // Passing null removes every pending callback and message on this handler, including
        // progressUpdater, before the player is released.
        handler.removeCallbacksAndMessages(null);
        releasePlayer();
        if (rotateAnimator != null) rotateAnimator.cancel();
        super.onDestroy();
    }

}
