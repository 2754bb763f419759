/*
 * Stand-in for media3's UtcTimingElement (renamed manifest.UtcTimingElement in this tree): the
 * UTCTiming entry of a DASH manifest, a scheme and its value (a date or a time-server URL).
 */
package manifest;

public final class UtcTimingElement {
    public final String schemeIdUri;
    public final String value;

    public UtcTimingElement(String schemeIdUri, String value) {
        this.schemeIdUri = schemeIdUri;
        this.value = value;
    }
}
