/*
 * Orders list positions by the Integer stored at each position, largest value first, so an array
 * of indexes can be sorted while the values list stays untouched.
 */
package app.runtime;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * 比较器：按值降序排索引
 */
public final class ValueIndexComparator implements Comparator
{
    public final ArrayList values;

    public ValueIndexComparator(ArrayList values)
    {
        this.values = values;
    }

    @Override
    public final int compare(Object o, Object o1)
    {
        Integer i = (Integer)o;
        int j = ((Integer)o1).intValue();
        return ((Integer)values.get(j)).intValue() - ((Integer)values.get(i.intValue())).intValue();
    }
}
