/*
 * A simple pair of a display name and a URL.
 */
package app.model;

public final class NamedUrl {
    public String name;
    public String url;
}
