/*
 * Stand-in for androidx.lifecycle.Observer (lifecycle-livedata-core, an AAR that no registry
 * serves as a jar): receives each value a LiveData dispatches.
 */
package androidx.lifecycle;

public interface Observer<T> {
    void onChanged(T value);
}
