/*
 * Runnable bound to a UserAgentDialog, with mode choosing the action. Mode 0 dismisses the dialog.
 * Any other mode resets the inputs, scrolls the list to the entry matching the active User-Agent
 * header, then applies the dialog layout.
 */
package app.live.ui;

import android.text.TextUtils;

import app.runtime.AppConfig;

import com.github.tvbox.osc.bean.AddressItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class UserAgentApplier implements Runnable {

    public final int mode;
    public final UserAgentDialog dialog;

    public UserAgentApplier(UserAgentDialog dialog, int i) {
        this.mode = i;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                    this.dialog.dismiss();
                    return;
            default:
                UserAgentDialog dialog = this.dialog;
                // The inputs are cleared unless the activity's viewMode is 2.
                if (dialog.activity.viewMode != 2) {
                    dialog.nameInput.setText("");
                    dialog.urlInput.setText("");
                }

                ArrayList items = dialog.addressItems;
                // A null or empty list scrolls to position 0.
                boolean isEmpty = items == null || items.isEmpty();
                int target = 0;
                if (!isEmpty) {
                    // 找到当前选中的UA
                    AppConfig config = AppConfig.getInstance();
                    Map all_headers_roadMap = new HashMap<String, String>();
                    // The header map is read under all_headers_hashmap, and its User-Agent value
                    // is compared with each item's live URL.
                    Map map = AppConfig.getValue(all_headers_roadMap, "all_headers_hashmap");
                    String activeAgent = map != null ? (String) map.get("User-Agent") : null;

                    // The first match wins. If no entry matches or no agent is set, matchIndex
                    // stays 0. For example, agent X with items [A, X, X] gives 1.
                    int matchIndex = 0;
                    if (!TextUtils.isEmpty(activeAgent)) {
                        int i = 0;
                        while (true) {
                            if (i >= items.size()) break;
                            AddressItem item = (AddressItem) items.get(i);
                            if (item != null && activeAgent.equals(item.getLiveUrl())) {
                                matchIndex = i;
                                break;
                            }
                            i++;
                        }
                    }
                    target = matchIndex;
                }

                // The scroll is issued before applyDialogLayout.
                dialog.addressList.setSelection(target);
                InputWatchers.applyDialogLayout(dialog);
        }
    }

}
