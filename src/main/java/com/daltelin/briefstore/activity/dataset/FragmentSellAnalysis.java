/*
 * Shows sales-analysis figures: five summary values as text, the average of each of three
 * percentage series, and each series as a line chart in an EchartView. setData stores the
 * DataSellContrast and calls upView, which initData also calls. upView acts only once both the
 * data and the views exist; it fills the text and reloads the three chart views. Each reload ends
 * in the onPageFinished callback set in initListener, which reads the stored sellContrast and
 * passes it a line option built by getLineChartOptions. Chart data therefore travels through the
 * sellContrast field, and initListener must run before the reloads for the charts to be filled.
 */
package com.daltelin.briefstore.activity.dataset;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.github.abel533.echarts.Grid;
import com.github.abel533.echarts.Label;
import com.github.abel533.echarts.axis.AxisLabel;
import com.github.abel533.echarts.axis.CategoryAxis;
import com.github.abel533.echarts.axis.ValueAxis;
import com.github.abel533.echarts.code.AxisType;
import com.github.abel533.echarts.code.LineType;
import com.github.abel533.echarts.code.Trigger;
import com.github.abel533.echarts.code.Y;
import com.github.abel533.echarts.json.GsonOption;
import com.github.abel533.echarts.series.Line;
import com.github.abel533.echarts.style.ItemStyle;
import com.github.abel533.echarts.style.LineStyle;
import com.github.abel533.echarts.style.TextStyle;
import com.github.abel533.echarts.style.itemstyle.Normal;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.utils.EchartView;
import com.daltelin.briefstore.base.BaseFragment;
import com.daltelin.briefstore.bean.DataSellContrast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 带货情况（分析）
 */

public class FragmentSellAnalysis extends BaseFragment {
    private TextView tv_share_count;
    private TextView tv_win_customer_percent;
    private TextView tv_hkl_average;
    private TextView tv_saw_count;
    private TextView tv_change_customer_percent;
    private TextView tv_change_average;
    private TextView tv_order_num;
    private TextView order_percent_average;
    private EchartView chart_hkl;
    private EchartView chart_hkzhl;
    private EchartView chart_zcjl;
    /**
     * Prints at most two decimal places and drops trailing zeros, so 33.3333 becomes "33.33" and
     * 12.0 becomes "12".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("###.##");
    /**
     * Shared between upView and the three page-finished callbacks. It stays null until setData is
     * called.
     */
    private DataSellContrast sellContrast;

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_sell_analysis;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        tv_share_count = rootView.findViewById(R.id.tv_share_count);
        tv_win_customer_percent = rootView.findViewById(R.id.tv_win_customer_percent);
        tv_hkl_average = rootView.findViewById(R.id.tv_hkl_average);
        tv_saw_count = rootView.findViewById(R.id.tv_saw_count);
        tv_change_customer_percent = rootView.findViewById(R.id.tv_change_customer_percent);
        tv_change_average = rootView.findViewById(R.id.tv_change_average);
        tv_order_num = rootView.findViewById(R.id.tv_order_num);
        order_percent_average = rootView.findViewById(R.id.order_percent_average);

