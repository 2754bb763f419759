/*
 * Flags of the third word of a configuration record. The record reads that word only to move past
 * it and keeps no set from it, so no flag of it is named here.
 */
package app.flags;

public enum FlagSetB {
}
