/*
 * The engine's listen socket types, in the order of the numbers it reports them by.
 */
package app.alert;

public enum SocketTypeMapper {
    TCP, SOCKS5, HTTP, UTP, I2P, TCP_SSL, SOCKS5_SSL, HTTP_SSL, UTP_SSL;

    public static SocketTypeMapper fromSwig(int value) {
        return values()[value];
    }
}
