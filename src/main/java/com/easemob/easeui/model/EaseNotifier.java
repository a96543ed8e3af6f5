package com.easemob.easeui.model;

/**
 * Notifier for new chat messages, handed out by EaseUI.getNotifier(). The app posts no chat
 * notifications through it, so there is never one to cancel.
 */
public class EaseNotifier {

    public void cancelNotify(String uniqueId) {
    }
}
