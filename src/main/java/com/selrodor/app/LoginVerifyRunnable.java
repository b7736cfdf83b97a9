/*
 * Sets the verifying-login status text only while the poll task's pendingToken still matches the
 * activity's currentToken, so stale polls change nothing.
 */
package com.selrodor.app;

public class LoginVerifyRunnable implements Runnable{
    public final LoginQrPollTask pl;
    public LoginVerifyRunnable(LoginQrPollTask h){this.pl=h;}
    @Override
    public void run(){if(pl.sequence!=pl.activity.generation)return;
                                          pl.activity.statusTextView.setText("已确认，正在校验登录态…");}
}
