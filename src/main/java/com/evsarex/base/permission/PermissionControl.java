/*
 * Holds the signed-in employee's permissions in a lazily created singleton and applies them to
 * particular screens by enabling, hiding or removing their views. getPermissionBean fetches the
 * data over HTTP. On success, setBean stores it in the static bean and copies its top role into
 * companyRoleCode, and the caller's listener then learns whether the fetch succeeded. The static
 * screen methods read either companyRoleCode, one role for the whole company, or the per-shop role
 * list in bean, matched by shop id. Before any successful fetch, companyRoleCode keeps its ADMIN
 * default and the shop-based methods return without changes because bean is null.
 */
package com.evsarex.base.permission;

import android.content.Context;
import android.view.View;

import com.welvera.chat.MessageActivity;
import com.welvera.employee.EmployeeActivity;
import com.welvera.employee.EmployeeInfoActivity;
import com.welvera.home.ContentFragment;
import com.welvera.home.HomeActivityBean;
import com.welvera.store.ManageMyStoreActivity;
import com.welvera.store.company.MyCompanyInfoActivity;
import com.evsarex.base.permission.WelveraPermissionBean.PermissionBean;
import com.evsarex.base.permission.WelveraPermissionBean.PermissionBean.EmployeeShopRoleBean;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 介绍：权限控制类
 */
public class PermissionControl
{
	/**
	 * Role codes are compared with both companyRoleCode and each shop's roleItype. NONE matches no
	 * case label, so it lands in each switch's default branch, like any unknown code.
	 */
	public static final int NONE = 0;
	public static final int SUPER = 1;
	public static final int ADMIN = 2;
	public static final int MANAGER = 3;
	public static final int CLERK = 4;

	/**
	 * Starts as ADMIN, so screens are set up as for an administrator until setBean or
	 * setCompanyRoleCode changes it.
	 */
	private int companyRoleCode = ADMIN;

	/**
	 * getPermissionBean notifies the listener passed to it, not this field. This field is only
	 * read back through getListener.
	 */
	private OnPermissionChangerListener listener;

	// 员工权限
	private static PermissionBean bean;

	/**
	 * Single shared instance, created on the first getInstance call.
	 */
	private static PermissionControl permissionControl;

	/**
	 * Private, so instances come only from getInstance.
	 */
	private PermissionControl()
	{
	}

	/**
	 * 获取当前员工权限信息
	 * 
	 * @param context
	 * @param listener
	 */
	public void getPermissionBean(final Context context, final OnPermissionChangerListener listener)
	{
		// The response body is parsed as WelveraPermissionBean and handed to receive.
		MXBaseModel<WelveraPermissionBean> model = new MXBaseModel<WelveraPermissionBean>(context, WelveraPermissionBean.class);
		model.httpJsonRequest(0, URLConfig.GET_PERMISSIONBEAN, null, null, new MXRequestCallBack()
		{
			@Override
			public void receive(int httpStatusCode, Object data)
			{
				// A -1 status or missing data counts as a failed request. A toast for the error
				// code appears only when data is an MXBaseBean, and the listener is not called in
				// this case.
				if (httpStatusCode == -1 || data == null)
				{
					if (data instanceof MXBaseBean)
					{
						MXBaseBean b = (MXBaseBean) data;
						ShowUtil.showResutToast(context, b.getCode());
					}
					return;
				}
				// A response of any other type is dropped without a toast and without calling the
				// listener.
				if (data instanceof WelveraPermissionBean)
				{
					WelveraPermissionBean bean = (WelveraPermissionBean) data;
					// Stores through the singleton, so companyRoleCode is set on the very instance
					// the static screen methods read.
					PermissionControl per = PermissionControl.getInstance();

					// The listener gets the result flag on both success and failure. Data is
					// stored only on success, before the listener runs, so it reads the new
					// permissions; a failed response keeps the earlier ones.
					if (bean.isResult())
					{
						per.setBean(bean.getData());
					} else
					{
						ShowUtil.showResutToast(context, bean.getCode());
					}
					listener.onPermissionChanger(bean.isResult());
				}
			}
		});
	}

