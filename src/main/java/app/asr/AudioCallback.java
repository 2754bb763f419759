package app.asr;

/**
 * 音频原始数据回调接口。
 */
public interface AudioCallback {
    /** @param samples 已混合的单声道浮点采样 @param length 采样数 @param sampleRate 采样率 */
    void onAudio(float[] samples, int length, int sampleRate);
}
