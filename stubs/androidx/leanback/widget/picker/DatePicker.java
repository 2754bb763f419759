/*
 * Stand-in for leanback's DatePicker: a picker of day, month and year columns. u, t and v are the
 * positions of the day, month and year columns (-1 while a column is not shown), L the calendar
 * field of each, c the column descriptions and b their grid views; A and B bound the date and C
 * holds the chosen one. a puts a column description in place and redraws its grid.
 */
package androidx.leanback.widget.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.leanback.widget.VerticalGridView;

import java.util.ArrayList;
import java.util.Calendar;

public class DatePicker extends LinearLayout {
    public static final int[] L = {Calendar.DAY_OF_MONTH, Calendar.MONTH, Calendar.YEAR};

    public int u = -1;
    public int t = -1;
    public int v = -1;
    public final ArrayList<Object> c = new ArrayList<>();
    public final ArrayList<VerticalGridView> b = new ArrayList<>();
    public final Calendar A = Calendar.getInstance();
    public final Calendar B = Calendar.getInstance();
    public final Calendar C = Calendar.getInstance();

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        A.set(1900, Calendar.JANUARY, 1);
        B.set(2100, Calendar.DECEMBER, 31);
    }

    public void a(int columnIndex, Object column) {
        c.set(columnIndex, column);
        VerticalGridView grid = b.get(columnIndex);
        if (grid != null && grid.getAdapter() != null) {
            grid.getAdapter().notifyDataSetChanged();
        }
    }
}
