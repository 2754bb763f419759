/*
 * Lists the Node script paths (mode 0, first constructor) or the Python script paths (mode 1,
 * constructor with the byte argument) stored in AppConfig. Each row shows the file's name with a
 * running or stopped suffix and a coloured dot. Every bind attaches fresh listeners: an
 * ActionClickListener on the title, and ItemClickListener2 or ActionClickListener2 with types
 * 0, 1 and 2 on the other three views. The delete prompt opened by those listeners shares
 * pendingPath and dialog with this adapter, whose own onClick handles the prompt's confirm and
 * cancel buttons.
 */
package app.live.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import app.live.ui.ActionClickListener;
import app.live.ui.ImmersiveDialog;
import app.live.ui.InputWatchers;
import app.live.ui.ScriptListDialog;
import app.runtime.AppConfig;
import app.runtime.NodeRuntime;
import app.runtime.Python3Runtime;

import app.text.PathBuilder;
import util.ErrorMessages;

/**
 * 脚本文件列表适配器。
 * <p>
 * mode 0 列出 Node 脚本，mode 1 列出 Python 脚本；
 * 每行显示运行状态，并提供启动、处理与删除按钮。
 * </p>
 */
public final class FileListAdapter
extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Fixed by the constructor used; every switch here treats any value other than 0 as the Python
     * list.
     */
    public final int mode;
    public final ArrayList<String> items;
    public final ImmersiveDialog host;
    /**
     * Set when the delete prompt opens and cleared by either button, so at most one deletion waits
     * at a time.
     */
    public String pendingPath;
    public ImmersiveDialog dialog;

    public FileListAdapter(ScriptListDialog host) {
        this.mode = 0;
        this.items = new ArrayList();
        this.host = host;
        this.setHasStableIds(true);
    }

    /**
     * Replaces items with the current list from AppConfig and rebinds every row; the start, stop
     * and delete runnables call it when they finish.
     */
    public final void reload() {
        switch (this.mode) {
            case 0: {
                this.items.clear();
                AppConfig.getInstance().getClass();
                ArrayList<String> paths = AppConfig.getNodeScripts();
                this.items.addAll(paths);
                this.notifyDataSetChanged();
                return;
            }
            default: {
                this.items.clear();
                AppConfig.getInstance().getClass();
                ArrayList<String> paths = AppConfig.getPythonScripts();
                this.items.addAll(paths);
                this.notifyDataSetChanged();
                return;
            }
        }
    }

    public final int getItemCount() {
        return this.items.size();
    }

    public final long getItemId(int position) {
        if (position >= 0 && position < this.items.size()) {
            // Ids come from path hash codes so rows keep their identity across reloads; equal
            // paths, or paths with equal hashes, share an id.
            return this.items.get(position).hashCode();
        }
        // Out-of-range positions fall back to the position itself.
        return position;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.mode) {
            case 0: {
                FileViewHolder h = (FileViewHolder)holder;
                // The holder's layout position is used when known (not -1); the range check then
                // skips binding a row that is no longer in items.
                int pos = h.getLayoutPosition();
                if (pos >= 0) {
                    position = pos;
                }
                if (position < 0 || position >= this.items.size()) return;
                String path = this.items.get(position);
                boolean running = NodeRuntime.isRunning(path);
                String name = new File(path).getName();
                // For example, the path /x/a.js is shown as a.js followed by the running or
                // stopped suffix.
                String statusSuffix = running ? " · 运行中" : " · 已停止";
                String displayName = PathBuilder.start(name).append(statusSuffix).toString();
                h.titleView.setText(displayName);

                GradientDrawable bg = new GradientDrawable();
                // Shape 1 is GradientDrawable's oval; its colour is one of two fixed values chosen
                // by the run state.
                bg.setShape(1);
                bg.setColor(running ? -11751600 : -7829368);
                h.itemRoot.setBackground(bg);

                // Listeners are recreated on every bind so each one captures the current path and
                // name.
                h.titleView.setOnClickListener(new ActionClickListener(this, path, 12));
                h.subtitleView.setOnClickListener(new ItemClickListener2(this, path, name, 0));
                h.extraView.setOnClickListener(new ItemClickListener2(this, path, name, 1));
                h.actionView.setOnClickListener(new ItemClickListener2(this, path, name, 2));

                InputWatchers.setupItemNavigation(h.itemView, position, this.items.size(), -1);
                return;
            }
            default: {
                FileViewHolder h = (FileViewHolder)holder;
                int pos = h.getLayoutPosition();
                if (pos >= 0) {
                    position = pos;
                }
                if (position < 0 || position >= this.items.size()) return;
                String path = this.items.get(position);
                // Run state here comes from Python3Runtime rather than NodeRuntime, and the
                // listeners below are the Python variants.
                boolean running = Python3Runtime.isScriptRunning(path);
                String name = new File(path).getName();
                String statusSuffix = running ? " · 运行中" : " · 已停止";
                String displayName = PathBuilder.start(name).append(statusSuffix).toString();
                h.titleView.setText(displayName);

                GradientDrawable bg = new GradientDrawable();
                bg.setShape(1);
                bg.setColor(running ? -11751600 : -7829368);
                h.itemRoot.setBackground(bg);

                h.titleView.setOnClickListener(new ActionClickListener(this, path, 13));
                h.subtitleView.setOnClickListener(new ActionClickListener2(this, path, name, 0));
                h.extraView.setOnClickListener(new ActionClickListener2(this, path, name, 1));
                h.actionView.setOnClickListener(new ActionClickListener2(this, path, name, 2));

                InputWatchers.setupItemNavigation(h.itemView, position, this.items.size(), -1);
                return;
            }
        }
    }

    /**
     * The layout and holder class follow mode, so the cast in onBindViewHolder must see the same
     * mode.
     */
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (this.mode) {
            case 0: {
                View v = ErrorMessages.inflate(parent, 2131624070, parent, false);
                return new FileViewHolder(v);
            }
            default: {
                View v = ErrorMessages.inflate(parent, 2131624075, parent, false);
                return new FileViewHolder(v);
            }
        }
    }

    public final void onClick(View view) {
        int id = view.getId();
        // Confirm reads and clears pendingPath before dismissing, so a second press finds null and
        // starts nothing.
        if (id == 2131428146) {
            String path = this.pendingPath;
            this.pendingPath = null;
            if (this.dialog != null) {
                this.dialog.dismiss();
            }
            if (path != null) {
                if (this.mode == 0) {
                    // Mode picks DeferredAction or ActionRunnable; type 0 stops the script
                    // before removing it.
                    kotlin.collections.BackgroundExecutors.execute(new DeferredAction(this, path, 0));
                } else {
                    kotlin.collections.BackgroundExecutors.execute(new ActionRunnable(this, path, 0));
                }
            }
        } else if (id == 2131427610) {
            this.pendingPath = null;
            if (this.dialog != null) {
                this.dialog.dismiss();
            }
        }
    }

    /**
     * The byte only selects this overload; its value is ignored and mode is always 1.
     */
    public FileListAdapter(ScriptListDialog host, byte variant) {
        this.mode = 1;
        this.items = new ArrayList();
        this.host = host;
        this.setHasStableIds(true);
    }
}
