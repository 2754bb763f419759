/*
 * Builds a dialog listing cached files, one row per file with a name-and-size label and two icon
 * buttons, all created in code inside the layout's fileList container. Each control gets a
 * TorrentActionListener carrying its FileEntry: kind 0 for the label, and 1 and 2 for the buttons.
 * The close button gets an ActionClickListener with the caller's listener. Every control is
 * focusable so a remote can move through them, and the scroll area is capped when the list is
 * long.
 */
package app.live.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.callback.ChannelSelectListener;
import app.torrent.FileEntry;
import com.github.tvbox.osc.R;

import java.util.ArrayList;
import java.util.Locale;

public final class CacheFilesDialog extends ImmersiveDialog {
    public final ChannelSelectListener listener;

    /**
     * Converts dp to whole pixels, rounding to nearest. At density 1.5, 37 dp gives 55.5 + 0.5,
     * which truncates to 56.
     */
    public final int px(int dp) {
        return (int) (getContext().getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    /**
     * Returns a focusable square button 37 dp wide with a 10 dp start margin and 6 dp padding,
     * which the caller adds to a row.
     */
    public final ImageView createIconButton(Context context, int drawableRes, String desc, View.OnClickListener listener) {
        int size = px(37);
        ImageView iconButton = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMarginStart(px(10));
        iconButton.setLayoutParams(params);
        iconButton.setImageResource(drawableRes);
        iconButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int padding = px(6);
        iconButton.setPadding(padding, padding, padding, padding);
        iconButton.setBackgroundResource(R.drawable.button_selector_live);
        iconButton.setContentDescription(desc);
        iconButton.setFocusable(true);
        iconButton.setOnClickListener(listener);
        return iconButton;
    }

    public CacheFilesDialog(Context context, String title, ArrayList<FileEntry> files, ChannelSelectListener listener) {
        super(context, R.style.Theme_TVBox_Dialog_Selector);
        this.listener = listener;
        setContentView(R.layout.dialog_asr_cache_files);
        setCanceledOnTouchOutside(true);
        TextView tv = (TextView) findViewById(R.id.tvMessage);
        if (tv != null) {
            // An empty or null title falls back to the default prompt.
            tv.setText(TextUtils.isEmpty(title) ? "点击名称直接播放" : title);
        }
        View btnClose = findViewById(R.id.btnClose);
        if (btnClose != null) {
            btnClose.setOnClickListener(new ActionClickListener(this, listener, 7));
        }
        LinearLayout container = (LinearLayout) findViewById(R.id.fileList);
        if (container != null) {
            for (int i = 0; i < files.size(); i++) {
                FileEntry entry = files.get(i);
                // The last row gets no 6 dp bottom gap, so spacing sits only between rows.
                boolean isLast = (i == files.size() - 1);
                int rowHeight = px(37);
                LinearLayout row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                // 16 is Gravity.CENTER_VERTICAL.
                row.setGravity(16);
                TextView label = new TextView(context);
                label.setLayoutParams(new LinearLayout.LayoutParams(0, rowHeight, 1.0f));
                long bytes = entry.fileSize;
                String sizeText;
                // Sizes use 1024-based steps. For example, 900 gives 900B, and 1536 gives 2KB
                // because %.0f rounds 1.5 up. 5242880 gives 5.0MB, and 1073741824 or more is shown
                // in GB with two decimals.
                if (bytes < 1024) {
                    sizeText = bytes + "B";
                } else if (bytes < 1048576) {
                    sizeText = String.format(Locale.US, "%.0fKB", bytes / 1024.0);
                } else if (bytes < 1073741824) {
                    sizeText = String.format(Locale.US, "%.1fMB", bytes / 1048576.0);
                } else {
                    sizeText = String.format(Locale.US, "%.2fGB", bytes / 1073741824.0);
                }
                label.setText(entry.fileName + "  " + sizeText);
                label.setBackgroundResource(R.drawable.button_selector_live);
                // -1 is opaque white, and unit 1 is dip, so the text scales with density.
                label.setTextColor(-1);
                label.setTextSize(1, 14.0f);
                label.setSingleLine(true);
                label.setEllipsize(TextUtils.TruncateAt.END);
                label.setGravity(16);
                label.setPadding(px(10), 0, px(10), 0);
                label.setFocusable(true);
                label.setOnClickListener(new TorrentActionListener(this, entry, 0));
                row.addView(label);
                row.addView(createIconButton(context, R.drawable.ic_cache_copy, "\u590d\u5236\u64ad\u653e\u5730\u5740", new TorrentActionListener(this, entry, 1)));
                row.addView(createIconButton(context, R.drawable.ic_cache_push, "\u52a0\u5165\u63a8\u9001\u5217\u8868", new TorrentActionListener(this, entry, 2)));
                LinearLayout rowContainer = new LinearLayout(context);
                rowContainer.setOrientation(LinearLayout.VERTICAL);
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
                rowContainer.addView(row, new LinearLayout.LayoutParams(-1, -2));
                if (!isLast) {
                    rowContainer.setPadding(0, 0, 0, px(6));
                }
                container.addView(rowContainer);
            }
        }
        ScrollView scroll = (ScrollView) findViewById(R.id.dialogScroll);
        // With more than five files, the scroll view is fixed at five rows of 43 dp each (the 37
        // dp row plus its 6 dp gap), which is 215 dp. Shorter lists keep the layout's own height.
        if (scroll != null && files.size() > 5) {
            ViewGroup.LayoutParams lp = scroll.getLayoutParams();
            lp.height = px(43) * 5;
            scroll.requestLayout();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}
