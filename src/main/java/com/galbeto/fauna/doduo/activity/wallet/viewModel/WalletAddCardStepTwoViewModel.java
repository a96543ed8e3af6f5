/*
 * Drives the second add-card step. It collects card number, bank name, bank province and city, and
 * bound phone into the shared WithdrawCardVerifyInfo, then hands that object to step three. The
 * card number is typed into a dialog. The dialog's text watcher groups the digits into blocks of
 * four and keeps the formatted text in formattedCardNo. Confirming the dialog calls queryBankInfo,
 * which looks the card up over the network and fills bank name, province and city from the reply.
 * nextCommand checks the collected fields in a fixed order before moving on.
 */
package com.galbeto.fauna.doduo.activity.wallet.viewModel;

import android.app.AlertDialog;
import android.content.Context;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.activity.common.AddressChooseRegionActivity;
import com.galbeto.fauna.doduo.activity.wallet.WalletAddCardStepThreeActivity;
import com.galbeto.fauna.doduo.api.WalletApi;
import com.galbeto.fauna.doduo.api.base.Net;
import com.galbeto.fauna.doduo.api.entity.BankInfo;
import com.galbeto.fauna.doduo.api.entity.Result;
import com.galbeto.fauna.doduo.api.entity.WithdrawCardVerifyInfo;
import com.galbeto.fauna.doduo.api.util.SimpleObserver;
import com.galbeto.fauna.doduo.base.BaseActivity;
import com.galbeto.fauna.doduo.base.BaseViewModel;
import com.galbeto.fauna.doduo.config.Constants;
import com.galbeto.fauna.doduo.util.ActivityUtilKt;
import com.galbeto.fauna.doduo.util.DoduoCommonUtil;
import com.galbeto.fauna.mvvmtool.command.ReplyCommand;
import com.galbeto.fauna.util.MsgUtil;
import com.galbeto.fauna.util.SnackbarUtilKT;

import java.util.Timer;
import java.util.TimerTask;

public class WalletAddCardStepTwoViewModel extends BaseViewModel {
    private BaseActivity activity;
    private Handler handler;
    /**
     * Shared with the bound layout and with queryBankInfo. It is the object passed, serialized, to
     * step three, so every field set here travels forward.
     */
    public WithdrawCardVerifyInfo verifyInfo;
    /**
     * Holds the latest prompt from nextCommand for the view to show.
     */
    public final ObservableField<String> message = new ObservableField<>();
    /**
     * visibility is VISIBLE only while queryBankInfo waits for its reply, and it is set back to
     * GONE on every outcome.
     */
    public ViewStyle viewStyle = new ViewStyle();
    /**
     * Last text written by the card-number formatter, spaces included. It prefills the dialog when
     * the dialog is opened again.
     */
    private String formattedCardNo;

    public class ViewStyle {
        public final ObservableInt visibility = new ObservableInt(View.GONE);
    }

    public WalletAddCardStepTwoViewModel(BaseActivity activity, WithdrawCardVerifyInfo verifyInfo) {
        // The Handler binds to the looper of the thread that runs the constructor.
        // showEditBankIdDialog posts view work through it from the timer thread.
        this.handler = new Handler();
        this.activity = activity;
        this.verifyInfo = verifyInfo;
    }

    public ReplyCommand nextCommand = new ReplyCommand<>(() -> {
        activity.hiddenKeyboard();

        // Checks run in this order and stop at the first empty field, so the user sees one prompt
        // at a time: card number, bank name, province or city, then bound phone.
        if (TextUtils.isEmpty(verifyInfo.getCardNo())) {
            message.set(activity.getResString(R.string.please_input_bank_card_num));
            // ObservableField.set only notifies when the stored reference changes, so notifyChange
            // makes the prompt fire again when the same message is set twice in a row.
            message.notifyChange();
            return;
        }

        if (TextUtils.isEmpty(verifyInfo.getBankName())) {
            message.set(activity.getResString(R.string.please_input_open_bank_branch));
            message.notifyChange();
            return;
        }

        if (TextUtils.isEmpty(verifyInfo.getBankProvince()) || TextUtils.isEmpty(verifyInfo.getBankCity())) {
            message.set(activity.getResString(R.string.please_select_opening_bank_provice_city));
            message.notifyChange();
            return;
        }

        if (TextUtils.isEmpty(verifyInfo.getBindMobile())) {
            message.set(activity.getResString(R.string.please_input_bank_card_phone));
            message.notifyChange();
            return;
        }

        // All checks passed, so the whole verifyInfo goes to step three under the key
        // "verifyInfo", started with the add-card request code.
        Bundle bundle = new Bundle();
        bundle.putSerializable("verifyInfo", verifyInfo);
        ActivityUtilKt.startActivity(activity, WalletAddCardStepThreeActivity.class, bundle,
                Constants.Companion.getAddCardRequestCode());
    });

