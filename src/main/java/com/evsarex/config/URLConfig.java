/*
 * Builds every server address the app calls by joining a host prefix, the shared host from
 * getMainUrl2() and a service path, and picks the host, IM server and merchant settings from the
 * static conditionFlag (0 to 3; see the comment above it). The final URL constants are computed
 * once, when the class is first loaded, from the conditionFlag value at that moment. Changing the
 * flag afterwards moves only the getter results and getDomainUrl(), not the constants or IM_HOST.
 * Many constants hold String.format placeholders (%s, %d, %1$s) that callers fill in. The static
 * list mDomainDatas caches file-type-to-domain entries read from a cache file, and
 * getDomainUrl(String) uses it to build image and file base addresses.
 */
package com.evsarex.config;

import com.welvera.domain.DomainBean.DomainData;
import com.welvera.domain.MXDomainNameCtrl;
import com.evsarex.base.BaseApplication;
import com.evsarex.utils.FileOpreation;

import java.util.ArrayList;
import java.util.List;

/**
 * URL配置类
 *
 */
public class URLConfig {

	//服务器生产、测试环境切换  0:黑石测试环境 1:门店测试环境 2:生产模拟环境 3:生产环境
	public static int	conditionFlag=	3;
	
	//********************************服务器信息**********************************//
	
	public static String IM_HOST=getIMService();
	public static String IM_SERVERNAME = "@" + getServerName(); 
	
	/**
	 * A compile-time constant that fills the version segment of most service paths below. The
	 * order, activities and vas URLs write "m2" literally, so changing this value does not move
	 * those URLs.
	 */
	private final static String moduleFlag= "m2";

	/**
	 * Shared cache of domain entries, starting as null. getDomainUrl(String) creates and fills it
	 * lazily, resetDomainDatas() refills it in place, and setmDomainDatas() replaces it outright.
	 * getmDomainDatas() hands out the same list object, not a copy.
	 */
	private static List<DomainData> mDomainDatas=null;
	
	/**
	 * 用户协议地址
	 */
	public final static String REGISTR_AGREEMENT_WEB="http://www.app-portal.example/user/mobileweb/agreement?";
	/**
	 * These asset addresses are fixed local pages and do not depend on conditionFlag, unlike the
	 * line above, whose trailing "?" makes any appended text its query string.
	 */
	public final static String REGISTR_AGREEMENT_WEB2="file:///android_asset/Registration_Agreement_cs.html";
	/**
	 * English counterpart of the registration agreement page above, served from the same asset
	 * folder.
	 */
	public final static String REGISTR_AGREEMENT_WEB_EN="file:///android_asset/Registration_Agreement_en.html";
	/**
	 * Wallet agreement page; only the "_cs" asset variant is referenced here.
	 */
	public final static String WALLET_AGREEMENT_WEB="file:///android_asset/Evsarex_Wallet_Agreement_cs.html";
	
	/**
	 * 启动页
	 */
	public static final String STARTPAGE ="http://ad."+getMainUrl2() + "mo_ad/"+moduleFlag+"/initpage/welvera";
	public static final String GET_CITY_CODE_URL="http://ad."+getMainUrl2()+"mo_ad/"+moduleFlag+"/locations/cities/codes";
	/**
	 * Same host and path as GET_CITY_CODE_URL without the "/codes" suffix.
	 */
	public static final String GET_OPENCITY_DATA="http://ad."+getMainUrl2()+"mo_ad/"+moduleFlag+"/locations/cities";
	
	/**
	 * 登录
	 */
	public static final String AUTH_VALID ="http://" + getLoginTag()+ getMainUrl2()+ "mo_common_login/"+moduleFlag+"/auth/valid";
	public static final String PASSWORD_VALID ="http://" + getLoginTag()+ getMainUrl2()+ "mo_common_login/"+moduleFlag+"/auth/password/validation";
	/**
	 * Shares the getLoginTag() prefix with AUTH_VALID and PASSWORD_VALID, so all three always
	 * resolve to the same login host.
	 */
	public static final String LOGIN_URL ="http://" + getLoginTag()+ getMainUrl2()+ "mo_common_login/"+moduleFlag+"/auth/login";
	
	
	/**
	 * 注册
	 */
	public static final String GETCODE_URL ="http://sso." + getMainUrl2()+ "mo_common_sso/"+moduleFlag+"/reg/checkphoneno";//接口看起来更加像是验证码接口
	/**
	 * The sso host prefix is written literally here, unlike the login constants, so it is the same
	 * for every conditionFlag value.
	 */
	public static final String THREELOGIN_URL="http://sso." + getMainUrl2() + "mo_common_sso/"+moduleFlag+"/thirdParty";
	public static final String CHECK_PHONEISNOT="http://sso." + getMainUrl2() + "mo_common_sso/"+moduleFlag+"/reg/phoneNo";
	/**
	 * Writes "login." literally instead of calling getLoginTag(). Under flag 3 it therefore
	 * resolves to a different host from LOGIN_URL, while under flags 0 to 2 both use login.
	 */
	public static final String THREELOGIN_Seccd_URL="http://login." + getMainUrl2() + "mo_common_login/"+moduleFlag+"/auth/thirdLogin";
	/**
	 * Job list lookup on the sso service; unlike the other registration paths it sits under
	 * "/job", not "/reg".
	 */
	public static final String GET_PRO="http://sso." + getMainUrl2() + "mo_common_sso/"+moduleFlag+"/job/joblist";
	/**
	 * Sits beside the checkphoneno path under "/reg" on the same sso service.
	 */
	public static final String CHECKCODE_URL ="http://sso." + getMainUrl2()+ "mo_common_sso/"+moduleFlag+"/reg/checkcaptcha";
	/**
	 * Resolves to exactly the same string as GETCODE_URL above, since both end in
	 * "/reg/checkphoneno".
	 */
	public static final String VERIFYCODE ="http://sso." + getMainUrl2() + "mo_common_sso/"+moduleFlag+"/reg/checkphoneno";
	/**
	 * Final registration path under "/reg" on the sso service.
	 */
	public static final String REGITER_URL ="http://sso." + getMainUrl2()+ "mo_common_sso/"+moduleFlag+"/reg/welvera";

	/**
	 * 重置密码
	 */
	public static final String SENDCAPTCHACODE="http://sso."+getMainUrl2()+"mo_common_sso/"+moduleFlag+"/forget/sendforgetcaptcha";
	/**
	 * Shares the "/forget" segment with SENDCAPTCHACODE and RESETPWD on the sso service.
	 */
	public static final String CHECKCAPTCHA="http://sso."+getMainUrl2()+"mo_common_sso/"+moduleFlag+"/forget/checkcaptcha";
	/**
	 * Third address in the "/forget" group.
	 */
	public static final String RESETPWD="http://sso."+getMainUrl2()+"mo_common_sso/"+moduleFlag+"/forget/resetpassword";
	/**
	 * Unlike the three addresses above, this path has no "/forget" segment and sits directly under
	 * the module version.
	 */
	public static final String UPDATE_USERPWD="http://sso."+getMainUrl2()+"mo_common_sso/"+moduleFlag+"/updateuserpwd";
	
