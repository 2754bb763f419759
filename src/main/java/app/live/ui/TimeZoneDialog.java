/*
 * Shows a single-column list of time-zone options and reports the chosen one through the supplied
 * callback. The options come from the shared static timeZones list, which loadTimeZones fills with
 * the device's current offset followed by whole-hour offsets from GMT-12 to GMT+12. The adapter is
 * built over that list, so it shows whatever the list holds when the dialog is created.
 */
package app.live.ui;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

import app.live.adapter.AddressAdapter;
import app.ui.overlay.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.TimeZone;

/**
 * 时区选择对话框。
 */
public final class TimeZoneDialog extends ImmersiveDialog {

    public final CustomRecyclerView recyclerView;
    public final AddressAdapter adapter;
    public final int selectedIndex;

    /**
     * Shared by every dialog. Index 0 is the device default, followed by 25 entries for -12
     * through +12.
     */
    public static final ArrayList<com.github.tvbox.osc.bean.AddressItem> timeZones = new ArrayList<>();

    public TimeZoneDialog(LivePlayActivity activity, int selectedIndex, MultiCallback end) {
        super(activity, R.style.live_msg_dialog_theme);
        setContentView(R.layout.dialog_live_options);
        setCanceledOnTouchOutside(true);

        // Negative indexes are clamped to 0, which selects the default-zone entry.
        this.selectedIndex = Math.max(0, selectedIndex);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, 6));
        adapter = new AddressAdapter(timeZones, activity, this.selectedIndex);
        recyclerView.setAdapter(adapter);

        adapter.setOnSelectListener(new CallbackDispatcher(this, end, 4));
        recyclerView.setOnItemListener(new MultiCallback(this, 12));
    }

    public static void loadTimeZones() {
        TimeZone defaultTimeZone = TimeZone.getDefault();
        // Example: a raw offset of 19800000 ms gives 5 hours and 30 minutes, producing GMT+05:30,
        // and -18000000 gives GMT-05:00. The raw offset excludes daylight saving.
        String gmtOffset = "GMT" + (defaultTimeZone.getRawOffset() >= 0 ? "+" : "-") +
                String.format("%02d:%02d",
                        Math.abs(defaultTimeZone.getRawOffset()) / 3600000,
                        Math.abs(defaultTimeZone.getRawOffset()) / 60000 % 60);

        // 添加默认时区
        com.github.tvbox.osc.bean.AddressItem defaultItem = new com.github.tvbox.osc.bean.AddressItem();
        defaultItem.setLiveUrl(gmtOffset);
        defaultItem.setLiveUrlName("默认时区");
        timeZones.add(defaultItem);

        // 添加 GMT-12 至 GMT+12
        for (int i = -12; i <= 12; i++) {
            com.github.tvbox.osc.bean.AddressItem addressItem = new com.github.tvbox.osc.bean.AddressItem();
            // Labels read like +3小时 or -5小时, and IDs like GMT+3:00 or GMT-5:00. Zero gets no sign,
            // giving 0小时 and GMT0:00.
            String zoneId = (i > 0) ? "+" : "";
            addressItem.setLiveUrlName(zoneId + i + "小时");
            String timeZoneId = "GMT" + (i > 0 ? "+" : "") + i + ":00";
            addressItem.setLiveUrl(timeZoneId);
            timeZones.add(addressItem);
        }
    }
}
