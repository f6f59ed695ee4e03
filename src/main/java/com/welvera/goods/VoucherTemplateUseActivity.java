/*
 * Lets a merchant enter a voucher or discount value and a comment, then turns them into an image
 * and returns it to the caller. onCreate reads the type and shop bean from the intent, picks one
 * of two layouts by type, wires listeners, and fills in the shop name and logo on screen and on a
 * second view inflated off screen. Tapping next copies the typed text onto that off-screen view,
 * renders it with getViewBitmap and writes it as a PNG with saveBitmap. Once that file exists and
 * is non-empty, the type, value, comment and path go back as a RESULT_OK result. The view fields
 * assigned in initView must be set before initEvents and initData read them.
 */
package com.welvera.goods;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvera.store.MyShopBean;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.lib.assist.Toastor;
import com.evsarex.promo.R;
import com.evsarex.utils.EditTextUtils;
import com.evsarex.utils.TextUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class VoucherTemplateUseActivity extends MopalBaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener{
    private final static String TAG = "VoucherTemplateUseActivity";
    /**
     * Values for the voucherTemplateType extra; a missing extra means TYPEVOUCHER, and any value
     * other than TYPEVOUCHER gets the discount layout in onCreate.
     */
    public final static int TYPEVOUCHER = 100;
    public final static int TYPEDISCOUNT = 101;
    
    /**
     * Built once when the class loads, from the external storage root plus an evsarex folder;
     * saveBitmap writes every snapshot PNG here.
     */
    private static final String SDCARD_EVSAREX = Environment
            .getExternalStorageDirectory().toString()
            + File.separator
            + "evsarex"
            + File.separator;
    
    private int voucherTemplateType;
    private LinearLayout ll_vouchers;
    private TextView titleText;

    private ImageView mBack;
    private TextView next;

    private EditText et_voucher_number;
    private EditText et_voucher_comment;
    private ImageView img_voucher_shop_logo;
    private TextView tv_voucher_shop_name;

    private CouponPricePickerDialog mCouponPricePickerDialog;

    private int shopId;
    /**
     * Absolute path of the last saved snapshot; null until next first saves successfully, and set
     * back to null by a failed save.
     */
    private String paths;
    private MyShopBean mMyShopBean;
    private String merchantId;
    /**
     * Off-screen copy of the template that becomes the returned image; it has no parent, so
     * getViewBitmap measures and lays it out itself.
     */
    private View mSnapView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the layout chosen below depends on the
        // voucherTemplateType read from the intent.
        getIntentParams();

        switch (voucherTemplateType) {
        case TYPEVOUCHER:
            setContentView(R.layout.item_voucher_template);
            break;
        default:
            setContentView(R.layout.item_discount_template);
            break;
        }
        initEvents();
        initData();

    }

    private void getIntentParams() {
        Intent intent = getIntent();
        shopId = intent.getIntExtra("shopId", -1);
        voucherTemplateType = intent.getIntExtra("voucherTemplateType",
                TYPEVOUCHER);
        // Null when the caller sends no defaultBean; initData and initSnapViewData then leave the
        // shop name and logo as the layouts define them.
        mMyShopBean = (MyShopBean) intent.getSerializableExtra("defaultBean");
        Log.i(TAG, "mMyShopBean:" + mMyShopBean);
        Log.i(TAG, "paths:" + paths);
    }

    private void initData() {
        titleText.setText(getString(R.string.coupon_info));
        next.setText(getString(R.string.coupon_use));

        // Inflated with a null parent, so it is never shown and the layout params of its XML root
        // are not applied.
        mSnapView = LayoutInflater.from(this).inflate(
                R.layout.item_discount_template_snap, null);

        // 拿到当前用户当前店铺信息
        if (mMyShopBean != null) {
            tv_voucher_shop_name.setText(mMyShopBean.getShopName());
            BaseApplication.getInstance().sImageLoader.displayImage(
                    mMyShopBean.getAvatarUrl(), img_voucher_shop_logo);
        }

        initSnapViewData(mSnapView);
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
        case R.id.back:
            doBack();
            break;
        case R.id.voucher_number:
            showDiscountPickerDialog();
            break;
        case R.id.next:
            // A comment rejected by vilidate stops here with a toast; otherwise the snapshot gets
            // the current text before it is rendered, so the image matches what was typed.
            if (vilidate()) {
                upDateSnapView(mSnapView);
                Bitmap bmp = VoucherTemplateUseActivity.getViewBitmap(mSnapView);
                paths = saveBitmap(bmp);

            }
            // The result is sent only when paths names an existing, non-empty file; a failed save
            // leaves paths null and the screen stays open.
            if (paths != null && paths.length() > 0) {
                File file = new File(paths);
                if (file.exists() && file.length() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("voucherType", voucherTemplateType);
                    // Both extras are trimmed copies of the fields, the same text upDateSnapView
                    // wrote onto the snapshot.
                    intent.putExtra("voucherValue", et_voucher_number.getText()
                            .toString().trim());
                    intent.putExtra("voucherComment", et_voucher_comment
                            .getText().toString().trim());
                    intent.putExtra("voucherPicPaths", paths);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
            break;
        default:
            break;
        }

    }

    private void initSnapViewData(View view) {

        // Only the voucher type swaps the background and icons and hides the number symbol; the
        // discount type keeps what the snap layout defines.
        switch (voucherTemplateType) {
        case TYPEVOUCHER:
            view.setBackgroundResource(R.drawable.ic_vouchers_snap_coupon);
            view.findViewById(R.id.voucher_number_icon).setBackgroundResource(
                    R.drawable.voucher_number_icon_coupon_snap);
            view.findViewById(R.id.voucher_comment_icon).setBackgroundResource(
                    R.drawable.voucher_comment_icon_coupon_snap);
            
            view.findViewById(R.id.voucher_number_symol).setVisibility(View.GONE);
            break;
        default:

            break;
        }

        if (mMyShopBean != null) {

            ((TextView) view.findViewById(R.id.voucher_shop_name))
                    .setText(mMyShopBean.getShopName());

            ImageView voucher_shop_logo = (ImageView) view
                    .findViewById(R.id.voucher_shop_logo);

            BaseApplication
                    .getInstance()
                    .sImageLoader
                    .displayImage(mMyShopBean.getAvatarUrl(), voucher_shop_logo);
        }

    }

    private void upDateSnapView(View view) {
        ((TextView) view.findViewById(R.id.voucher_comment))
                .setText(et_voucher_comment.getText().toString().trim());
        ((TextView) view.findViewById(R.id.voucher_number))
                .setText(et_voucher_number.getText().toString().trim());
    }

    private void showDiscountPickerDialog() {

        // Stays -1 when nobody is logged in, which falls through to the two-digit branch below.
        int lang = -1;
        if (BaseApplication.getInstance().getmLoginBean() != null) {
            lang = BaseApplication.getInstance().getmLanguage();
        }
        final int language = lang;

        int leftNumber = 8;
        int rightNumber = 0;

        String descend = null;
        // languages 0 and 1 use the decimal discount format, e.g. "8.5"
        if (language == 0
                || language == 1) {
            if (!et_voucher_number.getText().toString().trim().equals("")) {
                descend = et_voucher_number.getText().toString().trim();
            } else {
                descend = "8.0";
            }
            // Splits on a literal dot: "8.5" gives leftNumber 8 and rightNumber 5, while "7" gives
            // 7 and leaves rightNumber at 0.
            String descends[] = descend.split("[.]");
            if (descends.length > 0) {
                leftNumber = Integer.valueOf(descends[0]);
            }

            if (descends.length == 2) {
                rightNumber = Integer.valueOf(descends[1]);
            }
        } else {
            if (!et_voucher_number.getText().toString().trim().equals("")) {
                descend = et_voucher_number.getText().toString().trim();
            } else {
                descend = "80";
            }
            // Reads the first two characters as digits: the default "80" gives 8 and 0, "75" gives
            // 7 and 5, and a single character like "9" leaves rightNumber at 0.
            if (descend.length() > 0) {
                leftNumber = Integer.valueOf(descend.substring(0, 1));
            }
            if (descend.length() == 2) {
                rightNumber = Integer.valueOf(descend.substring(1, 2));
            }
        }

        // The dialog is built once, from the first leftNumber and 0; later opens reuse it and only
        // replace the confirm listener below.
        if (mCouponPricePickerDialog == null) {
            mCouponPricePickerDialog = new CouponPricePickerDialog(this,
                    leftNumber, 0);
        }

        mCouponPricePickerDialog
                .setConfirmButtonListener(new CouponPricePickerDialog.OnConfirmButtonClickListener() {

                    @Override
                    public void onClick(int leftNumber, int rightNumber) {

                        StringBuffer strBuffer = new StringBuffer();

                        // Writes the picked digits back into the field: in languages 0 and 1, 8
                        // and 5 become "8.5" and 8 and 0 become "8"; in other languages they
                        // become "85" and "80".
                        if (language == 0
                                || language == 1) {
                            if (rightNumber != 0) {
                                strBuffer.append(leftNumber).append(".")
                                        .append(rightNumber);
                            } else {
                                strBuffer.append(leftNumber);
                            }
                        } else {
                            strBuffer.append(leftNumber).append(rightNumber);
                        }

                        et_voucher_number.setText(strBuffer);

                    }
                });

        mCouponPricePickerDialog.show();

    }

    /**
     * Returns false with a toast when TextUtils.matchNikeName rates the comment 2; otherwise it
     * sets input type 0 on both fields, which turns off keyboard entry, before the image is made.
     */
    private boolean vilidate() {
        String comment = et_voucher_comment.getText().toString().trim();
        if (TextUtils.matchNikeName(comment) == 2) {// 包含敏感字
            new Toastor(this).showToast(R.string.contain_sensitive_word);
            return false;
        }

        et_voucher_comment.setInputType(0);
        et_voucher_number.setInputType(0);
        
        return true;
    }

    private void doBack() {
        finish();
    }

    @Override
    protected void initView() {
        titleText = (TextView) findViewById(R.id.titleText);
        mBack = (ImageView) findViewById(R.id.back);
        next = (TextView) findViewById(R.id.next);
        
        ll_vouchers = (LinearLayout) findViewById(R.id.ll_vouchers);
        
        et_voucher_number = (EditText) findViewById(R.id.voucher_number);
        
        // Discount values come only from the picker, so keyboard input is turned off here and
        // initEvents opens the picker on click instead.
        if (voucherTemplateType == TYPEDISCOUNT) {
            //折扣
            et_voucher_number.setInputType(0);
        }
        img_voucher_shop_logo = (ImageView) findViewById(R.id.voucher_shop_logo);
        tv_voucher_shop_name = (TextView) findViewById(R.id.voucher_shop_name);

        et_voucher_comment = (EditText) findViewById(R.id.voucher_comment);

        next.setTextColor(getResources().getColor(R.color.text_color_title));
        EditTextUtils.setEditTextStyle2(this, et_voucher_number,
                et_voucher_comment, next);

    }

    @Override
    protected void initEvents() {
        mBack.setOnClickListener(this);
        next.setClickable(true);
        next.setOnClickListener(this);
        // Discount fields open the picker on click; voucher fields keep keyboard entry and are
        // checked by onFocusChange when they lose focus.
        if (voucherTemplateType == TYPEDISCOUNT) {
            //折扣
            et_voucher_number.setOnClickListener(this);
        } else {
            et_voucher_number.setOnFocusChangeListener(this);
        }

    }

    /**
     * 获取一个 View 的缓存视图
     */
    public static Bitmap getViewBitmap(View v) {
        // Clears focus and pressed state so the capture shows the view's plain state. It then
        // measures with unspecified specs so the view takes its content size, lays it out at the
        // origin, and reads its drawing cache into a new bitmap before caching is switched off.
        v.clearFocus();
        v.setPressed(false);

        v.setDrawingCacheEnabled(true);
        v.destroyDrawingCache();
        v.buildDrawingCache();
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        int height = v.getMeasuredHeight();
        int width = v.getMeasuredWidth();

        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        Bitmap cacheBitmap = Bitmap.createBitmap(v.getDrawingCache());

        // Restore the view
        v.setDrawingCacheEnabled(false);

        return cacheBitmap == null ? null : Bitmap.createBitmap(cacheBitmap);
    }

    public String saveBitmap(Bitmap mBitmap) {
        Log.e(TAG, "保存图片");
        // SystemClock.currentThreadTimeMillis counts how long the current thread has run, giving
        // names like vouchers1234.png; a file already at that name is deleted first.
        String fileName = "vouchers" + SystemClock.currentThreadTimeMillis() + ".png";
        File f = new File(SDCARD_EVSAREX, fileName);
        if (f.exists()) {
            f.delete();
        }
        try {
            // Creates the evsarex folder if needed; a FileNotFoundException or IOException is
            // printed and the method returns null instead of a path.
            f.getParentFile().mkdirs();
            f.createNewFile();
            String path = f.getAbsolutePath();
            FileOutputStream fOut = new FileOutputStream(f);
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            return path;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only voucher-type screens register this listener (see initEvents).
        switch (view.getId()) {
        case R.id.voucher_number:
            // When a voucher field loses focus, an empty value or one that parses to 0 is replaced
            // by "1". Text that is not a number is also replaced by "1".
            if (!hasFocus) {
                //优惠券
                if (et_voucher_number.getText().toString().length() > 0) {
                    try {
                        Double val = Double.valueOf(et_voucher_number.getText()
                                .toString());
                        // Compares numerically, so "0.0" and "00" are also replaced by "1".
                        if (val == 0) {
                            et_voucher_number.setText("1");
                        }
                    } catch (NumberFormatException e) {
                        et_voucher_number.setText("1");
                    }
                } else {
                    et_voucher_number.setText("1");
                }
            }

            break;

        default:
            break;
        }

    }

}
