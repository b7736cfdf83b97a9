/*
 * Reports a QR login result on the UI thread. On success it shows a toast and finishes the
 * activity. On failure it shows a retry hint and re-enables refreshButton if that button exists.
 */
package com.selrodor.app;

import android.view.View;
import android.widget.Toast;

public class LoginResultRunnable implements Runnable{
    public final LoginQrPollTask pl;
    public final boolean success;public final String message;
    public LoginResultRunnable(LoginQrPollTask h,boolean ok,String msg){this.pl=h;this.success=ok;this.message=msg;}
    @Override
    public void run(){if(success){
            // message must be non-null on success, because isEmpty is called on it; an empty
            // message adds nothing to the toast.
            Toast.makeText(pl.activity,"登录成功 ✓"+(message.isEmpty()?"":" "+message),Toast.LENGTH_SHORT).show();
            pl.activity.finish();
        }else{
            pl.activity.statusTextView.setText("凭据已保存，但登录态未确认\n请返回后重试或点「刷新二维码」");
            View refresh=pl.activity.refreshButton;
            if(refresh!=null)refresh.setEnabled(true);
        }}
}
