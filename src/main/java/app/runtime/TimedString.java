/*
 * Immutable pair of a text and a long timestamp; the two constructors only differ in argument
 * order.
 */
package app.runtime;

/**
 * 带时间戳的字符串条目。
 * 两个构造函数只是参数顺序不同：(text, time) 和 (time, text)。
 */
public final class TimedString {
    /** 时间戳 */
    public final long timestamp;
    /** 文本 */
    public final String text;

    /**
     * (text, timestamp) 顺序构造。
     */
    public TimedString(String text, long timestamp) {
        this.text = text;
        this.timestamp = timestamp;
    }

    /**
     * (timestamp, text) 顺序构造。
     */
    public TimedString(long timestamp, String text) {
        this.timestamp = timestamp;
        this.text = text;
    }
}
