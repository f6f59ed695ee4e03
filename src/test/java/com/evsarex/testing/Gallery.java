package com.evsarex.testing;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.AdapterView;

import com.evsarex.common.ui.imageSelector.PhotoWallActivity;
import com.evsarex.promo.R;

import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** The device's gallery (MediaStore's images) holding one picture, and picking it on the photo wall. */
public class Gallery extends ContentProvider {

	/**
	 * Path of the one picture, set by picture(); every query answers with it.
	 */
	String path;

	/** A picture in the device's gallery, which then holds only that one. */
	public static File picture(String fileName, int width, int height) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + fileName);
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
		// Registering under MediaStore's authority makes this provider answer the app's image
		// queries. Each call sets up a new provider, so the gallery holds only the latest picture.
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY).path = file.getPath();
		return file;
	}

	/** Picks the gallery's picture on the photo wall that the screen opens, and hands it back. */
	public static void pick(Activity caller) {
		PhotoWallActivity wall = AppTest.next(caller, PhotoWallActivity.class);
		// The wall's first cell is the camera; the picture follows.
		AdapterView<?> grid = (AdapterView<?>) wall.findViewById(R.id.photo_wall_grid);
		grid.performItemClick(null, 1, 1);
		AppTest.tap(wall, R.id.topbar_right_btn);
		Pickers.returnResult(caller, wall);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// Whatever the query asks, it gets one row with just the file path, so the wall lists
		// exactly this picture.
		MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
		cursor.addRow(new Object[] {path});
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return "image/png";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
