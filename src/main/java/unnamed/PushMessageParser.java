/*
 * Turns a push Intent into messages. It decodes the "type" extra to an integer, lets every
 * registered MessageHandler try to parse the intent with that type, and collects the non-null
 * results.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.heytap.msp.push.mode.BaseMode;

import java.util.ArrayList;
import java.util.List;

public abstract class PushMessageParser implements MessageHandler {
    public static List<BaseMode> parseMessages(Context context, Intent intent) {
        if (intent == null) {
            // A null intent yields null, not an empty list.
            return null;
        }
        int oppoType;

        try {
            String pushType = PushCodec.decode(intent.getStringExtra("type"));
            // A missing, undecodable or non-numeric type ends in the catch below.
            oppoType = Integer.parseInt(pushType);
        } catch (Exception e) {
            PushLog.error("MessageParser--getMessageByIntent--Exception:" + e.getMessage());
            // fall back to the default message type
            oppoType = 4096;
        }
        PushLog.debug("MessageParser--getMessageByIntent--type:" + oppoType);
        List<BaseMode> baseModeList = new ArrayList<>();
        // Null handlers are skipped, and the list comes back empty when no handler returns a
        // message.
        List<MessageHandler> handlers = PushClient.getInstance().getMessageHandlers();
        for (MessageHandler handler:handlers) {
            if(handler != null){
                BaseMode baseMode = handler.parseMessage(context, oppoType, intent);
                if (baseMode != null) {
                    baseModeList.add(baseMode);
                }
            }

        }

        return baseModeList;
    }
}
