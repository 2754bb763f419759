/*
 * Dialog that manages the User-Agent list used for live requests, with name and URL inputs and a
 * list backed by UserAgentAdapter. addUserAgent appends an entry, notifies the adapter, saves the
 * list and scrolls to the new row; a click on a row applies its agent (pickUserAgent). While
 * showing, the dialog reacts to bus events gated on page id 2, which show sets on the activity
 * before opening. Dismissing releases the inputs and the list.
 */
package app.live.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.event.MessageEvent;
import app.live.adapter.UserAgentAdapter;
import app.log.DebugState;
import app.runtime.AppConfig;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户代理（User-Agent）管理对话框
 *
 * 管理直播源请求时使用的 User-Agent 配置列表
 */
public final class UserAgentDialog extends ImmersiveDialog {

    public LivePlayActivity activity;
    public ArrayList addressItems;

    public EditText nameInput;
    public EditText urlInput;
    public CustomRecyclerView addressList;
    public UserAgentAdapter userAgentAdapter;

    public UserAgentDialog(LivePlayActivity activity) {
        super(activity, R.style.TV_DIALOG_THEME);
        this.activity = activity;
        setContentView(R.layout.dialog_user_agent);
        setCanceledOnTouchOutside(true);
        nameInput = findViewById(R.id.etContent);
        urlInput = findViewById(R.id.etUrl);
        addressList = findViewById(R.id.mGridView);
        addressItems = AppConfig.getValue(new ArrayList<AddressItem>(), "live_ua_list");
        userAgentAdapter = new UserAgentAdapter();
        userAgentAdapter.items = addressItems;
        userAgentAdapter.activity = activity;
        addressList.setAdapter(userAgentAdapter);
        addressList.setOnItemListener((list, position) -> pickUserAgent(position));
        // The save button is the view that a remote save event (type 23) clicks.
        findViewById(R.id.parent).setOnClickListener(new ActionClickListener(this, activity, 5));
        findViewById(R.id.btn_clear_form).setOnClickListener(new ClickDispatcher2(this, 3));
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 清理资源
     */
    @Override
    public final void dismiss() {
        EditText urlInput2 = urlInput;
        CustomRecyclerView addressList2 = addressList;
        InputWatchers.releaseInputFocus(nameInput, urlInput2, addressList2);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.dismiss();
    }

    /**
     * 添加用户代理项
     *
     * @param item 要添加的用户代理项
     */
    public final void addUserAgent(AddressItem item) {
        ArrayList list = addressItems;
        // addressItems must already be set. If an equal item is already in the list, indexOf
        // returns the earlier position, so the notifications and the scroll use that index instead
        // of the last one.
        list.add(item);
        int indexOf = list.indexOf(item);
        UserAgentAdapter sourceAdapter2 = userAgentAdapter;
        // The insert is followed by a change notice for the same row.
        sourceAdapter2.notifyItemInserted(indexOf);
        sourceAdapter2.notifyItemChanged(list.indexOf(item));
        sourceAdapter2.needsRefresh = false;
        // 保存列表
        AppConfig.getInstance();
        // The whole list is saved under live_ua_list after every addition. getInstance's result is
        // unused, since saveList is called statically.
        AppConfig.save(list, "live_ua_list");

        // The list scrolls to the added row after saving.
        addressList.h0(list.indexOf(item));
    }

    /**
     * A picked row's agent is applied to the live requests at once, and the row opens in the
     * inputs for editing; saving that edit applies the changed agent too (needsRefresh).
     */
    public final void pickUserAgent(int position) {
        AddressItem item = (AddressItem) addressItems.get(position);
        nameInput.setText(item.getLiveUrlName());
        urlInput.setText(item.getLiveUrl());
        userAgentAdapter.liveUrlIndex = true;
        userAgentAdapter.RevokePlus = item;
        userAgentAdapter.needsRefresh = true;
        TipDialog.applyHeaders(ConcatUtils.concat3("{\"User-Agent\": \"", item.getLiveUrl(), "\"}"), activity);
        userAgentAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MessageEvent event) {
        // Same gating as the source dialog, but for page id 2.
        boolean validEvent = DebugState.shouldHandle(event, 2, activity, isShowing());
        if (validEvent) {
            if (event.type == 1) nameInput.setText((String) event.payload);
            if (event.type == 2) urlInput.setText((String) event.payload);
            if (event.type == 22) {
                nameInput.setText("");
                urlInput.setText("");
                userAgentAdapter.needsRefresh = false;
            }
            if (event.type == 23) {
                View parent = findViewById(R.id.parent);
                boolean hasFocus = parent != null;
                if (hasFocus) {
                    parent.performClick();
                }
            }
        }
    }

    @Override
    public final void show() {
        // Page state 2 is set before super.show, so it matches the id that refresh checks.
        InputWatchers.setPageState(activity, 2);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.show();
        addressList.post(new UserAgentApplier(this, 1));
    }
}
