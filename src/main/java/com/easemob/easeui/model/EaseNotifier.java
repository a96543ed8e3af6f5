package com.easemob.easeui.model;

/**
 * Notifier for new chat messages, handed out by EaseUI.getNotifier().
 */
public class EaseNotifier {
}