	// 回调,权限变更的回调，
	// 当onPermissionChanger的回调成功
	// 才能去权限工具类中获得员工的最新权限
	public static interface OnPermissionChangerListener
	{
		public void onPermissionChanger(boolean isPermissionSuc);
	}

	public OnPermissionChangerListener getListener()
	{
		return listener;
	}

	public void setListener(OnPermissionChangerListener listener)
	{
		this.listener = listener;
	}

	public static PermissionControl getInstance()
	{
		if (permissionControl == null)
		{
			permissionControl = new PermissionControl();
		}
		return permissionControl;
	}

	public int getCompanyRoleCode()
	{
		return companyRoleCode;
	}

	/**
	 * Accepts any int. Values outside 1 to 4 select each switch's default branch.
	 */
	public void setCompanyRoleCode(int companyRoleCode)
	{
		this.companyRoleCode = companyRoleCode;
	}

	/**
	 * 商家详情页的修改入口权限控制,3和4都是不可以修改了
	 * 
	 * @param activity
	 */
	public static void setCompanyInfoClick(ManageMyStoreActivity activity)
	{
		// ADMIN and the default branch keep the contact item enabled, and only default shows
		// mAddStop_premission. SUPER has no case here, so code 1 takes default and everything is
		// shown and enabled. MANAGER and CLERK disable the contact item and make the add-manager
		// view INVISIBLE, so it keeps its space.
		int code = getInstance().companyRoleCode;
		switch (code)
		{
		case ADMIN:
			activity.contactitem_layout_permision.setEnabled(true);
			activity.mAddStop_premission.setVisibility(View.GONE);
			activity.mAdd_mamager_permission.setVisibility(View.VISIBLE);
			activity.mAdd_mamager_permission.setEnabled(true);
			break;
		case MANAGER:
			activity.contactitem_layout_permision.setEnabled(false);
			activity.mAddStop_premission.setVisibility(View.GONE);
			activity.mAdd_mamager_permission.setVisibility(View.INVISIBLE);
			activity.mAdd_mamager_permission.setEnabled(false);
			break;
		case CLERK:
			activity.contactitem_layout_permision.setEnabled(false);
			activity.mAddStop_premission.setVisibility(View.GONE);
			activity.mAdd_mamager_permission.setVisibility(View.INVISIBLE);
			activity.mAdd_mamager_permission.setEnabled(false);
			break;
		default:
			activity.contactitem_layout_permision.setEnabled(true);
			activity.mAddStop_premission.setVisibility(View.VISIBLE);
			activity.mAdd_mamager_permission.setVisibility(View.VISIBLE);
			activity.mAdd_mamager_permission.setEnabled(true);
			break;
		}
	}

	/**
	 * 控制编辑商家按钮点击权限
	 * 
	 * @param activity
	 */
	public static void setMyCompanyInfoActivityPermission(MyCompanyInfoActivity activity)
	{
		// Only ADMIN enables the edit layout. SUPER, MANAGER, CLERK and any other code disable it.
		int code = getInstance().companyRoleCode;
		switch (code)
		{
		case ADMIN:
			activity.clickLayou_permission.setEnabled(true);
			break;
		case MANAGER:
			activity.clickLayou_permission.setEnabled(false);
			break;
		case CLERK:
			activity.clickLayou_permission.setEnabled(false);
			break;
		default:
			activity.clickLayou_permission.setEnabled(false);
			break;
		}
	}

	/**
	 * 员工列表页的添加管理管理员和添加员工的入口权限控制
	 * 
	 * @param match_parent
	 */
	public static void getAddAdminPermission(View match_parent)
	{

	}

	public PermissionBean getBean()
	{
		return bean;
	}

	public void setBean(PermissionBean bean)
	{
		// Writes the static bean that all shop-based screen methods share. A null bean is stored
		// but leaves companyRoleCode unchanged.
		this.bean = bean;
		if (this.bean != null)
		{
			// For example, topRoleItype 3 makes companyRoleCode MANAGER.
			int topRoleItype = bean.getTopRoleItype();
			setCompanyRoleCode(topRoleItype);
			// 设置权限,取出来的是最大权限
		}
	}

