/*
 * Backs a bank card list screen: it loads the user's cards from the wallet service as soon as it
 * is built, fills bankList, and exposes loading and error state through viewStyle. Item clicks
 * branch on each card's verification status. A failed card fetches its verification details and
 * restarts the add-card flow, while a verified card in select mode is returned to the caller and
 * the screen finishes. Deleting asks for confirmation first, and a successful delete calls
 * loadBanks again. Each network call goes through the Net companion and a SimpleObserver bound to
 * the activity, and each override calls its super callback before its own handling.
 */
package com.galbeto.fauna.doduo.activity.wallet.viewModel;

import android.app.Activity;
import android.content.Intent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.activity.wallet.WalletAddCardStepOneActivity;
import com.galbeto.fauna.doduo.api.WalletApi;
import com.galbeto.fauna.doduo.api.base.Net;
import com.galbeto.fauna.doduo.api.entity.BankInfo;
import com.galbeto.fauna.doduo.api.entity.WithdrawCardVerifyInfo;
import com.galbeto.fauna.doduo.api.entity.NetworkErrorInfo;
import com.galbeto.fauna.doduo.api.entity.Result;
import com.galbeto.fauna.doduo.api.util.SimpleObserver;
import com.galbeto.fauna.doduo.base.BaseActivity;
import com.galbeto.fauna.doduo.base.BaseViewModel;
import com.galbeto.fauna.doduo.config.Constants;
import com.galbeto.fauna.doduo.util.ActivityUtilKt;
import com.galbeto.fauna.doduo.util.DoduoCommonUtil;
import com.galbeto.fauna.mvvmtool.command.ReplyCommand;
import com.galbeto.fauna.util.MsgUtil;

import java.io.Serializable;
import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

import org.jetbrains.annotations.NotNull;

public class BankListViewModel extends BaseViewModel {

    //判断列表是否处于选择模式
    public final ObservableBoolean selectMode = new ObservableBoolean(false);
    //页面toast
    public final ObservableField<String> toastMessage = new ObservableField<>();

    /**
     * Cards currently shown; only loadBanks changes its contents, and the click and delete
     * commands index into it by the position they receive.
     */
    public final ObservableList<BankInfo> bankList = new ObservableArrayList();

    public final ItemBinding<BankInfo> itemBinding = ItemBinding.of(14, R.layout.bank_list_item_layout);

    private BaseActivity activity;
    private String filterFlag;    //为"Y"时过滤掉没有认证流程的卡

    /**
     * selectMode is set before loadBanks runs, and the request starts inside the constructor, so
     * activity must already be non-null here because the observer and error handlers use it.
     */
    public BankListViewModel(BaseActivity activity, boolean selectMode, String filterFlag) {
        this.activity = activity;
        this.filterFlag = filterFlag;
        this.selectMode.set(selectMode);
        loadBanks();
    }

    /**
     * Non-static inner holder for the bindable loading flag and error description; retryCommand
     * reads errorInfo's btnText to decide between reloading and closing.
     */
    public class ViewStyle {
        public final ObservableBoolean loading = new ObservableBoolean(false);
        public final ObservableField<NetworkErrorInfo> errorInfo = new ObservableField<>();
    }

    public ViewStyle viewStyle = new ViewStyle();

    //列表项点击
    public ReplyCommand<Integer> itemClickCommand = new ReplyCommand<>((Integer integer) -> {
        // Example: with selectMode false, a "success" card does nothing, while a "fail" card still
        // starts loadVerifyInfo; "pending" or any other status is ignored in both modes.
        BankInfo bankInfo = bankList.get(integer);
        //认证失败的卡，无论是在选择模式还是查看模式，都重新进入卡片认证
        if (!TextUtils.isEmpty(bankInfo.getVerifyFlowStatus())
                && TextUtils.equals(bankInfo.getVerifyFlowStatus(), "fail")) {
            //重新加载银行卡认证信息
            loadVerifyInfo(bankInfo.getId());
        } else if (selectMode.get() && !TextUtils.isEmpty(bankInfo.getVerifyFlowStatus())
                && TextUtils.equals(bankInfo.getVerifyFlowStatus(), "success")) {
            //通过审核的卡并且是在选择模式下才进入选取结束
            //此时把当前的银行卡信息返回，如果不是在选择模式下或者是审核中，或者是没有通过的卡，什么也不做
            Intent returnData = new Intent();
            // The card goes back as a Parcelable extra under "bankInfo", so the caller has to read
            // it with that key and type.
            returnData.putExtra("bankInfo", (Parcelable) bankInfo);
            activity.setResult(Activity.RESULT_OK, returnData);
            ActivityUtilKt.finishActivity(activity, true);
        }

    });

