package com.easemob.easeui.controller;

import com.easemob.easeui.model.EaseNotifier;

/**
 * Process-wide entry of the chat UI; holds the notifier for new-message notices.
 */
public class EaseUI {
    private static final EaseUI INSTANCE = new EaseUI();

    private final EaseNotifier notifier = new EaseNotifier();

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }
}
