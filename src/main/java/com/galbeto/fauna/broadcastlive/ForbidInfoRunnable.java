/*
 * Applies a mute or unmute notice to the given LiveActivity, and only when the notice's userId
 * matches the activity's userId. A mute hides the keyboard, records the mute in
 * CommonSharedPreferenceManager and switches the UI to muted. It then runs a one-second countdown
 * on the activity's shared countDownTimer until forbidDate; when that ends, the UI returns to "N"
 * and the record is removed. Any isForbid value other than "Y", null included, takes the unmute
 * branch, which removes the record and passes that value to changeForbidUIState.
 */
package com.galbeto.fauna.broadcastlive;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.galbeto.fauna.broadcastlive.bean.UserForbidInfo;
import com.galbeto.fauna.util.CommonSharedPreferenceManager;
import com.galbeto.fauna.util.DateUtils;

import java.util.Date;

class ForbidInfoRunnable implements Runnable {

    final LiveActivity activity;
    final UserForbidInfo info;

    ForbidInfoRunnable(final LiveActivity activity, UserForbidInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        if (info == null) {
            return;
        }
        if (TextUtils.equals("Y", info.isForbid)) { // 禁言
            if (activity.userId.equals(info.userId)) {
                if (null != activity.inputMethodManager) {
                    activity.inputMethodManager
                            .hideSoftInputFromWindow(activity.inputText.getWindowToken(), 0);
                }
                CommonSharedPreferenceManager
                        .getInstance().setCurrentUserIdForbidId(activity.userId, activity.chatRoomId);
                activity.forbidText.setText("您已被禁言");
                activity.changeForbidUIState(info.isForbid);
                // forbidTime is the milliseconds left until forbidDate, e.g. a date 90 s ahead
                // gives 90000. An unparsable date leaves 0 and a past date gives a negative span;
                // CountDownTimer.start then calls onFinish at once, which lifts the mute.
                Date date = DateUtils.string2Date(info.forbidDate);
                long forbidTime = 0;
                if (null != date) {
                    forbidTime = date.getTime() - new Date().getTime();
                }

                // The earlier timer is cancelled so that two countdowns never both write to
                // forbidText or each lift the mute at a different time.
                if (null != activity.countDownTimer) {
                    activity.countDownTimer.cancel();
                }
                activity.countDownTimer = new CountDownTimer(forbidTime, 1000) {
                    @Override
                    public void onTick(long l) {
                        activity.forbidText.setText("您已被禁言 " + DateUtils.formatCountingDown(l));
                    }

                    @Override
                    public void onFinish() {
                        activity.changeForbidUIState("N");
                        CommonSharedPreferenceManager
                                .getInstance().removeCurrentRoomIdForbid(activity.userId,
                                        activity.liveRoomId);
                    }
                };
                activity.countDownTimer.start();
            }
        } else { // 解禁
            if (activity.userId.equals(info.userId)) {
                CommonSharedPreferenceManager
                        .getInstance().removeCurrentRoomIdForbid(activity.userId, activity.liveRoomId);
                activity.changeForbidUIState(info.isForbid);
            }
        }
    }
}
