/*
 * Stand-in for androidx.lifecycle.LiveData (lifecycle-livedata-core, an AAR that no registry
 * serves as a jar): holds a value and hands each new one, on the main thread, to the observers
 * whose owner is at least started; an observer is dropped when its owner is destroyed.
 */
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LiveData<T> {
    private static final Object NOT_SET = new Object();

    private final Map<Observer<? super T>, OwnerObserver> observers = new LinkedHashMap<>();
    private volatile Object data = NOT_SET;
    private int version;

    /**
     * No main-thread check, and no exception for an observer already bound to another owner, as
     * LiveData gives.
     */
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        OwnerObserver wrapper = new OwnerObserver(owner, observer);
        observers.put(observer, wrapper);
        owner.getLifecycle().addObserver(wrapper);
    }

    public void removeObserver(Observer<? super T> observer) {
        OwnerObserver wrapper = observers.remove(observer);
        if (wrapper != null) {
            wrapper.owner.getLifecycle().removeObserver(wrapper);
        }
    }

    protected void setValue(T value) {
        version++;
        data = value;
        for (OwnerObserver wrapper : new ArrayList<>(observers.values())) {
            wrapper.dispatch();
        }
    }

    /**
     * Each post delivers its own value; LiveData keeps only the latest pending one until the main
     * thread runs.
     */
    protected void postValue(T value) {
        new Handler(Looper.getMainLooper()).post(() -> setValue(value));
    }

    @SuppressWarnings("unchecked")
    public T getValue() {
        Object value = data;
        return value == NOT_SET ? null : (T) value;
    }

    private final class OwnerObserver implements LifecycleEventObserver {
        final LifecycleOwner owner;
        final Observer<? super T> observer;
        int lastVersion = -1;

        OwnerObserver(LifecycleOwner owner, Observer<? super T> observer) {
            this.owner = owner;
            this.observer = observer;
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                removeObserver(observer);
            } else {
                dispatch();
            }
        }

        @SuppressWarnings("unchecked")
        void dispatch() {
            if (data == NOT_SET || lastVersion >= version
                    || !owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                return;
            }
            lastVersion = version;
            observer.onChanged((T) data);
        }
    }
}
