/*
 * Stand-in for the SMB client's message command as the tree reaches it under this name: the
 * command a record belongs to. Nothing in the tree names a command, so none is listed.
 */
package app.message;

public enum MessageType {
}
