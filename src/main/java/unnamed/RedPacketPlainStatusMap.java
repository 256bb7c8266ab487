/*
 * Start-of-send log payload for RedPacketPlainTask, built as map entries. It holds action msg_send
 * and status start, the type, mid and red-packet data from redPacketVo, and the flag and recipient
 * from the task.
 */
package unnamed;

import java.util.HashMap;

public class RedPacketPlainStatusMap extends HashMap<String, Object> {

    public final RedPacketPlainTask task;

    public RedPacketPlainStatusMap(RedPacketPlainTask task) {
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
