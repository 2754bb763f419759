/*
 * Stand-in for the state of Guava's ImmutableListMultimap.Builder as the RTSP header builder
 * fills it (renamed headers.HeaderStore in this tree): headerMap maps each name to the builder of
 * its values, bucketKind is the number of values expected per name.
 */
package headers;

public final class HeaderStore {
    public int bucketKind;
    public Object headerMap;
}