	/**
	 * 绑定邮箱
	 */
	public static final String SEND_EMAIL_CODE="http://sso."+getMainUrl2()+"mo_common_sso/"+moduleFlag+"/email/sendemail";
	/**
	 * The path segment "bandemail" is kept exactly as the server path and must not be corrected on
	 * the client side alone.
	 */
	public static final String BIND_EMAIL="http://sso."+getMainUrl2()+"mo_common_sso/"+moduleFlag+"/email/bandemail";
	
	/**
	 * 绑定手机号码
	 */
	public static final String BIND_PHONE_REQUEST_VERIFICATION_CODE="http://sso."+getMainUrl2()+"mo_common_sso/"+moduleFlag+"/mobilephone/sendmessage";
	/**
	 * Companion of BIND_PHONE_REQUEST_VERIFICATION_CODE under the same "/mobilephone" path.
	 */
	public static final String BIND_PHONE_VERIFICATION_CODE="http://sso."+getMainUrl2()+"mo_common_sso/"+moduleFlag+"/mobilephone/bandmobilephone";
	
	/**
	 * 文件上传
	 */
	public static final String UPLOAD_SINGLE_FILE ="http://file."+getMainUrl2()+"mo_common_fileuploadservice/"+moduleFlag+"/upload";
	/**
	 * Extends the UPLOAD_SINGLE_FILE path with "/uploadFiles" on the same file host.
	 */
	public static final String UPLOAD_FILES="http://file."+getMainUrl2()+"mo_common_fileuploadservice/"+moduleFlag+"/upload/uploadFiles";
	
	/**
	 * 反馈信息
	 */
	public static final String FEEDBACK= "http://comment."+getMainUrl2()+"mo_comment/"+moduleFlag+"/feedbackopinion/insert";
	/**
	 * Identical string to FEEDBACK; the two constants differ only in name.
	 */
	public static final String FEEDBACK_NOPIC= "http://comment."+getMainUrl2()+"mo_comment/"+moduleFlag+"/feedbackopinion/insert";
	/**
	 * Also on the comment host, but under "/versionintroduce" instead of "/feedbackopinion".
	 */
	public static final String APP_VERSION= "http://comment."+getMainUrl2()+"mo_comment/"+moduleFlag+"/versionintroduce";
	
	/**
	 * 推送
	 */
	public static final String SET_CID =  "http://push."+getMainUrl2()+"mo_common_push/"+moduleFlag+"/push/cid";
	/**
	 * Sibling of SET_CID under the same "/push" prefix.
	 */
	public static final String UNBINGD_CID =  "http://push."+getMainUrl2()+"mo_common_push/"+moduleFlag+"/push/unbindcid";
	/**
	 * This base "/push" path is the common prefix of SET_CID and UNBINGD_CID.
	 */
	public static final String PUSH_URL = "http://push."+getMainUrl2()+"mo_common_push/"+moduleFlag+"/push";
	
	/**
	 * APP消息提醒设置
	 */
	public static final String SET_MESSAGE_REMAIND="http://push."+getMainUrl2()+"mo_common_push/"+moduleFlag+"/messageremind";
	/**
	 * Same string as SET_MESSAGE_REMAIND; nothing in the address itself tells the two apart.
	 */
	public static final String GET_MESSAGE_REMAIND="http://push."+getMainUrl2()+"mo_common_push/"+moduleFlag+"/messageremind";
	
	/**
	 * 第三方授权
	 */
	public static final String AUTHORIZATION="http://setting."+getMainUrl2()+"mo_common_appsetting/"+moduleFlag+"/thirdParty";
	/**
	 * Same string as AUTHORIZATION above.
	 */
	public static final String EDIT_AUTHORIZ="http://setting."+getMainUrl2()+"mo_common_appsetting/"+moduleFlag+"/thirdParty";
	
	/**
	 * 升级
	 */
	public static final String CHECK_APP_UPDATE_ONLOGIN="http://setting."+getMainUrl2()+"mo_common_appsetting/"+moduleFlag+"/merchantsetting/getnewversion";   //判断升级信息
	
	/**
	 * Differs from CHECK_APP_UPDATE_ONLOGIN by the "norestfilter" segment and the "checkversion"
	 * ending, though both sit on the setting host under "/merchantsetting".
	 */
	public static final String CHECK_APP_UPDATE="http://setting."+getMainUrl2()+"mo_common_appsetting/"+moduleFlag+"/merchantsetting/norestfilter/checkversion";   //判断升级信息
	
	/**取得用户手机号码、邮箱地址*/
	public static final String GET_USER_PHONE_EMAIL="http://setting."+getMainUrl2()+"mo_common_appsetting/"+moduleFlag+"/merchantsetting/getuserphoneandemail";
	
