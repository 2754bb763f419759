/*
 * Picks a weather icon from keywords in a forecast text and sets it on the today or tomorrow
 * ImageView found from the text view's root. Both the drawable and the view are resolved by name,
 * and any missing piece or error makes the call do nothing.
 */
package com.e2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class WxIcon {

    public static void apply(TextView textView, String text, boolean tomorrow) {
        try {
            if (textView == null || text == null) return;

            Context ctx = textView.getContext();
            if (ctx == null) return;

            String iconResName = null;

            // The checks run in order and the first hit wins, so text containing both 雷 and 雨 gets
            // thunder. 雹 also maps to thunder, 雾, 霾, 沙 and 阴 map to overcast, and text with no
            // keyword gets sun.
            if (text.contains("雷"))
                iconResName = "ic_e2_weather_thunder";
            else if (text.contains("雪"))
                iconResName = "ic_e2_weather_snow";
            else if (text.contains("雨"))
                iconResName = "ic_e2_weather_rain";
            else if (text.contains("雹"))
                iconResName = "ic_e2_weather_thunder";
            else if (text.contains("雾"))
                iconResName = "ic_e2_weather_overcast";
            else if (text.contains("霾"))
                iconResName = "ic_e2_weather_overcast";
            else if (text.contains("沙"))
                iconResName = "ic_e2_weather_overcast";
            else if (text.contains("阴"))
                iconResName = "ic_e2_weather_overcast";
            else if (text.contains("云"))
                iconResName = "ic_e2_weather_cloudy";
            else
                iconResName = "ic_e2_weather_sun";

            Resources r = ctx.getResources();
            String pkg = ctx.getPackageName();

            int iconResId = r.getIdentifier(iconResName, "drawable", pkg);
            // getIdentifier returns 0 for an unknown name, so a missing drawable or view id ends
            // the call here.
            if (iconResId == 0) return;

            String idName = tomorrow ? "wx_icon_tomorrow" : "wx_icon_today";
            int viewId = r.getIdentifier(idName, "id", pkg);
            if (viewId == 0) return;

            View root = textView.getRootView();
            View target = null;

            // The Activity lookup runs only if getRootView returned null.
            if (root != null) {
                target = root.findViewById(viewId);
            } else if (ctx instanceof Activity) {
                target = ((Activity) ctx).findViewById(viewId);
            }

            // The instanceof check also rejects null, which covers an id absent from this
            // hierarchy.
            if (target instanceof ImageView) {
                ((ImageView) target).setImageResource(iconResId);
            }

        } catch (Throwable t) {
            // never let icon errors break the UI
        }
    }
}
