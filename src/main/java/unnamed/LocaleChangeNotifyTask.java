/*
 * Runnable that tells the server the current locale. It puts the locale in a JSON object under the
 * key "locale" and builds a type 11 message from the current user with a fresh mid, an empty body,
 * subType 0 and flag 0. It then starts a LocaleChangeSendCallback directly, with no MessageTask to
 * enqueue on or finish.
 */
package unnamed;

import im.youni.iccs.iprotobuf.domain.MessageProto;

import org.json.JSONException;
import org.json.JSONObject;

public class LocaleChangeNotifyTask implements Runnable {

    public final String locale;
    public final MessageSender sender;

    public LocaleChangeNotifyTask(MessageSender sender, String local) {
        this.sender = sender;
        this.locale = local;
    }

    @Override
    public void run() {
        Logger2.logDebug(MessageSender.TAG, "notifyServerLocalChanged" + this.locale);
        JSONObject obj = new JSONObject();
        try {
            obj.put("locale", this.locale);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON text becomes the extension; the body stays empty, so the locale travels only in
        // the extension.
        MessageProto.Message.Builder builder = MessageProto.Message.newBuilder()
                .setMid(ConversationIdFactory.create())
                .setFrom(ChatItemIdResolver.getSelfId())
                .setTo("youni")
                .setBody("")
                .setType(11)
                .setSubType(0)
                .setFlag(0)
                .setExtension(obj.toString());
        MessageProto.Message imsg = builder.build();

        // The callback is started with start() rather than enqueued and sent, and nothing here
        // waits for its outcome.
        LocaleChangeSendCallback cb = new LocaleChangeSendCallback(this, imsg,
                MessageSender.getMessagingService(this.sender), 0, "notifyServerLocalChanged");
        cb.start();
    }
}
