/*
 * Shows a private conversation with one contact, named by the extras that start this screen.
 * Pull-to-refresh loads older pages through loadHistory, which hands each page to messageHandler
 * to prepend after a short delay. The first page also sets lastLetterNumId. While the screen is
 * resumed, pollHandler asks every five seconds for messages newer than lastLetterNumId and appends
 * those not sent by the current user. A sent message is added to the list at once and updated in
 * place when the server replies.
 */
package com.beldador.nothing.activity.message;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.message.adapter.ChatAdapter;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.ChatMessageListRequestDTO;
import com.beldador.nothing.module.model.dto.request.SendMessageRequestDTO;
import com.beldador.nothing.module.model.dto.response.ChatMessageListResponseDTO;
import com.beldador.nothing.module.model.dto.response.SendMessageResponseDTO;
import com.beldador.nothing.util.ChatTimeUtil;
import com.beldador.nothing.util.DelayedUiRunner;
import com.beldador.nothing.util.HttpHelper;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.IntentKeys;
import com.beldador.nothing.util.KeyboardUtil2;
import com.beldador.nothing.util.ReflectUtil;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.util.VerifiedIconUtil;
import com.beldador.nothing.version2.http.javabean.Message;
import com.beldador.nothing.view.panel.ListPopupHelper;
import com.beldador.nothing.view.panel.PopupListAdapter;
import com.beldador.nothing.widget.TitleBar;
import com.beldador.nothing.widget.XListView;
import com.taltato.common.module.bean.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 私信界面
 */
