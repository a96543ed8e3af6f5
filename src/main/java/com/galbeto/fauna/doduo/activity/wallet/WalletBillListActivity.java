/*
 * Shows the wallet's bills as a paged, pull-to-refresh list with sticky headers, and opens a
 * detail screen when a row is tapped. Every fetch goes through loadBills. Its network callback is
 * the only place where rows are added, offset advances, noMoreData is set and the loading flag is
 * re-armed. Pull-to-refresh and the reload button start again from row 0. A scroll that stops on
 * the last row asks for more rows, starting at the number already shown. Views are bound in
 * initView, so the other methods need initView to have run first.
 */
package com.galbeto.fauna.doduo.activity.wallet;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.adapter.WalletBillListAdapter;
import com.galbeto.fauna.doduo.api.WalletApi;
import com.galbeto.fauna.doduo.api.base.Net;
import com.galbeto.fauna.doduo.api.entity.PageParam;
import com.galbeto.fauna.doduo.api.entity.Result;
import com.galbeto.fauna.doduo.api.entity.WalletTradeInfo;
import com.galbeto.fauna.doduo.api.util.SimpleObserver;
import com.galbeto.fauna.doduo.base.BaseActivity;
import com.galbeto.fauna.doduo.util.ActivityUtilKt;
import com.galbeto.fauna.doduo.util.DoduoCommonUtil;
import com.galbeto.fauna.ptrview.PtrClassicFrameLayout;
import com.galbeto.fauna.ptrview.PtrDefaultHandler;
import com.galbeto.fauna.ptrview.PtrFrameLayout;
import com.galbeto.fauna.ptrview.PtrHandler;

import java.io.Serializable;
import java.util.List;

/**
 * 钱包---账单列表
 *
 */

public class WalletBillListActivity extends BaseActivity implements WalletBillListAdapter.ItemClickListener{
    @BindView(R.id.recyclerview)
    RecyclerView listView;

