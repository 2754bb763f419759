/*
 * Stand-in for the SMB client's protocol dialect as the tree reaches it under this name: a record
 * is built for one dialect. Nothing in the tree names a dialect, so none is listed.
 */
package app.message;

public enum Header {
}
