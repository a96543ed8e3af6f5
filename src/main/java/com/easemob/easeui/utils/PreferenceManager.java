package com.easemob.easeui.utils;

/**
 * Chat settings kept for the process: the chat user that sends control messages and the anchor
 * of the live room on screen.
 */
public class PreferenceManager {
    private static final PreferenceManager INSTANCE = new PreferenceManager();

    private String cmdImUserName;
    private String currentLiveAnchorUserName;

    public static PreferenceManager getInstance() {
        return INSTANCE;
    }

    public String getCmdImUserName() {
        return cmdImUserName;
    }

    public void setCurrentLiveAnchorUserName(String userName) {
        currentLiveAnchorUserName = userName;
    }
}
