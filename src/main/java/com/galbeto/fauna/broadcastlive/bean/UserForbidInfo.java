/*
 * Holds a user's mute state: whether the user is muted, until when, and whether the mute is
 * group-wide; only the group flag has a getter.
 */
package com.galbeto.fauna.broadcastlive.bean;

import java.io.Serializable;

/**
 * 用户禁言临时实体类
 */
public class UserForbidInfo implements Serializable {
    // 用户id
    public Long userId;

    // 是否被禁言
    public String isForbid;

    // 禁言截止时间
    public String forbidDate;

    // 是否群组禁言
    public String isForbidGroup;

    public String getIsForbidGroup() {
        return isForbidGroup;
    }
}
