/*
 * Builds Universal Image Loader display options: each static method builds and returns a new
 * DisplayImageOptions, while the two static fields are built once when the class loads and shared
 * by every reader. Within one options object the same drawable serves as the loading, empty-URI
 * and failure placeholder. Variants differ in placeholder, caching, bitmap config (ARGB_8888 keeps
 * alpha at 4 bytes per pixel, RGB_565 drops it at 2), RoundedBitmapDisplayer corner radius in
 * pixels, and scale type: EXACTLY scales to the target size, IN_SAMPLE_INT only subsamples by a
 * whole number while decoding.
 */
package com.evsarex.config;

import android.graphics.Bitmap;

import com.evsarex.promo.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class DisplayImageConfig {

    /**
     * Radius is fixed at 20 px with an ARGB_8888 bitmap, so this differs from calling the int
     * overload with 20, which uses RGB_565.
     */
    static public DisplayImageOptions getUserLoginItemImageOptions() {
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_default)
                .showImageForEmptyUri(R.drawable.ic_default).showImageOnFail(R.drawable.ic_default).cacheInMemory()
                .cacheOnDisc().bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new RoundedBitmapDisplayer(20))
                .imageScaleType(ImageScaleType.EXACTLY).build();
        return displayImageOptions;

    }

    /**
     * The caller's angle becomes the corner radius in pixels;
     * getListOfUserPupupWindowDisplayImageOptions is identical except that it uses IN_SAMPLE_INT
     * instead of EXACTLY.
     */
    static public DisplayImageOptions getUserLoginItemImageOptions(int angle) {
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_default)
                .showImageForEmptyUri(R.drawable.ic_default).showImageOnFail(R.drawable.ic_default).cacheInMemory()
                .cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(angle))
                .imageScaleType(ImageScaleType.EXACTLY).build();

        return displayImageOptions;

    }

    /**
     * Radius 96 turns a 192 px square bitmap into a full circle; bigger bitmaps keep straight
     * sides between the rounded corners.
     */
    static public DisplayImageOptions getRoundUserImageOptions() {
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_icon)
                .showImageForEmptyUri(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon).cacheInMemory()
                .cacheOnDisc().bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new RoundedBitmapDisplayer(96))
                .imageScaleType(ImageScaleType.EXACTLY).build();
        return displayImageOptions;
    }

    /**
     * Corners are still rounded, by 5 px; getShopLogoDisplayImageOptions matches this except for
     * its 20 px radius.
     */
    static public DisplayImageOptions getRightAngleDisplayImageOptions() {
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_default)
                .showImageForEmptyUri(R.drawable.ic_default).showImageOnFail(R.drawable.ic_default).cacheInMemory()
                .cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(5))
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
        return displayImageOptions;
    }

    static public DisplayImageOptions getShopLogoDisplayImageOptions() {
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_default)
                .showImageForEmptyUri(R.drawable.ic_default).showImageOnFail(R.drawable.ic_default).cacheInMemory()
                .cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(20))
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
        return displayImageOptions;
    }

    /**
     * Repeated cache calls set the same two flags, so the result caches in memory and on disk;
     * with no displayer set, corners stay square.
     */
    static public DisplayImageOptions getGoodsListImageOptions() {
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_default_evsarex_normal)
                .showImageForEmptyUri(R.drawable.ic_default_evsarex_normal)
                .showImageOnFail(R.drawable.ic_default_evsarex_normal).cacheInMemory().cacheInMemory(true).cacheOnDisk(true).cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
        return displayImageOptions;
    }

    /**
     * Only the disk cache flag is set, so decoded bitmaps are not kept in the memory cache between
     * displays.
     */
    static public DisplayImageOptions getGoodsDetialImageOptions() {
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_default_evsarex_banner)
                .showImageForEmptyUri(R.drawable.ic_default_evsarex_banner)
                .showImageOnFail(R.drawable.ic_default_evsarex_banner)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
        return displayImageOptions;
    }

    /**
     * Uses home_top_bg as its placeholder, with the same 5 px radius and other settings as
     * getRightAngleDisplayImageOptions.
     */
    static public DisplayImageOptions getShopBackgroundDisplayImageOptions() {
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.home_top_bg)
                .showImageForEmptyUri(R.drawable.home_top_bg).showImageOnFail(R.drawable.home_top_bg).cacheInMemory()
                .cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(5))
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
        return displayImageOptions;
    }

    /**
     * A cornerRadiusPixels of 0 leaves corners square.
     */
    static public DisplayImageOptions getListOfUserPupupWindowDisplayImageOptions(int cornerRadiusPixels) {
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_default)
                .showImageForEmptyUri(R.drawable.ic_default).showImageOnFail(R.drawable.ic_default).cacheInMemory()
                .cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(cornerRadiusPixels))
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
        return displayImageOptions;
    }

    /**
     * No memory caching, bitmap config or displayer is set, so those fall back to library defaults
     * and only disk caching is on.
     */
    static public DisplayImageOptions mBannerOptionsoptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.bannu_null)
            .showImageForEmptyUri(R.drawable.bannu_null).showImageOnFail(R.drawable.bannu_null).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .cacheOnDisc().build();
    /**
     * One shared instance with radius 120, RGB_565 and EXACTLY, unlike
     * getUserLoginItemImageOptions(), which uses 20 and ARGB_8888.
     */
    static public DisplayImageOptions userLoginItemImageOptions = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.ic_default).showImageForEmptyUri(R.drawable.ic_default)
            .showImageOnFail(R.drawable.ic_default).cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new RoundedBitmapDisplayer(120)).imageScaleType(ImageScaleType.EXACTLY).build();
}
