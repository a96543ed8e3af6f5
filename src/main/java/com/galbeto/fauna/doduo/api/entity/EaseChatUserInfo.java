/*
 * Chat user profile as plain fields: user identity, type and photo, the linked store, and the chat
 * username.
 */
package com.galbeto.fauna.doduo.api.entity;

import java.io.Serializable;

public class EaseChatUserInfo implements Serializable {
    public String userType;
    public String userName;
    public String nickName;
    public String userPhoto;
    public Long storeId;
    public String storeName;
    public String storeNickName;
    public String imUsername;
    public String sellerType;
}
