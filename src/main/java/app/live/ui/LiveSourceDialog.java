/*
 * Dialog for live source addresses, with name and URL inputs, an address list fed by sourceAdapter
 * and an auto-play toggle. Before opening, show marks page state 5 on the activity, ensures the
 * app directories, refreshes the adapter, queues a LogRefreshTask (kind 3) for when the activity
 * is visible, and syncs the auto-play label. While it is showing, bus events accepted for page 5
 * fill or clear the inputs or click the parent view. Dismissing hands the inputs and list to
 * InputWatchers.releaseInputFocus. show dereferences activity and sourceAdapter, so both must be set
 * before it is called.
 */
package app.live.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.event.MessageEvent;
import app.live.adapter.SourceAddressAdapter;
import app.log.DebugState;
import app.runtime.AppConfig;
import app.runtime.AppPaths;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播源地址对话框
 *
 * 包含名称与地址输入框、地址列表以及自动播放开关。
 */
public final class LiveSourceDialog extends ImmersiveDialog {

    // ==================== 成员变量 ====================

    public LivePlayActivity activity;
    public ArrayList addressItems;

    public EditText nameInput;
    public EditText urlInput;
    public TextView autoPlayButton;

    public CustomRecyclerView addressList;
    public SourceAddressAdapter sourceAdapter;

    // ==================== 初始化 ====================

    public LiveSourceDialog(LivePlayActivity activity) {
        super(activity, R.style.TV_DIALOG_THEME);
        this.activity = activity;
        setContentView(R.layout.dialog_live_source);
        setCanceledOnTouchOutside(true);
        nameInput = findViewById(R.id.etContent);
        urlInput = findViewById(R.id.etUrl);
        autoPlayButton = findViewById(R.id.btn_auto_play);
        addressList = findViewById(R.id.mGridView);
        addressItems = AppConfig.getAddressList();
        sourceAdapter = new SourceAddressAdapter();
        sourceAdapter.items = addressItems;
        sourceAdapter.activity = activity;
        addressList.setAdapter(sourceAdapter);
        autoPlayButton.setOnClickListener(new AddressSaveClickListener(this, 0));
        autoPlayButton.setOnFocusChangeListener(new FocusListener(this, 2));
        // The save button is the view that a remote save event (type 23) clicks.
        findViewById(R.id.parent).setOnClickListener(new AddressSaveClickListener(this, 1));
        findViewById(R.id.btn_clear_form).setOnClickListener(new AddressSaveClickListener(this, 2));
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    // ==================== 资源清理 ====================

    /**
     * 清理资源
     */
    @Override
    public final void dismiss() {
        // The name input, URL input and address list are released through InputWatchers before the
        // dialog itself is dismissed.
        EditText urlInput2 = urlInput;
        CustomRecyclerView addressList2 = addressList;
        InputWatchers.releaseInputFocus(nameInput, urlInput2, addressList2);
        EventBus.getDefault().unregister(this);
        super.dismiss();
    }

    // ==================== 列表滚动 ====================

    /**
     * 滚动到当前选中的地址
     */
    public final void scrollToCurrentAddress() {
        // index holds the result of the name search and index2 the final position; -1 means not
        // found and suppresses scrolling.
        int index = -1;
        int index2 = -1;

        // 先尝试通过对象查找
        SourceAddressAdapter sourceAddressAdapter = sourceAdapter;
        // The first lookup uses indexOf, so it finds the selected item by equals among the
        // adapter's items; a null items list counts as not found.
        AddressItem addressItem = sourceAddressAdapter.getSelected();

        if (addressItem != null) {
            ArrayList list = sourceAddressAdapter.items;
            int indexOf = list != null ? list.indexOf(addressItem) : -1;
            index2 = indexOf;
        }
        // This fallback runs when nothing is selected or the selection is not in the list. It
        // matches by live URL name and takes the first entry with an equal name. For example, with
        // items A, B, C and a selection that indexOf misses but that shares B's name, index ends
        // at 1.
        if (index2 < 0) {
            // 通过 URL 名称匹配
            AddressItem addressItem2 = sourceAddressAdapter.getSelected();
            String liveUrlName = addressItem2 != null ? addressItem2.getLiveUrlName() : null;

            // A null or empty name skips the search, so index stays -1 and no scroll happens.
            if (!TextUtils.isEmpty(liveUrlName)) {
                if (sourceAddressAdapter.items != null) {
                    for (int i = 0; i < sourceAddressAdapter.items.size(); i++) {
                        AddressItem addressItem3 = (AddressItem) sourceAddressAdapter.items.get(i);
                        boolean matches = addressItem3 != null && liveUrlName.equals(addressItem3.getLiveUrlName());
                        if (matches) {
                            index = i;
                            break;
                        }
                    }
                }
            }
            index2 = index;
        }

        // 滚动到找到的位置
        if (index2 >= 0 && addressList != null) {
            addressList.h0(index2);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MessageEvent event) {
        // Events are acted on only when DebugState.shouldHandle accepts them for page id 5, the same id
        // that show sets, together with this activity and the showing state.
        boolean validEvent = DebugState.shouldHandle(event, 5, activity, isShowing());
        if (validEvent) {
            // Types 1 and 2 carry a String payload, which is written into the name and URL inputs;
            // a payload of another type fails the cast.
            if (event.type == 1) nameInput.setText((String) event.payload);
            if (event.type == 2) urlInput.setText((String) event.payload);
            // Type 22 clears both inputs and resets the adapter's needsRefresh flag.
            if (event.type == 22) {
                nameInput.setText("");
                urlInput.setText("");
                sourceAdapter.needsRefresh = false;
            }
            if (event.type == 23) {
                // Type 23 clicks the view with id parent, if the layout has one.
                View parent = findViewById(R.id.parent);
                boolean hasFocus = parent != null;
                if (hasFocus) {
                    parent.performClick();
                }
            }
        }
    }

    /**
     * 更新自动播放按钮状态
     */
    public final void updateAutoPlayButton() {
        TextView autoPlayBtn = autoPlayButton;
        if (autoPlayBtn == null) {
            return;
        }
        boolean enabled = AppConfig.getInstance().isPushAutoPlay();

        String text = enabled ? "√ 自动播放" : "自动播放";
        autoPlayBtn.setText(text);
        autoPlayBtn.setBackgroundResource(R.drawable.bg_list_item_selector);

        // A focused button always gets white text. Unfocused, it shows the accent color when
        // enabled and white when disabled.
        if (autoPlayBtn.hasFocus()) {
            autoPlayBtn.setTextColor(0xFFFFFFFF);
            return;
        }

        int color = enabled ? LivePlayActivity.accentColor : 0xFFFFFFFF;
        autoPlayBtn.setTextColor(color);
    }

    // ==================== 对话框生命周期 ====================

    @Override
    public final void show() {
        // The page state is set before anything else. The adapter is refreshed and the runnable
        // queued before super.show, and the label is updated before the dialog appears.
        LivePlayActivity activity = this.activity;
        InputWatchers.setPageState(activity, 5);
        AppPaths.refresh();

        sourceAdapter.notifyDataSetChanged();

        activity.runWhenVisible(new LogRefreshTask(this, 3));
        updateAutoPlayButton();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.show();
    }
}