    @BindView(R.id.ptr_frame_layout)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.progressView)
    LinearLayout progressView;
    @BindView(R.id.loading_error_img)
    ImageView loadingErrorImg;
    @BindView(R.id.loading_error_msg_text)
    TextView loadingErrorMsgText;
    @BindView(R.id.loading_error_btn)
    Button loadingErrorBtn;
    @BindView(R.id.loading_error_view)
    LinearLayout loadingErrorView;
    @BindView(com.easemob.chat.R.id.progress)
    LinearLayout progress;
    private WalletBillListAdapter adapter;

    /**
     * Running count of rows received since the last reset. reload sends it as the request start,
     * which is 0 at that point. Scroll paging uses the adapter's row count instead.
     */
    private int offset = 0;
    /**
     * Rows asked for per request. A response shorter than this marks the end of the list: for
     * example, 7 rows back from a request for 10 sets noMoreData.
     */
    private int pageSize = 10;
    /**
     * Set by a short, empty or unsuccessful response. It blocks scroll paging until reload clears
     * it.
     */
    public boolean noMoreData = false;
    private boolean loading = false;//禁止下拉加载多次
    private LinearLayoutManager layoutManager;
    /**
     * Updated on every scroll event and read when scrolling stops, because the idle callback gets
     * no position of its own.
     */
    private int lastVisiblePosition;

    /**
     * Pull-to-refresh and the reload button both come here. Old rows stay on screen until the
     * first page arrives, because onResult clears the list only when page is 0.
     */
    private void reload() {
        resetOffset();
        noMoreData = false;
        loadBills(offset, pageSize);
    }

    private void resetOffset() {
        offset = 0;
    }

    @OnClick(R.id.loading_error_btn)
    void OnClickListener(View v){
        switch (v.getId()){
            case R.id.loading_error_btn:
                // The action depends on the button's current label: one literal label closes the
                // page, the other reloads, and a label matching neither does nothing.
                if (TextUtils.equals("关闭此页",loadingErrorBtn.getText().toString())){
                    ActivityUtilKt.closeActivity(this,true);
                }
                if (TextUtils.equals("重新加载",loadingErrorBtn.getText().toString())){
                    reload();
                }
                break;

        }

    }


    @Override
    protected void closePage() {
        ActivityUtilKt.closeActivity(this,true);
    }

    @Override
    protected void initParams() {

    }

    /**
     * 对位移量offset进行增加
     * @param newOffset 新记录的条目
     */
    private void addOffset(int newOffset) {
        offset += newOffset;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wallet_bill_list_activity;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        ptrFrameLayout.setLoadingMinTime(1000);

        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Passes listView rather than the content view the layout supplies, so the check
                // is made against the list itself.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                reload();
            }
        });
        layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        adapter = new WalletBillListAdapter(this);
        adapter.setItemClickListener(this);
        listView.setAdapter(adapter);
        StickyRecyclerHeadersDecoration headersDecoration = new StickyRecyclerHeadersDecoration(adapter);
        listView.addItemDecoration(headersDecoration);
        // onResult calls notifyDataSetChanged after every response, which arrives here. The
        // decoration's cached headers are then dropped, so they are rebuilt from the new rows.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                    headersDecoration.invalidateHeaders();
            }
        });
        // The full-screen progress view is shown only for this first load. Later loads use the
        // smaller progress bar in loadBills, and both onResult and onError hide both views.
        progressView.setVisibility(View.VISIBLE);
        loadBills(offset,pageSize);

        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // 滑动时获取最后可见条目位置
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
            // 页面停止滑动时判断最后可见条目是不是列表末尾 如果是多页请求请求数据
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePosition == adapter.getItemCount() - 1 ) {
                    // loading is true only after onResult has handled a response. It is cleared
                    // before the request goes out, so repeated idle events at the bottom cannot
                    // start a second page while one is pending.
                    if (adapter.getTradeInfoList().size() > 0 && !noMoreData && loading) {
                        // loading starts false, and onError leaves it unchanged. So scroll paging
                        // stays off until some response has passed through onResult.
                        loading = false;
                        // The next request starts at the number of rows already shown: with 10
                        // rows on screen, start is 10.
                        loadBills(adapter.getTradeInfoList().size(), pageSize);
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        DoduoCommonUtil rs = DoduoCommonUtil.getInstance();
        rs.setStatusBarColor(this,null);
    }

    /**
     * Requests rows from the wallet service, with start set to page and the given size, and
     * updates the list and status views in the callback. page is a row offset, not a page number.
     * Only 0 replaces the shown rows; any other value appends to them.
     */
    private void loadBills(final int page, final int pageSize) {
        // The small progress bar appears only when rows are already on screen.
        if (adapter.getTradeInfoList().size() > 0) {
            progress.setVisibility(View.VISIBLE);
        }

        PageParam params = new PageParam();
        params.start = page;
        params.pageSize = pageSize;
        // Hides any earlier error or empty view before the request goes out.
        loadingErrorView.setVisibility(View.GONE);
        Net.Companion companion = Net.Companion;
        companion.subscribeSimpleObservable(companion.createService(WalletApi.class, true, "fauna", null).getBillList(params) , new SimpleObserver<Result<List<WalletTradeInfo>>>(this) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);

                ptrFrameLayout.refreshComplete();

                progressView.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
                loadingErrorView.setVisibility(View.VISIBLE);
                loadingErrorMsgText.setText(R.string.network_error_string);
                loadingErrorImg.setImageResource(R.drawable.ico_network);
                // The error view keeps its button visible here, unlike the empty cases in
                // onResult, which hide it.
                loadingErrorBtn.setText(getResString(R.string.loading_again_string));
            }

            @Override
            public void onResult(Result<List<WalletTradeInfo>> result) {
                super.onResult(result);
                ptrFrameLayout.refreshComplete();
                if (result.getSuccess()) {
                    if (result != null) {
                        // An empty response on an empty list turns off pull-to-refresh and shows
                        // the empty view. This check runs before the page-0 clear below, so it
                        // looks at the rows that were on screen before the refresh.
                        if (result.getData().size() == 0 && adapter.getTradeInfoList().size() == 0){
                            ptrFrameLayout.setEnabled(false);
                            getTitleBar().setTitle("暂无账单");
                            noMoreData = true;
                            loadingErrorView.setVisibility(View.VISIBLE);
                            loadingErrorMsgText.setText("您现在暂无账单可查询~");
                            loadingErrorImg.setImageResource(R.drawable.ico_zanwuzhangdan);
                            loadingErrorBtn.setVisibility(View.GONE);
                        }
                        // Old rows are cleared here, on response, not in reload. So an empty
                        // page-0 response on a non-empty list clears the rows without showing the
                        // empty view.
                        if (page == 0 && adapter.getTradeInfoList().size() > 0) {
                            adapter.getTradeInfoList().clear();
                        }

                        if (result.getData().size() > 0) {
                            // offset and the list grow by the same amount: two full pages of 10
                            // leave offset at 20 with 20 rows shown.
                            addOffset(result.getData().size());
                            adapter.getTradeInfoList().addAll(result.getData());
                        }

                        // With pageSize 10, a response of 10 rows leaves noMoreData false and
                        // paging on; 7 or 0 rows set it true.
                        if (result.getData().size() < pageSize) {
                            noMoreData = true;
                        }
                    } else {
                        ptrFrameLayout.setEnabled(false);
                        noMoreData = true;
                        loadingErrorView.setVisibility(View.VISIBLE);
                        getTitleBar().setTitle("暂无账单");
                        loadingErrorMsgText.setText("您现在暂无账单可查询~");
                        loadingErrorBtn.setVisibility(View.GONE);
                        loadingErrorImg.setImageResource(R.drawable.ico_zanwuzhangdan);
                    }

                } else {
                    // An unsuccessful response shows the same empty view as an empty list, hides
                    // the button and sets noMoreData. After that, neither the button nor scrolling
                    // fetches again.
                    ptrFrameLayout.setEnabled(false);
                    noMoreData = true;
                    getTitleBar().setTitle("暂无账单");
                    loadingErrorView.setVisibility(View.VISIBLE);
                    loadingErrorMsgText.setText("您现在暂无账单可查询~");
                    loadingErrorBtn.setVisibility(View.GONE);
                    loadingErrorImg.setImageResource(R.drawable.ico_zanwuzhangdan);
                }

                progressView.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
                // Re-arms scroll paging after every handled response, whatever the outcome.
                loading = true ;
                // One full refresh per response. It also fires the header invalidation registered
                // in initView.
                adapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void onItemClick(View v, int position) {
        Bundle bundle = new Bundle();
        // position indexes getTradeInfoList directly, so adapter positions must match list
        // indexes. The row is passed under the key "info".
        bundle.putSerializable("info",(Serializable)adapter.getTradeInfoList().get(position));
        ActivityUtilKt.startActivityTo(this, WalletBillDetailActivity.class,bundle,false);
    }
}
