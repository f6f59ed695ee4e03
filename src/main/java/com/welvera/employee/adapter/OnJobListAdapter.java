/*
 * Backs a sticky-header list of stores for one employee, each row showing the shop, a current-shop
 * tag, an on-job checkbox and a store-manager/clerk radio pair. The constructor sorts dataList in
 * place so bound stores (nonzero employeeRoleId) come before unbound ones, then derives a header
 * label for each row plus section starts and section letters; notifyDataSetChanged recomputes
 * these. Ticking an unbound store binds it through EmployeeCtrl.addClerk, while ticking a bound
 * one flips its status and sends an update, and changing the radio sets roleCode and sends an
 * update. Updates for the row matching employeeDetailsData go through the ctrl instance; other
 * rows use the static call with this adapter as the listener that toasts the result.
 */
package com.welvera.employee.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.welvera.employee.EmployeeBean.EmployeeDetailsData;
import com.welvera.employee.EmployeeCtrl;
import com.welvera.employee.EmployeeCtrl.OnUpDateChangerListener;
import com.welvera.employee.OnJobListActivity;
import com.welvera.employee.OnJobListBean.Data.StoreBean;
import com.welvera.employee.bean.AddEmployeeBean;
import com.evsarex.base.BaseApplication;
import com.evsarex.lib.view.Stickylistheaders.StickyListHeadersAdapter;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OnJobListAdapter extends BaseAdapter
        implements OnUpDateChangerListener, StickyListHeadersAdapter, SectionIndexer {

    private Context context;
    private List<StoreBean> dataList;
    private LayoutInflater layoutInflater;
    private EmployeeCtrl ctrl;
    private EmployeeDetailsData employeeDetailsData;
    private DisplayImageOptions options;
    /**
     * Reassigned on every getView call, so it holds the views of the most recently bound row.
     */
    Holder holder = null;
    private String companyId;
    private int shopId;
    private String phone;
    private String name;

    /**
     * Header label for each row, in the same order as dataList.
     */
    private String[] mCountries;
    private String[] mSectionLetters;
    /**
     * Positions where a new run of labels with the same first character begins; mSectionLetters
     * holds the label at each of these positions.
     */
    private int[] mSectionIndices;

    public OnJobListAdapter(Context context, List<StoreBean> dataList, EmployeeDetailsData employeeDetailsData,
            String companyId, int shopId, String name, String phone) {
        super();
        this.context = context;
        this.dataList = dataList;
        layoutInflater = LayoutInflater.from(context);
        // This adapter is passed as the listener for the ctrl instance.
        ctrl = EmployeeCtrl.getInstance(context, this);
        this.employeeDetailsData = employeeDetailsData;
        this.companyId = companyId;
        this.shopId = shopId;
        this.phone = phone;
        this.name = name;
        boolean flag = context instanceof OnJobListActivity;

        
        // Sorts the caller's list in place, so positions used below refer to the sorted order.
        Collections.sort(dataList, new StoreBeanComparator());
        mCountries = getCountries();
        // getSectionIndices reads mCountries[0], so an empty list skips it and leaves the section
        // arrays as they were.
        if (mCountries.length > 0) {
            mSectionIndices = getSectionIndices();
            mSectionLetters = getSectionLetters();
        }
      
        // Logos are cached in memory and on disk, decoded as RGB_565, drawn with rounded corners
        // of radius 120, and replaced by the binding logo when the URI is empty or loading fails.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.set_binding_logo).cacheInMemory()
                .cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(120))
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnFail(R.drawable.set_binding_logo).build();
    }
    
    
    @Override
    public void notifyDataSetChanged() {
        // Labels and sections are rebuilt before super notifies observers, so headers bound
        // afterwards match the current roleIds; the list is not re-sorted here.
        mCountries = getCountries();
        if (mCountries.length > 0) {
            mSectionIndices = getSectionIndices();
            mSectionLetters = getSectionLetters();
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_employee_onjoblist, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final StoreBean storeBean = dataList.get(position);
        // The current-shop tag shows only when isCurrentShop is 1.
        holder.item_employee_currentshop.setVisibility(storeBean.getIsCurrentShop() == 1 ? View.VISIBLE : View.GONE);
        //门店状态
        holder.item_employee_status_CheckBox.setChecked((storeBean.getStatus() == 1) ? true : false);
        holder.item_employee_shopName.setText(storeBean.getShopName());

        // 写入门店的状态
        if (holder.item_employee_status_CheckBox.isChecked()) {
            holder.item_employee_status_CheckBox.setText(R.string.employee_status_onJob);
              holder.employee_options_job.setVisibility(View.VISIBLE);
              //写入门店的角色 店长/营业员
              holder.employee_options_position.setOnCheckedChangeListener(null);
              // roleCode 3 selects the store-manager button and 4 the clerk button; other codes
              // leave the radio group unchanged.
              if (storeBean.getRoleCode() == 3) {
                  holder.employee_info_check_storemanager.setChecked(true);
              }else if(storeBean.getRoleCode() == 4){
                  holder.employee_info_check_clerk.setChecked(true);
              }
              /* 门店的角色更改 */
              holder.employee_options_position.setOnCheckedChangeListener(new OnCheckedChangeListener() {

                  @Override
                  public void onCheckedChanged(RadioGroup group, int checkedId) {
                      switch (checkedId) {
                        case R.id.employee_info_check_storemanager:
                            dataList.get(position).setRoleCode(3);
                            // When this row is the employee's own role record, employeeDetailsData
                            // is kept in step so the update sent below carries the new role.
                            if (dataList.get(position).getEmployeeRoleId() == employeeDetailsData.getEmployeeRoleId()) {
                                employeeDetailsData.setRoleCode(3);
                            }
                            break;
                            
                        case R.id.employee_info_check_clerk:
                            dataList.get(position).setRoleCode(4);
                            if (dataList.get(position).getEmployeeRoleId() == employeeDetailsData.getEmployeeRoleId()) {
                                employeeDetailsData.setRoleCode(4);
                            }
                            break;

                        default:
                            break;
                      }
                      
                    // Routing: the employee's own record is sent as the full detail object through
                    // ctrl; any other store is sent on its own with the company id narrowed to
                    // int.
                    StoreBean currentStoreBean = dataList.get(position);
                    if (currentStoreBean.getEmployeeRoleId() == employeeDetailsData.getEmployeeRoleId()) {
                          ctrl.requestUpdateEmployee(context, employeeDetailsData,false);
                    }else {
                          EmployeeCtrl.requestUpdateEmployee(context, currentStoreBean, (int)employeeDetailsData.getCompanyId(), OnJobListAdapter.this);
                    }
                    
                      // Goes through the override above, so headers are recomputed and the rows
                      // are rebound.
                      notifyDataSetChanged();
                      
                  }
              });
        }else {
            holder.item_employee_status_CheckBox.setText(R.string.employee_status_unSelected);
            holder.employee_options_job.setVisibility(View.GONE);
        }

        // A new click handler is set on each bind so that it captures this row's position.
        holder.item_employee_status_CheckBox.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);

                // An employeeRoleId of 0 means the employee has no role at this store, so the
                // click adds them there with role code 4, using this adapter's name, phone and
                // companyId.
                if (dataList.get(position).getEmployeeRoleId() == 0) { // 为解绑门店
                    EmployeeCtrl.addClerk(context, companyId, dataList.get(position).getShopId(), name,
                            phone, 0, 4L, dataList.get(position).getEmployeeUserId() + "", new OnUpDateChangerListener() {
                                
                                @Override
                                public void onUnDateSucessListener(int httpStatusCode, Object data) {
                                    // Only an AddEmployeeBean counts: the row takes the new role
                                    // id, roleCode 4 and status 1; the notify then relabels it as
                                    // an on-job store.
                                    if(data instanceof AddEmployeeBean){
                                        AddEmployeeBean bean = (AddEmployeeBean) data ;
                                        long employeeRoleId = bean.getData().getEmployeeRoleId();
                                        dataList.get(position).setEmployeeRoleId(employeeRoleId);
                                        dataList.get(position).setRoleCode(4);
                                        StoreBean storeBean = dataList.get(position);

                                        dataList.get(position).setStatus(1);
                                        notifyDataSetChanged();
                                    }
                                    
                                }
                                
                                @Override
                                public void onUnDateFailedListener(int httpStatusCode, Object data) {
                                    // On failure the box is unchecked and the rows are rebound,
                                    // and the server code is toasted when the payload is an
                                    // MXBaseBean.
                                    holder.item_employee_status_CheckBox.setChecked(false);
                                    notifyDataSetChanged();
                                    if(data instanceof MXBaseBean){
                                        MXBaseBean bean = (MXBaseBean) data;
                                        ShowUtil.showResutToast(context, bean.getCode());
                                    }
                                }
                            });
                } else if (dataList.get(position).getEmployeeRoleId() != 0) {
                    // 已绑定门店，切换状态。
                    dataList.get(position)
                            .setStatus(dataList.get(position).getStatus() == 1 ? 2 : 1);

                    // Mirrors the new status into employeeDetailsData when this row is the
                    // employee's own record, so the update below sends it.
                    if (dataList.get(position).getEmployeeRoleId() == employeeDetailsData.getEmployeeRoleId()) {
                        employeeDetailsData.setStatus(dataList.get(position).getStatus());
                    }
                    StoreBean currentStoreBean = dataList.get(position);
                    if (currentStoreBean.getEmployeeRoleId() == employeeDetailsData.getEmployeeRoleId()) {
                          ctrl.requestUpdateEmployee(context, employeeDetailsData,false);
                    }else {
                          EmployeeCtrl.requestUpdateEmployee(context, currentStoreBean, (int)employeeDetailsData.getCompanyId(), OnJobListAdapter.this);
                    }
                    // Calls the base notifyDataSetInvalidated, which bypasses the
                    // notifyDataSetChanged override, so header labels are not recomputed here; a
                    // status flip does not change employeeRoleId, which the labels depend on.
                    notifyDataSetInvalidated();
                }
            }
        });
        BaseApplication.getInstance();
        BaseApplication.sImageLoader.displayImage(storeBean.getShopLogo(), holder.item_employee_shopLogo, options);
        return convertView;
    }

    class Holder {
        ImageView item_employee_shopLogo;
        TextView item_employee_currentshop;
        CheckBox item_employee_status_CheckBox;
        LinearLayout employee_options_job;
        RadioGroup employee_options_position;
        TextView item_employee_shopName;
        RadioButton employee_info_check_storemanager;
        RadioButton employee_info_check_clerk;

        public Holder(View convertView) {
            item_employee_shopLogo = (ImageView) convertView.findViewById(R.id.item_employee_shopLogo);
            item_employee_shopName = (TextView) convertView.findViewById(R.id.item_employee_shopName);
            item_employee_currentshop = (TextView) convertView.findViewById(R.id.item_employee_currentshop);
            item_employee_status_CheckBox = (CheckBox) convertView.findViewById(R.id.item_employee_status_CheckBox);
            employee_options_job = (LinearLayout) convertView.findViewById(R.id.employee_options_job);
            employee_options_position = (RadioGroup) convertView.findViewById(R.id.employee_options_position);
            employee_info_check_storemanager = (RadioButton) convertView
                    .findViewById(R.id.employee_info_check_storemanager);
            employee_info_check_clerk = (RadioButton) convertView.findViewById(R.id.employee_info_check_clerk);
        }
    }

    /**
     * Reached only from the static update calls above, which pass this adapter as their listener.
     */
    @Override
    public void onUnDateSucessListener(int httpStatusCode, Object data) {
        ShowUtil.showToast(context, "修改成功");
    }

    @Override
    public void onUnDateFailedListener(int httpStatusCode, Object data) {
        // Only MXBaseBean payloads are shown, as their result code; other failures are silent.
        if(data instanceof MXBaseBean){
            MXBaseBean bean = (MXBaseBean) data;
            ShowUtil.showResutToast(context, bean.getCode());
        }
    }
    
    /**
     * Clears the shared header layout's background and sets the title text color for the headers
     * in this list.
     */
    class HeaderViewHolder {
        LinearLayout layout;
        TextView text;

        public HeaderViewHolder(View convertView) {
            layout = (LinearLayout) convertView.findViewById(R.id.skicklist_item_layout);
            text = (TextView) convertView.findViewById(R.id.dynamic_date);
            layout.setBackgroundResource(0);
            text.setTextColor(convertView.getResources().getColor(R.color.text_color_title));
        }
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        OnJobListAdapter.HeaderViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_stickylist_header, parent, false);
            holder = new OnJobListAdapter.HeaderViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OnJobListAdapter.HeaderViewHolder) convertView.getTag();
        }
        // The header text is the label of the row at this position.
        String headerChar = mCountries[position];
        holder.text.setText(headerChar);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the label's first character, so consecutive rows whose labels start
        // with the same character share one header.
        char headerChar = mCountries[position].subSequence(0, 1).charAt(0);
        return headerChar;

    }

    @Override
    public Object[] getSections() {
        return mSectionLetters;
    }

    @Override
    public int getPositionForSection(int section) {
        // An empty index array gives 0; an out-of-range section is clamped, e.g. with indices [0,
        // 3], section 5 becomes 1 and returns 3, and section -2 becomes 0 and returns 0.
        if (mSectionIndices.length == 0) {
            return 0;
        }

        if (section >= mSectionIndices.length) {
            section = mSectionIndices.length - 1;
        }
        else if (section < 0) {
            section = 0;
        }
        return mSectionIndices[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the section just before the first start that lies past position, e.g. with
        // indices [0, 3], position 2 stops at i = 1 and gives 0, while position 4 finds none and
        // gives 1.
        for (int i = 0; i < mSectionIndices.length; i++) {
            if (position < mSectionIndices[i]) {
                return i - 1;
            }
        }
        return mSectionIndices.length - 1;
    }

    private String[] getSectionLetters() {
        String[] letters = new String[mSectionIndices.length];
        for (int i = 0; i < mSectionIndices.length; i++) {
            // Each section letter is the full label at that section's first row.
            letters[i] = mCountries[mSectionIndices[i]];
        }
        return letters;
    }

    /**
     * Scans the labels and records each index where the first character changes, e.g. labels
     * starting A, A, B, B, B give [0, 2].
     */
    private int[] getSectionIndices() {
        ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
        char lastFirstChar = mCountries[0].charAt(0);
        sectionIndices.add(0);
        for (int i = 1; i < mCountries.length; i++) {
            if (mCountries[i].charAt(0) != lastFirstChar) {
                lastFirstChar = mCountries[i].charAt(0);
                sectionIndices.add(i);
            }
        }
        int[] sections = new int[sectionIndices.size()];
        for (int i = 0; i < sectionIndices.size(); i++) {
            sections[i] = sectionIndices.get(i);
        }
        return sections;
    }

    /**
     * Rows with no role at a store get the other-store label and all other rows get the on-job
     * label.
     */
    private String[] getCountries() {
        String[] countries = new String[dataList.size()];
        for (int i = 0; i < dataList.size(); i++) {
            countries[i] =
                    (dataList.get(i).getEmployeeRoleId() == 0 ? context.getString(R.string.employee_otherstore)
                            : context.getString(R.string.employee_onjobstore));
        }
        return countries;
    }
    
    class StoreBeanComparator implements Comparator<StoreBean>{
        @Override
        public int compare(StoreBean lhs, StoreBean rhs) {
            // Two zero ids compare equal; otherwise the larger id sorts first, e.g. ids 0, 5, 0, 2
            // become 5, 2, 0, 0.
            return lhs.getEmployeeRoleId() == rhs.getEmployeeRoleId() && lhs.getEmployeeRoleId() == 0 ? 0 : lhs.getEmployeeRoleId() > rhs.getEmployeeRoleId() ? -1 : 1;
        }
    }
}
