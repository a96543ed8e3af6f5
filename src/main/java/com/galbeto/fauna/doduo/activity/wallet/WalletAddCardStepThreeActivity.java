/*
 * Shows the third add-card step. It builds a WalletAddCardStepThreeViewModel from the verifyInfo
 * extra and shows each change of the view model's tipMessage through showMessage. Photo picks are
 * fed back into the view model. The back key and the title bar's left-button listener set
 * RESULT_OK with the view model's current verifyInfo under "verifyInfo" before closing, so the
 * caller gets this step's edits. A result equal to Constants' back result code is handed on to the
 * caller, and this page closes as well.
 */
package com.galbeto.fauna.doduo.activity.wallet;

import android.content.Intent;
import android.databinding.Observable;
import android.view.KeyEvent;

import com.galbeto.fauna.annotation.Extra;
import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.activity.wallet.viewModel.WalletAddCardStepThreeViewModel;
import com.galbeto.fauna.doduo.api.entity.WithdrawCardVerifyInfo;
import com.galbeto.fauna.doduo.base.BaseActivity;
import com.galbeto.fauna.doduo.config.Constants;
import com.galbeto.fauna.doduo.databinding.WalletAddCardStepThreeActivityBinding;
import com.galbeto.fauna.doduo.util.ActivityUtilKt;
import com.galbeto.fauna.doduo.util.DoduoCommonUtil;

/**
 * 添加银行卡步骤三
 */

public class WalletAddCardStepThreeActivity extends BaseActivity{
    private WalletAddCardStepThreeActivityBinding binding;
    private WalletAddCardStepThreeViewModel viewModel;
    @Extra
    WithdrawCardVerifyInfo verifyInfo;
    @Override
    protected int getLayoutId() {
        return R.layout.wallet_add_card_step_three_activity;
    }

    @Override
    protected void initView() {
        binding = (WalletAddCardStepThreeActivityBinding)getBinding();
        viewModel = new WalletAddCardStepThreeViewModel(this,verifyInfo);
        binding.setViewModel(viewModel);
        // This listener closes with the view model's verifyInfo as the result, while
        // onLeftLayoutClick below closes without setting any result.
        getTitleBar().setLeftLayoutClickListener(view -> finishWithVerifyInfo());
        observeViewModel();
        DoduoCommonUtil.getInstance().setStatusBarColor(this,null);
    }

    private void finishWithVerifyInfo(){
        Intent resultIntent = new Intent();
        // Reads the view model's field rather than the extra, so changes made on this step are
        // what the caller receives.
        resultIntent.putExtra("verifyInfo",viewModel.verifyInfo);
        setResult(RESULT_OK,resultIntent);
        ActivityUtilKt.closeActivity(this,true);
    }

    private void observeViewModel(){
        viewModel.tipMessage.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                // Runs on every change of tipMessage and reads the new value back from the field,
                // not from the callback arguments.
                showMessage(viewModel.tipMessage.get());
            }
        });
    }

    @Override
    protected void closePage(){
        ActivityUtilKt.closeActivity(this,true);
    }

    @Override
    protected void onLeftLayoutClick() {
        ActivityUtilKt.closeActivity(this,true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            // A photo result with no data is ignored; the picked image arrives as a string under
            // "picUri" and goes to the view model.
            if(requestCode == Constants.Companion.getPickPhotoRequestCode() && data != null){
                String picUri = data.getStringExtra("picUri");
                viewModel.onPhotoPicked(picUri);
            }
        }else if(resultCode == Constants.Companion.getBackResultCode()){
            setResult(Constants.Companion.getBackResultCode());
            ActivityUtilKt.closeActivity(this,true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed; returning true stops the default handling, so the result
        // set in finishWithVerifyInfo is the one delivered.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            finishWithVerifyInfo();
            return true;
        }else {
            return super.onKeyDown(keyCode,event);
        }
    }

}
