/*
 * Stand-in for ShareSDK's one-key share platform list: only its button listener, which gets the
 * platforms the user picked in the share panel.
 */
package cn.sharesdk.onekeyshare;

import android.view.View;

import java.util.List;

public class PlatformListFakeActivity {

    public interface OnShareButtonClickListener {
        void onClick(View v, List<Object> checkPlatforms);
    }
}
