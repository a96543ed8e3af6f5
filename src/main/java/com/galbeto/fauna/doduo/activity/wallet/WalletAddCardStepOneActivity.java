/*
 * Hosts the first step of adding a withdrawal card through data binding. initView builds a
 * WalletAddCardStepOneViewModel from the verifyInfo extra and shows each change of its
 * errorMessage as a toast. onActivityResult either hands the view model a new verifyInfo or passes
 * a card-changed result on to this screen's caller and closes.
 */
package com.galbeto.fauna.doduo.activity.wallet;

import android.content.Intent;
import android.databinding.Observable;

import com.galbeto.fauna.annotation.Extra;
import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.activity.wallet.viewModel.WalletAddCardStepOneViewModel;
import com.galbeto.fauna.doduo.api.entity.WithdrawCardVerifyInfo;
import com.galbeto.fauna.doduo.base.BaseActivity;
import com.galbeto.fauna.doduo.config.Constants;
import com.galbeto.fauna.doduo.databinding.WalletAddCardStepOneActivityBinding;
import com.galbeto.fauna.doduo.util.ActivityUtilKt;
import com.galbeto.fauna.doduo.util.DoduoCommonUtil;

public class WalletAddCardStepOneActivity extends BaseActivity {

    private WalletAddCardStepOneActivityBinding binding;
    private WalletAddCardStepOneViewModel viewModel;

    /**
     * Handed to the view model at creation; later results replace the view model's copy only, so
     * this field keeps the launch value.
     */
    @Extra
    WithdrawCardVerifyInfo verifyInfo;

    private void observeVerifyInfo(){
        // Each change of errorMessage shows its current value as a toast; setting the same object
        // again shows nothing.
        viewModel.errorMessage.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback(){

            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                showToast(viewModel.errorMessage.get());
            }
        });
    }

    @Override
    protected void initView() {

        binding = (WalletAddCardStepOneActivityBinding) getBinding();
        // Created before observeVerifyInfo so the callback has an errorMessage to observe.
        viewModel = new WalletAddCardStepOneViewModel(this, verifyInfo);
        binding.setViewModel(viewModel);
        observeVerifyInfo();

        DoduoCommonUtil.getInstance().setStatusBarColor(this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK from the bank-card request swaps in the returned verifyInfo; a card-changed
        // code from any request is set as this screen's result before it finishes.
        if(resultCode == RESULT_OK) {
            if (requestCode == Constants.Companion.getRequestCodeBankCard()) {
                viewModel.verifyInfo = (WithdrawCardVerifyInfo)data.getSerializableExtra("verifyInfo");
            }
        }else if(resultCode == Constants.Companion.getResultCodeBankCardChanged()){
            setResult(Constants.Companion.getResultCodeBankCardChanged());
            ActivityUtilKt.finishActivity(this, true);
        }
    }

    /**
     * Empty, so this hook does nothing on this screen; closePage below is empty too.
     */
    @Override
    protected void onLeftLayoutClick() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.wallet_add_card_step_one_activity;
    }

    @Override
    protected void closePage() {

    }
}