	/**
	 * 员工列表页的点击权限控制
	 * 
	 * @param employeeActivity
	 */
	public static void setEmployeeActivityPermission(EmployeeActivity employeeActivity)
	{
		// Acts only when the screen's type is 10010. Any other type leaves the views untouched.
		if (employeeActivity.getmType() == 10010)
		{

			// Only SUPER enables and shows the add-store-manager view and the empty-state add view
			// of onJobFragment. ADMIN disables both. CLERK and default, which includes MANAGER,
			// hide the manager view but leave the empty-state view as it was.
			switch (getInstance().companyRoleCode)
			{
			case SUPER:
				employeeActivity.mAddStoreManager_permission.setEnabled(true);
				employeeActivity.mAddStoreManager_permission.setVisibility(View.VISIBLE);
				employeeActivity.onJobFragment.mEnptyAdd_permission.setEnabled(true);
				break;
			case ADMIN:
				employeeActivity.mAddStoreManager_permission.setEnabled(false);
				employeeActivity.mAddStoreManager_permission.setVisibility(View.INVISIBLE);
				employeeActivity.onJobFragment.mEnptyAdd_permission.setEnabled(false);
				break;
			case CLERK:
				employeeActivity.mAddStoreManager_permission.setEnabled(false);
				employeeActivity.mAddStoreManager_permission.setVisibility(View.INVISIBLE);
				break;
			default:
				employeeActivity.mAddStoreManager_permission.setEnabled(false);
				employeeActivity.mAddStoreManager_permission.setVisibility(View.INVISIBLE);
				break;
			}
		}
	}

	/**
	 * 员工详情页的权限控制
	 * 
	 * @param infoActivity
	 */
	public static void setEmployeeInfoActivityPermission(EmployeeInfoActivity infoActivity, int shopId)
	{

		// Returns before any change when no permissions have been stored, so even the type 3
		// branch, which uses only companyRoleCode, is skipped then.
		if (bean == null || bean.getEmployeeShopRolelist() == null)
		{
			return;
		}

		List<EmployeeShopRoleBean> list = bean.getEmployeeShopRolelist();

		// Type 3 goes by the company-wide role: only SUPER may edit name and phone.
		if (infoActivity.type == 3)
		{
			switch (getInstance().companyRoleCode)
			{
			case SUPER:
				infoActivity.mSetName.setEnabled(true);
				infoActivity.mSetPhone.setEnabled(true);
				break;
			case ADMIN:
				infoActivity.mSetName.setEnabled(false);
				infoActivity.mSetPhone.setEnabled(false);
				break;
			default:
				infoActivity.mSetName.setEnabled(false);
				infoActivity.mSetPhone.setEnabled(false);
				break;
			}
		} else if (infoActivity.type == 0)// 添加员工
		{
			// Finds the role entry for the given shop; the int shopId is widened to long for the
			// comparison. SUPER or ADMIN there shows mManager, and MANAGER or CLERK hides it with
			// GONE. No matching shop or an unknown role leaves it as it was.
			if (list != null && list.size() > 0)
			{
				for (EmployeeShopRoleBean bean : list)
				{
					if (bean.getShopId() == shopId)
					{
						int code = bean.getRoleItype();
						switch (code)
						{
						// 对应不同门店的不同权限，没有选择门店的不让添加店长
						case SUPER:
						case ADMIN:
							infoActivity.mManager.setVisibility(View.VISIBLE);
							break;
						case MANAGER:
						case CLERK:
								infoActivity.mManager.setVisibility(View.GONE);
									break;
						default:
							break;
						}
						// Stops at the first matching shop, so any later duplicate entry for it is
						// ignored.
						break;
					}
				}
			}
			return;
		}
		else if(infoActivity.type == 2)
		{//查看员工管源信息
			  // Same lookup as type 0, except that MANAGER and CLERK also hide mSetStation. Types
			  // other than 0, 2 and 3 change nothing.
			  if (list != null && list.size() > 0)
	            {
	                for (EmployeeShopRoleBean bean : list)
	                {
	                    if (bean.getShopId() == shopId)
	                    {
	                        int code = bean.getRoleItype();
	                        switch (code)
	                        {
	                        // 对应不同门店的不同权限，没有选择门店的不让添加店长
	                        case SUPER:
	                        case ADMIN:
	                            infoActivity.mManager.setVisibility(View.VISIBLE);
	                            break;
		                        case MANAGER:
		                        case CLERK:
		                        	infoActivity.mManager.setVisibility(View.GONE);
		                        	infoActivity.mSetStation.setVisibility(View.GONE);
		                            break;
	                      
	                        default:
	                            break;
	                        }
	                        break;
	                    }
	                }
	            }
	            return;
			
		}

	}