public class ChatActivity extends BaseActivity implements XListView.XListViewListener {
	private TitleBar titleBar;
	private XListView listView;
	private ChatAdapter adapter;
	private EditText inputEdit;
	private TextView sendButton;
	private String contactId;
	private String contactName;
	/**
	 * Row offset for the next history request; it grows by the reported page size after each page.
	 */
	private int startRow = 0;
	private boolean hasMore = true;
	/**
	 * Time value returned with each history page and sent back with the next request.
	 */
	private String firstTime = null;
	/**
	 * Set while a history request or its delayed insertion is pending; the scroll message in
	 * messageHandler clears it once a page has been inserted.
	 */
	private boolean loadingHistory = false;
	private boolean noHome = false;
	public static String EXTRA_ID = "id";
	public static String EXTRA_USER_NAME = "user_name";
	private static String SCROLL_MESSAGE_TAG = "setSelection";
	/**
	 * Numeric id of the newest known message; 0 means none is known yet, and polling skips its
	 * request until loadHistory sets it.
	 */
	private int lastLetterNumId = 0;
	LinearLayout contentLayout;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_chat);
		// Two ways in: a "data" list whose first element is a map holding contactId, contactName
		// and noHome, or the plain extras written by start().
		ArrayList<?> datas = (ArrayList<?>) this.getIntent()
				.getSerializableExtra("data");
		if (datas != null && datas.size() > 0) {
			contactId = (String) ((HashMap<?, ?>) datas.get(0))
					.get("contactId");
			contactName = (String) ((HashMap<?, ?>) datas.get(0))
					.get("contactName");
			noHome = (Boolean) ((HashMap<?, ?>) datas.get(0)).get("noHome");
		} else {
			contactId = getIntent().getStringExtra(EXTRA_ID);
			contactName = getIntent().getStringExtra(EXTRA_USER_NAME);
			noHome = getIntent().getBooleanExtra(IntentKeys.KEY_NO_HOME,
					noHome);
		}
		// Without a contact id nothing can be loaded, so the screen closes before any view is set
		// up and listView stays null.
		if (TextUtils.isEmpty(contactId)) {
			showToast("用户信息未找到");
			finish();
			return;
		}
		titleBar = new TitleBar(activity, R.id.action_bar);
		titleBar.getTitleView().setText("" + contactName);
		if (noHome) {
			titleBar.getRightView().setVisibility(View.GONE);
		}
		titleBar.getRightView().setText("博主主页");
		titleBar.getSubView().setVisibility(View.VISIBLE);

		listView = (XListView) findView(R.id.xlv_list);
		sendButton = (TextView) findView(R.id.tv_send_message);
		inputEdit = (EditText) findView(R.id.et_message_content);
		contentLayout = (LinearLayout) findView(R.id.ll_content);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setHeaderBackgroundResource(R.color.white);
		adapter = new ChatAdapter(activity, null);
		// Choosing an item in the popup copies the text of the message at that adapter position to
		// the clipboard.
		ListPopupHelper.getInstance().bindToHost(this, contentLayout, adapter,
				new PopupListAdapter.ItemClickListener() {
					@Override
					public void onItemClick(View view, int position, View btn,
											int btnPosition) {
						String copyContent = ""
								+ adapter.getMessages()
										.get(position).getContent();
						ClipboardManager cbm = (ClipboardManager) getSystemService(android.content.Context.CLIPBOARD_SERVICE);
						cbm.setText(copyContent);
						showToast("复制成功");
					}
				});
		listView.setAdapter(adapter);

		initListeners();
		// The screen opens on the latest page of the conversation, as a pull does.
		listView.startRefresh();
	}

	public static void start(Context context, String userId, String userName) {
		Intent intent = new Intent();
		intent.setClass(context, ChatActivity.class);
		intent.putExtra(ChatActivity.EXTRA_USER_NAME, userName);
		intent.putExtra(ChatActivity.EXTRA_ID, userId);
		context.startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The popup helper is a shared instance bound to this screen in initView, so it is
		// released here.
		ListPopupHelper.getInstance().release();
	}

	private void initListeners() {
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard();
				return false;
			}
		});
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// After any edit the button takes clicks only when the trimmed text is non-empty;
				// this check also rejects an empty field.
				if (!TextUtils.isEmpty(inputEdit.getText().toString())) {
					sendMessage(inputEdit.getText().toString());
					inputEdit.setText("");
				}
			}
		});

		inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && adapter != null) {
					// Runs when the input gains focus and there is more than one message.
					if (adapter.getMessages().size() > 1) {
						listView.setSelection(adapter.getMessages().size() - 1);
					}
				}
			}
		});
		/**
		 * 跳到主页
		 */
		titleBar.getRightView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VerifiedIconUtil.openPersonCenter(ChatActivity.this,
						contactId);
			}
		});
		inputEdit.addTextChangedListener(new TextWatcher() {
			/**
			 * 输入后数字大于零时发送按钮设置选中
			 */
			@Override
			public void afterTextChanged(Editable s) {
				// Input made only of whitespace counts as empty: the button turns color C3 and
				// stops taking clicks.
				if (inputEdit.getText().toString().trim().length() > 0) {
					sendButton.setTextColor(getResources().getColor(
							R.color.C8));
					sendButton.setClickable(true);
				} else {
					sendButton.setTextColor(getResources().getColor(
							R.color.C3));
					sendButton.setClickable(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
		});
		listView.initFooter();
	}

	@Override
	protected void initData() {

	}

	/**
	 * Sends startRow, the contact id and firstTime. If the reply has a list, messageHandler does
	 * the insertion and loadingHistory stays set until then. Any other outcome clears it and posts
	 * an empty message that only stops the refresh indicator: after 3000 ms the first time, at
	 * once afterwards.
	 */
	private void loadHistory() {
		if (loadingHistory) {
			stopRefresh();
			return;
		}
		if (!hasMore) {
			stopRefresh();
			showToast("已经没有更多了");
			return;
		}

		loadingHistory = true;
		ChatMessageListRequestDTO requestDTO = new ChatMessageListRequestDTO();
		requestDTO.setStartRow(startRow);
		requestDTO.setByUserId(contactId);
		requestDTO.setStartTime(firstTime);
		HttpUtils.postEntityWithErrorHandler(activity,
				ServerConfig.letterDetailUrl,
				HttpUtils.toJsonEntity(requestDTO),
				new HttpUtils.SuccessCallback() {
					@Override
					public void onSuccess(String respStatus,
							String respMsg, String respData) {
						if (respStatus.equals("1")) {
							ChatMessageListResponseDTO responseDTO = JSON
									.parseObject(
											respData,
											ChatMessageListResponseDTO.class);
							// Paging state is updated before the list is checked, e.g. a reply
							// with pageSize 20 moves startRow from 0 to 20.
							if (responseDTO.getPage() != null) {
								hasMore = responseDTO.getPage()
										.getHasNextPage();
								startRow += responseDTO.getPage()
										.getPageSize();
								firstTime = responseDTO.getPage()
										.getFirstTime();
							}
							if (responseDTO.getPage() != null
									&& responseDTO.getPage().getList() != null) {
								// The oldest message of each page is marked to show its time.
								if (responseDTO.getPage().getList().size() > 0) {
									(responseDTO.getPage().getList()
											.get(0))
											.setLocationIsShowTime(true);
								}
								cachedMessages = responseDTO.getPage()
										.getList();

								// Only the first page sets lastLetterNumId, from its last element;
								// an empty list makes the index -1, and the swallowed exception
								// leaves it at 0.
								try {
									if (lastLetterNumId == 0) {
										lastLetterNumId = cachedMessages.get(cachedMessages.size() - 1).getNumId();
									}
								} catch (Exception e) {
								}

								// what carries the page size plus one, e.g. 20 messages give 21,
								// which is the list position messageHandler selects after
								// prepending the page.
								android.os.Message message = new android.os.Message();
								message.what = responseDTO.getPage()
										.getList().size() + 1;
								message.obj = SCROLL_MESSAGE_TAG;
								stopRefresh();
								messageHandler.sendMessageDelayed(
										message, 300);
								return;
							}
						}
						loadingHistory = false;

						if (firstLoad) {
							firstLoad = false;
							messageHandler.sendEmptyMessageDelayed(0, 3000);
						} else {
							messageHandler.sendEmptyMessageDelayed(0, 0);
						}
					}
				}, new HttpUtils.FailureCallback() {
					@Override
					public void onFailure() {
						loadingHistory = false;
						if (firstLoad) {
							firstLoad = false;
							messageHandler.sendEmptyMessageDelayed(0, 3000);
						} else {
							messageHandler.sendEmptyMessageDelayed(0, 0);
						}
					}
				});
	}

	boolean firstLoad = true;
	Handler pollHandler;

	/**
	 * The handler is created once and keeps the request built in that first call. Each run posts
	 * itself again after 5000 ms, whether or not a request was sent. It skips the request while
	 * one is in flight or while lastLetterNumId is still 0.
	 */
	private void startPolling() {

		final ChatMessageListRequestDTO request = new ChatMessageListRequestDTO();
		request.setByUserId(contactId);

		if (pollHandler == null) {
			pollHandler = new Handler() {
				@Override
				public void handleMessage(android.os.Message msg) {

					if (!pollingLoading && lastLetterNumId!=0) {
						request.setLastLetterNumId(lastLetterNumId);
						pollingLoading = true;
						HttpHelper.request(activity, ServerConfig.letterDetailUrl, request, new HttpHelper.ResponseHandler<ChatMessageListResponseDTO>() {
							@Override
							public void onSuccess(ChatMessageListResponseDTO respData) {
								if (respData.getPage()!=null && respData.getPage().getList()!=null) {
									try {
										// Advancing the id to the last element means the next poll
										// asks only for messages after it; an empty list throws
										// and keeps the old id.
										lastLetterNumId = respData.getPage().getList().get(respData.getPage().getList().size()-1).getNumId();
									} catch (Exception e) {
									}
									//现在是不是靠近底部
									boolean mightNewSHoing = (Math.abs(listView.getLastVisiblePosition()-adapter.getMessages().size()) < 5 ? true:false);

									boolean hasNewMessage = false;
									// Messages from the current user are skipped; those sent from
									// this screen are already in the list through sendMessage.
									for (Message it : respData.getPage().getList()) {
										if (!it.isSelf()) {
											hasNewMessage = true;
											adapter.getMessages().add(it);
										}
									}
									adapter.notifyDataSetChanged();
									//如果本来靠近底部，而且有新消息进来，就向下滚动
									if (mightNewSHoing && hasNewMessage) {
										scrollToBottom();
									}
								}
							}

							@Override
							public void onFinish() {
								pollingLoading = false;
							}
						});
					}
					pollHandler.sendEmptyMessageDelayed(0, 5000);
				}
			};
		}
		pollHandler.sendEmptyMessageDelayed(0, 5000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only pollHandler's pending run is removed; onResume posts a new one through
		// startPolling.
		pollHandler.removeMessages(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		startPolling();

		// When the keyboard opens, the last row is selected after 100 ms.
		KeyboardUtil2.addKeyboardListener(findViewById(R.id.ll_bottom),new KeyboardUtil2.KeyboardListener() {
			@Override
			public void onKeyboardShown() {
				try {
					DelayedUiRunner.runDelayed(activity, 100,new DelayedUiRunner.Task() {
						@Override
						public void call() {
							listView.setSelection(listView.getCount() - 1); // 选中最后一行
						}
					});
				} catch (Exception e) {
				}
			}

			@Override
			public void onKeyboardHidden() {

			}
		});
	}

	private void scrollToBottom() {
		try {
			listView.smoothScrollToPosition(listView.getCount() - 1);
		} catch (Exception e) {

		}
	}


	/**
	 * The message is shown at once with the sending flag and the contact as byUser. The reply
	 * either copies the server's fields into this same object, so its row in the adapter updates
	 * without being replaced, or marks it as failed.
	 */
	private void sendMessage(String content) {

		final Message sendingMessage = new Message();
		sendingMessage.setShowTime(ChatTimeUtil.formatNowAsToday());
		sendingMessage.setContent(content);
		User meUser = new User();
		meUser.setId(contactId);
		sendingMessage.setByUser(meUser);
		sendingMessage.setIsSelf(true);
		sendingMessage.setLocationSending(true);

		adapter.getMessages().add(sendingMessage);
		adapter.notifyDataSetChanged();
		scrollToBottom();

		SendMessageRequestDTO requestDTO = new SendMessageRequestDTO();
		requestDTO.setByUserId(contactId);
		requestDTO.setContent(content);
		HttpUtils.postEntityWithErrorHandler(activity,
				ServerConfig.addLetterUrl,
				HttpUtils.toJsonEntity(requestDTO),
				new HttpUtils.SuccessCallback() {
					@Override
					public void onSuccess(String respStatus,
							String respMsg, String respData) {
						if (respStatus.equals("1")) {
							SendMessageResponseDTO responseDTO = JSON
									.parseObject(
											respData,
											SendMessageResponseDTO.class);
							Message message = responseDTO
									.copyToMessage();

							ReflectUtil.copyFields(sendingMessage,
									message);
							sendingMessage.setLocationSending(false);
							adapter.notifyDataSetChanged();

							scrollToBottom();

						} else {
							// A non-success status also passes the server's message text to the
							// adapter for display.
							sendingMessage.setSendFail(true);
							adapter.setFailText(respMsg);
							adapter.notifyDataSetChanged();
						}
					}
				}, new HttpUtils.FailureCallback() {
					@Override
					public void onFailure() {
						sendingMessage.setSendFail(true);
						adapter.notifyDataSetChanged();
					}
				});
	}

	/**
	 * listView is null when initView returned early for a missing contact.
	 */
	private void stopRefresh(){
		if(listView!=null){
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}

	boolean pollingLoading = false;

	/**
	 * A message tagged SCROLL_MESSAGE_TAG inserts cachedMessages at the top, selects the position
	 * carried in what and ends the history load; any other message only stops the refresh and
	 * load-more indicators.
	 */
	Handler messageHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			try {
				if (SCROLL_MESSAGE_TAG.equals((String) msg.obj)) {
					if (cachedMessages!=null) {
						adapter.getMessages().addAll(0, cachedMessages);
					}
					adapter.notifyDataSetChanged();
					int count = msg.what;
					listView.setSelection(count);
					loadingHistory = false;
					return;
				}
			} catch (Exception e) {
			}
			stopRefresh();
		};
	};
	/**
	 * The latest page of history received, read by messageHandler when the delayed insertion runs.
	 */
	List<Message> cachedMessages;

	@Override
	public void onRefresh() {
		loadHistory();
	}

	@Override
	public void onLoadMore() {
	}
}
