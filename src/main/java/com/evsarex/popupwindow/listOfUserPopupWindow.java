/*
 * Lists saved login accounts in a popup where each row has a delete control and a tappable account
 * name, and both report to one listener. Deleting reports the account, then offers the adapter's
 * first remaining entry as the new selection and leaves the popup open. Tapping the name selects
 * that account and closes the popup. Only the list constructor builds the adapter and sets
 * mContext.
 */
package com.evsarex.popupwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welvera.login.LoginBean;
import com.evsarex.adapter.CommonAdapter;
import com.evsarex.adapter.ViewHolder;
import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

public class listOfUserPopupWindow extends PopupWindow{
    
    private  Context mContext;
    private ListView listView = null;; 
    private List<LoginBean> mLoginBeans  = null; 
    private CommonAdapter<LoginBean> mAdapter  = null; 
    private  View mContentView; 
    
    //点击删除或选择账号
    private  onListOfUserPopupItemDelClickListner mClickListner; 
    public interface onListOfUserPopupItemDelClickListner{
        public  void delete(LoginBean loginBean);
        public  void select(LoginBean selectAccount);
    }  
    
    public listOfUserPopupWindow(Context context) {
        super(context);
    }

    public listOfUserPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height, true);
    } 

    public listOfUserPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public listOfUserPopupWindow(final Context context,
            final List<LoginBean> mArrayList, int width, int height) {
        // Uses the same layout as the bill popup; the list view with id base_list is looked up in
        // it below.
        super(LayoutInflater.from(context).inflate(R.layout.pop_list_of_user, null), width, height);
        mContext = context; 
        this.mLoginBeans = mArrayList; 
        mAdapter = new CommonAdapter<LoginBean>(mContext, mLoginBeans, R.layout.item_account_list) {
            @Override
            public void convert(ViewHolder helper, final LoginBean item){
                // Only the account string is shown.
                helper.setText(R.id.accountStr, item.getUserAccount()); 
                helper.setonClick(R.id.deletAcc, new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        NBSEventTrace.onClickEvent(arg0);
                        mClickListner.delete(item);
                        // getCount and getItem read the adapter at the moment of the click. If
                        // delete has already removed the item from the adapter's data, the next
                        // first account is offered; with none left, select gets null.
                        mClickListner.select(getCount()==0?null:getItem(0));
                    }
                });
                helper.setonClick(R.id.accountStr, new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        NBSEventTrace.onClickEvent(arg0);
                        // Unlike deletion, selecting closes the popup.
                        mClickListner.select(item); 
                        dismiss();
                    }
                });
            }
        };  
        listView = (ListView) getContentView().findViewById(R.id.base_list); 
        listView.setAdapter(mAdapter); 
    }
    
    //item delete click set listener
    public void setListOfUserPopupItemDelClickListner( onListOfUserPopupItemDelClickListner l){
        // Must be called before any row is tapped, because both click handlers call the listener
        // directly.
        this.mClickListner =l;
    } 
    
    public CommonAdapter<LoginBean> getmAdapter() {
        return mAdapter;
    } 

}