    public ReplyCommand<Integer> deleteCommand = new ReplyCommand<>((Integer integer) -> {
        BankInfo bankInfo = bankList.get(integer);
        //审核中状态的卡不能删除
        if (!TextUtils.isEmpty(bankInfo.getVerifyFlowStatus())
                && TextUtils.equals(bankInfo.getVerifyFlowStatus(), "pending")) {
            // notifyChange is needed because ObservableField.set does not notify when the same
            // String instance is set again, which would hide a repeated toast.
            this.toastMessage.set("该卡正在审核中，暂不能删除");
            this.toastMessage.notifyChange();
        } else {
            // Cards with any status other than "pending", including an empty or null status, reach
            // the confirmation dialog; deletion starts only from its confirm callback.
            MsgUtil.confirm(activity, "是否确认删除该银行卡", (dialog,w) -> {
                dialog.dismiss();
                deleteBank(bankInfo.getId());
            });
        }
    });

    //网络错误显示view的重试操作
    public ReplyCommand retryCommand = new ReplyCommand<>(() -> {
        //如果显示的按钮文案为"重新加载"则表示重新加载，如果显示"关闭此页"则表示退出此页
        if (!TextUtils.isEmpty(viewStyle.errorInfo.get().btnText)
                && TextUtils.equals(viewStyle.errorInfo.get().btnText, "重新加载")) {
            // Any other text, including the close label set for empty or failed results, falls
            // through to closing with the close result code.
            loadBanks();
        } else {
            activity.setResult(Constants.Companion.getCloseResultCode());
            ActivityUtilKt.finishActivity(activity, true);
        }
    });

    //添加卡入口
    public ReplyCommand addCardCommand = new ReplyCommand<>(() -> {
        //正常添加卡
        ActivityUtilKt.startActivityForResult(activity, WalletAddCardStepOneActivity.class, null,
                Constants.Companion.getAddCardRequestCode());
    });

