/*
 * Stand-in for the NetworkBench (Tingyun) monitoring agent's event tracing: the app calls these at the
 * start of its click and touch handlers; the stand-in records nothing and does nothing.
 */
package com.networkbench.agent.impl.instrumentation;

import android.view.MotionEvent;
import android.view.View;

public final class NBSEventTrace {

    private NBSEventTrace() {
    }

    public static void onClickEvent(View view) {
    }

    public static void onTouchEvent(View view, MotionEvent event) {
    }
}
