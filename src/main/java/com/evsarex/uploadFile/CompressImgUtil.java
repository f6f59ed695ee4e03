/*
 * Shrinks large image files in place. compressImg decodes the picture sampled down toward
 * 720x1280, then compressBmpToFile re-encodes it as JPEG, writes the bytes back over the same file
 * and passes the original size and start time to saveCompressLog. The same File is always
 * returned, whether compressed or not.
 */
package com.evsarex.uploadFile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evsarex.utils.DateUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class CompressImgUtil {

	public static final int compressFileSizeLimit = 150000;//150k
	public static final int preferredConfigFileSizeLimit = 1000000;//1m
	public static final int compressedFilelimitS = 300000;
	public static final int compressedFilelimitSS = 5000000;

	/**  
	 * 压缩图片
	 * @param srcFileFullName
	 * @return 源文件；若压缩成功，源文件内容已被压缩结果覆盖
	 */
	public static File compressImg(String srcFileFullName) {
		long startTime = new Date().getTime();

		File srcFile = new File(srcFileFullName);
		long srcFileSize = srcFile.length();
		// File.length() is 0 for a missing file, so a missing path already returns here, and any
		// file under 150000 bytes is returned untouched.
		if (srcFileSize < compressFileSizeLimit || !srcFile.exists()) {
			return srcFile;
		}

		Bitmap bitmap = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels, so the
		// scale is known before the real decode.
		opts.inJustDecodeBounds = true;
		NBSBitmapFactoryInstrumentation.decodeFile(srcFileFullName, opts);

		// 缩放比，取宽、高两者中较大的缩放比例

		int scale = 1;
		// Integer division, keeping the larger ratio: a 3000x4000 image gives 3000/720 = 4 and
		// 4000/1280 = 3, so scale is 4, while an image within 720x1280 keeps scale 1.
		if (opts.outWidth > 720) {
			scale = opts.outWidth / 720;
		}
		if (opts.outHeight > 1280) {
			if (opts.outHeight / 1280 > scale)
				scale = opts.outHeight / 1280;
		}

		opts.inJustDecodeBounds = false;
		opts.inSampleSize = scale;

		// 若文件尺寸超过该值，则采用RGB_565
		if (srcFile.length() > preferredConfigFileSizeLimit) {
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
		}

		try {
			bitmap = NBSBitmapFactoryInstrumentation.decodeFile(srcFileFullName, opts);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		if (bitmap != null) {
			compressBmpToFile(bitmap, srcFile, srcFileSize, startTime);
		}
		System.gc();
		return srcFile;
	}

	/**  
	 * 执行压缩
	 * @param bitmap
	 * @param srcFile
	 * @param srcFileSize
	 * @param startTime
	 */
	public static void compressBmpToFile(Bitmap bitmap, File srcFile, long srcFileSize, long startTime) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 90;

		// 压缩到该大小之内
		bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
		// The JPEG is re-encoded once at quality 70 if the quality-90 bytes exceed 300000, and the
		// second result is written whatever its size.
		if (baos.toByteArray().length > compressedFilelimitS) {
			baos.reset();

			options = 70;

			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		
		// 将压缩的文件保存到指定路径
		try {
			// This overwrites the source file. A failed write is only printed, and the log step
			// still runs.
			FileOutputStream fos = new FileOutputStream(srcFile);
			fos.write(baos.toByteArray());
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		saveCompressLog(startTime, srcFileSize, srcFile);
		
		try {
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**  
	 * 生成压缩记录
	 * @param startTime
	 * @param srcFileSize
	 * @param srcFile
	 */
	public static void saveCompressLog(long startTime, long srcFileSize, File srcFile) {
		try {
			long resultFileSize = srcFile.length();

			long endTime = new Date().getTime()/1000;
			StringBuilder sb = new StringBuilder();
			sb.append("["+ DateUtils.getDate(endTime+"") + "]、 ");
			sb.append("压缩前=" + srcFileSize + " bytes、  " + startTime + "、  " + endTime + "、压缩成功后=" + resultFileSize + " bytes、  " + "时间差是："+(endTime-startTime)+"ms");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
