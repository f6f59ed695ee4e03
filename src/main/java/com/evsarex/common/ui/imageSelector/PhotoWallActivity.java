package com.evsarex.common.ui.imageSelector;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evsarex.adapter.CommonAdapter;
import com.evsarex.adapter.ViewHolder;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.common.ui.imageSelector.model.PhotoSelectedItem;
import com.evsarex.common.ui.imageSelector.model.PhotoWallItem;
import com.evsarex.common.ui.imageSelector.observer.MImageSelectorObserver;
import com.evsarex.config.Constant;
import com.evsarex.config.DisplayImageConfig;
import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 本地图片选择界面
 * <p>
 * Picks pictures from the device's images (MediaStore). The wall shows one album at a time, headed by
 * a camera cell: the latest images ("isShowRecently", at most "maxRecentlyShowNum" of them) or all
 * images, or one folder chosen from the album list. At most "maxSelectedNum" pictures can be chosen.
 * The done button returns RESULT_OK with the chosen file paths, in the order chosen, in the
 * "photoPaths" string list; a photo taken with the camera is added to them and returned at once.
 */
public class PhotoWallActivity extends MopalBaseActivity implements MImageSelectorObserver {
	/** actionType of the camera cell; picture cells keep the default 0 */
	private static final int ACTION_CAMERA = 1;
	private static final int REQUEST_CAMERA = 1;
	/** Decoded size of a grid thumbnail, in pixels */
	private static final int THUMBNAIL_SIZE = 200;

	private Button topbar_left_btn;
	private Button topbar_right_btn;
	private TextView topbar_title_tv;
	private TextView photo_album_btn;
	private GridView photo_wall_grid;
	private ListView photo_album_lv;

	/** 是否先显示最近的图片 */
	private boolean isShowRecently;
	/** 最近图片最多显示张数 */
	private int maxRecentlyShowNum;
	/** 最多可选张数 */
	private int maxSelectedNum;

