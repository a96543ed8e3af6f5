package com.easemob.easeui.domain;

/**
 * A chat user, known by the chat user name.
 */
public class EaseUser {
    private final String username;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
