/*
 * Shows an array of menu strings as a list in a drop-down popup, reports the tapped string to a
 * listener and then closes. The constructor inflates the layout and wires the list; showAtAnchor
 * then sets focus, touch, background and size before placing the popup under the given view.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltabex.lxy.moments.R;

public class FeedActionPopup extends PopupWindow {

    public FeedActionPopup(Context context, String[] menu, final ItemSelectListener listener) {
        super(context);
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.layout_popup_feed_action, null, false);
        setContentView(popupView);

        ListView listView = (ListView) popupView.findViewById(R.id.menu_list);
        listView.setAdapter(new ArrayAdapter<String>(
                context, R.layout.layout_popup_feed_action_item, menu));
        // The row's text, not its position, is reported, so two equal menu strings cannot be told
        // apart; with a null listener a tap neither reports nor dismisses.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast needs the item layout's root view to be a TextView.
                String item = ((TextView) view).getText().toString();
                if (listener != null) {
                    listener.onItemSelected(item);
                    dismiss();
                }
            }
        });
    }

    public void showAtAnchor(View anchor) {
        setFocusable(true);
        setTouchable(true);
        // Gives the popup a background drawable, which older Android versions need before an
        // outside touch or Back dismisses it.
        setBackgroundDrawable(new BitmapDrawable());
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Shifts the popup left by DisplayUtils.dpToPx(80) from the anchor's centre; if that
        // returns 160, an anchor 200 px wide gives xoff -160 + 100 = -60. The vertical offset
        // lifts it 5 dp into the anchor.
        int xoff = DisplayUtils.dpToPx(-80.0F) + anchor.getWidth() / 2;
        showAsDropDown(anchor, xoff, DisplayUtils.dpToPx(-5.0F));
    }

    public interface ItemSelectListener {
        void onItemSelected(String item);
    }
}
