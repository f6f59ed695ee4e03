/*
 * Mutable per-image record pairing a filtered photo view with frame and sticker views, their
 * bitmaps, source size, selection flag, scale and rotation. It holds no logic.
 */
package com.evsarex.common.ui.imageProcess;

import android.graphics.Bitmap;
import android.widget.ImageView;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class MXImageProcessItem {

	public GPUImageView photo;
	public ImageView photoFrame;
	public MDragImageView photoSticker;
	public int srcWidth;
	public int srcHeight;
	public Bitmap sticker;
	public Bitmap frame;
	public boolean selected = true;
	public float scale = 1;
	public int rotationAngle = 0;
}
