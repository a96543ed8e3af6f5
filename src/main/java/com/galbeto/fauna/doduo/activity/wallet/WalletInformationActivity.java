/*
 * Shows wallet information through a WalletInformationViewModel bound into the data-binding
 * layout, plus a line chart of the view model's interestRates list. Any change to that list, of
 * any kind, rebuilds the whole chart from the full list. Coming back from another screen with a
 * matching result reloads account info through the view model. Tapping the chart toggles point
 * highlighting, tracked in a flag kept in step with the current data set.
 */
package com.galbeto.fauna.doduo.activity.wallet;

import android.content.Intent;
import android.databinding.ObservableList;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.activity.wallet.viewModel.WalletInformationViewModel;
import com.galbeto.fauna.doduo.api.entity.InterestRateInfo;
import com.galbeto.fauna.doduo.base.BaseActivity;
import com.galbeto.fauna.doduo.config.Constants;
import com.galbeto.fauna.doduo.databinding.WalletInformationActivityBinding;
import com.galbeto.fauna.doduo.util.ActivityUtilKt;
import com.galbeto.fauna.doduo.util.DoduoCommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包--信息展示界面
 */

public class WalletInformationActivity extends BaseActivity{
    private WalletInformationViewModel viewModel;
    private WalletInformationActivityBinding binding;
    /**
     * Set only by drawChart when there is data. The chart's click listener toggles highlighting on
     * this set.
     */
    private LineDataSet chartDataSet;
    /**
     * Mirrors chartDataSet's highlight setting. drawChart sets both to true for every new data
     * set, so the first tap turns highlighting off.
     */
    private boolean highlighted = false ;

    @Override
    protected int getLayoutId() {
        return R.layout.wallet_information_activity;
    }

    @Override
    protected void initView() {
        Drawable drawable = getResources().getDrawable(R.drawable.ico_zhangdan);
        getTitleBar().setCompoundDrawables(null,null,drawable,null,4.5f);
        getTitleBar().setTextColorAndSize(R.color.black_2,16);
        binding = (WalletInformationActivityBinding)getDataBinding();
        viewModel = new WalletInformationViewModel(this);
        binding.setViewModel(viewModel);
        // Only changes made after this registration redraw the chart; items already in the list at
        // this point trigger no draw.
        viewModel.interestRates.addOnListChangedCallback(listChangeCallback);

        DoduoCommonUtil rs = DoduoCommonUtil.getInstance();
        rs.setStatusBarColor(this,null);
    }

