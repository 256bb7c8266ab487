/*
 * A plain event carrying a VIP type, an expiry time and a scene string, passed around as an
 * EventBusHelper.EventMessage. The @Keep marks keep the class and its fields from being removed or
 * renamed by code shrinking.
 */
package com.jaltabex.lxy.vip.event;

import androidx.annotation.Keep;

import com.jaltabex.lxy.eventbus.EventBusHelper;
import com.jaltabex.tk.kernel.jvm.CurrentTime;

@Keep
public class VipPayCheckEvent implements EventBusHelper.EventMessage {

    @Keep
    private int vipType;

    @Keep
    private long expireTime;

    @Keep
    private String scene;

    /**
     * Set from CurrentTime.getMillis() only by the three-argument constructor; the other
     * constructors and the setters leave it 0, and nothing here reads it.
     */
    @Keep
    private long now;

    public VipPayCheckEvent() {
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getScene() {
        return scene;
    }

    public int getVipType() {
        return vipType;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public VipPayCheckEvent(int vipType) {
        this.vipType = vipType;
    }

    public VipPayCheckEvent(int vipType, long expireTime, String scene) {
        this.vipType = vipType;
        this.expireTime = expireTime;
        this.scene = scene;
        this.now = CurrentTime.getMillis();
    }
}
