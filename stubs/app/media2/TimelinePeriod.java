/*
 * Stand-in for media3's Timeline.Period (renamed app.media2.TimelinePeriod in this tree): a period
 * and where it starts in its window.
 */
package app.media2;

public final class TimelinePeriod {
    public Object uid;
    public long durationUs;
    public long positionInWindowUs;
}
