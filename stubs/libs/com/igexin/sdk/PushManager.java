/*
 * Stand-in for the Getui (igexin) push service SDK: plain; no push service is reached, so there is no
 * push to turn off and a delivery receipt is never delivered (sendFeedbackMessage answers false).
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void turnOffPush(Context context) {
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }
}
