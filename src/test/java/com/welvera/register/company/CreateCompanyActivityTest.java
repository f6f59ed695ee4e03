package com.welvera.register.company;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.evsarex.backend.Store;
import com.evsarex.common.ui.imageSelector.PhotoWallActivity;
import com.evsarex.promo.R;
import com.evsarex.testing.AppTest;
import com.evsarex.testing.Pickers;
import com.welvera.login.LoginActivity;
import com.welvera.photoauth.PhotoAuthActivity;
import com.welvera.selectpic.ShowImgsActivity;
import com.welvera.shop.EditShopActivity;
import com.welvera.store.ManageMyStoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class CreateCompanyActivityTest extends AppTest {

	@Test
	public void newAccountCreatesItsCompanyThenItsFirstShopThenPhotoAuthentication() throws Exception {
		Store store = backend.store;
		Store.Account owner = store.addAccount("8613800000021", "harbour8");

		// Login sends an account without a company to create one, as registration does.
		LoginActivity login = openLogin();
		logIn(login, owner.account, "harbour8");
		CreateCompanyActivity create = next(login, CreateCompanyActivity.class);
		type(create, R.id.create_company_et, "Harbour Foods");
		tap(create, R.id.create_company_one);
		type(create, R.id.create_company_contact_et, "Lin Hai");
		type(create, R.id.create_company_phone_et, "13800000021");
		type(create, R.id.create_company_email_et, "lin@harbour.example");
		tap(create, R.id.next);
		waitUntil(() -> store.companyOf(owner) != null);
		Store.Company company = store.companyOf(owner);

		EditShopActivity shop = next(create, EditShopActivity.class);
		Pickers.fillNewShop(shop, "Harbour Foods Dongcheng");
		tap(shop, R.id.next);
		waitUntil(shop::isFinishing);

		PhotoAuthActivity auth = next(shop, PhotoAuthActivity.class);
		type(auth, R.id.etv_name, "Lin Hai");
		type(auth, R.id.etv_phone, "13800000021");
		type(auth, R.id.etv_ICNum, "91110101MA01000001");
		File licence = picture("licence.png", 80, 60);
		tap(auth, R.id.loy_upload3);
		PhotoWallActivity wall = next(auth, PhotoWallActivity.class);
		// The wall's first cell is the camera; the picture follows.
		AdapterView<?> grid = (AdapterView<?>) wall.findViewById(R.id.photo_wall_grid);
		grid.performItemClick(null, 1, 1);
		tap(wall, R.id.topbar_right_btn);
		Pickers.returnResult(auth, wall);
		ImageView photo = (ImageView) auth.findViewById(R.id.imv_photo3);
		waitUntil(() -> photo.getTag(R.id.selected_view) != null);
		String name = (String) photo.getTag(R.id.selected_view);
		assertArrayEquals(Files.readAllBytes(licence.toPath()), store.files.get(name).data);

		tap(auth, R.id.imv_photo3);
		ShowImgsActivity shown = next(auth, ShowImgsActivity.class);
		waitUntil(() -> width(((ImageView) shown.findViewById(R.id.avatar)).getDrawable()) == 80);

		tap(auth, R.id.btn_ok);
		tapDialog(R.id.dialog_button2);
		waitUntil(() -> company.qualification != null);
		next(auth, ManageMyStoreActivity.class);

		assertEquals("Harbour Foods", company.companyName);
		assertEquals("lin@harbour.example", company.contactEmail);
		Store.Shop created = shopOf(store, company);
		assertEquals("Harbour Foods Dongcheng", created.shopName);
		assertEquals(110101, created.cityId);
		assertEquals("Restaurant", category(store, created.categoryId).name);
		assertEquals("91110101MA01000001", company.qualification.licenseCode);
		assertEquals(name, company.qualification.licensePicUrl);
		assertEquals(2, company.checkStatus);
	}

	/** A picture in the device's gallery (MediaStore's images), which then holds only that one. */
	private static File picture(String fileName, int width, int height) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + fileName);
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY).path = file.getPath();
		return file;
	}

	/** MediaStore's images: the one picture. */
	public static class Gallery extends ContentProvider {
		String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
				String sortOrder) {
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

	private static int width(Drawable drawable) {
		Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
		return bitmap == null ? 0 : bitmap.getWidth();
	}

	private static Store.Shop shopOf(Store store, Store.Company company) {
		for (Store.Shop shop : store.shops.values()) {
			if (shop.companyId == company.companyId) {
				return shop;
			}
		}
		return null;
	}

	private static Store.Category category(Store store, long id) {
		for (Store.Category c : store.categories) {
			if (c.id == id) {
				return c;
			}
		}
		return null;
	}
}