    @Override
    protected void onLeftLayoutClick() {
        ActivityUtilKt.closeActivity(this,true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two cases reload account info: the wallet request code together with the wallet result
        // code, or RESULT_OK from any request. Any other result is ignored.
        if (requestCode == Constants.Companion.getWalletRequestCode() && resultCode == Constants.Companion.getWalletResultCode()) {
            viewModel.loadAccountInfo();
        } else if (resultCode == RESULT_OK) {
            viewModel.loadAccountInfo();
        }
    }


    /**
     * All five callbacks rebuild the chart from the whole list and ignore positions and counts, so
     * each notification costs one full redraw.
     */
    private ObservableList.OnListChangedCallback<ObservableList<InterestRateInfo>> listChangeCallback =
            new ObservableList.OnListChangedCallback<ObservableList<InterestRateInfo>>() {
        @Override
        public void onChanged(ObservableList<InterestRateInfo> sender) {
            refreshChart(sender);
        }

        @Override
        public void onItemRangeChanged(ObservableList<InterestRateInfo> sender, int positionStart, int itemCount) {
            refreshChart(sender);
        }

        @Override
        public void onItemRangeInserted(ObservableList<InterestRateInfo> sender, int positionStart, int itemCount) {
            refreshChart(sender);
        }

        @Override
        public void onItemRangeRemoved(ObservableList<InterestRateInfo> sender, int positionStart, int itemCount) {
            refreshChart(sender);
        }

        @Override
        public void onItemRangeMoved(ObservableList<InterestRateInfo> sender, int fromPosition, int toPosition, int itemCount) {
            refreshChart(sender);
        }
    };

    @Override
    protected void closePage() {
        ActivityUtilKt.closeActivity(this,true);
    }

    /**
     * Shows the container and styles the chart before drawing. So the container appears even when
     * drawChart adds nothing, and any earlier data stays in place.
     */
    private void refreshChart(List<InterestRateInfo> interestRates) {
        binding.chartContainer.setVisibility(View.VISIBLE);
        binding.lineChart.setBackgroundColor(getResources().getColor(R.color.white_color));
        binding.lineChart.setScaleEnabled(false); //设置缩放属性
        binding.lineChart.setTouchEnabled(true); //设置是否可以使用触摸操控属性
        binding.lineChart.setDescription(""); //设置描述属性
        drawChart(interestRates);
        binding.lineChart.getLegend().setForm(Legend.LegendForm.LINE);//设置标示
        binding.lineChart.getAxisRight().setEnabled(false);  //设置不显示右侧Y轴
        // Each refresh replaces the click listener. The latest one toggles highlighting on
        // whichever data set drawChart built last.
        binding.lineChart.setOnClickListener(v -> {
            if(highlighted) {
                chartDataSet.setHighlightEnabled(false);
                highlighted = false;
            }else {
                chartDataSet.setHighlightEnabled(true);
                highlighted = true;
            }
        });  //设置点击图表是否显示在线表征
    }

    /**
     * Builds x labels and entries from the rate list in order, sizes the left axis around their
     * range and sets the result on the chart. A null or empty list leaves the chart untouched.
     */
    private void drawChart(List<InterestRateInfo> results) {
        if (results != null && results.size() > 0) {
            List<String> xValues = new ArrayList<String>(); //此集合对象用来显示x轴的标签，而刻度线的定义在x轴数据信息集合中的Entry对象中
            List<Entry> valsOne = new ArrayList<Entry>(); //该集合包含x轴数据信息，此为数据集合和标签集合相同的坐标系
            // Min and max are kept in raw rate units and scaled by 100 only when the axis is set.
            // yearInterestRate is parsed as a float string, so a non-numeric value throws
            // NumberFormatException.
            float min = Float.valueOf(results.get(0).yearInterestRate);
            float max = Float.valueOf(results.get(0).yearInterestRate);
            for (int i = 0; i < results.size(); ++i) {
                InterestRateInfo point = results.get(i);
                String dataStr = point.dateStr;
                // dateStr must have at least three dash-separated parts. The label keeps the
                // second and third, so year-month-day becomes month-day.
                String[] dateStrs = dataStr.split("-");
                xValues.add(dateStrs[1] + "-" + dateStrs[2]); //将x轴上的标签集合与数据集合添加到对应集合当中
                // The y value is the rate times 100, and the x index is the list position, so
                // labels and points line up by index. A rate of 0.0325 at position 2 becomes a
                // point of about 3.25 at index 2.
                valsOne.add(new Entry(Float.valueOf(point.yearInterestRate)*100, i));
                if (Float.valueOf(point.yearInterestRate).compareTo(Float.valueOf(min)) == -1) {
                    min = Float.valueOf(point.yearInterestRate);
                }
                if (Float.valueOf(point.yearInterestRate).compareTo(Float.valueOf(max)) == 1) {
                    max = Float.valueOf(point.yearInterestRate);
                }
            }
            YAxis leftYAxis = binding.lineChart.getAxisLeft(); //设置左侧y轴线条
            // The bounds pad the scaled range by 0.5 on each side. Rates from 0.031 to 0.034 scale
            // to 3.1 and 3.4, so the axis runs from 2.6 to 3.9; a single rate of 0.03 gives 2.5 to
            // 3.5.
            leftYAxis.setAxisMaxValue(max * 100 + 0.5f); //设置y轴线最大值
            leftYAxis.setAxisMinValue(min * 100 - 0.5f); //设置y周最小值
            // Forcing 5 labels spaces them evenly between the padded bounds. From 2.6 to 3.9 they
            // fall every 0.325.
            leftYAxis.setLabelCount(5, true); //y轴刻度个数
            leftYAxis.setDrawGridLines(false);
            leftYAxis.setTextColor(getResources().getColor(R.color.black_5));
            leftYAxis.setTextSize(9f); //y轴刻度文字大小
            //设置x轴线条属性
            XAxis xAxis = binding.lineChart.getXAxis();
            xAxis.setValues(xValues); //设置x轴文字
            xAxis.setTextColor(getResources().getColor(R.color.black_5)); //设置x轴文字颜色
            // Skipping 0 labels draws every date, one per point.
            xAxis.setLabelsToSkip(0);
            xAxis.setPosition( XAxis.XAxisPosition.BOTTOM); //设置x轴文字显示位置
            xAxis.setTextSize(9f); //设置x轴坐标文字大小
            //设置折线的基础属性和数据集
            chartDataSet = new LineDataSet(valsOne, "七日年化收益率(%)");
            chartDataSet.disableDashedLine();
            chartDataSet.setColor(getResources().getColor(R.color.red_1));//设置折线主体颜色
            chartDataSet.setCircleColor(getResources().getColor(R.color.red_1));
            chartDataSet.setCircleColorHole(getResources().getColor(R.color.white_color));
            chartDataSet.setLineWidth(2f); //设置折线宽度
            chartDataSet.setValueTextSize(9f); //数据点文字大小
            chartDataSet.setCircleRadius(5f); //折点圈的大小如圆点大小
            chartDataSet.setDrawFilled(true);
            chartDataSet.setHighlightEnabled(true);
            highlighted = true;
            
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.red_fade_to_white_shape);
            //设置一些渐变效果
            chartDataSet.setFillDrawable(drawable);
            List<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();//将设置的数据集添加新的集合中
            dataSets.add(chartDataSet);
            //实例化折线图数据集
            LineData data = new LineData(xValues, dataSets);
            //为图表设置数据集
            binding.lineChart.setData(data);
        }
    }
}
