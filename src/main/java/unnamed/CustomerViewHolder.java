package unnamed;

import android.view.View;

/**
 * The chat list's holder of a row made by a ChatViewDelegate: it carries the delegate's own holder
 * for that row.
 */
public class CustomerViewHolder extends ViewHolder {
    private Object holder;

    public CustomerViewHolder(View itemView) {
        super(itemView);
    }

    public Object getHolder() {
        return holder;
    }

    public void setHolder(Object holder) {
        this.holder = holder;
    }
}
