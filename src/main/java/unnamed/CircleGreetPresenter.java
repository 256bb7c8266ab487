/*
 * Resolves contact details for a circle greeting and sends the greeting, reporting the outcome to
 * an optional CircleGreetView. The view is attached with setGreetView and every callback checks it
 * for null, so a response arriving with no view set only drops the UI updates.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.database.bean.GroupInfoItem;
import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.imkit.circle.greet.CircleGreetView;
import com.jaltabex.lxy.volley.BaseResponse;
import com.jaltabex.lxy.volley.CommonCallback;

import java.util.HashMap;

public class CircleGreetPresenter {

    public GreetRequester greetRequester = new GreetRequester();
    public Context context;
    public CircleGreetView greetView;

    public CircleGreetPresenter(Context context) {
        this.context = context;
    }

    /**
     * Prefers the entry in contactMap, then the contact cache, and otherwise creates a blank
     * contact holding only uid, so it never returns null. When the map entry exists, a non-null
     * cached icon URL overwrites the map object's own. Example: the map holds uid with an old icon
     * and the cache has a new one, so the map's object is returned carrying the new icon.
     */
    public ContactInfoItem resolveContact(HashMap<String, ContactInfoItem> contactMap, GroupInfoItem groupInfoItem, String uid) {
        ContactInfoItem contact = null;
        if (contactMap != null) {
            contact = contactMap.get(uid);
        }
        ContactInfoItem cachedContact = Global.getAppManager().getContact().getContactFromCache(uid);
        if (contact == null) {
            if (cachedContact != null) {
                contact = cachedContact;
            } else {
                contact = new ContactInfoItem();
                contact.setUid(uid);
            }
        } else if (cachedContact != null && cachedContact.getIconURL() != null) {
            contact.setIconURL(cachedContact.getIconURL());
        }
        return contact;
    }


    public void sendGreet(String uid, String circleId, String message, String fromSource){
        greetRequester.sendGreet(uid, circleId, message, fromSource, new CommonCallback<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse baseResponse) {
                if (greetView != null) {
                    // Loading state is reset before either outcome so the view stops loading on
                    // success and failure alike.
                    greetView.onLoadingStatusReset();
                }
                if (baseResponse != null && baseResponse.getResultCode()==0) {
                    if (greetView != null) {
                        greetView.onGreetSuccess();
                        greetView.setGreetBtnClicked(true);
                    }
                } else {
                    if (greetView != null) {
                        // Falls back to the send_failed string when there is no response or its
                        // error message is empty.
                        String error = (baseResponse == null || TextUtils.isEmpty(baseResponse.getErrorMsg()))
                                ? getContext(CircleGreetPresenter.this).getString(R.string.send_failed) : baseResponse.getErrorMsg();
                        greetView.showErrorToast(error);
                        // Result code 5306 is the one failure that still marks the greet button as
                        // clicked.
                        if (baseResponse!=null && baseResponse.getResultCode() == 5306) {
                            greetView.setGreetBtnClicked(true);
                        }
                    }
                }
            }
        });
    }

    public void setGreetView(CircleGreetView greetView) {
        this.greetView = greetView;
    }

    public static Context getContext(CircleGreetPresenter presenter) {
        return presenter.context;
    }

    public static CircleGreetView getGreetView(CircleGreetPresenter presenter) {
        return presenter.greetView;
    }
}
