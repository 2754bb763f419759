/*
 * Stand-in for media3's MediaPeriodId (renamed app.source.MediaPeriodKey in this tree): a period
 * uid and, for an ad, its ad group index (-1 otherwise).
 */
package app.source;

import java.util.Objects;

public final class MediaPeriodKey {
    public final Object periodUid;
    public final int adGroupIndex;

    public MediaPeriodKey(Object periodUid, int adGroupIndex) {
        this.periodUid = periodUid;
        this.adGroupIndex = adGroupIndex;
    }

    public boolean isAd() {
        return adGroupIndex != -1;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MediaPeriodKey && Objects.equals(periodUid, ((MediaPeriodKey) o).periodUid)
                && adGroupIndex == ((MediaPeriodKey) o).adGroupIndex;
    }

    @Override
    public int hashCode() {
        return Objects.hash(periodUid, adGroupIndex);
    }
}
