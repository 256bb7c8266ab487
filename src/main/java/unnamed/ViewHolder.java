package unnamed;

import android.view.View;

/**
 * The holder of one chat message row: the row's view, kept as the row view's tag by the chat list
 * so a recycled row is bound again instead of being looked up anew.
 */
public class ViewHolder {
    public final View itemView;

    public ViewHolder(View itemView) {
        this.itemView = itemView;
    }
}
