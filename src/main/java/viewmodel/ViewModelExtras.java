/*
 * Extra values handed to a view model factory when it creates a view model, by key.
 */
package viewmodel;

import java.util.LinkedHashMap;
import java.util.Map;

public class ViewModelExtras {
    public final Map<Object, Object> values = new LinkedHashMap<>();
}
