/*
 * Stand-in for media3's MIME type helpers as the tree reaches them under this name: n tells
 * whether a MIME type is an image type (top-level type "image").
 */
package V;

public final class F_2 {
    private F_2() {
    }

    public static boolean n(String mimeType) {
        if (mimeType == null) return false;
        int slash = mimeType.indexOf('/');
        String topLevel = slash < 0 ? mimeType : mimeType.substring(0, slash);
        return "image".equals(topLevel.trim().toLowerCase(java.util.Locale.ROOT));
    }
}
