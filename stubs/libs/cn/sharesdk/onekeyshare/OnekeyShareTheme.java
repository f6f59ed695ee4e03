/*
 * Stand-in for ShareSDK's one-key share panel skins; the stand-in panel looks the same in each.
 */
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC
}
