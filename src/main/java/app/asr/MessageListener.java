package app.asr;

/**
 * 用户友好的消息通知。
 */
public interface MessageListener {
    /**
     * @param channel 消息通道
     * @param message 用户友好的消息文本
     */
    void onMessage(int channel, String message);
}
