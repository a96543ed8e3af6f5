package com.galbeto.fauna.broadcastlive.callback;

/**
 * Process-wide state of the live module: whether the live room went to the background.
 */
public class CallbackManager {
    private static final CallbackManager INSTANCE = new CallbackManager();

    private boolean inBackground;

    public static CallbackManager getInstance() {
        return INSTANCE;
    }

    public void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }
}
