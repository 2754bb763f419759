/*
 * Walks the views produced by a BuilderIterator seeded from the given view and makes sure each one
 * has a ListenerHolder stored under the listener tag. A view whose holder already has listeners
 * causes the walk to stop with an exception.
 */
package view.pooling;

import app.live.ui.ConcatUtils;

import sequences.BuilderIterator;

import android.view.View;

import androidx.core.view.S_2;
import androidx.customview.poolingcontainer.R;

import java.util.ArrayList;

public abstract class PoolingContainers {

  public static final int POOLING_CONTAINER_TAG = R.id.is_pooling_container_tag;
  public static final int POOLING_LISTENER_TAG = R.id.pooling_container_listener_holder_tag;

  public static final void resetPoolingTags(final View view) {
    S_2 allViews = new S_2(view, null);
    BuilderIterator iterator = new BuilderIterator();
    iterator.continuation = allViews.f(iterator, iterator);

    while(iterator.hasNext()) {
      Object obj = iterator.next();
      View v = (View) obj;
      int key = POOLING_LISTENER_TAG;
      // The holder is created on first visit and stored as a tag, so later lookups on the same
      // view find the same object.
      ListenerHolder b = (ListenerHolder) v.getTag(key);
      if (b == null) {
        b = new ListenerHolder();
        v.setTag(key, b);
      }

      ArrayList arrayList = b.listeners;
      int lastIndex = arrayList.size() - 1;
      // Only the last listener in the list is passed on before the throw.
      if (-1 < lastIndex) {
        ConcatUtils.requireNull(arrayList.get(lastIndex));
        // A registered listener ends in a ClassCastException, a null entry in a
        // NullPointerException.
        throw null;
      }
    }
  }
}
