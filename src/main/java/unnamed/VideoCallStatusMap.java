package unnamed;

import java.util.HashMap;

/**
 * Start-of-send log payload for VideoCallMessageTask; type is fixed at 30, matching the sent
 * message.
 */
public class VideoCallStatusMap extends HashMap<String, Object> {

    public final VideoCallMessageTask task;

    public VideoCallStatusMap(VideoCallMessageTask task) {
        this.task = task;
        put("action", "msg_send");
        put("status", "start");
        put("mid", task.mid);
        put("type", 30);
        put("to", task.to);
        put("flag", task.flag);
    }
}
