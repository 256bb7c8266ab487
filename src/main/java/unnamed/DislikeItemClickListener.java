/*
 * Turns a dislike dialog item click into the renderer's onDislikeClick call, passing the item's
 * text together with the ad bean and list position captured when the dialog was built.
 */
package unnamed;

import com.jaltabex.lxy.adkit.bean.FeedAdBean;

public class DislikeItemClickListener implements DialogBuilder.DialogItemClickListener {
    private final BaseFeedAdRenderer renderer;
    private final FeedAdBean bean;
    private final int position;

    public DislikeItemClickListener(BaseFeedAdRenderer renderer, FeedAdBean bean, int position) {
        this.renderer = renderer;

        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onItemClick(DialogBuilder dialog, int which, CharSequence text) {
        renderer.onDislikeClick(text.toString(), bean, position);
    }
}
