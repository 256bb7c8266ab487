/*
 * Start-of-send log payload for RedPacketMessageTask. Note that mid and type come from
 * redPacketVo, not from the messageVo that supplies them in the sent message.
 */
package unnamed;

import java.util.HashMap;

public class RedPacketStatusMap extends HashMap<String, Object> {

    public final RedPacketMessageTask task;

    public RedPacketStatusMap(RedPacketMessageTask task) {
        this.task = task;
        put("action", "msg_send");
        put("status", "start");
        put("type", task.redPacketVo.mimeType);
        put("flag", task.flag);
        put("mid", task.redPacketVo.mid);
        put("to", task.to);
        put("redpacket", task.redPacketVo.data1);
    }
}
