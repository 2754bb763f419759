/*
 * Builds the live-player appearance dialog, where theme and background colors are chosen from
 * color-grid pickers and UI scale and list widths are edited through a per-item value dialog.
 * focusIndex tracks the D-pad position: 0 and 1 are the two color buttons, and each value from 2
 * up is one grid item. rebuildItems lays the items out into rows, and moveFocus moves between them
 * using each item's row and column. updateFocus repaints the highlight. refresh and syncLayoutMode
 * rebuild the views from AppConfig, then restore the focus and selection. dismiss closes any child
 * dialog and applies a pending UI-scale change.
 */
package app.live.ui;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalrevex.DelayedAction;
import app.runtime.AppConfig;
import app.runtime.ChannelRepo;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 直播界面外观设置对话框：主题色、背景色与各列表宽度
 */
public final class LiveSelectPopup extends ImmersiveDialog implements View.OnKeyListener {

    /**
     * Keys that AppConfig.getListWidth reads, indexed by OptionItem.code for kind-2 items; this
     * array must stay the same length and order as widthLabels.
     */
    public static final String[] widthKeys = {
            "列表宽_一级分类", "列表宽_二级分类", "列表宽_频道名称",
            "列表宽_EPG日期", "列表宽_EPG列表",
            "列表宽_设置一级", "列表宽_设置二级", "列表宽_设置子列表",
            "列表宽_快捷菜单", "列表宽_竖屏分类"
    };
    /**
     * Display titles that match widthKeys by index; rebuildItems uses indices 0 to 9.
     */
    public static final String[] widthLabels = {
            "一级分类宽", "二级分类宽",
            "频道名称宽", "EPG日期宽", "EPG列表宽",
            "设置一级宽", "设置二级宽", "设置子列表宽",
            "快捷菜单宽", "竖屏分类宽"
    };

    public final LivePlayActivity activity;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Scheduled on handler elsewhere; dismiss removes it so it cannot fire after the dialog
     * closes.
     */
    public final DelayedAction dismissTask = new DelayedAction(this, 5);
    public final ArrayList<OptionItem> items = new ArrayList<>();

    public GridSelectDialog pickerDialog;
    public PlayerSeekDialog confirmDialog;

    public LinearLayout itemsContainer;
    public GridLayout gridLayout;
    public TextView label1;
    public TextView label2;
    public View themePreview;
    public TextView themeButton;
    public View backgroundPreview;
    public TextView backgroundButton;

    /**
     * Item whose value dialog was last opened; refresh finds it again by kind and code after
     * rebuilding.
     */
    public OptionItem selectedItem;
    /**
     * UI scale read when the views were built and again after dismiss applied a change.
     */
    public int savedSetting;
    /**
     * When true, dismiss calls activity.applyUiScale once and then clears this flag.
     */
    public boolean settingsChanged;
    /**
     * Whether the window follows the theme colour; choosing a background scheme clears it.
     */
    public boolean useThemeColor;

    // 焦点位置：0 为主题色按钮，1 为背景色按钮，2 起对应网格中的设置项
    public static int focusIndex = 0;
    /**
     * Grid column kept while moving up and down, so vertical moves stay in that column; only
     * horizontal moves and updateFocus change it.
     */
    public int focusColumn;

    public LiveSelectPopup(LivePlayActivity activity) {
        super(activity);
        this.setCanceledOnTouchOutside(true);
        this.activity = activity;
        initViews();
    }

    /**
     * Pushes new width and layout values into every live panel that currently exists; each one is
     * skipped when its static reference is null.
     */
    public static void refreshLiveActivities() {
        if (LivePlayActivity.liveController != null) {
            LivePlayActivity.liveController.updateLayout();
        }
        LiveActionTarget keyHandler = LivePlayActivity.actionTarget;
        if (keyHandler != null) {
            keyHandler.adjustLayoutSizes();
            ListHolder adapter = keyHandler.adapter;
            if (adapter != null) {
                adapter.refresh();
            }
        }
        InfoPanel infoPanel = LivePlayActivity.infoPanel;
        if (infoPanel != null && infoPanel.settingsPanel != null) {
            infoPanel.settingsPanel.updateWidths();
        }
    }

