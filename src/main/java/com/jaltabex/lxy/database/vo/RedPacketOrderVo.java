package com.jaltabex.lxy.database.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A created red packet or transfer order and the parameters of its payment request.
 */
public class RedPacketOrderVo implements Parcelable {
    public String redId;
    public String transferId;
    public String vcode;
    public String appId;
    public String mchId;
    public String nonceStr;
    public String prepayId;
    public String timestamp;
    public String sign;
    public String signType;
    public String tradeType;
    public String zalteDexSignType;

    public RedPacketOrderVo() {
    }

    /** Null for a null "data" object. */
    public static RedPacketOrderVo parseFromJson(JSONObject data) {
        if (data == null) {
            return null;
        }
        RedPacketOrderVo vo = new RedPacketOrderVo();
        vo.redId = data.optString("redId");
        vo.transferId = data.optString("transferId");
        vo.vcode = data.optString("vcode");
        vo.appId = data.optString("appId");
        vo.mchId = data.optString("mchId");
        vo.nonceStr = data.optString("nonceStr");
        vo.prepayId = data.optString("prepayId");
        vo.timestamp = data.optString("timestamp");
        vo.sign = data.optString("sign");
        vo.signType = data.optString("signType");
        vo.tradeType = data.optString("tradeType");
        vo.zalteDexSignType = data.optString("zalteDexSignType");
        return vo;
    }

    protected RedPacketOrderVo(Parcel in) {
        redId = in.readString();
        transferId = in.readString();
        vcode = in.readString();
        appId = in.readString();
        mchId = in.readString();
        nonceStr = in.readString();
        prepayId = in.readString();
        timestamp = in.readString();
        sign = in.readString();
        signType = in.readString();
        tradeType = in.readString();
        zalteDexSignType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(redId);
        dest.writeString(transferId);
        dest.writeString(vcode);
        dest.writeString(appId);
        dest.writeString(mchId);
        dest.writeString(nonceStr);
        dest.writeString(prepayId);
        dest.writeString(timestamp);
        dest.writeString(sign);
        dest.writeString(signType);
        dest.writeString(tradeType);
        dest.writeString(zalteDexSignType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RedPacketOrderVo> CREATOR = new Creator<RedPacketOrderVo>() {
        @Override
        public RedPacketOrderVo createFromParcel(Parcel in) {
            return new RedPacketOrderVo(in);
        }

        @Override
        public RedPacketOrderVo[] newArray(int size) {
            return new RedPacketOrderVo[size];
        }
    };

    @Override
    public String toString() {
        return "RedPacketOrderVo{redId=" + redId + ", transferId=" + transferId + "}";
    }
}
