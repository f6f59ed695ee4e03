/*
 * Static bitmap helpers that build a frame overlay at a target size, resize, composite stickers
 * and frames onto a photo, write JPEG files, read EXIF rotation and name output files. The
 * compositing methods draw straight onto the bitmap they are given and return that same object, so
 * it must be mutable. The sticker variants also recycle the sticker bitmap.
 */
package com.evsarex.common.ui.imageProcess.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MXBitmapUtils {
	
	/**
	 * Returns a new ARGB_8888 bitmap of srcWidth×srcHeight, and any area not drawn stays
	 * transparent. A frame at least as large as the target on both sides is scaled whole to fit.
	 * Otherwise, a frame under 300 px tall becomes a strip along the bottom, and a taller one is
	 * split into corners and stretched edges.
	 */
	public static Bitmap processImageFrame(int srcWidth, int srcHeight, Bitmap frameBmp) {
		int fWidth = frameBmp.getWidth();
		int fHeight = frameBmp.getHeight();
		Bitmap dest = null;
		if(fWidth >= srcWidth && fHeight >= srcHeight) {
			dest = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(dest);
			canvas.drawBitmap(frameBmp, new Rect(0, 0, fWidth, fHeight)
				, new Rect(0, 0, srcWidth, srcHeight), null);
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
		} else {
			dest = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(dest);
			// Strip example: a 100×50 frame on a 400×600 target gives h = 50·400/100 = 200, drawn
			// over y 400–600. h is capped at the target height.
			if(fHeight < 300) {
				int h = fHeight*srcWidth/fWidth;
				if(h > srcHeight)
					h = srcHeight;
				Rect dst = new Rect(0, srcHeight-h, srcWidth, srcHeight);
				Rect src = new Rect(0, 0, fWidth, fHeight);
				canvas.drawBitmap(frameBmp, src, dst, null);
				
			} else {
				// The integer scale is the smaller whole ratio, capped at 3. For example, a
				// 320×320 frame on a 1000×700 target gives min(3, 2) = 2, so each corner is
				// 320×320.
				int scale;
				if(srcWidth/fWidth > srcHeight/fHeight)
					scale = srcHeight/fHeight;
				else 
					scale = srcWidth/fWidth;
				if(scale > 3)
					scale = 3;
				Rect leftTop = new Rect(0, 0, (int)(fWidth*scale/2), (int)(fHeight*scale/2));
				Rect rightTop = new Rect(srcWidth-(int)(fWidth*scale/2), 0, srcWidth, (int)(fHeight*scale/2));
				Rect leftBottom = new Rect(0, srcHeight-(int)(fHeight*scale/2), (int)(fWidth*scale/2), srcHeight);
				Rect RightBottom = new Rect(srcWidth-(int)(fWidth*scale/2), srcHeight-(int)(fHeight*scale/2), srcWidth, srcHeight);
				// Edge rectangles span the gaps between the corners. Each one is filled by
				// stretching a one-pixel slice taken from the frame's center, so only that slice
				// repeats along the edge.
				Rect topMid = new Rect((int)(fWidth*scale/2), 0, srcWidth-(int)(fWidth*scale/2), (int)(fHeight*scale/2));
				Rect BottomMid = new Rect((int)(fWidth*scale/2), srcHeight-(int)(fHeight*scale/2), srcWidth-(int)(fWidth*scale/2), srcHeight);
				Rect leftMid = new Rect(0, (int)(fHeight*scale/2), (int)(fWidth*scale/2),  srcHeight-(int)(fHeight*scale/2));
				Rect rightMid = new Rect(srcWidth-(int)(fWidth*scale/2), (int)(fHeight*scale/2), srcWidth, srcHeight-(int)(fHeight*scale/2));
				
				//Left top corner
				canvas.drawBitmap(frameBmp, new Rect(0, 0, fWidth/2, fHeight/2), leftTop, null);
				//right top corner
				canvas.drawBitmap(frameBmp, new Rect(fWidth/2, 0, fWidth, fHeight/2), rightTop, null);
				//left bottom corner
				canvas.drawBitmap(frameBmp, new Rect(0, fHeight/2, fWidth/2, fHeight), leftBottom, null);
				//right bottom corner
				canvas.drawBitmap(frameBmp, new Rect(fWidth/2, fHeight/2, fWidth, fHeight), RightBottom, null);
				//top mid
				canvas.drawBitmap(frameBmp, new Rect(fWidth/2, 0, fWidth/2+1, fHeight/2), topMid, null);
				//bottom mid
				canvas.drawBitmap(frameBmp, new Rect(fWidth/2, fHeight/2, fWidth/2+1, fHeight), BottomMid, null);
				//left mid
				canvas.drawBitmap(frameBmp, new Rect(0, fHeight/2, fWidth/2, fHeight/2+1), leftMid, null);
				//right mid
				canvas.drawBitmap(frameBmp, new Rect(fWidth/2, fHeight/2, fWidth, fHeight/2+1), rightMid, null);
				
			}
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
		}
		return dest;
	}
	
	/**
	 * The target size comes from MXImageSizeOption, called once per axis with the arguments
	 * swapped. Scaling uses no filtering, and the input bitmap is not recycled.
	 */
	public static Bitmap optionSize(Bitmap bmp, int destWidth, int destHeight) {
		int actualWidth = bmp.getWidth();
		int actualHeight = bmp.getHeight();
		int desiredWidth = MXImageSizeOption.getResizedDimension(
				destWidth, destHeight, actualWidth, actualHeight);
		int desiredHeight = MXImageSizeOption.getResizedDimension(
				destHeight, destWidth, actualHeight, actualWidth);
		Bitmap newBmp = Bitmap.createScaledBitmap(
				bmp, desiredWidth, desiredHeight, false);
		return newBmp;
	}

	public static Bitmap stickerBitmap(Bitmap src, Bitmap watermark) {
		// The Canvas writes into src, so src must be mutable, or the Canvas constructor throws.
		Canvas canvas = new Canvas(src);
		canvas.drawBitmap(src, 0f, 0f, null);
		// Centering example: on an 800×600 src, a 200×100 watermark is drawn at (300, 250).
		canvas.drawBitmap(watermark,
				(src.getWidth() - watermark.getWidth()) / 2,
				(src.getHeight() - watermark.getHeight()) / 2, null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();

		// The caller must not use watermark after this call.
		watermark.recycle();
		return src;
	}
	
	public static Bitmap stickerBitmap(Bitmap src, Bitmap watermark, Matrix matrix) {
		Canvas canvas = new Canvas(src);
		canvas.drawBitmap(src, 0f, 0f, null);
		// The matrix maps the watermark into src's pixel coordinates. As in the centered overload,
		// watermark is recycled afterward.
		canvas.drawBitmap(watermark, matrix, null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		watermark.recycle();
		return src;
	}
		
	public static Bitmap frameBitmap(Bitmap src, Bitmap frame) {
		Canvas canvas = new Canvas(src);
		canvas.drawBitmap(src, 0f, 0f, null);
		// The frame is drawn unscaled at the origin, so it should match src's size. Unlike the
		// sticker methods, this method does not recycle the frame.
		canvas.drawBitmap(frame, 0f, 0f, null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return src;
	}
	
	/**
	 * The sticker is drawn before the frame, so the frame covers it. Either may be null and is
	 * then skipped, and neither is recycled.
	 */
	public static Bitmap stickerAndFrameBitmap(Bitmap src, Bitmap watermark, Matrix matrix, Bitmap frame) {
		Canvas canvas = new Canvas(src);
		canvas.drawBitmap(src, 0f, 0f, null);
		if(watermark != null)
			canvas.drawBitmap(watermark, matrix, null);
		if(frame != null)
			canvas.drawBitmap(frame, 0f, 0f, null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return src;
	}
	
	public static void saveImage(Bitmap bmp, String filePath) {
		File f = new File(filePath);
		File parentDir = f.getParentFile();
		// mkdirs makes every missing level of the parent folder.
		if(parentDir != null && !parentDir.exists())
			parentDir.mkdirs();
		
		if (f.exists()) {
			f.delete();
		}
		// Errors are only printed, and the caller gets no sign that the write failed.
		try {
			FileOutputStream out = new FileOutputStream(f);
			// JPEG has no alpha channel, so transparent areas are not kept.
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Maps the EXIF orientation to 0, 90, 180 or 270 degrees. Mirrored orientations, a missing tag
	 * or an unreadable file all give 0.
	 */
	public static int getPictureDegree(String path) {
		int degree = 0;
		try {
			// 从指定路径下读取图片，并获取其EXIF信息
			ExifInterface exifInterface = new ExifInterface(path);
			// 获取图片的旋转信息
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}
	
	/**
	 * Builds parentDir plus the source base name cut after its last underscore (or with an
	 * underscore added), then the current milliseconds and ".jpg". Example: parentDir "/out" with
	 * "/a/photo_01.png" gives "/out/photo_T.jpg", and with "/a/img.png" gives "/out/img_T.jpg",
	 * where T is the millisecond count. The name keeps its leading slash, so parentDir should not
	 * end with one.
	 */
	public static String getSavePath(String parentDir, String filePath) {
		String path = parentDir;
		String fileName;
		// A non-empty filePath needs a "/" followed later by a ".", or substring throws
		// StringIndexOutOfBoundsException.
		if(filePath != null && filePath.length() > 0) {
			fileName = filePath.substring(filePath.lastIndexOf("/"), filePath.lastIndexOf("."));
			int index = fileName.lastIndexOf("_");
			if(index >= 0) {
				fileName = fileName.substring(0, index+1);
			} else {
				fileName = fileName + "_";
			}
			fileName = fileName + System.currentTimeMillis();
		} else {
    		// A null or empty filePath gives parentDir + "_T.jpg", with no slash in between.
    		fileName = "_"+System.currentTimeMillis();
		}
		path = path + fileName;
		path = path + ".jpg";
		return path;
	}
}
