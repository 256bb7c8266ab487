package unnamed;

import android.view.View;
import android.widget.TextView;

import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.uikit.widget.FrameAvatarView;

import java.util.ArrayList;
import java.util.List;

/**
 * The five member slots of a row of ChatMembersAdapter's grid (layout chat_members_row_item):
 * each slot's view (headLayout..headLayout5), avatar (portrait..portrait5), name
 * (member_nick_name..member_nick_name5) and edit badge (del_member_btn..del_member_btn5).
 */
public class RowHolder {
    private static final int[] ITEMS = {R.id.headLayout, R.id.headLayout2, R.id.headLayout3, R.id.headLayout4, R.id.headLayout5};
    private static final int[] AVATARS = {R.id.portrait, R.id.portrait2, R.id.portrait3, R.id.portrait4, R.id.portrait5};
    private static final int[] LABELS = {R.id.member_nick_name, R.id.member_nick_name2, R.id.member_nick_name3,
            R.id.member_nick_name4, R.id.member_nick_name5};
    private static final int[] BADGES = {R.id.del_member_btn, R.id.del_member_btn2, R.id.del_member_btn3,
            R.id.del_member_btn4, R.id.del_member_btn5};

    public final List<View> itemViews = new ArrayList<>();
    public final List<FrameAvatarView> avatars = new ArrayList<>();
    public final List<TextView> labels = new ArrayList<>();
    public final List<View> badges = new ArrayList<>();

    public static RowHolder bind(View row) {
        RowHolder holder = new RowHolder();
        for (int i = 0; i < ITEMS.length; i++) {
            holder.itemViews.add(row.findViewById(ITEMS[i]));
            holder.avatars.add(row.findViewById(AVATARS[i]));
            holder.labels.add(row.findViewById(LABELS[i]));
            holder.badges.add(row.findViewById(BADGES[i]));
        }
        return holder;
    }
}
