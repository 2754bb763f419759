/*
 * Stand-in for Glide's GlideUrl (renamed): an image URL that is also its own cache key.
 */
package model;

public final class ResourceModel {
    public final String url;

    public ResourceModel(String url) {
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceModel && ((ResourceModel) o).url.equals(url);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }

    @Override
    public String toString() {
        return url;
    }
}
