/*
 * Dialog confirm handler that parses the typed scale percent and passes it to setScalePercent.
 */
package com.selrodor.app;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

public class SettingsDialogListener implements DialogInterface.OnClickListener {
	public final SettingsActivity activity;

	public final EditText input;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Trimming lets input such as " 120 " parse as 120.
		String text = input.getText().toString().trim();
		int percent;
		try {
			// Empty or non-numeric text shows the 50~200 hint and returns. Any parsed number, even
			// one outside that range, is passed on as it is, because no range check happens here.
			percent = Integer.parseInt(text);
		} catch (Throwable ignored) {
			Toast.makeText(activity, "请输入 50~200 的数字",
					Toast.LENGTH_SHORT).show();
			return;
		}
		activity.setScalePercent(percent);
	}

	public SettingsDialogListener(SettingsActivity paramSettingsActivity, EditText paramEditText) {
		this.activity = paramSettingsActivity;
		this.input = paramEditText;
	}
}