	/**获取权限相关Bean*/
	public static final String GET_PERMISSIONBEAN="http://welvera."+getMainUrl2()+"mo_biz/"+moduleFlag+"/role";
	/**获取所有商户商铺信息*/
	public static final String GET_SHOPBYMID="http://welvera."+getMainUrl2()+"mo_biz/"+moduleFlag+"/shop/nomerchant/getShopByMid";
	/**获取店铺信息完善步骤*/
	public static final String GET_STEP="http://welvera."+getMainUrl2()+"mo_biz/"+moduleFlag+"/merchant/getstep";
	/**获取公司注册条件首页详情*/
	public static final String COMPANY_INDEX="http://welvera."+getMainUrl2()+"mo_biz/"+moduleFlag+"/companies/index";
	/**创建店铺*/
	public static final String CREATE_SHOP="http://welvera."+getMainUrl2()+"mo_biz/"+moduleFlag+"/shop/addshop";
	/**创建公司*/
	public static final String CREATE_CONPANY="http://welvera."+getMainUrl2()+"mo_biz/"+moduleFlag+"/companies/";
	/**更新公司名称*/
	public static final String UPDATE_CONPANY="http://welvera."+getMainUrl2()+"mo_biz/"+moduleFlag+"/companies";
	/**获取商铺信息*/
	public static final String GET_SHOP_INFO="http://welvera."+getMainUrl2()+"mo_biz/"+moduleFlag+"/shop/nomerchant";
	/**更新商铺信息*/
	public static final String UPDATE_SHOP_INFO="http://welvera."+getMainUrl2()+"mo_biz/"+moduleFlag+"/shop/updateshop";
	/** 获取搜索公司后的公司基本信息*/
	public static final String COMPANY_SEARCH="http://welvera."+getMainUrl2()+"mo_biz/"+moduleFlag+"/companies/%s";
	/**更新商铺经营行业分类*/
	public static final String COMPANY_UPDATE="http://welvera."+getMainUrl2()+"mo_biz/"+moduleFlag+"/company/update";
	/**获取上级行业信息*/
	public static final String GET_CATEGORY="http://welvera."+getMainUrl2()+"mo_biz/"+moduleFlag+"/industryCategory/nomerchant/getCategoryByPrId";
	/**添加商铺（分公司资料）*/
	public static final String ADD_SHOP="http://welvera."+getMainUrl2()+"mo_biz/"+moduleFlag+"/shop/addshop";
	/**获取该商铺所提供的服务*/
	public static final String GET_SHOP_SERVE="http://welvera."+getMainUrl2()+"mo_biz/"+moduleFlag+"/shop/nomerchant/getShopServices";
	/**该档期所提供的服务*/
	public static final String UPDATE_SHOP_SERVE="http://welvera."+getMainUrl2()+"mo_biz/"+moduleFlag+"/shop/updateShopServices";
	/**获取商铺营业时间信息*/
	public static final String GET_SHOP_SALETIME="http://welvera."+getMainUrl2()+"mo_biz/"+moduleFlag+"/shop/nomerchant/getSaleTime";
	/**编辑商铺营业时间信息*/
	public static final String EDIT_SHOP_SALETIME="http://welvera."+getMainUrl2()+"mo_biz/"+moduleFlag+"/shop/updateSaleDay";
	/**上传商铺基本信息*/
	public static final String UPLOAD_SHOP_INFO="http://welvera."+getMainUrl2()+"mo_biz/"+moduleFlag+"/shop/updateshop";
	/**新建公司资质资料*/
	public static final String CREATECOMPANYQUALIFY="http://welvera."+getMainUrl2()+"mo_biz/"+moduleFlag+"/companies/qualifications";
	/**获取公司资质资料*/
	public static final String GET_COMPANY_QUALIFY="http://welvera."+getMainUrl2()+"mo_biz/"+moduleFlag+"/companies/qualifications/%s";
	/**修改公司资质资料*/
	public static final String UPDATA_COMPANY_QUALIFY="http://welvera."+getMainUrl2()+"mo_biz/"+moduleFlag+"/companies/qualifications";
	/**增加公司的用户*/
	public static final String UPDATEEMPLOYEE="http://welvera."+getMainUrl2()+"mo_biz/"+moduleFlag+"/companies/%d/shops/%d/employees";
	/**获取公司员工列表4**/
	public static final String SEARCHEMPLOYEELIST="http://welvera."+getMainUrl2()+"mo_biz/"+moduleFlag+"/companies/employees/shops/%s";
	/**获取公司员工列表3**/
	public static final String INSERTEMPLOYEE="http://welvera."+getMainUrl2()+"mo_biz/"+moduleFlag+"/companies/%s/shops/%d/employees";
	/**删除员工**/
	public static final String SEARCH_EMPLOYEE="http://welvera."+getMainUrl2()+"mo_biz/"+moduleFlag+"/companies/%s/shops/%d/employees/%d";
	/**编辑员工**/
	public static final String UPDATEADMINEMPLOYEE="http://welvera."+getMainUrl2()+"mo_biz/"+moduleFlag+"/companies/%s/admin";
	/**获取公司和店铺信息**/
	public static final String GET_EMPLOYEE_SHOPLIST="http://welvera."+getMainUrl2()+"mo_biz/"+moduleFlag+"/companies/employees/shops";
	/**获取店铺管理员列表2**/
	public static final String GET_ADMIN_LIST="http://welvera."+getMainUrl2()+"mo_biz/"+moduleFlag+"/companies/%s/admins";
	/**获取店铺管理员列表**/
	public static final String SEARCH_ADMIN="http://welvera."+getMainUrl2()+"mo_biz/"+moduleFlag+"/companies/%s/admin";
	/**添加管理员**/
	public static final String ADD_ADMIN="http://welvera."+getMainUrl2()+"mo_biz/"+moduleFlag+"/companies/%s/admin";
	/**获取所有店铺员工列表的用户信息**/
	public static final String SEARCH_USER="http://welvera."+getMainUrl2()+"mo_biz/"+moduleFlag+"/companies/employees/merchants/%s";
	/**获取指定店铺员工列表的用户信息**/
	public static final String SEARCH_ADMIN_USER="http://welvera."+getMainUrl2()+"mo_biz/"+moduleFlag+"/companies/%s/user";
	
	
	/**获取店铺首页详情**/
	public static final String SHOP_HOME_PAGE = "http://welvera."+getMainUrl2()+"mo_biz/"+moduleFlag+"/shop/nomerchant/shopHomePage";
	
	/** 获取商铺服务模块*/
	public static final String POST_SERVICES="http://welvera."+getMainUrl2()+"mo_biz/"+moduleFlag+"/companies/employees/customers/services";
	/**核销人员接口**/
	public static final String POST_SALESPERSONS="http://welvera."+getMainUrl2()+"mo_biz/"+moduleFlag+"/companies/%s/salespersons";
	/** 获取营销时效*/
	public static final String MARKETING_VALIDITTY="http://welvera."+getMainUrl2()+"mo_biz/"+moduleFlag+"/companies/serviceItype/%d";
	
	
	
	/********************************   营销    ****************************************/
	/**精准营销首页数据**/
	public static final String GET_MARKETING_INFO="http://marketing."+getMainUrl2()+"mo_marketing/"+moduleFlag+"/accuratemarketing/getmarketingInfo";
	/**获取我的方案Widget**/
	public static final String GET_MARKETING_TEMPLATE="http://marketing."+getMainUrl2()+"mo_marketing/"+moduleFlag+"/accuratemarketing/getmarketingtemplate";
	/**增加我的营销方案**/
	public static final String ADD_MARKETING_TEMPLATE="http://marketing."+getMainUrl2()+"mo_marketing/"+moduleFlag+"/accuratemarketing/addmarketingtemplate";
	/**删除我的营销方案**/
	public static final String DELETE_MARKETING_TEMPLATE="http://marketing."+getMainUrl2()+"mo_marketing/"+moduleFlag+"/accuratemarketing/delmarketingtemplate";
	/**查询优惠券/商品**/
	public static final String GET_COUPON_OR_GOODS="http://marketing."+getMainUrl2()+"mo_marketing/"+moduleFlag+"/accuratemarketing/getshopgoods";
	/**查询动态**/
	public static final String GET_DYNAMIC="http://moment."+getMainUrl2()+"mo_moment/api/post/getPostsByShopId";
	/**查询粉丝详情**/
	public static final String GET_FANS_INFO="http://marketing."+getMainUrl2()+"mo_marketing/"+moduleFlag+"/accuratemarketing/getfans";
	/**获取营销记录**/
	public static final String GET_MARKETING_RECORD="http://marketing."+getMainUrl2()+"mo_marketing/"+moduleFlag+"/accuratemarketing/getmarketingrecord";
	/**发布精准营销**/
	public static final String PUBLISH_MARKETING_INFO="http://marketing."+getMainUrl2()+"mo_marketing/"+moduleFlag+"/accuratemarketing/publishmarketinginfo";
	/**会员反馈创建会员**/
	public static final String GET_CREATE_MEMBER="http://marketing."+getMainUrl2()+"mo_marketing/"+moduleFlag+"/feedback/creatMember";
	/**会员反馈检查手机号状态**/
	public static final String GET_MOBILE_INFO="http://marketing."+getMainUrl2()+"mo_marketing/"+moduleFlag+"/feedback/searchUserbyMobile";
	
