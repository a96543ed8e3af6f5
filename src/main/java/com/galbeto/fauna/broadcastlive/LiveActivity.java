/*
 * Plays a live room's stream and runs the viewer features around it: chat input, likes, gifts,
 * goods and coupon popups, and the online count. onCreate reads the room from the launch intent
 * and fixes the screen orientation. It registers this activity with the message helper, starts the
 * like-batch and gift-fade timers, registers a result receiver, and asks for goods and coupons. It
 * then calls initLiveData, which builds the popup windows and the chat fragment, and initLiveData
 * in turn calls initView, which wires the views and starts playback. Goods, coupons, rewards,
 * balance and ban-state requests go out through sendRequest as broadcast intents tagged with a
 * "type" extra, and actionReceiver routes each answer by its action. Room messages go to
 * onNewMsgReceived and are dispatched by their action field. Like counts, gift slots, talk
 * permission and the online count are shared activity fields that callbacks, timer ticks and click
 * handlers all update on the UI thread.
 */
package com.galbeto.fauna.broadcastlive;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;

import com.easemob.chat.ChatHelper;
import com.easemob.chat.ui.ChatFragment;
import com.easemob.easeui.BaseMessage;
import com.easemob.easeui.MessageHelper;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.widget.CircleImageView;
import com.easemob.easeui.widget.heart.HeartLayout;
import com.google.gson.Gson;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.message.TIMManagerExt;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.galbeto.fauna.broadcastlive.bean.CoinAccountInfo;
import com.galbeto.fauna.broadcastlive.bean.LiveCouponInfo;
import com.galbeto.fauna.broadcastlive.bean.LiveGoodsView;
import com.galbeto.fauna.broadcastlive.bean.LiveRewardParam;
import com.galbeto.fauna.broadcastlive.bean.LiveRoomInfo;
import com.galbeto.fauna.broadcastlive.bean.RewardInfo;
import com.galbeto.fauna.broadcastlive.bean.UserForbidInfo;
import com.galbeto.fauna.broadcastlive.callback.CallbackManager;
import com.galbeto.fauna.broadcastlive.service.SmallLiveService;
import com.galbeto.fauna.broadcastlive.superplayer.SuperPlayerActivity;
import com.galbeto.fauna.broadcastlive.widget.ClearScreenHelper;
import com.galbeto.fauna.broadcastlive.widget.Constants;
import com.galbeto.fauna.broadcastlive.widget.GiftWindow;
import com.galbeto.fauna.broadcastlive.widget.LinearRootView;
import com.galbeto.fauna.broadcastlive.widget.LiveCouponsWindow;
import com.galbeto.fauna.broadcastlive.widget.LiveGoodsWindow;
import com.galbeto.fauna.util.AppUtil;
import com.galbeto.fauna.util.CommonSharedPreferenceManager;
import com.galbeto.fauna.util.glide.GlideUtil;
import com.galbeto.fauna.util.MsgUtil;
import com.galbeto.fauna.util.NumberUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 直播播放界面
 */
