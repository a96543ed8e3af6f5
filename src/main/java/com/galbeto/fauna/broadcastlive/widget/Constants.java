package com.galbeto.fauna.broadcastlive.widget;

public class Constants {

    /** The orientation a ClearScreenHelper works in. */
    public enum ClearMode {
        PORTRAIT, LANDSCAPE
    }
}