    /**
     * Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the result is a 5dp corner radius with a 1dp
     * half-transparent white border; a null view is ignored.
     */
    public static void applyRoundBackground(int color, View view) {
        if (view == null) {
            return;
        }
        float radius = TypedValue.applyDimension(1, 5.0f, view.getResources().getDisplayMetrics());
        float stroke = TypedValue.applyDimension(1, 1.0f, view.getResources().getDisplayMetrics());
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        drawable.setStroke((int) stroke, Color.argb(128, 255, 255, 255));
        view.setBackground(drawable);
    }

    /**
     * Limits a step to the range -6 to 6, for example 9 becomes 6 and -10 becomes -6.
     */
    public static int clampStep(int delta) {
        return Math.max(-6, Math.min(6, delta));
    }

    public static String formatLevel(int value) {
        return value + "档";
    }

    /**
     * Reads an item's current value by kind: 0 is UI scale, 1 is bottom width, and 2 is the list
     * width named by widthKeys[code]; an unknown kind or an out-of-range code gives 0.
     */
    public static int getItemValue(OptionItem item, AppConfig config) {
        if (item.kind == 0) {
            return config.getUiScale();
        }
        if (item.kind == 1) {
            return config.getBottomWidth();
        }
        if (item.kind == 2) {
            int index = item.code;
            if (index >= 0 && index < 10) {
                return AppConfig.getListWidth(widthKeys[index]);
            }
        }
        return 0;
    }

    /**
     * Closes any open picker first so only one grid is showing, then preselects the stored
     * background index; 23 is the same index that updateSummary draws with the bg_android drawable
     * instead of a color.
     */
    public final void showBackgroundPicker() {
        if (activity == null) {
            return;
        }
        if (pickerDialog != null && pickerDialog.isShowing()) {
            pickerDialog.dismiss();
        }
        int current = ChannelRepo.backgroundIndexOf(AppConfig.getInstance().getBackgroundColorIndex());
        int[] colors = new int[ChannelRepo.backgroundOptions.size()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = ChannelRepo.backgroundColorAt(i);
        }
        // SeekTarget mode 0 marks this picker as the background one; mode 1 is used for the theme
        // picker.
        pickerDialog = new GridSelectDialog(activity, "选择背景色系", colors, current, 23, new SeekTarget(this, 0));
        pickerDialog.show();
    }

    public final void showThemePicker() {
        if (activity == null) {
            return;
        }
        if (pickerDialog != null && pickerDialog.isShowing()) {
            pickerDialog.dismiss();
        }
        int current = ChannelRepo.themeIndexOf(AppConfig.getInstance().getThemeColorIndex());
        int[] colors = new int[ChannelRepo.themeOptions.size()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = ChannelRepo.themeColorAt(activity, i);
        }
        pickerDialog = new GridSelectDialog(activity, "选择主题颜色", colors, current, -1, new SeekTarget(this, 1));
        pickerDialog.show();
    }

