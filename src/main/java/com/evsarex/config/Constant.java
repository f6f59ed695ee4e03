/*
 * Gathers app-wide constants: string keys, int request and type codes, URL and file-name
 * fragments, and paths on external storage. Each folder path built from SDCARD_PATH is fixed once,
 * at class initialization, as that path plus a 'welvera' folder and a subfolder. Each of these
 * paths ends with a separator, so a file name can be appended directly. All members are static and
 * nearly all are final. CACHE_VALID_TIME (60 * 60 * 2 = 7200) and enableEncryption are not final,
 * so any code can change them and every reader in the process sees the new value.
 */
package com.evsarex.config;

import android.os.Environment;

import java.io.File;

public class Constant {

    // 分页大小
    public final static int PAGE_LIMIT = 10;

    public final static String STATISTIC_START_DATE = "start_date";

    public final static String STATISTIC_END_DATE = "end_date";

    public final static String STATISTIC_DATE_BUCKET = "time_bucket";
    // 是否是升序降序的数据
    public final static String GET_DATE_TYPE = "time_type";

    // 提交到调查反馈界面参数
    public static final String GET_MESSAGEREMIND_ONCE = "once_messageremind";
    public static final String GET_OPENNING_TIME_SETTING_ONCE = "get_openning_time_setting_once";
    public static final String TIME_TITLE = "time_title";
    public static final String TIME_LIMIT_START = "time_limit_start";
    public static final String TIME_LIMIT_END = "time_limit_end";

    // 用户登录id
    public final static String KEY_USER_ID = "user_id";

    // 用户登录昵称
    public final static String KEY_USER_NAME = "user_name";

    // 用户登录图像
    public final static String KEY_USER_LOGO = "user_logo";

    public final static String KEY_SHOP_NAME = "shop_name";

    public final static String KEY_SHOP_LOGO = "shop_logo";

    // 登录的钱包id
    public final static String KEY_WALLET_ID = "walletId";

    // 所属集团的ID
    public final static String KEY_COMPANY_ID = "companyId";

    // 所属集团的名字
    public final static String KEY_COMPANY_NAME = "company_name";

    // 所属集团的类型
    public final static String KEY_COMPANY_TYPE = "companyType";

    // 上次自动检测更新的时间
    public final static String LAST_CHECK_UPDATE_TIME = "check_update_time";

    // 是否有新版本
    public final static String HAS_NEW_VERSION = "hase_new_version";

    // 语言
    public final static String LANGUAGE_STRING = "user_language";

    //终端类型--安卓
    public final static int DEVICE_TYPE = 1;
    //应用类型--evsarex
    public final static int EVSAREX_TYPE = 2;
    //应用帐号类型
    public final static String APP_TYPE = "2";

    public final static String GOODS_RELEASE_PARAM_PICURLARRAY = "picUrlArray";

    public final static String GOODS_RELEASE_PARAM_PICARRAY = "picArray";

    public final static String FILE_STARTS = "file:";

    public final static String DRAWABLE_STARTS = "drawable:";

    public final static String HTTP_STARTS = "http://";

    /**
     * Begins with HTTP_STARTS, so every string matching this prefix also matches HTTP_STARTS; test
     * this longer prefix first when the two cases must be told apart.
     */
    public final static String HTTP_IMAGE_STRING = "http://image.";

    /**
     * A URL slash, kept separate from File.separator, which the storage paths below use.
     */
    public final static String HTTP_SIGN = "/";

    public final static String JPG_NAME_STRING = ".jpg";

    /**
     * Both shop photo names already end in JPG_NAME_STRING's '.jpg', so appending it again would
     * give a double suffix.
     */
    public final static String SHOP_BG_PHOTO = "shop_bg_tem.jpg";

    public final static String SHOP_LOGO_PHOTO = "shop_logo_tem.jpg";

    // 修改电话参数
    public final static String UPDATE_PHONE_KEY = "update_phone";

    // 修改名称参数
    public final static String UPDATE_NAME_KEY = "update_name";

    public final static String COMPANY_INFO_KEY = "company_info";

    public final static String SHOP_INFO_KEY = "shop_info";

    /**
     * Read once, at class initialization; every path below is fixed from this value then, so a
     * later change of the external storage location is not picked up.
     */
    public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().toString();

    /**
     * On Android File.separator is '/', so this is SDCARD_PATH + '/welvera/gif/'; the trailing
     * separator lets a file name be appended directly, and the four folders below follow the same
     * pattern.
     */
    public static final String GIF_FOLDER = SDCARD_PATH + File.separator + "welvera" + File.separator + "gif"
            + File.separator;