	/**会员反馈查询折扣券反馈 **/
	public static final String SEARCH_DISCOUNT_AND_COUPON="http://marketing."+getMainUrl2()+"mo_marketing/"+moduleFlag+"/feedback/searchDiscountAndUpon";
	/**会员反馈查询现金券反馈 **/
	public static final String SEARCH_COUPON="http://marketing."+getMainUrl2()+"mo_marketing/"+moduleFlag+"/feedback/searcheCoupon";
	/**会员反馈查询折扣券反馈 **/
	public static final String SEARCH_DISCOUNT="http://marketing."+getMainUrl2()+"mo_marketing/"+moduleFlag+"/feedback/searcheDiscount";
	/**会员反馈会员信息 **/
	public static final String MEMBER_FEEDBACK="http://marketing."+getMainUrl2()+"mo_marketing/"+moduleFlag+"/feedback/FeedBack";
	/**会员折扣率查询
	 * search/{companyId}**/
	public static final String MEMBER_POINTRATE="http://marketing."+getMainUrl2()+"mo_marketing/"+moduleFlag+"/feedback/pointrate";
	/**会员折扣率修改
	 * put/{shopId}/{value}**/
	public static final String MEMBER_GET_POINTRATE="http://marketing."+getMainUrl2()+"mo_marketing/"+moduleFlag+"/feedback/pointrate/%1$s/%2$s"; 
	
	/**会员获取礼物**/
	public static final String MEMBER_GET_VIPGIFTLIST="http://marketing."+getMainUrl2()+"mo_marketing/"+moduleFlag+"/feedback/vipgiftsearch";
	
	/********************************   动态    ****************************************/
	/**获取动态列表**/
	public static final String GET_POSTLISTBYSHOPID="http://moment."+getMainUrl2()+"mo_moment/api/post/getPostListByShopId";
	/**获取所有标签**/
	public static final String GET_ALLTAG="http://moment."+getMainUrl2()+"mo_moment/api/tag/getAllTag";
	/** 	    增加新的动态帖**/
	public static final String ADDPOST = "http://moment."+getMainUrl2()+"mo_moment/api/post/addPost";
	/**增加动态接口**/
	public static final String ADDPOSTS="http://moment."+getMainUrl2()+"mo_moment/api/post/addPosts";
	/**获取单条动态帖接口**/
	public static final String GET_POSTINFO="http://moment."+getMainUrl2()+"mo_moment/api/post";
	/**删除动态帖接口**/
	public static final String DELETE_POST = "http://moment."+getMainUrl2()+"mo_moment/api/post/delete";
	/******************************EVSAREX******************************/
	/**
	 * 获取登录用户信息
	 */
	public static final String GET_USER_PROFILE="http://evsarex."+getMainUrl2()+"mo_evsarex/"+moduleFlag+"/userprofile";
	
	/******************************PAL******************************/
	/** 获取网络粉丝详情**/
	public static final String GET_FRIENDINFO="http://pal."+getMainUrl2()+"mo_pal/"+moduleFlag+"/friend/%s";
	/** 粉丝操作**/
	public static final String FANS_OPERATE="http://pal."+getMainUrl2()+"mo_pal/api/fans/%s";
	/** 粉丝备注
	 * 更新粉丝
	 **/
	public static final String FANS_REMARK="http://pal."+getMainUrl2()+"mo_pal/api/fans/remark";
	/**编辑黑名单**/
	public static final String FANS_BLACK="http://pal."+getMainUrl2()+"mo_pal/api/fans/black/%d";
	/**举报**/
	public final static String REPORT = "http://moment."+getMainUrl2()+"mo_moment/api/report";
	/**文件上传**/
	public final static String UP_LOAD = "http://file."+getMainUrl2()+"mo_common_fileuploadservice/"+moduleFlag+"/upload";
	
	/******************************钱包******************************/
	/** 提交注册验证码码**/
	public final static String WALLET_POST_VERIFICATION_REGISTER = "http://payment."+getMainUrl2()+"mo_payment/"+moduleFlag+"/walletMo/regVerification/%1$s";
	/**获取手机验证码*/
	public final static String WALLET_GET_MOBILE_CAPTCHA = "http://payment."+getMainUrl2()+"mo_payment/"+moduleFlag+"/walletMo/mobileCaptcha";
	/**用户钱包数据注册*/
	public final static String WALLET_POST_REGISTER = "http://payment."+getMainUrl2()+"mo_payment/"+moduleFlag+"/walletMo";
	/**重置钱包支付密码信息*/
	public final static String WALLET_PUT_WALLETMO = "http://payment."+getMainUrl2()+"mo_payment/"+moduleFlag+"/walletMo/%s";
	/**获取密保问题集合*/
	public final static String WALLET_GET_SECURITYQUESTIONS = "http://payment."+getMainUrl2()+"mo_payment/"+moduleFlag+"/securityQuestions";
	/**获取钱包数据*/
	public final static String WALLET_GET_WALLETMAIN = "http://payment."+getMainUrl2()+"mo_payment/"+moduleFlag+"/walletMo/%1$s";
	/**获取单个订单墨币列表*/
	public final static String WALLET_GET_MOCOINPAY = "http://payment."+getMainUrl2()+"mo_payment/"+moduleFlag+"/moCoinPay/%1$s/%2$s/%3$s/%4$s";
	/**获取全部订单墨币列表*/
	public final static String WALLET_GET_ALL_MOCOINPAY = "http://payment."+getMainUrl2()+"mo_payment/"+moduleFlag+"/moCoinPay/%1$s/%2$s/%3$s";
	/**钱包忘记密码验证码非空验证*/
	public final static String WALLET_POST_PWDFORGETVERIFICATION = "http://payment."+getMainUrl2()+"mo_payment/"+moduleFlag+"/walletMo/pwdForgetVerification";
	/**钱包支付密码验证*/
	public final static String WALLET_POST_PWDVERIFICATIONN ="http://payment."+getMainUrl2()+"mo_payment/"+moduleFlag+"/walletMo/pwdVerification";
	/** 墨币余额转账到墨点**/
	public final static String WALLET_POST_TXMOCOIN = "http://payment."+getMainUrl2()+"mo_payment/"+moduleFlag+"/moCoinPay/txMoCoin";
	/**获取店铺墨点列表*/
	public final static String WALLET_MOPOINT_SHOP = "http://payment."+getMainUrl2()+"mo_payment/"+moduleFlag+"/txMoPoint/shop/%1$s";
	/**获取店铺墨点列表*/
	public final static String WALLET_MOPOINT_LIST = "http://payment."+getMainUrl2()+"mo_payment/"+moduleFlag+"/txMoPoint/shop/%1$s/%2$s/%3$s/%4$s";
	/**提交支付订单*/
	public final static String WALLET_POST_PAYMENTORDER="http://payment."+getMainUrl2()+"mo_payment/"+moduleFlag+"/externalPaymentOrder";
	/***更新钱包支付密码*/
	public final static String WALLET_MERCHANTURL ="http://payment."+getMainUrl2()+"mo_payment/"+moduleFlag+"/unspayResponse/payRes";
	/**墨币余额转账**/
	public final static String WALLET_POST_TRANSTER_MOCOIN = "http://payment."+getMainUrl2()+"mo_payment/"+moduleFlag+"/moCoinPay/txMoCoin";
	/**粉丝查询店铺**/
	public final static String FANS_SEARCH_SHOP = "http://welvera."+getMainUrl2()+"mo_biz/"+moduleFlag+"/norestfilter/shops/";
	/**获取增值服务**/
	public final static String GET_ADDEDSERVICE = "http://welvera."+getMainUrl2()+"mo_biz/"+moduleFlag+"/shop/nomerchant/addedservice/%s";
	/**根据公司分页获取墨点详情**/
	public final static String WALLET_GET_INTEGRAL_BY_COMPANY = "http://payment."+getMainUrl2()+"mo_payment/"+moduleFlag+"/userMoPointDetail/%1$s/%2$s";
	/**粉丝获取搜索条件**/
	public final static String  FANS_SEARCH_CONDITION = "http://pal."+getMainUrl2()+"mo_pal/"+moduleFlag+"/friend/users";
	/**墨点转账**/
	public final static String WALLET_POST_TXMOPOINT = "http://payment."+getMainUrl2()+"mo_payment/"+moduleFlag+"/txMoPoint/txMoPoint";
	/**根据类型获取系统配置**/
	public static final String GET_SYSCONFIG = "http://payment."+getMainUrl2()+"mo_payment/"+moduleFlag+"/sysConfig/%s";
	

