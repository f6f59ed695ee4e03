package com.welvera.chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.welvera.chat.bean.Bodies;
import com.welvera.chat.bean.IMGoodsBody;
import com.welvera.chat.bean.IMMessageBean;
import com.welvera.chat.bean.ImUser;
import com.evsarex.base.BaseApplication;
import com.evsarex.promo.R;
import com.evsarex.utils.ChatFaceUtils;
import com.evsarex.utils.DateUtils;
import com.evsarex.utils.TextUtils;
import com.evsarex.view.CircleImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * List adapter for the conversation history screen, one row per ImUser, with prefix filtering on
 * the display name.
 */
public class ChatAllHistoryAdapter extends BaseAdapter implements Filterable {

	private Context context;
	private LayoutInflater inflater;
	private List<ImUser> list ;
	/**
	 * Snapshot of the rows given to the constructor; an empty filter constraint returns this
	 * snapshot as the result.
	 */
	private List<ImUser> copyList ;
	private Resources resources;
	private ConversationFilter filter;

	public ChatAllHistoryAdapter(Context context, List<ImUser> list) {
		super();
		this.context = context;
		this.list = list;
		this.copyList = new ArrayList<ImUser>();
		this.copyList.addAll(list);
		// The filter gets the same list object the adapter renders, so filtering clears and
		// refills that caller-owned list in place.
		filter = new ConversationFilter(list);
		this.inflater = LayoutInflater.from(context);
		resources = context.getResources();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ImUser getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh holder is built on every call, but it is replaced by the tagged one whenever a
		// row view is reused.
		MyHolder holder = new MyHolder();
		 // The shared click listener is recreated per row and only forwards the click to
		 // NBSEventTrace; avatar taps do nothing else here.
		 listener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    NBSEventTrace.onClickEvent(v);
				
			}
		};

		
		if( convertView == null ){
			convertView = inflater.inflate( R.layout.item_chat_history, null );
			holder.newsNum =  (TextView) convertView.findViewById(R.id.msg_unread_number);
			
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.msg_avatar);
			holder.time = (TextView) convertView.findViewById(R.id.msg_time);
			holder.nickName = (TextView) convertView.findViewById(R.id.msg_name);
			holder.isTop = (ImageView) convertView.findViewById(R.id.msg_top );
			holder.message = (TextView) convertView.findViewById(R.id.msg_message);
			holder.disturb = (ImageView) convertView.findViewById(R.id.msg_bottom);
			holder.state = (ImageView) convertView.findViewById(R.id.msg_state);
			convertView.setTag(holder);
		}else{
			holder = (MyHolder)convertView.getTag();
		}
		
		holder.avatar.setOnClickListener(listener);
		// Both icons use INVISIBLE rather than GONE so the row layout keeps its space whether or
		// not they show.
		holder.disturb.setVisibility(list.get(position).isForbid() ? View.VISIBLE : View.INVISIBLE);
		holder.isTop.setVisibility(list.get(position).isTop() ? View.VISIBLE : View.INVISIBLE);
		if(list.get(position).getMessageBean() != null){
			long msg_Time=list.get(position).getMessageBean().getMsg_time();
			// A zero or negative message time hides the time view entirely.
			holder.time.setVisibility((msg_Time>0?View.VISIBLE:View.GONE));
			
		}
		if(list.get(position).getMessageBean() != null){
			long time = list.get(position).getMessageBean().getMsg_time() ;
			// timestamps of up to 10 digits are in seconds
			if(String.valueOf(time).length() <= 10) time *= 1000 ;
			Date date = new Date(time);
			// The date goes to a formatted string and back to a Date so DateUtils can shift it to
			// the local time zone before display.
			String localtimezonefromserver = DateUtils.convertToLocalTimeZoneData(
					date, "yyyy-MM-dd HH:mm:ss");
			Date date2 = DateUtils.getDateWithPattern(localtimezonefromserver, "yyyy-MM-dd HH:mm:ss");

			holder.time.setText(DateUtils.getTimestampString(date2));
			holder.nickName.setText(list.get(position).getMessageBean().getChat_with());
			IMMessageBean messageBean =	list.get(position).getMessageBean();
			String text = null;
			
			
			// Rows with an ssBody show its first field as the preview, hide the state icon and
			// always use the default head image.
			if (messageBean.getSsBody() != null) {
				text = messageBean.getSsBody().getField1();
				holder.message.setText(text);
				holder.state.setVisibility(View.GONE);
				
				 holder.avatar.setImageResource(R.drawable.welvera_default_head);
			} else {
				
			
		        
				holder.state.setVisibility(View.VISIBLE);
				// Only the first body decides the preview; an empty bodies array or a missing
				// msg_body throws here.
				Bodies[] bodies = messageBean.getMsg_body().getBodies();
				int type = bodies[0].getType();
				boolean isSmallFace = false;
				switch(type){
				case IMMessageBean.MessageType.CHAT_MESSAGE_TYPE_IMAGE:
					text = resources.getString(R.string.picture);
					break;
				case IMMessageBean.MessageType.CHAT_MESSAGE_TYPE_LOCATION:
					int dir = list.get(position).getMessageBean().getMsg_direction();
					text = resources.getString((dir == IMMessageBean.DIR_SEND ) ? R.string.location_prefix : R.string.location_recv);
					break;
				case IMMessageBean.MessageType.CHAT_MESSAGE_TYPE_GIF:
					text = resources.getString(R.string.gif);
					break;
					
				case IMMessageBean.MessageType.CHAT_MESSAGE_TYPE_GOODS:
					text = bodies[0].getMsg();
					
					// A goods message body is JSON; its second field is appended after the shop
					// link label.
					IMGoodsBody goodsody =	 JSON.parseObject(text,IMGoodsBody.class);
					
					text = new StringBuilder(resources.getString(R.string.shop_link)).append(goodsody.getField2()).toString();
					
					break;
				case IMMessageBean.MessageType.CHAT_MESSAGE_TYPE_NOTICE:
					text = bodies[0].getMsg();
					 holder.avatar.setImageResource(R.drawable.welvera_default_head);
					break;
				default:
					// Text and every other unlisted type pass through emoji conversion at 1.5x
					// scale and are set as a spannable.
					isSmallFace = true;
					text = bodies[0].getMsg();
					break;
				}
				
				if(isSmallFace){
					holder.message.setText(ChatFaceUtils.getSmiledText(context, text, 1.5f), TextView.BufferType.SPANNABLE);
				}else{
					holder.message.setText(text);
				}
				
				int msg_state = list.get(position).getMessageBean().getIs_delivered();
			
			
				
				
				
					// Notice rows keep the default head set above; all other rows load the user's
					// photo.
					if(type != IMMessageBean.MessageType.CHAT_MESSAGE_TYPE_NOTICE)
						setUserHeader( holder , list.get(position) );
				
			  	Drawable d;
			// Received messages hide the state icon; the chosen drawable is still assigned so d is
			// set on every path.
			if( list.get(position).getMessageBean().getMsg_direction() == IMMessageBean.DIR_RECIVED ){
				if( type == IMMessageBean.MessageType.CHAT_MESSAGE_TYPE_VOICE ){
					boolean playState = list.get(position).getMessageBean().getIs_listened() == 1 ;
					d = context.getResources().getDrawable( playState ? R.drawable.ic_chat_state_sucess : R.drawable.ic_chat_state_saapunut );
				}else{
					d = context.getResources().getDrawable(  R.drawable.ic_chat_state_sucess  );
				}
				holder.state.setVisibility(View.GONE);
			}else{
				holder.state.setVisibility(View.VISIBLE);
				// Sent-message state: -1 shows a warning, 0 a sending icon and stays visible; 1
				// and any other value hide the icon.
				switch (msg_state) {
				case -1:
					d = context.getResources().getDrawable(  R.drawable.ic_public_warning  );
					break;
				case 0:
					d = context.getResources().getDrawable(  R.drawable.ic_chat_sending );
					break;
				case 1:
					boolean state = list.get(position).getMessageBean().getIs_acked() == 1 ;
					d = context.getResources().getDrawable(  state ? R.drawable.ic_chat_state_sucess : R.drawable.ic_chat_state_saapunut );
					holder.state.setVisibility(View.GONE);
					break;
				default:
					d = context.getResources().getDrawable( R.drawable.ic_chat_state_saapunut );
					holder.state.setVisibility(View.GONE);
					break;
				} 
			}
			// Except for notices, the nickname from the message's chat_with is overwritten with
			// the user's mx_name.
			if(type!=IMMessageBean.MessageType.CHAT_MESSAGE_TYPE_NOTICE ){
				String nickname= TextUtils.getString(list.get(position).getMx_name());
				holder.nickName.setText(nickname);
			}
			
			// Bounds are fixed at 30 by 30 pixels.
			d.setBounds(0, 0, 30, 30);
			holder.state.setImageDrawable(d);
			}
			
			int num = list.get(position).getUnReadNum();
			// Counts above 99 are capped to the text "99+", e.g. 150 shows "99+".
			holder.newsNum.setVisibility( num > 0 ? View.VISIBLE : View.GONE );
			if( num > 0 ) holder.newsNum.setText( num > 99 ? "99+" : String.valueOf(num));
			
		}
		return convertView;
	}

	@Override
	public Filter getFilter() {
		return filter != null ? filter : new ConversationFilter(list);
	}
	
	/**
	 * Filter on display name: a row matches when the whole name or any space-separated word of it
	 * starts with the constraint.
	 */
	private class ConversationFilter extends Filter{

		List<ImUser> list = null;
		
		public ConversationFilter(List<ImUser> list) {
			this.list = list;
		}
		
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			
			FilterResults results = new FilterResults();  
			// A null source list is treated as empty so filtering yields no matches instead of
			// failing.
			if (list == null) {  
				list = new ArrayList<ImUser>();  
            }  
			if ( constraint != null && constraint.length() != 0) {  
				String prefixString = constraint.toString();  
				int count = list.size();  
                ArrayList<ImUser> newValues = new  ArrayList<ImUser>();  
                for (int i = 0; i < count; i++) {  
                    ImUser value = list.get(i);  
                    // A null mx_name throws here; matching is case-sensitive.
                    String username =  value.getMx_name();  
                    //相匹配->增加至过滤后的新集合中  
                    if (username.startsWith(prefixString)) {  
                        newValues.add(value);  
                    }else{  
                        final String[] words = username.split(" ");  
                        final int wordCount = words.length;  
                          
                        for (int k = 0; k < wordCount; k++) {  
                            if (words[k].startsWith(prefixString)) {  
                                newValues.add(value);  
                                break;  
                            }  
                        }  
                    }  
                }  
                results.values = newValues;  
                results.count = newValues.size();
                
			}else{
				// An empty or null constraint restores the snapshot taken at construction.
				results.values = copyList;
				results.count = copyList.size();
			}
			return results;
		}

		@Override
		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence constraint, FilterResults results) {
			if (constraint != null && constraint.length() > 0) {
				// A filter with no matches leaves the list unchanged, so the previous rows stay
				// visible.
				if (results != null && results.count > 0) {  
					//results.values 为过滤后的结果集
	                list.clear();
	                list.addAll((List<ImUser>)results.values);
	                notifyDataSetChanged();  
	                
	            }  
			}else{
				notifyDataSetChanged();  
			}
		}
		
	}

	/**
	 * Loads the avatar from mx_photo, treating null, blank or the literal text "null" as no photo
	 * and using the default image.
	 */
	private void setUserHeader( MyHolder holder , ImUser user ){
		user.getMessageBean().getMsg_direction();
		String headUrl =user.getMx_photo();
		Log.d("weyko", "ChatAllHistory----headUrl---"+headUrl);
		if(headUrl!=null && !headUrl.equals("null") && headUrl.trim().length() > 0){
			BaseApplication.sImageLoader.displayImage(headUrl,holder.avatar);
		}else{
			holder.avatar.setImageResource(R.drawable.ic_default);
		}
	
	}


	private	View.OnClickListener listener  ;
	static class MyHolder{
		ImageView disturb;
		ImageView isTop;
		CircleImageView avatar;
		TextView time;
		TextView nickName;
		ImageView state;
		TextView message;
		TextView newsNum;
	}
}