    //载入银行卡列表
    public void loadBanks() {
        // Each load first replaces errorInfo with an instance whose message and button text are
        // null, discarding whatever an earlier attempt left there.
        viewStyle.loading.set(true);
        viewStyle.errorInfo.set(new NetworkErrorInfo(null, null, true, false));
        Net.Companion net = Net.Companion;
        net.subscribeSimpleObservable(net.createService(WalletApi.class, true, "fauna", null).getBankList(null, "N"), new SimpleObserver<Result<List<BankInfo>>>(activity) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                viewStyle.loading.set(false);
                // The button text comes from a string resource; retryCommand reloads only if it
                // equals "重新加载" exactly, otherwise the retry closes the page.
                viewStyle.errorInfo.set(new NetworkErrorInfo(activity.getResources().getString(R.string.network_error_string),
                        activity.getResources().getString(R.string.loading_again_string), false, true));
            }

            @Override
            public void onNext(@NotNull Object o) {
                super.onNext(o);
                // onNext receives an Object, so the response is cast unchecked to the type the
                // observer was created with.
                Result<List<BankInfo>> result = (Result<List<BankInfo>>) o;
                if (result.getSuccess()) {
                    if (DoduoCommonUtil.getInstance().isNotEmptyList(result.getData())) {
                        // The list is cleared before new data is added. This stops a reload,
                        // such as the one after a delete, from appending duplicates.
                        if (bankList.size() > 0) {
                            bankList.clear();
                        }
                        // Example: with filterFlag "Y" and three cards of which one has a null
                        // verifyFlowInstanceId, two are shown; if all three lack it, bankList ends
                        // empty and the close-page error is set.
                        if (!TextUtils.isEmpty(filterFlag) && TextUtils.equals(filterFlag, "Y")) {
                            //过滤掉没有认证流程的卡
                            for (BankInfo item : result.getData()) {
                                if (item.getVerifyFlowInstanceId() != null) {
                                    bankList.add(item);
                                }
                            }
                            if (bankList.size() == 0) {
                                //过滤后没有卡
                                viewStyle.errorInfo.set(new NetworkErrorInfo("没有查询到银行卡！", "关闭此页", true, true));
                            }
                        } else {
                            // Without the filter every returned card is shown, and errorInfo keeps
                            // the reset value set at the start of the load.
                            bankList.addAll(result.getData());
                        }
                    } else {
                        //显示没有银行卡
                        bankList.clear();
                        viewStyle.errorInfo.set(new NetworkErrorInfo("没有查询到银行卡！", "关闭此页", true, true));
                    }
                } else {
                    // When the service reports failure, bankList keeps its previous contents and
                    // the service's message is shown with the close label.
                    viewStyle.errorInfo.set(new NetworkErrorInfo(result.getErrorMsg(), "关闭此页", true, true));
                }
                // loading is cleared on every onNext path, after the list and errorInfo are
                // settled.
                viewStyle.loading.set(false);
            }
        });
    }

    /**
     * Removes one card by id on the server; the local list is never edited here, so success
     * refreshes it through loadBanks and failure leaves it as it was.
     */
    private void deleteBank(Long id) {
        viewStyle.loading.set(true);
        Net.Companion net = Net.Companion;
        net.subscribeSimpleObservable(net.createService(WalletApi.class, true, "fauna", null).deleteBankCard(id), new SimpleObserver<Result>(activity) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                viewStyle.loading.set(false);
                MsgUtil.netErrorDialog(activity, activity.getResString(R.string.network_error_string));
            }

            @Override
            public void onNext(Object o) {
                super.onNext(o);
                Result result = (Result) o;
                if (result.getSuccess()) {
                    // Same notifyChange reasoning as the pending-card toast.
                    toastMessage.set("删除成功");
                    toastMessage.notifyChange();
                    loadBanks();
                } else {
                    MsgUtil.netErrorDialog(activity, result.getErrorMsg());
                }
                viewStyle.loading.set(false);
            }
        });
    }

    //加载卡认证信息
    private void loadVerifyInfo(Long id) {
        // Fetches stored verification data for a failed card; loading is not touched, so no
        // progress state is shown during this call.
        Net.Companion net = Net.Companion;
        net.subscribeSimpleObservable(net.createService(WalletApi.class, true, "fauna", null).getVerifyInfo(id), new SimpleObserver<Result<WithdrawCardVerifyInfo>>(activity) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                MsgUtil.netErrorDialog(activity, "出错啦");
            }

            @Override
            public void onNext(Object o) {
                super.onNext(o);
                Result<WithdrawCardVerifyInfo> result = (Result<WithdrawCardVerifyInfo>) o;
                if (result.getSuccess() && result.getData() != null) {
                    Bundle bundle = new Bundle();
                    // The data is passed as Serializable under "verifyInfo", the same key under
                    // which WalletAddCardStepOneViewModel hands its record to step two.
                    bundle.putSerializable("verifyInfo", (Serializable) result.getData());
                    //带着认证信息重新进入添加卡流程
                    ActivityUtilKt.startActivityForResult(activity, WalletAddCardStepOneActivity.class, bundle,
                            Constants.Companion.getAddCardRequestCode());
                } else {
                    // A success flag with null data is treated like a failure and shows the
                    // generic error dialog.
                    MsgUtil.netErrorDialog(activity, "出错啦");
                }
            }
        });
    }
}
