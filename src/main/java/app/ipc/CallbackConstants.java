/*
 * Seed that a_2 reads while it rebuilds a ResultReceiver.
 */
package app.ipc;

public class CallbackConstants {
    public static int token = 205;
}
