/*
 * Runs the photo-upload and SMS-confirmation step of binding a withdrawal card, with one shared
 * WithdrawCardVerifyInfo passed in by the caller. A pick command records which of four photo slots
 * is being filled and opens the photo picker. onPhotoPicked then takes the chosen image's URI
 * string, compresses the image and uploads it, and the returned URL is stored in the matching
 * verifyInfo field. submitCommand checks that all four URLs are present and then opens a dialog
 * backed by DialogViewModel. That model sends an SMS code, runs a 60-second resend countdown and
 * posts a copy of verifyInfo, with the entered code, to bind the card.
 */
package com.galbeto.fauna.doduo.activity.wallet.viewModel;

import android.app.AlertDialog;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.activity.common.SelectPhotosActivity;
import com.galbeto.fauna.doduo.activity.wallet.WalletResultActivity;
import com.galbeto.fauna.doduo.api.WalletApi;
import com.galbeto.fauna.doduo.api.base.Net;
import com.galbeto.fauna.doduo.api.entity.Result;
import com.galbeto.fauna.doduo.api.entity.UploadPhotoType;
import com.galbeto.fauna.doduo.api.entity.WithdrawCardVerifyInfo;
import com.galbeto.fauna.doduo.api.util.SimpleObserver;
import com.galbeto.fauna.doduo.base.BaseActivity;
import com.galbeto.fauna.doduo.base.BaseViewModel;
import com.galbeto.fauna.doduo.config.Constants;
import com.galbeto.fauna.doduo.databinding.WalletAddCardVerifyMobileDialogBinding;
import com.galbeto.fauna.doduo.util.ActivityUtilKt;
import com.galbeto.fauna.doduo.util.BitmapUtil;
import com.galbeto.fauna.doduo.util.DoduoCommonUtil;
import com.galbeto.fauna.doduo.util.ImageCompressorUtil;
import com.galbeto.fauna.mvvmtool.command.ReplyCommand;
import com.galbeto.fauna.util.SnackbarUtilKT;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class WalletAddCardStepThreeViewModel extends BaseViewModel {
    public final ObservableField<String> tipMessage = new ObservableField<>();
    /**
     * Holds only the upload progress indicator's visibility, shown while an upload is in flight
     * and hidden when it ends in either outcome.
     */
    public ViewStyle viewStyle = new ViewStyle();;
    private BaseActivity activity;
    /**
     * Shared with DialogViewModel. Uploads write the photo URLs here, confirmCommand reads every
     * field from it, and the dialog's cancel clears its verify code.
     */
    public WithdrawCardVerifyInfo verifyInfo;

    // Which photo slot the next picked and uploaded image belongs to
    private String imageType;
    /**
     * These four keys are passed to the compressor as the image type, and uploadPhoto's success
     * callback compares them to pick the URL setter, so they must stay distinct.
     */
    private final String idCardFrontKey = "idCardFrontImg";
    private final String idCardBackKey = "idCardBackImg";
    private final String idCardFrontWithHandKey = "idCardFrontWithHandImg";
    private final String bankCardFrontKey = "bankCardFrontImg";


    public WalletAddCardStepThreeViewModel(BaseActivity activity, WithdrawCardVerifyInfo verifyInfo) {
        this.activity = activity;
        this.verifyInfo = verifyInfo;
    }

    /**
     * The checks run in a fixed order and stop at the first empty URL. If both ID card sides are
     * missing, only the front-side prompt appears. The dialog opens only when all four URLs are
     * non-empty.
     */
    public ReplyCommand submitCommand = new ReplyCommand(() -> {
        if (TextUtils.isEmpty(verifyInfo.getIdCardFrontUrl())) {
            tipMessage.set("请上传身份证正面照片");
            // ObservableField.set notifies only when the new value is a different reference.
            // Repeating the same literal prompt would therefore trigger no callback, so
            // notifyChange forces a refresh.
            tipMessage.notifyChange();
            return;
        }
        if (TextUtils.isEmpty(verifyInfo.getIdCardBackUrl())) {
            tipMessage.set("请上传身份证反面照片");
            tipMessage.notifyChange();
            return;
        }
        if (TextUtils.isEmpty(verifyInfo.getPersonPhotoUrl())) {
            tipMessage.set("请上传手持身份证正面照片");
            tipMessage.notifyChange();
            return;
        }
        if (TextUtils.isEmpty(verifyInfo.getBankCardFrontUrl())) {
            tipMessage.set("请上传银行卡正面照片");
            tipMessage.notifyChange();
            return;
        }



        showVerifyDialog();
    });

    /**
     * Each call builds a new dialog and a new DialogViewModel, whose constructor immediately
     * starts the countdown and requests an SMS code. Reopening the dialog therefore sends another
     * code.
     */
    private void showVerifyDialog() {
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        WalletAddCardVerifyMobileDialogBinding binding = DataBindingUtil.inflate(activity.getLayoutInflater(), R.layout.wallet_add_card_verify_mobile_dialog, null, false);
        DialogViewModel dialogViewModel = new DialogViewModel(activity, verifyInfo, dialog);
        binding.setDialogViewModel(dialogViewModel);
        dialog.setView(binding.getRoot());
        // Stops the countdown when the dialog closes, so the timer does not keep updating the
        // dismissed dialog's resend button.
        dialog.setOnDismissListener(d -> dialogViewModel.cancelCountDown());
        dialog.show();

        // Every later change or forced notify of hintMessage shows a snackbar anchored to the
        // dialog's own view, so it appears over the dialog and not over the activity behind it.
        dialogViewModel.hintMessage.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                SnackbarUtilKT.getInstance().showMessage(binding.getRoot(), dialogViewModel.hintMessage.get(), -1);
            }
        });

    }

    /**
     * All four pick commands share one request code. Only imageType, set before launching the
     * picker, tells the upload which slot the result belongs to.
     */
    public ReplyCommand pickIdCardFrontCommand = new ReplyCommand(() -> {
        imageType = idCardFrontKey;
        ActivityUtilKt.startActivityForResult(activity, SelectPhotosActivity.class, null, Constants.Companion.getSelectPhotosRequestCode());
    });

    public ReplyCommand pickIdCardBackCommand = new ReplyCommand(() -> {
        imageType = idCardBackKey;
        ActivityUtilKt.startActivityForResult(activity, SelectPhotosActivity.class, null, Constants.Companion.getSelectPhotosRequestCode());
    });

    public ReplyCommand pickIdCardFrontWithHandCommand = new ReplyCommand(() -> {
        imageType = idCardFrontWithHandKey;
        ActivityUtilKt.startActivityForResult(activity, SelectPhotosActivity.class, null, Constants.Companion.getSelectPhotosRequestCode());
    });

    public ReplyCommand pickBankCardFrontCommand = new ReplyCommand(() -> {
        imageType = bankCardFrontKey;
        ActivityUtilKt.startActivityForResult(activity, SelectPhotosActivity.class, null, Constants.Companion.getSelectPhotosRequestCode());
    });

    /**
     * A null or empty result, an unresolved path, or a failed compression each end silently. No
     * message is shown and no upload starts.
     */
    public void onPhotoPicked(String resultString) {
        if (!TextUtils.isEmpty(resultString)) {
            Uri uri = Uri.parse(resultString);
            String imagePath = BitmapUtil.getImagePath(activity, uri);
            if (imagePath != null) {
                File file = ImageCompressorUtil.Companion.getInstance().compressToFile(activity, imagePath, new UploadPhotoType(), imageType);
                if (file == null) {
                    return;
                }
                uploadPhoto(file);
            }
        }
    }

    private void uploadPhoto(File file) {
        viewStyle.progressVisibility.set(View.VISIBLE);
        // Captured when the upload starts. If the user picks another slot before the response
        // arrives, the URL still goes to the slot this file was chosen for.
        final String uploadType = imageType;
        Map<String, RequestBody> map = new HashMap<>();

        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        // The map holds a single part, whose name is the configured prefix plus the compressed
        // file's name.
        map.put(Constants.Companion.getUploadImageKeyPrefix() + file.getName(), requestBody);

        Net.Companion.subscribeSimpleObservable(Net.Companion.createService(WalletApi.class, true, "fauna", null).uploadImage(map),
                new SimpleObserver<Result>(activity) {
                    @Override
                    public void onError(Throwable e) {
                        // On a network error the progress indicator is hidden and a failure prompt
                        // is shown. No URL field changes, so submit will still report the slot as
                        // missing.
                        super.onError(e);
                        tipMessage.set("上传失败！");
                        tipMessage.notifyChange();
                        viewStyle.progressVisibility.set(View.GONE);
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        Result result = (Result) o;
                        viewStyle.progressVisibility.set(View.GONE);
                        // A successful result with null data hides the progress indicator but sets
                        // no URL and shows no message. A failed result shows the server's error
                        // text instead.
                        if (result.getSuccess()) {
                            if (result.getData() != null) {
                                String imageUrl = (String) result.getData();
                                // The slot is chosen by imageType as it was when the upload
                                // started. The four keys are distinct, so at most one URL field is
                                // set.
                                if (TextUtils.equals(idCardFrontKey, uploadType)) {
                                    verifyInfo.setIdCardFrontUrl(imageUrl);
                                }
                                if (TextUtils.equals(idCardBackKey, uploadType)) {
                                    verifyInfo.setIdCardBackUrl(imageUrl);
                                }
                                if (TextUtils.equals(idCardFrontWithHandKey, uploadType)) {
                                    verifyInfo.setPersonPhotoUrl(imageUrl);
                                }
                                if (TextUtils.equals(bankCardFrontKey, uploadType)) {
                                    verifyInfo.setBankCardFrontUrl(imageUrl);
                                }

                                tipMessage.set("上传成功！");
                                tipMessage.notifyChange();
                            }

                        } else {
                            tipMessage.set(result.getErrorMsg());
                            tipMessage.notifyChange();
                        }
                    }
                });
    }


    /**
     * Visibility starts as View.GONE and only uploadPhoto changes it.
     */
    public class ViewStyle {
        public final ObservableInt progressVisibility = new ObservableInt(View.GONE);
    }


    /**
     * Backs the SMS verification dialog. It keeps the shared verifyInfo, the dialog in order to
     * dismiss it, and a countdown timer that governs when resending is allowed.
     */
    public class DialogViewModel extends BaseViewModel {
        private CountDownTimer countDownTimer;
        BaseActivity activity;
        AlertDialog dialog;

        public final ObservableField<String> maskedMobile = new ObservableField<>();
        public final ObservableField<String> hintMessage = new ObservableField<>();

        /**
         * Set false while the bind request is in flight and restored in both callbacks, so the
         * confirm action can only be retried after a response or an error.
         */
        public final ObservableBoolean submitEnabled = new ObservableBoolean(true);
        public ViewStyle viewStyle = new ViewStyle();

        public WithdrawCardVerifyInfo verifyInfo;

        /**
         * Sends a new code on demand. The countdown is restarted only when the send succeeds.
         */
        public ReplyCommand resendCommand = new ReplyCommand(() -> {
            requestVerifyCode();
        });

        public ReplyCommand cancelCommand = new ReplyCommand(() -> {
            // Clearing the code means a reopened dialog does not start with a code from an earlier
            // attempt, since the same verifyInfo is reused.
            verifyInfo.setVerifyCode("");
            if (dialog != null) {
                dialog.dismiss();
            }
        });

        /**
         * Clicks that isFastClick flags are ignored. An empty code produces a hint and no request
         * is sent.
         */
        public ReplyCommand confirmCommand = new ReplyCommand(() -> {
            if (!DoduoCommonUtil.getInstance().isFastClick()) {
                if (TextUtils.isEmpty(verifyInfo.getVerifyCode())) {
                    hintMessage.set(activity.getResString(R.string.please_enter_verify_code));
                    hintMessage.notifyChange();
                } else {
                    // The request is built as a fresh object so the shared verifyInfo keeps its
                    // entered values. Only the card number is altered: spaces are stripped, so
                    // "6222 0200 1234" is sent as "622202001234".
                    WithdrawCardVerifyInfo postInfo = new WithdrawCardVerifyInfo();
                    postInfo.setCardId(verifyInfo.getCardId());
                    postInfo.setCardNo(verifyInfo.getCardNo().replace(" ", ""));
                    postInfo.setBankProvince(verifyInfo.getBankProvince());
                    postInfo.setBankCity(verifyInfo.getBankCity());
                    postInfo.setBindMobile(verifyInfo.getBindMobile());
                    postInfo.setIdCardFrontUrl(verifyInfo.getIdCardFrontUrl());
                    postInfo.setIdCardBackUrl(verifyInfo.getIdCardBackUrl());
                    postInfo.setPersonPhotoUrl(verifyInfo.getPersonPhotoUrl());
                    postInfo.setBankCardFrontUrl(verifyInfo.getBankCardFrontUrl());

                    postInfo.setBankName(verifyInfo.getBankName());
                    postInfo.setIdCard(verifyInfo.getIdCard());
                    postInfo.setName(verifyInfo.getName());
                    postInfo.setVerifyCode(verifyInfo.getVerifyCode());

                    submitEnabled.set(false);
                    Net.Companion.subscribeSimpleObservable(Net.Companion.createService(WalletApi.class, true, "fauna", null).bindWithdrawCard(postInfo),
                            new SimpleObserver<Result>(activity) {
                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    submitEnabled.set(true);
                                    hintMessage.set(activity.getResString(R.string.network_error_string));
                                    hintMessage.notifyChange();
                                }

                                @Override
                                public void onNext(Object o) {
                                    super.onNext(o);
                                    Result result = (Result) o;
                                    submitEnabled.set(true);
                                    if (result.getSuccess()) {
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                        // The dialog is dismissed before the result screen starts,
                                        // which also cancels the countdown through the dismiss
                                        // listener.
                                        ActivityUtilKt.startActivityForResult(activity, WalletResultActivity.class, null, 0);
                                    } else {
                                        hintMessage.set(result.getErrorMsg());
                                        hintMessage.notifyChange();
                                    }
                                }
                            });
                }
            }
        });

        /**
         * The dialog is stored before the countdown starts. The countdown starts before the SMS
         * request, so resending is already disabled while the first code is being sent.
         */
        public DialogViewModel(BaseActivity activity, WithdrawCardVerifyInfo verifyInfo, AlertDialog dialog) {
            this.activity = activity;
            this.verifyInfo = verifyInfo;
            maskedMobile.set(DoduoCommonUtil.getInstance().maskMobilePhone(activity, verifyInfo.getBindMobile()));
            // Initial resend label, shown until the timer's first tick replaces it.
            viewStyle.resendText.set(activity.getResString(R.string.get_verify_code_countdown));
            this.dialog = dialog;
            startCountDown();
            requestVerifyCode();
        }

        private void cancelCountDown() {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }

        /**
         * Cancelling first ensures only one timer drives the resend button. Without it, a restart
         * after a successful send would leave two timers overwriting the label.
         */
        private void startCountDown() {
            cancelCountDown();
            // Counts down 60,000 ms in 1,000 ms steps. Android's CountDownTimer ticks once as soon
            // as it starts, so the label shows the remaining seconds at once, for example 59,000
            // ms left gives 59.
            countDownTimer = new CountDownTimer(1000 * 60, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    viewStyle.resendEnabled.set(false);
                    viewStyle.resendText.set(activity.getResString(R.string.get_verify_code_countdown_time, (millisUntilFinished / 1000)));

                }

                @Override
                public void onFinish() {
                    viewStyle.resendEnabled.set(true);
                    viewStyle.resendText.set(activity.getResString(R.string.get_verify_code));
                }
            }.start();

        }

        /**
         * Nothing happens when verifyInfo is null or the bound mobile number is empty. No hint is
         * shown, and the countdown already started in the constructor still runs.
         */
        private void requestVerifyCode() {
            if (verifyInfo != null && !TextUtils.isEmpty(verifyInfo.getBindMobile())) {
                Net.Companion.subscribeSimpleObservable(Net.Companion.createService(WalletApi.class, true, "fauna", null).sendVerifyCode(verifyInfo.getBindMobile()), new SimpleObserver<Result>(activity) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hintMessage.set(activity.getResString(R.string.network_error_string));
                        hintMessage.notifyChange();
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        Result result = (Result) o;
                        if (result.getSuccess()) {
                            // A successful send resets the wait to a full 60 seconds from this
                            // moment.
                            startCountDown();
                            hintMessage.set(activity.getResString(R.string.message_send_to_your_mobile));
                            hintMessage.notifyChange();
                        } else {
                            hintMessage.set(result.getErrorMsg());
                            hintMessage.notifyChange();
                        }
                    }
                });
            }
        }

        public class ViewStyle {
            /**
             * Starts false so the resend button is disabled before the first tick. onTick keeps
             * setting it false until onFinish sets it true.
             */
            public final ObservableBoolean resendEnabled = new ObservableBoolean(false);
            public final ObservableField<String> resendText = new ObservableField<>();
        }


    }


}
