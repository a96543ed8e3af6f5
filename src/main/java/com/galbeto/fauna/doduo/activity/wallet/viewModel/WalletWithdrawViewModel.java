/*
 * Drives a wallet withdrawal screen. It loads the bound bank card on construction, checks the
 * typed amount against the balance, then opens a dialog that needs an SMS code before it submits
 * the withdrawal. Every request goes through Net.Companion with a SimpleObserver whose callbacks
 * set the shared viewStyle flags for loading, progress and page errors. loadBankInfo fills
 * bankInfo, which submitWithdraw later reads. showWithdrawDialog must run before sendVerifyCode or
 * submitWithdraw, because it assigns the dialog and errorMsgView that their callbacks write to.
 */
package com.galbeto.fauna.doduo.activity.wallet.viewModel;

import android.app.AlertDialog;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.activity.wallet.BankListActivity;
import com.galbeto.fauna.doduo.activity.wallet.WithdrawSucceedActivity;
import com.galbeto.fauna.doduo.api.WalletApi;
import com.galbeto.fauna.doduo.api.base.Net;
import com.galbeto.fauna.doduo.api.entity.BankInfo;
import com.galbeto.fauna.doduo.api.entity.NetworkErrorInfo;
import com.galbeto.fauna.doduo.api.entity.Result;
import com.galbeto.fauna.doduo.api.entity.WithdrawInfo;
import com.galbeto.fauna.doduo.api.util.SimpleObserver;
import com.galbeto.fauna.doduo.base.BaseActivity;
import com.galbeto.fauna.doduo.base.BaseViewModel;
import com.galbeto.fauna.doduo.config.Constants;
import com.galbeto.fauna.doduo.config.SharedPreferencesManager;
import com.galbeto.fauna.doduo.util.ActivityUtilKt;
import com.galbeto.fauna.mvvmtool.command.ReplyCommand;
import com.galbeto.fauna.util.MsgUtil;

import java.math.BigDecimal;

/**
 * Holds the state of one withdrawal screen; the activity passed in serves for resources,
 * navigation and as the observer context of every request.
 */
public class WalletWithdrawViewModel extends BaseViewModel {
    /**
     * Starts as an empty BankInfo so readers have an object before the card request answers; it is
     * replaced only by a successful, non-null server reply.
     */
    public BankInfo bankInfo = new BankInfo();
    /**
     * Amount text as entered; showWithdrawDialog parses it with BigDecimal and submitWithdraw
     * sends the string unchanged.
     */
    public String amount = "";
    public final ObservableField<String> bankImage = new ObservableField<>();
    public final ObservableField<String> bankName = new ObservableField<>();
    public final ObservableField<String> cardNo = new ObservableField<>();
    /**
     * Carries validation and status messages; each set is followed by notifyChange so that
     * repeating the same message still notifies observers.
     */
    public final ObservableField<String> tipMessage = new ObservableField<>();
    public ViewStyle viewStyle = new ViewStyle();
    /**
     * Keeps at most two digits after the decimal point by deleting the extra character from the
     * Editable as it is typed.
     */
    public ReplyCommand<Editable> amountChangedCommand = new ReplyCommand<>(editable -> {
        String str = editable.toString();
        int pos = str.indexOf(".");
        // No dot (-1) or a leading dot (0) leaves the text untouched.
        if (pos <= 0) {
            return;
        }
        // Example: "12.345" has pos 2 and length 6, so 6-2-1 = 3 > 2 and the character at index 5
        // is removed, leaving "12.34"; only one character is removed per change.
        if (str.length() - pos - 1 > 2) {
            //删除多余输入的字（不会显示出来）
            editable.delete(pos + 3, pos + 4);
        }
    });
    private BaseActivity activity;
    private AlertDialog dialog;
    /**
     * Reassigned each time a code is sent, so it refers to the latest countdown.
     */
    public CountDownTimer countDownTimer;
    /**
     * Balance as text; when empty, the amount is not checked against it.
     */
    private String balance;
    /**
     * Error line inside the dialog layout; it stays null until showWithdrawDialog inflates the
     * dialog.
     */
    private TextView errorMsgView;

