/*
 * Stand-in for Glide's ActiveResources.ResourceWeakReference (renamed
 * app.resource.load.ReferenceEntry in this tree): a weak reference to a resource in use, kept with
 * its key and, while it may be cached again, the resource it wraps. DispatchTask2 kind 8 takes
 * the cleared ones off the reference queue and hands them to release.
 */
package app.resource.load;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public final class ReferenceEntry extends WeakReference<Object> {
    public final Object key;
    public Resource resource;

    public ReferenceEntry(Object key, Object referent, Resource resource, ReferenceQueue<Object> queue) {
        super(referent, queue);
        this.key = key;
        this.resource = resource;
    }
}
