/*
 * Keeps two contact alerts, an apply alert and a passive alert, each cached in a field and
 * persisted as JSON under its own key in the contact scene of SPUtil. saveAlert parses incoming
 * pull-message extensions, stores them and notifies the app status. The getters load lazily from
 * storage while the field is null. getValidAlert hands an alert out only when the network is
 * available and the alert is enabled. Clearing writes an empty string and puts an empty entity in
 * the field, so later getters return that entity instead of reloading.
 */
package unnamed;

import android.text.TextUtils;

import com.jaltabex.lxy.contact.bean.ContactAlertEntity;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.sp.SPUtil;
import com.jaltabex.tk.kernel.jvm.Json;

import im.youni.iccs.iprotobuf.domain.MessageProto;

public class ContactAlertManager {
    public static final String TAG = "iz1";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    public static volatile ContactAlertManager instance;
    public ContactAlertEntity applyAlert;
    public ContactAlertEntity passiveAlert;

    public static ContactAlertManager getInstance() {
        if (instance == null) {
            synchronized (ContactAlertManager.class) {
                if (instance == null) {
                    instance = new ContactAlertManager();
                }
            }
        }
        return instance;
    }

    public void clearApplyAlert() {
        SPUtil.INSTANCE.saveValue(SPUtil.SCENE.CONTACT, "key_contact_alert_content_apply", "");
        this.applyAlert = new ContactAlertEntity();
        LogUtil.info(TAG, "clearContactAlert");
    }

    public void clearPassiveAlert() {
        SPUtil.INSTANCE.saveValue(SPUtil.SCENE.CONTACT, "key_contact_alert_content_passive", "");
        this.passiveAlert = new ContactAlertEntity();
        LogUtil.info(TAG, "clearEnhancedAlert");
    }

    /**
     * Returns null when parsing throws; the exception is only printed.
     */
    public final ContactAlertEntity parseAlert(String json) {
        ContactAlertEntity entity = null;
        try {
            entity = Json.INSTANCE.parse(json, ContactAlertEntity.class);
            return entity;
        } catch (Exception e) {
            e.printStackTrace();
            return entity;
        }
    }

    /**
     * An empty stored string leaves the field null, so every call reads storage again until an
     * alert is saved.
     */
    public final ContactAlertEntity getApplyAlert() {
        if (this.applyAlert == null) {
            String string = SPUtil.INSTANCE.getString(SPUtil.SCENE.CONTACT, "key_contact_alert_content_apply", "");
            if (!TextUtils.isEmpty(string)) {
                this.applyAlert = Json.INSTANCE.parse(string, ContactAlertEntity.class);
            }
        }
        return this.applyAlert;
    }

    public final ContactAlertEntity getPassiveAlert() {
        if (this.passiveAlert == null) {
            String string = SPUtil.INSTANCE.getString(SPUtil.SCENE.CONTACT, "key_contact_alert_content_passive", "");
            if (!TextUtils.isEmpty(string)) {
                this.passiveAlert = Json.INSTANCE.parse(string, ContactAlertEntity.class);
            }
        }
        return this.passiveAlert;
    }

    /**
     * bizType 1 selects the apply alert and 2 the passive alert. Any other value, a null entity or
     * user, no network, or an exception gives null. The bizType is set on the entity before
     * enable() is checked, and a disabled alert is cleared from both field and storage.
     */
    public ContactAlertEntity getValidAlert(int bizType) {
        ContactAlertEntity entity;
        if (NetworkUtil2.isNetworkAvailable(Global.getAppShared().getApplication())) {
            try {
                if (bizType == 1) {
                    entity = getApplyAlert();
                    if (entity != null && entity.getUser() != null) {
                        entity.setBizType(1);
                        if (!entity.enable()) {
                            clearApplyAlert();
                            return null;
                        }
                        LogUtil.info(TAG, "load apply  success , uid = " + entity.getUser().getUid());
                        return entity;
                    }
                } else if (bizType == 2) {
                    entity = getPassiveAlert();
                    if (entity != null && entity.getUser() != null) {
                        entity.setBizType(2);
                        if (!entity.enable()) {
                            clearPassiveAlert();
                            return null;
                        }
                        LogUtil.info(TAG, "load enhanced  success , uid = " + entity.getUser().getUid());
                        return entity;
                    }
                } else {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void handlePullMessage(MessageProto.Message message) {
        int type = message.getType();
        String extension = message.getExtension();
        LogUtil.debug("PullWakeProcessor", "type = " + type + ",ext = " + extension);
        saveAlert(BizTypeChecker.getBizType(message), extension);
    }

    /**
     * Here bizType 2 fills the apply slot and 3 fills the passive slot. Other values, and entities
     * that fail to parse or are expired, are ignored, and exceptions are printed and swallowed.
     */
    public final void saveAlert(int bizType, String json) {
        try {
            ContactAlertEntity entity = parseAlert(json);
            if (entity != null && !entity.isExpire()) {
                if (bizType == 2) {
                    // An incoming contact-relation entity overwrites the apply alert
                    // unconditionally. Any other source replaces it only when the stored one is
                    // missing, expired or not contact-relation.
                    if (entity.isSourceTypeContactRelation()) {
                        this.applyAlert = entity;
                    } else {
                        // A valid contact-relation alert already stored takes precedence.
                        ContactAlertEntity current = getApplyAlert();
                        if (current == null || current.isExpire() || !current.isSourceTypeContactRelation()) {
                            this.applyAlert = entity;
                        } else {
                            return;
                        }
                    }
                    // The raw JSON text is persisted, so getApplyAlert later reparses exactly what
                    // arrived.
                    SPUtil.INSTANCE.saveValue(SPUtil.SCENE.CONTACT, "key_contact_alert_content_apply", json);
                    Global.getAppManager().getAppStatus().notifyContactAlertEvent();
                } else if (bizType == 3) {
                    this.passiveAlert = entity;
                    SPUtil.INSTANCE.saveValue(SPUtil.SCENE.CONTACT, "key_contact_alert_content_passive", json);
                    Global.getAppManager().getAppStatus().notifyContactAlertEvent();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears whichever alert belongs to uid, then notifies the app handler whether or not anything
     * matched. An empty uid returns before any of this.
     */
    public void dismissAlertForUid(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        ContactAlertEntity apply = getApplyAlert();
        if (apply != null && apply.getUser() != null && uid.equals(apply.getUser().getUid())) {
            clearApplyAlert();
        }
        ContactAlertEntity passive = getPassiveAlert();
        if (passive != null && passive.getUser() != null && uid.equals(passive.getUser().getUid())) {
            clearPassiveAlert();
        }
        Global.getAppManager().getAppHandler().onMainTabCheckDismissAlert(uid);
    }

    public void clearAllAlerts() {
        clearApplyAlert();
        clearPassiveAlert();
    }
}
