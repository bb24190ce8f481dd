/*
 * Holds the broadcast action names and playback state strings shared across the app, plus app-wide
 * switches, all as static members read without creating an instance.
 */
package com.calteto.radioheimat.utils;

public class Constants {

    //Constants of Broadcasting
    public static final String ACTION_BROADCAST_PLAYING_RADIO = "PLAYING_RADIO";
    public static final String ACTION_BROADCAST_PAUSED_RADIO = "PAUSED_RADIO";
    public static final String ACTION_BROADCAST_STOPPED_RADIO = "STOPPED_RADIO";
    public static final String ACTION_BROADCAST_BUFFERING_RADIO = "BUFFERING_RADIO";
    public static final String ACTION_BROADCAST_ERROR_RADIO = "ERROR_RADIO";
    public static final String ACTION_BROADCAST_FAVORITE_STATION = "FAVORITE_STATION";
    public static final String ACTION_BROADCAST_CONNECTIVITY_CHANGE = "CONNECTIVITY_CHANGE";
    public static final String ACTION_BROADCAST_CONNECTIVITY_DISPO = "CONNECTIVITY_DISPO";
    public static final String ACTION_BROADCAST_CONNECTIVITY_LOST = "CONNECTIVITY_LOST";



    //Constants
    public static final String play_status = "Playing";
    public static final String pause_status = "Pause";
    public static final String stop_status = "Stop";
    public static final String buffering_status = "Buffering";
    public static final String favorite_action = "favorite";
    public static final String connectivity_status = "connectivity_status";

    //App Settings Constants.
    public static Boolean isFabricEnabled = false;
    /**
     * Like the flag above, this flag and the next are public, static and not final, so any code
     * can change them at runtime and every reader sees the change; each starts false.
     */
    public static Boolean isFbEventsEnabled = false;
    public static Boolean isAdMobEnabled = false;



}
