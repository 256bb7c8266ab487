package unnamed;

/** Intent extras of the group detail page. */
public final class CircleDetailExtras {
    /** The id of the group shown (String). */
    public static final String KEY_ROOM_ID = "key_room_id";

    private CircleDetailExtras() {
    }
}
