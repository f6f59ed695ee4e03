/*
 * Stand-in for the UnionPay-style payment (billing) launcher: it never pays. isApkInstalled asks the
 * platform PackageManager whether the payer app is on the device, which it is not unless a test installs
 * that package itself (for example with Robolectric's ShadowPackageManager.installPackage); the app
 * cannot. dumpApkFromAssets copies the payer apk out of the app's assets and answers false when the
 * assets hold none; InstallAPK only hands the copied file to the platform's installer intent, which
 * installs nothing here. So the caller takes its failure path unless a test has installed the payer.
 */
package com.jalvetra.pay.example;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CallUnsPay {

    private final Activity activity;
    private final String packageName;
    private final String apkName;

    public CallUnsPay(Activity activity, String packageName, String apkName) {
        this.activity = activity;
        this.packageName = packageName;
        this.apkName = apkName;
    }

    public boolean isApkInstalled() {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean dumpApkFromAssets() {
        File target = apkFile();
        try (InputStream in = activity.getAssets().open(apkName);
                OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            target.delete();
            return false;
        }
    }

    public void InstallAPK() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile()), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    private File apkFile() {
        return new File(activity.getCacheDir(), apkName);
    }
}
