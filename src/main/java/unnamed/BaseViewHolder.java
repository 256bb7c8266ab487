package unnamed;

import android.view.View;

import com.jaltabex.lxy.imkit.R;

/**
 * A chat message row with the parts every row layout shares: the multi-select check box shown
 * while messages are being picked, and the message area holding the bubble. Either is null when
 * the row layout has none.
 */
public class BaseViewHolder extends ViewHolder {
    public View multiChoice;
    public View messageArea;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.multiChoice = itemView.findViewById(R.id.multi_choice);
        this.messageArea = itemView.findViewById(R.id.message_area);
    }
}
