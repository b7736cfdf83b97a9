/*
 * Runnable that dismisses the dialog held by an AutoDismissTask and swallows any Throwable, so a
 * failing dismiss never reaches the posting thread.
 */
package com.selrodor.app;

/** 关掉弹窗，忽略关闭时的异常。 */
public class DismissDialogTask implements Runnable {
    public final AutoDismissTask dialog;

    public DismissDialogTask(AutoDismissTask dialog) {
        this.dialog = dialog;
    }

    public void run() {
        try {
            dialog.dialog.dismiss();
        } catch (Throwable ignored) {
        }
    }
}
