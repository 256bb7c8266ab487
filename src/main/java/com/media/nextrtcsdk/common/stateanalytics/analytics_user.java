/*
 * Plain record for one user's analytics: an in or out direction plus id, display, video and audio
 * strings.
 */
package com.media.nextrtcsdk.common.stateanalytics;

public class analytics_user {
    public enum  ANALYTIC_TYPE {
        in, out
    }
    public ANALYTIC_TYPE type;
    public String id;
    public String display;
    public String video;
    public String audio;
}
