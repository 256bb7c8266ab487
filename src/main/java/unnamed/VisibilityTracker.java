package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltabex.lxy.moments.video.AutoPlayScroller;

/**
 * Auto play of the moments list's video rows, held to the page's visibility: while enabled (the
 * page is shown to the user) and not paused (the page is resumed), the playable row nearest the
 * list's centre is played when scrolling stops and whenever the list asks (flush, after its data
 * changed). Built after the list has its adapter.
 */
public class VisibilityTracker extends RecyclerView.OnScrollListener {

    private final RecyclerView recyclerView;

    private final AutoPlayScroller scroller;

    private boolean enabled = true;

    private boolean paused;

    private boolean released;

    public VisibilityTracker(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.scroller = new AutoPlayScroller(recyclerView.getAdapter());
        recyclerView.addOnScrollListener(this);
    }

    private boolean isActive() {
        return enabled && !paused && !released;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
        if (isActive()) {
            scroller.onScrollStateChanged(rv, newState);
        }
    }

    /** Turning it on plays the best visible row at once. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        flush();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        flush();
    }

    /** Plays the best visible row once the list has laid out its current data. */
    public void flush() {
        if (isActive()) {
            scroller.forceAutoPlay(recyclerView);
        }
    }

    /** The page is gone: the list is no longer listened to. */
    public void release() {
        released = true;
        recyclerView.removeOnScrollListener(this);
    }
}
