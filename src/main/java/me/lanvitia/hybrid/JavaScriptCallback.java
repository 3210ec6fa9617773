package me.lanvitia.hybrid;

/**
 * The keepAlive flag sent to the page distinguishes one-shot results from repeated ones.
 */
public interface JavaScriptCallback {
    
    /**
     * 可完成的一次性功能
     * @param data 回调数据
     */
    void invoke(Object data);

    /**
     * 循环性持久功能
     * @param data 回调数据
     */
    void invokeAndKeepAlive(Object data);
}
