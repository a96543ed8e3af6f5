/*
 * Backs the wallet overview screen. On construction it fetches the account info, and the reply
 * decides which follow-up requests run: interest rates when the account's interest flag is Y, and
 * the bank-card list when no withdraw card is recorded. The loading, reloading, loaded and
 * network-error fields in ViewStyle track each account request for the layout, and refreshCommand
 * reruns that request. The commands open related wallet pages. withdrawCommand picks its target
 * from accountInfo and from the bankList filled by loadBankList.
 */
package com.galbeto.fauna.doduo.activity.wallet.viewModel;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.os.Bundle;
import android.text.TextUtils;

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.activity.WeexActivity;
import com.galbeto.fauna.doduo.activity.wallet.BankListActivity;
import com.galbeto.fauna.doduo.activity.wallet.WalletAddCardStepOneActivity;
import com.galbeto.fauna.doduo.activity.wallet.WalletBillListActivity;
import com.galbeto.fauna.doduo.activity.wallet.WalletSettingActivity;
import com.galbeto.fauna.doduo.activity.wallet.WalletTopUpActivity;
import com.galbeto.fauna.doduo.activity.wallet.WalletWithdrawActivity;
import com.galbeto.fauna.doduo.api.WalletApi;
import com.galbeto.fauna.doduo.api.base.Net;
import com.galbeto.fauna.doduo.api.entity.BankInfo;
import com.galbeto.fauna.doduo.api.entity.InterestRateInfo;
import com.galbeto.fauna.doduo.api.entity.NetworkErrorInfo;
import com.galbeto.fauna.doduo.api.entity.Result;
import com.galbeto.fauna.doduo.api.entity.WalletAccountInfo;
import com.galbeto.fauna.doduo.api.util.SimpleObserver;
import com.galbeto.fauna.doduo.base.BaseActivity;
import com.galbeto.fauna.doduo.base.BaseViewModel;
import com.galbeto.fauna.doduo.config.Constants;
import com.galbeto.fauna.doduo.util.ActivityUtilKt;
import com.galbeto.fauna.doduo.util.DoduoCommonUtil;
import com.galbeto.fauna.doduo.util.ULog;
import com.galbeto.fauna.mvvmtool.command.ReplyCommand;
import com.galbeto.fauna.util.DateUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WalletInformationViewModel extends BaseViewModel {
    private BaseActivity activity;
    /**
     * Replaced as a whole by loadInterestRates. Because it is an ObservableArrayList, clear and
     * addAll notify bound views.
     */
    public ObservableList<InterestRateInfo> interestRates = new ObservableArrayList<>();
    /**
     * Null until the first successful account reply with data; withdrawCommand treats null as
     * having no withdraw card.
     */
    public WalletAccountInfo accountInfo;
    public final ObservableField<BigDecimal> overdueAmount = new ObservableField<>();
    public final ObservableField<String> availableAmount = new ObservableField<>();

    public WalletInformationViewModel(BaseActivity activity) {
        this.activity = activity;
        // Java runs every field initializer, including firstLoad and viewStyle declared below,
        // before this body, so the first request sees them already set.
        loadAccountInfo();
    }
    /**
     * Stays true until an account reply arrives through onNext. onError leaves it set, so after a
     * failed first load a refresh still raises loading rather than reloading.
     */
    private boolean firstLoad = true;

    public class ViewStyle {
        public final ObservableBoolean loading = new ObservableBoolean(false);
        public final ObservableBoolean reloading = new ObservableBoolean(false);
        public final ObservableField<NetworkErrorInfo> networkError = new ObservableField<>();
        public final ObservableBoolean overdueVisible = new ObservableBoolean(false);
        public final ObservableBoolean loaded = new ObservableBoolean(false);
    }

    public ViewStyle viewStyle = new ViewStyle();

    public ReplyCommand withdrawCommand = new ReplyCommand<>(() -> {
        // With a withdraw card recorded (flag Y), the withdraw page opens with the display amount.
        // Otherwise a non-empty bankList leads to the bank list page with items not clickable.
        // With no usable cards, including while bankList is still null, the first add-card step
        // opens with the add-card request code.
        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.hasWithdrawCard)
                && TextUtils.equals(accountInfo.hasWithdrawCard, "Y")) {
            Bundle bundle = new Bundle();
            bundle.putString("allAvailableAmountStr", accountInfo.dispAvailableAmount);
            ActivityUtilKt.startActivity(activity, WalletWithdrawActivity.class, bundle,0);
        } else {
            if (DoduoCommonUtil.getInstance().isNotEmptyList(this.bankList)) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("itemCanClick", false);
                bundle.putString("isToWithdraw", "Y");
                ActivityUtilKt.startActivity(activity, BankListActivity.class, bundle,0);
            } else {
                ActivityUtilKt.startActivity(activity, WalletAddCardStepOneActivity.class, null,
                        Constants.Companion.getAddCardRequestCode());
            }
        }
    });

    public ReplyCommand topUpCommand = new ReplyCommand<>(() ->
            ActivityUtilKt.startActivity(activity, WalletTopUpActivity.class, null, 0));

    public ReplyCommand settingCommand = new ReplyCommand<>(() -> {
        ActivityUtilKt.startActivity(activity, WalletSettingActivity.class, null, 0);
    });


    public ReplyCommand profitCommand = new ReplyCommand<>(() -> {
        Bundle bundle = new Bundle();
        bundle.putString("pageId", "sqdd/other/walletProfitPage.weex.js");
        ActivityUtilKt.startActivity(activity, WeexActivity.class, bundle, 0);

    });

    public ReplyCommand billListCommand = new ReplyCommand<>(() -> {
        ActivityUtilKt.startActivity(activity, WalletBillListActivity.class, null,0);
    });

    public ReplyCommand closeCommand = new ReplyCommand<>(() ->
            ActivityUtilKt.finishActivity(activity, true));

    /**
     * Reruns the account request; firstLoad decides which progress flag it raises.
     */
    public ReplyCommand refreshCommand = new ReplyCommand<>(this::loadAccountInfo);

    /**
     * Stays null until loadBankList finds a card with a verify flow instance id. It is only filled
     * when the account reports no withdraw card.
     */
    private List<BankInfo> bankList;


    private void loadBankList() {
        // Clears earlier results so a reload does not duplicate entries. A null list is left null
        // and created lazily below.
        if (bankList != null) {
            bankList.clear();
        }
        Net.Companion net = Net.Companion;
        net.subscribeSimpleObservable(net.createService(WalletApi.class, true, "fauna", null).getBankCardList(null, "N"),
                new SimpleObserver<Result<List<BankInfo>>>(activity) {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        Result<List<BankInfo>> result = (Result<List<BankInfo>>) o;
                        if (result.getSuccess()) {
                            if (DoduoCommonUtil.getInstance().isNotEmptyList(result.getData())) {
                                for (BankInfo bankInfo : result.getData()) {
                                    // Only cards with a verify flow instance id are kept, so the
                                    // list can stay null or empty even when the server returns
                                    // cards.
                                    if (bankInfo.getVerifyFlowInstanceId() != null) {
                                        if (bankList == null) {
                                            bankList = new ArrayList<>();
                                        }

                                        bankList.add(bankInfo);
                                    }
                                }
                            }
                        } else {
                            ULog.Companion.errorWithTag(result.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }
        );
    }

    private void loadInterestRates() {
      // The window runs from seven days before today up to today, with both ends formatted by
      // DateUtils.convertDateToYMD.
      String startDay = DateUtils.convertDateToYMD(DateUtils.getDateBefore(new Date(), 7));
      String endDay = DateUtils.convertDateToYMD(new Date());
      Net.Companion net = Net.Companion;
      net.subscribeSimpleObservable(net.createService(WalletApi.class, true, "fauna", null).getInterestRates(startDay, endDay),
                new SimpleObserver<Result<List<InterestRateInfo>>>(activity) {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                Result<List<InterestRateInfo>> result = (Result<List<InterestRateInfo>>) o;
                if (result.getSuccess()) {
                    // Null data leaves the previous rates in place.
                    if (result.getData() != null) {
                        interestRates.clear();
                        interestRates.addAll(result.getData());
                    }
                } else {
                    ULog.Companion.errorWithTag(result.getErrorMsg());
                }
            }
        });
    }

    public void loadAccountInfo() {
        // The first request raises loading and later ones raise reloading, so the layout can tell
        // them apart.
        if (firstLoad) {
            viewStyle.loading.set(true);
        } else {
            viewStyle.reloading.set(true);
        }

        // Clears any earlier error with an empty NetworkErrorInfo and marks the page not loaded
        // until a reply or error arrives.
        viewStyle.networkError.set(new NetworkErrorInfo("", "", false, false));
        viewStyle.loaded.set(false);

        Net.Companion net = Net.Companion;
        net.subscribeSimpleObservable(net.createService(WalletApi.class, true, "fauna", null).getAccountInfo(),
                new SimpleObserver<Result<WalletAccountInfo>>(activity) {
                    @Override
                    public void onNext(Object o) {
                        Result<WalletAccountInfo> result = (Result<WalletAccountInfo>) o;
                        // Every reply, successful or not, ends both progress states and marks the
                        // page loaded.
                        viewStyle.loading.set(false);
                        viewStyle.reloading.set(false);
                        viewStyle.loaded.set(true);

                        if (firstLoad) {
                            firstLoad = false;
                        }
                        if (result.getSuccess()) {
                            if (result.getData() != null) {
                                accountInfo = result.getData();
                                availableAmount.set(accountInfo.dispAvailableAmount);
                                // Interest rates are fetched only when
                                // isDepositProductCountInterest is Y.
                                if (!TextUtils.isEmpty(accountInfo.isDepositProductCountInterest)
                                        && TextUtils.equals("Y", accountInfo.isDepositProductCountInterest) ) {
                                    loadInterestRates();
                                }

                                // An empty overdue amount hides the overdue section.
                                if (!TextUtils.isEmpty(accountInfo.dispOverdueAmount)) {
                                    showOverdueAmount(accountInfo);
                                } else {
                                    viewStyle.overdueVisible.set(false);
                                }

                                // A missing or N withdraw-card flag loads the bank list that
                                // withdrawCommand consults.
                                if (TextUtils.isEmpty(accountInfo.hasWithdrawCard)
                                        || TextUtils.equals(accountInfo.hasWithdrawCard, "N")) {
                                    loadBankList();
                                }
                            }
                        } else {
                            // A failed reply shows the server's error message together with the
                            // close-page label.
                            viewStyle.networkError.set(new NetworkErrorInfo(result.getErrorMsg(),
                                    activity.getResources().getString(R.string.close_page_string), true, true));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        viewStyle.loaded.set(true);
                        viewStyle.loading.set(false);
                        viewStyle.reloading.set(false);
                        // A transport error shows the generic network-error text instead of a
                        // server message.
                        viewStyle.networkError.set(new NetworkErrorInfo(activity.getResources().getString(R.string.network_error_string),
                                activity.getResources().getString(R.string.close_page_string), false,true));
                    }
                });
    }

    private void showOverdueAmount(WalletAccountInfo accountInfo) {
        viewStyle.overdueVisible.set(true);
        // dispOverdueAmount must be a plain decimal string; the BigDecimal constructor throws
        // NumberFormatException otherwise.
        overdueAmount.set(new BigDecimal(accountInfo.dispOverdueAmount));
    }
}
