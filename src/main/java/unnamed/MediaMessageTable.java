package unnamed;

/**
 * The chat message table of the social content provider ("tb_messages"), which holds every chat
 * message, media or not; messages of biz-scene stranger sessions go into its temporary twin. The
 * columns are the ones MessageDbHelper writes (packet_id, contact_relate, src, dest, date,
 * msg_type, text, status, send_flag, type, read, msg_extend, data1..data6).
 */
public final class MediaMessageTable {
    public static final String TABLE_NAME = "tb_messages";
    public static final String TEMP_TABLE_NAME = "tb_temp_messages";

    private MediaMessageTable() {
    }
}
