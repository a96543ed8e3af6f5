/*
 * Shows wallet trade records in a RecyclerView, with month headers from the sticky-header library
 * and a loading footer row. Rows come from the list that getTradeInfoList returns. getItemViewType
 * picks item or footer for each position, and onCreateViewHolder and onBindViewHolder build and
 * fill the rows. The library asks getHeaderId for a month id and onBindHeaderViewHolder for the
 * title. Item clicks come back to this adapter and are passed on, with the row position, to the
 * listener given to setItemClickListener. The activity supplies resources, formatted strings and
 * the noMoreData flag.
 */
package com.galbeto.fauna.doduo.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.activity.wallet.WalletBillListActivity;
import com.galbeto.fauna.doduo.api.entity.WalletTradeInfo;
import com.galbeto.fauna.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WalletBillListAdapter
    extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>, View.OnClickListener {

  private static final int TYPE_ITEM = 3;
  private static final int TYPE_FOOTER = 4;
  private ItemClickListener itemClickListener;
  private WalletBillListActivity activity;
  private List<WalletTradeInfo> tradeInfoList = new ArrayList<>();
  /**
   * Holds the month key that getHeaderId last found equal to the current month. It starts empty,
   * so no row matches it until a current-month row has been seen.
   */
  private String currentMonthKey = "";

  public WalletBillListAdapter(WalletBillListActivity activity) {
    this.activity = activity;
  }

  private WalletTradeInfo getTradeInfo(int position) {
    return tradeInfoList.get(position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
    final View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.wallet_list_item_title_layout, parent, false);
    return new HeaderHolder(view);
  }

  /**
   * Rows with the same id share one sticky header. The row's createTimeStr becomes a year-month
   * key. The current month always gives 1, and any other month gives the key's first two
   * dash-separated parts joined into a number, so a key like 2019-03 gives 201903.
   */
  @Override
  public long getHeaderId(int position) {
    WalletTradeInfo tradeInfo = getTradeInfo(position);
    String key = DateUtils.convertDateToYM(DateUtils.convertStringToDate(getTradeInfo(position).createTimeStr));
    if (TextUtils.equals(key, DateUtils.convertDateToYM(new Date()))) {
      currentMonthKey = key;
      return 1;
    }
    // Reached only when the key equals a stored current-month key but today's month is different,
    // for example after the month rolls over while the list is shown; such rows get -1.
    if (TextUtils.equals(currentMonthKey, key)) {
      return -1;
    } else {
      String[] array = key.split("\\-");
      return Long.parseLong(array[0] + array[1]);
    }
  }

  @Override
  public int getItemCount() {
    return tradeInfoList != null ? tradeInfoList.size() : 0;
  }

  @Override
  public int getItemViewType(int position) {
    // The last position renders as the footer while activity.noMoreData is false, so with 10
    // records position 9 is TYPE_FOOTER and positions 0 to 8 are items.
    if (position == getItemCount() - 1 && !activity.noMoreData) {
      return TYPE_FOOTER;
    } else {
      return TYPE_ITEM;
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    int type = getItemViewType(position);
    switch (type) {
      case TYPE_ITEM:
        WalletTradeInfo tradeInfo = tradeInfoList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // onClick reads this tag back as the position, so it is set on every bind, since recycled
        // views move between positions.
        viewHolder.itemView.setTag(position);
        // createTimeStr must look like a dash-separated date, a space, then a time. For
        // "2019-03-05 14:30:00" the date shows "03-05" and the time below shows "14:30"; a string
        // with no space or with too few parts throws.
        String[] array = tradeInfo.createTimeStr.split(" ")[0].split("-");
        viewHolder.dateText.setText(array[1] + "-" + array[2]);
        if (!TextUtils.isEmpty(tradeInfo.tradeReasonType)) {
          // Reason type "tx" with a status shows a status suffix. Only "pending" and "success" add
          // a suffix; other statuses show the reason text alone.
          if (TextUtils.equals(tradeInfo.tradeReasonType, "tx") && !TextUtils.isEmpty(tradeInfo.status)) {
            switch (tradeInfo.status) {
              case "pending":
                viewHolder.infoText.setText(tradeInfo.tradeReasonTypeDisplay + "-处理中");
                break;
              case "success":
                viewHolder.infoText.setText(tradeInfo.tradeReasonTypeDisplay + "-已完成");
                break;
              default:
                viewHolder.infoText.setText(tradeInfo.tradeReasonTypeDisplay);
                break;
            }
          } else {
            // Reasons other than tx, and tx with no status, put the related party's name before
            // the reason text when a name is present.
            if (!TextUtils.isEmpty(tradeInfo.relationName)) {
              viewHolder.infoText.setText(tradeInfo.relationName + "-" + tradeInfo.tradeReasonTypeDisplay);
            } else {
              viewHolder.infoText.setText(tradeInfo.tradeReasonTypeDisplay);
            }
          }
        } else {
          viewHolder.infoText.setText("");
        }
        viewHolder.timeText.setText(tradeInfo.createTimeStr.split(" ")[1].substring(0, 5));
        // Any tradeType other than "in", null included, uses the minus format.
        if (tradeInfo.tradeType != null && TextUtils.equals("in", tradeInfo.tradeType)) {
          viewHolder.moneyText.setText(activity.getResources().getString(R.string.profit_plus, tradeInfo.tradeAmountStr));
        } else {
          viewHolder.moneyText.setText(activity.getResources().getString(R.string.profit_minus, tradeInfo.tradeAmountStr));
        }
        break;
      case TYPE_FOOTER:
        BottomHolder bottomHolder = (BottomHolder) holder;
        bottomHolder.layoutContainer.setVisibility(View.VISIBLE);
        break;
    }
  }

  @Override
  public void onClick(View view) {
    // The tag is the position from the last bind, and setItemClickListener must have been called
    // before any item is clicked.
    itemClickListener.onItemClick(view, (Integer) view.getTag());
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    switch (viewType) {
      case TYPE_ITEM:
        View itemView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.wallet_bill_list_item_layout, parent, false);
        itemView.setOnClickListener(this);
        return new ViewHolder(itemView);
      case TYPE_FOOTER:
        final View bottomView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.store_page_list_footer_layout, parent, false);
        return new BottomHolder(bottomView);
      default:
        return null;
    }
  }

  @Override
  public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    HeaderHolder viewHolder = (HeaderHolder) holder;
    // Recomputes the header id. Id 1 gets the current-month title, and every other id, -1
    // included, shows the row's own year-month.
    if (getHeaderId(position) == 1) {
      viewHolder.title.setText(activity.getFormattedString(R.string.cur_month_str));
    } else {
      viewHolder.title.setText(DateUtils.converDateToYM(tradeInfoList.get(position).createTimeStr));
    }
  }

  class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.date_text)
    TextView dateText;
    @BindView(R.id.time_text)
    TextView timeText;
    @BindView(R.id.money_text)
    TextView moneyText;
    @BindView(R.id.info_text)
    TextView infoText;
    @BindView(R.id.container)
    LinearLayout container;

    ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  class BottomHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.layout_container)
    RelativeLayout layoutContainer;

    BottomHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  class HeaderHolder extends RecyclerView.ViewHolder {

    /**
     * This id comes from a different R class than the other holders use, and its binding class
     * looks it up in that same class.
     */
    @BindView(com.easemob.chat.R.id.title_text)
    TextView title;

    public HeaderHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  public void setItemClickListener(ItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }


  public List<WalletTradeInfo> getTradeInfoList() {
    return tradeInfoList;
  }

  public interface ItemClickListener {

    void onItemClick(View view, int position);
  }
}
