/*
 * Stand-in for the SMB2 symbolic-link error context of a STATUS_STOPPED_ON_SYMLINK response: how
 * much of the path was left unparsed, whether the link target is absolute, and the target
 * (substitute name).
 */
package smb;

public final class SymlinkError {
    public int unparsedPathLength;
    public boolean absolute;
    public String substituteName;
}
