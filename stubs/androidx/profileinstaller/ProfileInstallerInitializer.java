/*
 * Stand-in for the profile installer's startup initializer; the tree only hands an instance to
 * the task that schedules the profile write, so it has no members.
 */
package androidx.profileinstaller;

public class ProfileInstallerInitializer {
}
