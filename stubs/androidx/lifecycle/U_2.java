/*
 * Stand-in for androidx.lifecycle's ViewModelProvider.Factory as the tree reaches it under this
 * name: d makes a view model of the class, i makes one from the class and the creation extras.
 */
package androidx.lifecycle;

import viewmodel.ViewModelExtras;

public interface U_2 {
    Q_2 d(Class modelClass);

    Q_2 i(Class modelClass, ViewModelExtras extras);
}
