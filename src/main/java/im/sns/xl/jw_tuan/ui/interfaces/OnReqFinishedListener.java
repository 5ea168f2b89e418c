package im.sns.xl.jw_tuan.ui.interfaces;

/**
 * 网络 访问 完成 回调接口 
 *
 */
public interface OnReqFinishedListener {
    /**
     * Receives the response text when a network request completes.
     */
    void onReqFinished(String result);
}
