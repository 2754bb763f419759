/*
 * Fills the activity's weather text views from eight public string fields. Each view is found by a
 * numeric resource ID through WeatherDisplay.tv, and WeatherDisplay.setIcon adds icons to the
 * today and tomorrow views. The caller must set act and the strings before run executes.
 */
package com.github.tvbox.osc.ui.activity;

import android.app.Activity;
import android.widget.TextView;
import android.widget.Toast;

class WeatherViewUpdater implements Runnable {
    public Activity act;
    public String cond, humid, temp, wind, tText, tIcon, tRange, mRange;

    @Override
    public void run() {
        // Any Throwable from a lookup or setter is swallowed. A failure partway leaves the earlier
        // views updated and the later ones unchanged.
        try {
            TextView tvCond = WeatherDisplay.tv(act, 2131428640);
            if (tvCond != null) {
                tvCond.setText(cond);
            } else {
                // Only a missing condition view raises a short toast. Every other missing view is
                // skipped silently.
                Toast.makeText(act, "\u5929\u6c14\u63a7\u4ef6\u672a\u627e\u5230", 0).show();
            }
            TextView tvHumid = WeatherDisplay.tv(act, 2131428637);
            if (tvHumid != null) tvHumid.setText(humid);
            TextView tvTemp = WeatherDisplay.tv(act, 2131428642);
            if (tvTemp != null) {
                tvTemp.setText(temp);
                // The today icon is chosen from cond, while the tomorrow icon uses its own tIcon
                // field.
                WeatherDisplay.setIcon(tvTemp, cond);
            }
            TextView tvWind = WeatherDisplay.tv(act, 2131428641);
            if (tvWind != null) tvWind.setText(wind);
            TextView tvTomorrow = WeatherDisplay.tv(act, 2131428643);
            if (tvTomorrow != null) {
                tvTomorrow.setText(tText);
                WeatherDisplay.setIcon(tvTomorrow, tIcon);
            }
            TextView tvTRange = WeatherDisplay.tv(act, 2131428638);
            if (tvTRange != null) tvTRange.setText(tRange);
            TextView tvMRange = WeatherDisplay.tv(act, 2131428639);
            if (tvMRange != null) tvMRange.setText(mRange);
        } catch (Throwable e) {
        }
    }
}