	/********************************   批量输出    ****************************************/
	/**单条单项输出**/
	public final static String WALLET_POST_ORDER = "http://order."+getMainUrl2()+"/"+moduleFlag+"/order";

	/******************************   优惠券    ******************************/
	/**	    优惠券数据分页查询**/
	public final static String ORDER_URL = "http://order."+getMainUrl2()+"mo_order/m2/coupon";
	/**	    优惠券售出数据分页查询**/
	public final static String RECORD_URL = "http://order."+getMainUrl2()+"mo_order/m2/coupon/goodsList/%d";
	/**	    根据优惠券id和型号查询售出数据**/
	public final static String USINGTHERECORD_URL = "http://order."+getMainUrl2()+"mo_order/m2/coupon/goodsList/%d/%d";
	/**	    根据优惠券id和型号查询售出数据**/
	public final static String DATALI_URL = "http://order."+getMainUrl2()+"mo_order/m2/coupon/detail/%d/%s";
	/******************************   活动   *******************************/
	public static String ACTIVITY_SHOP_URL = "http://activities."+getMainUrl2()+"mo_activities/m2/activityaddress/nomerchant/activityshops/";
	/**获取活动店铺粉丝**/
	public static final String GET_SHOPFANS="http://activities."+getMainUrl2()+"mo_activities/m2/activityother/shopfans";
	/**摇啊摇**/
	public static final String PUT_SHAKING="http://activities."+getMainUrl2()+"mo_activities/m2/activitybase/shaking";
	/**获取活动参与列表**/
	public static final String GET_ACTIVITY_JOIN="http://activities."+getMainUrl2()+"mo_activities/m2/activityjoin/nomerchant/activity/alljoins";
	/**获取评论列表**/
	public static final String GET_COMMENTARIES = "http://activities."+getMainUrl2()+"mo_activities/m2/activitycomment/nomerchant/commentaries";
	/**发表评论**/
	public static final String POST_COMMENT = "http://activities."+getMainUrl2()+"mo_activities/m2/activitycomment/nomerchant";
	/**活动分类**/
	public static final String GET_ACTIVITYTYPE = "http://activities."+getMainUrl2()+"mo_activities/m2/activitytype/nomerchant";
	/**发布完成**/
	public static final String PUT_ENDING="http://activities."+getMainUrl2()+"mo_activities/m2/activitybase/nomerchant/ending";
	/**新建活动**/
	public static final String POST_ACTIVITYBASE="http://activities."+getMainUrl2()+"mo_activities/m2/activitybase";
	/**编辑活动**/
	public static final String PUT_ACTIVITYBASE=POST_ACTIVITYBASE;
	/**获取摇一摇基本设置、活动奖品设置**/
	public static final String GET_ACTIVITYOTHER="http://activities."+getMainUrl2()+"mo_activities/m2/activityother";
	/**暂停拓客**/
	public static final String PUT_DETENTION="http://activities."+getMainUrl2()+"mo_activities/m2/activitybase/detention";
	/**活动信息**/
	public static final String GET_MANAGEMENT="http://activities."+getMainUrl2()+"mo_activities/m2/activitybase/management/";
	/**活动信息**/
	public static final String GET_ACTIVITYINFO="http://activities."+getMainUrl2()+"mo_activities/m2/activitybase/nomerchant/activityinfo/";
	/**活动详情**/
	public static final String GET_ACTIVITYDETAIL="http://activities."+getMainUrl2()+"mo_activities/m2/activitybase/activitydetail/";
	
	/**抽奖**/
	public static final String GET_SHAKE_WIN_PERSON="http://activities."+getMainUrl2()+"mo_activities/m2/activitylottery/%d";
	/**保存中奖信息**/
	public static final String GET_ACTIVITYLOTTERY="http://activities."+getMainUrl2()+"mo_activities/m2/activitylottery";
	/**抽奖完成**/
	public static final String LUCKDRAW_COMPLTTE="http://activities."+getMainUrl2()+"mo_activities/m2/activitylottery";
	
	
	/******************************   增值购买   ******************************/
	/**	    获取该类型的所有增值服务**/
	public final static String GET_SERVICE_LIST = "http://vas."+getMainUrl2()+"mo_vas/m2/package/type/%d";
	/**	    获取该店铺信息**/
	public final static String GET_CURRENT_SERVICE = "http://vas."+getMainUrl2()+"mo_vas/m2/package/shop/%d";
	/**	    获取该服务信息**/
	public final static String GET_SERVICE_DETAIL = "http://vas."+getMainUrl2()+"mo_vas/m2/package/%d";
	/**   获取该服务要求**/
	public final static String GET_SERVICE_DETAIL_BUYED = "http://vas."+getMainUrl2()+"mo_vas/m2/package/shop/package";
	/**    获取所有增值服务购买信息**/
	public final static String GET_BUY_RECORD_LIST = "http://vas."+getMainUrl2()+"mo_vas/m2/package/shop/%d";
	/**    创建订单**/
	public final static String POST_CREATE_ORDER = "http://vas."+getMainUrl2()+"mo_vas/m2/order";
	