public class LiveActivity extends FragmentActivity implements ITXLivePlayListener,
        View.OnLayoutChangeListener, MessageHelper.ChatRoomChangedListener, MessageHelper
        .OnNewMsgReceived, MessageHelper.GetGroupDetailInfoListener, MessageHelper.OnSendGoodSucc {
    /**
     * View references filled by initView; each one is looked up before initView branches on the
     * live status, so later callbacks find them assigned even when the room is not live.
     */
    private TXCloudVideoView videoView;
    private LinearLayout layoutCacheStrategy;
    private RadioGroup cacheStrategyGroup;
    private RadioButton fastRadio;
    private RadioButton smoothRadio;
    private RadioButton autoRadio;
    private RelativeLayout layoutContainer;
    private CircleImageView headIcon;
    private TextView anchorName;
    private TextView onlineNumber;
    private TextView sendGoodButton;
    private TextView goodsTextView;
    private HeartLayout heartLayout;
    /**
     * Chat text field; sendMsgButton reads and clears it, and the keyboard handling closes it when
     * the keyboard goes away.
     */
    EditText inputText;
    private TextView sendMsgButton;
    private LinearLayout inputContainer;
    private RelativeLayout bottomContainer;
    /**
     * 点赞数量
     */
    private TextView likeCountText;
    private LinearLayout rootLayout;
    private ImageView backButton;
    private ImageView couponIcon;
    private ImageView sharedButton;
    private RelativeLayout contentContainer;
    private RelativeLayout heartContainer;
    private LinearRootView linearRootView;
    private ImageView loadingImage;
    private RelativeLayout goodsTextContainer;
    private TextView showGiftText;
    private LinearLayout firstGiftContainer;
    private LinearLayout secondGiftContainer;
    private TextView firstGiftUserName;
    private TextView secondGiftUserName;
    private CircleImageView firstGiftAvatar;
    private CircleImageView secondGiftAvatar;
    private TextView firstGiftName;
    private TextView secondGiftName;
    private CircleImageView firstGiftImage;
    private CircleImageView secondGiftImage;
    private TextView firstGiftNum;
    private TextView secondGiftNum;
    private LinearLayout goodsPopLayout;
    private LinearLayout spuShowHeader;
    private LinearLayout spuExplainHeader;
    private ImageView goodsImage;
    private TextView goodsName;
    private TextView goodsPrice;
    private ImageView addCartButton;
    private LinearLayout couponPopLayout;
    private TextView couponName;
    private TextView couponCount;
    private TextView couponValue;
    private TextView couponUseCondition;
    private TextView getCouponText;
    private TextView userBuyingText;
    private ImageView liveGoodsRedPoint;

    private static final String TAG = LiveActivity.class.getSimpleName();

    /**
     * Created in initView only for a live room and reused afterwards; startPlayback and
     * setCacheMode call it without a null check, so they must run after that creation.
     */
    private TXLivePlayer livePlayer = null;
    private long lastLikeTime = 0;
    /**
     * Like total shown in likeCountText, raised by local taps and by likeUpdate messages;
     * liveRoomInfo.likeNum holds the last server-side total, and the difference between the two is
     * what the like timer reports.
     */
    private int likeCount = 0;
    /**
     * Passed to the player on every startPlayback, so a change here takes effect on the next
     * start.
     */
    private boolean hardwareDecode = false;
    /**
     * Starts at 0, which matches none of the three modes, so the first setCacheMode call always
     * applies its configuration instead of returning early.
     */
    private int cacheMode = 0;
    private static final int CACHE_MODE_FAST = 1;
    private static final int CACHE_MODE_SMOOTH = 2;
    private static final int CACHE_MODE_AUTO = 3;
    /**
     * Set by checkPlayUrl on each startPlayback: 0 for an rtmp URL, 1 for an http(s) flv URL;
     * onResume and onStop act only when it is 0, 2, 3 or 4.
     */
    private int playType = 0;
    /**
     * Height gap measured on the previous global layout pass; a positive stored value means the
     * keyboard was open last time, which lets the listener tell when it closes.
     */
    private int keyboardHeight = 0;
    private boolean loginPlayPending = false;
    /**
     * Time of the most recent like tap; the like timer waits until 8000 ms have passed since this
     * before it reports.
     */
    private long lastLikeClickTime = 0;
    /**
     * Set by a like tap and cleared only after the like timer has reported a batch.
     */
    private boolean likePending = false;
    /**
     * True until the player reports the first frame; when playback stops, it chooses between the
     * prepare cover image and the paused cover image.
     */
    private boolean awaitingFirstFrame = true;
    private static final int ORIENTATION_PORTRAIT = 1;
    private static final int GOODS_POPUP_GRAVITY = 5;
    private static final int COUPON_POPUP_GRAVITY = 5;

    /**
     * Prices of the gifts in the two display slots; when both slots are busy and a new kind of
     * gift arrives, the slot with the lower price is replaced.
     */
    private BigDecimal firstGiftPrice = new BigDecimal(0);
    private BigDecimal secondGiftPrice = new BigDecimal(0);

    /**
     * Filled in place by handleGoodsList, and the same list object is given to goodsWindow, so
     * clearing it also empties the window's data.
     */
    private List<LiveGoodsView> goodsList = new ArrayList<>();
    private List<LiveCouponInfo> couponList = new ArrayList<>();
    /**
     * False while the latest goods list is unseen, which keeps the red dot on; opening the goods
     * window sets it, and each new list resets it.
     */
    private boolean goodsWindowShown = false;

    private DisplayMetrics displayMetrics = new DisplayMetrics();

    /**
     * Overwritten in onCreate from the room's screenDisplay; it sets the requested orientation,
     * the popup gravity and which cover images are used.
     */
    private boolean landscape = true;

    String chatRoomId;

    String liveRoomId;

    /**
     * Viewer count shown as "在线N"; initialised from the room, replaced by member-list sizes and
     * moved by ±1 on single join/exit callbacks; initView hides the label when it is negative.
     */
    private int onlineCount;

    /**
     * Stays null until initChatFragment runs with a logged-in chat account; every use below checks
     * it first.
     */
    private ChatFragment chatFragment;
    private String sqCurrentUserName;
    private String imUsername;
    Long userId;
    /**
     * Whether the input entry may open; cleared by room-wide silence, group silence or a user ban,
     * and restored by the matching "keep" states.
     */
    private boolean talkAllowed = true;
    private boolean paused = false;
    private String playUrl;
    private BroadcastReceiver loginReceiver;
    private Intent serviceIntent;

    private LiveRoomInfo liveRoomInfo;
    private ArrayList<RewardInfo> rewardList;
    /**
     * A third of the screen height in pixels, e.g. 1920 / 3 = 640; onLayoutChange treats a larger
     * drop of the root's bottom as an open keyboard.
     */
    private int keyboardHeightThreshold;
    /**
     * Main-thread handler used to stagger heart animations and to hide the goods or coupon popup
     * after a delay.
     */
    private Handler mainHandler = new Handler();
    /**
     * 直播当前的状态,初始为idle
     */
    private int liveStatusIdle = 0;
    /**
     * Status codes compared with liveRoomInfo.status; only the living value enables the player,
     * chat and input wiring.
     */
    private int liveStatusLiving = 1;
    private int liveStatusEnded = 2;
    private int liveStatusReplay = 3;
    private int liveStatus = liveStatusIdle;

    InputMethodManager inputMethodManager;

    private LiveGoodsWindow goodsWindow;
    private LiveCouponsWindow couponsWindow;
    private int renderRotation;
    private int renderMode;

    private LayoutInflater layoutInflater;

    private GiftWindow giftWindow;
    /**
     * 送礼结果
     */
    private boolean rewardResult;
    /**
     * Number of buy hints that arrived less than 2000 after the previous one; the next hint after
     * a longer gap shows it as "N人" and resets it.
     */
    private int buyingCount = 0;
    private long lastBuyTime;
    /**
     * Time after each buy hint (60,000 ms) when a fade-out of the hint text is posted.
     */
    private long buyingDisplayDelay = 1000 * 60;
    /**
     * One fade-in and one fade-out instance are shared by both gift slots and the buy hint;
     * callers set the fade-out duration just before use.
     */
    private AlphaAnimation fadeInAnim = new AlphaAnimation(0f, 1f);
    private AlphaAnimation fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
    /**
     * How long a gift slot stays visible before the fade timer hides it; defaults to 5000 ms and
     * is replaced from a reward's displaySecond.
     */
    private long giftDisplayDuration = 1000 * 5;
    /**
     * When each slot was last filled; 0 means the slot was never filled, and the fade timer skips
     * it.
     */
    private long firstGiftTime = 0;
    private long secondGiftTime = 0;
    CountDownTimer countDownTimer;

    private Intent pendingIntent;
    private BaseMessage pendingMessage;

    /**
     * Gift id and sender of each slot's current occupant, used to merge a repeated gift into the
     * slot that already shows it.
     */
    private Long firstGiftId;
    private Long secondGiftId;
    private Long firstGiftUserId;
    private Long secondGiftUserId;

    /**
     * Reward being displayed or sent; set when the user sends a gift and replaced by each reward
     * message parsed from the room.
     */
    private RewardInfo currentReward;

    /**
     * Created in initLiveData, then cleared and set to null in onDestroy.
     */
    private LinkedHashMap<Long, Integer> giftCountMap;

    private String onlineNumberMsg;

    /**
     * When this equals "Y", member join and exit callbacks leave the online label text untouched.
     */
    private String hideOnlineNumber;
    /**
     * Reward picked in the gift window through selectReward; a send click does nothing while it is
     * null.
     */
    private RewardInfo selectedReward;
    private Timer animationTimer;

    /**
     * 用户禁言
     */
    TextView forbidText;
    private LinearLayout recentUserAvatarContainer;
    private static final int MAX_LIKE_COUNT_BATCH = 10;
    /**
     * 批量点赞定时器
     */
    private Timer likeTimer;
    /**
     * playStarted is set when initView starts playback and cleared when a stop or disconnect event
     * arrives; onResume resumes only while it is set and playPaused is not.
     */
    private boolean playStarted;
    private boolean playPaused;

    private ClearScreenHelper clearScreenHelper;

    /**
     * Written by onLayoutChange and read by onKeyDown, so the back key closes an open keyboard
     * before it leaves the screen.
     */
    private boolean keyboardVisible;

    /**
     * 初始化界面
     */
    private void initView() {
        videoView = (TXCloudVideoView) findViewById(R.id.video_view);
        loadingAnimView = (ImageView) findViewById(R.id.loadingImageView);
        layoutCacheStrategy = (LinearLayout) findViewById(R.id.layoutCacheStrategy);
        cacheStrategyGroup = (RadioGroup) findViewById(R.id.cacheStrategyRadioGroup);
        fastRadio = (RadioButton) findViewById(R.id.radio_btn_fast);
        smoothRadio = (RadioButton) findViewById(R.id.radio_btn_smooth);
        autoRadio = (RadioButton) findViewById(R.id.radio_btn_auto);
        layoutContainer = (RelativeLayout) findViewById(R.id.layout_container);
        headIcon = (CircleImageView) findViewById(R.id.head_icon);
        anchorName = (TextView) findViewById(R.id.anchor_name);
        onlineNumber = (TextView) findViewById(R.id.online_number);
        sendGoodButton = (TextView) findViewById(R.id.send_good);
        goodsTextView = (TextView) findViewById(R.id.goods_text);
        heartLayout = (HeartLayout) findViewById(R.id.heart_layout);
        inputText = (EditText) findViewById(R.id.input_text);
        sendMsgButton = (TextView) findViewById(R.id.send_msg);
        inputContainer = (LinearLayout) findViewById(R.id.input_container);
        bottomContainer = (RelativeLayout) findViewById(R.id.bottom_container);
        likeCountText = (TextView) findViewById(R.id.like_count);
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        backButton = (ImageView) findViewById(R.id.back_live_btn);
        couponIcon = (ImageView) findViewById(R.id.coupon_icon_img);
        sharedButton = (ImageView) findViewById(R.id.shared_btn);
        contentContainer = (RelativeLayout) findViewById(R.id.container);
        heartContainer = (RelativeLayout) findViewById(R.id.heart_container);
        linearRootView = (LinearRootView) findViewById(R.id.linear_root_view);
        loadingImage = (ImageView) findViewById(R.id.loading_img);

        goodsTextContainer = (RelativeLayout) findViewById(R.id.goods_text_container);
        showGiftText = (TextView) findViewById(R.id.show_gift_text);
        recentUserAvatarContainer = (LinearLayout) findViewById(R.id.recent_user_avatar_contaienr);
        firstGiftContainer = (LinearLayout) findViewById(R.id.first_gift_container);
        secondGiftContainer = (LinearLayout) findViewById(R.id.second_gift_container);
        firstGiftUserName = (TextView) findViewById(R.id.gift_user_name);
        secondGiftUserName = (TextView) findViewById(R.id.gift_user_name1);
        firstGiftAvatar = (CircleImageView) findViewById(R.id.gift_user_avatar);
        secondGiftAvatar = (CircleImageView) findViewById(R.id.gift_user_avatar1);
        firstGiftName = (TextView) findViewById(R.id.gift_name);
        secondGiftName = (TextView) findViewById(R.id.gift_name1);
        firstGiftImage = (CircleImageView) findViewById(R.id.gift_image);
        secondGiftImage = (CircleImageView) findViewById(R.id.gift_image1);
        firstGiftNum = (TextView) findViewById(R.id.gift_num_text);
        secondGiftNum = (TextView) findViewById(R.id.gift_num_text1);
        goodsPopLayout = (LinearLayout) findViewById(R.id.live_goods_pop_layout);
        spuShowHeader = (LinearLayout) findViewById(R.id.spu_show_header);
        spuExplainHeader = (LinearLayout) findViewById(R.id.spu_explain_header);
        goodsImage = (ImageView) findViewById(R.id.goods_img);
        goodsName = (TextView) findViewById(R.id.goods_name);
        goodsPrice = (TextView) findViewById(R.id.goods_price);
        addCartButton = (ImageView) findViewById(R.id.add_cart_btn);
        couponPopLayout = (LinearLayout) findViewById(R.id.live_coupon_pop_layout);
        couponName = (TextView) findViewById(R.id.coupon_name);
        couponCount = (TextView) findViewById(R.id.coupon_count);
        couponValue = (TextView) findViewById(R.id.coupon_value);
        couponUseCondition = (TextView) findViewById(R.id.coupon_use_condition);
        getCouponText = (TextView) findViewById(R.id.get_coupon_text);
        userBuyingText = (TextView) findViewById(R.id.live_user_on_buy_text);
        forbidText = (TextView) findViewById(R.id.user_was_forbid);

        // The clear-screen helper hides contentContainer over the video, using a mode that matches
        // the fixed orientation.
        Constants.ClearMode mode = landscape ? Constants.ClearMode.LANDSCAPE :
                Constants.ClearMode.PORTRAIT;
        clearScreenHelper = new ClearScreenHelper(this, linearRootView, mode);
        clearScreenHelper.addClearView(contentContainer);

        liveGoodsRedPoint = (ImageView) findViewById(R.id.live_goods_red_point);
        // With a null group flag, only the room's own isSilenceAll decides the starting talk state
        // until the ban query answers.
        applySilenceState(null);

        // 商品列表未打开过时显示小红点
        if (!goodsWindowShown) {
            liveGoodsRedPoint.setVisibility(View.VISIBLE);
        } else {
            liveGoodsRedPoint.setVisibility(View.GONE);
        }

        // Opens the goods window from the right edge in landscape and from the bottom in portrait,
        // and marks the current list as seen so the red dot goes away.
        goodsTextContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 打开商品列表
                if (null == goodsList) {
                    MsgUtil.showShortMessage(LiveActivity.this, "正在加载中，请稍候");
                    return;
                }
                goodsWindowShown = true;
                liveGoodsRedPoint.setVisibility(View.GONE);
                if (landscape) {
                    goodsWindow.showAtLocation(bottomContainer, Gravity.RIGHT, 0, 0);
                } else {
                    goodsWindow.showAtLocation(bottomContainer, Gravity.BOTTOM, 0, 0);
                }
            }
        });

        // goodsWindow already exists here because initLiveData creates the windows before it calls
        // initView.
        goodsWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        // For any status other than living (idle, ended or replay), this branch shows a prepare
        // cover, makes back a plain finish, hides the chat entry and returns. No player, chat
        // wiring or playback is set up, so livePlayer stays null.
        if (liveStatus != liveStatusLiving) {
            if (landscape) {
                loadingImage.setImageResource(R.drawable.live_prepare_landscape);
            } else {
                loadingImage.setImageResource(R.drawable.live_prepare);
            }
            loadingImage.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                    overridePendingTransition(R.anim.activity_close_enter, R.anim.slide_out_right);
                }
            });

            forbidText.setVisibility(View.GONE);
            return;
        }

        forbidText.setVisibility(View.VISIBLE);
        anchorName.setText(liveRoomInfo.anchorName);
        // Zero is still shown as "在线0"; only a negative count hides the label.
        if (onlineCount >= 0) {
            onlineNumber.setVisibility(View.VISIBLE);
            onlineNumber.setText("在线" + onlineCount);
        } else {
            onlineNumber.setVisibility(View.GONE);
        }

        // The anchor image URL gets the "!S" suffix before loading; with no URL, the default
        // avatar is used.
        if (!TextUtils.isEmpty(liveRoomInfo.anchorImgUrl)) {
            GlideUtil.getInstance().loadImage(this, liveRoomInfo.anchorImgUrl + "!S", headIcon, MessageHelper.options());
        } else {
            headIcon.setImageResource(R.drawable.em_default_avatar);
        }

        // Asks for this viewer's ban state; the answer comes back as a queryIsForbidTalkAction
        // broadcast handled by handleForbidResult.
        queryForbidTalk();

        // A click listener with no body makes the cover image clickable, so taps on it are
        // consumed and do not reach views underneath.
        loadingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        if (livePlayer == null) {
            livePlayer = new TXLivePlayer(this);
        }

        if (likeCount == 0) {
            likeCountText.setVisibility(View.GONE);
        } else {
            likeCountText.setVisibility(View.VISIBLE);
            likeCountText.setText(String.valueOf(likeCount));
        }

        // Finds when the keyboard closes by comparing the root height with the visible frame's
        // bottom plus the navigation bar. Example: root 2340 with a 126 bar gives 0 when bottom is
        // 2214 and 914 when bottom is 1300. A step from a positive gap to zero or less hides the
        // input row and brings back the bottom bar.
        inputContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                int screenWidth = getWindow().getDecorView().getRootView().getWidth();
                int heightDifference = screenHeight - (r.bottom + AppUtil.getNavigationBarHeight());
                if (heightDifference <= 0) {
                    if (keyboardHeight > 0) {
                        // 键盘已收起，隐藏输入框
                        inputMethodManager.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
                        inputContainer.setVisibility(View.GONE);
                        if (likeCount > 0) {
                            likeCountText.setVisibility(View.VISIBLE);
                        } else {
                            likeCountText.setVisibility(View.GONE);
                        }
                        bottomContainer.setVisibility(View.VISIBLE);
                    }
                }
                // Stored on every pass, including the closing one, so only the step from positive
                // to non-positive triggers the hide above.
                keyboardHeight = heightDifference;
            }
        });
        // Tapping the input row outside the text field closes both the row and the keyboard.
        inputContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputContainer.setVisibility(View.GONE);
                bottomContainer.setVisibility(View.VISIBLE);
                inputMethodManager.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
            }
        });
        sharedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // In a live room, back also stops the player before finishing, so the stream does not keep
        // playing during the exit animation.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopPlayback();
                finish();
                overridePendingTransition(R.anim.activity_close_enter, R.anim.slide_out_right);
            }
        });

        showGiftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                giftWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
            }
        });

        // The gift window has two actions. Top-up opens the recharge screen with request code 100,
        // and onActivityResult then re-queries the balance. Send either asks the user to recharge
        // or sends a reward request.
        giftWindow.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.top_up_text) {
                    // 跳转充值界面
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("fromLiveActivity", true);
                    LiveHelper.startActivityForResultByName(LiveActivity.this,
                            "com.galbeto.fauna.activity.live.LiveDiamondTopUpActivity", bundle, 100);
                } else if (v.getId() == R.id.award_text) {

                    // balanceInsufficient is set by handleCoinAccount by comparing the selected
                    // reward's price with the last reported balance.
                    if (giftWindow.balanceInsufficient) {
                        // 余额不足
                        MsgUtil.confirmCancel(LiveActivity.this, "当前余额不足，充值后才可以继续送礼，是否去充值？", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                // 跳转充值界面
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("fromLiveActivity", true);
                                LiveHelper.startActivityForResultByName(LiveActivity.this,
                                        "com.galbeto.fauna.activity.live.LiveDiamondTopUpActivity", bundle, 100);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }, "余额不足");
                    } else {
                        if (selectedReward == null) {
                            return;
                        }
                        // Sends one unit of the selected reward at its listed price for this room;
                        // the outcome arrives as a receiveRewardResult broadcast handled by
                        // handleRewardResult.
                        Intent intent = new Intent();
                        intent.setAction("com.galbeto.fauna.requestNetworkAction");
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "liveReward");
                        LiveRewardParam liveRewardParam = new LiveRewardParam();
                        liveRewardParam.amount = selectedReward.price;
                        liveRewardParam.liveRoomId = liveRoomId;
                        liveRewardParam.liveRewardId = selectedReward.id;
                        liveRewardParam.number = 1;
                        bundle.putSerializable("liveRewardParam", liveRewardParam);
                        intent.putExtras(bundle);
                        sendRequest(intent);

                        // currentReward is set right after the request is sent, before any result
                        // arrives, and the gift window is put into its requesting state.
                        currentReward = selectedReward;
                        giftWindow.onRewardRequested();
                    }
                }
            }
        });

        // Opens the chat entry only while talk is allowed. With a logged-in chat account it shows
        // the input row and keyboard and hides the bottom bar and like count. Without one it stops
        // the stream and opens a login screen, which one depending on whether the session key
        // equals "SQDD".
        forbidText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!talkAllowed) {
                    return;
                }

                if (ChatHelper.getInstance().isLoggedIn()) {

                    inputText.requestFocus();
                    inputText.requestFocusFromTouch();
                    bottomContainer.setVisibility(View.GONE);
                    likeCountText.setVisibility(View.GONE);
                    inputContainer.setVisibility(View.VISIBLE);
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    if (livePlayer != null) {
                        livePlayer.stopPlay(true);
                    }
                    Intent intent = new Intent();
                    if (TextUtils.equals(LiveHelper.getSessionKey(), "SQDD")) {
                        intent.setClassName(LiveActivity.this, "com.galbeto.fauna.doduo.activity.login.ChooseLoginTypeActivity");
                    } else {
                        intent.setClassName(LiveActivity.this, "com.galbeto.fauna.activity.login.LoginActivity");
                    }
                    startActivity(intent);
                }
            }
        });

        sendMsgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-empty message is sent through the chat fragment under the viewer's display
                // name; empty input only shows a hint.
                String msg = inputText.getText().toString();

                if (!TextUtils.isEmpty(msg)) {
                    inputText.setText("");
                    if (null != chatFragment) {
                        chatFragment.sendLiveTextMessage(msg, sqCurrentUserName);
                    }
                } else {
                    MsgUtil.showShortMessage(LiveActivity.this, "请输入要发送的内容");
                }
            }
        });
        // The coupon window opens only when handleCouponsList has delivered at least one coupon;
        // it uses the same edge rule as the goods window.
        couponIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 打开优惠券列表
                if (couponList == null || couponList.size() == 0) {
                    MsgUtil.showShortMessage(LiveActivity.this, "正在加载中，请稍候");
                    return;
                }
                if (landscape) {
                    couponsWindow.showAtLocation(bottomContainer, Gravity.RIGHT, 0, 0);
                } else {
                    couponsWindow.showAtLocation(bottomContainer, Gravity.BOTTOM, 0, 0);
                }
            }
        });
        // A like tap animates a heart and raises the local count at once; nothing is sent here,
        // because the like timer in onCreate reports the accumulated taps later. The click already
        // runs on the UI thread, so runOnUiThread runs the block immediately.
        sendGoodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        likePending = true;
                        heartLayout.addFavor();
                        likeCount++;
                        likeCountText.setText(String.valueOf(likeCount));
                        likeCountText.setVisibility(View.VISIBLE);
                        lastLikeClickTime = System.currentTimeMillis();
                    }
                });
            }
        });

        // Set before playback starts, so onResume treats the stream as started and resumes it
        // after the activity comes back.
        playStarted = true;
        // This needs playConfig from onCreate and the player created above.
        setCacheMode(CACHE_MODE_AUTO);
        // Each cache radio button applies its mode and closes the selection panel; a tap on
        // layoutContainer closes the panel without changing the mode.
        fastRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCacheMode(CACHE_MODE_FAST);
                layoutCacheStrategy.setVisibility(View.GONE);
            }
        });
        autoRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCacheMode(CACHE_MODE_AUTO);
                layoutCacheStrategy.setVisibility(View.GONE);
            }
        });
        smoothRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCacheMode(CACHE_MODE_SMOOTH);
                layoutCacheStrategy.setVisibility(View.GONE);
            }
        });
        layoutContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutCacheStrategy.setVisibility(View.GONE);
            }
        });

        // startPlayback checks the URL and sets playType; an empty or unsupported URL shows a
        // toast and nothing plays.
        startPlayback();
    }

    /**
     * 群组信息回调
     */
    @Override
    public void getGroupDetailInfoSucc(TIMGroupDetailInfo timGroupDetailInfo) {

        Gson gson = new Gson();
        String s = "getGroupDetailInfoSucc: " + gson.toJson(timGroupDetailInfo);

        // Without group info, the current talk state is kept unchanged.
        if (null == timGroupDetailInfo) {
            return;
        }

        // Group-wide silence forbids talk and shows the silence text. Lifting it restores only the
        // flag, and the hint text is left as it is here.
        if (timGroupDetailInfo.isSilenceAll()) {
            talkAllowed = false;
            forbidText.setText("全场禁言中");
        } else {
            talkAllowed = true;
        }
    }

    /**
     * Request code 1001 comes back from the overlay-permission settings screen: the small window
     * starts only if permission is now granted. Request code 100 is the recharge screen: on
     * success the balance is re-queried, and the answer reaches handleCoinAccount.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (Settings.canDrawOverlays(this)) {
                    startSmallWindow();
                }
            }
        } else if (resultCode == RESULT_OK && 100 == requestCode) {
            Intent intent = new Intent();
            intent.setAction("com.galbeto.fauna.requestNetworkAction");
            Bundle bundle = new Bundle();
            bundle.putString("type", "queryCoinAccount");
            intent.putExtras(bundle);
            sendRequest(intent);
        }
    }

    @Override
    public void onChatRoomDelete(String s) {
        // The isFinishing check stops a second finish when the room is deleted while the activity
        // is already closing.
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Order matters here. playConfig must exist before initLiveData, because initLiveData calls
     * initView, which calls setCacheMode and startPlayback. The room info must be read before the
     * orientation, the layout and initLiveData use it.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen is turned on and kept on while the stream is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        renderMode = 1;
        renderRotation = 0;
        playConfig = new TXLivePlayConfig();
        Intent intent = getIntent();
        if (intent != null) {
            // Status, room id, viewer id and orientation all come from the serialized room info;
            // screenDisplay "H" selects landscape, and any other value selects portrait.
            liveRoomInfo = (LiveRoomInfo) intent.getSerializableExtra("liveRoomInfo");
            liveStatus = liveRoomInfo.status;
            liveRoomId = liveRoomInfo.id.toString();
            // Viewer id defaults to 0 when the extra is missing; queryForbidTalk sends it as the
            // ban query subject.
            userId = intent.getLongExtra("userId", 0);
            if (TextUtils.equals(liveRoomInfo.screenDisplay, "H")) {
                landscape = true;
            } else {
                landscape = false;
            }
        }

        if (landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.live_activity);

        // The display metrics set the keyboard threshold here and the small-window size in
        // startSmallWindow.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        keyboardHeightThreshold = displayMetrics.heightPixels / 3;
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // This activity becomes the helper's listener for room changes, new messages, group info
        // and like results; onDestroy removes all four.
        MessageHelper.getInstance().setChatRoomChangedListener(this);
        MessageHelper.getInstance().setOnNewMsgReceivedCallback(this);
        MessageHelper.getInstance().setGetGroupDetailInfoListener(this);
        MessageHelper.getInstance().setOnSendGoodSucc(this);
        // After this call the views, popup windows, player (for a live room) and possibly the chat
        // fragment exist, which the timers and receiver below rely on.
        initLiveData();

        // Runs every 500 ms; the check itself is run on the UI thread, where the count is changed.
        // A batch of taps is reported only after 8000 ms without a new tap.
        likeTimer = new Timer();
        // Example: taps at t=0 and t=3000 leave lastLikeClickTime at 3000, so each tick returns
        // until t=11000; the first tick after that reports the batch.
        likeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (likePending) {
                            if (System.currentTimeMillis() - lastLikeClickTime < 8000) {
                                return;
                            }
                            // If the server total has already passed the local count, the local
                            // count adopts it and nothing is sent; likePending stays set, so the
                            // next tick compares again.
                            if (liveRoomInfo.likeNum > likeCount) {
                                likeCount = liveRoomInfo.likeNum;
                                likeCountText.setText(String.valueOf(likeCount));
                                return;
                            }
                            // The amount sent is the local count minus the last server total. For
                            // example, likeNum 120 and likeCount 125 report 5; onSendGoodSucc
                            // later stores the new total in likeNum.
                            int addCount = likeCount;
                            if (liveRoomInfo != null) {
                                addCount = likeCount - liveRoomInfo.likeNum;
                            }
                            MessageHelper.getInstance().onLiveGoodsClick(addCount, Long.parseLong(liveRoomId));
                            likePending = false;
                        }
                    }
                });
            }
        }, 0, 500);

        // Starts the 200 ms timer that fades out gift slots once they have been shown for
        // giftDisplayDuration.
        startGiftFadeTimer();

        // When no broadcast permission is configured, the receiver is registered through
        // registerAppReceiver, which is not exported.
        IntentFilter intentFilter = new IntentFilter();
        // 监听直播相关的广播
        intentFilter.addAction("com.galbeto.fauna.goodsListAction");
        // Each action here matches one branch of actionReceiver; most carry answers to requests
        // sent through sendRequest, and liveRecvNewMsg carries a room message as JSON.
        intentFilter.addAction("com.galbeto.fauna.couponsListAction");
        intentFilter.addAction("com.galbeto.fauna.goodsShowAction");
        intentFilter.addAction("com.galbeto.fauna.goodsReplayUrlAction");
        intentFilter.addAction("com.galbeto.fauna.couponShowAction");
        intentFilter.addAction("com.galbeto.fauna.receiveRewardResult");
        intentFilter.addAction("queryIsForbidTalkAction");
        intentFilter.addAction("liveFloatingWindowDestroyAction");
        intentFilter.addAction("com.galbeto.fauna.coinAccount");
        intentFilter.addAction("com.galbeto.fauna.rewardList");
        intentFilter.addAction("liveRecvNewMsg");
        if (TextUtils.isEmpty(LiveHelper.getBroadcastPermission())) {
            registerAppReceiver(actionReceiver, intentFilter);
        } else {
            // With a permission configured, only senders that hold it can deliver these
            // broadcasts.
            registerReceiver(actionReceiver, intentFilter, LiveHelper.getBroadcastPermission(), null);
        }

        // 请求商品列表
        requestLiveGoods();
        requestLiveCoupons();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Playback is stopped and the video view is released before the receivers and timers are
        // torn down.
        if (livePlayer != null) {
            livePlayer.stopPlay(true);
        }
        if (videoView != null) {
            videoView.onDestroy();
        }
        // loginReceiver exists only when initLiveData was waiting for a chat login.
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
        }
        // Both timers are cancelled so their ticks stop posting UI work to the destroyed activity.
        animationTimer.cancel();
        likeTimer.cancel();
        rootLayout.removeOnLayoutChangeListener(this);
        // Preference flags record that no live screen is in the stack and that the live window is
        // closed.
        CommonSharedPreferenceManager.getInstance().setLiveInStack(false);
        CommonSharedPreferenceManager.getInstance().setLiveWindowClosed(true);
        // Unregisters the result receiver registered in onCreate.
        unregisterReceiver(actionReceiver);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // Leaves the chat group; only when that succeeds is a quit message sent through the chat
        // fragment. A failure is only logged.
        TIMGroupManager.getInstance().quitGroup(chatRoomId, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                Log.e("galbeto-live", "i: " + i + "; s: " + s);
            }

            @Override
            public void onSuccess() {
                Log.e("galbeto-live", "quitGroup");
                if (chatFragment != null) {
                    chatFragment.sendJoinOrQuitRoomMsg(sqCurrentUserName, chatRoomId, "quitRoom");
                }
            }
        });
        // Removes the local group conversation for this room, then stops the small-window service.
        TIMManagerExt.getInstance().deleteConversation(TIMConversationType.Group, chatRoomId);

        Intent intent = new Intent(this, SmallLiveService.class);
        stopService(intent);

        // The gift count map is cleared and dropped.
        giftCountMap.clear();

        giftCountMap = null;
        // Removes all four helper listeners set in onCreate, so the helper no longer calls back
        // into this activity.
        MessageHelper.getInstance().removeChatRoomChangedListener();
        MessageHelper.getInstance().removeGetGroupDetailInfoListener();
        MessageHelper.getInstance().removeOnSendGoodSucc();
        MessageHelper.getInstance().removeOnNewMsgReceivedCallback();
    }

    @Override
    public void onJoinChatRoomSucc(String s) {
        // Announces the viewer's entry to the room once the chat room join succeeds.
        if (chatFragment != null) {
            chatFragment.sendJoinOrQuitRoomMsg(sqCurrentUserName, chatRoomId, "enterRoom");
        }

        // 获取群组成员
        TIMGroupManager.getInstance().getGroupMembers(chatRoomId, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {

            }
        });
    }

    /**
     * Back closes the chat entry first. With the keyboard open (as measured by onLayoutChange), it
     * hides the keyboard and input row; with only the input row visible, it hides the row. Both
     * cases consume the key. Otherwise the in-stack flag is cleared and default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyboardVisible) {
                inputMethodManager.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
                inputContainer.setVisibility(View.GONE);
                likeCountText.setVisibility(View.VISIBLE);
                bottomContainer.setVisibility(View.VISIBLE);
                return true;
            } else if (inputContainer.getVisibility() == View.VISIBLE) {
                inputContainer.setVisibility(View.GONE);
                bottomContainer.setVisibility(View.VISIBLE);
                likeCountText.setVisibility(View.VISIBLE);
                return true;
            }
        }
        CommonSharedPreferenceManager.getInstance().setLiveInStack(false);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                               int oldTop, int oldRight, int oldBottom) {

        // The keyboard counts as visible when the root's bottom moved up by more than the
        // threshold; zero bottoms (first layout) never count. Example: threshold 640, bottom 1920
        // → 1100 gives 820 > 640, so visible.
        keyboardVisible = oldBottom != 0 && bottom != 0 && (oldBottom - bottom) >
                keyboardHeightThreshold;

    }

    /**
     * The exit callback with a member list sets the count to the list's size and adds one heart; a
     * null list keeps the previous count.
     */
    @Override
    public void onMemberExited(String s, final List<V2TIMGroupMemberInfo> list) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != list) {
                    onlineCount = list.size();
                }
                if (!TextUtils.equals(hideOnlineNumber, "Y")) {
                    onlineNumber.setText("在线" + onlineCount);
                }
                if (heartLayout != null) {
                    heartLayout.addFavor(1);
                }
            }
        });
    }

    /**
     * Same as the exit variant: the count becomes the list size, without a heart animation.
     */
    @Override
    public void onMemberJoined(String s, final List<V2TIMGroupMemberInfo> list) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != list) {
                    onlineCount = list.size();
                }
                if (!TextUtils.equals(hideOnlineNumber, "Y")) {
                    onlineNumber.setText("在线" + onlineCount);
                }
            }
        });
    }

    /**
     * 处理服务端推送的直播间消息
     */
    @Override
    public void onNewMsgReceived(final BaseMessage message) {

        // Messages with no parsed JSON body are dropped before any action is read.
        if (null == message) {
            return;
        }

        if (null == message.jsonObject) {
            return;
        }

        // The buy-message check runs before and separately from the action dispatch below.
        if (MessageHelper.getInstance().isOnBuyMessage(message)) {
            showUserBuyingHint(message);
        }

        // optString returns an empty string for a missing key, so a message without an action
        // matches no branch.
        String action = message.jsonObject.optString("action");
        String content = message.jsonObject.optString("content");

        // The content is the server's like total, and only increases are applied. Example: local
        // 40, content "46" gives 6 hearts posted 100 ms apart (0–500 ms), and the count becomes
        // 46. Content that is not a number is dropped by the catch.
        if (TextUtils.equals(action, "likeUpdate")) {
            try {
                if (!TextUtils.isEmpty(content) && Integer.parseInt(content) > likeCount) {
                    final int addCount = Integer.parseInt(content) - likeCount;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < addCount; i++) {
                                mainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        heartLayout.addFavor();
                                    }
                                }, i * 100);

                            }
                            // likeNum is raised too, so the like timer does not report these
                            // server-side likes as local taps.
                            likeCount = likeCount + addCount;
                            if (liveRoomInfo != null) {
                                liveRoomInfo.likeNum = likeCount;
                            }
                            likeCountText.setText(String.valueOf(likeCount));
                            likeCountText.setVisibility(View.VISIBLE);
                        }
                    });
                }
            } catch (NumberFormatException e) {

            }

        } else if (TextUtils.equals(action, "reward")) {
            // A placeholder reward covers the case where no gift was sent yet; handleRewardMessage
            // replaces it when the content parses.
            if (currentReward == null) {
                currentReward = new RewardInfo();
            }
            handleRewardMessage(message);
        } else if (TextUtils.equals(action, "cmdLiveUserIsBuying")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 显示用户正在购买的文字气泡
                    showUserBuyingHint(message);
                }
            });
        } else if (TextUtils.equals(action, "forbidTalk") || TextUtils.equals(action, "keepTalk")) {
            // A ban change re-queries this viewer's ban state instead of trusting the message
            // body.
            queryForbidTalk();
        } else if (TextUtils.equals(action, "mainGoodsUpdate") || TextUtils.equals(action, "liveGoodsUpdate")) {
            requestLiveGoods();
        } else if (TextUtils.equals(action, "liveCouponsUpdate")) {
            requestLiveCoupons();
        } else if (TextUtils.equals(action, "onlineNumberUpdate")) {
            // The online text from the message is shown as given; "-1" leaves the label unchanged.
            onlineNumberMsg = message.msgContent;
            if (!TextUtils.equals(onlineNumberMsg, "-1")) {
                onlineNumber.setText(onlineNumberMsg);
                onlineNumber.setVisibility(View.VISIBLE);
            }

        } else if (TextUtils.equals(action, "forbidRoomTalk")) {
            // Room-wide silence: flip the flag and redraw the input hint text.
            talkAllowed = false;
            updateForbidText();
        } else if (TextUtils.equals(action, "keepRoomTalk")) {
            talkAllowed = true;
            updateForbidText();
        } else if (TextUtils.equals(action, "couponShow")) {
            // The content carries a coupon id. Empty, non-numeric or -1 content is ignored.
            // Otherwise the coupon details are requested, and the answer reaches
            // handleCouponShowResult and then showPopup.
            if (TextUtils.isEmpty(content)) {
                return;
            }
            // 优惠券弹层
            Long couponShowId;
            try {
                couponShowId = Long.parseLong(content);
            } catch (Exception e) {
                return;
            }
            if (couponShowId == -1) {
                return;
            }
            requestCouponShow(couponShowId);
        } else if (TextUtils.equals(action, "spuShow")) {
            if (TextUtils.isEmpty(content)) {
                return;
            }
            // 直播窗口商品推荐弹层
            Long goodsShowId;
            try {
                goodsShowId = Long.parseLong(content);
            } catch (Exception e) {
                return;
            }
            if (goodsShowId == -1) {
                return;
            }
            requestGoodsShow(goodsShowId, action);
        } else if (TextUtils.equals(action, "spuExplain")) {
            if (TextUtils.isEmpty(content)) {
                return;
            }
            // 直播窗口商品讲解弹层
            Long goodsShowId;
            try {
                goodsShowId = Long.parseLong(content);
            } catch (Exception e) {
                return;
            }
            if (goodsShowId == -1) {
                return;
            }
            requestGoodsShow(goodsShowId, action);
        } else if (TextUtils.equals(action, "liveStart")) {
            // A liveStart message is ignored while the player is already playing, or when no
            // player was created.
            if (null == livePlayer || livePlayer.isPlaying()) {
                return;
            }
            // Restarts playback when the anchor goes live while this viewer is waiting on the
            // cover.
            startPlayback();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Read in onResume to hide a loading animation left over from before the pause.
        paused = true;
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        if (event == 2004) {
            // 开始播放
            awaitingFirstFrame = false;
            loadingImage.setVisibility(View.GONE);
            hideLoadingAnimation();
        } else if (event == -2301 || event == 2006) {
            // 网络断开或播放结束
            stopPlayback();
            playStarted = false;
            playPaused = false;
            // Before the first frame, the room's prepare image (or a built-in default) is shown;
            // after it, the room's paused image (or a network-error default). Room images get the
            // "!L" suffix.
            if (awaitingFirstFrame) {
                if (landscape) {
                    if (TextUtils.isEmpty(liveRoomInfo.liveImgHz)) {
                        loadingImage.setImageResource(R.drawable.live_prepare_landscape);
                    } else {
                        GlideUtil.getInstance().loadImage(this, liveRoomInfo.liveImgHz + "!L",
                                loadingImage, GlideUtil.getInstance().getDefaultOptions());
                    }
                } else {
                    if (TextUtils.isEmpty(liveRoomInfo.liveImgVt)) {
                        loadingImage.setImageResource(R.drawable.live_prepare);
                    } else {
                        GlideUtil.getInstance().loadImage(this, liveRoomInfo.liveImgVt + "!L",
                                loadingImage,GlideUtil.getInstance().getDefaultOptions());
                    }
                }
            } else {
                if (landscape) {
                    if (TextUtils.isEmpty(liveRoomInfo.pauseImgHz)) {
                        loadingImage.setImageResource(R.drawable.live_net_error_landscape);
                    } else {
                        GlideUtil.getInstance().loadImage(this, liveRoomInfo.pauseImgHz + "!L",
                                loadingImage, GlideUtil.getInstance().getDefaultOptions());
                    }

                } else {
                    if (TextUtils.isEmpty(liveRoomInfo.pauseImgVt)) {
                        loadingImage.setImageResource(R.drawable.live_net_error);
                    } else {
                        GlideUtil.getInstance().loadImage(this, liveRoomInfo.pauseImgVt + "!L",
                                loadingImage, GlideUtil.getInstance().getDefaultOptions());
                    }
                }
            }

            loadingImage.setVisibility(View.VISIBLE);

            // Closes the keyboard and any open goods, coupon or gift window, so the cover is not
            // hidden behind them.
            if (null != inputMethodManager) {
                inputMethodManager.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
            }

            if (null != goodsWindow) {
                goodsWindow.dismiss();
            }
            if (null != couponsWindow) {
                couponsWindow.dismiss();
            }
            if (null != giftWindow) {
                giftWindow.dismiss();
            }
        } else if (event == 2007) {
            // 缓冲中
            showLoadingAnimation();
        }

        // Every negative event shows the network toast, including the disconnect handled above.
        if (event < 0) {
            Toast.makeText(this, "亲，您的手机网络不太顺畅喔~", Toast.LENGTH_SHORT).show();
        } else if (event == 2004) {
            hideLoadingAnimation();
        }
    }

    @Override
    public void onResume() {
        // The background flag is cleared before super.onResume.
        CallbackManager.getInstance().setInBackground(false);
        super.onResume();
        // The player is resumed only for a started, unpaused stream with play type 0, 2, 3 or 4.
        // On API 23+ startPlayback also runs, which reapplies the full configuration and starts
        // the URL again.
        if (playStarted && !playPaused) {
            if (playType == 0 || playType == 2 || playType == 3 || playType == 4) {
                if (livePlayer != null) {
                    livePlayer.resume();
                }
                if (Build.VERSION.SDK_INT >= 23) {
                    startPlayback();
                }
            }
        }
        if (videoView != null) {
            videoView.onResume();
        }
        // Registers the layout listener that onLayoutChange uses to find the keyboard; onDestroy
        // removes it.
        rootLayout.addOnLayoutChangeListener(this);
        if (paused) {
            paused = false;
            hideLoadingAnimation();
        }
        // Unmutes the stream, which notifyUserOnBuy muted before opening a goods detail.
        if (livePlayer != null) {
            livePlayer.setMute(false);
        }
    }

    /**
     * The parameter hides the like-count field. The label shows the local count, while the room
     * info stores the server total from the parameter, which the like timer uses as its base for
     * the next batch.
     */
    @Override
    public void onSendGoodSucc(int likeCount) {
        likeCountText.post(new Runnable() {
            @Override
            public void run() {
                likeCountText.setText(String.valueOf(LiveActivity.this.likeCount));
                likeCountText.setVisibility(View.VISIBLE);
            }
        });
        if (liveRoomInfo != null) {
            liveRoomInfo.likeNum = likeCount;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses the player for the same play types that onResume resumes; the video view is
        // paused in every case.
        if (playType == 0 || playType == 2 || playType == 3 || playType == 4) {
            if (livePlayer != null) {
                livePlayer.pause();
            } else {
                if (Build.VERSION.SDK_INT >= 23) {
                    stopPlayback();
                }
            }
        }
        if (videoView != null) {
            videoView.onPause();
        }
    }

    private void updateForbidText() {
        // The hint text comes only from talkAllowed; callers change the flag first and then call
        // this.
        if (talkAllowed) {
            forbidText.setText("跟主播聊什么？");
        } else {
            forbidText.setText("全场禁言中");
        }
    }

    /**
     * The viewer's own ban: "Y" stops talk (ForbidInfoRunnable shows the ban text), anything else
     * allows it again.
     */
    void changeForbidUIState(String isForbid) {
        talkAllowed = !TextUtils.equals("Y", isForbid);
        if (talkAllowed) {
            updateForbidText();
        }
    }

    /**
     * Buffering indicator whose drawable is cast to AnimationDrawable by both the show and the
     * hide method.
     */
    private ImageView loadingAnimView;

    private void showLoadingAnimation() {
        if (loadingAnimView != null) {
            loadingAnimView.setVisibility(View.VISIBLE);
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingAnimView
                    .getDrawable();
            animationDrawable.start();
        }
    }

    /**
     * 开始播放
     *
     * @return true 成功 false 失败
     */
    private boolean startPlayback() {
        // checkPlayUrl must run before startPlay because it sets playType; on any failure the
        // method returns before touching the player.
        if (TextUtils.isEmpty(playUrl)) {
            Toast.makeText(this, "播放地址为空!", Toast.LENGTH_LONG).show();
            return false;
        }
        if (!checkPlayUrl(playUrl)) {
            return false;
        }
        // The whole configuration is set again on each start (view, listener, decoding, rotation,
        // render mode, cache config), because stopPlayback detaches the listener.
        livePlayer.setPlayerView(videoView);
        livePlayer.setPlayListener(this);
        livePlayer.enableHardwareDecode(hardwareDecode);
        livePlayer.setRenderRotation(renderRotation);
        livePlayer.setRenderMode(renderMode);
        livePlayer.setConfig(playConfig);
        livePlayer.startPlay(playUrl, playType);
        showLoadingAnimation();
        return true;
    }

    /**
     * 隐藏加载动画
     */
    private void hideLoadingAnimation() {
        if (loadingAnimView != null) {
            loadingAnimView.setVisibility(View.GONE);
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingAnimView
                    .getDrawable();
            animationDrawable.stop();
        }
    }

    /**
     * 结束播放
     */
    private void stopPlayback() {
        hideLoadingAnimation();
        // The listener is detached before stopping, so onPlayEvent gets nothing until
        // startPlayback attaches it again.
        if (livePlayer != null) {
            livePlayer.setPlayListener(null);
            livePlayer.stopPlay(true);
        }
    }

    @Override
    public void onMemberExited(String s) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Single-member callbacks move the count by one, unlike the list variants, which
                // replace it with the list size.
                onlineCount -= 1;
                if (!TextUtils.equals(hideOnlineNumber, "Y")) {
                    onlineNumber.setText("在线" + onlineCount);
                }
            }
        });
    }

    @Override
    public void onMemberJoined(String s) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onlineCount += 1;
                if (!TextUtils.equals(hideOnlineNumber, "Y")) {
                    onlineNumber.setText("在线" + onlineCount);
                }
            }
        });
    }

    /**
     * 初始化直播间数据
     */
    private void initLiveData() {
        // 设置播放地址
        if (null != liveRoomInfo) {
            // Copies the stream URL, chat room id and counts from the room; a room likeNum of 0
            // leaves the local like count at 0.
            playUrl = liveRoomInfo.rtmpLiveUrl;
            chatRoomId = liveRoomInfo.chatRoomId;
            onlineCount = liveRoomInfo.onlineNum;
            if (liveRoomInfo.likeNum != 0) {
                likeCount = liveRoomInfo.likeNum;
            }
        }
        // The windows are created here, before initView attaches their listeners and before
        // handlers fill their lists.
        giftCountMap = new LinkedHashMap<>();
        goodsWindow = new LiveGoodsWindow(this, landscape);
        goodsWindow.setTermId(liveRoomInfo.id);
        couponsWindow = new LiveCouponsWindow(this, landscape);
        giftWindow = new GiftWindow(this, landscape);

        layoutInflater = LayoutInflater.from(this);

        // 获取当前用户的名称
        sqCurrentUserName = getIntent().getStringExtra("sqCurrentUserName");
        imUsername = getIntent().getStringExtra("imUsername");

        if (liveStatus == liveStatusLiving) {
            // With no display name, or the fixed default name "神汽用户", the chat is set up only
            // after an "easeChatLoginSucc" broadcast. That broadcast builds the chat fragment if
            // it is missing and starts the stream again. Otherwise the chat fragment is built now.
            if (TextUtils.isEmpty(sqCurrentUserName) || TextUtils.equals("神汽用户", sqCurrentUserName)) {
                IntentFilter intentFilter = new IntentFilter("easeChatLoginSucc");
                loginReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (chatFragment == null) {
                            initChatFragment();
                        }
                        if (livePlayer != null) {
                            livePlayer.startPlay(playUrl, playType);
                        }
                        loginPlayPending = true;
                    }
                };
                registerAppReceiver(loginReceiver, intentFilter);
                loginPlayPending = false;
            } else {
                initChatFragment();
            }
        }
        // initView runs last because it uses the windows and the chat fragment set up above.
        initView();
    }

    /**
     * 初始化聊天室fragment
     */
    private void initChatFragment() {
        // Without a logged-in chat account, chatFragment stays null and every chat-dependent
        // feature skips itself.
        if (!ChatHelper.getInstance().isLoggedIn()) {
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        chatFragment = new ChatFragment();
        Bundle bundle = new Bundle();
        // 设置聊天室模式为直播
        bundle.putInt("chatType", 3);
        if (null != chatRoomId) {
            // The chat room id is passed under the "userId" key, which is the key this fragment
            // reads for its target.
            bundle.putString("userId", chatRoomId);
        }

        bundle.putBoolean("showUserAvatar", false);
        bundle.putString("sqCurrentUserName", sqCurrentUserName);
        bundle.putString("imUsername", imUsername);
        bundle.putBoolean("isLive", true);
        chatFragment.setArguments(bundle);
        // commitAllowingStateLoss keeps the commit from throwing if it runs after the activity
        // state was saved, for example from the login broadcast.
        fragmentTransaction.add(R.id.fragment_container, chatFragment).commitAllowingStateLoss();

        if (null != liveRoomInfo) {
            // The anchor name is given to the message helper and saved as the current live anchor.
            MessageHelper.getInstance().notifyAnchorImUserName(liveRoomInfo.anchorName);
        }
        PreferenceManager.getInstance().setCurrentLiveAnchorUserName(liveRoomInfo.anchorName);
    }

    /**
     * 打开回放
     */
    private void openReplay(Intent intent) {
        // Replay URL and start offset come from the goodsReplayUrlAction broadcast; without a URL,
        // only a "no explanation" hint is shown.
        String replayUrl = intent.getStringExtra("replayUrl");
        int timeOffset = intent.getIntExtra("timeOffset", 0);
        if (TextUtils.isEmpty(replayUrl)) {
            MsgUtil.showShortMessage(this, "暂无讲解");
            return;
        }
        // 打开回放窗口
        Bundle bundle = new Bundle();
        bundle.putString("rtmpUrl", replayUrl);
        bundle.putString("titleText", "直播回放");
        bundle.putInt("timeOffset", timeOffset);
        Intent intentPlay = new Intent(LiveActivity.this, SuperPlayerActivity.class);
        intentPlay.putExtras(bundle);
        startActivity(intentPlay);
        overridePendingTransition(R.anim.slide_in_right, R.anim.activity_close_enter);
    }

    /**
     * 启动小窗口播放
     */
    private void startSmallWindow() {
        // Marks a live screen as in the stack and starts the small-window service with the room
        // and the screen size in pixels.
        CommonSharedPreferenceManager.getInstance().setLiveInStack(true);
        serviceIntent = new Intent(this, SmallLiveService.class);
        if (null != liveRoomInfo) {
            serviceIntent.putExtra("liveRoomInfo", liveRoomInfo);
            serviceIntent.putExtra("screenHeight", displayMetrics.heightPixels);
            serviceIntent.putExtra("screenWidth", displayMetrics.widthPixels);
        }
        startService(serviceIntent);
    }

    /**
     * 请求优惠券
     */
    private void requestLiveCoupons() {
        // Same request pattern as the other queries: a "type" plus the room id as termId; the
        // answer returns as couponsListAction.
        Intent intent = new Intent();
        intent.setAction("com.galbeto.fauna.requestNetworkAction");
        Bundle bundle = new Bundle();
        bundle.putString("type", "queryLiveCoupons");
        bundle.putLong("termId", liveRoomInfo.id);
        intent.putExtras(bundle);
        sendRequest(intent);
    }

    /**
     * 请求商品列表
     */
    private void requestLiveGoods() {
        // Asks for the room's full goods list; the answer returns as goodsListAction with
        // goodsType "all".
        Intent intent = new Intent();
        intent.setAction("com.galbeto.fauna.requestNetworkAction");
        Bundle bundle = new Bundle();
        bundle.putString("type", "queryLiveGoodsNew");
        bundle.putLong("termId", liveRoomInfo.id);
        intent.putExtras(bundle);
        sendRequest(intent);
    }

    /**
     * Sends the viewer id, plus the chat room id when known; the answer returns as
     * queryIsForbidTalkAction.
     */
    private void queryForbidTalk() {
        Intent intent = new Intent();
        intent.setAction("com.galbeto.fauna.requestNetworkAction");
        Bundle bundle = new Bundle();
        bundle.putString("type", "queryIsForbidTalk");
        bundle.putLong("liveForbidUserId", userId);
        if (null != chatRoomId) {
            bundle.putString("liveForbidChatRoomId", chatRoomId);
        }
        intent.putExtras(bundle);
        sendRequest(intent);
    }

    /**
     * 弹幕礼物随着时间推移淡出
     */
    private void startGiftFadeTimer() {
        // Every 200 ms, each slot that has been visible for giftDisplayDuration fades out.
        // Example: duration 5000 and a slot filled at t=10000 fades on the first tick at or after
        // t=15000. A repeated gift resets the slot time and extends its display.
        fadeOutAnim.setDuration(800);
        animationTimer = new Timer();
        animationTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (firstGiftTime != 0) {
                            Long nowTime = System.currentTimeMillis();
                            Long duration = nowTime - firstGiftTime;
                            if (duration >= giftDisplayDuration && firstGiftContainer
                                    .getVisibility() == View.VISIBLE) {
                                firstGiftContainer.startAnimation(fadeOutAnim);
                                firstGiftContainer.setVisibility(View.INVISIBLE);
                            }
                        }
                        if (secondGiftTime != 0) {
                            Long nowTime = System.currentTimeMillis();
                            Long duration = nowTime - secondGiftTime;
                            if (duration >= giftDisplayDuration && secondGiftContainer
                                    .getVisibility() == View.VISIBLE) {
                                secondGiftContainer.startAnimation(fadeOutAnim);
                                secondGiftContainer.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                });
            }
        }, 0, 200);
    }

    /**
     * 判断距上次调用是否已经超过8秒
     *
     * @return true 超过，false 未超过
     */
    private boolean isLikeIntervalElapsed() {
        if (0 == lastLikeTime) {
            lastLikeTime = System.currentTimeMillis();
            return false;
        }
        long now = System.currentTimeMillis();
        if (now - lastLikeTime >= 8000) {
            lastLikeTime = now;
            return true;
        }
        lastLikeTime = now;
        return false;
    }

    private boolean checkPlayUrl(final String playUrl) {
        if (playUrl.startsWith("rtmp://")) {
            playType = 0;
        } else if ((playUrl.startsWith("http://") || playUrl.startsWith("https://")) && playUrl.contains(".flv")) {
            playType = 1;
        } else {
            Toast.makeText(this, "播放地址不合法，直播目前仅支持rtmp,flv播放方式!", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 显示用户正在购买的提示
     */
    private void showUserBuyingHint(BaseMessage message) {
        // Hints whose time stamps are less than 2000 apart are counted instead of shown. Example:
        // three hints close together show the first name and raise the count to 2; the next hint
        // after a gap shows "名字等2人正在购买的路上" and resets the count.
        userBuyingText.clearAnimation();
        if (MessageHelper.getInstance().getSqLiveParam(message) == null) {
            return;
        }
        String nickName = MessageHelper.getInstance().getSqLiveParam(message).nickName;
        long timeStamp = message.timeStamp;
        if (timeStamp - lastBuyTime >= 2000) {
            if (buyingCount > 1) {
                userBuyingText.setText(nickName + "等" + buyingCount + "人正在购买的路上");
                buyingCount = 0;
            } else {
                userBuyingText.setText(nickName + " 正在购买的路上");
                buyingCount = 0;
            }
            userBuyingText.setVisibility(View.VISIBLE);
        } else {
            buyingCount++;
        }
        lastBuyTime = timeStamp;
        fadeOutAnim.setDuration(500);
        // Each hint schedules its own fade-out of the text buyingDisplayDelay later.
        userBuyingText.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        userBuyingText.startAnimation(fadeOutAnim);
                        userBuyingText.setVisibility(View.GONE);
                    }
                });
            }
        }, buyingDisplayDelay);
    }

    /**
     * 收到商品展示结果后弹出商品详情
     */
    private void handleGoodsShow(Intent intent) {
        showPopup((LiveGoodsView) intent.getSerializableExtra("liveGoodsShowResult"),
                intent.getStringExtra("liveGoodsShowTypeResult"));
    }

    private void checkOverlayPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(LiveActivity.this)) {

                MsgUtil.confirm(LiveActivity.this, "悦播申请悬乎窗权限，为了更好的观看直播，请同意悦播使用该权限", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, 1001);
                    }
                });

            } else {
                startSmallWindow();
            }
        } else {
            startSmallWindow();
        }
    }

    /**
     * Routes each result broadcast by action to its handler; intents with no action are dropped.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (TextUtils.equals(action, "com.galbeto.fauna.goodsListAction")) {
                handleGoodsList(intent);
            } else if (TextUtils.equals(action, "com.galbeto.fauna.couponsListAction")) {
                handleCouponsList(intent);
            } else if (TextUtils.equals(action, "com.galbeto.fauna.goodsShowAction")) {
                handleGoodsShow(intent);
            } else if (TextUtils.equals(action, "com.galbeto.fauna.goodsReplayUrlAction")) {
                openReplay(intent);
            } else if (TextUtils.equals(action, "com.galbeto.fauna.couponShowAction")) {
                handleCouponShowResult(intent);
            } else if (TextUtils.equals(action, "com.galbeto.fauna.receiveRewardResult")) {
                handleRewardResult(intent);
            } else if (TextUtils.equals(action, "queryIsForbidTalkAction")) {
                handleForbidResult(intent);
            } else if (TextUtils.equals(action, "liveFloatingWindowDestroyAction")) {
            } else if (TextUtils.equals(action, "com.galbeto.fauna.coinAccount")) {
                handleCoinAccount(intent);
            } else if (TextUtils.equals(action, "com.galbeto.fauna.rewardList")) {
                handleRewardList(intent);
            } else if (TextUtils.equals(action, "liveRecvNewMsg")) {
                handleReceivedMessage(intent);
            }
        }
    };

    /**
     * 收到禁言查询后更新UI
     */
    private void handleForbidResult(Intent intent) {
        // The result is used twice, in order: first the room and group silence flags set
        // talkAllowed, then ForbidInfoRunnable applies the viewer's own ban. Both run on the UI
        // thread.
        Bundle bundle = intent.getExtras();
        if (null == bundle) {
            return;
        }
        final UserForbidInfo userForbidInfo = (UserForbidInfo) bundle.getSerializable("liveNetResultKey");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null == userForbidInfo) {
                    return;
                }
                // 如果有群组禁言，需要更新聊天输入框的状态
                applySilenceState(userForbidInfo.getIsForbidGroup());
            }
        });
        runOnUiThread(new ForbidInfoRunnable(this, userForbidInfo));
    }

    /**
     * 处理转发来的直播消息
     *
     * @param intent intent
     */
    private void handleReceivedMessage(Intent intent) {
        // A forwarded room message arrives as JSON; Gson turns it back into a BaseMessage, which
        // then takes the same path as a direct one.
        String message = intent.getStringExtra("message");
        if (TextUtils.isEmpty(message)) {
            return;
        }
        onNewMsgReceived(new Gson().fromJson(message, BaseMessage.class));
    }

    /**
     * 收到礼物列表
     *
     * @param intent intent
     */
    private void handleRewardList(Intent intent) {
        // Replaces the reward list that selectReward indexes into; only a non-empty list is passed
        // to the gift window.
        Bundle bundle = intent.getExtras();
        rewardList = (ArrayList<RewardInfo>) bundle.getSerializable("rewardList");
        if (rewardList != null && rewardList.size() > 0) {
            giftWindow.setRewardList(rewardList);
        }
    }

    /**
     * 处理送礼结果
     *
     * @param intent intent
     */
    private void handleRewardResult(Intent intent) {
        // With no extras, the default low-balance message is shown. A failed result shows the
        // server's message instead. The gift window is told the request finished whether it
        // succeeded or failed.
        String errorMsg = "余额不足请充值";
        Bundle bundle = intent.getExtras();

        if (null != bundle) {
            rewardResult = bundle.getBoolean("rewardResult");
            if (!rewardResult) {
                errorMsg = bundle.getString("rewardErrorMsg");
            }
        } else {
            rewardResult = false;
        }
        if (!rewardResult) {
            MsgUtil.showShortMessage(LiveActivity.this, errorMsg);
        }

        giftWindow.onRewardFinished();
    }

    /**
     * 收到所有优惠券列表后更新UI
     */
    private void handleCouponsList(Intent intent) {
        // The list is cleared and refilled in place, so the coupon window keeps the same object.
        // The icon is hidden when no coupons came back.
        List<LiveCouponInfo> tCouponList = (List<LiveCouponInfo>) intent.getSerializableExtra("liveCouponsResult");
        if (null == couponList) {
            couponList = new ArrayList<LiveCouponInfo>();
        }
        if (couponList.size() > 0) {
            couponList.clear();
        }
        if (null == tCouponList || tCouponList.size() == 0) {
            couponIcon.setVisibility(View.GONE);
        } else {
            couponList.addAll(tCouponList);
            couponIcon.setVisibility(View.VISIBLE);
        }
        couponsWindow.setCouponList(couponList);
    }

    /**
     * 注册仅接收本应用广播的接收器
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // RECEIVER_NOT_EXPORTED exists from API 33. Older versions register through
        // ContextCompat, which requires the app's own signature permission of senders.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * 发送请求广播，配置了权限时带上权限
     */
    private void sendRequest(Intent intent) {
        // With a permission configured, the request reaches only receivers that hold it.
        if (TextUtils.isEmpty(LiveHelper.getBroadcastPermission())) {
            sendBroadcast(intent);
        } else {
            sendBroadcast(intent, LiveHelper.getBroadcastPermission());
        }
    }

    private void applySilenceState(String isForbidGroup) {

        // Talk stays allowed only when neither the room flag nor the group flag is "Y". Example:
        // room "N" and group "Y" forbid talk and show the silence text.
        if (!TextUtils.equals(liveRoomInfo.isSilenceAll, "Y") &&
                !TextUtils.equals("Y", isForbidGroup)) {
            talkAllowed = true;
        } else {
            talkAllowed = false;
            forbidText.setText("全场禁言中");
        }
    }

    /**
     * Created in onCreate and changed in place by setCacheMode before it is handed to the player.
     */
    private TXLivePlayConfig playConfig;

    private void setCacheMode(int mode) {
        // Choosing the current mode again does nothing. Fast fixes the adaptive range at 1–1,
        // smooth turns adaptation off with a fixed cache of 5, and auto adapts between 5 and 10.
        if (cacheMode == mode) {
            return;
        }
        cacheMode = mode;
        if (cacheMode == CACHE_MODE_FAST) {
            // 极速
            playConfig.setAutoAdjustCacheTime(true);
            playConfig.setMaxAutoAdjustCacheTime(1);
            playConfig.setMinAutoAdjustCacheTime(1);
            livePlayer.setConfig(playConfig);
        } else if (cacheMode == CACHE_MODE_SMOOTH) {
            // 流畅
            playConfig.setAutoAdjustCacheTime(false);
            playConfig.setCacheTime(5);
            livePlayer.setConfig(playConfig);
        } else if (cacheMode == CACHE_MODE_AUTO) {
            // 自动
            playConfig.setAutoAdjustCacheTime(true);
            playConfig.setMaxAutoAdjustCacheTime(10);
            playConfig.setMinAutoAdjustCacheTime(5);
            livePlayer.setConfig(playConfig);
        }
    }

    /**
     * 请求商品列表
     */
    @Deprecated
    private void requestGoodsByType(String goodsType) {
        Intent intent = new Intent();
        intent.setAction("com.galbeto.fauna.requestNetworkAction");
        Bundle bundle = new Bundle();
        bundle.putString("type", "queryLiveGoods");
        if (!TextUtils.isEmpty(liveRoomId)) {
            bundle.putLong("liveRoomId", Long.parseLong(liveRoomId));
        } else {
            bundle.putLong("liveRoomId", 1000);
        }
        bundle.putString("goodsType", goodsType);
        intent.putExtras(bundle);
        sendRequest(intent);
    }

    /**
     * 更新商品列表
     */
    private void handleGoodsList(Intent intent) {

        // Only a goodsType of "all" replaces the list and the "宝贝(n)" label; any answer, with any
        // type, resets the red-dot state.
        String goodsType = intent.getStringExtra("goodsType");
        if (!TextUtils.isEmpty(goodsType)) {
            List<LiveGoodsView> tGoodsList = (List) intent.getSerializableExtra("liveGoodsResult");
            if (TextUtils.equals(goodsType, "all")) {
                if (null != goodsList && goodsList.size() > 0) {
                    goodsList.clear();
                }
                if (null != tGoodsList && null != goodsList) {
                    goodsList.addAll(tGoodsList);
                }
                goodsTextView.setText("宝贝(" + goodsList.size() + ")");
                goodsWindow.setGoodsList(goodsList);
            }
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new non-empty list counts as unseen, so the red dot comes back until the goods
                // window is opened again.
                goodsWindowShown = false;
                if (null == goodsList || goodsList.size() == 0) {
                    liveGoodsRedPoint.setVisibility(View.GONE);
                } else {
                    liveGoodsRedPoint.setVisibility(View.VISIBLE);
                }
                onGoodsListUpdated();
            }
        });
    }

    private void onGoodsListUpdated() {

    }

    /**
     * 请求优惠券详情
     */
    private void requestCouponShow(Long couponShowId) {
        // Asks for one coupon's details; the answer returns as couponShowAction.
        Intent intent = new Intent();
        intent.setAction("com.galbeto.fauna.requestNetworkAction");
        Bundle bundle = new Bundle();
        bundle.putString("type", "liveCouponShow");
        bundle.putLong("liveCouponShowId", couponShowId);
        intent.putExtras(bundle);
        sendRequest(intent);
    }

    /**
     * 处理送礼消息，显示送礼动画
     */
    private void handleRewardMessage(BaseMessage message) {

        // The content holds the reward JSON. Its displaySecond, when present, sets the slot
        // display time: for example, 3 gives 3000 ms.
        String content = message.jsonObject.optString("content");

        if (!TextUtils.isEmpty(content)) {
            currentReward = new Gson().fromJson(content, RewardInfo.class);
            Integer displaySecond = currentReward.displaySecond;
            if (displaySecond != null) {
                giftDisplayDuration = displaySecond * 1000;
            }
        }

        // In landscape, both gift slots are aligned to the end edge.
        if (landscape) {
            LinearLayout.LayoutParams firstLp = (LinearLayout.LayoutParams) firstGiftContainer
                    .getLayoutParams();
            firstLp.gravity = Gravity.END;
            LinearLayout.LayoutParams secondLp = (LinearLayout.LayoutParams) secondGiftContainer
                    .getLayoutParams();
            secondLp.gravity = Gravity.END;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Slot choice. With neither slot shown, slot one fades in. With one shown, the
                // same sender and gift refreshes that slot, and anything else fades into the other
                // slot.
                if (firstGiftContainer.getVisibility() != View.VISIBLE && secondGiftContainer.getVisibility() != View.VISIBLE) {
                    // 两个都未显示，显示首个，确定 firstGift 值
                    showGiftItem(fadeInAnim, firstGiftContainer);
                    firstGiftId = currentReward.id;
                    firstGiftPrice = currentReward.price;
                    firstGiftUserId = currentReward.userId;
                } else if (firstGiftContainer.getVisibility() == View.VISIBLE && secondGiftContainer
                        .getVisibility() != View.VISIBLE) {
                    // 仅第一个显示
                    if (currentReward.userId.equals(firstGiftUserId)) {
                        // 同一个人
                        if (currentReward.id.equals(firstGiftId)) {
                            // 同一类型的礼物
                            showGiftItem(null, firstGiftContainer);
                            firstGiftId = currentReward.id;
                            firstGiftPrice = currentReward.price;
                            firstGiftUserId = currentReward.userId;
                        } else {
                            // 不同类型礼物，显示第二个
                            showGiftItem(fadeInAnim, secondGiftContainer);
                            secondGiftId = currentReward.id;
                            secondGiftPrice = currentReward.price;
                            secondGiftUserId = currentReward.userId;
                        }
                    } else {
                        // 不同的人，显示第二个
                        showGiftItem(fadeInAnim, secondGiftContainer);
                        secondGiftId = currentReward.id;
                        secondGiftPrice = currentReward.price;
                        secondGiftUserId = currentReward.userId;
                    }
                } else if (secondGiftContainer.getVisibility() == View.VISIBLE && firstGiftContainer
                        .getVisibility() != View.VISIBLE) {
                    if (currentReward.userId.equals(secondGiftUserId)) {
                        if (currentReward.id.equals(secondGiftId)) {
                            // 同一类型的礼物
                            showGiftItem(null, secondGiftContainer);
                            secondGiftId = currentReward.id;
                            secondGiftPrice = currentReward.price;
                            secondGiftUserId = currentReward.userId;
                        } else {
                            // 不同类型礼物，显示第一个
                            showGiftItem(fadeInAnim, firstGiftContainer);
                            firstGiftId = currentReward.id;
                            firstGiftPrice = currentReward.price;
                            firstGiftUserId = currentReward.userId;
                        }
                    } else {
                        // 不同的人，显示第一个
                        showGiftItem(fadeInAnim, firstGiftContainer);
                        firstGiftId = currentReward.id;
                        firstGiftPrice = currentReward.price;
                        firstGiftUserId = currentReward.userId;
                    }
                } else if (firstGiftContainer.getVisibility() == View.VISIBLE && secondGiftContainer.getVisibility() == View.VISIBLE) {
                    // 两个都在显示情况下
                    if (currentReward.id.equals(firstGiftId)) {
                        showGiftItem(null, firstGiftContainer);
                        firstGiftId = currentReward.id;
                        firstGiftPrice = currentReward.price;
                        firstGiftUserId = currentReward.userId;
                    } else if (currentReward.id.equals(secondGiftId)) {
                        showGiftItem(null, secondGiftContainer);
                        secondGiftId = currentReward.id;
                        secondGiftPrice = currentReward.price;
                        secondGiftUserId = currentReward.userId;
                    } else {
                        // 两个都是新的消息，置换金额较小的一个
                        if (firstGiftPrice.compareTo(secondGiftPrice) == 1) {
                            showGiftItem(null, secondGiftContainer);
                            secondGiftId = currentReward.id;
                            secondGiftPrice = currentReward.price;
                            secondGiftUserId = currentReward.userId;
                        } else {
                            showGiftItem(null, firstGiftContainer);
                            firstGiftId = currentReward.id;
                            firstGiftPrice = currentReward.price;
                            firstGiftUserId = currentReward.userId;
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取商品详情
     */
    private void requestGoodsShow(Long goodsId, String showType) {
        // The show type travels with the request and comes back as liveGoodsShowTypeResult, so
        // handleGoodsShow can pick the popup header.
        Intent intent = new Intent();
        intent.setAction("com.galbeto.fauna.requestNetworkAction");
        Bundle bundle = new Bundle();
        bundle.putString("type", "liveGoodsShow");
        bundle.putLong("liveGoodsShowId", goodsId);
        bundle.putString("liveGoodsShowType", showType);
        intent.putExtras(bundle);
        sendRequest(intent);
    }

    /**
     * 弹出优惠券详情
     */
    private void handleCouponShowResult(Intent intent) {
        LiveCouponInfo liveCouponInfo = (LiveCouponInfo) intent.getSerializableExtra
                ("liveCouponShowResult");
        String errorMessage = intent.getStringExtra("errorMessage");
        // An error message is shown only when no coupon came back; a missing coupon with no
        // message is dropped by showPopup's null check.
        if (null == liveCouponInfo && null != errorMessage) {
            MsgUtil.showShortMessage(this, errorMessage);
            return;
        }
        showPopup(liveCouponInfo, "couponShow");
    }

    /**
     * 记录每种礼物的总数
     */
    private void recordGiftCount(Integer rewardCount) {
        if (rewardCount == null) {
            rewardCount = 1;
        } else {
            rewardCount++;
        }
        giftCountMap.put(currentReward.id, rewardCount);
    }

    private void showGiftItem(AlphaAnimation fadeInAnim, View view) {
        view.clearAnimation();
        String animationType = (String) view.getTag();

        // Fills the slot's image, sender (default name "悦播用户"), avatar and gift name. The "xN"
        // count is shown with a pulse only when more than one was sent. The slot time is reset so
        // the fade timer counts from now.
        if (view.getId() == R.id.first_gift_container) {
            GlideUtil.getInstance().loadImage(this, currentReward.img + "!S",
                    firstGiftImage, LiveHelper.getImageOptions());
            String userName = "悦播用户";
            if (!TextUtils.isEmpty(currentReward.userNickName)) {
                userName = currentReward.userNickName;
            }
            firstGiftUserName.setText(userName);
            firstGiftUserName.setVisibility(View.VISIBLE);
            GlideUtil.getInstance().loadImage(this, currentReward.userPhoto + "!S",
                    firstGiftAvatar, LiveHelper.getImageOptions());
            String giftName = currentReward.rewardName;
            Integer giftNum = currentReward.number;
            firstGiftName.setText(giftName);
            firstGiftName.setVisibility(View.VISIBLE);
            if (giftNum.intValue() > 1) {
                firstGiftNum.setText("x" + giftNum);
                firstGiftNum.setVisibility(View.VISIBLE);
                playScaleAnimation(firstGiftNum);
            } else {
                firstGiftNum.setVisibility(View.GONE);
            }
            firstGiftTime = System.currentTimeMillis();
        } else if (view.getId() == R.id.second_gift_container) {
            GlideUtil.getInstance().loadImage(this, currentReward.img + "!S",
                    secondGiftImage, LiveHelper.getImageOptions());
            String userName = "悦播用户";
            if (!TextUtils.isEmpty(currentReward.userNickName)) {
                userName = currentReward.userNickName;
            }
            secondGiftUserName.setText(userName);
            secondGiftUserName.setVisibility(View.VISIBLE);
            GlideUtil.getInstance().loadImage(this, currentReward.userPhoto + "!S",
                    secondGiftAvatar, LiveHelper.getImageOptions());
            String giftName = currentReward.rewardName;
            Integer giftNum = currentReward.number;
            secondGiftName.setText(giftName);
            secondGiftName.setVisibility(View.VISIBLE);
            if (giftNum.intValue() > 1) {
                secondGiftNum.setText("x" + giftNum);
                secondGiftNum.setVisibility(View.VISIBLE);
                playScaleAnimation(secondGiftNum);
            } else {
                secondGiftNum.setVisibility(View.GONE);
            }
            secondGiftTime = System.currentTimeMillis();
        }

        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        // Only a new occupant gets a fade-in; refreshing a slot passes null and keeps it visible
        // without animation.
        if (fadeInAnim != null) {
            fadeInAnim.setDuration(800);
            view.startAnimation(fadeInAnim);
        }
    }

    /**
     * position indexes the list from handleRewardList. The display time comes from the reward's
     * displaySecond (e.g. 8 gives 8000 ms), or 10000 ms when it is absent.
     */
    public void selectReward(int position) {
        selectedReward = rewardList.get(position);
        giftDisplayDuration = 0;
        if (selectedReward != null) {
            Integer duration = selectedReward.displaySecond;
            if (duration != null) {
                giftDisplayDuration = duration * 1000;
            } else {
                giftDisplayDuration = 10000;
            }
        }
    }

    /**
     * The balance string is shown in the gift window. When a reward is selected, its price is
     * compared with the balance: for example, price 20 against "15.5" is insufficient and shows
     * the tip, while a price at or below the balance shows the send button.
     */
    private void handleCoinAccount(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (null == bundle) {
            return;
        }
        CoinAccountInfo coinAccountInfo = (CoinAccountInfo) bundle.getSerializable("coinAccount");
        if (null != coinAccountInfo && !TextUtils.isEmpty(coinAccountInfo.dispAmount)) {
            giftWindow.setBalance(coinAccountInfo.dispAmount);
            if (selectedReward != null) {
                if (selectedReward.price.compareTo(new BigDecimal(coinAccountInfo.dispAmount)) <= 0) {
                    // 余额充足
                    giftWindow.balanceInsufficient = false;
                    giftWindow.topUpView.setVisibility(View.GONE);
                    giftWindow.awardView.setVisibility(View.VISIBLE);
                    giftWindow.balanceTipView.setVisibility(View.GONE);
                } else {
                    giftWindow.balanceInsufficient = true;
                    giftWindow.balanceTipView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Hides whichever popup is showing; showPopup posts it 5000 ms after each popup.
     */
    private final Runnable hidePopupRunnable = new Runnable() {
        @Override
        public void run() {
            if (couponPopLayout.getVisibility() == View.VISIBLE) {
                couponPopLayout.setVisibility(View.GONE);
            }
            if (goodsPopLayout.getVisibility() == View.VISIBLE) {
                goodsPopLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Only one popup shows at a time, so both are hidden first. A coupon popup's button sends a
     * claim request with the coupon and store ids. A goods popup's tap opens the goods detail and
     * mutes the stream. The hide timer restarts on every call.
     */
    private void showPopup(Object couponShowResult, String showType) {
        if (couponShowResult == null || showType == null) {
            return;
        }
        goodsPopLayout.setVisibility(View.GONE);
        couponPopLayout.setVisibility(View.GONE);
        if (TextUtils.equals(showType, "couponShow")) {
            final LiveCouponInfo couponInfo = (LiveCouponInfo) couponShowResult;
            couponName.setText(couponInfo.couponsName);
            if (couponInfo.leftNum != null) {
                couponCount.setText("剩余" + couponInfo.leftNum + "张");
            } else {
                couponCount.setText("");
            }
            couponValue.setText(couponInfo.couponsValueStr);
            couponUseCondition.setText(couponInfo.couponsValueRuleDesc);
            getCouponText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction("com.galbeto.fauna.requestNetworkAction");
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "receiveCoupons");
                    bundle.putLong("couponId", couponInfo.id);
                    bundle.putLong("storeId", couponInfo.storeId);
                    intent.putExtras(bundle);
                    sendRequest(intent);
                }
            });
            couponPopLayout.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(showType, "spuExplain") || TextUtils.equals(showType, "spuShow")) {
            final LiveGoodsView goodsInfo = (LiveGoodsView) couponShowResult;
            if (TextUtils.equals(showType, "spuShow")) {
                spuShowHeader.setVisibility(View.VISIBLE);
                spuExplainHeader.setVisibility(View.GONE);
            } else {
                spuExplainHeader.setVisibility(View.VISIBLE);
                spuShowHeader.setVisibility(View.GONE);
            }
            GlideUtil.getInstance().loadImage(this, goodsInfo.spuImg + "!M", goodsImage, LiveHelper.getImageOptions());
            goodsName.setText(goodsInfo.goodsName);
            goodsPrice.setText(NumberUtil.transformMoney(goodsInfo.goodsPrice));
            goodsPopLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("spuId", goodsInfo.id);
                    // The room id is sent as termId only when it is not 0.
                    if (liveRoomInfo.id != 0) {
                        bundle.putLong("termId", liveRoomInfo.id);
                    }
                    Intent intent = new Intent();
                    intent.setAction("com.galbeto.fauna.pushToGoodsDetail");
                    intent.putExtras(bundle);
                    sendRequest(intent);
                    notifyUserOnBuy(true);
                }
            });
            goodsPopLayout.setVisibility(View.VISIBLE);
        }
        mainHandler.removeCallbacks(hidePopupRunnable);
        mainHandler.postDelayed(hidePopupRunnable, 5000);
    }

    /**
     * 通知用户正在买
     *
     * @param isOnBuy 是否在购买
     */
    public void notifyUserOnBuy(boolean isOnBuy) {
        // 发送购买的通知
        if (isOnBuy) {
            if (chatFragment != null) {
                chatFragment.sendLiveUserOnBuy(chatRoomId, sqCurrentUserName);
            }
        }
        // 静音当前直播
        if (livePlayer != null) {
            // The mute lasts until onResume unmutes the player.
            livePlayer.setMute(true);
        }
    }

    /**
     * 关闭直播
     */
    public void exitLive() {
        // Finishes the screen, notifies the message helper and stops the small-window service if
        // startSmallWindow started it.
        finish();
        MessageHelper.getInstance().onAccountLoginOtherDevices();
        if (serviceIntent != null) {
            stopService(serviceIntent);
        }
    }

    @Override
    public void onNetStatus(Bundle param) {

    }

    /**
     * Scales the view from 0.8 to 1.0 over 500 ms and repeats twice in reverse, for three passes
     * (1500 ms). fillAfter is false, so the view returns to normal size afterwards.
     */
    private void playScaleAnimation(View view) {
        view.clearAnimation();
        ScaleAnimation animation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f);
        animation.setDuration(500);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(2);
        animation.setFillAfter(false);
        view.startAnimation(animation);
    }
}
