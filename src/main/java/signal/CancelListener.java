/*
 * Called once when the operation it was registered on is cancelled.
 */
package signal;

public interface CancelListener {
    void cancel();
}
