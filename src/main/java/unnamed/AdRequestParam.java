/*
 * Carries the settings of one ad request as plain mutable fields and exposes them through the
 * IRequestParam getters. Callers fill it through the setters or by writing the public fields
 * directly, then pass it on as an IRequestParam. Nothing here validates, defaults or links the
 * values, so the ints and the timeout start at zero and every reference starts at null until set.
 */
package unnamed;

import android.content.Context;

import com.zennora.business.potocol.sdk.IRequestParam;

import java.util.HashMap;

public class AdRequestParam implements IRequestParam {
 /**
  * Every field is public, so writing a field directly has the same effect as calling its setter,
  * and each getter simply reads the field back.
  */
 public String originRequestId;
 public String outRequestId;
 public String scene;
 public String channelId;
 public String adSenseId;
 public int adSenseType;
 public int originAdSenseType;
 public String slotId;
 public long timeOut;
 public int adCount;
 public int loadType;
 public String adxTemplate;
 public int autoPlayPolicy;
 /**
  * The three maps are stored by reference: each setter keeps the caller's own map, so later
  * changes the caller makes to it show through the getters.
  */
 public HashMap<String, Object> ext;
 public HashMap<String, Object> expandParam;
 public HashMap<String, Object> extInfoMap;

 @Override
  public int getAdCount() {
    return adCount;
 }

 @Override
  public String getAdSenseId() {
    return adSenseId;
 }

 @Override
  public int getAdSenseType() {
    return adSenseType;
 }

 @Override
  public String getAdxTemplate() {
    return adxTemplate;
 }

 @Override
  public int getAutoPlayPolicy() {
    return autoPlayPolicy;
 }

 @Override
  public String getChannelId() {
    return channelId;
 }

 /**
  * Returns null whatever else was set, since the class holds no Context field, so any code that
  * asks this object for a Context receives null.
  */
 @Override
  public Context getContext() {
    return null;
 }

 @Override
  public HashMap<String, Object> getExpandParam() {
    return expandParam;
 }

 @Override
  public HashMap<String, Object> getExt() {
    return ext;
 }

 @Override
  public HashMap<String, Object> getExtInfoMap() {
    return extInfoMap;
 }

 @Override
  public int getLoadType() {
    return loadType;
 }

 @Override
  public int getOriginAdSenseType() {
    return originAdSenseType;
 }

 @Override
  public String getOriginRequestId() {
    return originRequestId;
 }

 @Override
  public String getOutRequestId() {
    return outRequestId;
 }

 @Override
  public String getScene() {
    return scene;
 }

 @Override
  public String getSlotId() {
    return slotId;
 }

 @Override
  public long getTimeOut() {
    return timeOut;
 }

 /**
  * Setters assign without checks, so a negative count or a zero timeout is stored and returned
  * unchanged.
  */
 public void setAdCount(int i) {
    adCount = i;
 }

 public void setAdSenseId(String str) {
    adSenseId = str;
 }

 public void setAdSenseType(int i) {
    adSenseType = i;
 }

 public void setAdxTemplate(String str) {
    adxTemplate = str;
 }

 public void setAutoPlayPolicy(int i) {
    autoPlayPolicy = i;
 }

 public void setChannelId(String str) {
    channelId = str;
 }

 public void setExpandParam(HashMap<String, Object> map) {
    expandParam = map;
 }

 public void setExt(HashMap<String, Object> map) {
    ext = map;
 }

 public void setExtInfoMap(HashMap<String, Object> map) {
    extInfoMap = map;
 }

 public void setLoadType(int i) {
    loadType = i;
 }

 public void setOriginAdSenseType(int i) {
    originAdSenseType = i;
 }

 public void setOriginRequestId(String str) {
    originRequestId = str;
 }

 public void setOutRequestId(String str) {
    outRequestId = str;
 }

 public void setScene(String str) {
    scene = str;
 }

 public void setSlotId(String str) {
    slotId = str;
 }

 public void setTimeOut(long j) {
    timeOut = j;
 }

 @Override
  public String toString() {
    // The text is labelled RequestParamImpl and lists only the scalar fields; ext, expandParam and
    // extInfoMap are not included.
    return "RequestParamImpl{originRequestId='" + originRequestId + "', outRequestId='" + outRequestId + "', scene='" + scene + "', channelId='" + channelId + "', adSenseId='" + adSenseId + "', adSenseType=" + adSenseType + ", originAdSenseType=" + originAdSenseType + ", slotId='" + slotId + "', timeOut=" + timeOut + ", adCount=" + adCount + ", loadType=" + loadType + ", adxTemplate='" + adxTemplate + "', autoPlayPolicy=" + autoPlayPolicy + "}";
 }
}
