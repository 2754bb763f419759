/*
 * Base for sources that always pass 0 to SeekChangeAdapter's constructor.
 */
package app.media4;

public abstract class BaseSource extends SeekChangeAdapter {
    protected BaseSource() {
        super(0);
    }
}
