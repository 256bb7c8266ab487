package com.velvilor.analytics.api;

/**
 * Where track events are uploaded. The server addresses are not part of these sources: set them
 * before tracking starts; while they are empty every upload fails and the events stay stored.
 */
public class SPTrackConstant {
    public static String TRACK_SERVER_URL_PROD = "";
    public static String TRACK_SERVER_URL_TEST = "";
}
