/*
 * Stand-in for ShareSDK's one-key share panel: plain; no platform is really reached. show() opens a plain
 * dialog with one button per custom logo (which calls the app's own listener) and one per platform that
 * is not hidden. A picked platform goes to the share-button listener when one is set; otherwise the
 * panel only says that the platform cannot be reached. The share fields are kept and never sent.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Collects share fields, hidden platform names, custom logos and a share-button listener, then
 * show() builds a plain dialog with one button per custom logo and per shown platform; the share
 * fields, silent flag, theme and SSO setting are stored but never read, so nothing is posted
 * anywhere, unlike ShareSDK's panel, which shares the content to the picked platform.
 */
public class OnekeyShare {

    private static final class CustomerLogo {
        final Bitmap logo;
        final String label;
        final View.OnClickListener listener;

        CustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
            this.logo = logo;
            this.label = label;
            this.listener = listener;
        }
    }

    private final HashMap<String, Object> params = new HashMap<String, Object>();
    private final List<String> hiddenPlatforms = new ArrayList<String>();
    private final List<CustomerLogo> customerLogos = new ArrayList<CustomerLogo>();
    private PlatformListFakeActivity.OnShareButtonClickListener shareButtonListener;
    private OnekeyShareTheme theme = OnekeyShareTheme.CLASSIC;
    private boolean silent;
    private boolean ssoDisabled;

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImagePath(String imagePath) {
        params.put("imagePath", imagePath);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setComment(String comment) {
        params.put("comment", comment);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    public void setLatitude(float latitude) {
        params.put("latitude", latitude);
    }

    public void setLongitude(float longitude) {
        params.put("longitude", longitude);
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setTheme(OnekeyShareTheme theme) {
        this.theme = theme;
    }

    public void addHiddenPlatform(String platform) {
        hiddenPlatforms.add(platform);
    }

    /**
     * The disabled logo is ignored in this stub; only the enabled one appears on the button.
     */
    public void setCustomerLogo(Bitmap enableLogo, Bitmap disableLogo, String label,
            View.OnClickListener listener) {
        customerLogos.add(new CustomerLogo(enableLogo, label, listener));
    }

    public void setOnShareButtonClickListener(PlatformListFakeActivity.OnShareButtonClickListener listener) {
        shareButtonListener = listener;
    }

    public void show(final Context context) {
        ShareSDK.initSDK(context);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(panel)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        for (final CustomerLogo item : customerLogos) {
            Button button = new Button(context);
            button.setText(item.label);
            if (item.logo != null) {
                button.setCompoundDrawablesWithIntrinsicBounds(
                        new BitmapDrawable(context.getResources(), item.logo), null, null, null);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (item.listener != null) {
                        item.listener.onClick(v);
                    }
                }
            });
            panel.addView(button);
        }
        for (final Platform platform : ShareSDK.getPlatformList()) {
            if (hiddenPlatforms.contains(platform.getName())) {
                continue;
            }
            Button button = new Button(context);
            button.setText(platform.getName());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (shareButtonListener != null) {
                        List<Object> checked = new ArrayList<Object>();
                        checked.add(platform);
                        shareButtonListener.onClick(v, checked);
                    } else {
                        // Without a share-button listener this stub only shows a toast and shares
                        // nothing.
                        Toast.makeText(context, platform.getName() + " cannot be reached", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            });
            panel.addView(button);
        }
        dialog.show();
    }
}
