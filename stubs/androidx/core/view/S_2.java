/*
 * Stand-in for androidx.core's walk over a view tree as the tree reaches it under this name: the
 * block of a sequence that yields a view and then every view below it, depth first.
 */
package androidx.core.view;

import android.view.View;
import android.view.ViewGroup;

import sequences.BuilderIterator;

public final class S_2 {
    public final View view;

    public S_2(View view, Object completion) {
        this.view = view;
    }

    // The step that adds the views to scope when it runs.
    public Runnable f(BuilderIterator scope, BuilderIterator completion) {
        return () -> addAll(view, scope);
    }

    private static void addAll(View view, BuilderIterator scope) {
        scope.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                addAll(group.getChildAt(i), scope);
            }
        }
    }
}
