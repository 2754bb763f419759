/*
 * Stand-in for the SMB client's enum-with-a-wire-value contract as the tree reaches it under this
 * name: each constant carries the number or bit the protocol sends for it.
 */
package app.enums;

public interface ValueEnum {
    long getValue();
}
