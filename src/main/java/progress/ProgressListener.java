/*
 * Marks a receiver of download and install progress; DelegatingCallback carries it and no caller
 * reads a member of it.
 */
package progress;

public interface ProgressListener {
}
