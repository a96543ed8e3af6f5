/*
 * Shows one wallet trade. A WalletTradeInfo passed by the launcher is shown at once; otherwise the
 * trade is fetched by paymentRecordKey, with the progress and error views toggled around the
 * request. showTradeInfo binds the trade to the layout and writes the trade type text with a
 * relationName prefix. It also builds a bank and last-four card line from attrMap and picks the
 * type icon from tradeReasonType: a fixed drawable, a bank image URL, or a user photo fetched by
 * loadUserInfo. The error button's label doubles as state, and onClickListener compares it with
 * string resources to decide between closing and retrying.
 */
package com.galbeto.fauna.doduo.activity.wallet;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galbeto.fauna.annotation.Extra;
import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.api.WalletApi;
import com.galbeto.fauna.doduo.api.base.Net;
import com.galbeto.fauna.doduo.api.entity.Result;
import com.galbeto.fauna.doduo.api.entity.UserInfo;
import com.galbeto.fauna.doduo.api.entity.WalletTradeInfo;
import com.galbeto.fauna.doduo.api.util.SimpleObserver;
import com.galbeto.fauna.doduo.base.BaseActivity;
import com.galbeto.fauna.doduo.config.Constants;
import com.galbeto.fauna.doduo.databinding.WalletBillDetailActivityBinding;
import com.galbeto.fauna.doduo.util.ActivityUtilKt;
import com.galbeto.fauna.doduo.util.DoduoCommonUtil;
import com.galbeto.fauna.util.glide.GlideUtil;

import java.util.Map;

/**
 * 交易详情页面
 */
public class WalletBillDetailActivity extends BaseActivity {
    /**
     * When this is null at start, the trade is fetched from the server with paymentRecordKey
     * instead.
     */
    @Extra
    WalletTradeInfo info;
    @Extra
    String paymentRecordKey;
    /**
     * Retrying a failed load is allowed only when this equals "BaseChatActivity".
     */
    @Extra
    String pageFrom;
    private WalletBillDetailActivityBinding binding;
    @BindView(R.id.trade_type_container)
    LinearLayout container;
    @BindView(R.id.trade_type_text)
    TextView tradeTypeText;
    @BindView(R.id.trade_type_img)
    ImageView tradeTypeImg;
    @BindView(R.id.progressView)
    LinearLayout progressView;
    @BindView(R.id.loading_error_view)
    LinearLayout loadingErrorView;

    @BindView(R.id.loading_error_img)
    ImageView loadingErrorImg;
    @BindView(R.id.loading_error_msg_text)
    TextView loadingErrorMsgText;
    @BindView(R.id.loading_error_btn)
    Button loadingErrorBtn;
    @BindView(R.id.card_info)
    TextView cardInfo;

    /**
     * Holds relationName plus a dash, or stays empty. It is set only when info comes as an extra,
     * so a trade fetched by loadTradeInfo is shown without a prefix.
     */
    private String tradeTypePrefix = "";


    @Override
    protected int getLayoutId() {
        return R.layout.wallet_bill_detail_activity;
    }

    @Override
    protected void initView() {
        // Must run before any @BindView field is used, including the progress and error views that
        // loadTradeInfo touches right after.
        ButterKnife.bind(this);
        binding = (WalletBillDetailActivityBinding) getBinding();
        if (info == null) {
            loadTradeInfo();
        } else {
            // Example: relationName "Shop" becomes "Shop-", so the type text reads "Shop-"
            // followed by the display name; a null or empty name leaves the prefix empty.
            tradeTypePrefix = info.relationName;
            if (TextUtils.isEmpty(tradeTypePrefix)) {
                tradeTypePrefix = "";
            } else {
                tradeTypePrefix += "-";
            }
            showTradeInfo();
        }

        DoduoCommonUtil.getInstance().setStatusBarColor(this, null);
    }

