package unnamed;

import android.app.Activity;

import com.jaltabex.lxy.activitystack.IActivityStackRecorder;
import com.jaltabex.lxy.activitystack.IFActivityStackRecorder;
import com.jaltabex.lxy.uikit.activity.FrameworkBaseActivity;
import com.jaltabex.lxy.core.IAppManager;
import com.jaltabex.main.init.InitActivity;
import com.jaltabex.main.maintab.MainTabsActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Records the live activities of the process in creation order (fed by the activity lifecycle
 * callbacks). Activities are held weakly, so a leaked entry never keeps an activity alive.
 */
public class ActivityStack implements IActivityStackRecorder {

    private final IAppManager owner;
    private final List<WeakReference<Activity>> stack = new ArrayList<>();
    /**
     * Class of the first activity created in this process; null until one is created.
     */
    private Class<?> firstActivity = null;

    public ActivityStack(IAppManager owner) {
        this.owner = owner;
    }

    @Override
    public IAppManager getOwner() {
        return owner;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public synchronized void add(Activity activity) {
        if (activity == null) {
            return;
        }
        if (firstActivity == null) {
            firstActivity = activity.getClass();
        }
        stack.add(new WeakReference<>(activity));
    }

    @Override
    public synchronized void remove(Activity activity) {
        Iterator<WeakReference<Activity>> it = stack.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            // Cleared references are dropped along the way.
            if (a == null || a == activity) {
                it.remove();
            }
        }
    }

    private synchronized Activity top() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (a != null) {
                return a;
            }
        }
        return null;
    }

    /**
     * The page id the top activity declares for statistics, or 0 when it declares none.
     */
    @Override
    public int getPageIdForLog() {
        Activity a = top();
        if (a instanceof IFActivityStackRecorder) {
            return ((IFActivityStackRecorder) a).getPageId();
        }
        if (a instanceof FrameworkBaseActivity) {
            return ((FrameworkBaseActivity) a).getPageId();
        }
        return 0;
    }

    @Override
    public Class<?> getTopActivity() {
        Activity a = top();
        return a == null ? null : a.getClass();
    }

    /**
     * Heartbeat extra: the simple class name of the top activity, or null when none is alive.
     */
    @Override
    public String getHBExtra() {
        Activity a = top();
        return a == null ? null : a.getClass().getSimpleName();
    }

    /**
     * True when the process started with the launcher screen (InitActivity or a subclass) rather
     * than some other entry such as a push or share target.
     */
    @Override
    public synchronized boolean isNormalLaunch() {
        return firstActivity != null && InitActivity.class.isAssignableFrom(firstActivity);
    }

    /**
     * Position of the main tab page in the stack counted from the bottom, or -1 when it is not
     * there.
     */
    @Override
    public synchronized int getMainTabIndex() {
        int index = 0;
        for (WeakReference<Activity> ref : stack) {
            Activity a = ref.get();
            if (a == null) {
                continue;
            }
            if (a instanceof MainTabsActivity) {
                return index;
            }
            index++;
        }
        return -1;
    }

    @Override
    public boolean isTopActivityMainTab() {
        return top() instanceof MainTabsActivity;
    }
}
