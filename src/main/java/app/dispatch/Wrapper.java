/*
 * Wraps a source so that it can be handed on as one value.
 */
package app.dispatch;

import app.util.Source;

public final class Wrapper {
    public final Source source;

    public Wrapper(Source source) {
        this.source = source;
    }
}