        chart_hkl = rootView.findViewById(R.id.chart_hkl);
        chart_hkzhl = rootView.findViewById(R.id.chart_hkzhl);
        chart_zcjl = rootView.findViewById(R.id.chart_zcjl);
    }

    @Override
    public void initListener() {
        super.initListener();
        // The chart is filled only after its page finishes loading, so each reload in upView ends
        // here. The null check skips a page that finishes before any data was given.
        chart_hkl.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if(sellContrast==null){
                    return;
                }
                refreshLineChart(chart_hkl,sellContrast.getWin_customer_percent_list());
            }
        });

        chart_hkzhl.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if(sellContrast==null){
                    return;
                }
                refreshLineChart(chart_hkzhl,sellContrast.getChange_customer_percent_list());
            }
        });

        chart_zcjl.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if(sellContrast==null){
                    return;
                }
                refreshLineChart(chart_zcjl,sellContrast.getGet_order_list());
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // upView checks both the data and the views, so this call does nothing until both exist.
        upView();
    }

    public void setData(DataSellContrast  sellContrast) {
        this.sellContrast = sellContrast;
        upView();
    }

    private void upView() {
        // tv_share_count stands in for all the views, since initView assigns them together.
        // Without views or without data, nothing happens.
        if(sellContrast!=null&&tv_share_count!=null) {
            tv_share_count.setText(sellContrast.getShare_count());
            tv_win_customer_percent.setText(sellContrast.getWin_customer_percent()+"%");
            tv_saw_count.setText(sellContrast.getSaw_user_count());
            tv_change_customer_percent.setText(sellContrast.getChange_customer_percent()+"%");
            tv_order_num.setText(sellContrast.getOrder_num());

            // Each average is the mean of one series. For example, 10, 20 and 35 give 65 / 3,
            // which shows as "21.67%".
            tv_hkl_average.setText(getAveragePercent(sellContrast.getWin_customer_percent_list())+"%");
            tv_change_average.setText(getAveragePercent(sellContrast.getChange_customer_percent_list())+"%");
            order_percent_average.setText(getAveragePercent(sellContrast.getGet_order_list())+"%");

           // Each reload leads to onPageFinished, where the callbacks from initListener read
           // sellContrast and push the chart options.
           chart_hkl.reload();
           chart_hkzhl.reload();
           chart_zcjl.reload();

        }

    }

    private void refreshLineChart(EchartView chartView,List<DataSellContrast.Statistics> list){
        // Builds two parallel arrays: x labels from time_name and y values from num boxed as
        // Double. Index i of both arrays comes from the same entry, and an empty list gives two
        // empty arrays.
        List<Object> xList=new ArrayList<>();
        List<Object> yList=new ArrayList<>();

        for(DataSellContrast.Statistics statistics:list){
            xList.add(statistics.getTime_name());
            yList.add(Double.valueOf(statistics.getNum()));
        }

        chartView.refreshEchartsWithOption(getLineChartOptions(xList.toArray(new Object[xList.size()]),yList.toArray(new Object[yList.size()])));
    }

    /**
     * Sums num over the list and divides by the count in double arithmetic. An empty list
     * therefore gives 0 / 0, which is NaN rather than an exception.
     */
    private String getAveragePercent(List<DataSellContrast.Statistics> list){
        double totalAmount=0;
        for(DataSellContrast.Statistics statistics:list){
            totalAmount+=statistics.getNum();
        }
        return decimalFormat.format(totalAmount / list.size());
    }


    /**
     * Builds a one-series line chart option. It has a value y axis from 0 with percent tick
     * labels, a category x axis that shows every label, and a percent label above each point.
     * xAxisData and yAxisData pair by index.
     */
    public static GsonOption getLineChartOptions(Object[] xAxisData,Object[] yAxisData) {
        GsonOption option = new GsonOption();
        option.tooltip().trigger(Trigger.axis);
        option.setColor(Arrays.asList("#0859BF"));
        Grid grid = new Grid();
        grid.top(20);
        grid.right(5);
        grid.bottom(20);
        // Top, right and bottom are pixel margins. The left margin is a share of the width, which
        // leaves room for the y-axis tick labels.
        grid.left("12%");

        option.grid(grid);

        ValueAxis valueAxis = new ValueAxis();
        valueAxis.axisLine().onZero(false);
        valueAxis.type(AxisType.value);
        valueAxis.position(Y.top);
        valueAxis.axisTick().show(false);
        valueAxis.axisLine().setShow(false);
        LineStyle vlineStyle = new LineStyle();
        vlineStyle.color("#eeeeee");
        vlineStyle.type(LineType.solid);
        valueAxis.splitLine().lineStyle(vlineStyle);

        // Pins the y axis at zero instead of letting ECharts choose a lower bound from the data.
        valueAxis.min(0);

        AxisLabel axisLabel=new AxisLabel();
        axisLabel.show(true);
        axisLabel.interval("auto");
        // ECharts replaces {value} with each tick value, so ticks read like "20%".
        axisLabel.formatter("{value}%");
        axisLabel.setColor("#7A7A7A");
        valueAxis.setAxisLabel(axisLabel);

        option.yAxis(valueAxis);

        CategoryAxis categorxAxis = new CategoryAxis();
        categorxAxis.axisLine().onZero(false);
        categorxAxis.boundaryGap(true);
        categorxAxis.data(xAxisData);
        categorxAxis.type(AxisType.category);
        categorxAxis.axisTick().show(false);
        categorxAxis.axisLine().setShow(false);


        AxisLabel alx =new AxisLabel();
        // Interval 0 draws every category label, so none are skipped when they crowd.
        alx.interval(0);
        alx.margin(8);
        TextStyle ts =new TextStyle();
        ts.setFontSize(10);
        alx.setTextStyle(ts);
        categorxAxis.setAxisLabel(alx);

        option.xAxis(categorxAxis);

        Line line3 = new Line();
        line3.smooth(false);
        line3.symbol("circle");
        line3.data(yAxisData);
        line3.itemStyle().normal().lineStyle().shadowColor("rgba(0,0,0,0.4)");

        Label label = new Label();
        label.show(true);
        label.position("top");
        label.setColor("#2A2A2A");
        // {c} is the point's data value, so a point of 21.5 is labelled "21.5%".
        label.formatter("{c}%");

        Normal normal=new Normal();
        normal.setLabel(label);

        ItemStyle ITstyle=new ItemStyle();
        ITstyle.setNormal(normal);

        line3.setItemStyle(ITstyle);

        option.series(line3);
        return option;
    }
}