    public static final String VOICES_FOLDER = SDCARD_PATH + File.separator + "welvera" + File.separator + "voices"
            + File.separator;

    public static final String CAMERA_PATH = SDCARD_PATH + File.separator + "welvera" + File.separator + "camera"
            + File.separator;

    public static final String IMAGES_FOLDER = SDCARD_PATH + File.separator + "welvera" + File.separator + "images"
            + File.separator;

    public static final String STARTPAGE_PATH = SDCARD_PATH + File.separator + "welvera" + File.separator + "startpages"
            + File.separator;


    /**
     * Unlike the folders above, not joined to SDCARD_PATH, starts with '/' and has no trailing
     * separator, so a file name needs its own '/' when appended.
     */
    public static final String DOWNLOAD_FOLD_NAME = "/welvera/apk";
    public static final String ID_SHOP = "shopId";
    public static final String ID_SHOP_CODE = "shopId_code";
    public static final String ID_MERCHANT = "merchantId";
    public static final String ID_EMPLOYEE_TYPE = "mx_type";
    public static final String ID_ADMIN_DATA = "data_admin";
    public static final String ID_DATA = "mx_data";
    public static final String USER_LANGUAGE = "mlanguage";
    public static final String ID_COMMON = "ID_COMMOM";
    // 登录用户所属的类型查找sp
    public final static String LOGINER_COUNTRY_CODE = "loginer_country_code";
    public final static String ID_SELECT_MENU_TYPE = "select_menu_type";
    public static final int BIND_PHONE = 1;
    public static final int BIND_EMAIL = 2;
    public static final int TIME_GET_CODE = 60;

    /**
     * Holds the same name the five folders above spell out inline, so changing it moves only
     * CACHE_COMMON_PATH and the CACHE_DATE_PATH files, not the gif, voices, camera, images or
     * startpages folders.
     */
    private static final String BASE_DIR = "welvera";

    public static final String CACHE_COMMON_PATH = SDCARD_PATH + File.separator + BASE_DIR + File.separator + "common"
            + File.separator;

    // 域名缓存默认两个小时
    public static int CACHE_VALID_TIME = 60 * 60 * 2;

    /**
     * Full path example: SDCARD_PATH + '/welvera/common/evsarex_domain.txt'.
     */
    public static final String CACHE_EVSAREX_DOMAIN = CACHE_COMMON_PATH + "evsarex_domain.txt";

    /**
     * Private; only CACHE_DATE_PATH uses it.
     */
    private static final String CACHE_DIR = "cache";

    /**
     * Resolves to SDCARD_PATH/welvera/cache/; the three cache names below are files directly inside
     * it.
     */
    public static final String CACHE_DATE_PATH = Constant.SDCARD_PATH + File.separator + Constant.BASE_DIR
            + File.separator + CACHE_DIR + File.separator;

    /**
     * Example: SDCARD_PATH + '/welvera/cache/mainBean'; these three cache names carry no file
     * extension.
     */
    public static final String MAIN_SHOP_LIST_CACHE_NAME = CACHE_DATE_PATH + "mainBean";

    public static final String MAIN_SHOP_CACHE_NAME = CACHE_DATE_PATH + "shopBean";

    public static final String CATEGORYS_CACHE_NAME = CACHE_DATE_PATH + "categorys";

    public static final String ERROR = "mx_server_error";

    public static final String SSO_TOKEN = "SSO_token";
    public static final String SSO_USERID = "SSO_userid";
    public static final int GOODS_PICTURE_SOURCE_TYPE_LOCAL = 100;

    public static final String DOMAIN_IMAGE_TYPE = "image";
    public static final String DOMAIN_TEXT_TYPE = "text";
    public static final String DOMAIN_MEDIA_TYPE = "media";
    public static final String DOMAIN_QR_TYPE = "qr";
    public static final String DOMAIN_MV_TYPE = "mv";

    public static final String DIMISSION_DATA_KEY = "data";

    public static final String EDIT_ADDRESS_VALUES = "edit_address";
    public static final String ADD_OR_EDIT_ADDRESS_KEY = "isEdit";
    /**
     * 0x66 is 102, the same value as CHOICE_AREA_REQUEST_CODE, so a result carrying 102 matches
     * both names.
     */
    public static final int HARVEST_ADDRESS_REQUEST_CODE = 0x66;

