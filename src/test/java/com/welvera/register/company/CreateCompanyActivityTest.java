/*
 * Follows a new owner from login through company creation, the first shop and photo
 * authentication, then checks the store's records. Login sends an account without a company to
 * company creation, and the created company record carries through the shop form and the
 * authentication screen. The licence picture chosen from the gallery is uploaded; its stored name
 * is read from a view tag and compared byte for byte with the file. Confirming the authentication
 * gives the company a qualification with that name and licence code, and a check status of 2.
 */
package com.welvera.register.company;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.evsarex.backend.Store;
import com.evsarex.promo.R;
import com.evsarex.testing.AppTest;
import com.evsarex.testing.Gallery;
import com.evsarex.testing.Pickers;
import com.welvera.login.LoginActivity;
import com.welvera.photoauth.PhotoAuthActivity;
import com.welvera.selectpic.ShowImgsActivity;
import com.welvera.shop.EditShopActivity;
import com.welvera.store.ManageMyStoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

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
		// The company record is read once here; the later assertions check fields on this same
		// object after the remaining screens have run.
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
		File licence = Gallery.picture("licence.png", 80, 60);
		tap(auth, R.id.loy_upload3);
		Gallery.pick(auth);
		ImageView photo = (ImageView) auth.findViewById(R.id.imv_photo3);
		// The upload's stored file name is placed on the image view as a tag under
		// R.id.selected_view, so a null tag means the upload has not finished.
		waitUntil(() -> photo.getTag(R.id.selected_view) != null);
		String name = (String) photo.getTag(R.id.selected_view);
		assertArrayEquals(Files.readAllBytes(licence.toPath()), store.fileAt(name).data);

		tap(auth, R.id.imv_photo3);
		ShowImgsActivity shown = next(auth, ShowImgsActivity.class);
		// The preview must show the picture at its original 80-pixel width; width gives 0 until a
		// bitmap is set, so the wait keeps polling until then.
		waitUntil(() -> width(((ImageView) shown.findViewById(R.id.avatar)).getDrawable()) == 80);

		tap(auth, R.id.btn_ok);
		// Confirms the submission by answering the dialog with its second button, then waits for
		// the qualification to appear on the company.
		tapDialog(R.id.dialog_button2);
		waitUntil(() -> company.qualification != null);
		next(auth, ManageMyStoreActivity.class);

		assertEquals("Harbour Foods", company.companyName);
		assertEquals("lin@harbour.example", company.contactEmail);
		Store.Shop created = shopOf(store, company);
		assertEquals("Harbour Foods Dongcheng", created.shopName);
		// The city and the category are the ones the shop form helper filled in.
		assertEquals(110101, created.cityId);
		assertEquals("category_restaurant", store.category(created.categoryId).name);
		assertEquals("91110101MA01000001", company.qualification.licenseCode);
		assertEquals(name, company.qualification.licensePicUrl);
		assertEquals(2, company.checkStatus);
	}

	/**
	 * Gives 0 for a null drawable, for one that is not a BitmapDrawable, and for a BitmapDrawable
	 * with no bitmap.
	 */
	private static int width(Drawable drawable) {
		Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
		return bitmap == null ? 0 : bitmap.getWidth();
	}

	/**
	 * Scans every shop in the store and returns the first one whose companyId matches, or null
	 * when none does.
	 */
	private static Store.Shop shopOf(Store store, Store.Company company) {
		for (Store.Shop shop : store.shops.values()) {
			if (shop.companyId == company.companyId) {
				return shop;
			}
		}
		return null;
	}
}
