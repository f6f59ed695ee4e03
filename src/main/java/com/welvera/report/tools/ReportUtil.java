/*
 * Text helpers for reports: grouping an int by thousands, formatting a money amount with two
 * decimals, and mapping a statistic type code to its localized name.
 */
package com.welvera.report.tools;

import com.evsarex.base.BaseApplication;
import com.evsarex.promo.R;

import java.text.DecimalFormat;
import java.text.Format;

public class ReportUtil {

	/**
	 * 将整型的数字转换成千分位的形式，即每3位数字用","分开，如(1000=1,000)
	 */
	public static String convertIntToThousandStr(int count)
	{
		// The group count is the digit count divided by three, rounded up, so 1234567 with seven
		// digits gives three groups.
		int section = (String.valueOf(count).length()/3);
		
		if(String.valueOf(count).length()%3!=0){
			section+=1;
		}
		String[] strs = new String[section];
		StringBuffer sb = new StringBuffer();

		for(int i=(section-1);i>=0;i--){
			// Each group is the number divided by 1000^i, trimmed to its last three digits. For
			// 1234567 this gives "1", then "1234" trimmed to "234", then "1234567" trimmed to
			// "567", which joins as "1,234,567".
			strs[i]=String.valueOf((int)(count/Math.pow(1000, i)));
			if(strs[i].length()>3){
				strs[i] = strs[i].substring(strs[i].length()-3, strs[i].length());
			}
			sb.append(strs[i]+",");
		}
		String str=sb.toString();
		// Drops the comma appended after the last group.
		if(str.endsWith(",")){
			str=str.substring(0, sb.toString().length()-1);
		}
		return str;
	}

	public static String currencyFormat(double doubleNun) {
		String str = "";
		// Zero is returned as "0", not in the two-decimal pattern form.
		if (doubleNun == 0){
			str = "0";
		}else{
			try {
				// Groups thousands and always keeps two decimals, so 1234.5 becomes "1,234.50".
				Format formater = new DecimalFormat("#,###.00");
				str = formater.format(doubleNun);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return str;
	}
	
	public static String getStaticsName(int type) {
		String str = null;
		// Any type outside 1 to 6 matches no case and returns null.
		switch (type) {
		case 1:// 粉丝统计
			str = BaseApplication.getInstance().getString(R.string.report_fans_statistics);
			break;
		case 2:// 线上消费统计
			str = BaseApplication.getInstance().getString(R.string.report_online_consume_statistic);
			break;
		case 3:// 线下消费统计
			str = BaseApplication.getInstance().getString(R.string.report_offline_consume_statistics);
			break;
		case 4:// 优惠券消费统计
			str = BaseApplication.getInstance().getString(R.string.report_coupon_statistics);
			break;
		case 5:// 积分统计
			str = BaseApplication.getInstance().getString(R.string.report_point_statistics);
			break;
		case 6:// 社会营销统计
			str = BaseApplication.getInstance().getString(R.string.report_social_marketing_statistics);
			break;
		}
		return str;
	}
	
}