    /**
     * Starting the bank load here sets viewStyle.errorInfo, so closeOrReloadCommand never reads a
     * null value.
     */
    public WalletWithdrawViewModel(BaseActivity activity, String balance) {
        this.activity = activity;
        this.balance = balance;
        loadBankInfo();
    }

    public ReplyCommand withdrawCommand = new ReplyCommand(() -> showWithdrawDialog());

    /**
     * Opens the bank list for a result under the select-bank request code, flagging its items as
     * clickable and the call as made for a withdrawal.
     */
    public ReplyCommand selectBankCommand = new ReplyCommand(() -> {
        Bundle bundle = new Bundle();
        bundle.putBoolean("itemCanClick", true);
        bundle.putString("isToWithdraw", "Y");
        ActivityUtilKt.startActivityForResult(activity, BankListActivity.class, bundle,
                Constants.Companion.getSelectBankRequestCode());
    });

    /**
     * Groups the observable view state: errorInfo for the page error, progressVisibility for the
     * dialog requests and loading for the bank card request.
     */
    public class ViewStyle {
        public final ObservableField<NetworkErrorInfo> errorInfo = new ObservableField<>();
        public final ObservableInt progressVisibility = new ObservableInt(View.GONE);
        public final ObservableBoolean loading = new ObservableBoolean(false);
    }

    /**
     * Dispatches on the error button's label: the close label finishes the activity, the reload
     * label repeats loadBankInfo, and any other text does nothing, so these literals must match
     * the resource strings used in loadBankInfo.
     */
    public ReplyCommand closeOrReloadCommand = new ReplyCommand(() -> {
        if (TextUtils.equals("关闭此页", viewStyle.errorInfo.get().btnText)) {
            ActivityUtilKt.finishActivity(activity, true);
        } else if (TextUtils.equals("重新加载", viewStyle.errorInfo.get().btnText)) {
            loadBankInfo();
        }
    });

    /**
     * Validates the amount in order (empty, lone dot, above balance, zero), stopping at the first
     * failure with a tipMessage, and only then builds the SMS dialog.
     */
    private void showWithdrawDialog() {
        activity.hiddenKeyboard();
        String amt = amount;
        if (TextUtils.isEmpty(amt)) {
            tipMessage.set("您还没有输入提现金额！");
            tipMessage.notifyChange();
            return;
        } else if (TextUtils.equals(".", amt)) {
            tipMessage.set("请输入正确的提现金额！");
            tipMessage.notifyChange();
            return;
        } else {
            // compareTo returns 1 only when the amount exceeds the balance, so an equal amount
            // passes: balance "100.00" and amount "100" compare as 0.
            BigDecimal amtDecimal = new BigDecimal(amt);
            if (!TextUtils.isEmpty(balance)) {
                if (amtDecimal.compareTo(new BigDecimal(balance)) == 1) {
                    tipMessage.set("提现金额不能大于钱包余额！");
                    tipMessage.notifyChange();
                    return;
                }
            }
        }
        // 判空
        if (TextUtils.isEmpty(amt)) {
            tipMessage.set("请输入提现金额");
            tipMessage.notifyChange();
            return;
        }
        // 大于0
        if (new BigDecimal(amt).compareTo(new BigDecimal(0)) == 0) {
            tipMessage.set("提现金额需大于0");
            tipMessage.notifyChange();
            return;
        }
        dialog = new AlertDialog.Builder(activity).create();
        View view = View.inflate(activity, R.layout.withdraw_dialog_layout, null);

        dialog.setView(view);

        TextView confirmBtn = (TextView) view.findViewById(R.id.confirm_btn);
        TextView cancelBtn = (TextView) view.findViewById(com.easemob.chat.R.id.cancel_btn);
        TextView infoText = (TextView) view.findViewById(R.id.info_text);
        // Assigned before sendVerifyCode runs, because that request's callbacks write errors into
        // this view.
        errorMsgView = (TextView) view.findViewById(R.id.error_msg_text);
        EditText verifyCodeText = (EditText) view.findViewById(R.id.mobile_verify_code_text);
        Button verifyCodeBtn = (Button) view.findViewById(R.id.get_verify_code);
        //发送验证码
        sendVerifyCode();
        String mobile_phone = SharedPreferencesManager.getInstance().getUserInfo().getMobilePhone();
        // Shows digits 1-3 and 8-11 with the middle masked; the phone string needs at least 11
        // characters or substring throws.
        infoText.setText("本次交易需要短信确认，校验码已发送至您手机" + mobile_phone.substring(0, 3) + "****"
                + mobile_phone.substring(7, 11));
        // Sixty-second countdown with one-second ticks; the label shows whole seconds left, so
        // 59500 ms left displays as 59.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                verifyCodeBtn.setEnabled(false);
                verifyCodeBtn.setText("重新发送(" + (millisUntilFinished / 1000) + "s)");
            }

