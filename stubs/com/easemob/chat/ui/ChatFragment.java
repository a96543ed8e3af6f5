// Stand-in for the EaseMob chat SDK 2.x chat room fragment: shows nothing, sends nothing.
package com.easemob.chat.ui;

import android.support.v4.app.Fragment;

public class ChatFragment extends Fragment {
    public void sendLiveTextMessage(String text, String userName) {}

    public void sendJoinOrQuitRoomMsg(String userName, String roomId, String action) {}

    public void sendLiveUserOnBuy(String roomId, String userName) {}
}
