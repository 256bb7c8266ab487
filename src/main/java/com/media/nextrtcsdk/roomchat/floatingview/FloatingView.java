package com.media.nextrtcsdk.roomchat.floatingview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

import java.lang.ref.WeakReference;

/**
 * One floating magnet view per process, shown inside the content frame of the activity it is
 * attached to. add makes the view (an icon by default, or a custom view) and puts it into the
 * attached container; remove takes it out; attach and detach move it between activities.
 */
public class FloatingView implements IFloatingView {

    private static volatile FloatingView mInstance;

    private FloatingMagnetView mEnFloatingView;
    private WeakReference<FrameLayout> mContainer;
    @LayoutRes
    private int mLayoutId = 0;
    @DrawableRes
    private int mIconRes = 0;
    private ViewGroup.LayoutParams mLayoutParams;
    private MagnetViewListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private FloatingView() {
    }

    public static FloatingView get() {
        if (mInstance == null) {
            synchronized (FloatingView.class) {
                if (mInstance == null) {
                    mInstance = new FloatingView();
                }
            }
        }
        return mInstance;
    }

    @Override
    public FloatingView remove() {
        final FloatingMagnetView view;
        final FrameLayout container = getContainer();
        synchronized (this) {
            view = mEnFloatingView;
            mEnFloatingView = null;
        }
        mMainHandler.post(() -> {
            if (view == null) {
                return;
            }
            if (view.getParent() != null && container != null
                    && view.getParent() == container) {
                container.removeView(view);
            }
            view.onRemove();
        });
        return this;
    }

    private void ensureFloatingView(FrameLayout container) {
        synchronized (this) {
            if (mEnFloatingView != null) {
                if (mEnFloatingView.getParent() != container) {
                    addViewToWindow(mEnFloatingView);
                }
                return;
            }
            FloatingMagnetView view = new FloatingMagnetView(container.getContext());
            if (mLayoutId != 0) {
                LayoutInflater.from(container.getContext()).inflate(mLayoutId, view, true);
            } else if (mIconRes != 0) {
                ImageView icon = new ImageView(container.getContext());
                icon.setImageResource(mIconRes);
                view.addView(icon, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            view.setLayoutParams(mLayoutParams != null ? mLayoutParams : defaultLayoutParams());
            view.setMagnetViewListener(mListener);
            mEnFloatingView = view;
            addViewToWindow(view);
        }
    }

    @Override
    public FloatingView add() {
        FrameLayout container = getContainer();
        if (container != null) {
            ensureFloatingView(container);
        }
        return this;
    }

    @Override
    public FloatingView attach(Activity activity) {
        attach(getActivityRoot(activity));
        return this;
    }

    @Override
    public FloatingView attach(FrameLayout container) {
        if (container == null || mEnFloatingView == null) {
            mContainer = container == null ? null : new WeakReference<>(container);
            return this;
        }
        if (mEnFloatingView.getParent() == container) {
            return this;
        }
        if (mEnFloatingView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mEnFloatingView.getParent()).removeView(mEnFloatingView);
        }
        mContainer = new WeakReference<>(container);
        container.addView(mEnFloatingView);
        return this;
    }

    @Override
    public FloatingView detach(Activity activity) {
        detach(getActivityRoot(activity));
        return this;
    }

    @Override
    public FloatingView detach(FrameLayout container) {
        if (mEnFloatingView != null && container != null && mEnFloatingView.getParent() == container) {
            container.removeView(mEnFloatingView);
        }
        if (getContainer() == container) {
            mContainer = null;
        }
        return this;
    }

    @Override
    public FloatingMagnetView getView() {
        return mEnFloatingView;
    }

    @Override
    public FloatingView icon(@DrawableRes int resId) {
        mIconRes = resId;
        return this;
    }

    @Override
    public FloatingView customView(FloatingMagnetView viewGroup) {
        mEnFloatingView = viewGroup;
        if (viewGroup != null) {
            viewGroup.setMagnetViewListener(mListener);
        }
        return this;
    }

    @Override
    public FloatingView customView(@LayoutRes int resource) {
        mLayoutId = resource;
        return this;
    }

    @Override
    public FloatingView layoutParams(ViewGroup.LayoutParams params) {
        mLayoutParams = params;
        if (mEnFloatingView != null) {
            mEnFloatingView.setLayoutParams(params);
        }
        return this;
    }

    @Override
    public FloatingView listener(MagnetViewListener magnetViewListener) {
        mListener = magnetViewListener;
        if (mEnFloatingView != null) {
            mEnFloatingView.setMagnetViewListener(magnetViewListener);
        }
        return this;
    }

    private void addViewToWindow(View view) {
        FrameLayout container = getContainer();
        if (container == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
    }

    private FrameLayout getContainer() {
        return mContainer == null ? null : mContainer.get();
    }

    private FrameLayout.LayoutParams defaultLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.START;
        params.setMargins(FloatingMagnetView.MARGIN_EDGE, params.topMargin, params.rightMargin, 500);
        return params;
    }

    private FrameLayout getActivityRoot(Activity activity) {
        if (activity == null) {
            return null;
        }
        try {
            return (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
