/*
 * The default load-error policy handed to a DRM session manager; kind picks its variant.
 */
package policy;

public final class DefaultPolicy {
    public final int kind;

    public DefaultPolicy(int kind) {
        this.kind = kind;
    }
}