	/********************************************商品***********************************************************************/
	/**	    商品发布第一步（获取该分公司商品列表图片）**/
	public final static String GETGOODSPICLIST ="http://goods."+getMainUrl2()+"mo_goods/"+moduleFlag+"/shopgoods/pictrues";
	/**	    发布商品**/
	public final static String ADD_GOODS ="http://goods."+getMainUrl2()+"mo_goods/"+moduleFlag+"/shopgoods";
	/**	    获取分组列表**/
	public final static String GOODS_GROUPS ="http://goods."+getMainUrl2()+"mo_goods/"+moduleFlag+"/shopgoodsgroup/getgroups";
	/**	    优惠券模板**/
	public final static String COUPON_TEMPLATES ="http://goods."+getMainUrl2()+"mo_goods/"+moduleFlag+"/shopgoods/getShopGoodsCouponTemplet";
	/**	    获取商品列表**/
	public final static String GOODS_LIST ="http://goods."+getMainUrl2()+"mo_goods/"+moduleFlag+"/shopgoods";
	/**获取上下架商品数量**/
	public final static String GOODS_UPDOWNNUMBER ="http://goods."+getMainUrl2()+"mo_goods/"+moduleFlag+"/shopgoods/counts/shops/%s";
	/**添加新分组**/
	public final static String ADD_GOODS_GROUPS ="http://goods."+getMainUrl2()+"mo_goods/"+moduleFlag+"/shopgoodsgroup";
	/**修改分组名**/
	public final static String EDIT_GOODS_GROUPS_NAME ="http://goods."+getMainUrl2()+"mo_goods/"+moduleFlag+"/shopgoodsgroup";
	/**删除分组**/
	public final static String DELETE_GOODS_GROUPS ="http://goods."+getMainUrl2()+"mo_goods/"+moduleFlag+"/shopgoodsgroup";
	/**添加商品到分组**/
	public final static String ADD_GOODS_TO_GROUPS ="http://goods."+getMainUrl2()+"mo_goods/"+moduleFlag+"/shopgoodsgroup/addgoodstogroup";
	/**获取分组里的商品列表**/
	public final static String GET_GOODS_BY_GROUPS ="http://goods."+getMainUrl2()+"mo_goods/"+moduleFlag+"/shopgoodsgroup/getshopgoods";
	/**商铺商品详情**/
	public final static String GET_GOODS_DETAIL_DATA ="http://goods."+getMainUrl2()+"mo_goods/"+moduleFlag+"/shopgoodsdisplay/getShopGoodsDetailById";
	/**标签云数据列表**/
	public final static String GET_GOODS_INFO_DATA ="http://goods."+getMainUrl2()+"mo_goods/"+moduleFlag+"/shopgoods/shops/shopId_v/goods/goodsId_v";
	/**删除商品**/
	public final static String DELETE_GOODS ="http://goods."+getMainUrl2()+"mo_goods/"+moduleFlag+"/managergoods/shops/%s/goods/%s";
	/**修改商品**/
	public final static String EDIT_GOODS ="http://goods."+getMainUrl2()+"mo_goods/"+moduleFlag+"/shopgoods";
	/**商品上架**/
	public final static String ONSHELF_GOODS ="http://goods."+getMainUrl2()+"mo_goods/"+moduleFlag+"/managergoods/sales";
	/**商品下架**/
	public final static String OFFSHELF_GOODS ="http://goods."+getMainUrl2()+"mo_goods/"+moduleFlag+"/managergoods/suspendings";
	/**热门搜索词**/
	public final static String GET_HOTKEY_WORDS ="http://goods."+getMainUrl2()+"mo_goods/"+moduleFlag+"/goods/hotkeywords";
	/**根据商户获取下属商铺(用户管理员后台)**/
	public final static String GET_SHOPSBYMERCHANTID ="http://welvera."+getMainUrl2()+"mo_biz/"+moduleFlag+"/shop/nomerchant/getShopsByMerchantId";
	/**收藏商品+1**/
	public final static String ADD_COLLECTIONCNT ="http://goods."+getMainUrl2()+"mo_goods/"+moduleFlag+"/shopgoodsdynamic/nomerchant/shopgoodsdynamic/addcollectioncnt";
	/**取消收藏商品-1**/
	public final static String REDUCE_COLLECTIONCNT ="http://goods."+getMainUrl2()+"mo_goods/"+moduleFlag+"/shopgoodsdynamic/nomerchant/shopgoodsdynamic/reducecollectioncnt";
	/**发布商品到动态**/
	public final static String RELEASE_GOODS = "http://goods."+getMainUrl2()+"mo_goods/"+moduleFlag+"/shopgoods";
	/**优惠券推广开启**/
	public final static String OPEN_GOODS_PROMOTION = "http://goods."+getMainUrl2()+"mo_goods/"+moduleFlag+"/managergoods/promotions";
	/**优惠券推广取消**/
	public final static String CLOSE_GOODS_PROMOTION = "http://goods."+getMainUrl2()+"mo_goods/"+moduleFlag+"/managergoods/promotions/"+
			"shops/shopId_v/goods/goodsId_v";
	/**获取商品类目树**/
	public final static String GET_GOODS_CATEGORY = "http://goods."+getMainUrl2()+"mo_goods/"+moduleFlag+"/goodsCategory/categories";
	
	 /**
     * 报告管理——市场效果——扩张效果列表
     */
    public final static String GET_MARKETING_REPORT  = "http://report."+getMainUrl2()+"mo_report/"+moduleFlag+"/welveraReports/companies/%d/marketings";
    	    
    /**
     * 粉丝接口
     */
    public final static String GET_SHOP_FANS="http://fans."+getMainUrl2()+"mo_fans/"+moduleFlag+"/shopfans/merchant/";
    /**
     * Same address as GET_SHOP_FANS and ADD_FANS. Because it ends in "/", callers append the
     * remaining path segments themselves.
     */
    public final static String SEARCH_FANS="http://fans."+getMainUrl2()+"mo_fans/"+moduleFlag+"/shopfans/merchant/";
    /**
     * Third constant holding the identical "/shopfans/merchant/" address.
     */
    public static final String ADD_FANS = "http://fans."+getMainUrl2()+"mo_fans/"+moduleFlag+"/shopfans/merchant/";

    /********************************************
     * 报告管理接口
     /********************************************报告管理*/
    //粉丝模块
    public final static  String GET_FANS_STATISTIC = "http://report."+getMainUrl2()+"mo_report/"+moduleFlag+"/welveraReports/companies/%d/fans/counts"; //粉丝数据统计
    /**
     * Use with String.format and one integer; for example, format(GET_NEW_FANS_TREND, 12) gives
     * ".../welveraReports/companies/12/news/fans". A non-integer argument for %d throws
     * IllegalFormatConversionException.
     */
    public final static  String GET_NEW_FANS_TREND = "http://report."+getMainUrl2()+"mo_report/"+moduleFlag+"/welveraReports/companies/%d/news/fans"; //新增粉丝查询
    /**
     * Needs two integers in order, company then shop. For example, format with 12 and 34 yields
     * ".../companies/12/shops/34/fans/resource".
     */
    public final static  String GET_FANS_SOURCE = "http://report."+getMainUrl2()+"mo_report/"+moduleFlag+"/welveraReports/companies/%d/shops/%d/fans/resource"; //粉丝来源
    /**
     * Same company-then-shop %d pair as GET_FANS_SOURCE, ending in "/members".
     */
    public final static  String GET_EMPLOYEE_REGIST_MEMBER_DETAIL = "http://report."+getMainUrl2()+"mo_report/"+moduleFlag+"/welveraReports/companies/%d/shops/%d/members";//会员登记明细

    //线下消费模块
    public final static  String GET_OFFLINE_CONSUME_STATISTICS = "http://report."+getMainUrl2()+"mo_report/"+moduleFlag+"/welveraReports/companies/%d/consumers/stores/counts"; //门店消费数据统计
    /**
     * Takes one integer, the company segment; the "/news/" prefix matches the other trend reports.
     */
    public final static  String GET_OFFLINE_CONSUME_TREND = "http://report."+getMainUrl2()+"mo_report/"+moduleFlag+"/welveraReports/companies/%d/news/consumers/stores";              //门店消费趋势
    /**
     * Company and shop integers, in that order, as with the other "/resource" reports.
     */
    public final static  String GET_OFFLINE_CONSUME_SOURCE_CHANNEL = "http://report."+getMainUrl2()+"mo_report/"+moduleFlag+"/welveraReports/companies/%d/shops/%d/consumers/stores/resource";    //门店消费渠道来源查询


