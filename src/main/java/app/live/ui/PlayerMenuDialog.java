/*
 * Player menu dialog: a single-choice list of values (items) with the value AppConfig holds as
 * current checked, above name and URL inputs. Showing it posts DismissOrRefreshTask mode 1, which
 * clears the inputs (except on page type 3) and checks the current value; picking a row stores it
 * as the current value and posts mode 0, which closes the dialog.
 */
package app.live.ui;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.github.tvbox.osc.R;
import com.orhanobut.hawk.Hawk;

import java.util.List;

public final class PlayerMenuDialog extends ImmersiveDialog {
    /**
     * The page the dialog was opened for.
     */
    public static final class State {
        public int pageType;
    }

    public final State state = new State();
    public final List<String> items;
    public final ListView listView;
    public final EditText nameInput;
    public final EditText urlInput;

    public PlayerMenuDialog(Context context, int pageType, List<String> items) {
        super(context, R.style.live_msg_dialog_theme);
        this.state.pageType = pageType;
        this.items = items;
        setCanceledOnTouchOutside(true);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 24, 32, 24);
        listView = new ListView(context);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, items));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Hawk.put("playerMenuValue", items.get(position));
            listView.post(new DismissOrRefreshTask(this, 0));
        });
        root.addView(listView, new LinearLayout.LayoutParams(-1, -2));
        nameInput = new EditText(context);
        nameInput.setSingleLine(true);
        root.addView(nameInput, new LinearLayout.LayoutParams(-1, -2));
        urlInput = new EditText(context);
        urlInput.setSingleLine(true);
        root.addView(urlInput, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);
    }

    @Override
    public void show() {
        super.show();
        listView.post(new DismissOrRefreshTask(this, 1));
    }

    @Override
    public void dismiss() {
        InputWatchers.detachWatchers(nameInput, urlInput, null);
        super.dismiss();
    }
}
