package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jaltabex.lxy.sp.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker of installed browsers. A browser is chosen in the list, then opened "just once" or
 * "always"; "always" remembers it (sp_browser_pkg / sp_browser_class) for later links.
 */
public class BrowserSelectDialog extends Dialog {

    public interface OnBrowserClickListener {
        void onAlwaysClick(BrowserInfo browserInfo);

        void onOnesClick(BrowserInfo browserInfo);
    }

    private final OnBrowserClickListener listener;
    private final List<BrowserInfo> browsers = new ArrayList<>();
    private final ArrayAdapter<CharSequence> adapter;
    private final ListView listView;
    private int selected = -1;

    public BrowserSelectDialog(Activity activity, OnBrowserClickListener listener) {
        super(activity);
        this.listener = listener;
        setTitle("选择浏览器");

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);

        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice);
        listView = new ListView(activity);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> selected = position);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button once = new Button(activity);
        once.setText("仅此一次");
        once.setOnClickListener(v -> choose(false));
        Button always = new Button(activity);
        always.setText("始终");
        always.setOnClickListener(v -> choose(true));
        buttons.addView(once, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(always, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        refreshBrowserList();
    }

    /** Reads the installed browsers again (one may have been installed or removed meanwhile). */
    public void refreshBrowserList() {
        browsers.clear();
        browsers.addAll(BrowserUtils.queryBrowsers(getContext()));
        adapter.clear();
        for (BrowserInfo info : browsers) {
            adapter.add(info.getLabel());
        }
        selected = browsers.isEmpty() ? -1 : 0;
        if (selected >= 0) {
            listView.setItemChecked(selected, true);
        }
    }

    private void choose(boolean always) {
        if (selected < 0 || selected >= browsers.size()) {
            return;
        }
        BrowserInfo info = browsers.get(selected);
        dismiss();
        if (listener == null) {
            return;
        }
        if (always) {
            SPUtil.INSTANCE.saveValue(SPUtil.SCENE.WEBVIEW, "sp_browser_pkg", info.getPackageName());
            SPUtil.INSTANCE.saveValue(SPUtil.SCENE.WEBVIEW, "sp_browser_class", info.getClassName());
            listener.onAlwaysClick(info);
        } else {
            listener.onOnesClick(info);
        }
    }
}