    /**
     * Called only from showTradeInfo's "zczh" case after relationDepositAccountId was found
     * non-null, so info is set when this runs.
     */
    private void loadUserInfo(){
        // Looks up the user by info.relationDepositAccountId. A success with data replaces the trade text
        // with prefix plus user name, and the icon with the user photo; any other result changes
        // nothing here.
        Net.Companion.subscribeSimpleObservable(Net.Companion.createService(WalletApi.class,true,"fauna",null).getUserInfo(info.relationDepositAccountId),new SimpleObserver<Result<UserInfo>>(this){
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                Result<UserInfo> result = (Result<UserInfo>)o;
                if(result.getSuccess() && result.getData() != null){
                    UserInfo userInfo = result.getData();
                    tradeTypeText.setText(tradeTypePrefix+userInfo.getUserName());
                    GlideUtil.Companion.getInstance().loadImage(WalletBillDetailActivity.this,userInfo.getUserPhoto()+ Constants.Companion.getImageUrlSuffix(),
                            tradeTypeImg,DoduoCommonUtil.getInstance().getPlaceholderImageOptions());
                }
            }
        });
    }

    private void loadTradeInfo() {
        progressView.setVisibility(View.VISIBLE);
        loadingErrorView.setVisibility(View.GONE);
        // A retry starts with no trade; info is set again only by a successful response that
        // carries data.
        info = null;

        Net.Companion.subscribeSimpleObservable(Net.Companion.createService(WalletApi.class, true, "fauna", null).getTradeInfo(paymentRecordKey), new SimpleObserver<Result<WalletTradeInfo>>(this) {
            // On a network failure, the button gets the retry label, which onClickListener later
            // matches to reload.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                progressView.setVisibility(View.GONE);
                loadingErrorBtn.setText(getResString(R.string.loading_again_string, new Object[0]));
                loadingErrorMsgText.setText(getResources().getString(R.string.network_error_string));
                loadingErrorView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNext(Object o) {
                super.onNext(o);
                Result<WalletTradeInfo> result = (Result<WalletTradeInfo>) o;
                // A success without data offers a retry with a network error text. A failed result
                // instead offers closing the page and shows the server's error message.
                if (result.getSuccess()) {
                    if (result.getData() != null) {
                        info = result.getData();
                        showTradeInfo();
                    } else {
                        loadingErrorMsgText.setText(getResources().getString(R.string.network_error_string));
                        loadingErrorBtn.setText(getResString(R.string.loading_again_string, new Object[0]));
                        loadingErrorView.setVisibility(View.VISIBLE);
                    }
                } else {
                    loadingErrorView.setVisibility(View.VISIBLE);
                    loadingErrorBtn.setText(getResString(R.string.close_page_string, new Object[0]));
                    loadingErrorMsgText.setText(result.getErrorMsg());
                }
                // The progress view is hidden on every response, whichever branch ran.
                progressView.setVisibility(View.GONE);
            }
        });
    }

    private void showTradeInfo() {
        if (info != null) {
            binding.setTradeInfo(info);
            if (info.tradeReasonTypeDisplay != null) {
                tradeTypeText.setText(tradeTypePrefix + info.tradeReasonTypeDisplay);
            } else {
                tradeTypeText.setText("");
            }
            // The card line appears whenever attrMap exists. Example: cardNo "123456789" gives
            // "6789", so bankName "B" shows "B(6789)". A missing key concatenates as "null", for
            // example "B(null)".
            Map<String, String> attrMap = info.attrMap;
            if (attrMap != null) {
                String cardNo = null;
                if (attrMap.containsKey("cardNo")) {
                    String tempCardNo = attrMap.get("cardNo");
                    cardNo = tempCardNo.substring(tempCardNo.length() - 4, tempCardNo.length());
                }
                String bankName = null;
                if (attrMap.containsKey("bankName")) {
                    bankName = attrMap.get("bankName");
                }
                cardInfo.setVisibility(View.VISIBLE);
                cardInfo.setText(bankName+"("+cardNo+")");
            }

            // Each known code selects a fixed drawable, except two. "tx" loads attrMap's
            // "bankImage" URL plus the image suffix, and "zczh" loads the user photo
            // asynchronously. Unknown or empty codes hide the whole type row.
            if (!TextUtils.isEmpty(info.tradeReasonType)) {
                switch (info.tradeReasonType) {
                    case "crlxsy":
                        tradeTypeImg.setImageResource(R.drawable.ico_shouyi);
                        break;
                    case "zjdcpcr":
                        tradeTypeImg.setImageResource(R.drawable.ico_yinlian);
                        break;
                    case "zdhk":
                        tradeTypeImg.setImageResource(R.drawable.ico_guanlianqiandaihuankuan);
                        break;
                    case "hk":
                        tradeTypeImg.setImageResource(R.drawable.ico_qiandaizhifu);
                        break;
                    case "tk":
                        tradeTypeImg.setImageResource(R.drawable.ico_gwtk_68x68);
                        break;
                    case "zfdd":
                        tradeTypeImg.setImageResource(R.drawable.ico_gouwu);
                        break;
                    case "CouponCashBack":
                        tradeTypeImg.setImageResource(R.drawable.ico_hongbao);
                        break;
                    case "yfxzc":
                        tradeTypeImg.setImageResource(R.drawable.ico_yunfeixian);
                        break;
                    case "tx":
                        // For "tx" without attrMap, the icon is left as it is in the layout.
                        if(info.attrMap != null) {
                            GlideUtil.Companion.getInstance().loadImage(this, info.attrMap.get("bankImage") + Constants.Companion.getImageUrlSuffix(),
                                    tradeTypeImg, DoduoCommonUtil.getInstance().getPlaceholderImageOptions());
                        }
                        break;
                    case "zczh":
                        // Without an account id, the text set above stays and no photo is loaded.
                        if(info.relationDepositAccountId != null){
                            loadUserInfo();
                        }
                        break;
                    case "hkdz":
                        tradeTypeImg.setImageResource(R.drawable.hkdz_06);
                        break;
                    case "nfqk":
                        tradeTypeImg.setImageResource(R.drawable.owe_money);
                        break;
                    default:
                        container.setVisibility(View.GONE);
                }
            } else {
                container.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Attached to the error button by WalletBillDetailActivity_ViewBinding, which wraps it in a
     * debouncing listener.
     */
    @OnClick({R.id.loading_error_btn})
    void onClickListener(View v){
        switch (v.getId()){
            case R.id.loading_error_btn://界面错误按钮
                // The label set by loadTradeInfo decides the action, so these comparisons depend
                // on the text matching the string resources exactly.
                if(TextUtils.equals(getResString(R.string.close_page_string, new Object[0]),loadingErrorBtn.getText().toString())){//关闭界面
                    ActivityUtilKt.closeActivity(this,true);
                }else if(TextUtils.equals(getResString(R.string.loading_again_string, new Object[0]),loadingErrorBtn.getText().toString())){
                    // A reload happens only when the page was opened from the chat page; from
                    // anywhere else, the retry label does nothing.
                    if(!TextUtils.isEmpty(pageFrom) && TextUtils.equals("BaseChatActivity",pageFrom)) {//聊天界面，重新加载
                        loadTradeInfo();
                    }
                }
                break;
        }
    }

    @Override
    protected void onLeftLayoutClick() {
        ActivityUtilKt.closeActivity(this,true);
    }

    /**
     * Does nothing for this page; it closes only through onLeftLayoutClick or the error button.
     */
    @Override
    protected void closePage() {
    }
}
