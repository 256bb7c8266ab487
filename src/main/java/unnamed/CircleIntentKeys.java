package unnamed;

/** Intent extras of the group (circle) pages. */
public final class CircleIntentKeys {
    /** The group's id (String). */
    public static final String EXTRA_GROUP_ID = "extra_group_id";
    /** The group's id on the tag page (String). */
    public static final String KEY_CIRCLE_ID = "key_circle_id";
    /** A group notice (CircleNoticeItem). */
    public static final String EXTRA_NOTICE = "extra_notice";

    private CircleIntentKeys() {
    }
}
