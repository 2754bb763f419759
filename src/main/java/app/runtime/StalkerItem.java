/*
 * One Stalker (MAG middleware) portal session: the saved address it belongs to, the portal's
 * load.php endpoint, the MAC address the box presents and the token the handshake returned.
 */
package app.runtime;

public final class StalkerItem {
    public String itemId;
    public String endpoint;
    public String mac;
    public String token;
}
