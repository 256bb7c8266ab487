/*
 * Shows a small copy popup above an anchor view and copies the chosen text to the clipboard when
 * its copy button is tapped. showCopyPopup stores the text, computes screen offsets from the
 * anchor and shows the popup. onClick later reads that stored text, so a show must come before any
 * click.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipboardManager;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.moments.R;

public class CopyTextPopup extends BasePopupWindow implements View.OnClickListener {
    public TextView copyButton;
    public String selectedText;

    @Override
    public View createContentView() {
        return createPopupById(R.layout.popup_select_all);
    }

    @Override
    public Animation getEnterAnimation() {
        return null;
    }

    @Override
    public Animation getExitAnimation() {
        return null;
    }

    @Override
    public View getAnchorView() {
        return getPopupWindowView();
    }

    @Override
    public View getClickableView() {
        return findViewById(R.id.copy);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.copy) {
            try {
                // The stored text is trimmed before copying; a SecurityException skips the toast
                // and dismiss, so the popup stays open.
                final ClipboardManager clipboardManager = (ClipboardManager) Global.getAppShared().getApplication().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(selectedText.trim());
                ToastHelper.show("已复制");
                dismiss();
            } catch (SecurityException e) {
            }
        }
    }

    public CopyTextPopup(Activity context) {
        super(context, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        copyButton = (TextView) findViewById(R.id.copy);
        // The popup itself listens to the copy button, and onClick filters on its id.
        setViewClickListener(this, copyButton);
    }

    public void showCopyPopup(View anchor, String text, boolean showUpper) {
        selectedText = text;
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Holds the full anchor width; the next step halves the difference between the two widths.
        int anchorMiddle = anchor.getWidth();
        int x = location[0];
        // Centres the popup on the anchor. For an anchor 200 wide and a popup 100 wide, x moves
        // right by 50. A popup wider than the anchor moves x left.
        x += (anchorMiddle - getPopupViewWidth()) / 2;
        // The popup is always placed above the anchor
        int y = location[1];
        // For a popup 40 high and an anchor top at 500, y becomes 420.
        y -= getPopupViewHeight() * 2;

        setOffsetX(x);
        setOffsetY(y);
        super.showPopupWindow(anchor, false);
    }
}
