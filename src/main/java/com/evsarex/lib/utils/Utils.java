/*
 * Rewrites the last dot segment of a matching .jpg path.
 */
package com.evsarex.lib.utils;

public class Utils {
	
	public static String getOriginalImgPath(String path, String lastString){
		if (path.endsWith(".jpg") && path.contains(".t")) {
			// For "a/b.t200.jpg" and ".jpg", drops ".jpg", finds ".t200", returns "a/b.jpg";
			// replace swaps every occurrence.
			String imgPath = path.substring(0,path.lastIndexOf("."));
			String lastPath = imgPath.substring(imgPath.lastIndexOf("."));
			return path = imgPath.replace(lastPath, lastString);
		}
		
		return path;
	}
}
