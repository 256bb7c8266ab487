package unnamed;

import android.view.View;
import android.widget.TextView;

import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.imkit.chat.view.MessageQuoteView;

/**
 * A text message row: the text, the quoted message above it, the intimacy change label of AI
 * chats and the extra line under the text.
 */
public class TextViewHolder extends BaseViewHolder {
    public TextView contentView;
    public MessageQuoteView quoteView;
    public TextView intimacyView;
    public View extraView;

    public TextViewHolder(View itemView) {
        super(itemView);
        this.contentView = itemView.findViewById(R.id.content_text);
        this.quoteView = itemView.findViewById(R.id.message_quote);
        this.intimacyView = itemView.findViewById(R.id.tv_intimacy);
        this.extraView = itemView.findViewById(R.id.image_extra);
    }

    public static TextViewHolder create(View itemView) {
        return new TextViewHolder(itemView);
    }
}
