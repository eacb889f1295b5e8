/*
 * Shows selling-trend figures: five summary values as text, the total of each of three count
 * series, and each series as a bar chart in an EchartView. setData stores the DataSellContrast and
 * calls upView, which initData also calls. upView acts only once both the data and the views
 * exist; it fills the text and reloads the three chart views. Each reload ends in the
 * onPageFinished callback set in initListener, which reads the stored sellContrast and passes it a
 * bar option from getBarChartOptions. initListener must run before the reloads, or the pages
 * finish without the charts being filled.
 */
package com.daltelin.briefstore.activity.dataset;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.github.abel533.echarts.Grid;
import com.github.abel533.echarts.Label;
import com.github.abel533.echarts.axis.AxisLabel;
import com.github.abel533.echarts.axis.AxisLine;
import com.github.abel533.echarts.axis.CategoryAxis;
import com.github.abel533.echarts.axis.ValueAxis;
import com.github.abel533.echarts.code.AxisType;
import com.github.abel533.echarts.code.LineType;
import com.github.abel533.echarts.code.Trigger;
import com.github.abel533.echarts.code.Y;
import com.github.abel533.echarts.json.GsonOption;
import com.github.abel533.echarts.series.Bar;
import com.github.abel533.echarts.style.ItemStyle;
import com.github.abel533.echarts.style.LineStyle;
import com.github.abel533.echarts.style.TextStyle;
import com.github.abel533.echarts.style.itemstyle.Normal;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.utils.EchartView;
import com.daltelin.briefstore.base.BaseFragment;
import com.daltelin.briefstore.bean.DataSellContrast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 带货情况（趋势）
 */

public class FragmentSellTendency extends BaseFragment {

    private TextView tv_share_count;
    private TextView tv_share_total;
    private TextView tv_win_customer_percent;
    private TextView tv_saw_count;
    private TextView tv_saw_total;
    private TextView tv_change_customer_percent;
    private TextView tv_order_num;
    private TextView tv_order_total;
    private EchartView chart_hkl;
    private EchartView chart_hkzhl;
    private EchartView chart_zcjl;
    /**
     * Read by upView and by the three page-finished callbacks. It stays null until setData is
     * called.
     */
    private DataSellContrast sellContrast;

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_sell_tendency;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        tv_share_count = rootView.findViewById(R.id.tv_share_count);
        tv_share_total = rootView.findViewById(R.id.tv_share_total);
        tv_win_customer_percent = rootView.findViewById(R.id.tv_win_customer_percent);
        tv_saw_count = rootView.findViewById(R.id.tv_saw_count);
        tv_saw_total = rootView.findViewById(R.id.tv_saw_total);
        tv_change_customer_percent = rootView.findViewById(R.id.tv_change_customer_percent);
        tv_order_num = rootView.findViewById(R.id.tv_order_num);
        tv_order_total = rootView.findViewById(R.id.tv_order_total);

