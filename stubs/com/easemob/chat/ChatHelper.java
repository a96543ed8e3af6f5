// Stand-in for the EaseMob chat SDK 2.x (com.easemob.chat): no chat service, nobody is logged in.
package com.easemob.chat;

public class ChatHelper {
    private static final ChatHelper INSTANCE = new ChatHelper();

    public static ChatHelper getInstance() { return INSTANCE; }

    public boolean isLoggedIn() { return false; }
}