    /**
     * Rebuilds the whole content view while keeping focus and selection; the focus is clamped to
     * items.size() + 1, the last valid grid position. Any failure is swallowed, so a partly
     * rebuilt view may stay on screen.
     */
    public final void refresh() {
        int savedFocus = focusIndex;
        int selectedKind = selectedItem != null ? selectedItem.kind : -1;
        int selectedCode = selectedItem != null ? selectedItem.code : -1;
        try {
            activity.getResources();
            initViews();
            applyWindowBackground();
            syncLayoutMode();
            updateValueTexts();
            updateSummary();
            if (savedFocus >= 0) {
                focusIndex = Math.min(savedFocus, items.size() + 1);
            } else {
                focusIndex = -1;
            }
            updateFocus(focusIndex);
            // The OptionItem objects are new after the rebuild, so the selection is looked up
            // again by kind and code; findItem gives null if that item no longer exists.
            if (selectedKind >= 0) {
                selectedItem = findItem(selectedKind, selectedCode);
            }
            // Focus is returned to the key-listening container only when no value dialog is open,
            // so the open dialog keeps its key events.
            if (itemsContainer != null && (confirmDialog == null || !confirmDialog.isShowing())) {
                itemsContainer.requestFocus();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Shape 0 is GradientDrawable.RECTANGLE; the radius is 5dp, and density 1 is used when there
     * is no activity.
     */
    public final GradientDrawable createRoundedDrawable(int color) {
        float density = activity != null ? activity.getResources().getDisplayMetrics().density : 1.0f;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(0);
        drawable.setCornerRadius(5.0f * density);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * Paints the focused element with the accent color and every other element with the state-list
     * background. It also sets focusColumn to the focused item's column, so a vertical move starts
     * from the item just reached.
     */
    public final void updateFocus(int focus) {
        if (label1 != null) {
            label1.setTextColor(Color.WHITE);
        }
        if (label2 != null) {
            label2.setTextColor(Color.WHITE);
        }
        if (themeButton != null) {
            boolean selected = focus == 0;
            themeButton.setBackground(selected ? createRoundedDrawable(LivePlayActivity.accentColor) : createButtonBackground());
            themeButton.setTextColor(Color.WHITE);
        }
        if (backgroundButton != null) {
            boolean selected = focus == 1;
            backgroundButton.setBackground(selected ? createRoundedDrawable(LivePlayActivity.accentColor) : createButtonBackground());
            backgroundButton.setTextColor(Color.WHITE);
        }

        int itemIndex = toItemIndex(focus);
        if (itemIndex >= 0 && itemIndex < items.size()) {
            focusColumn = items.get(itemIndex).extent;
        }

        for (int i = 0; i < items.size(); i++) {
            OptionItem item = items.get(i);
            boolean selected = i == itemIndex;
            if (item.titleView != null) {
                item.titleView.setTextColor(Color.WHITE);
            }
            if (item.subtitleView != null) {
                item.subtitleView.setTextColor(Color.WHITE);
            }
            if (item.container != null) {
                item.container.setBackground(selected ? createRoundedDrawable(LivePlayActivity.accentColor) : createButtonBackground());
            }
            if (item.iconView != null) {
                item.iconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Child dialogs are closed before this one so none outlives its owner.
     */
    @Override
    public final void dismiss() {
        if (pickerDialog != null && pickerDialog.isShowing()) {
            pickerDialog.dismiss();
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        handler.removeCallbacks(dismissTask);
        // A UI-scale change is applied once, on close, rather than after each adjustment.
        if (settingsChanged) {
            settingsChanged = false;
            savedSetting = AppConfig.getInstance().getUiScale();
            if (activity != null) {
                activity.applyUiScale();
            }
        }
        super.dismiss();
        // Clears the key handler's reference to this dialog so keys go back to the player; errors
        // here are ignored.
        try {
            if (LivePlayActivity.actionTarget != null) {
                LivePlayActivity.actionTarget.activeDialog = null;
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Inflates one grid cell and stores its position on the item: gravity is the number of items
     * in the row, offset the row, extent the column and textSize a span of 1. It returns column +
     * 1 so the caller can chain calls.
     */
    public final int addItemView(LayoutInflater inflater, OptionItem item, int row, int column, int span) {
        View view = inflater.inflate(R.layout.item_settings_node, gridLayout, false);
        item.container = view;
        item.titleView = (TextView) view.findViewById(R.id.tv_title);
        item.subtitleView = (TextView) view.findViewById(R.id.tv_value);
        item.iconView = (ImageView) view.findViewById(R.id.iv_check);
        item.gravity = Math.max(1, span);
        item.offset = row;
        item.extent = column;
        item.textSize = 1;
        if (item.titleView != null) {
            item.titleView.setText(item.label);
        }
        if (item.iconView != null) {
            item.iconView.setImageResource(R.drawable.ic_check_on);
            item.iconView.setVisibility(View.GONE);
        }
        // Mode 1 of ActionClickListener handles clicks on this item.
        view.setOnClickListener(new ActionClickListener(this, item, 1));

        float density = activity.getResources().getDisplayMetrics().density;
        int padding = Math.round(density * 5.0f);
        int height = Math.round(density * 40.0f);
        int width = Math.round(density * 524.0f);
        // Cell width for density 1 and 3 items per row: (524 - 5*2*3) / 3 = 164px, which is above
        // the 96px minimum. For 2 items per row it is (524 - 20) / 2 = 252px.
        int cellWidth = Math.max(Math.round(density * 96.0f), (width - padding * 2 * item.gravity) / item.gravity);

        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = cellWidth;
        params.height = height;
        params.rowSpec = GridLayout.spec(row);
        // The grid is split into 6 sub-columns, so 3 items per row take 2 sub-columns each and 2
        // items take 3. The columnSpec starts at extent * columnUnit.
        int columnUnit = Math.max(1, 6 / item.gravity);
        params.columnSpec = GridLayout.spec(item.extent * columnUnit, columnUnit * item.textSize);
        params.setMargins(padding, padding, padding, padding);
        gridLayout.addView(view, params);
        items.add(item);
        return column + 1;
    }

    /**
     * The bottom-width item (kind 1) exists only in layout mode 0. If the item list no longer
     * matches the stored mode, the grid is rebuilt; otherwise only the value texts are refreshed.
     */
    public final void syncLayoutMode() {
        if (gridLayout == null) {
            return;
        }
        int current = AppConfig.getInstance().getLayoutMode();
        // An out-of-range layout mode is treated as 0, the same way rebuildItems treats it.
        if (current < 0 || current > 2) {
            current = 0;
        }
        boolean bottom = current == 0;
        boolean visible = false;
        for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
            OptionItem item = (OptionItem) iterator.next();
            if (item.kind == 1) {
                visible = true;
                break;
            }
        }
        if (bottom != visible) {
            int savedFocus = focusIndex;
            rebuildItems();
            // Unlike refresh, this clamp never gives -1, so focus always lands on a valid
            // position.
            focusIndex = Math.max(0, Math.min(savedFocus, items.size() + 1));
            updateFocus(focusIndex);
        } else {
            updateValueTexts();
        }
    }

    /**
     * Calling setContentView replaces every view, so all view fields are looked up again here.
     * Because refresh also calls this method, each refresh resets savedSetting and
     * settingsChanged.
     */
    public final void initViews() {
        setContentView(R.layout.view_live_setting);
        itemsContainer = (LinearLayout) findViewById(R.id.main_menu_root);
        label1 = (TextView) findViewById(R.id.center_icon);
        label2 = (TextView) findViewById(R.id.bottom_tip);
        themePreview = findViewById(R.id.preview_margin);
        themeButton = (TextView) findViewById(R.id.et_sources);
        backgroundPreview = findViewById(R.id.call_timeout_minus);
        backgroundButton = (TextView) findViewById(R.id.call_timeout_plus);
        gridLayout = (GridLayout) findViewById(R.id.source_list);

        // ClickDispatcher3 mode 0 is wired to the theme button and mode 1 to the background
        // button.
        if (themeButton != null) {
            themeButton.setOnClickListener(new ClickDispatcher3(this, 0));
        }
        if (backgroundButton != null) {
            backgroundButton.setOnClickListener(new ClickDispatcher3(this, 1));
        }
        rebuildItems();
        updateSummary();
        // Keys are handled on the container and not on each cell; focus moves only through
        // focusIndex.
        itemsContainer.setOnKeyListener(this);
        savedSetting = AppConfig.getInstance().getUiScale();
        settingsChanged = false;
    }

    /**
     * Only ACTION_DOWN is handled. It returns false while a picker or value dialog is showing, so
     * that dialog gets the key.
     */
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            return false;
        }
        if (pickerDialog != null && pickerDialog.isShowing()) {
            return false;
        }

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                // ENTER opens the theme picker, the background picker, or the value dialog for the
                // focused item.
                if (focusIndex == 0) {
                    showThemePicker();
                } else if (focusIndex == 1) {
                    showBackgroundPicker();
                } else {
                    int itemIndex = toItemIndex(focusIndex);
                    if (itemIndex >= 0) {
                        showItemDialog(items.get(itemIndex));
                    }
                }
                return true;
            }
            // UP moves from grid item 0 (focusIndex 2) and from any row-0 item to the background
            // button; items on later rows use moveFocus.
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (focusIndex <= 0) {
                    return true;
                }
                if (focusIndex == 1) {
                    focusIndex = 0;
                    updateFocus(0);
                    return true;
                }
                if (focusIndex == 2) {
                    focusIndex = 1;
                    updateFocus(1);
                    return true;
                }
                int itemIndex = toItemIndex(focusIndex);
                if (itemIndex < 0 || items.get(itemIndex).offset > 0) {
                    moveFocus(KeyEvent.KEYCODE_DPAD_UP);
                    return true;
                }
                focusIndex = 1;
                updateFocus(1);
                return true;
            }
            // DOWN steps from the theme button to the background button, then to the first item
            // with column 0, and after that moves through the grid. On the last row moveFocus
            // finds no target, so focus stays where it is.
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (focusIndex < 1) {
                    focusIndex++;
                    updateFocus(focusIndex);
                    return true;
                }
                if (focusIndex == 1) {
                    if (!items.isEmpty()) {
                        focusIndex = 2;
                        focusColumn = 0;
                        updateFocus(focusIndex);
                    }
                    return true;
                }
                moveFocus(KeyEvent.KEYCODE_DPAD_DOWN);
                return true;
            }
            // On the color buttons, LEFT and RIGHT open the matching picker instead of moving
            // focus.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (focusIndex == 0) {
                    showThemePicker();
                    return true;
                }
                if (focusIndex == 1) {
                    showBackgroundPicker();
                    return true;
                }
                moveFocus(keyCode);
                return true;
            }
        }
        return false;
    }

    /**
     * Rows are filled three at a time. Row 0 holds UI scale and widths 0 to 1, row 1 widths 2 to
     * 4, and row 2 widths 5 to 7. Row 3 holds width 8, then bottom width in mode 0, then width 9.
     * Outside mode 0 row 3 has two items, each with gravity 2.
     */
    public final void rebuildItems() {
        items.clear();
        if (gridLayout == null) {
            return;
        }
        gridLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(activity);
        int current = AppConfig.getInstance().getLayoutMode();
        if (current < 0 || current > 2) {
            current = 0;
        }
        boolean showPanelWidth = current == 0;
        int row = 0;
        int column = 0;
        column = addItemView(inflater, new OptionItem(0, -1, "界面大小"), row, column, 3);
        if (column >= 3) {
            row++;
            column = 0;
        }
        for (int i = 0; i < 8; i++) {
            column = addItemView(inflater, new OptionItem(2, i, widthLabels[i]), row, column, 3);
            if (column >= 3) {
                row++;
                column = 0;
            }
        }
        // Moves to a new row when the last row was not full; with the current counts, row 2 ends
        // exactly full, so this never triggers.
        if (column != 0) {
            row++;
            column = 0;
        }
        column = addItemView(inflater, new OptionItem(2, 8, widthLabels[8]), row, column, showPanelWidth ? 3 : 2);
        if (showPanelWidth) {
            column = addItemView(inflater, new OptionItem(1, -1, "底部宽度"), row, column, 3);
        }
        column = addItemView(inflater, new OptionItem(2, 9, widthLabels[9]), row, column, showPanelWidth ? 3 : 2);
        updateValueTexts();
    }

    /**
     * Linear search by kind and code; null if no item matches.
     */
    public final OptionItem findItem(int kind, int code) {
        for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
            OptionItem item = (OptionItem) iterator.next();
            if (item.kind == kind && item.code == code) {
                return item;
            }
        }
        return null;
    }

    /**
     * The target is found by row (offset) and column (extent). LEFT and RIGHT stay in the same row
     * and stop at column 0 or at gravity. UP and DOWN use focusColumn, and moving up from row 0
     * goes to the background button.
     */
    public final void moveFocus(int direction) {
        int currentIndex = toItemIndex(focusIndex);
        if (currentIndex < 0 || currentIndex >= items.size()) {
            return;
        }
        OptionItem current = items.get(currentIndex);
        int targetRow = current.offset;
        int targetColumn = current.extent;
        int columnHint = Math.max(targetColumn, Math.min(focusColumn, targetColumn + current.textSize - 1));
        if (direction == KeyEvent.KEYCODE_DPAD_LEFT) {
            targetColumn = current.extent - 1;
            if (targetColumn < 0) {
                return;
            }
        } else if (direction == KeyEvent.KEYCODE_DPAD_RIGHT) {
            targetColumn = current.extent + current.textSize;
            if (targetColumn >= current.gravity) {
                return;
            }
        } else if (direction == KeyEvent.KEYCODE_DPAD_UP) {
            targetRow = current.offset - 1;
            if (targetRow < 0) {
                focusIndex = 1;
                updateFocus(1);
                return;
            }
            targetColumn = focusColumn;
        } else if (direction == KeyEvent.KEYCODE_DPAD_DOWN) {
            targetRow = current.offset + 1;
            targetColumn = focusColumn;
        } else {
            return;
        }

        int nextIndex = -1;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < items.size(); i++) {
            OptionItem item = items.get(i);
            // First looks for an item on the target row whose column range covers targetColumn.
            if (item.offset == targetRow && targetColumn >= item.extent && targetColumn < item.extent + item.textSize) {
                nextIndex = i;
                break;
            }
        }
        // 上下移动时若没有覆盖该列的项，取该行中心最接近的项
        if (nextIndex < 0 && (direction == KeyEvent.KEYCODE_DPAD_UP || direction == KeyEvent.KEYCODE_DPAD_DOWN)) {
            // Example outside mode 0: DOWN from row 2 column 2 finds no column-2 item on row 3.
            // Distances are |0-2| = 2 and |1-2| = 1, so column 1 is chosen. With textSize 1,
            // textSize/2 is 0.
            for (int i = 0; i < items.size(); i++) {
                OptionItem item = items.get(i);
                if (item.offset == targetRow) {
                    int distance = Math.abs(item.extent + item.textSize / 2 - targetColumn);
                    if (distance < bestDistance) {
                        bestDistance = distance;
                        nextIndex = i;
                    }
                }
            }
        }
        if (nextIndex < 0) {
            return;
        }
        OptionItem target = items.get(nextIndex);
        // Only horizontal moves reset the remembered column; vertical moves keep it so the column
        // is not lost on a shorter row.
        if (direction == KeyEvent.KEYCODE_DPAD_LEFT || direction == KeyEvent.KEYCODE_DPAD_RIGHT) {
            focusColumn = target.extent;
        }
        // Item index i becomes focus i + 2, because 0 and 1 are the color buttons.
        focusIndex = nextIndex + 2;
        updateFocus(focusIndex);
    }

