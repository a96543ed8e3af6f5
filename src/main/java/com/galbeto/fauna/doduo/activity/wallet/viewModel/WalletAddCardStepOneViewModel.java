/*
 * Drives the first add-card step: it holds one card verification record, checks that the name and
 * ID card number are filled in, and then passes the whole record on to the second step.
 */
package com.galbeto.fauna.doduo.activity.wallet.viewModel;

import android.databinding.ObservableField;
import android.os.Bundle;
import android.text.TextUtils;

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.activity.wallet.WalletAddCardStepTwoActivity;
import com.galbeto.fauna.doduo.api.entity.WithdrawCardVerifyInfo;
import com.galbeto.fauna.doduo.base.BaseActivity;
import com.galbeto.fauna.doduo.base.BaseViewModel;
import com.galbeto.fauna.doduo.config.Constants;
import com.galbeto.fauna.doduo.util.ActivityUtilKt;
import com.galbeto.fauna.mvvmtool.command.ReplyCommand;

public class WalletAddCardStepOneViewModel extends BaseViewModel {

    public final ObservableField<String> errorMessage = new ObservableField<>();

    private BaseActivity activity;

    /**
     * Never null after construction; nextCommand reads it at click time, so the values it checks
     * are whatever the record holds then.
     */
    public WithdrawCardVerifyInfo verifyInfo;

    /**
     * A non-null item, such as the verification data BankListViewModel loads for a failed card, is
     * reused as is so its fields stay filled.
     */
    public WalletAddCardStepOneViewModel(BaseActivity activity, WithdrawCardVerifyInfo item) {
        this.activity = activity;
        if (item != null) {
            //沿用传入的认证信息
            this.verifyInfo = item;
        } else {
            this.verifyInfo = new WithdrawCardVerifyInfo();
        }
    }

    //下一步
    public ReplyCommand nextCommand = new ReplyCommand<>(() -> {
        //隐藏键盘
        activity.hiddenKeyboard();
        //校验数据
        if (TextUtils.isEmpty(verifyInfo.getName())) {
            // Only the first missing field is reported: with both name and ID empty, only the name
            // message appears; notifyChange lets a repeat of the same message be shown again.
            this.errorMessage.set(activity.getResString(R.string.please_enter_name));
            this.errorMessage.notifyChange();
            return;
        }
        if (TextUtils.isEmpty(verifyInfo.getIdCard())) {
            this.errorMessage.set(activity.getResString(R.string.please_enter_id_card_num));
            this.errorMessage.notifyChange();
            return;
        }

        Bundle bundle = new Bundle();
        // The whole record travels under "verifyInfo", including any fields this step does not
        // check.
        bundle.putSerializable("verifyInfo", verifyInfo);

        //进入填写银行数据界面
        ActivityUtilKt.startActivityForResult(activity, WalletAddCardStepTwoActivity.class, bundle,
                Constants.Companion.getAddCardRequestCode());
    });
}