	/** The first album is the latest (or all) images, the others are the folders holding images */
	private ArrayList<Album> albums = new ArrayList<Album>();
	private ArrayList<PhotoWallItem> wallItems = new ArrayList<PhotoWallItem>();
	/** 已选图片 */
	private ArrayList<PhotoSelectedItem> selectedItems = new ArrayList<PhotoSelectedItem>();
	private CommonAdapter<PhotoWallItem> wallAdapter;
	private CommonAdapter<Album> albumAdapter;
	/** File the camera writes to, set when the camera is started */
	private String cameraPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntentParams();
		setContentView(R.layout.selector_photo_wall);
		initData();
		initEvents();
		loadAlbums();
		// Without any image the wall still offers its camera cell.
		showAlbum(albums.size() > 0 ? albums.get(0) : new Album());
		refreshSelectedNum();
	}

	private void getIntentParams() {
		isShowRecently = getIntent().getBooleanExtra("isShowRecently", false);
		maxRecentlyShowNum = getIntent().getIntExtra("maxRecentlyShowNum", 100);
		maxSelectedNum = getIntent().getIntExtra("maxSelectedNum", 9);
	}

	@Override
	protected void initView() {
		topbar_left_btn = (Button) findViewById(R.id.topbar_left_btn);
		topbar_right_btn = (Button) findViewById(R.id.topbar_right_btn);
		topbar_title_tv = (TextView) findViewById(R.id.topbar_title_tv);
		photo_album_btn = (TextView) findViewById(R.id.photo_album_btn);
		photo_wall_grid = (GridView) findViewById(R.id.photo_wall_grid);
		photo_album_lv = (ListView) findViewById(R.id.photo_album_lv);
	}

	private void initData() {
		wallAdapter = new CommonAdapter<PhotoWallItem>(this, wallItems, R.layout.selector_photo_wall_item) {

			@Override
			public void convert(ViewHolder helper, PhotoWallItem item) {
				ImageView photo = helper.getView(R.id.photo_wall_item_photo);
				ImageView checkBox = helper.getView(R.id.photo_wall_item_cb);
				if (item.actionType == ACTION_CAMERA) {
					BaseApplication.sImageLoader.cancelDisplayTask(photo);
					photo.setScaleType(ImageView.ScaleType.CENTER);
					photo.setImageResource(android.R.drawable.ic_menu_camera);
					checkBox.setVisibility(View.GONE);
				} else {
					photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
					BaseApplication.sImageLoader.displayThumbnailImage(Scheme.FILE.wrap(item.photoFilePath),
							photo, DisplayImageConfig.getGoodsListImageOptions(), THUMBNAIL_SIZE, THUMBNAIL_SIZE);
					checkBox.setVisibility(View.VISIBLE);
					checkBox.setImageResource(item.isSelected ? R.drawable.ic_checkbox_sel : R.drawable.ic_checkbox_nor);
				}
			}
		};
		photo_wall_grid.setAdapter(wallAdapter);

		albumAdapter = new CommonAdapter<Album>(this, albums, R.layout.selector_photo_album_lv_item) {

			@Override
			public void convert(ViewHolder helper, Album item) {
				ImageView cover = helper.getView(R.id.photo_album_lv_item_img);
				BaseApplication.sImageLoader.displayThumbnailImage(Scheme.FILE.wrap(item.paths.get(0)),
						cover, DisplayImageConfig.getGoodsListImageOptions(), THUMBNAIL_SIZE, THUMBNAIL_SIZE);
				helper.setText(R.id.photo_album_lv_item_name, item.name);
				helper.setText(R.id.photo_album_lv_item_count, String.valueOf(item.paths.size()));
			}
		};
		photo_album_lv.setAdapter(albumAdapter);
	}

	@Override
	protected void initEvents() {
		topbar_left_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		topbar_right_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				returnSelected();
			}
		});
		photo_album_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				photo_album_lv.setVisibility(photo_album_lv.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
		photo_wall_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PhotoWallItem item = wallItems.get(position);
				if (item.actionType == ACTION_CAMERA) {
					onStartCamera();
					return;
				}
				// 已达到最多可选数量时不再添加
				if (!item.isSelected && getSelectNum() >= maxSelectedNum) {
					showMaxTip();
					return;
				}
				item.isSelected = !item.isSelected;
				onSelectImage(item.isSelected, new File(item.photoFilePath).getParent(), item.photoFilePath);
				wallAdapter.notifyDataSetChanged();
			}
		});
		photo_album_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				photo_album_lv.setVisibility(View.GONE);
				showAlbum(albums.get(position));
			}
		});
	}

	/**
	 * Reads every image path from MediaStore, newest first, and builds the album list: first the
	 * latest maxRecentlyShowNum images (or all images when isShowRecently is false), then one album per
	 * folder, in the order of each folder's newest image. No album is built when there is no image.
	 */
	private void loadAlbums() {
		ArrayList<String> allPaths = new ArrayList<String>();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				if (path != null) {
					allPaths.add(path);
				}
			}
			cursor.close();
		}
		albums.clear();
		if (allPaths.isEmpty()) {
			return;
		}

		Album first = new Album();
		if (isShowRecently) {
			first.name = getString(R.string.mx_selector_latest_image);
			first.paths.addAll(allPaths.subList(0, Math.min(maxRecentlyShowNum, allPaths.size())));
		} else {
			first.name = getString(R.string.mx_selector_all_image);
			first.paths.addAll(allPaths);
		}
		albums.add(first);

		LinkedHashMap<String, Album> folders = new LinkedHashMap<String, Album>();
		for (String path : allPaths) {
			File file = new File(path);
			String dir = file.getParent();
			Album album = folders.get(dir);
			if (album == null) {
				album = new Album();
				album.name = new File(dir).getName();
				folders.put(dir, album);
			}
			album.paths.add(path);
		}
		albums.addAll(folders.values());
		albumAdapter.notifyDataSetChanged();
	}

	/** Fills the wall with the camera cell and the album's pictures, keeping the current choices. */
	private void showAlbum(Album album) {
		wallItems.clear();
		PhotoWallItem camera = new PhotoWallItem();
		camera.actionType = ACTION_CAMERA;
		wallItems.add(camera);
		for (String path : album.paths) {
			PhotoWallItem item = new PhotoWallItem();
			item.photoFilePath = path;
			item.isSelected = indexOfSelected(path) >= 0;
			wallItems.add(item);
		}
		topbar_title_tv.setText(album.name);
		wallAdapter.notifyDataSetChanged();
		photo_wall_grid.setSelection(0);
	}

	private int indexOfSelected(String filePath) {
		for (int i = 0; i < selectedItems.size(); i++) {
			if (selectedItems.get(i).filePath.equals(filePath)) {
				return i;
			}
		}
		return -1;
	}

	/** The done button shows the count, e.g. "Done(2/9)", and is enabled once a picture is chosen. */
	private void refreshSelectedNum() {
		topbar_right_btn.setText(getString(R.string.mx_selector_main_next) + "(" + selectedItems.size() + "/"
				+ maxSelectedNum + ")");
		topbar_right_btn.setEnabled(selectedItems.size() > 0);
	}

	private void showMaxTip() {
		mToastor.showToast(getString(R.string.mx_selector_max_tip, maxSelectedNum));
	}

	private void returnSelected() {
		ArrayList<String> photoPaths = new ArrayList<String>();
		for (PhotoSelectedItem item : selectedItems) {
			photoPaths.add(item.filePath);
		}
		Intent data = new Intent();
		data.putStringArrayListExtra("photoPaths", photoPaths);
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * 拍照: the photo is written to a new file under Constant.CAMERA_PATH. Nothing starts when the
	 * selection is already full.
	 */
	@Override
	public void onStartCamera() {
		if (getSelectNum() >= maxSelectedNum) {
			showMaxTip();
			return;
		}
		File dir = new File(Constant.CAMERA_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, System.currentTimeMillis() + Constant.JPG_NAME_STRING);
		cameraPath = file.getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	/**
	 * @param dir the folder holding the picture
	 * @param fileName the picture's full path
	 */
	@Override
	public void onSelectImage(boolean isSelected, String dir, String fileName) {
		if (isSelected) {
			PhotoSelectedItem item = new PhotoSelectedItem();
			item.dir = dir;
			item.filePath = fileName;
			selectedItems.add(item);
		} else {
			int index = indexOfSelected(fileName);
			if (index >= 0) {
				selectedItems.remove(index);
			}
		}
		refreshSelectedNum();
	}

	@Override
	public int getSelectNum() {
		return selectedItems.size();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraPath != null) {
			onSelectImage(true, new File(cameraPath).getParent(), cameraPath);
			returnSelected();
		}
	}

	@Override
	public void onBackPressed() {
		// An open album list closes first; the next back leaves without a result.
		if (photo_album_lv.getVisibility() == View.VISIBLE) {
			photo_album_lv.setVisibility(View.GONE);
			return;
		}
		super.onBackPressed();
	}

	/** 相册: a name shown in the list and the title, and its picture paths, newest first */
	private static class Album {
		String name;
		List<String> paths = new ArrayList<String>();
	}
}
