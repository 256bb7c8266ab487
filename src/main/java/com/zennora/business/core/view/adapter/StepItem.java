/*
 * Holds one step row's data: a numeric state, the title and description to show, and the visible
 * and finished flags that StepListAdapter maps onto the step icon. All fields are public and
 * mutable, and the constructor leaves both flags false.
 */
package com.zennora.business.core.view.adapter;

public class StepItem {

    public int state;
    public String title;
    public String desc;
    public boolean visible;
    public boolean finished;

    public StepItem(int state, String title, String desc) {
        this.state = state;
        this.title = title;
        this.desc = desc;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isVisible() {
        return visible;
    }

    public String getDesc() {
        return desc;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