    /**
     * StateListDrawable uses the first matching state, so pressed and focused come before the
     * empty state set, which is the default translucent white.
     */
    public final StateListDrawable createButtonBackground() {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, createRoundedDrawable(LivePlayActivity.accentColor));
        drawable.addState(new int[]{android.R.attr.state_focused}, createRoundedDrawable(LivePlayActivity.accentColor));
        drawable.addState(new int[]{}, createRoundedDrawable(0x32FFFFFF));
        return drawable;
    }

    public final void showItemDialog(OptionItem item) {
        if (item == null || activity == null) {
            return;
        }
        // An open value dialog is marked seekPending before it closes, so its close can be
        // told apart from a normal one.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.seekPending = true;
            confirmDialog.dismiss();
        }
        selectedItem = item;
        int value = getItemValue(item, AppConfig.getInstance());
        // Both listeners get the same item, so changes from the dialog are written to that item's
        // setting.
        confirmDialog = new PlayerSeekDialog(activity, item.label, value,
                new SettingsSeekListener(this, item), new SettingsSeekListener(this, item));
        confirmDialog.show();
    }

    /**
     * Turns a focus position into an item index: 0 and 1 give -1, and 2 gives item 0. Positions
     * past the list also give -1.
     */
    public final int toItemIndex(int focus) {
        if (focus < 2) {
            return -1;
        }
        int index = focus - 2;
        return index >= 0 && index < items.size() ? index : -1;
    }

    /**
     * Each subtitle shows the current value with the 档 suffix, for example 3 shows as 3档.
     */
    public final void updateValueTexts() {
        AppConfig config = AppConfig.getInstance();
        for (Object value : items) {
            OptionItem item = (OptionItem) value;
            if (item.subtitleView != null) {
                item.subtitleView.setText(formatLevel(getItemValue(item, config)));
            }
        }
    }

    /**
     * Shows the chosen theme and background names and their color swatches. Background index 23
     * shows the bg_android drawable instead of a color swatch.
     */
    public final void updateSummary() {
        int themeIndex = ChannelRepo.themeIndexOf(AppConfig.getInstance().getThemeColorIndex());
        int backgroundIndex = ChannelRepo.backgroundIndexOf(AppConfig.getInstance().getBackgroundColorIndex());
        if (themeButton != null) {
            themeButton.setText(ChannelRepo.themeOptions.get(ChannelRepo.themeIndexOf(themeIndex)).name);
        }
        if (backgroundButton != null) {
            backgroundButton.setText(ChannelRepo.backgroundOptions.get(ChannelRepo.backgroundIndexOf(backgroundIndex)).name);
        }
        applyRoundBackground(ChannelRepo.themeColorAt(activity, themeIndex), themePreview);
        if (backgroundIndex == 23) {
            if (backgroundPreview != null) {
                backgroundPreview.setBackgroundResource(R.drawable.bg_android);
            }
            return;
        }
        applyRoundBackground(ChannelRepo.backgroundColorAt(backgroundIndex), backgroundPreview);
    }
}