    public ReplyCommand selectRegionCommand = new ReplyCommand<>(() -> {
        activity.hiddenKeyboard();

        // isFastClick keeps a double tap from opening the region picker twice.
        if (!DoduoCommonUtil.getInstance().isFastClick()) {
            Bundle bundle = new Bundle();
            bundle.putString("from", "WithDrawInfoApplyActivity");
            ActivityUtilKt.startActivity(activity, AddressChooseRegionActivity.class, bundle,
                    Constants.Companion.getChooseRegionRequestCode());
        }
    });

    public ReplyCommand editBankIdCommand = new ReplyCommand<>(() -> {
        showEditBankIdDialog();
    });

    private void showEditBankIdDialog() {
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        // The dialog cannot be cancelled by back or outside taps; only the cancel button or
        // queryBankInfo closes it.
        dialog.setCancelable(false);
        View alertDialogView = View.inflate(activity, R.layout.order_online_pay_edit_bank_id_dialog, null);
        Button cancelBtn = (Button)alertDialogView.findViewById(R.id.cancel_btn);
        Button confirmBtn = (Button)alertDialogView.findViewById(R.id.confirm_btn);
        final EditText editText = (EditText) alertDialogView.findViewById(R.id.bank_id_text);

        // Restores the previously formatted number with the cursor at its end. This runs before
        // the text watcher is attached below, so the prefill is not reformatted.
        if (!TextUtils.isEmpty(formattedCardNo)) {
            editText.setText(formattedCardNo);
            Editable txt = editText.getText();
            Selection.setSelection(txt, txt.length());
        }
        View.OnClickListener onClickListener = (v) -> {
            int id = v.getId();
            if (id == R.id.cancel_btn) {
                dialog.dismiss();
            } else if(id == R.id.confirm_btn) {
                // The text still holds the grouping spaces; queryBankInfo strips them only for the
                // request.
                String bankId = editText.getText().toString();
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    queryBankInfo(bankId, dialog);
                } else {
                    SnackbarUtilKT.getInstance().showMessage(alertDialogView,
                            activity.getResString(R.string.please_input_bank_card_num), -1);
                }
            }
        };
        cancelBtn.setOnClickListener(onClickListener);
        confirmBtn.setOnClickListener(onClickListener);
        dialog.setView(alertDialogView);
        dialog.show();
        // The focus and keyboard request runs 100 ms later on the Timer's own thread, so it is
        // posted through handler to reach the EditText on the handler's thread. The timer cancels
        // itself after this single run.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                handler.post(() -> {
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    InputMethodManager inputManager =
                            (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(editText, 0);
                });
            }
        }, 100);
        // Groups the card number into blocks of four digits separated by spaces
        editText.addTextChangedListener(new TextWatcher() {

            // State for one edit cycle. beforeTextChanged records the old length and its space
            // count, onTextChanged copies the new text into buffer and decides whether to
            // reformat, and afterTextChanged rewrites the text.
            int previousLength = 0;
            int currentLength = 0;
            // True only between an onTextChanged that asked for reformatting and the end of that
            // afterTextChanged.
            boolean changed = false;
            int cursor = 0;
            private char temp[];
            private StringBuffer buffer = new StringBuffer();
            int space = 0;
            int newSpace = 0;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                previousLength = charSequence.length();
                if (buffer.length() > 0) {
                    // buffer is emptied here so onTextChanged can refill it with the new text
                    // alone.
                    buffer.delete(0, buffer.length());
                }
                // space counts the spaces in the old text, so afterTextChanged can tell how many
                // separators its reformatting added.
                space = 0;
                for (int k = 0; k < charSequence.length(); k++) {
                    char c = charSequence.charAt(k);
                    if (c == ' ') {
                        space ++;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                currentLength = charSequence.length();
                buffer.append(charSequence.toString());
                // Texts of three characters or fewer never need a separator, and an edit that
                // leaves the length unchanged is skipped. The !changed check guards against
                // re-entry: setText in afterTextChanged fires this callback again while changed is
                // still true, so that nested call resets changed instead of reformatting again.
                if ((currentLength != previousLength) && (currentLength > 3) && (!changed)) {
                    changed = true;
                } else {
                    changed = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (changed) {
                    newSpace = 0;
                    cursor = editText.getSelectionEnd();
                    int i = 0;
                    // Removes every existing space first. i advances only when nothing was
                    // deleted, so consecutive spaces are all removed.
                    while (i < buffer.length()) {
                        if (buffer.charAt(i) == ' ') {
                            buffer.deleteCharAt(i);
                        } else {
                            i ++;
                        }
                    }
                    // Indices 4, 9, 14 and 19 are where each new block starts once earlier spaces
                    // are counted: four digits plus one space per preceding block. The loop reads
                    // the growing length, so a space goes in only when a digit follows it. For
                    // example, 12345678 becomes 1234 5678 with no trailing space, and 123456789
                    // becomes 1234 5678 9.
                    for (int index = 0; index < buffer.length(); index++) {
                        if (index == 4 || index == 9 || index == 14 || index == 19) {
                            buffer.insert(index, ' ');
                            newSpace++;
                        }
                    }
                    // The cursor moves right by the number of added separators: typing 5 after
                    // 1234 gives 1234 5 and moves the cursor from 5 to 6. It never moves left
                    // here. Removals rely on the clamp below: deleting 5 from 1234 5 leaves 1234,
                    // and the cursor at 5 is clamped to 4.
                    if (newSpace > space) {
                        cursor += (newSpace - space);
                    }
                    temp = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), temp, 0);
                    String str = buffer.toString();
                    if (cursor > str.length()) {
                        cursor = str.length();
                    } else if (cursor < 0) {
                        cursor = 0;
                    }
                    // setText re-enters the watcher synchronously; the guard in onTextChanged
                    // stops a second pass.
                    editText.setText(str);
                    // Saved so the next opening of the dialog starts from this text.
                    formattedCardNo = str;
                    Selection.setSelection(editText.getText(), cursor);
                    changed = false;
                }
            }
        });
    }

    /**
     * Looks the card up with spaces removed. A credit card is rejected: a message dialog is shown,
     * card number and bank name are cleared, and the input dialog stays open. For any other reply
     * or error, the input dialog is dismissed.
     */
    private void queryBankInfo(String cardNo, AlertDialog alertDialog) {
        viewStyle.visibility.set(View.VISIBLE);
        Net.Companion net = Net.Companion;
        net.subscribeSimpleObservable(net.createService(WalletApi.class, true, "fauna", null).getBankInfoByCardNo(cardNo.replace(" ", "")),
                new SimpleObserver<Result<BankInfo>>(activity) {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        Result<BankInfo> result = (Result<BankInfo>) o;
                        if (result.getSuccess() && result.getData() != null) {
                            BankInfo bankInfo = result.getData();
                            // Card type CREDIT is refused and both card fields are cleared. The
                            // early return skips the dismiss, so the input dialog stays open.
                            if (!TextUtils.isEmpty(bankInfo.getSqCardType())
                                    && TextUtils.equals("CREDIT", bankInfo.getSqCardType())) {
                                MsgUtil.netErrorDialog(activity, "暂不支持信用卡提现");
                                verifyInfo.setBankName("");
                                verifyInfo.setCardNo("");
                                viewStyle.visibility.set(View.GONE);
                                return;
                            }
                            // Bank name and card number are stored together, and only when the
                            // reply names the bank. cardNo is the formatted text with spaces.
                            if (!TextUtils.isEmpty(bankInfo.getBankName())) {
                                verifyInfo.setBankName(bankInfo.getBankName());
                                verifyInfo.setCardNo(cardNo);
                            }
                            // Province and city are copied only as a pair, so a reply with just
                            // one of them keeps any earlier selection.
                            if (!TextUtils.isEmpty(bankInfo.getBankProvince()) && !TextUtils.isEmpty(bankInfo.getBankCity())) {
                                verifyInfo.setBankProvince(bankInfo.getBankProvince());
                                verifyInfo.setBankCity(bankInfo.getBankCity());
                            }
                        } else {
                            // A failed or empty reply keeps the typed number but clears the bank
                            // name, so nextCommand will prompt for the bank name.
                            verifyInfo.setCardNo(cardNo);
                            verifyInfo.setBankName("");
                        }
                        viewStyle.visibility.set(View.GONE);
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A transport error is handled like a failed reply: the number is kept,
                        // the bank name is cleared and the dialog is closed.
                        verifyInfo.setCardNo(cardNo);
                        verifyInfo.setBankName("");
                        viewStyle.visibility.set(View.GONE);
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                    }
                });
    }
}
