/*
 * Dialog for keeping a persisted list of script paths, in one of three modes fixed by the
 * constructor. Mode 0 edits the list behind getNodeScripts/setNodeScripts, mode 1 edits the list
 * behind getPythonScripts/setPythonScripts, and mode 2 is a bare dialog built from a theme id. In
 * modes 0 and 1 the constructor inflates the layout, wires the input and the add, clear and browse
 * buttons to onClick, attaches a FileListAdapter and sizes the list. onClick validates the typed
 * path, appends it to the stored list through AppConfig, reloads the adapter, resizes the list and
 * asks the owning RuntimeEnvDialog, reached through source, to refresh its UI.
 */
package app.live.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import app.live.adapter.FileListAdapter;
import app.runtime.AppConfig;
import app.runtime.ToastUtils;
import app.ui.overlay.GridSpacingItemDecoration;

import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

import java.util.ArrayList;

public final class ScriptListDialog extends ImmersiveDialog implements View.OnClickListener {
    /**
     * Holds the ValueHolder (mode 0) or Resource (mode 1) given to the constructor, and is null in
     * mode 2; onClick casts it back by mode and reads its value as the RuntimeEnvDialog to notify.
     */
    public Object source;
    /**
     * Always a FileListAdapter when set and null in mode 2; it is typed as Object, so every use
     * casts it, and the reload calls check for null first.
     */
    public Object listAdapter;
    public CustomRecyclerView recyclerView;
    /**
     * Holds the EditText found in the layout, or null if the layout lacks it; onClick casts it to
     * EditText before reading the text.
     */
    public KeyEvent.Callback editText;
    /**
     * Set once by whichever constructor is used, and every overridden method switches on it.
     */
    public final int mode;

