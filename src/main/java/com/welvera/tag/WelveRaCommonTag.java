/*
 * Collects shared string constants named as parameter keys, grouped by the comments into plain
 * values, bean objects, a limit count and a type.
 */
package com.welvera.tag;

/**
*一些常用的tag和参数
*/  
public class WelveRaCommonTag {
	/*重要参数*/
	public static final String COMMON_PARAMS_GROUP_ITEM = "goodsGroupItem"; //商品分组BEAN
	public static final String COMMON_PARAMS_TITLE = "title";	 			//平时标题设置
	public static final String COMMON_PARAMS_COUPON_ITEM = "couponTemplateItem"; 	//传优惠exchangecode
	public static final String COMMON_PARAMS_GROUPID = "goodsGroupId"; 			//组id
	public static final String COMMON_PARAMS_GROUPNAME = "goodsGroupName"; 		//组名
	public static final String COMMON_PARAMS_CONTENT = "content";   				//公告和内容 
	public static final String COMMON_PARAMS_CONTENT_HINT = "hint";  			//公告提示语句
	public static final String COMMON_PARAMS_SHOPID = "shopId";	    				//shopId
	/**
	 * The key is the bare "id", so it shares its name with any other "id" key set alongside it.
	 */
	public static final String COMMON_PARAMS_PAGE_ID = "id";		    			//id
	public static final String COMMON_PARAMS_DEFAULT_GROUPID = "defaultGoodsGroupId";	//默认选择组id
	
	/*传bean对象*/
	public static final String COMMON_PARAMS_GOODS_INFO_BEAN_FOR_PREVIEW = "goodsInfoBean";	//商品详情
	/**
	 * Key strings must stay distinct; two constants with equal text would read and write the same
	 * stored value.
	 */
	public static final String COMMON_PARAMS_GOODS_RELEASE = "mapForReleaseGood";	//商家发布商品传参
	public static final String COMMON_PARAMS_GOODS_BEAN = "goodsBean";	//商品详情
	public static final String COMMON_PARAMS_GOODS_PREVIEW_TAG = "goodsPreviewTag";	//预览商品tag
	
	
	/*传限制数量*/
	public static final String COMMON_PARAMS_LIMIT_NUM = "limit"; 	//打开的相册图片默认选择数量
	/*公共常用参数类型  */
	public static final String COMMON_PARAMS_TYPE = "type";
	
	
}
