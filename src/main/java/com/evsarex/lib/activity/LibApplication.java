package com.evsarex.lib.activity;

import android.app.Application;

/**
 * Base of the app's Application.
 */
public class LibApplication extends Application {
}