            @Override
            public void onFinish() {
                verifyCodeBtn.setEnabled(true);
                verifyCodeBtn.setText("发送验证码");
            }
        }.start();
        // Disables the resend button at once, so it cannot be pressed before the first tick runs.
        verifyCodeBtn.setEnabled(false);

        // One listener serves the cancel, confirm and resend buttons, choosing the action by view
        // id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    // 取消
                    case com.easemob.chat.R.id.cancel_btn:
                        dialog.dismiss();
                        break;
                    case R.id.confirm_btn:
                        String verifyCode = verifyCodeText.getText().toString();
                        // An empty code keeps the dialog open and reports through tipMessage
                        // instead of sending a request.
                        if (TextUtils.isEmpty(verifyCode)) {
                            tipMessage.set("请输入验证码！");
                            tipMessage.notifyChange();
                        } else {
                            submitWithdraw(verifyCode);
                        }
                        break;
                    case R.id.get_verify_code:
                        // Resending issues a new request and replaces countDownTimer with a fresh
                        // sixty-second countdown.
                        sendVerifyCode();
                        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                verifyCodeBtn.setEnabled(false);
                                verifyCodeBtn.setText("重新发送(" + (millisUntilFinished / 1000) + "s)");
                            }

                            @Override
                            public void onFinish() {
                                verifyCodeBtn.setText("发送验证码");
                                verifyCodeBtn.setEnabled(true);
                            }
                        }.start();
                        break;
                }
            }
        };
        verifyCodeBtn.setOnClickListener(listener);
        cancelBtn.setOnClickListener(listener);
        confirmBtn.setOnClickListener(listener);

        // Touching outside does not close the dialog; it closes through the cancel button or a
        // withdrawal reply.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Fetches the bound card and either fills the card fields or sets an error page whose button
     * label selects the close or reload action.
     */
    private void loadBankInfo() {
        viewStyle.loading.set(true);
        // Clears the previous error before the request, so a reload starts from a blank page
        // state.
        viewStyle.errorInfo.set(new NetworkErrorInfo("", "", true, false));
        Net.Companion companion = Net.Companion;
        companion.subscribeSimpleObservable(companion.createService(WalletApi.class, true, "fauna", null).getBankInfo(),
                new SimpleObserver<Result<BankInfo>>(activity) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        viewStyle.loading.set(false);
                        // A network failure offers the reload label, which makes
                        // closeOrReloadCommand call this method again.
                        viewStyle.errorInfo.set(new NetworkErrorInfo(activity.getResString(R.string.network_error_string),
                                activity.getResString(R.string.loading_again_string), false, true));
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        Result<BankInfo> result = (Result<BankInfo>) o;
                        viewStyle.loading.set(false);
                        // Success with data fills the card fields, masking the number through
                        // maskCardNo.
                        if (result.getSuccess() && result.getData() != null) {
                            bankInfo = result.getData();
                            bankImage.set(bankInfo.getBankImage());
                            bankName.set(bankInfo.getBankName());
                            cardNo.set(maskCardNo(bankInfo.getCardNo()));
                        } else {
                            // An unsuccessful or empty reply offers the close label instead, since
                            // retrying would not help.
                            viewStyle.errorInfo.set(new NetworkErrorInfo("没有查询到银行卡，请联系神汽客服！", activity.getResString(R.string.close_page_string), true, true));
                        }
                    }
                });
    }

    /**
     * Requests an SMS code; success shows a tip, while server or network errors go to the dialog's
     * errorMsgView.
     */
    private void sendVerifyCode() {
        viewStyle.progressVisibility.set(View.VISIBLE);
        Net.Companion companion = Net.Companion;
        companion.subscribeSimpleObservable(companion.createService(WalletApi.class, true, "fauna", null).sendWithdrawVerifyCode(),
                new SimpleObserver<Result<Boolean>>(activity) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        viewStyle.progressVisibility.set(View.GONE);
                        errorMsgView.setVisibility(View.VISIBLE);
                        errorMsgView.setText(activity.getResString(R.string.network_error_string));
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        Result<Boolean> result = (Result<Boolean>) o;
                        if (result.getSuccess()) {
                            // A successful reply whose data is false shows nothing.
                            if (result.getData()) {
                                tipMessage.set("短信验证码发送成功");
                                tipMessage.notifyChange();
                            }
                        } else {
                            errorMsgView.setVisibility(View.VISIBLE);
                            errorMsgView.setText(result.getErrorMsg());
                        }
                        // Progress is hidden after either branch of the reply.
                        viewStyle.progressVisibility.set(View.GONE);
                    }
                });
    }

    /**
     * Sends the withdrawal with the card from bankInfo, the typed amount and the entered code,
     * then opens the success screen or shows the error in the dialog.
     */
    private void submitWithdraw(String verifyCode) {
        viewStyle.progressVisibility.set(View.VISIBLE);
        // INVISIBLE hides the previous error but keeps its space, so the dialog layout does not
        // jump.
        errorMsgView.setVisibility(View.INVISIBLE);
        WithdrawInfo withdrawInfo = new WithdrawInfo();
        withdrawInfo.bankId = bankInfo.getBankName();
        withdrawInfo.cardNo = bankInfo.getCardNo();
        withdrawInfo.amount = amount;
        withdrawInfo.verifyCode = verifyCode;
        Net.Companion companion = Net.Companion;
        companion.subscribeSimpleObservable(companion.createService(WalletApi.class, true, "fauna", null).withdraw(withdrawInfo),
                new SimpleObserver<Result<Boolean>>(activity) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        viewStyle.progressVisibility.set(View.GONE);
                        MsgUtil.netErrorDialog(activity,
                                activity.getResources().getString(R.string.network_error_string));
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        Result<Boolean> result = (Result<Boolean>) o;
                        // Success needs both the flag and data equal to true; otherwise the server
                        // message is shown and the dialog stays open for another try.
                        if (result.getSuccess() && result.getData() != null && result.getData()) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("bankName", bankInfo.getBankName());
                            // Passes only the last four digits of the card, so the card number
                            // must have at least four characters.
                            bundle.putString("cardNo", bankInfo.getCardNo().substring(bankInfo.getCardNo().length() - 4, bankInfo.getCardNo().length()));
                            ActivityUtilKt.startActivity(activity, WithdrawSucceedActivity.class, bundle, false);
                        } else {
                            errorMsgView.setVisibility(View.VISIBLE);
                            errorMsgView.setText(result.getErrorMsg());
                        }
                        viewStyle.progressVisibility.set(View.GONE);
                    }
                });
    }

    //掩码处理
    public String maskCardNo(String cardNo) {
        // Returns "" for a null or empty number; a number longer than four characters has its last
        // four formatted into bank_card_no_tail, so "6222001234" uses "1234", and a shorter one is
        // used whole.
        if (!TextUtils.isEmpty(cardNo)) {
            if (cardNo.length() > 4) {
                String endStr = cardNo.substring(cardNo.length() - 4, cardNo.length());
                return activity.getResString(R.string.bank_card_no_tail, endStr);
            } else {
                return activity.getResString(R.string.bank_card_no_tail, cardNo);
            }
        }
        return "";
    }
}