    /**
     * 0x67 is 103, the next value after the harvest address code.
     */
    public static final int HARVEST_AREA_REQUEST_CODE = 0x67;

    /**
     * 0x65 is 101; AREA_RESULT_CODE beside it is a string key, not an int code.
     */
    public static final int AREA_REQUEST_CODE = 0x65;
    public static final String AREA_RESULT_CODE = "area_code";

    public static final int CHOICE_AREA_REQUEST_CODE = 0x66;
    /**
     * This request key and CHOICE_AREA_RESULT_CODE are both 'choice_area', so one key names the
     * value going out and the value coming back.
     */
    public static final String CHOICE_AREA_REQUEST_KEY = "choice_area";
    public static final String CHOICE_AREA_RESULT_CODE = "choice_area";
    public static final String CHOICE_AREA_SELECT_CITY_KEY = "select_city";
    public static final String CHOICE_Home_SELECT_CITY_KEY = "select_home";
    public static final String CHOICE_AREA_RESULT_KEY = "choice_area_result";

    /**
     * Values 0 to 3 are codes, not day counts: SORT_TYPE_SEVEN is 1, not 7.
     */
    public static final int SORT_TYPE_ALL = 0;
    public static final int SORT_TYPE_SEVEN = 1;
    public static final int SORT_TYPE_THIRTY = 2;
    public static final int SORT_TYPE_SIXTY = 3;
    /**
     * -1 lies outside 0..3, so it cannot clash with the preset codes.
     */
    public static final int SORT_TYPE_CUSTOM = -1;

    /**
     * 10001 sits well apart from the 0x65 to 0x67 (101 to 103) request codes above.
     */
    public static final int REQUESTCODE_SELECT_TIME = 10001;
    public static final String TIMESELECT_START = "start_time";
    public static final String TIMESELECT_END = "end_time";

    public static final String SET_BIND_PHONE_EMAIL_TYPE = "bind_type";
    public static final String KEY_WALLET_BEAN = "wallet_bean";
    public static final String KEY_WALLET_UPDATE_PSW = "psw_update";

    public static final String CID = "client_id";
    /**
     * Same text as BASE_DIR, 'welvera', but a separate constant, so changing one leaves the other
     * as it is.
     */
    public static final String LOGIN_APPTYPE = "welvera";

    public static final String KEY_INT_WALLET_SETTING = "setting_type";
    // 钱包类型组件
    public static final int TYPE_INT_WALLET = 1;
    // 意见反馈类型组件
    public static final int TYPE_INT_FEEDBACK = 2;

    // 是否是利用调用组件的方式创建钱包
    public static final String KEY_USER_BEAN = "user_bean";
    public static final String KEY_BOOLEAN_WALLET_RESULT = "wallet_result";

    // 从二维码面额点击连接去某人的店铺的时候需要传的值
    public static final String CHOICE_SHOP_KEY = "choice_shop";

    // 跳转去水吧界面
    public static final String KEY_PREFERENCES_SHOP_ID = "shop_id";
    // 跳转去首页店铺
    public static final String KEY_HOME_ADD_SHOP = "home_add_Shop";

    public static final String KEY_AUTH_EDIT = "isEditAuth";

    // 账户注册是否成功
    public static final String KEY_WALLET_USER_REGISTER_RESULT = "user_regit_result";

    // 跳转到钱包访问建钱包界面是的用户类
    public static final String KEY_WALLET_USER_BEAN = "wallet_user_bean";

    // 充值的金额
    public static final String KEY_STRING_WALLET_VALUES = "result_values";

    // 转账的用户类型key
    public static final String KEY_TRANSFER_TYPE = "transfer_to_type";

    // 充值的钱包key
    public static final String KEY_WALLET_BILL_BEAN = "bill_bean";

    // 魔掌注册账号后返回的key
    public static final String KEY_WELVERA_ID = "welvera_id";

    // 魔掌注册账号后需要的参数
    public static final String KEY_SHOP_BEAN = "shop_bean";
    public static final String KEY_INT_WALLET_INTEGRAL = "integral_type";

    // 钱包转账的类型，转到店铺还是个人
    public static final int VALUES_TRANSFER_TO_MERCHANT = 0x65;
    /**
     * 0x66 is 102, one above VALUES_TRANSFER_TO_MERCHANT's 0x65 (101).
     */
    public static final int VALUES_TRANSFER_TO_USER = 0x66;

    /**
     * Not final: any code may set it at runtime and the change is seen process-wide; it starts as
     * true.
     */
    public static boolean enableEncryption = true;

}
