/*
 * Voice recorder screen: records AAC audio into recordDir, lists the recordings newest first and
 * plays, renames, deletes or transcribes them (speech-to-text through SpeechUtils, saved as a
 * .txt note beside the recording).
 */
package com.selrodor.app;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.IconUtils;

public class RecorderActivity extends Activity {
    /** Request code of the microphone permission; a grant starts the recording right away. */
    public static final int PERMISSION_REQUEST_CODE = 52;

    public File recordDir;
    public List recordings = new ArrayList();
    public File playingFile;
    public TextView statusText;
    public TextView timeText;
    public TextView tipText;
    public boolean recording;
    public long startTime;
    public Handler handler;
    public TextView recordButton;
    public BaseAdapter adapter;
    public MediaRecorder recorder;
    public MediaPlayer player;
    public File recordingFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.applyWindowStyle(this);
        handler = new Handler(Looper.getMainLooper());
        recordDir = getExternalFilesDir("record");
        if (!recordDir.exists()) recordDir.mkdirs();

        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(MainActivity.bgColor);

        // 顶部 bar：返回 + 标题 + 转文字设置
        LinearLayout top = new LinearLayout(this);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.setPadding(dp(8), dp(10), dp(12), dp(6));
        View backView = IconUtils.createFitIconView(this, "back", MainActivity.textColor, 22);
        backView.setPadding(dp(8), dp(8), dp(8), dp(8));
        backView.setOnClickListener(new RecorderCloseClick(this));
        top.addView(backView, new LinearLayout.LayoutParams(dp(40), dp(40)));
        TextView title = new TextView(this);
        title.setText("录音棚");
        title.setTextColor(MainActivity.textColor);
        title.setTextSize(18);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        top.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView settings = new TextView(this);
        settings.setText("转文字设置");
        settings.setTextColor(MainActivity.accentColor);
        settings.setTextSize(13);
        settings.setPadding(dp(8), dp(8), dp(8), dp(8));
        settings.setOnClickListener(new RecorderActionClick(this));
        top.addView(settings);
        page.addView(top);

        // 计时 + 录音按钮
        timeText = new TextView(this);
        timeText.setText("00:00");
        timeText.setTextColor(MainActivity.textColor);
        timeText.setTextSize(40);
        timeText.setGravity(Gravity.CENTER);
        page.addView(timeText);
        recordButton = new TextView(this);
        recordButton.setText("开始录音");
        recordButton.setTextColor(0xFFFFFFFF);
        recordButton.setTextSize(15);
        recordButton.setGravity(Gravity.CENTER);
        recordButton.setPadding(dp(24), dp(10), dp(24), dp(10));
        recordButton.setBackgroundColor(0xFFE0455A);
        recordButton.setOnClickListener(new RecorderStopClick(this));
        LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParam.gravity = Gravity.CENTER_HORIZONTAL;
        buttonParam.topMargin = dp(8);
        page.addView(recordButton, buttonParam);

        statusText = new TextView(this);
        statusText.setTextColor(MainActivity.textColor);
        statusText.setTextSize(13);
        statusText.setGravity(Gravity.CENTER);
        statusText.setPadding(dp(16), dp(10), dp(16), dp(2));
        page.addView(statusText);
        tipText = new TextView(this);
        tipText.setText(SettingsStore.isAsrConfigured(this) ? "已配置密钥，长按录音条目即可「转文字」" : "未配置密钥，转文字不可用");
        tipText.setTextColor(MainActivity.subTextColor);
        tipText.setTextSize(11);
        tipText.setGravity(Gravity.CENTER);
        tipText.setPadding(dp(16), 0, dp(16), dp(8));
        page.addView(tipText);

