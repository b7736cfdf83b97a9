package com.selrodor.app;

/**
 * 二维码登录流程的回调。
 */
public interface QrBridgeCallback {
    /** 切换加载状态。 */
    void setLoading(boolean on);
    /** 登录成功时回调。 */
    void onResult(String cookie, String uname);
    /** 失败时回调，msg 为提示文案。 */
    void onFailure(String msg);
    /** 流程结束时回调。 */
    void onDone();
}
