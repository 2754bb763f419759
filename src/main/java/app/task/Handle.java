/*
 * A handle on a resource that is released when the handle is let go.
 */
package app.task;

import app.data.Releaser;

public final class Handle {
    public final Releaser resource;

    public Handle(Releaser resource) {
        this.resource = resource;
    }
}
