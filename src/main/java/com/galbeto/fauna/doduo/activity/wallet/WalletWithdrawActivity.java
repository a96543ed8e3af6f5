/*
 * Runs the withdrawal screen. initView builds a WalletWithdrawViewModel from the
 * allAvailableAmountStr extra, binds it to the data-binding layout and shows a message whenever
 * the model's tipMessage changes. A bank-card screen reports its choice through onActivityResult,
 * which copies the returned BankInfo into the model's observable fields. A close result code
 * finishes this screen as well and passes RESULT_OK up to its caller.
 */
package com.galbeto.fauna.doduo.activity.wallet;

import android.content.Intent;
import android.databinding.Observable;

import com.galbeto.fauna.annotation.Extra;
import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.activity.wallet.viewModel.WalletWithdrawViewModel;
import com.galbeto.fauna.doduo.api.entity.BankInfo;
import com.galbeto.fauna.doduo.base.BaseActivity;
import com.galbeto.fauna.doduo.config.Constants;
import com.galbeto.fauna.doduo.databinding.WalletWithdrawActivityLayoutBinding;
import com.galbeto.fauna.doduo.util.ActivityUtilKt;
import com.galbeto.fauna.doduo.util.DoduoCommonUtil;

public class WalletWithdrawActivity extends BaseActivity {
    private WalletWithdrawActivityLayoutBinding binding;
    private WalletWithdrawViewModel viewModel;

    @Extra
    String allAvailableAmountStr;

    @Override
    protected void initView() {
        binding = (WalletWithdrawActivityLayoutBinding) getBinding();
        // allAvailableAmountStr is an @Extra, so it must already be injected when initView() runs.
        viewModel = new WalletWithdrawViewModel(this, allAvailableAmountStr);
        binding.setViewModel(viewModel);

        // The callback fires on every change of tipMessage and each time shows its current value,
        // so the view model only has to set the field to raise a message.
        viewModel.tipMessage.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                WalletWithdrawActivity.this.showMessage(viewModel.tipMessage.get());
            }
        });
        DoduoCommonUtil.getInstance().setStatusBarColor(this, null);
    }

    @Override
    protected void initData() {}

    @Override
    protected int getLayoutId() { return R.layout.wallet_withdraw_activity_layout; }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK){
            // Only a RESULT_OK from the bank-card request that carries data is used. The card
            // arrives as a Serializable extra under the key "bankInfo", and a missing one leaves
            // the model unchanged.
            if(requestCode == Constants.Companion.getBankCardRequestCode() && data != null){
                BankInfo bankInfo = (BankInfo) data.getSerializableExtra("bankInfo");
                if(bankInfo != null){
                    viewModel.bankInfo = bankInfo;
                    viewModel.bankImage.set(bankInfo.getBankImage());
                    viewModel.bankName.set(bankInfo.getBankName());
                    // The model keeps the raw BankInfo, while the cardNo field shown on screen
                    // gets the masked form from maskCardNo.
                    viewModel.cardNo.set(viewModel.maskCardNo(bankInfo.getCardNo()));
                }
            }
        }else if(resultCode == Constants.Companion.getCloseResultCode()){
            // Answers the close result with RESULT_OK to this screen's own caller before
            // finishing.
            setResult(RESULT_OK);
            ActivityUtilKt.finishActivity(this, true);
        }
        // Super is called after every branch, including results this method ignores.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops it ticking after the activity is gone. This assumes initView()
        // has already created viewModel.
        if(viewModel.countDownTimer != null){
            viewModel.countDownTimer.cancel();
        }
    }

    @Override
    protected void onLeftLayoutClick() {
        ActivityUtilKt.finishActivity(this, true);
    }
}