    public ScriptListDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mode = 2;
    }

    // Fixed list height: five rows of 37dp with four 6dp gaps
    public void updateListHeight() {
        // recyclerView is never assigned in mode 2, so there nothing is sized or posted.
        if (recyclerView == null) return;
        float density = getContext().getResources().getDisplayMetrics().density;
        int row = Math.round(37.0f * density);
        int margin = Math.round(density * 6.0f);
        // At density 2.0: row = 74 px, margin = 12 px, so h = 4*12 + 5*74 = 418 px.
        int h = Math.max(0, 4) * margin + row * 5;
        final CustomRecyclerView rv = recyclerView;
        if (rv != null && h > 0) {
            rv.setMaxHeight(0);
            ViewGroup.LayoutParams lp = rv.getLayoutParams();
            // The layout params are replaced only when the height differs, so a repeat call at the
            // same density requests no new layout.
            if (lp != null && lp.height != h) { lp.height = h; rv.setLayoutParams(lp); }
        }
        // ListHeightAdjuster runs on a later turn of the UI thread, after this call returns; show
        // posts the same class with argument 0.
        recyclerView.post(new ListHeightAdjuster(this, 1));
    }

    // Fixed list height: five rows of 37dp with four 6dp gaps
    public void updateListHeightAlt() {
        if (recyclerView == null) return;
        float density = getContext().getResources().getDisplayMetrics().density;
        int row = Math.round(37.0f * density);
        int margin = Math.round(density * 6.0f);
        int h = Math.max(0, 4) * margin + row * 5;
        final CustomRecyclerView rv = recyclerView;
        if (rv != null && h > 0) {
            rv.setMaxHeight(0);
            ViewGroup.LayoutParams lp = rv.getLayoutParams();
            if (lp != null && lp.height != h) { lp.height = h; rv.setLayoutParams(lp); }
        }
        recyclerView.post(new LayoutAdjustTask(this, 1));
    }

    /**
     * Queues r on the decor view so it runs on the UI thread after pending work; with no window or
     * decor view, r runs at once on the calling thread. All modes take the same path.
     */
    public void postToWindow(Runnable r) {
        switch (this.mode) {
            case 0:
                View v = null;
                if (getWindow() != null) {
                    v = getWindow().getDecorView();
                }
                if (v != null) {
                    v.post(r);
                    return;
                } else {
                    r.run();
                    return;
                }
            default:
                View v2 = null;
                if (getWindow() != null) {
                    v2 = getWindow().getDecorView();
                }
                if (v2 != null) {
                    v2.post(r);
                    return;
                } else {
                    r.run();
                    return;
                }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Modes 0 and 1 set the window dim amount to 0.55 on the 0 to 1 scale after base setup;
        // mode 2 keeps the base behaviour. Nothing changes when there is no window.
        switch (this.mode) {
            case 0:
                super.onCreate(savedInstanceState);
                Window w = getWindow();
                if (w != null) {
                    WindowManager.LayoutParams lp = w.getAttributes();
                    lp.dimAmount = 0.55f;
                    w.setAttributes(lp);
                    return;
                }
                return;
            case 1:
                super.onCreate(savedInstanceState);
                Window w2 = getWindow();
                if (w2 != null) {
                    WindowManager.LayoutParams lp2 = w2.getAttributes();
                    lp2.dimAmount = 0.55f;
                    w2.setAttributes(lp2);
                    return;
                }
                return;
            default:
                super.onCreate(savedInstanceState);
                return;
        }
    }

    @Override
    public final void show() {
        switch (this.mode) {
            case 0:
                // The adapter is reloaded before super.show, so the items are refreshed before the
                // dialog appears. The height task is posted after show, so it runs only once show
                // has returned.
                if (listAdapter != null) { ((FileListAdapter) listAdapter).reload(); }
                super.show();
                if (recyclerView != null) { recyclerView.post(new ListHeightAdjuster(this, 0)); }
                return;
            case 1:
                if (listAdapter != null) { ((FileListAdapter) listAdapter).reload(); }
                super.show();
                if (recyclerView != null) { recyclerView.post(new LayoutAdjustTask(this, 0)); }
                return;
            default:
                super.show();
                // Mode 2 has no adapter or height task; it only passes recyclerView and the value
                // 0 to InputWatchers.applyVisibility.
                InputWatchers.applyVisibility(recyclerView, 0);
                return;
        }
    }

    /**
     * Mode 0 constructor. rdh is kept in source so that onClick can reach the owning
     * RuntimeEnvDialog.
     */
    public ScriptListDialog(Context context, ValueHolder rdh) {
        super(context, 2131951783);
        this.mode = 0;
        this.source = rdh;
        setContentView(2131624002);
        setCanceledOnTouchOutside(true);
        CustomRecyclerView rv = findViewById(2131428259);
        recyclerView = rv;
        EditText input = findViewById(2131427751);
        editText = input;
        // The input is optional: each setup step on it checks for null, and setupViews and the
        // prefill below may also receive null.
        if (input != null) {
            input.setInputType(InputType.TYPE_CLASS_TEXT);
            // Single-line text with a Done action, which is handled by an EditorActionListener
            // given code 4.
            input.setImeOptions(EditorInfo.IME_ACTION_DONE);
            input.setOnEditorActionListener(new EditorActionListener(this, 4));
        }
        View btnAdd      = findViewById(2131427533);
        View btnClear    = findViewById(2131427534);
        View btnBrowse   = findViewById(2131427536);
        if (btnAdd      != null) btnAdd.setOnClickListener(this);
        if (btnClear    != null) btnClear.setOnClickListener(this);
        if (btnBrowse   != null) btnBrowse.setOnClickListener(this);
        // rv is used without a null check from here on, so the layout must contain the list view.
        rv.addItemDecoration(new GridSpacingItemDecoration(getContext().getResources().getDisplayMetrics()));
        InputWatchers.configureFocus(rv, false, input, btnAdd, btnClear, btnBrowse);
        FileListAdapter adapter = new FileListAdapter(this);
        listAdapter = adapter;
        rv.setAdapter(adapter);
        // The adapter loads at once; updateListHeight then applies the fixed five-row height and
        // posts its follow-up adjustment.
        adapter.reload();
        updateListHeight();
        AppConfig y = AppConfig.getInstance();
        y.getClass();
        ArrayList<String> list = AppConfig.getNodeScripts();
        // An empty stored list leaves the input blank; otherwise the input is prefilled with text
        // derived from that list.
        if (input != null && !list.isEmpty()) {
            input.setText((CharSequence) androidx.activity.result.ResultUtils.getFromEnd(1, list));
        }
    }

    /**
     * Mode 1 constructor with the same wiring as mode 0, except for its own layout, view ids,
     * editor-listener code 6, a FileListAdapter built with the byte argument, updateListHeightAlt
     * and the list from getPythonScripts.
     */
    public ScriptListDialog(Context context, Resource rdh) {
        super(context, 2131951783);
        this.mode = 1;
        this.source = rdh;
        setContentView(2131624010);
        setCanceledOnTouchOutside(true);
        CustomRecyclerView rvP = findViewById(2131428260);
        recyclerView = rvP;
        EditText inputP = findViewById(2131427757);
        editText = inputP;
        if (inputP != null) {
            inputP.setInputType(InputType.TYPE_CLASS_TEXT);
            inputP.setImeOptions(EditorInfo.IME_ACTION_DONE);
            inputP.setOnEditorActionListener(new EditorActionListener(this, 6));
        }
        View btnAddP    = findViewById(2131427571);
        View btnClearP  = findViewById(2131427572);
        View btnBrowseP = findViewById(2131427574);
        if (btnAddP    != null) btnAddP.setOnClickListener(this);
        if (btnClearP  != null) btnClearP.setOnClickListener(this);
        if (btnBrowseP != null) btnBrowseP.setOnClickListener(this);
        rvP.addItemDecoration(new GridSpacingItemDecoration(getContext().getResources().getDisplayMetrics()));
        InputWatchers.configureFocus(rvP, false, inputP, btnAddP, btnClearP, btnBrowseP);
        FileListAdapter adP = new FileListAdapter(this, (byte) 0);
        listAdapter = adP;
        rvP.setAdapter(adP);
        adP.reload();
        updateListHeightAlt();
        AppConfig yP = AppConfig.getInstance();
        yP.getClass();
        ArrayList<String> listP = AppConfig.getPythonScripts();
        if (inputP != null && !listP.isEmpty()) {
            inputP.setText((CharSequence) androidx.activity.result.ResultUtils.getFromEnd(1, listP));
        }
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                final int id = v.getId();
                EditText input = (EditText) this.editText;
                ValueHolder rdh = (ValueHolder) this.source;
                // Add button. An empty path, or one already in the stored list, is rejected with a
                // toast. The duplicate test is an exact string match, so the same file written
                // differently counts as new.
                if (id == 2131427533) {
                    if (input != null) {
                        String content = (input.getText() != null) ? ConcatUtils.readEditText(input) : "";
                        String path = content.startsWith("file://") ? content.substring(7) : content;
                        if (TextUtils.isEmpty(path)) {
                            ToastUtils.show(2, "请先填写或选择脚本路径");
                        } else {
                            AppConfig y = AppConfig.getInstance();
                            y.getClass();
                            ArrayList<String> list = AppConfig.getNodeScripts();
                            if (list.contains(path)) {
                                ToastUtils.show(2, "列表已有该脚本");
                            } else {
                                // The list is saved with setNodeScripts before the adapter reload,
                                // the resize and refreshNodeUi, so all three run after the stored
                                // list already holds the new path.
                                list.add(path);
                                AppConfig y2 = AppConfig.getInstance();
                                y2.getClass();
                                AppConfig.setNodeScripts(list);
                                FileListAdapter adapter = (FileListAdapter) this.listAdapter;
                                if (adapter != null) { adapter.reload(); }
                                updateListHeight();
                                if (rdh != null) { ((RuntimeEnvDialog) rdh.value).refreshNodeUi(); }
                                ToastUtils.show(0, "已增加脚本");
                            }
                        }
                    }
                } else if (id == 2131427534) {
                    // Clear only empties the input; stored entries are untouched, as the toast
                    // tells the user.
                    if (input != null) { input.setText(""); }
                    ToastUtils.show(2, "已清空输入框（列表项请点「删除」）");
                } else if (id == 2131427536) {
                    // Browse passes request code 1015 to the owner's file picker and does nothing
                    // when there is no owner.
                    if (rdh != null) { ((RuntimeEnvDialog) rdh.value).openFilePickerForNode(1015); }
                }
                return;
            case 1:
                final int id2 = v.getId();
                EditText inputP = (EditText) this.editText;
                Resource rdhP = (Resource) this.source;
                // Mode 1 repeats the mode 0 flow using getPythonScripts/setPythonScripts,
                // updateListHeightAlt and refreshPythonUi; its browse button passes request code
                // 1009.
                if (id2 == 2131427571) {
                    if (inputP != null) {
                        String contentP = (inputP.getText() != null) ? ConcatUtils.readEditText(inputP) : "";
                        String pathP = contentP.startsWith("file://") ? contentP.substring(7) : contentP;
                        if (TextUtils.isEmpty(pathP)) {
                            ToastUtils.show(2, "请先填写或选择脚本路径");
                        } else {
                            AppConfig yP = AppConfig.getInstance();
                            yP.getClass();
                            ArrayList<String> listP = AppConfig.getPythonScripts();
                            if (listP.contains(pathP)) {
                                ToastUtils.show(2, "列表已有该脚本");
                            } else {
                                listP.add(pathP);
                                AppConfig y2P = AppConfig.getInstance();
                                y2P.getClass();
                                AppConfig.setPythonScripts(listP);
                                FileListAdapter adP = (FileListAdapter) this.listAdapter;
                                if (adP != null) { adP.reload(); }
                                updateListHeightAlt();
                                if (rdhP != null) { ((RuntimeEnvDialog) rdhP.value).refreshPythonUi(); }
                                ToastUtils.show(0, "已增加脚本");
                            }
                        }
                    }
                } else if (id2 == 2131427572) {
                    if (inputP != null) { inputP.setText(""); }
                    ToastUtils.show(2, "已清空输入框（列表项请点「删除」）");
                } else if (id2 == 2131427574) {
                    if (rdhP != null) { ((RuntimeEnvDialog) rdhP.value).openFilePickerForPython(1009); }
                }
                return;
            default:
                int id3 = v.getId();
                // Mode 2 reacts to one view id only, handing a SubscribeRunnable to BackgroundExecutors.execute, and
                // ignores all other clicks.
                if (id3 == com.github.tvbox.osc.R.id.tvFastSixth) {
                    kotlin.collections.BackgroundExecutors.execute(new SubscribeRunnable(this, 0));
                    return;
                }
                return;
        }
    }

}
