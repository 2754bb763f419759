/*
 * Stand-in for the checked exception of the crypto library whose native part NativeLibLoader
 * loads: thrown when the native libraries could not be linked, carrying the link error as cause.
 */
package natives;

public final class NativeLinkException extends Exception {

    public NativeLinkException(Throwable cause) {
        super(cause);
    }
}
