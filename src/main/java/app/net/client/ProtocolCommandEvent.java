/*
 * Describes one of two cases, chosen by the constructor's argument order. The (Object, String,
 * int) constructor records a reply code and message with isCommand false and no command. The
 * (String, String, Object) constructor records a command and message with code 0.
 */
package app.net.client;

import java.util.EventObject;

public final class ProtocolCommandEvent extends EventObject {
    private static final long serialVersionUID = 403743538418947240L;
    private final int replyCode;
    private final String message;
    private final boolean isCommand;
    private final String command;

    public ProtocolCommandEvent(Object obj, String str, int i) {
        super(obj);
        this.replyCode = i;
        this.message = str;
        this.isCommand = false;
        this.command = null;
    }

    public ProtocolCommandEvent(String str, String str2, Object obj) {
        super(obj);
        this.replyCode = 0;
        this.message = str2;
        this.isCommand = true;
        this.command = str;
    }
}
