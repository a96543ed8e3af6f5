/*
 * Shows the second add-card step and binds a WalletAddCardStepTwoViewModel built from the
 * verifyInfo extra. Each change of the view model's message is shown through showMessage. The view
 * model's verifyInfo is the shared state: region-picker results write province and city names into
 * it, and a returning later step replaces it outright. The back key and the title bar's
 * left-button listener both return that object under "verifyInfo" with RESULT_OK. A back result
 * code from a later page is forwarded to the caller, and this page closes too.
 */
package com.galbeto.fauna.doduo.activity.wallet;

import android.content.Intent;
import android.databinding.Observable;
import android.view.KeyEvent;

import com.galbeto.fauna.annotation.Extra;
import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.activity.wallet.viewModel.WalletAddCardStepTwoViewModel;
import com.galbeto.fauna.doduo.api.entity.RegionInfo;
import com.galbeto.fauna.doduo.api.entity.WithdrawCardVerifyInfo;
import com.galbeto.fauna.doduo.base.BaseActivity;
import com.galbeto.fauna.doduo.config.Constants;
import com.galbeto.fauna.doduo.databinding.WalletAddCardStepTwoActivityBinding;
import com.galbeto.fauna.doduo.util.ActivityUtilKt;
import com.galbeto.fauna.doduo.util.DoduoCommonUtil;

/**
 * 添加银行卡-步骤二
 */

public class WalletAddCardStepTwoActivity extends BaseActivity{
    private WalletAddCardStepTwoActivityBinding binding;
    private WalletAddCardStepTwoViewModel viewModel;
    /**
     * Must be supplied by the launcher before initView, which passes it straight into the view
     * model.
     */
    @Extra
    WithdrawCardVerifyInfo verifyInfo;
    @Override
    protected int getLayoutId() {
        return R.layout.wallet_add_card_step_two_activity;
    }

    @Override
    protected void initView() {
        binding = (WalletAddCardStepTwoActivityBinding)getBinding();
        viewModel = new WalletAddCardStepTwoViewModel(this,verifyInfo);
        binding.setViewModel(viewModel);
        observeViewModel();
        // Unlike onLeftLayoutClick, this listener returns the edited verifyInfo to the caller
        // before closing.
        getTitleBar().setLeftLayoutClickListener(view -> finishWithVerifyInfo());
        DoduoCommonUtil.getInstance().setStatusBarColor(this,null);
    }

    @Override
    protected void closePage() {
        ActivityUtilKt.closeActivity(this,true);
    }

    private void finishWithVerifyInfo(){
        Intent resultIntent = new Intent();
        // Sends the view model's object, which may have been replaced in onActivityResult, so
        // edits from later steps travel back too.
        resultIntent.putExtra("verifyInfo",viewModel.verifyInfo);
        setResult(RESULT_OK,resultIntent);
        ActivityUtilKt.closeActivity(this,true);
    }

    private void observeViewModel(){
        viewModel.message.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                // Shows the latest message value on each property change.
                showMessage(viewModel.message.get());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            // The region picker returns two serializable RegionInfo objects, "province" and
            // "city"; only their regionName values are copied into the view model's verifyInfo.
            if(requestCode == Constants.Companion.getSelectRegionRequestCode()){
                RegionInfo province = (RegionInfo)data.getSerializableExtra("province");
                viewModel.verifyInfo.setBankProvince(province.regionName);
                RegionInfo city = (RegionInfo)data.getSerializableExtra("city");
                viewModel.verifyInfo.setBankCity(city.regionName);
            }else if(requestCode == Constants.Companion.getVerifyInfoRequestCode()){
                // A later step hands back its edited verifyInfo. Swapping it into the view model
                // means finishWithVerifyInfo passes those edits on to the previous step as well.
                viewModel.verifyInfo = (WithdrawCardVerifyInfo)data.getSerializableExtra("verifyInfo");
            }
        }else if(resultCode == Constants.Companion.getBackResultCode()){
            setResult(Constants.Companion.getBackResultCode());
            ActivityUtilKt.closeActivity(this,true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed; true suppresses the default handling, so the result set
        // in finishWithVerifyInfo is the one the caller gets.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            finishWithVerifyInfo();
            return true;
        }else {
            return super.onKeyDown(keyCode,event);
        }
    }

    @Override
    protected void onLeftLayoutClick() {
        ActivityUtilKt.closeActivity(this,true);
    }
}
