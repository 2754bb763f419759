/*
 * Inflates a list item layout with the inflater of the parent's context, as the adapters'
 * onCreateViewHolder methods need it.
 */
package util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class ErrorMessages {
    public static View inflate(ViewGroup parent, int layoutId, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToRoot);
    }
}