    //线上消费模块
    public final static  String GET_ONLINE_CONSUME_STATISTICS     = "http://report."+getMainUrl2()+"mo_report/"+moduleFlag+"/welveraReports/companies/%d/consumers/networks/counts";          //所有线上消费者数量
    /**
     * Takes one integer for the company segment, like the matching offline trend address.
     */
    public final static  String GET_ONLINE_CONSUME_TREND = "http://report."+getMainUrl2()+"mo_report/"+moduleFlag+"/welveraReports/companies/%d/news/consumers/networks";              //所有线上消费者订单  生意趋势
    /**
     * Takes two integers, company then shop; shares its path with
     * GET_ONLINE_CONSUME_SOLD_VOUCHER_DETAIL plus a "/counts" suffix.
     */
    public final static  String GET_ONLINE_CONSUME_SOLD_VOUCHER_STATISTICS = "http://report."+getMainUrl2()+"mo_report/"+moduleFlag+"/welveraReports/companies/%d/shops/%d/consumers/networks/uses/counts";      //核销券数量统计
    /**
     * Same company and shop placeholders as the counts address above, without "/counts".
     */
    public final static  String GET_ONLINE_CONSUME_SOLD_VOUCHER_DETAIL = "http://report."+getMainUrl2()+"mo_report/"+moduleFlag+"/welveraReports/companies/%d/shops/%d/consumers/networks/uses";      //核销券使用情况查询

    //优惠券模块
    public final static  String GET_COUPON_STATISTICS = "http://report."+getMainUrl2()+"mo_report/"+moduleFlag+"/welveraReports/companies/%d/coupons/counts"; //发出优惠券、领取数量统计
    /**
     * Takes one %d for the company, mirroring the fans and consumer trend paths.
     */
    public final static  String GET_COUPON_TREND = "http://report."+getMainUrl2()+"mo_report/"+moduleFlag+"/welveraReports/companies/%d/news/coupons"; //优惠券趋势
    /**
     * Takes a %d company and a %d shop, so both arguments must be integers.
     */
    public final static  String GET_COUPON_DETAIL = "http://report."+getMainUrl2()+"mo_report/"+moduleFlag+"/welveraReports/companies/%d/shops/%d/coupons"; //优惠券统计
    /**
     * Unlike its neighbours it uses %s, so any object's toString() fills the company segment, and
     * no shop placeholder is present.
     */
    public final static  String GET_COUPON_SUBBRANCH_DETAIL  = "http://report."+getMainUrl2()+"mo_report/"+moduleFlag+"/welveraReports/companies/%s/shops/coupons"; //门店优惠券统计

    //墨点模块
    public final static  String GET_POINT_STATISTICS = "http://report."+getMainUrl2()+"mo_report/"+moduleFlag+"/welveraReports/companies/%d/points/counts"; //墨点发放、消耗、沉淀统计
    /**
     * Takes two %d arguments, company then shop.
     */
    public final static  String GET_POINT_DITAIL = "http://report."+getMainUrl2()+"mo_report/"+moduleFlag+"/welveraReports/companies/%d/shops/%d/points"; //墨点详情

    //社交营销模块
    public final static  String GET_SOCIAL_MARKETING_STATISTICS = "http://report."+getMainUrl2()+"mo_report/"+moduleFlag+"/welveraReports/companies/%d/socials/counts"; //社交营销概况
    /**
     * Takes two %d arguments, company then shop, under "/socials/fans".
     */
    public final static  String GET_SOCIAL_MARKETING_FANS_INTERACT= "http://report."+getMainUrl2()+"mo_report/"+moduleFlag+"/welveraReports/companies/%d/shops/%d/socials/fans"; //粉丝互动详细统计
    /**
     * Same placeholders as the fans interaction address, ending in "/employees".
     */
    public final static  String GET_EMPLOYEE_SHARE= "http://report."+getMainUrl2()+"mo_report/"+moduleFlag+"/welveraReports/companies/%d/shops/%d/socials/employees"; //员工分享详细统计

    /********************************************
     *导出接口
     /********************************************报告管理*****************************************/
    public final static  String GET_EXPORT_COUPON_STATISTICS = "http://report."+getMainUrl2()+"mo_report/"+moduleFlag+"/welveraReports/companies/%d/shops/%d/outputs/coupons"; //分公司获取优惠券指标统计
    /**
     * Both placeholders are %d, company then shop; all the export addresses share the "/outputs/"
     * segment.
     */
    public final static  String GET_EXPORT_FANS_STATISTICS   = "http://report."+getMainUrl2()+"mo_report/"+moduleFlag+"/welveraReports/companies/%d/shops/%d/outputs/fans";  //分公司获取粉丝统计指标
    /**
     * Same company and shop integer pair, under "/outputs/fans".
     */
    public final static  String GET_EXPORT_OFFLINE_CONSUME_STATISTICS = "http://report."+getMainUrl2()+"mo_report/"+moduleFlag+"/welveraReports/companies/%d/shops/%d/outputs/consumers/stores"; //门店获取消费统计
    /**
     * The segment "notwork" is kept exactly as written in the path.
     */
    public final static  String GET_EXPORT_ONLINE_CONSUME_STATISTICS = "http://report."+getMainUrl2()+"mo_report/"+moduleFlag+"/welveraReports/companies/%d/shops/%d/outputs/consumers/notwork/orders"; //下线订单详情
    /**
     * Company and shop integers, ending in "/outputs/points".
     */
    public final static  String GET_EXPORT_POINT_STATISTICS = "http://report."+getMainUrl2()+"mo_report/"+moduleFlag+"/welveraReports/companies/%d/shops/%d/outputs/points"; //分公司墨点明细


    
    /********************************************
     * 商品核销
     /********************************************商品核销*****************************************/
    public final static  String searGoods = "http://order."+getMainUrl2()+"mo_order/"+moduleFlag+"/coupon/%s/%s"; //查询用户优惠券/核销优惠券
    /**
     * Two %s placeholders filled in order; for example, format(searGoods, "a", "b") ends with
     * "/coupon/a/b".
     */
    public final static  String searPhone = "http://order."+getMainUrl2()+"mo_order/"+moduleFlag+"/coupon/similarphoneno"; //筛选相似手机号
    /**
     * No placeholders; the shop selection must travel outside the path.
     */
    public final static  String EXPOTR_GOODS = "http://order."+getMainUrl2()+"mo_order/"+moduleFlag+"/coupon/shop/export/coupon"; //导出店铺优惠券
    /**
     * No placeholders; the path ends at "/couponlist".
     */
    public final static  String SELSET_GOODS  = "http://order."+getMainUrl2()+"mo_order/"+moduleFlag+"/coupon/couponlist"; //查询公司下所有优惠券 筛选
    /**
     * No placeholders, so the phone number or user name is not part of the address.
     */
    public final static  String SELECTGOODS_PHONE = "http://order."+getMainUrl2()+"mo_order/"+moduleFlag+"/coupon/searchbyphoneorname";//根据电话号码和用户名模糊查询优惠券
    
    /********************************************分享*****************************************/
    public static String SHOP_HOME_SHARE = "http://welvera."+getMainUrl2()+"mo_biz/shop-preview.html?shopId=%d";
    
    /********************************************动态分享*****************************************/
    public final static String SEND_WELVERA_DYNAMIC = "http://moment."+getMainUrl2()+"mo_moment/api/moment/shoppreview";
    
