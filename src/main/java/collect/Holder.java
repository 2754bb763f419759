/*
 * A mutable single-element box whose text form is its element's, or "null" when the box is empty.
 */
package collect;

import java.io.Serializable;

public final class Holder implements Serializable {
    public Object element;

    @Override
    public final String toString() {
        return String.valueOf(this.element);
    }
}
