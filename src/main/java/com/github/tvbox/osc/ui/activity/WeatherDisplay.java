/*
 * View lookups for the weather bar: tv finds one of the activity's weather text views by its
 * numeric id, and setIcon sets the weather icon that belongs to a today or tomorrow text view from
 * the forecast text.
 */
package com.github.tvbox.osc.ui.activity;

import android.app.Activity;
import android.widget.TextView;

import com.e2.WxIcon;

public class WeatherDisplay {
    // The tomorrow forecast text view; every other weather view belongs to today.
    private static final int TOMORROW_VIEW = 2131428643;

    public static TextView tv(Activity activity, int id) {
        return (TextView) activity.findViewById(id);
    }

    public static void setIcon(TextView textView, String text) {
        WxIcon.apply(textView, text, textView.getId() == TOMORROW_VIEW);
    }

    /*
     * Holds weather strings whose fields all start empty rather than null, so readers can show them
     * without null checks.
     */
    public static class WeatherData {
        public String cond = "";
        public String temp = "";
        public String wind = "";
        public String humid = "";
        public String sunrise = "";
        public String sunset = "";
        public String curTemp = "";
        public String windDir = "";
        public String windKmh = "";
    }
}