    /**
     * Maps conditionFlag to the IM host for each environment; any value outside 0 to 3 leaves the
     * empty string. IM_HOST calls it only once, during class loading, so later calls are needed to
     * see a changed flag.
     */
    public static String getIMService(){
    	// Starts as the empty string so that an unmatched flag returns "" instead of null.
    	String url="";
		if(conditionFlag==0){
		    url="172.16.1.43";
		}else if(conditionFlag==1){
			url="203.0.113.10";
		}else if(conditionFlag==2){
			url="203.0.113.11";
		}else if(conditionFlag==3){
			url="203.0.113.12";
		}
		
		// Returns "" when no branch matched, so callers must handle an empty host.
		return url;
    }
    /**
	 * 环境服务器域名
	 * @return 服务器
	 */
	public static String getServerName(){
		// Flags 0 to 2 all return the same name, and only flag 3 differs; other values give "".
		// With "" the IM_SERVERNAME field becomes just "@".
		String name = "";
		if(conditionFlag==0){
			name = "openfire";
		}else if(conditionFlag==1){
			name = "openfire";
		}else if(conditionFlag==2){
			name = "openfire";
		}else if(conditionFlag==3){
			name = "imsz.app-portal.example";
		}
		// Read once into IM_SERVERNAME during class loading.
		return name;
	}
    /**
	 * 主地址
	 */
	public static  String getMainUrl2(){
		String url="";
		if(conditionFlag==0){
			url="dev2.app-portal.example/";
		}else if(conditionFlag==1){
			url="staging-portal.example/";
		}else if(conditionFlag==2){
			url="preprod-portal.example/";
		}else if(conditionFlag==3){
			url="app-portal.example/";
		}
		// Called afresh on each use, so only the final constants freeze the host chosen at class
		// loading.
		return url;
	}
	/**
	 * 获取商户key
	 */
	public static String getMerchantKey(){
		// Flags 0 to 2 share one key value and flag 3 has its own; any other flag returns "".
		String name="";
		if(conditionFlag==0){
			name="TEST_MERCHANT_KEY";
		}else if(conditionFlag==1){
			name="TEST_MERCHANT_KEY";
		}else if(conditionFlag==2){
			name="TEST_MERCHANT_KEY";
		}else if(conditionFlag==3){
			name = "MERCHANT_KEY";
		}
		// Re-reads conditionFlag on every call instead of caching the result.
		return name;
	}
	/**
	 * 获取商户编号
	 */
	public static String getMerchantMode(){
		// Returns "01" for flags 0 to 2 and "00" for flag 3; other flags return "".
		String name="";
		if(conditionFlag==0){
			name="01";
		}else if(conditionFlag==1){
			name="01";
		}else if(conditionFlag==2){
			name="01";
		}else if(conditionFlag==3){
			name = "00";
		}
		// Like the other getters, this gives "" for an unknown flag.
		return name;
	}
	
	
	/**
	 * 获取领域名称
	 */
	public static String getDomainUrl(){
		String url="http://file."+getMainUrl2()+"mo_common_fileuploadservice/"+moduleFlag+"/upload/getDomain";
		return url;
	}
	
	/**
	 * Any flag other than 3, including values outside 0 to 3, keeps the "login." prefix.
	 */
	public static  String getLoginTag(){
		String loginTag = "login.";
		if(conditionFlag==3){
			loginTag = "mxlogin.";
		}
		return loginTag;
	}
	
	public static String baseUrlSpalce(String url){
		if(url!=null && (url.indexOf("http")!=-1)){
			return url ;
		}
		else{
			// No slash is inserted because getMainUrl2() already ends with one.
			return "http://"+getMainUrl2() + url;
		}
	}
	
	/**
	 * 
	  * @param fileType 附件类型  参照:附件类型代码
	 **/
	public static String getDomainUrl(String fileType){
		// Stays "" unless a matching entry is found, which sends control to the fallback branch
		// below.
		String domain="";
		// A null or empty fileType skips the lookup and the cache load entirely, so it always gets
		// the fallback image host.
		if(fileType!=null && fileType.length()>0){
			// Lazily creates the shared list on first use or after setmDomainDatas(null).
			if(mDomainDatas == null){
				mDomainDatas = new ArrayList<DomainData>();
			}
			// Loads from the cache file only while the list is empty. If the cache yields nothing,
			// every later call reads the file again.
			if(mDomainDatas.size()<=0){
				List<DomainData> mDomains = getDomainDatasForCache();
				if(mDomains!=null && mDomains.size()>0){
					// Copies the cached entries into the shared list, so later calls reuse them
					// without reading the file.
					mDomainDatas.addAll(mDomains);
				}
			}
			if(mDomainDatas!=null){
				// Linear scan in list order, so when fileType appears more than once the first
				// entry wins.
				for (DomainData mDomainData : mDomainDatas) {
					if(mDomainData.getFileType().equals(fileType)){
						// A null domain from the entry is caught by the null check below and
						// replaced by the fallback host.
						domain = mDomainData.getDomain();
						break;
					}
				}
			}
		}
		if(domain!=null && domain.length()>0){
			if(domain.indexOf("http://") == -1)
				domain = "http://"+domain;
			if(!domain.endsWith("/"))
				domain = domain+"/";
		}
		
		else{
			domain = "http://image."+getMainUrl2();
		}
		return domain;
	}
	
	
	
	/**
	 * 从缓存读取域名数据
	 * @return List<DomainData>
	 */
   public static List<DomainData> getDomainDatasForCache(){
		// Reads a stored object from the cache file named by Constant.CACHE_EVSAREX_DOMAIN on
		// every call; the object is passed on unchecked to the controller below.
		Object obj =FileOpreation.readObjectFromFile(Constant.CACHE_EVSAREX_DOMAIN);
		// Needs the application context from BaseApplication.getInstance() to build the
		// controller, so this cannot run before that instance exists.
		MXDomainNameCtrl mNameCtrl = new MXDomainNameCtrl(BaseApplication.getInstance().getApplicationContext());
		// The controller turns the raw cached object into a list; callers check the result for
		// null or empty themselves.
		List<DomainData> mDomains = mNameCtrl.getDomainForCache(obj);
		return mDomains;
	}
   
   public static List<DomainData> getmDomainDatas() {
	   // Returns the shared list itself, which may be null before first use. Changes a caller
	   // makes to it change what getDomainUrl(String) sees.
	   return mDomainDatas;
   }
   
   public static void resetDomainDatas(){
	   // Reads the cache file once more, independent of what is already held.
	   List<DomainData> temps = getDomainDatasForCache();
	   // An empty or missing cache leaves the current entries untouched rather than clearing them.
	   if(temps!=null && temps.size()>0){
		   if(mDomainDatas == null){
			   mDomainDatas = new ArrayList<DomainData>();
		   }
		   // Clears and refills the existing list object instead of assigning a new one, so
		   // references obtained from getmDomainDatas() see the new contents.
		   mDomainDatas.clear();
		   mDomainDatas.addAll(temps);
	   }
	   // Only a request to the garbage collector; it does not guarantee that a collection happens.
	   System.gc();
   }
   
   
   public static void setmDomainDatas(List<DomainData> mDomainDatas) {
	   // Replaces the shared reference outright. Passing null makes the next getDomainUrl(String)
	   // create a new list and reload the cache. Passing an empty list makes that call fill the
	   // caller's own list object.
	   URLConfig.mDomainDatas = mDomainDatas;
   }
}
