/*
 * Shows a list of strings in a popup, darkens the row that matches the chosen string, and reports
 * a tapped string to a listener before closing. Only the constructor that takes a list builds the
 * adapter and binds it to the inflated list view; the other constructors leave the adapter null.
 * setSelectItem stores the string that convert compares against and redraws the rows, so the
 * highlight follows the latest call.
 */
package com.evsarex.popupwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evsarex.adapter.CommonAdapter;
import com.evsarex.adapter.ViewHolder;
import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

public class BillMoreTabPopupWindow extends PopupWindow{
    
    private  Context mContext;
    private ListView listView = null;; 
    private List<String> mLoginBeans  = null; 
    private CommonAdapter<String> mAdapter  = null; 
    private  View mContentView; 
    
    //点击选择项目
    private  onBillMoreTabPopupItemClickListner mClickListner; 
    public interface onBillMoreTabPopupItemClickListner{
        public  void select(String selectAccount);
    }  
    /**
     * Empty means no row is highlighted, since convert compares only against a non-empty value.
     */
    private String mSelectString = ""; 
    
    public BillMoreTabPopupWindow(Context context) {
        super(context);
        mContext = context; 
    }

    /**
     * The true argument makes this popup focusable, unlike the list constructor below.
     */
    public BillMoreTabPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height, true);
    } 

    public BillMoreTabPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context; 
    }

    public BillMoreTabPopupWindow(final Context context,
            final List<String> mArrayList, int width, int height) {
        // This three-argument super call leaves the popup not focusable; width and height are
        // passed through as given.
        super(LayoutInflater.from(context).inflate(R.layout.pop_list_of_user, null), width, height);
        mContext = context; 
        this.mLoginBeans = mArrayList; 
        mAdapter = new CommonAdapter<String>(mContext, mLoginBeans, R.layout.item_bill_tab_list) { 
            @Override
            public void convert(ViewHolder helper, final String item){
                helper.setText(R.id.tv_bill_more, item); 
                // Matching uses equals, so every row equal to the chosen string is darkened. All
                // other rows get the grey background, which also resets rows that are reused.
                if(mSelectString!=null && mSelectString.length()>0 && item.equals(mSelectString) ){
                    ((TextView)helper.getView(R.id.tv_bill_more)).setBackground(mContext.getResources().getDrawable(R.drawable.mx_black_80));
                }else{
                    ((TextView)helper.getView(R.id.tv_bill_more)).setBackground(mContext.getResources().getDrawable(R.drawable.btn_grey_white_bg));
                }
                helper.setonClick(R.id.tv_bill_more, new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        NBSEventTrace.onClickEvent(arg0);
                        // The listener must be set before a row is tapped, because it is called
                        // directly.
                        mClickListner.select(item); 
                        dismiss();
                    }
                });
            }
        };  
        listView = (ListView) getContentView().findViewById(R.id.base_list); 
        listView.setAdapter(mAdapter); 
        
    }
    
    //设置选中项目
    public void setSelectItem(String mSelectString){
        // A null argument is ignored and keeps the previous choice; an empty string clears the
        // highlight.
        if(mSelectString != null){
            this.mSelectString = mSelectString; 
            if(mAdapter!=null){
                mAdapter.notifyDataSetChanged(); 
            }
        }
    }
    
    //item click set listener
    public void setBillMoreTabPopupItemDelClickListner( onBillMoreTabPopupItemClickListner l){
        this.mClickListner =l;
    } 
    
    public CommonAdapter<String> getmAdapter() {
        return mAdapter;
    } 

}
