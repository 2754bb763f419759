/*
 * Stand-in for Glide's ObjectKey (renamed cache.key.SignatureKey in this tree): a request signature
 * equal to another when the wrapped objects are equal, so it can be part of a cache key.
 */
package cache.key;

public final class SignatureKey {
    public final Object object;

    public SignatureKey(Object object) {
        this.object = object;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SignatureKey && object.equals(((SignatureKey) o).object);
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }

    @Override
    public String toString() {
        return "SignatureKey{" + object + "}";
    }
}