        ListView listView = new ListView(this);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return recordings.size();
            }

            @Override
            public Object getItem(int index) {
                return recordings.get(index);
            }

            @Override
            public long getItemId(int index) {
                return index;
            }

            @Override
            public View getView(int index, View convertView, ViewGroup parent) {
                TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(RecorderActivity.this);
                File f = (File) recordings.get(index);
                row.setText(f.getName() + "\n" + DateFormat.format("yyyy-MM-dd HH:mm", f.lastModified())
                        + " · " + (f.length() / 1024) + " KB");
                row.setTextColor(f.equals(playingFile) ? MainActivity.accentColor : MainActivity.textColor);
                row.setTextSize(13);
                row.setPadding(dp(16), dp(10), dp(16), dp(10));
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new RecorderItemClickListener(this));
        listView.setOnItemLongClickListener(new RecorderItemLongClickListener(this));
        page.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(page);
        loadRecordings();
    }

    public int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String stripExtension(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public void releasePlayer() {
        if (player != null) {
            try {
                player.release();
            } catch (Throwable ignored) {
            }
            player = null;
        }
        playingFile = null;
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public void loadRecordings() {
        recordings.clear();
        File[] files = recordDir.listFiles();
        if (files != null) {
            // The .txt notes beside the recordings stay out of the list.
            for (File f : files) {
                if (f.isFile() && !f.getName().endsWith(".txt")) recordings.add(f);
            }
        }
        Collections.sort(recordings, new FileDateComparator(this));
        statusText.setText(recordings.isEmpty() ? "还没有录音，点「开始录音」试试" : "共 " + recordings.size() + " 条录音");
        adapter.notifyDataSetChanged();
    }

    public void toggleRecording() {
        if (recording) {
            recording = false;
            boolean saved = true;
            try {
                recorder.stop();
            } catch (Throwable ignored) {
                // Stopping right after the start throws and leaves no usable file.
                saved = false;
                recordingFile.delete();
            }
            recorder.release();
            recorder = null;
            recordButton.setText("开始录音");
            loadRecordings();
            Toast.makeText(this, saved ? "已保存：" + recordingFile.getName() : "录音太短，未保存", Toast.LENGTH_SHORT).show();
            return;
        }
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, PERMISSION_REQUEST_CODE);
            return;
        }
        releasePlayer();
        recordingFile = new File(recordDir, "录音_" + DateFormat.format("yyyyMMdd_HHmmss", System.currentTimeMillis()) + ".m4a");
        try {
            // 16 kHz mono AAC in MPEG-4: the format the speech service is told it gets.
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioSamplingRate(16000);
            recorder.setAudioChannels(1);
            recorder.setAudioEncodingBitRate(64000);
            recorder.setOutputFile(recordingFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Throwable t) {
            if (recorder != null) recorder.release();
            recorder = null;
            statusText.setText("无法录音：" + t.getMessage());
            return;
        }
        recording = true;
        startTime = System.currentTimeMillis();
        recordButton.setText("停止录音");
        statusText.setText("正在录音…");
        handler.post(new RecorderTimerTask(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST_CODE) return;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            toggleRecording();
        } else {
            statusText.setText("没有麦克风权限，无法录音");
        }
    }

    public void togglePlayback(File file) {
        if (file.equals(playingFile)) {
            releasePlayer();
            statusText.setText("已停止播放");
            return;
        }
        releasePlayer();
        playingFile = file;
        try {
            player = new MediaPlayer();
            player.setOnPreparedListener(new RecorderPreparedListener(this));
            player.setOnCompletionListener(new PlaybackCompletionListener(this));
            player.setOnErrorListener(new PlaybackErrorListener(this));
            player.setDataSource(file.getAbsolutePath());
            player.prepareAsync();
        } catch (Throwable t) {
            releasePlayer();
            statusText.setText("播放失败（格式不支持）");
        }
        adapter.notifyDataSetChanged();
    }

    public void showRecordingMenu(File file) {
        new AlertDialog.Builder(this)
                .setTitle(file.getName())
                .setItems(new String[]{"播放 / 停止", "转文字", "重命名", "删除"}, new RecorderMenuListener(this, file))
                .show();
    }

    public void transcribe(File file) {
        statusText.setText("正在转文字…");
        new Thread(new RecordingProcessRunnable(this, file)).start();
    }

    public void showRenameDialog(File file) {
        EditText edit = new EditText(this);
        edit.setText(stripExtension(file.getName()));
        new AlertDialog.Builder(this)
                .setTitle("重命名")
                .setView(edit)
                .setPositiveButton("确定", new RecordRenameListener(this, edit, file))
                .setNegativeButton("取消", null)
                .show();
    }

    public void confirmDelete(File file) {
        new AlertDialog.Builder(this)
                .setTitle("删除录音")
                .setMessage("确定删除「" + file.getName() + "」吗？")
                .setPositiveButton("删除", new RecordDeleteClickListener(this, file))
                .setNegativeButton("取消", null)
                .show();
    }

    public void showSpeechSettings() {
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(dp(20), dp(8), dp(20), 0);
        EditText key = new EditText(this);
        key.setHint("API Key");
        key.setText(SettingsStore.getAsrAccessKey(this));
        form.addView(key);
        EditText secret = new EditText(this);
        secret.setHint("Secret Key");
        secret.setText(SettingsStore.getAsrSecretKey(this));
        form.addView(secret);
        new AlertDialog.Builder(this)
                .setTitle("转文字设置")
                .setView(form)
                .setPositiveButton("保存", new SpeechSettingsSaveListener(this, key, secret))
                .setNegativeButton("取消", null)
                .show();
    }

    public void showRecognitionResult(File file, String text) {
        EditText edit = new EditText(this);
        edit.setText(text);
        new AlertDialog.Builder(this)
                .setTitle("识别结果")
                .setView(edit)
                .setPositiveButton("保存为笔记", new NoteSaveListener(this, file, edit))
                .setNegativeButton("关闭", null)
                .show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recording = false;
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Throwable ignored) {
            }
            recorder.release();
            recorder = null;
        }
        releasePlayer();
        handler.removeCallbacksAndMessages(null);
    }
}
