/*
 * Stand-in for androidx.lifecycle's initializer of the saved-state view model as the tree reaches
 * it under this name: a builds a new N_2 from the creation extras it is given.
 */
package androidx.lifecycle;

import kotlin.jvm.functions.Function1;

public final class J_2 {
    public static final Function1<Object, N_2> a = extras -> new N_2();
}
