package com.welvera.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.welvera.chat.adapter.ChatAllHistoryAdapter;
import com.welvera.chat.bean.IMMessageBean;
import com.welvera.chat.bean.ImUser;
import com.welvera.chat.db.ChatSQLiteDao;
import com.welvera.chat.service.XmppServerManager;
import com.welvera.chat.service.XmppSessionManager;
import com.welvera.chat.util.ChatDataManager;
import com.welvera.store.MyShopBean;
import com.evsarex.base.MopalBaseFragment;
import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Conversation list of one shop: a row per chat partner with the last message and the unread
 * count, pinned chats first, a search box that filters by name, and a bar while the chat
 * connection is not logged in. The shop comes from the "defaultBean" argument, or from the
 * message being forwarded in CreateNewChat. The list reloads on every chat broadcast while shown.
 * A tap opens the chat with that partner, handing on the host's extras (the shop, or what is being
 * forwarded, which then closes CreateNewChat).
 */
public class AllHistoryFragment extends MopalBaseFragment implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	private ListView mListView;
	private RelativeLayout mErrorItem;
	private EditText mQuery;
	private ImageButton mSearchClear;
	private ChatAllHistoryAdapter mAdapter;
	private List<ImUser> mUsers = new ArrayList<ImUser>();
	/**
	 * Stays empty when no shop is given, and is passed to getHistoryChat as it is.
	 */
	private String mShopId = "";

	// chat messages and connection state
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refresh();
		}
	};

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);
		setContentView(R.layout.fragment_conversation_history);
		initView(getContentView());
		mShopId = getShopId();
	}

	private void initView(View v) {
		mListView = (ListView) v.findViewById(R.id.list);
		mErrorItem = (RelativeLayout) v.findViewById(R.id.rl_error_item);
		mQuery = (EditText) v.findViewById(R.id.query);
		mSearchClear = (ImageButton) v.findViewById(R.id.search_clear);
		mListView.setOnItemClickListener(this);
		mSearchClear.setOnClickListener(this);
		mQuery.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// mAdapter stays null until the first refresh in onResume.
				if (mAdapter != null) {
					mAdapter.getFilter().filter(s);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * The shop of the "defaultBean" argument; in CreateNewChat, the shop of the message being
	 * forwarded; otherwise none.
	 */
	private String getShopId() {
		Bundle args = getArguments();
		// The instanceof check also turns down a missing key, which reads as null.
		if (args != null && args.getSerializable("defaultBean") instanceof MyShopBean) {
			return ((MyShopBean) args.getSerializable("defaultBean")).getShopId();
		}
		if (getActivity() instanceof CreateNewChat) {
			IMMessageBean bean = ((CreateNewChat) getActivity()).getBean();
			if (bean != null) {
				return bean.getShopid();
			}
		}
		return "";
	}

	@Override
	public void onResume() {
		super.onResume();
		// The receiver is registered only while the fragment is shown; each broadcast reloads the
		// whole list.
		getActivity().registerReceiver(mReceiver, new IntentFilter("com.evsarex.promo.receiver.sendmessage"));
		// Broadcasts are missed while paused, so the list is reloaded on every return.
		refresh();
	}

	@Override
	public void onPause() {
		// This pairs with the registration in onResume; unregistering a receiver that is not
		// registered throws, so the two must stay in step.
		getActivity().unregisterReceiver(mReceiver);
		super.onPause();
	}

	/**
	 * Reloads the conversations and the connection bar. The adapter keeps a copy of its list for
	 * the filter, so a new one is built for the new rows and the search text is applied again.
	 */
	@SuppressWarnings("unchecked")
	private void refresh() {
		HashMap<String, Object> history = ChatDataManager.getInstance().getHistoryChat(ChatSQLiteDao.getInstance(), mShopId);
		mUsers = new ArrayList<ImUser>();
		// When there is no "data" entry, the list stays empty.
		if (history.get("data") != null) {
			mUsers.addAll((List<ImUser>) history.get("data"));
		}
		mAdapter = new ChatAllHistoryAdapter(getActivity(), mUsers);
		mListView.setAdapter(mAdapter);
		// The new adapter starts unfiltered, so the text already in the box is applied again.
		if (mQuery.getText().length() > 0) {
			mAdapter.getFilter().filter(mQuery.getText());
		}
		boolean isLogin = XmppServerManager.getInstance(XmppSessionManager.getInstance()).checkIsLogin();
		mErrorItem.setVisibility(isLogin ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row is taken from the adapter, so it matches the filtered list and not mUsers.
		ImUser user = mAdapter.getItem(position);
		Intent intent = new Intent(getActivity(), ChatActivity.class);
		// The host's extras go along: the shop, or the message being forwarded with its
		// transpond_type.
		if (getActivity().getIntent().getExtras() != null) {
			intent.putExtras(getActivity().getIntent().getExtras());
		}
		intent.putExtra("ImUser", user);
		startActivity(intent);
		// forwarding: the chooser closes once a chat is picked
		if (getActivity() instanceof CreateNewChat) {
			getActivity().finish();
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.search_clear:
			// Clearing the text fires onTextChanged, which filters again with the empty text.
			mQuery.getText().clear();
			break;
		default:
			break;
		}
	}
}
