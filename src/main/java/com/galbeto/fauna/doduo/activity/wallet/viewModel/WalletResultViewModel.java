/*
 * Backs the result page shown after a card is submitted. The constructor fills the four labels
 * from string resources, and the two commands either close the page with the add-card result code
 * or return to the main page.
 */
package com.galbeto.fauna.doduo.activity.wallet.viewModel;

import android.databinding.ObservableField;

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.base.BaseActivity;
import com.galbeto.fauna.doduo.base.BaseViewModel;
import com.galbeto.fauna.doduo.config.Constants;
import com.galbeto.fauna.doduo.util.ActivityUtilKt;
import com.galbeto.fauna.mvvmtool.command.ReplyCommand;

public class WalletResultViewModel extends BaseViewModel {
    public final ObservableField<String> submitSuccessText = new ObservableField<>();
    public final ObservableField<String> addCardNoticeText = new ObservableField<>();
    public final ObservableField<String> closeText = new ObservableField<>();
    public final ObservableField<String> backMainText = new ObservableField<>();
    private BaseActivity activity;

    public WalletResultViewModel(BaseActivity activity) {
        this.activity = activity;
        closeText.set(activity.getResString(R.string.close_string));
        backMainText.set(activity.getResString(R.string.back_main_page_string));
        addCardNoticeText.set(activity.getResString(R.string.add_card_result_notice));
        submitSuccessText.set(activity.getResString(R.string.information_submit_success));
    }

    public ReplyCommand closeCommand = new ReplyCommand<>(() -> {
        // The result code is set before finishing so that it reaches the screen that started this
        // page.
        activity.setResult(Constants.Companion.getAddCardResultCode());
        ActivityUtilKt.finishActivity(activity, true);
    });

    public ReplyCommand backMainCommand = new ReplyCommand<>(() -> {
        activity.backToMainPage();
    });
}
