/*
 * Callback contract through which a permission flow reports, for camera, audio recording or the
 * floating window, a grant, a failure, a cancellation or a switch to that permission's manual
 * settings guide.
 */
package com.media.nextrtcsdk.roomchat.permission;

public interface PermissionRequestInterface {

    public  enum RequestType {FloatView,Camera,Record_Audio,Camera_Audio};

    public void cameraGrantSucceed();

    public void cameraGrantFail();

    public void floatViewGrantFail();

    public void floatViewGrantSucceed();

    public void onCancel();

    public void gotoRecordAudioPermissionGuide();

    public void recordAudioGrantSucceed();

    public void recordAudioGrantFail();

    public void gotoFloatViewPermissionGuide();

    public void gotoCameraPermissionGuide();
}
