/*
 * The colour schemes of the live screen: the theme colours and the background colour schemes that
 * the settings pick by index, and the shared background drawable of the dialogs, rebuilt by
 * applyBackgroundScheme. defaultTheme counts those rebuilds, so a dialog can tell that its
 * background is out of date. Background scheme 23 is the bg_android picture, which the dialogs'
 * own default background shows.
 */
package app.runtime;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import app.model.LabelValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ChannelRepo {
    private static final ChannelRepo INSTANCE = new ChannelRepo();

    public static final ArrayList channels = new ArrayList();

    public static final List<LabelValue> themeOptions = Arrays.asList(
            new LabelValue("蓝色", 0xFF2196F3), new LabelValue("青色", 0xFF00BCD4),
            new LabelValue("绿色", 0xFF4CAF50), new LabelValue("黄色", 0xFFFFC107),
            new LabelValue("橙色", 0xFFFF9800), new LabelValue("红色", 0xFFF44336),
            new LabelValue("粉色", 0xFFE91E63), new LabelValue("紫色", 0xFF9C27B0),
            new LabelValue("靛蓝", 0xFF3F51B5), new LabelValue("棕色", 0xFF795548),
            new LabelValue("灰色", 0xFF9E9E9E), new LabelValue("白色", 0xFFFFFFFF));

    public static final List<LabelValue> backgroundOptions = Arrays.asList(
            new LabelValue("深黑", 0xFF000000), new LabelValue("炭灰", 0xFF212121),
            new LabelValue("深灰", 0xFF424242), new LabelValue("蓝灰", 0xFF263238),
            new LabelValue("深蓝", 0xFF0D47A1), new LabelValue("藏青", 0xFF1A237E),
            new LabelValue("靛蓝", 0xFF283593), new LabelValue("湖蓝", 0xFF01579B),
            new LabelValue("青蓝", 0xFF006064), new LabelValue("墨绿", 0xFF004D40),
            new LabelValue("深绿", 0xFF1B5E20), new LabelValue("橄榄", 0xFF33691E),
            new LabelValue("深紫", 0xFF4A148C), new LabelValue("暗紫", 0xFF311B92),
            new LabelValue("酒红", 0xFF880E4F), new LabelValue("深红", 0xFFB71C1C),
            new LabelValue("砖红", 0xFFBF360C), new LabelValue("深橙", 0xFFE65100),
            new LabelValue("深棕", 0xFF3E2723), new LabelValue("咖啡", 0xFF4E342E),
            new LabelValue("石板", 0xFF37474F), new LabelValue("夜蓝", 0xFF102027),
            new LabelValue("暗青", 0xFF00363A), new LabelValue("安卓", 0xFF000000));

    public static GradientDrawable background;
    public static int defaultTheme;

    public static ChannelRepo getInstance() {
        return INSTANCE;
    }

    public static int themeIndexOf(int index) {
        return index >= 0 && index < themeOptions.size() ? index : 0;
    }

    public static int backgroundIndexOf(int index) {
        return index >= 0 && index < backgroundOptions.size() ? index : 0;
    }

    public static int themeColorAt(Context context, int index) {
        return themeOptions.get(themeIndexOf(index)).count;
    }

    public static int backgroundColorAt(int index) {
        return backgroundOptions.get(backgroundIndexOf(index)).count;
    }

    /** The theme colour a colour setting stands for. */
    public static int resolveColor(Context context, int setting) {
        return themeColorAt(context, setting);
    }

    /** A top-to-bottom gradient of the scheme's colour, darkened toward the bottom. */
    public void applyBackgroundScheme(int index) {
        int i = backgroundIndexOf(index);
        if (i == 23) {
            background = null;
        } else {
            int color = backgroundColorAt(i);
            int dark = Color.argb(0xF0, Color.red(color) / 2, Color.green(color) / 2, Color.blue(color) / 2);
            background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{(color & 0x00FFFFFF) | 0xE6000000, dark});
        }
        defaultTheme++;
    }
}
