/*
 * The object that SourceFactory provides, registered under the key in INFO; nothing in the tree
 * reads more of it.
 */
package app.media4;

public final class AppConstants {
    public static final Info INFO = new Info(AppConstants.class.getName());

    // The registration entry: the key that SourceFactory answers with.
    public static final class Info {
        public final String key;

        public Info(String key) {
            this.key = key;
        }
    }
}
