/*
 * Holds process-wide state: the application object, the login, user, shop, wallet and profile
 * beans kept in memory, the last location fix, the chosen language and a list of open activities.
 * onCreate stores itself as the static instance and reads the saved language. It then starts a
 * location request, configures the shared image loader and creates the activity list. It also
 * installs a crash handler, but only when URLConfig.conditionFlag is non-zero. The first
 * successful location callback fills the city, coordinates and address and then stops updates, and
 * getCityCode later turns that city name into a code through a local database. Single sign-on
 * values go through UserInfo, which is backed by the same PreferencesHelper.
 */
package com.evsarex.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.LocationSource;
import com.welvera.area.db.DBCityMobileManager;
import com.welvera.login.LoginBean;
import com.welvera.login.UserProfileBean;
import com.welvera.personal.AvatarBean;
import com.welvera.personal.UserBean;
import com.welvera.shop.info.MyShopInfoBean;
import com.welvera.store.MyShopMainBean;
import com.welvera.wallet.bean.WalletBean;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.activity.LibApplication;
import com.evsarex.lib.assist.PreferencesHelper;
import com.evsarex.lib.volley.UserInfo;
import com.evsarex.promo.R;
import com.evsarex.utils.TextUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BaseApplication extends LibApplication implements Thread.UncaughtExceptionHandler,
      AMapLocationListener, LocationSource {

   /**
    * Set in onCreate and returned by getInstance, so code without a Context can reach the
    * application.
    */
   private static BaseApplication instance;
   private LoginBean mLoginBean = new LoginBean();
   private UserBean mUserBean = new UserBean();
   /**
    * Null until setMyShopInfoData is called; the shop main bean below follows the same rule.
    */
   private MyShopInfoBean.MyShopInfoData myShopInfoData = null;
   private MyShopMainBean.MyShopMainDataBean myShopMainDataBean = null;
   /**
    * Written by setCompanyId, but getCompanyId reads the value back from UserInfo, not from this
    * field.
    */
   private String companyId = "";
   public static final String TAG = "mopal";

   /**
    * 是否处于正在聊天的页面
    */
   public static boolean isChatPage = false;

   /**
    * Language code from 1 to 3, loaded from the "mlanguage" preference in onCreate.
    */
   private int mLanguage = 1;
   /**
    * Used only by findInImageLoaderCache; it points at the same directory the loader's own disk
    * cache writes to, so lookups can find the loader's files.
    */
   private UnlimitedDiscCache discCache = null;
   /**
    * Created lazily by getTimeoutHandler and shared by every caller because it is static.
    */
   public static Handler msgTimoutHandler;
   public static MxImageLoader sImageLoader = new MxImageLoader();
   public static DisplayImageOptions options;
   public static boolean isAppRunningBackground = false;// 用于判断程序前台还是后台运行

   public TextView mLocationResult;

   public BaseApplication() {
   }

   /**
    * Normally returns the object stored in onCreate; an instance built here has not run onCreate,
    * so its helper and activity list are unset.
    */
   public static BaseApplication getInstance() {
      if (instance == null) {
         instance = new BaseApplication();
      }
      return instance;
   }

   private PreferencesHelper mHelper;

   @Override
   public void onTrimMemory(int level) {
      super.onTrimMemory(level);
   }

   @Override
   public void onCreate() {
      super.onCreate();
      this.instance = this;
      // The helper must exist before the language is read and before any getCityCode or SSO call,
      // since those all use it.
      mHelper = new PreferencesHelper(this);
      mLanguage = mHelper.getInt("mlanguage", 1);
      init();
      initImageLoader(this.getApplicationContext());
      mActivityLists = new ArrayList<Activity>();
      // The previous default handler is kept so the replacement can pass exceptions on to it.
      if (URLConfig.conditionFlag != 0) {
         defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
         Thread.setDefaultUncaughtExceptionHandler(handler);
      }
   }

   /**
    * Cached city code; 0 means not yet resolved, so getCityCode looks it up again.
    */
   private int cityCode = 0;

   public static final String LOCATION_CITY_CODE = "city_code";
   public static final int DEFAULT_CITY_CODE = 440300;// 深圳市的城市代码

   /**
    * Returns the cached code if it is positive; otherwise reads the saved code, using the default
    * when none is saved. A saved code other than the default is cached and returned. If the
    * default comes back and no city name longer than one character has been located, the default
    * is returned but not cached, so a call after a location fix can retry. Example: nothing saved
    * and mCity "" returns 440300 with cityCode left at 0.
    */
   public int getCityCode() {
      if (cityCode > 0) {
         return cityCode;
      }
      cityCode = mHelper.getInt(LOCATION_CITY_CODE, DEFAULT_CITY_CODE);
      if (cityCode == DEFAULT_CITY_CODE && (mCity == null || mCity.length() <= 1)) {
         cityCode = 0;
         return DEFAULT_CITY_CODE;
      }

      if (cityCode == DEFAULT_CITY_CODE && mCity != null
            && mCity.length() > 1) {
         // Removes every occurrence of the R.string.city text from the located name before the
         // database lookup.
         String cityName = mCity.replace(getString(R.string.city), "");
         DBCityMobileManager manager =
               new DBCityMobileManager(this);
         SQLiteDatabase database = manager.openDatabase();
         // If the database cannot be opened, cityCode keeps the default read above and stays
         // cached.
         if (database != null) {
            cityCode = manager.queryCodeByCityName(database, cityName);
            database.close();
         }
      }
      return cityCode;
   }

   /**
    * Needs initImageLoader to have run first; before that discCache is null.
    */
   public File findInImageLoaderCache(String uri) {
      return DiskCacheUtils.findInCache(uri, discCache);
   }

   private List<Activity> mActivityLists;

   public List<Activity> getAllActivitys() {
      return mActivityLists;
   }

   /**
    * Finishes each non-null activity but leaves the list filled; finishActivity also clears it.
    */
   public void exitApp() {
      if (mActivityLists != null && mActivityLists.size() > 0) {
         for (Activity activity : mActivityLists) {
            if (activity != null)
               activity.finish();
         }

      }
   }

   /**
    * Afterwards getmLoginBean and getmUserBean return null until new beans are set.
    */
   public void loginOut() {
      setmLoginBean(null);
      setmUserBean(null);
   }

   public int getmLanguage() {
      return mLanguage;
   }

   /**
    * 更新语言版本
    * 
    * @param lang 语言类型： 1：简体中文
    */
   public void setmLanguage(int lang) {
      // Out-of-range values fall back to 1. Example: setmLanguage(5) saves 1 and applies
      // simplified Chinese. Codes 2 and 3 both apply Locale.CHINESE.
      if (lang > 3 || lang < 1) {
         lang = 1;
      }
      this.mLanguage = lang;
      mHelper.put("mlanguage", lang);
      if (lang == 1) {
         updateLanguageConfig(Locale.SIMPLIFIED_CHINESE);
      } else if (lang == 2) {
         updateLanguageConfig(Locale.CHINESE);
      } else if (lang == 3) {
         updateLanguageConfig(Locale.CHINESE);
      }
   }

   /**
    * Changes the application's Resources configuration, so later string lookups through it use the
    * new locale.
    */
   private void updateLanguageConfig(Locale locale) {
      Resources resources = this.getResources();
      Configuration config = resources.getConfiguration();
      DisplayMetrics dm = resources.getDisplayMetrics();
      config.locale = locale;
      resources.updateConfiguration(config, dm);
   }

   /**
    * RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888. The purgeable and input-shareable
    * flags let older platform versions reclaim decoded pixel memory.
    */
   private BitmapFactory.Options GetBitmapFactoryOptions() {
      BitmapFactory.Options opts = new BitmapFactory.Options();
      opts.inPreferredConfig = Bitmap.Config.RGB_565;
      opts.inPurgeable = true;
      opts.inInputShareable = true;
      return opts;
   }

   /**
    * Builds new options on each call; they enable disk caching and use the decoding options above.
    */
   public DisplayImageOptions getDisplayImageOptions() {
      DisplayImageOptions mPhotoOptionsoptions =
            new DisplayImageOptions.Builder().cacheOnDisc().decodingOptions(GetBitmapFactoryOptions())
                  .build();
      return mPhotoOptionsoptions;
   }

   public void initImageLoader(Context context) {
      // Memory cache budget is one eighth of the maximum heap. Example: a 268435456-byte heap
      // gives 33554432 bytes.
      int memoryCache = (int) Runtime.getRuntime().maxMemory() / 8;
      File cacheDir =
            StorageUtils
                  .getOwnCacheDirectory(context, "imageloader/Cache");

      discCache = new UnlimitedDiscCache(cacheDir);
      // 这个类是ImageLoader配置，用于加载和显示图片的配置和方法类。
      ImageLoaderConfiguration config =
            new ImageLoaderConfiguration.Builder(context)
                  .memoryCacheExtraOptions(480, 800)
                  // max width, max height
                  .threadPoolSize(3)
                  // 线程池内线程的数量
                  .threadPriority(Thread.NORM_PRIORITY - 2)
                  // 当前线程的优先级
                  .denyCacheImageMultipleSizesInMemory().memoryCache(new WeakMemoryCache())
                  .memoryCacheSize(memoryCache)
                  .discCacheSize(50 * 1024 * 1024)
                  // 文件缓存的最大字节数
                  .discCacheFileNameGenerator(new Md5FileNameGenerator())
                  // 用URI的MD5值作为缓存文件名
                  .tasksProcessingOrder(QueueProcessingType.LIFO).discCacheFileCount(100)
                  // 缓存的文件数量
                  .discCache(new UnlimitedDiscCache(cacheDir))// 自定义缓存路径
                  .defaultDisplayImageOptions(getDisplayImageOptions())
                  .imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000))
                  .build();// 开始构建
      // Must run before any image is loaded; onCreate calls it once.
      sImageLoader.init(config);
   }

   public void reLoadLaucher() {

   }

   @Override
   public void onTerminate() {
      super.onTerminate();
   }

   private Thread.UncaughtExceptionHandler defaultHandler;

   /**
    * Installed as the default handler from onCreate only when URLConfig.conditionFlag is non-zero;
    * defaultHandler holds the handler that was active before.
    */
   Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {

      @Override
      public void uncaughtException(Thread thread, Throwable ex) {

         int testMode = URLConfig.conditionFlag;

         // Clears the login and user beans in memory, then passes the exception to the previous
         // default handler, or prints it where there was none.
         loginOut();
         if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
         } else {
            ex.printStackTrace();
         }
      }
   };

   /**
    * Ends the process with status 0; onCreate installs the handler field, not this method.
    */
   @Override
   public void uncaughtException(Thread thread, Throwable throwable) {
      System.exit(0);

   }

   @Override
   public void onLowMemory() {
      super.onLowMemory();
      // Requests a garbage collection after the framework's own low-memory handling.
      System.gc();
   }

   public LoginBean getmLoginBean() {
      return mLoginBean;
   }

   public void setmLoginBean(LoginBean mLoginBean) {
      this.mLoginBean = mLoginBean;
   }

   public UserBean getmUserBean() {
      return mUserBean;
   }

   public void setmUserBean(UserBean mUserBean) {
      this.mUserBean = mUserBean;
   }

   public WalletBean getmShopWalletBean() {
      return mShopWalletBean;
   }

   public WalletBean getmUserWalletBean() {
      return mUserWalletBean;
   }

   private WalletBean mShopWalletBean;
   private WalletBean mUserWalletBean;


   public void setmUserWalletBean(WalletBean mUserWalletBean) {
      this.mUserWalletBean = mUserWalletBean;
   }

   public static double mLongitude;// 经度

   public static double mLatitude;// 纬度

   public String getmUserAvarar() {
      String url = "http://";
      if (mUserBean != null && mUserBean.getData() != null
            && mUserBean.getData().getUserAvatarList().size() > 0) {
         List<AvatarBean> dataRef = mUserBean.getData().getUserAvatarList();
         int index = 0;
         for (int i = 0; i < dataRef.size(); i++) {
            if (dataRef.get(i).getIsAvatar() == 1) {
               index = i;
               break;
            }
         }
         url =
               mUserBean.getData().getUserAvatarList().get(index).getAvatarUrl();
         return url;
      }
      return url;
   }

   public double getLongitude() {
      // 999.000 is the initial value and means no fix has arrived yet; in that case a fixed
      // fallback coordinate is returned. The latitude getter below works the same way.
      return longitude == 999.000 ? 114.068634 : longitude;
   }

   public double getLatitude() {
      return latitude == 999.000 ? 22.531464 : latitude;
   }

   public String getLocationAddress() {
      return address;

   }

   public int getShopCount() {
      return shopCount;
   }

   private long currentShopId;

   public void setCurrentShopId(long currentShopId) {
      this.currentShopId = currentShopId;
   }

   public long getCurrentShopId() {
      return currentShopId;
   }

   /**
    * 当前定位到的城市
    */
   public String mCity = "";

   /**
    * Stays 999.000 until onLocationChanged stores a fix; the getters test for this value.
    */
   private double longitude = 999.000;

   private double latitude = 999.000;

   private String address = "";
   public String country = "";

   /**
    * Asks the "lbs" provider for updates at least 2000 ms and 15 m apart, with GPS turned off;
    * results arrive in onLocationChanged(AMapLocation).
    */
   private void init() {// 初始化定位
      mLocationManagerProxy =
            LocationManagerProxy.getInstance(BaseApplication.this);
      mLocationManagerProxy.requestLocationData(
            "lbs", 2000, 15, this);
      mLocationManagerProxy.setGpsEnable(false);
   }

   /**
    * The listener interface requires these platform callbacks; fixes arrive only through the
    * AMapLocation overload.
    */
   @Override
   public void onLocationChanged(Location location) {

   }

   @Override
   public void onStatusChanged(String provider, int status, Bundle extras) {

   }

   @Override
   public void onProviderEnabled(String provider) {

   }

   @Override
   public void onProviderDisabled(String provider) {

   }

   @Override
   public void onLocationChanged(AMapLocation amapLocation) {
      // Only a non-null fix with error code 0 is stored. Calling deactivate right after means only
      // the first good fix is kept. A cityCode cached earlier is not recomputed from the new city.
      if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {

         mCity = amapLocation.getCity();
         longitude = amapLocation.getLongitude();
         latitude = amapLocation.getLatitude();

         address = amapLocation.getAddress();
         country = TextUtils.getString(amapLocation.getCountry());
         deactivate();

      }
   }

   private LocationManagerProxy mLocationManagerProxy;

   @Override
   public void deactivate() {
      if (mLocationManagerProxy != null) {
         mLocationManagerProxy.removeUpdates(this);
         mLocationManagerProxy.destory();
      }
      mLocationManagerProxy = null;
   }

   @Override
   public void activate(OnLocationChangedListener listener) {

   }

   /**
    * Each call gets the UserInfo singleton with this application and its helper, so onCreate must
    * have run first.
    */
   public void saveSSOLoginInfo(String userId, String token) {
      UserInfo.getInstance(instance, mHelper).setUserId(userId);
      UserInfo.getInstance(instance, mHelper).setToken(token);
   }

   public void removeSSOLoginInfo() {
      UserInfo.getInstance(instance, mHelper).removeToken();
   }

   public String getSSOUserId() {
      return UserInfo.getInstance(instance, mHelper).getUserId();
   }

   public String getSSOToken() {
      return UserInfo.getInstance(instance, mHelper).getToken();
   }

   public String getCompanyId() {
      return UserInfo.getInstance(instance, mHelper).getCompanyId();
   }

   /**
    * Writes to UserInfo and to the local field.
    */
   public void setCompanyId(String companyId) {
      UserInfo.getInstance(instance, mHelper).setCompanyId(companyId);
      this.companyId = companyId;
   }

   public MyShopInfoBean.MyShopInfoData getMyShopInfoData() {
      return myShopInfoData;
   }

   public void setMyShopInfoData(MyShopInfoBean.MyShopInfoData myShopInfoData) {
      this.myShopInfoData = myShopInfoData;
   }

   /**
    * Both this method and getIsOpened do nothing, or return false, while mHelper is null.
    */
   public void setIsOpened() {
      if (mHelper != null)
         mHelper.put("Opened", true);
   }

   public boolean getIsOpened() {
      return mHelper != null ? mHelper.getBoolean("Opened") : false;
   }

   public UserProfileBean userProfileBean;

   public void setUserProfileBean(UserProfileBean userProfileBean) {
      this.userProfileBean = userProfileBean;
   }

   public UserProfileBean getUserProfileBean() {
      return this.userProfileBean;
   }

   private String merchantId; // 商户id

   /**
    * Creates the list if it is missing and ignores an activity that is already listed.
    */
   public void addActivity(Activity activity) {
      if (mActivityLists == null) {
         mActivityLists = new ArrayList<Activity>();
      }
      if (!mActivityLists.contains(activity)) {
         mActivityLists.add(activity);
      }

   }

   /**
    * Returns null and prints the stack trace when the index is out of range or the list is null.
    */
   public Activity getActivity(int index) {
      Activity result = null;
      try {
         result = mActivityLists.get(index);
      } catch (Exception e) {
         e.printStackTrace();
      }
      return result;
   }

   /**
    * Returns the most recently added activity, or null if the list is empty or that activity is
    * not a MopalBaseActivity.
    */
   public MopalBaseActivity getLastActivity() {
      MopalBaseActivity result = null;
      try {
         result = (MopalBaseActivity) mActivityLists.get(mActivityLists.size() - 1);
      } catch (Exception e) {
         e.printStackTrace();
      }
      return result;
   }

   public void removeActivity(Activity activity) {
      if (mActivityLists != null && mActivityLists.contains(activity)) {
         mActivityLists.remove(activity);
      }

   }

   /**
    * Finishes every non-null activity and then empties the list, so later getLastActivity calls
    * return null.
    */
   public void finishActivity() {
      if (mActivityLists != null) {
         for (Activity activity : mActivityLists) {
            if (activity != null)
               activity.finish();
         }
         mActivityLists.clear();
      }
   }

   public MyShopMainBean.MyShopMainDataBean getMyShopMainDataBean() {
      return myShopMainDataBean;
   }

   public void setMyShopMainDataBean(MyShopMainBean.MyShopMainDataBean shopMainBean) {
      this.myShopMainDataBean = shopMainBean;
   }

   public String getMerchantId() {
      return merchantId;
   }

   public void setMerchantId(String merchantId) {
      this.merchantId = merchantId;
   }

   public void setShopCount(int shopCount) {
      this.shopCount = shopCount;
   }

   private int shopCount;

   public void setmShopWalletBean(WalletBean mShopWalletBean) {
      this.mShopWalletBean = mShopWalletBean;
   }

   /**
    * The first call creates the Handler on the calling thread's looper, and every later caller
    * shares it.
    */
   public Handler getTimeoutHandler() {
      if (msgTimoutHandler == null) {
         msgTimoutHandler = new Handler();
      }
      return msgTimoutHandler;
   }
}
