/*
 * Pairs a source string with the LiveChannel entries it lists.
 */
package app.model;

import java.util.ArrayList;

public final class SourceList {
    public String source;
    public ArrayList<LiveChannel> sources;
}
