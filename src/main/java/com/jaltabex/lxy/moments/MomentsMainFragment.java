/*
 * Main moments tab fragment: it hands the base fragment a MomentsMainView built from the main-tab
 * layout, keeps the root view returned by the base onCreateView, and asks for a refresh on resume
 * whenever the app status reports unread moments.
 */
package com.jaltabex.lxy.moments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.moments.base.MomentsBaseView;

public class MomentsMainFragment extends MomentsBaseFragment<MomentsMainView> {
    public View rootView;
    /**
     * Creates the fragment with an empty argument Bundle, so later code can read getArguments()
     * without a null check.
     */
    public static MomentsMainFragment newInstance() {
        Bundle args = new Bundle();
        MomentsMainFragment momentsMainFragment = new MomentsMainFragment();
        momentsMainFragment.setArguments(args);
        return momentsMainFragment;
    }
    @Override
    public MomentsMainView createView(Activity activity, MomentsBaseView.Listener listener) {
        return new MomentsMainView(activity,R.layout.layout_fragment_moment_maintab,listener,true);
    }
    public void refreshProfile(){
        // This does nothing while contentView is still null.
        if (contentView != null){
            contentView.refreshProfileContactInfo();
        }
    }
    @Override
    public int getPageType() {
        return 29;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onResume() {
        // The refresh flag is set before super.onResume() runs, so it is already in place while
        // the base class resumes.
        if(Global.getAppManager().getAppStatus().getMomentsUnreadCount() > 0)
            setNeedRefresh(true);
        super.onResume();
    }
}
