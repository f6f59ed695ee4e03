/*
 * Estimates text width with CJK characters counted double.
 */
package com.evsarex.lib.utils;

public class StringUtils {


	/** 
	 * 计算字符串长度
	 */  
	public static int getLength(String str) {  
		// Ideographs in U+4E00–U+9FA5 count 2 and every other UTF-16 unit counts 1, so "ab中" gives
		// 4.
		String strAlph = "[a-zA-Z0-9]";  
		String strChi = "[\u4e00-\u9fa5]";  
		String strPun = "_";  

		int len = 0;  
		for (int i = 0; i < str.length(); i++) {  
			String bz = str.substring(i, i + 1);  
			if (bz.matches(strAlph)) {  
				len += 1;  
			} else if (bz.matches(strChi)) {  
				len += 2;  
			}else if (bz.matches(strPun)) {  
				len += 1;  
			}  
			else {  
				len += 1;  
			}  
		}  
		return len;  
	}  
}
