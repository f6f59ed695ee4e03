/*
 * Sets up a line chart in one pass. initChart finds the largest value and turns it into a rounded
 * y-axis ceiling, then styles the axes, marker, highlight and animation. It ends by calling
 * setChartData, which builds date labels for the last seven days and a single line data set from
 * the first seven values. The values list must not be empty, because the maximum starts from its
 * first element. It must also hold at least seven items, because setChartData reads indices 0 to
 * 6.
 */
package com.welvera.report.tools;

import android.content.Context;
import android.graphics.Color;

import com.welvera.report.charting.animation.Easing;
import com.welvera.report.charting.charts.LineChart;
import com.welvera.report.charting.components.Legend;
import com.welvera.report.charting.components.XAxis;
import com.welvera.report.charting.components.YAxis;
import com.welvera.report.charting.data.Entry;
import com.welvera.report.charting.data.LineData;
import com.welvera.report.charting.data.LineDataSet;
import com.welvera.report.charting.utils.Highlight;
import com.welvera.report.charting.utils.ValueFormatter;
import com.evsarex.base.BaseApplication;
import com.evsarex.promo.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChartSetter {
	
	
	
	
	/**
	 * 初始化图表参数
	 */
	public static void initChart(Context context,LineChart mChart,
			 String chartUnit, List<Integer> valuse,int RidgridColor,int markerViewLayoutResource,int DataColorRid) {
		mChart.setOffsetsForce(0, 0, 20, 14);
		// The running maximum starts from the first value, so an empty list throws here.
		int maxValue = valuse.get(0);
		int introductionSize = 0;
		for (Integer integer : valuse) {
			//最大值
			if (maxValue < integer) {
				maxValue = integer;
			}
		}
		// A zero maximum is raised to 5, so an all-zero week still gets a 50-high axis: g1=54,
		// g2=10, m=64, ml=10.
		if (maxValue == 0) {
			maxValue = 5;
		}
		int Gap = 10;
		int maxN_Gap = 5;
		// g2 is ten times the number of 50-unit blocks the maximum reaches, and it is added as
		// headroom before rounding again. The axis top is five times ml. For max 37: g1=86, g2=10,
		// m=96, ml=10, top 50. For max 120: g1=169, g2=30, m=199, ml=30, top 150.
		int g1 = maxValue + 5 * Gap - 1;
		int g2 = (g1 / (5 * Gap)) * Gap;
		int m = maxValue + g2 + 5 * Gap - 1;
		int ml = (m / (5 * Gap)) * Gap;
		introductionSize = 5 * ml;

		String modelString = chartUnit;
		// A null unit falls back to the localized default unit string, which is shown as the chart
		// description.
		if (modelString == null) {
			modelString = BaseApplication.getInstance().getString(R.string.report_unit_person);
		}
		mChart.setNoDataText("");
		// RidgridColor is a color resource id resolved once here. The same color is reused for the
		// description, the x labels and the y labels.
		int lineColor = context.getResources().getColor(RidgridColor);
		mChart.setDescription(modelString);
		mChart.setDescriptionColor(lineColor);

		// create a custom MarkerView (extend MarkerView) and specify the layout
		// to use for it
		MyMarkerView mv = new MyMarkerView(context, markerViewLayoutResource);
		mv.setMarkerViewColor(DataColorRid);

		// set the marker to the chart
		mChart.setMarkerView(mv);
		Highlight[] indices = new Highlight[1];
		// Preselects the entry at the last list index in data set 0, which is the newest day when
		// the list holds exactly seven values.
		indices[0] = new Highlight(valuse.size() - 1, 0);
		mChart.setmIndicesToHightlight(indices);
		mChart.setDrawGridBackground(false);
		
		// enable highlighting
		mChart.setHighlightEnabled(true);
		mChart.setBackgroundColor(Color.WHITE);
		mChart.setHighlightIndicatorEnabled(false);
		mChart.setTouchEnabled(true);
		mChart.setScaleEnabled(false);
		// 禁止双击放大
		mChart.setDoubleTapToZoomEnabled(false);

		XAxis xAxis = mChart.getXAxis();
		xAxis.setLabelsToSkip(0);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.removeAllLimitLines();
		
		xAxis.enableGridDashedLine(2f, 1f, 0);
		xAxis.setAvoidFirstLastClipping(true);
		xAxis.setTextColor(lineColor);

		YAxis yAxis = mChart.getAxisLeft();
		yAxis.removeAllLimitLines(); // reset all limit lines
		yAxis.setAxisMaxValue(introductionSize);
		yAxis.setAxisMinValue(0);
		yAxis.setStartAtZero(true);
		yAxis.enableGridDashedLine(10f, 0, 0);
		yAxis.setSpaceTop(40);
		yAxis.setSpaceBottom(80);
		yAxis.setLabelCount(maxN_Gap);
		yAxis.setTextColor(lineColor);

		yAxis.setValueFormatter(new ValueFormatter() {

			@Override
			public String getFormattedValue(float value) {
				// The cast truncates toward zero, so y labels show whole numbers without decimals
				// or grouping.
				String str = (int) value + "";
				return str;
			}
		});

		yAxis.setDrawLimitLinesBehindData(true);

		mChart.getAxisRight().setEnabled(true);

		// The right axis stays enabled but draws its grid, line and text transparent, so it takes
		// space without showing anything.
		YAxis yAxisR = mChart.getAxisRight(); // 获取右边Y轴
		yAxisR.enableGridDashedLine(0, 2, 0);
		yAxisR.enableAxisDashedLine(2f, 1f, 0);
		yAxisR.setAxisLineColor(lineColor);
		yAxisR.setEnabled(true);
		yAxisR.setDrawAxisLine(true);
		yAxisR.setGridColor(Color.TRANSPARENT); // 设置右侧颜色为透明色
		yAxisR.setAxisLineColor(Color.TRANSPARENT); // 设置右侧颜色为透明色
		yAxisR.setDrawLabels(false); //是否显示标记
		yAxisR.setTextColor(Color.TRANSPARENT);
		yAxisR.setTextSize(4);
		
		YAxis yAxisL = mChart.getAxisLeft(); // 获取左边Y轴
		yAxisL.setAxisLineColor(Color.TRANSPARENT); // 设置左侧颜色为透明色
		yAxisL.enableAxisDashedLine(2f, 1f, 0);

		mChart.animateX(2500, Easing.EasingOption.EaseInOutQuart);

		Legend l = mChart.getLegend();
		l.setEnabled(false);
		// The day count is fixed at seven, and that count drives both the label loop and the value
		// loop.
		setChartData(context, mChart,7,valuse,DataColorRid);

	}
	private static void setChartData(Context context,LineChart mChart,int dayCount, List<Integer> valuse,int DataColorRid) {
		int DataColor = context.getResources().getColor(DataColorRid);
		long currentTimes = System.currentTimeMillis();
		Date mDate = new Date();
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("MM-dd");
		ArrayList<String> xVals = new ArrayList<String>();
		// Each pass formats the current time and inserts it at the front, then steps back
		// 86,400,000 ms. The list therefore ends up ordered oldest to newest, with today last.
		for (int i = 0; i < dayCount; i++) {
			mDate.setTime(currentTimes);
			String dateString = mSimpleDateFormat.format(mDate);
			xVals.add(0, dateString);
			currentTimes -= 1 * 24 * 60 * 60 * 1000;
		}

		ArrayList<Entry> yVals = new ArrayList<Entry>();

		for (int i = 0; i < dayCount; i++) {
			// Entry x index i matches label i, so the value at position i belongs to the i-th
			// oldest day.
			int val = valuse.get(i);
			yVals.add(new Entry(val, i));
		}

		// create a dataset and give it a type
		LineDataSet set1 = new LineDataSet(yVals, "");
		set1.enableDashedLine(10f, 0, 0);
		set1.setColor(DataColor);
		set1.setCircleColor(Color.WHITE);
		set1.setLineWidth(2f);
		set1.setCircleSize(4f);
		set1.setDrawCircleHole(true); // 空心
		set1.setDrawCircleStroke(true);
		set1.setDrawValues(false); // 不显示数据
		set1.setCircleColorHole(DataColor);
		set1.setDrawCubic(false); // 直线
		set1.setValueTextSize(9f);

		// create a data object with the datasets
		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		dataSets.add(set1); // add the datasets

		LineData data = new LineData(xVals, dataSets);
		mChart.setData(data);
		System.gc();
	}
		
}