        chart_hkl = rootView.findViewById(R.id.chart_hkl);
        chart_hkzhl = rootView.findViewById(R.id.chart_hkzhl);
        chart_zcjl = rootView.findViewById(R.id.chart_zcjl);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Filling the chart here waits for its page to finish loading. A page that finishes before
        // setData is skipped by the null check.
        chart_hkl.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if(sellContrast==null){
                    return;
                }
                // The chart fields are named after their layout ids. Here chart_hkl carries
                // share_count_list, chart_hkzhl carries saw_user_count_list, and chart_zcjl
                // carries order_num_list.
                refreshBarChart(chart_hkl,sellContrast.getShare_count_list());
            }
        });

        chart_hkzhl.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if(sellContrast==null){
                    return;
                }
                refreshBarChart(chart_hkzhl,sellContrast.getSaw_user_count_list());
            }
        });

        chart_zcjl.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if(sellContrast==null){
                    return;
                }
                refreshBarChart(chart_zcjl,sellContrast.getOrder_num_list());
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        upView();
    }

    public void setData(DataSellContrast  sellContrast) {
        this.sellContrast = sellContrast;
        upView();
    }

    private void upView() {
        // tv_share_count stands in for all the views, since initView assigns them together.
        // Without views or without data, nothing happens.
        if(sellContrast!=null&&tv_share_count!=null){
            tv_share_count.setText(sellContrast.getShare_count());
            tv_win_customer_percent.setText(sellContrast.getWin_customer_percent()+"%");
            tv_saw_count.setText(sellContrast.getSaw_user_count());
            tv_change_customer_percent.setText(sellContrast.getChange_customer_percent()+"%");
            tv_order_num.setText(sellContrast.getOrder_num());

            // Each total is the sum of one whole series, as printed by getTotal.
            tv_share_total.setText(getTotal(sellContrast.getShare_count_list()));
            tv_saw_total.setText(getTotal(sellContrast.getSaw_user_count_list()));
            tv_order_total.setText(getTotal(sellContrast.getOrder_num_list()));

            // Each reload leads to onPageFinished, where the callbacks from initListener read
            // sellContrast and draw the bars.
            chart_hkl.reload();
            chart_hkzhl.reload();
            chart_zcjl.reload();
        }
    }

    /**
     * Labels and values are paired by index in list order.
     */
    private void refreshBarChart(EchartView chartView,List<DataSellContrast.Statistics> list){
        // Values are boxed as Double so both arrays can be passed as Object[] to
        // getBarChartOptions. An empty list gives two empty arrays.
        List<Object> xList=new ArrayList<>();
        List<Object> yList=new ArrayList<>();

        for(DataSellContrast.Statistics statistics:list){
            xList.add(statistics.getTime_name());
            yList.add(Double.valueOf(statistics.getNum()));
        }
        chartView.refreshEchartsWithOption(getBarChartOptions(xList.toArray(new Object[xList.size()]),yList.toArray(new Object[yList.size()])));
    }

    /**
     * Adds num over the list as a double and prints the sum with String.valueOf, which always
     * keeps a decimal part. For example, 4, 5 and 6 give "15.0", and an empty list gives "0.0".
     */
    private String getTotal(List<DataSellContrast.Statistics> list){
        double totalAmount=0;
        for(DataSellContrast.Statistics statistics:list){
            totalAmount+=statistics.getNum();
        }
        return String.valueOf(totalAmount);
    }

    /**
     * Builds a one-series bar chart option. It has a value y axis from 0 with plain tick labels, a
     * category x axis that shows every label, and the value printed above each bar. xAxisData and
     * yAxisData pair by index.
     */
    protected GsonOption getBarChartOptions(Object[] xAxisData,Object[] yAxisData) {
        GsonOption option = new GsonOption();
        option.tooltip().trigger(Trigger.axis);
        option.setColor(Arrays.asList("#0859BF"));
        Grid grid = new Grid();
        grid.top(20);
        grid.right(5);
        grid.bottom(20);
        // The left margin is a share of the width, kept for the y-axis labels. Top, right and
        // bottom are in pixels.
        grid.left("15%");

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

        // Bars start from zero, so their heights compare directly against the axis.
        valueAxis.min(0);

        option.yAxis(valueAxis);

        AxisLine axisLine=new AxisLine();
        LineStyle lineStyle=new LineStyle();
        lineStyle.setColor("#FFBFBFBF");
        axisLine.lineStyle(lineStyle);

        CategoryAxis categorxAxis = new CategoryAxis();
        categorxAxis.axisLine().onZero(false);
        categorxAxis.boundaryGap(true);
        categorxAxis.data(xAxisData);
        categorxAxis.type(AxisType.category);
        categorxAxis.axisTick().show(false);
        categorxAxis.axisLine().setShow(false);

        AxisLabel alx =new AxisLabel();
        // Interval 0 shows every category label instead of skipping any.
        alx.interval(0);
        alx.margin(8);
        TextStyle ts =new TextStyle();
        ts.setFontSize(10);
        alx.setTextStyle(ts);

        categorxAxis.setAxisLabel(alx);

        option.xAxis(categorxAxis);
        Bar bar=new Bar();
        bar.data(yAxisData);
        // Each bar is 30 pixels wide, whatever the number of categories.
        bar.setBarWidth(30);
        Label label = new Label();
        label.show(true);
        label.position("top");
        // No formatter is set, so the label carries no percent sign.
        label.setColor("#2A2A2A");

        Normal normal=new Normal();
        normal.setLabel(label);

        ItemStyle ITstyle=new ItemStyle();
        ITstyle.setNormal(normal);
        bar.setItemStyle(ITstyle);
        option.series(bar);

        return option;
    }
}
