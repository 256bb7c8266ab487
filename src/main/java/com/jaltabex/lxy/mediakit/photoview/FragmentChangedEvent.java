/*
 * Carries one int position as an EventBusHelper.EventMessage. The position is set in the
 * constructor and can only be read afterwards, through getPosition.
 */
package com.jaltabex.lxy.mediakit.photoview;

import com.jaltabex.lxy.eventbus.EventBusHelper;

public class FragmentChangedEvent implements EventBusHelper.EventMessage {
    private int mPosition;

    public FragmentChangedEvent(int position) {
        mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }
}
