package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltabex.lxy.database.vo.RedPacketInfoVo;
import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.imkit.redpacket.activity.RedPacketInfoActivity;

import java.util.ArrayList;
import java.util.List;

/** The receivers of a red packet: one row per receiver, name and amount (in yuan). */
public class RedPacketListAdapter extends BaseAdapter {

    private final Context context;
    private final List<RedPacketInfoVo> data = new ArrayList<>();

    public RedPacketListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<RedPacketInfoVo> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public RedPacketInfoVo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_red_packet_info, parent, false);
            row.addView(new TextView(context));
            row.addView(new TextView(context));
        }
        RedPacketInfoVo vo = data.get(position);
        ((TextView) row.getChildAt(0)).setText(vo.nickName);
        ((TextView) row.getChildAt(1)).setText(RedPacketInfoActivity.formatAmount(vo.amount));
        return row;
    }
}
