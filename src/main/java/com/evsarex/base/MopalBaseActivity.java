/*
 * Base activity that sets up helpers for each screen in onCreate and registers the screen in the
 * application's activity list. The helpers are network and preference helpers, a toast helper, a
 * loading dialog, the application object and the screen metrics. Subclasses use it to start
 * screens by class or action, show or hide the loading dialog, and run tracked AsyncTasks. They
 * can also receive messages through one Handler that forwards them to a HandleCallBack. onDestroy
 * cancels the dialog and the tracked tasks and removes pending handler work. onResume forces
 * portrait and clears BaseApplication.isAppRunningBackground, and onPause sets it.
 */
package com.evsarex.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.welvera.domain.MXDomainNameCtrl;
import com.evsarex.config.URLConfig;
import com.evsarex.interfaces.HandleCallBack;
import com.evsarex.lib.activity.LibBaseActivity;
import com.evsarex.lib.assist.Network;
import com.evsarex.lib.assist.PreferencesHelper;
import com.evsarex.lib.assist.Toastor;
import com.evsarex.utils.ShowUtil;
import com.evsarex.view.DialogLoading;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public abstract class MopalBaseActivity extends LibBaseActivity {

   protected float mDensity; // 手机屏幕分辨率像素比率
   protected int mScreenWidth; // 宽
   protected int mScreenHeight; // 高
   /**
    * The Handler shows a network-error toast for this message code instead of passing the message
    * to the callback.
    */
   public final int NETERROR = -999;
   protected Network mNetWorkUtils = null;
   protected PreferencesHelper mHelper = null;
   public Toastor mToastor = null;
   protected BaseApplication mApplication = null;
   protected DialogLoading mLoadingDialog = null;
   public Handler mHandler = null;
   /**
    * Replaced on each getHandler call; the Handler reads it when a message arrives, so the latest
    * callback receives it.
    */
   private HandleCallBack callBack = null;

   /**
    * Filled by putAsyncTask and cancelled and emptied by clearAsyncTask in onDestroy.
    */
   protected List<AsyncTask<Void, Void, Boolean>> mAsyncTasks =
         new ArrayList<AsyncTask<Void, Void, Boolean>>();

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The platform requires requestWindowFeature before setContentView, so subclasses must call
      // super.onCreate before setting their content.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      mNetWorkUtils = new Network(this);
      mHelper = new PreferencesHelper(this);
      mToastor = new Toastor(this);
      mLoadingDialog = new DialogLoading(this);
      mApplication = (BaseApplication) getApplication();
      DisplayMetrics metric = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(metric);
      mScreenWidth = metric.widthPixels; // 宽度
      mScreenHeight = metric.heightPixels; // 高度
      mDensity = metric.density; // 屏幕密度（像素比例：0.75/1.0/1.5/2.0）
      // Adds through the list directly, so the duplicate check in BaseApplication.addActivity does
      // not apply; the list must already exist, which BaseApplication.onCreate ensures.
      BaseApplication.getInstance().getAllActivitys().add(this);

   };

   public void showLoading() {
      mLoadingDialog.show();
   }

   public void showLoadingWithListener(
         DialogInterface.OnDismissListener dismissListener,
         DialogInterface.OnCancelListener cancelListener) {
      if (mLoadingDialog != null) {
         mLoadingDialog.showOnListener(dismissListener,
               cancelListener);
      }

   }

   public void showLoading(String text) {
      mLoadingDialog.show(text);
   }

   public void dissmisLoading() {
      mLoadingDialog.diss();
   }

   /**
    * 启动到一个新的界面
    * 
    * @param cls 要启动的新界面
    */
   public void startActivity(Class<?> cls) { // 启动activity
      // A NoClassDefFoundError while starting is caught and printed instead of crashing the
      // screen.
      try {
         startActivity(cls, null);
      } catch (NoClassDefFoundError e) {
         e.printStackTrace();
      }
   }

   /**
    * 启动到一个新的界面
    * 
    * @param cls 要启动的新界面
    * @param bundle 启动参数
    */
   protected void startActivity(Class<?> cls, Bundle bundle) {
      Intent intent = new Intent();
      intent.setClass(this, cls);
      if (bundle != null) {
         intent.putExtras(bundle);
      }
      startActivity(intent);
   }

   /**
    * 启动到一个新的界面
    * 
    * @param cls 要启动的新界面
    * @param intent 启动附加参数
    */
   protected void startActivityIntent(Class<?> cls, Intent intent) {
      // The caller's intent must be non-null; its extras are kept and only its target class is set
      // here.
      intent.setClass(this, cls);
      startActivity(intent);
   }

   /**
    * 启动到一个新的界面
    * 
    * @param action 要启动界面的action
    */
   protected void startActivity(String action) {
      startActivity(action, null);
   }

   /**
    * 启动到一个新的界面
    * 
    * @param action 要启动界面的action
    * @param bundle 启动参数
    */
   protected void startActivity(String action, Bundle bundle) {
      Intent intent = new Intent();
      intent.setAction(action);
      if (bundle != null) {
         intent.putExtras(bundle);
      }
      startActivity(intent);
   }

   protected void getDomainList() {
      // Asks for the domain configuration only when URLConfig has no domain list yet.
      if (URLConfig.getmDomainDatas() == null || URLConfig.getmDomainDatas().size() == 0) {
         MXDomainNameCtrl mxDomainNameCtrl =
               new MXDomainNameCtrl(getBaseContext());
         mxDomainNameCtrl.requestDomainConfig();
      }
   }

   @Override
   protected void onDestroy() {
      // Cancels the dialog before the activity is destroyed so its window is not left attached.
      mLoadingDialog.cancel();
      clearAsyncTask();
      if (mHandler != null) {
         mHandler.removeCallbacks(null);
         // Removes pending callbacks and messages whose token is the current callBack; when
         // callBack is null, every pending one is removed.
         mHandler.removeCallbacksAndMessages(this.callBack);
      }
      super.onDestroy();
   }

   @Override
   public void onBackPressed() {
      super.onBackPressed();
   }

   protected void showLoadingDialog() {
      if (mLoadingDialog != null) {
         mLoadingDialog.show();
      }
   }

   public void showLoadingDialog(String meg) {
      if (mLoadingDialog != null) {
         mLoadingDialog.show(meg);
      }
   }

   public void dismissLoadingDialog() {
      // The dialog must be non-null here; it is cancelled only if it is showing.
      if (mLoadingDialog.isShowing()) {
         mLoadingDialog.cancel();
      }
   }

   protected void hideSoftInputFromWindow() {
      // Hides the keyboard for whichever view has focus and does nothing when no view has focus.
      InputMethodManager im =
            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      View focus = getCurrentFocus();
      if (focus != null) {
         im.hideSoftInputFromWindow(focus.getApplicationWindowToken(),
               InputMethodManager.HIDE_NOT_ALWAYS);
      }
   }

   /**
    * Creates the Handler once, on the calling thread's looper, and reuses it afterwards. Each call
    * still replaces the callback it forwards to.
    */
   public Handler getHandler(HandleCallBack call) {
      this.callBack = call;
      if (mHandler == null) {
         mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
               super.handleMessage(msg);
               if (msg.what == NETERROR) {
                  Toast.makeText(getApplication(), "网络出错啦~", Toast.LENGTH_SHORT)
                        .show();

               } else if (callBack != null)
                  callBack.handleMessage(msg);
            }
         };
      }
      return mHandler;
   }

   /**
    * @param asyncTask 拥有管理控制的方式执行异步
    */
   protected void putAsyncTask(AsyncTask<Void, Void, Boolean> asyncTask) {
      // Starts the task with no parameters through the instrumentation wrapper and keeps the
      // returned task so clearAsyncTask can cancel it.
      mAsyncTasks.add(NBSAsyncTaskInstrumentation.execute(asyncTask, new Void[0]));
   }

   /**
    * 清除异步
    */
   protected void clearAsyncTask() {
      // Cancels, with interruption, every task not already cancelled, then empties the list.
      Iterator<AsyncTask<Void, Void, Boolean>> iterator =
            mAsyncTasks.iterator();
      while (iterator.hasNext()) {
         AsyncTask<Void, Void, Boolean> asyncTask = iterator.next();
         if (asyncTask != null && !asyncTask.isCancelled()) {
            asyncTask.cancel(true);
         }
      }
      mAsyncTasks.clear();
   }

   /**
    * 按返回码对应的字符串资源弹出提示
    */
   public void showResutToast(String responseCodeStr) {
      // Looks up a string resource named by the response code. getIdentifier returns 0 for an
      // unknown name, and then no toast is shown.
      int rInt =
            getResources().getIdentifier(responseCodeStr, "string",
                  getPackageName());
      if (rInt != 0) {
         mToastor.showSingletonToast(rInt);
      }
   }

   public String spliceURL(String url) {
      return URLConfig.baseUrlSpalce(url);
   }

   /**
    * 获取Application
    */
   public BaseApplication getmApplication() {
      return mApplication;
   }

   public String getFromAssets(String fileName) {
      String result = "";
      try {
         // Reads a buffer sized by available() and decodes it as UTF-8; any exception leaves the
         // result as "".
         InputStream in = getResources().getAssets().open(fileName);
         int lenght = in.available();
         byte[] buffer = new byte[lenght];
         in.read(buffer);
         result = EncodingUtils.getString(buffer, "UTF-8");
      } catch (Exception e) {
         e.printStackTrace();
      }
      return result;
   }

   @Override
   protected void onResume() {
      // Forces portrait on every resume unless portrait is already requested.
      if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
         // 禁止横竖版切换
         this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      }
      // Set before super.onResume; onPause sets it back to true.
      BaseApplication.isAppRunningBackground = false;
      super.onResume();
   }

   @Override
   protected void onPause() {
      BaseApplication.isAppRunningBackground = true;
      super.onPause();
   }

   public int getJavaResouceId(String strResouce) {
      // Returns 0 when no string resource has that name.
      int rInt =
            getResources().getIdentifier(strResouce, "string", getPackageName());

      return rInt;
   }
   
   private InputMethodManager inputManager;
   public void hiddenSoftInput(View edit) {
      // Uses the given view's window token and does nothing if inputManager has not been set by
      // onCreate.
      if (inputManager != null) {
         inputManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
      }
   }

   @Override
   protected void onStop() {
      super.onStop();
      // Cancels any toast ShowUtil is showing once the screen is no longer visible.
      ShowUtil.cancelToast();
   }

}
