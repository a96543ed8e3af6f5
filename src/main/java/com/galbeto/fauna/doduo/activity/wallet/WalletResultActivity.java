/*
 * Shows a payment result screen whose content comes from a WalletResultViewModel set on the
 * layout's data binding; the retry and title-bar back callbacks are empty, so neither does
 * anything here.
 */
package com.galbeto.fauna.doduo.activity.wallet;

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.activity.wallet.viewModel.WalletResultViewModel;
import com.galbeto.fauna.doduo.base.BaseActivity;
import com.galbeto.fauna.doduo.databinding.WalletResultActivityBinding;
import com.galbeto.fauna.doduo.util.DoduoCommonUtil;

/**
 * 支付结果
 */

public class WalletResultActivity extends BaseActivity {

    private WalletResultActivityBinding binding;

    @Override
    protected int getLayoutId() {
        return R.layout.wallet_result_activity;
    }

    @Override
    protected void onRetryClick() {

    }

    @Override
    protected void initView() {
        // The cast assumes getBinding holds the binding inflated for wallet_result_activity.
        binding = (WalletResultActivityBinding) getBinding();

        binding.setViewModel(new WalletResultViewModel(this));

        DoduoCommonUtil.getInstance().setStatusBarColor(this, null);
    }

    @Override
    protected void onLeftLayoutClick() {

    }
}
