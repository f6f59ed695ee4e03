/*
 * Callbacks that QR result handling invokes; onAnalysisFinished signals that handling of a scan
 * has ended.
 */
package com.evsarex.qrcode;

public interface MXQRCodeObserver {

    public void onResetScan();

    public void onAnalysisFinished();
}
