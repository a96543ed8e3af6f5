/*
 * Builds chat users from the user name alone and shows them: every avatar is the one default
 * drawable, and the nickname shown is the user name itself.
 */
package com.easemob.easeui.utils;

import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.R;

public class EaseUserUtils {

    public static EaseUser getUserInfo(String username) {
        return new EaseUser(username);
    }

    public static void setUserAvatar(EaseUser user, ImageView imageView) {
        imageView.setImageResource(R.drawable.em_default_avatar);
    }

    /**
     * A null user leaves the text view as it was.
     */
    public static void setUserNick(EaseUser user, TextView textView) {
        if (user != null) {
            textView.setText(user.getUsername());
        }
    }
}
