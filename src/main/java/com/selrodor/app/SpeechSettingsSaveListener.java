/*
 * Dialog handler that saves the speech key and secret and updates the tip text and toast.
 */
package com.selrodor.app;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

public class SpeechSettingsSaveListener implements DialogInterface.OnClickListener {
    public final RecorderActivity activity;
    public final EditText key;
    public final EditText secret;

    public SpeechSettingsSaveListener(RecorderActivity activity, EditText key, EditText secret) {
        this.activity = activity;
        this.key = key;
        this.secret = secret;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both fields are saved as typed, including empty ones.
        SettingsStore.setAsrKeys(this.activity, this.key.getText().toString(), this.secret.getText().toString());
        // The configured state is read back from the store after saving, so the tip and toast
        // follow what was stored, not what was typed.
        boolean configured = SettingsStore.isAsrConfigured(this.activity);
        this.activity.tipText.setText(configured ? "已配置密钥，长按录音条目即可「转文字」" : "未配置密钥，转文字不可用");
        Toast.makeText(this.activity, configured ? "已保存密钥" : "已清空密钥", Toast.LENGTH_SHORT).show();
    }
}
