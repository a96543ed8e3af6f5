/*
 * Runs a contract-confirmation screen. When pageFrom is "Wallet" it shows the contract page in a
 * WebView and hides the loan layout, and a confirm or next-step tap asks the wallet API to
 * confirm. On success the screen finishes and, if requested, opens the wallet details first. The
 * same click handler lets the user pick two photos, each compressed and uploaded, with the
 * returned address stored in applyInfo. currentImageKey links each pick to its result: the click
 * sets it, onActivityResult compresses with it, and the upload callbacks use it to pick the image
 * view and applyInfo field.
 */
package com.galbeto.fauna.doduo.activity.wallet;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galbeto.fauna.annotation.Extra;
import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.activity.common.SelectPhotosActivity;
import com.galbeto.fauna.doduo.api.WalletApi;
import com.galbeto.fauna.doduo.api.base.Net;
import com.galbeto.fauna.doduo.api.entity.InstallmentApplyInfo;
import com.galbeto.fauna.doduo.api.entity.Result;
import com.galbeto.fauna.doduo.api.entity.UploadPhotoType;
import com.galbeto.fauna.doduo.api.util.SimpleObserver;
import com.galbeto.fauna.doduo.base.BaseActivity;
import com.galbeto.fauna.doduo.config.Constants;
import com.galbeto.fauna.doduo.util.ActivityUtilKt;
import com.galbeto.fauna.doduo.util.BitmapUtil;
import com.galbeto.fauna.doduo.util.DoduoCommonUtil;
import com.galbeto.fauna.doduo.util.ImageCompressorUtil;
import com.galbeto.fauna.doduo.util.ULog;
import com.galbeto.fauna.util.MsgUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ConfirmContractActivity extends BaseActivity {

    /**
     * Compared with "Wallet" in initView and on confirm; any other value, null included, keeps the
     * WebView hidden and makes confirm taps do nothing.
     */
    @Extra
    String pageFrom;

    /**
     * Read in checkAuth's success path to decide whether WalletInformationActivity opens before
     * this screen finishes.
     */
    @Extra
    Boolean needToJumpDetailPage;

    @BindView(R.id.web_view)
    WebView webView;

    @BindView(R.id.loan_layout)
    ScrollView loanLayout;

    @BindView(R.id.user_name)
    TextView userName;

    @BindView(R.id.id_card)
    TextView idCard;

    @BindView(R.id.image1)
    ImageView img1;

    @BindView(R.id.image2)
    ImageView img2;

    @BindView(com.easemob.chat.R.id.progress)
    LinearLayout mProgressBar;

    @BindView(R.id.choose_img)
    ImageView chooseImg;

    @BindView(R.id.bottom_container)
    LinearLayout bottomContainer;

    @BindView(R.id.next_step_btn)
    Button confirmBtn;

    /**
     * Built when the activity object is created, from the base URL at that moment; the
     * service-text link opens it exactly as built.
     */
    private String contractUrl = DoduoCommonUtil.getInstance().getBaseUrl() + "/fauna/loan/toLoanContractPage/auth?loanContractSn=";

    /**
     * Slot the next photo pick fills, "image1" or "image2"; set before SelectPhotosActivity is
     * launched and read again when its result and upload come back.
     */
    private String currentImageKey = "image1";
    /**
     * Mirrors chooseImg's visibility so each tap on the choose-image row flips it.
     */
    private boolean chooseImgVisible = false;
    private String pendingNote = "", draftNote = "";
    /**
     * Receives the uploaded photo addresses in idCardUrlOne and idCardUrlTwo.
     */
    private InstallmentApplyInfo applyInfo = new InstallmentApplyInfo();

    /**
     * The ButterKnife binding class calls this for every listed id; the progress id has no case,
     * so taps on the overlay do nothing.
     */
    @OnClick({com.easemob.chat.R.id.cancel_btn, R.id.confirm_btn, R.id.next_step_btn, R.id.image1_layout, R.id.image2_layout, R.id.choose_img_layout, R.id.service_text, com.easemob.chat.R.id.progress})
    void OnClickListener(View view) {
        switch (view.getId()) {
            case com.easemob.chat.R.id.cancel_btn:
                ActivityUtilKt.finishActivity(this, true);
                break;
            case R.id.confirm_btn:
            case R.id.next_step_btn:
                // Besides the shared fast-click guard, confirmation runs only in the Wallet flow.
                if (!DoduoCommonUtil.getInstance().isFastClick() && TextUtils.equals(pageFrom, "Wallet")) {
                    checkAuth();
                }
                break;
            case R.id.image1_layout:
                currentImageKey = "image1";
                // The chosen photo comes back through onActivityResult under the select-photo
                // request code.
                ActivityUtilKt.startActivity(this, SelectPhotosActivity.class, null, Constants.Companion.getRequestCodeSelectPhoto());
                break;
            case R.id.image2_layout:
                currentImageKey = "image2";
                ActivityUtilKt.startActivity(this, SelectPhotosActivity.class, null, Constants.Companion.getRequestCodeSelectPhoto());
                break;
            case R.id.choose_img_layout:
                if (chooseImgVisible) {
                    chooseImg.setVisibility(View.GONE);
                    chooseImgVisible = false;
                } else {
                    chooseImg.setVisibility(View.VISIBLE);
                    chooseImgVisible = true;
                }
                break;
            case R.id.service_text:
                // Opens contractUrl in the app's web page screen, passing the link and a caller
                // tag in a Bundle.
                Bundle bundle = new Bundle();
                bundle.putString("webUrl", contractUrl);
                bundle.putString("from", "InstallmentApplyStepOneActivity");
                DoduoCommonUtil.getInstance().openWebPage(this, bundle, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful pick is processed; a missing intent, empty picUri, unresolved path or
        // failed compression each stop quietly before any upload or progress bar.
        if (resultCode == RESULT_OK) {
            if (requestCode == Constants.Companion.getRequestCodeSelectPhoto()) {
                if (data != null) {
                    String picUri = data.getStringExtra("picUri");
                    if (!TextUtils.isEmpty(picUri)) {
                        String filePath = BitmapUtil.getRealPathFromUri(this, Uri.parse(picUri));
                        if (filePath != null) {
                            // Compresses under the key of the slot being filled; a null file means
                            // there is nothing to upload.
                            final File file = ImageCompressorUtil.Companion.getInstance().compressToFile(mContext, filePath, new UploadPhotoType(), currentImageKey);
                            if (file == null) {
                                return;
                            }
                            uploadPhoto(file);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void closePage() {
        ActivityUtilKt.finishActivity(this, true);
    }

    /**
     * 上传所选图片，成功后保存返回的图片地址
     */
    private void uploadPhoto(final File file) {
        // Shown here and hidden again in both the error and result callbacks.
        mProgressBar.setVisibility(View.VISIBLE);
        Map<String, RequestBody> params = new HashMap<>();
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);
        // The multipart key joins the upload prefix and the compressed file's name; the map
        // carries this single part.
        params.put(Constants.Companion.getUploadFileKeyPrefix() + file.getName(), requestFile);
        Net.Companion companion = Net.Companion;
        // Both callbacks read currentImageKey when they run, not when the upload started.
        companion.subscribeSimpleObservable(companion.createService(WalletApi.class, true, "fauna", null).uploadImage(params), new SimpleObserver<Result>(this) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ConfirmContractActivity.this.showToast("上传失败！");
                mProgressBar.setVisibility(View.GONE);
                // On failure only the slot named by currentImageKey is hidden; an image already
                // shown in the other slot stays.
                if (TextUtils.equals("image1", currentImageKey)) {
                    img1.setVisibility(View.GONE);
                }
                if (TextUtils.equals("image2", currentImageKey)) {
                    img2.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResult(Result result) {
                super.onResult(result);
                mProgressBar.setVisibility(View.GONE);
                // A success with null data hides the progress bar but shows no toast and updates
                // no image.
                if (result.getSuccess()) {
                    if (result.getData() != null) {
                        if (TextUtils.equals("image1", currentImageKey)) {
                            img1.setVisibility(View.VISIBLE);
                            // The preview is decoded from the compressed file, and the upload's
                            // returned data, as a string, becomes the stored address.
                            img1.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                            applyInfo.idCardUrlOne = result.getData().toString();
                        }
                        if (TextUtils.equals("image2", currentImageKey)) {
                            img2.setVisibility(View.VISIBLE);
                            img2.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                            applyInfo.idCardUrlTwo = result.getData().toString();
                        }
                        mProgressBar.setVisibility(View.GONE);
                        ConfirmContractActivity.this.showToast("上传成功！");
                    }
                } else {
                    ConfirmContractActivity.this.showToast("上传失败！");
                    if (TextUtils.equals("image1", currentImageKey)) {
                        img1.setVisibility(View.GONE);
                    }
                    if (TextUtils.equals("image2", currentImageKey)) {
                        img2.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // Outside the Wallet flow nothing is loaded and the loan layout keeps the visibility the
        // layout gives it.
        if (TextUtils.equals(pageFrom, "Wallet")) {
            webView.setVisibility(View.VISIBLE);
            loanLayout.setVisibility(View.GONE);
            // Returning true after loadUrl keeps every followed link inside this WebView.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            webView.loadUrl(DoduoCommonUtil.getInstance().getBaseUrl() + Constants.Companion.getContractPageUrl());
        }
        DoduoCommonUtil.getInstance().setStatusBarColor(this, null);
    }

    @Override
    protected void onLeftLayoutClick() {
        ActivityUtilKt.finishActivity(this, true);
    }

    private void dismissLoading() {
        hideLoading();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.confirm_contract_activity;
    }

    /**
     * Reached only from confirm taps in the Wallet flow; sends a confirmation with no arguments
     * and acts on the Boolean result's success flag.
     */
    private void checkAuth() {
        Net.Companion companion = Net.Companion;
        companion.subscribeSimpleObservable(companion.createService(WalletApi.class, true, "fauna", null).confirmContract(), new SimpleObserver<Result<Boolean>>(this) {
            @Override
            public void onError(Throwable e) {
                // Network errors show a dialog and hide the progress bar, leaving the screen open
                // so the user can tap confirm again.
                MsgUtil.netErrorDialog(ConfirmContractActivity.this.mContext, getResources().getString(R.string.network_error_string));
                ULog.Companion.debug(e.getMessage());
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onResult(Result<Boolean> result) {
                Result<Boolean> response = result;
                dismissLoading();

                // On success the details screen opens first when requested, then this screen
                // finishes; otherwise the server's error message is shown and the page stays.
                if (response.getSuccess()) {
                    if (needToJumpDetailPage) {
                        ActivityUtilKt.startActivity(ConfirmContractActivity.this, WalletInformationActivity.class, null, 0);
                    }
                    ActivityUtilKt.finishActivity(ConfirmContractActivity.this, true);
                } else {
                    MsgUtil.netErrorDialog(ConfirmContractActivity.this.mContext, response.getErrorMsg());
                }
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

}
