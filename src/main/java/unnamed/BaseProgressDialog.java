package unnamed;

import android.content.Context;

/**
 * The progress dialog shown while a request is sent: {@link CustomProgressDialog} under the name
 * its callers use.
 */
public class BaseProgressDialog extends CustomProgressDialog {

    public BaseProgressDialog(Context context) {
        super(context);
    }

    public void setProgressMessage(CharSequence message) {
        setMessage(message);
    }
}