	/**
	 * 控制首页页面的权限控制
	 * 
	 * @param fragment
	 */
	public static void setContenFragmentPermission(ContentFragment fragment, int companyId)
	{
		// companyId is matched against each entry's shopId. Nothing happens when no permissions
		// are stored or the list is empty.
		if (bean == null || bean.getEmployeeShopRolelist() == null || bean.getEmployeeShopRolelist().size() <= 0)
		{
			return;
		}

		List<EmployeeShopRoleBean> list = bean.getEmployeeShopRolelist();

		for (EmployeeShopRoleBean entity : list)
		{
			if (entity.getShopId() == companyId)
			{ // 获取当前门店的id，并对比
				int code = entity.getRoleItype();
				// Every known role removes entry 1 from mHomeManageDatas. SUPER, ADMIN and MANAGER
				// all set MAX_permission to MANAGER. No matching shop or an unknown role leaves
				// the fragment unchanged.
				switch (code)
				{
				case SUPER:
					fragment.mHomeManageDatas.remove(1);
					fragment.MAX_permission = MANAGER;
					break;
				case ADMIN:
					fragment.mHomeManageDatas.remove(1);
					fragment.MAX_permission = MANAGER;
					break;
				case MANAGER:
					fragment.mHomeManageDatas.remove(1);
					fragment.MAX_permission = MANAGER;
					break;
				case CLERK:
					// Matches are collected first and removed after the loop, so removal cannot
					// shift the indexes the loop is walking. Names are compared as string resource
					// ids.
					List<HomeActivityBean.HomeActivityData> del = new ArrayList<HomeActivityBean.HomeActivityData>();
					for (int i = 0; i < fragment.mHomeActivityDatas.size(); i++)
					{
						HomeActivityBean.HomeActivityData data = fragment.mHomeActivityDatas.get(i);
						if (data.getName() == R.string.home_operations_statement_text)
						{
							del.add(data); // 首页的营运统计
						}

						if (data.getName() == R.string.home_precision_marketing_text)
						{
							del.add(data); // 首页的平台活动,精准营销
						}

					}
					fragment.mHomeActivityDatas.removeAll(del);
					fragment.mCommonAdapter.notifyDataSetChanged();
					fragment.mHomeManageDatas.remove(1);
					fragment.MAX_permission = CLERK;
					fragment.mCommonAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
				break;
			}
		}

	}

	public static void setMessageActivity(MessageActivity activity, int companyId)
	{
		// Same shop lookup as the home screen. SUPER, ADMIN and MANAGER show and enable the
		// customer-service view. CLERK makes it INVISIBLE and disabled. No match or an unknown
		// role leaves it as it was.
		if (bean == null || bean.getEmployeeShopRolelist() == null || bean.getEmployeeShopRolelist().size() <= 0)
		{
			return;
		}

		List<EmployeeShopRoleBean> list = bean.getEmployeeShopRolelist();

		for (EmployeeShopRoleBean entity : list)
		{
			if (entity.getShopId() == companyId)
			{ // 获取当前门店的id，并对比
				int code = entity.getRoleItype();
				switch (code)
				{
				case SUPER:
					activity.customer_service_staff_permission.setVisibility(View.VISIBLE);
					activity.customer_service_staff_permission.setEnabled(true);
					break;
				case ADMIN:
					activity.customer_service_staff_permission.setVisibility(View.VISIBLE);
					activity.customer_service_staff_permission.setEnabled(true);
					break;
				case MANAGER:
					activity.customer_service_staff_permission.setVisibility(View.VISIBLE);
					activity.customer_service_staff_permission.setEnabled(true);
					break;
				case CLERK:
					// 员工是看不到客户列表的
					activity.customer_service_staff_permission.setVisibility(View.INVISIBLE);
					activity.customer_service_staff_permission.setEnabled(false);
					break;
				default:
					break;
				}
				break;
			}
		}
	}

}
