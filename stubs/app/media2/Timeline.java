/*
 * Stand-in for media3's Timeline (renamed app.media2.Timeline in this tree): the windows and
 * periods of the media a player holds.
 */
package app.media2;

public abstract class Timeline {

    public abstract boolean isEmpty();

    /** Fills period with the period of this uid and returns it. */
    public abstract TimelinePeriod getPeriodByUid(Object uid, TimelinePeriod period);
}
