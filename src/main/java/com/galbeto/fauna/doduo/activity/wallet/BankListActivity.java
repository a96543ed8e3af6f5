/*
 * Shows a list of bank cards through data binding. initView takes the screen's binding, builds a
 * BankListViewModel from the two intent extras and turns each new toastMessage value into a
 * snackbar. When the bank-card request returns the card-changed code, the view model reloads the
 * list, and the back arrow and back key both close the screen with RESULT_OK.
 */
package com.galbeto.fauna.doduo.activity.wallet;

import android.content.Intent;
import android.databinding.Observable;
import android.view.KeyEvent;

import com.galbeto.fauna.annotation.Extra;
import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.activity.wallet.viewModel.BankListViewModel;
import com.galbeto.fauna.doduo.base.BaseActivity;
import com.galbeto.fauna.doduo.config.Constants;
import com.galbeto.fauna.doduo.databinding.BankListActivityBinding;
import com.galbeto.fauna.doduo.util.ActivityUtilKt;
import com.galbeto.fauna.doduo.util.DoduoCommonUtil;
import com.galbeto.fauna.util.SnackbarUtilKT;

public class BankListActivity extends BaseActivity {

    private BankListActivityBinding binding;
    private BankListViewModel viewModel;

    /**
     * Both extras are handed unchanged to the view model's constructor in initView.
     */
    @Extra
    Boolean itemCanClick;

    @Extra
    String isToWithdraw;

    /**
     * The title-bar left button and the hardware back key both end here, so the caller gets
     * RESULT_OK; onLeftLayoutClick and closePage finish without setting a result.
     */
    private void closeWithResult(){
        setResult(RESULT_OK);
        ActivityUtilKt.finishActivity(this, true);
    }

    private void observeMessages() {
        // Runs on each change of toastMessage; setting the same object again does not notify,
        // so no snackbar appears.
        viewModel.toastMessage.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {

                // binding.coordinatorLayout anchors the snackbar; binding is assigned in initView
                // before this callback is registered.
                SnackbarUtilKT.getInstance().showMessage(binding.coordinatorLayout, viewModel.toastMessage.get(), -1);
            }
        });
    }

    @Override
    protected void onLeftLayoutClick() {
        ActivityUtilKt.finishActivity(this, true);
    }

    @Override
    protected void closePage() {
        ActivityUtilKt.finishActivity(this, true);
    }

    @Override
    protected void initView() {
        binding = (BankListActivityBinding) getBinding();
        // Built after getBinding() so observeMessages, called next, finds both binding and
        // viewModel set.
        viewModel = new BankListViewModel(this, itemCanClick, isToWithdraw);
        binding.setViewModel(viewModel);
        observeMessages();

        getTitleBar().setLeftLayoutClickListener(v -> closeWithResult());

        DoduoCommonUtil.getInstance().setStatusBarColor(this, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bank_list_activity;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the bank-card request is handled, and only its card-changed code reloads; a cancel
        // or other code leaves the list as it is.
        if (requestCode == Constants.Companion.getRequestCodeBankCard()) {
            if (resultCode == Constants.Companion.getResultCodeBankCardChanged()) {
                viewModel.loadBanks();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Consuming KEYCODE_BACK skips the default back handling; any other key goes to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWithResult();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
