/*
 * Feeds a looping goods image banner. getCount reports Integer.MAX_VALUE and getView maps each
 * position onto the picture list with a modulo, so the pictures repeat endlessly. A picture is
 * drawn from a local file when its URL names an existing file, and otherwise through the
 * application's thumbnail loader, sized to screen width by the stored height. When the context is
 * a GoodsDetailActivity, tapping an image opens ShowBigPhoto with every picture and the tapped
 * position. The adapter owns its MXImageLoader and releases it through clearMemory,
 * clearImageLoaderMemory or destroyImageLoader.
 */
package com.evsarex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welvera.goods.GoodsDetailActivity;
import com.welvera.goods.bean.GoodsInfoBean;
import com.welvera.public_activity.ShowBigPhoto;
import com.welvera.public_bean.BannerBean;
import com.welvera.public_bean.ImageItem;
import com.evsarex.base.BaseApplication;
import com.evsarex.common.ui.imageProcess.utils.MXImageLoader;
import com.evsarex.config.DisplayImageConfig;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.evsarex.utils.TextUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品无限轮播的图片适配器
 *
 */
public class GoodsInfoBannerAdapter extends BaseAdapter {
	private Context context;
	private MXImageLoader imageLoader;
	private LayoutInflater mInflater;
	private ArrayList<GoodsInfoBean.GoodsInfoData.GoodsPicture> goodsPictures = null;
	private String TAG = "GoodsInfoBannerAdapter";
	/**
	 * Applied to the ImageView on every getView call, so setmScaleType affects views bound after
	 * the call.
	 */
	private ImageView.ScaleType mScaleType = ImageView.ScaleType.CENTER_CROP;

	/**
	 * Target image height in pixels. The two shorter constructors set it to three quarters of
	 * screen width, so a screen 1080 wide gives 810.
	 */
	private int height = 300;

	public GoodsInfoBannerAdapter(Context context) {
		super();
		this.context = context;
		imageLoader = new MXImageLoader(context);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		height = (int) (ShowUtil.getScreenSize(context,
				ShowUtil.ScreenEnum.WIDTH) * 0.75);
	}

	public GoodsInfoBannerAdapter(Context context, ArrayList<GoodsInfoBean.GoodsInfoData.GoodsPicture> goodsPictures) {
		super();
		this.context = context;
		imageLoader = new MXImageLoader(context);
		this.goodsPictures = goodsPictures;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		height = (int) (ShowUtil.getScreenSize(context,
				ShowUtil.ScreenEnum.WIDTH) * 0.75);
	}

	/**
	 * Takes the height as given instead of deriving it from screen width.
	 */
	public GoodsInfoBannerAdapter(Context context,
			ArrayList<GoodsInfoBean.GoodsInfoData.GoodsPicture> goodsPictures, int height) {
		super();
		this.context = context;
		imageLoader = new MXImageLoader(context);
		this.goodsPictures = goodsPictures;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.height = height;
	}

	/**
	 * Frees the loader's memory but keeps the loader, so the adapter can still bind views
	 * afterwards.
	 */
	public void clearMemory() {
		if (imageLoader != null) {
			imageLoader.clearMemory();
		}
	}

	public void setList(ArrayList<GoodsInfoBean.GoodsInfoData.GoodsPicture> goodsPictures) {
		this.goodsPictures = goodsPictures;
	}

	@Override
	public int getCount() {
		// Reports an effectively endless count so the banner can keep scrolling. getView turns
		// each position into a real index with a modulo on the list size.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Returns an empty string when no list is set, and otherwise the picture at the raw
		// position.
		return goodsPictures == null ? "" : (Serializable) goodsPictures
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.image_item_goods_info_banner, null);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.imgView);
		imageView.setScaleType(mScaleType);

		// Maps the virtual position onto the list: position 7 with 3 pictures gives index 1. The
		// list must be set and non-empty here, because the modulo divides by its size.
		GoodsInfoBean.GoodsInfoData.GoodsPicture pic = goodsPictures.get(
				position%goodsPictures.size());
		final String url = TextUtils.getString(pic.getUrl());
		// A URL that names an existing file on the device is treated as a local picture, and
		// anything else goes to the network loader.
		File picFile = new File(url);
		boolean isExist = picFile.exists();
		if (isExist) {
			// The decoded bitmap is set at once, and then dispalyFileImage is given the same file
			// at screen width by the adapter height.
			imageView.setImageBitmap(imageLoader.decodeFile(pic.getUrl()));
			imageLoader.dispalyFileImage(imageView, pic.getUrl(),
					ShowUtil.getScreenSize(context, ShowUtil.ScreenEnum.WIDTH),
					height);
			imageView.setContentDescription("Goods Detail Banner the "
									+ position + " pictrue with address:"
									+ pic.getUrl() + ";convertObject:"
									+ convertView + ";goodsName:"
									+ pic.getGoodsName());
		} else {
			// Remote pictures use the goods detail display options and are requested at screen
			// width by the adapter height.
			BaseApplication.sImageLoader.displayThumbnailImage(
							url,
							imageView,
							DisplayImageConfig.getGoodsDetialImageOptions(),
							ShowUtil.getScreenSize(context,
									ShowUtil.ScreenEnum.WIDTH), height);
			imageView.setContentDescription("Goods Detail Banner the "
									+ position + " pictrue with address:"
									+ url + ";convertObject:"
									+ convertView + ";goodsName:"
									+ pic.getGoodsName());
		}
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// The viewer opens only when the host is a GoodsDetailActivity, and a tap in any
				// other context does nothing.
				if (context instanceof GoodsDetailActivity) {
					GoodsDetailActivity actionBarActivity = (GoodsDetailActivity) context;
					int size = goodsPictures.size();
					List<ImageItem> imageItems = new ArrayList<ImageItem>();
					// Builds one ImageItem per picture in list order, each with an empty name and
					// the picture URL as its path, so the viewer's indices match the list.
					for (int i = 0; i < size; i++) {
						ImageItem item = new ImageItem();
						item.name = System.currentTimeMillis() + "";
						item.name = "";
						item.imagePath = goodsPictures.get(i).getUrl();
						imageItems.add(item);
					}
					BannerBean bannerBean = new BannerBean();
					bannerBean.setImageItems(imageItems);
					// The viewer is started for a result on the host activity with request code
					// 20.
					Intent intent = new Intent(context, ShowBigPhoto.class);
					intent.putExtra("shop_banner", bannerBean);
					// The raw virtual position is passed here, not the position reduced by the
					// modulo.
					intent.putExtra("shop_banner_position", position);
					intent.putExtra("imagetype", 0);
					((GoodsDetailActivity) context).startActivityForResult(intent,
							20);
				}
			}
		});

		return convertView;
	}

	public void setmScaleType(ImageView.ScaleType mScaleType) {
		this.mScaleType = mScaleType;
	}

	/**
	 * 调用该方法后destroyImageLoader不可再次改变view的内容，必须完全释放资源
	 */
	public void destroyImageLoader() {
		if (imageLoader != null) {
			imageLoader.clearMemory();
			// Once the field is null, clearMemory and clearImageLoaderMemory do nothing because of
			// their null checks.
			imageLoader = null;
		}
	}

	/**
	 * Same effect as clearMemory, and the loader stays usable afterwards.
	 */
	public void clearImageLoaderMemory() {
		if (imageLoader != null) {
			imageLoader.clearMemory();
		}
	}

	/**
	 * Only views bound after this call use the new height.
	 */
	public void setHeight(int height) {
		this.height = height;
	}
}
