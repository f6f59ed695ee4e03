/*
 * Static helpers for an Android UI: styling parts of a TextView's text with spans or paint flags,
 * validating and normalising user input strings, reading UTF-8 text assets, formatting string
 * resources, and shrinking a label's font until it fits a share of the screen width. The methods
 * keep no shared state, so they can be called in any order. The span methods rebuild the view's
 * text from its current string, so character offsets passed to them index that string.
 */
package com.evsarex.utils;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.evsarex.promo.R;
import com.evsarex.view.HandyTextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.regex.Pattern;

public class TextUtils {

    /**
     * 给HandyTextView某一段添加下划线
     * 
     * @param tv
     * @param _from
     * @param _to
     */
    public static void addUnderlineText(final Context context, final HandyTextView tv, final int _from, final int _to) {
        // Makes the view focusable and clickable before its text is replaced with an underlined
        // copy.
        tv.setFocusable(true);
        tv.setClickable(true);

        // The text is trimmed first, so _from and _to index the trimmed string; offsets past its
        // length make setSpan throw.
        String text = tv.getText().toString().trim();
        SpannableStringBuilder sp = new SpannableStringBuilder(text);
        sp.setSpan(new UnderlineSpan(), _from, _to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(sp);
    }

    public static int getString4ResutCode(Context context, String rCode, int defRid) {
        // getIdentifier returns 0 when no string resource has this name, so a defRid of 0 swaps
        // unknown codes for the fallback string.
        int rId = context.getResources().getIdentifier(rCode, "string", context.getPackageName());
        if (rId == defRid) {
            rId = R.string.mx_server_string_null;

        }
        return rId;
    }

    /**
     * @param cdCode
     * @param defCode
     *            default countryCode
     */
    public static String getCountryCodeBracketsInfo(String cdCode, String defCode) {
        // Example: "Name(44)" gives "+44". Without a "(" that comes before a ")", the result is
        // defCode, or cdCode itself when defCode is null.
        if (cdCode.contains("(") && cdCode.contains(")")) {
            int cdStart = cdCode.indexOf("(");
            int cdEnd = cdCode.lastIndexOf(")");
            if (cdStart < cdEnd) {
                return "+" + cdCode.substring(cdStart + 1, cdEnd);
            }
        }
        return defCode == null ? cdCode : defCode;
    }

    public static void addHyperlinks(final HandyTextView tx, final int start, final int end,
            final View.OnClickListener listener) {

        // As in addUnderlineText, start and end index the trimmed text.
        String strNotification = tx.getText().toString().trim();
        SpannableString sp = new SpannableString(strNotification);
        sp.setSpan(new IntentSpan(listener), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(tx.getContext().getResources().getColor(R.color.text_color_title)), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tx.setText(sp);
        // LinkMovementMethod sends taps on the text to the clickable spans in it. Without it, the
        // listener span receives no clicks.
        tx.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static int getStringLengthOfGBK(String str) {
        int len = 0;
        try {
            // GBK uses one byte per ASCII character and two per common CJK character, so "ab中"
            // counts as 4. If the charset is unsupported, the result stays 0.
            len = str.getBytes("GBK").length;
        } catch (UnsupportedEncodingException e) {

        }
        return len;
    }

    /**
     * 根据月和日确定星座
     * 
     * @param month
     * @param day
     * @return
     */
    public static String getConstellation(int month, int day) {
        // Month is 1-based here. Each branch covers a date range that spans two months. A date
        // that matches no earlier range, including an invalid month, falls through to the last
        // name.
        return ((month == 1 && day >= 20) || (month == 2 && day <= 18)) ? "水瓶座" : ((month == 2 && day >= 19) || (month == 3 && day <= 20))
                ? "双鱼座" : ((month == 3 && day >= 21) || (month == 4 && day <= 19)) ? "白羊座" : ((month == 4 && day >= 20) || (month == 5 && day <= 20))
                        ? "金牛座" : ((month == 5 && day >= 21) || (month == 6 && day <= 21)) ? "双子座" : ((month == 6 && day >= 22) || (month == 7 && day <= 22))
                                ? "巨蟹座" : ((month == 7 && day >= 23) || (month == 8 && day <= 22)) ? "狮子座" : ((month == 8 && day >= 23) || (month == 9 && day <= 22))
                                        ? "处女座" : ((month == 9 && day >= 23) || (month == 10 && day <= 23)) ? "天秤座" : ((month == 10 && day >= 24) || (month == 11 && day <= 22))
                                                ? "天蝎座" : ((month == 11 && day >= 23) || (month == 12 && day <= 21)) ? "射手座" : "魔蝎座";
    }

    /**
     * 根据出生日期确定年龄
     * 
     * @param year
     * @param month
     * @param day
     * @return
     */
    public static int getAge(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        int yearSub = 0;
        if (cal.get(Calendar.YEAR) == year) {
            // Calendar.MONTH is zero-based, so month must be passed as 0 to 11 for these
            // comparisons to line up.
            if (cal.get(Calendar.MONTH) == month) {
                if (cal.get(Calendar.DATE) >= day) {
                    // Within the current year this yields 1 once the birthday has arrived and 0
                    // before it.
                    yearSub = cal.get(Calendar.YEAR) - year + 1;
                } else {
                    yearSub = cal.get(Calendar.YEAR) - year;
                }
            } else if (cal.get(Calendar.MONTH) > month) {
                yearSub = cal.get(Calendar.YEAR) - year + 1;
            } else {
                yearSub = cal.get(Calendar.YEAR) - year;
            }
        } else {
            yearSub = cal.get(Calendar.YEAR) - year;
            // One year less while this year's birthday is still to come.
            if (cal.get(Calendar.MONTH) < month || (cal.get(Calendar.MONTH) == month && cal.get(Calendar.DATE) < day))
                yearSub--;
        }
        // A birth year in the future would give a negative count, which is clamped to 0.
        if (yearSub < 0)
            yearSub = 0;
        return yearSub;

    }

    public static String getJson(Context mContext, String jsonName) {
        String json = null;
        if (jsonName != null) {
            // Asset names are resolved under the "json" folder. Any read failure leaves the result
            // null.
            jsonName = "json/" + jsonName;
            InputStream is = null;
            try {
                is = mContext.getAssets().open(jsonName);
                json = readTextFile(is);
            } catch (IOException ioEx) {
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {

                    }
                }
            }
        }
        return json;
    }

    public static String readTextFile(InputStream inputStream) {
        String temp1 = null;
        try {
            String readedStr = "";
            String tmp;
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            // readLine strips line terminators, so the lines are joined with no separator between
            // them. That is harmless for JSON but not for line-oriented text.
            while ((tmp = br.readLine()) != null) {
                readedStr += tmp;
            }
            br.close();
            // The caller's stream is closed here once reading succeeds. On an IOException the
            // method returns null instead.
            inputStream.close();
            temp1 = readedStr;
        } catch (UnsupportedEncodingException e) {

        } catch (IOException e) {

        }
        return temp1;
    }

    public static String getStringFormat(Context context, int strResId, String format) {

        String strTemp = context.getResources().getString(strResId);
        // The resource acts as a format template. For example, "%s items" with "3" gives "3
        // items".
        String str = String.format(strTemp, format);
        return str;
    }

    public static String getStringFormat(Context context, int strResId, Object obj) {

        String strTemp = context.getResources().getString(strResId);
        // This overload is chosen when the argument's static type is not String, such as a boxed
        // number.
        String str = String.format(strTemp, obj);
        return str;
    }
    
    public static void setTextColor(TextView textView,int start,int end,int color)
    {
        // Unlike the other span helpers, this one keeps the text untrimmed, so offsets index the
        // full string.
        String strNotification = textView.getText().toString();
        SpannableString sp = new SpannableString(strNotification);
        sp.setSpan(new ForegroundColorSpan(color), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(sp);
    }

    /**
     * desc:设置文字局部文本大小
     * 
     * @param text
     *            字符串文本
     * @param start
     *            开始位置
     * @param end
     *            结束位置
     * @param fontSize
     *            文本大小(像素),最小值为1
     */
    public static SpannableString setTextSize(String text, int start, int end, int fontSize) {
        SpannableString ss = null;
        if (!android.text.TextUtils.isEmpty(text) && fontSize > 0) {
            // Returns null unless the text is non-empty, fontSize is positive and 0 <= start < end
            // <= text.length(); end is exclusive, so it may equal the length to cover the last
            // character.
            if (start < end && start >= 0 && end <= text.length()) {
                ss = new SpannableString(text);
                // AbsoluteSizeSpan with a single argument treats the size as pixels, not sp.
                ss.setSpan(new AbsoluteSizeSpan(fontSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        }
        return ss;
    }
    
  //邮箱验证
    public static boolean matchEmail(String str) {
        // matches() needs the whole string to fit the pattern: a word character, then word
        // characters, dots or hyphens, then "@", a domain, a dot and a final word run.
        Pattern pattern = Pattern.compile("\\w[\\w.-]*@[\\w.]+\\.\\w+");
       return  pattern.matcher(str).matches();
    }
  //手机号码验证
    public static boolean matchPhone(String str) {
        // Accepts either exactly 11 digits or "+" followed by three or more digits, so "+123"
        // passes and "1234567890" fails.
        Pattern pattern = Pattern.compile("(\\d{11})|(\\+\\d{3,})");
       return  pattern.matcher(str).matches();
    }
    
    /**
     * 昵称验证
     * @param str
     * @return 0、合法 1、含非法字符 2、以保留字开头
     */
    public static int matchNikeName(String str) {
    	// Repeated removal of the pattern empties the string only when every character is a CJK
    	// ideograph, an ASCII letter, a digit, an underscore or whitespace. Any other character
    	// makes the method return 1.
    	if (str.replaceAll("[\u4e00-\u9fa5]*[a-z]*[A-Z]*\\d*_*\\s*" ,"").length()==0) {
    		// A name made only of allowed characters still gets 2 if it begins with any of the
    		// three reserved prefixes.
    		return (str.indexOf("魔线")==0||str.indexOf("evsarex")==0||str.indexOf("魔線")==0)?2:0;
    	}
    	return 1;
	}

	public static String trimNumber(String number) {
		if(number.startsWith("0")){
			// All leading zeros are removed, so "007" becomes "7" and "000" becomes an empty
			// string.
			return number.replaceFirst("^0+", "");
		}
		return number;
	}
	
	/**
	 * 根据id获取字符串
	 * @param context
	 * @param ids
	 * @param params
	 * @return
	 */
	public static String getStringByIdFormat(Context context,int ids, String params){
		String string  = context.getResources().getString(ids);
		String stringFormat  = String.format(string,params);
		return stringFormat;
	}
	
	public static String getStringByIdFormat(Context context,int ids, String params1, String params2){
		String string  = context.getResources().getString(ids);
		String stringFormat  = String.format(string,params1,params2);
		return stringFormat;
	}
	
	public static String getString(String value){
		if(value == null){
			return "";
		}else if(value.equals("null")){
			return "";
		}else {
			return value.trim();
		}
	}

	public static void drawMiddleLine(TextView textView){
		if(textView != null){
			// setFlags replaces the paint's whole flag set rather than adding to it, so flags set
			// earlier on that paint are cleared.
			textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		}
	}
	public static void drawBottomLine(TextView textView){
		if(textView != null){
			textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		}
	}
	
	public static float getTextViewLength(Context context,String text){
		// A new TextView is created only to borrow its default paint. The width therefore reflects
		// the default text size, not the size of any styled view.
		TextView textView = new TextView(context);
		TextPaint paint = textView.getPaint();
		float textLength = paint.measureText(text);
		return textLength;
	}

	public static void setAdjustText(Context context, TextView textView, String categoryName, int maxtextSize, int rate) {
		float originalTextSize = maxtextSize;
		// The label box is one rate-th of the screen width, times 0.8. For example, 1080 px with
		// rate 3 gives 288 px.
		int boxWidth = (int) ((ShowUtil.getScreenSize(context, ShowUtil.ScreenEnum.WIDTH) / rate) * 0.8);
		float textSize = originalTextSize;
		Paint textPaint = new Paint();

		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,originalTextSize);
		// Setting the size in sp and reading it back converts it to pixels for the Paint
		// measurement.
		textSize = textView.getTextSize();
		textPaint.setTextSize(textSize);
		// The size drops by 1 px at a time until the measured width fits within boxWidth.
		while (((int) textPaint.measureText(categoryName)) > boxWidth) {
			textSize = textSize - 1;
			textPaint.setTextSize(textSize);
		}
		textView.setText(categoryName);
		// The final size is applied in PX because the loop worked in pixels. Applying it as SP
		// would scale it a second time.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize );
	
	}
}
