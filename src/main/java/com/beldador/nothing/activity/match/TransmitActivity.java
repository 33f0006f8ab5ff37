/*
 * Shows the likes or the comments for one dynamic item and lets a logged-in user add, reply to,
 * copy, open or delete comments. A non-empty comment extra picks the comment view; otherwise the
 * like list is shown. initView reads the extras and binds the views, and initData fetches the
 * likes once and starts loading comment pages. Binding the last comment row asks for the next page
 * through loadComments, guarded by hasNextPage and isLoadingComments. Reply actions set
 * commentType, replyCommentId and newComment, which the send button reads. A successful send
 * prepends a locally built Comment, and Cancel hands commentList back to the caller.
 */
package com.beldador.nothing.activity.match;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.me.PersonCenterBackActivity;
import com.beldador.nothing.activity.message.AtChoosectivity;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.FollowUserModel;
import com.beldador.nothing.module.model.dto.request.CommentListRequestDTO;
import com.beldador.nothing.module.model.dto.request.CommentRequestDTO;
import com.beldador.nothing.module.model.dto.request.DelCommentRequestDTO;
import com.beldador.nothing.module.model.dto.request.GetRepeatListRequestDTO;
import com.beldador.nothing.module.model.dto.response.CommentListResponseDTO;
import com.beldador.nothing.module.model.dto.response.CommentResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetOperationResponseDTO;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.HttpUtils.SuccessCallback;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.KeyboardUtil2;
import com.beldador.nothing.util.LogHelper;
import com.beldador.nothing.util.MentionUtils;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.util.VerifiedIconUtil;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.version2.http.javabean.Operation;
import com.beldador.nothing.widget.ActionPopup;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.module.bean.Comment;
import com.taltato.common.module.bean.Head;
import com.taltato.common.module.bean.User;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TransmitActivity extends BaseActivity implements
		OnItemClickListener {
	public static final int BLACK_COLOR = 0xFF000000;
	public static final int LIGHT_GRAY_COLOR = 0xffc0c0c0;
	/**
	 * Request codes compared in onActivityResult; a result for REQUEST_CODE_COMMENT is accepted
	 * but changes nothing.
	 */
	public static final int REQUEST_CODE_COMMENT = 0x4EB8;
	public static final int REQUEST_CODE_REPLY = 0x4EBE;
	/**
	 * Holds the same key string as DYNAMIC_ID_KEY, so the id put into the result uses the same key
	 * the caller used to send it in.
	 */
	public static final String EXTRA_DYNAMIC_ID = "dynamic_id";
	public static final String EXTRA_USER_NAME = "user_name";
	public static final String EXTRA_COMMENT_TYPE = "comment_type";
	public static final String EXTRA_COMMENT_LIST = "comment_list";
	public static final String EXTRA_FROM_PAGE = "intent_from_page";
	public static final String DYNAMIC_ID_KEY = "dynamic_id";
	/**
	 * Only whether this extra is empty matters here: non-empty selects the comment view and the
	 * comment title.
	 */
	public static final String EXTRA_COMMENT = "comment";
	public static final String EXTRA_PRAISE_COUNT = "praise_count";
	public static final String EXTRA_COMMEND_COUNT = "commend_count";
	public static final String EXTRA_REPEAT_COUNT = "repeat_count";
	/**
	 * These three extras are read from the data of a REQUEST_CODE_REPLY result to build the reply
	 * shown at the top of the list.
	 */
	public static final String EXTRA_COMMENT_ID = "comment_id";
	public static final String EXTRA_COMMENT_CONTENT = "comment_content";
	public static final String EXTRA_COMMENT_REPLY_USER = "comment_replyuser";
	public static final String EXTRA_IS_VIDEO = "INTENT_KEY_IS_VIDEO";

	LayoutInflater inflater;
	TitleBar actionBar;
	RelativeLayout rootView;
	/**
	 * Set by showCommentMenu before the popup opens and cleared when the keyboard hides; the popup
	 * callbacks check it or pass it to methods that return early on null.
	 */
	private Comment selectedComment;
	/**
	 * Menu callbacks for someone else's comment: item 1 prepares a reply, item 2 copies the text,
	 * item 3 opens the extracted link.
	 */
	private ActionPopup.ActionCallback commentMenuListener = new ActionPopup.ActionCallback() {
		@Override
		public void onItem1Click() {
			replyToComment(selectedComment);
		}

		@Override
		public void onItem2Click() {
			copyComment(selectedComment);
		}

		@Override
		public void onItem3Click() {
			shareComment();
		}
	};

	/**
	 * Menu callbacks for the user's own comment: item 1 deletes it on the server, and on success
	 * deleteComment removes the row at selectedIndex.
	 */
	private ActionPopup.ActionCallback selfMenuListener = new ActionPopup.ActionCallback() {
		@Override
		public void onItem1Click() {
			if (selectedComment == null) {
				return;
			}
			deleteComment(selectedComment.getId());
		}

		@Override
		public void onItem2Click() {
			copyComment(selectedComment);
		}

		@Override
		public void onItem3Click() {
			shareComment();
		}
	};

	TextView sendButton;
	EditText commentEditText;
	RelativeLayout commentPanel;
	LinearLayout commentBar;
	ListView praiseListView;
	ListView commentListView;
	/**
	 * Sent as the request id with every new comment; only the reply paths assign it.
	 */
	String replyCommentId = "";
	String dynamicId = "";
	/**
	 * Buffer for the next comment; the reply paths set its reply user ahead of time, and after a
	 * successful send it is replaced with a fresh instance.
	 */
	Comment newComment = new Comment();
	/**
	 * currentUser and currentHead are refilled from preferences each time a comment is added
	 * locally, so those added comments all refer to these same objects.
	 */
	User currentUser = new User();
	User replyUser = new User();
	Head currentHead = new Head();
	/**
	 * Row position of the last tapped comment, used by deleteComment to pick the row to remove.
	 */
	int selectedIndex;
	public int index;
	String praiseCount;
	String commendCount;
	/**
	 * Replaced by the list from the like response, which may be null; PraiseAdapter.getCount
	 * guards for that.
	 */
	List<Operation> praiseList = new ArrayList<Operation>();
	/**
	 * Pages from the server are appended, locally sent comments are prepended, and the whole list
	 * goes back to the caller on Cancel.
	 */
	List<Comment> commentList = new ArrayList<Comment>();
	PraiseAdapter praiseAdapter;
	CommentAdapter commentAdapter;
	/**
	 * 1: 评论, 2: 回复
	 */
	int commentType = 1;
	private String comment;
	private List<User> remindUsers = new ArrayList<User>();
	private ImageView atIcon;
	private boolean isVideo = false;
	private int thirdScreenHeight = 0;
	/**
	 * Paging cursor: the numId of the last comment loaded so far; while empty, the request asks
	 * for the first page.
	 */
	private String startId = "";
	/**
	 * Set to false by a response that reports no further page, after which loadComments does
	 * nothing.
	 */
	private boolean hasNextPage = true;
	private boolean isLoadingComments = false;
	/**
	 * When present, it becomes the event code prefix of a sent comment.
	 */
	private String fromPage;

	@Override
	protected void initView() {
		// The layout must be set before any findViewById call, and the extras must be read before
		// the title is chosen from comment.
		setContentView(R.layout.activity_transmit);
		readIntentExtras();

		// 获取布局解析器
		inflater = LayoutInflater.from(activity);

		// 初始化action bar
		actionBar = new TitleBar(activity, R.id.activity_transmit_action_bar);
		actionBar.getRightTextView().setVisibility(View.GONE);
		actionBar.getRightIconView().setVisibility(View.GONE);
		actionBar.getLeftTextView().setText("取消");
		actionBar.getLeftTextView().setOnClickListener(
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

						imm.hideSoftInputFromWindow(
								commentEditText.getWindowToken(), 0);
						// Cancel returns the dynamic id and the current comment list; the cast
						// holds because commentList stays the ArrayList created at field init,
						// which this class never reassigns.
						Intent intent = new Intent();
						intent.putExtra(EXTRA_DYNAMIC_ID, dynamicId);
						intent.putExtra(EXTRA_COMMENT_LIST, (Serializable) commentList);
						setResult(RESULT_OK, intent);
						finish();
						activity.overridePendingTransition(R.anim.no_move,
								R.anim.out_from_bottom);
					}
				});

		praiseListView = (ListView) findViewById(R.id.activity_praise_lv);

		commentListView = (ListView) findViewById(R.id.activity_comment_lv);
		commentPanel = (RelativeLayout) findViewById(R.id.activity_rl);
		sendButton = (TextView) findViewById(R.id.activity_send_textview);
		commentEditText = (EditText) findViewById(R.id.activity_send_editview);
		commentBar = (LinearLayout) findViewById(R.id.ll_comment);
		rootView = (RelativeLayout) findViewById(R.id.activity_transmit_root_view);
		atIcon = (ImageView) findView(R.id.iv_at);

		// setEmptyView only toggles visibility, so the empty view is first added to the list's own
		// parent with match-parent params so it has a place in the layout.
		View emptyView = LayoutInflater.from(TransmitActivity.this).inflate(R.layout.empty_comment, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		((ViewGroup) commentListView.getParent()).addView(emptyView,  params);
		commentListView.setEmptyView(emptyView);
		// One third of the screen height, e.g. 640 for a 1920-pixel-high screen.
		thirdScreenHeight = DisplayUtils.getScreenHeight(this)/3;

		// When the keyboard closes, the input falls back to a plain comment: default hint, no
		// selected comment, commentType 1.
		KeyboardUtil2.addKeyboardListener(rootView, new KeyboardUtil2.KeyboardListener() {
			@Override
			public void onKeyboardShown() {
			}

			@Override
			public void onKeyboardHidden() {
				commentEditText.setHint("喜欢就夸! 或者有什么想问的?");
				selectedComment = null;
				commentType = 1;
			}
		});

		if (!StringUtils.isEmpty(comment)) {
			actionBar.getTitleTextView().setText("评论");
		} else {
			actionBar.getTitleTextView().setText("赞");
		}
		// Users who are not logged in get no comment bar at all.
		commentBar.setVisibility(MyApplication.isUserLoggedIn(this) ? View.VISIBLE : View.GONE);
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		// Without an intent, the fields keep their initial values: dynamicId stays empty and
		// comment stays null, so the like view is chosen.
		if (intent == null) {
			ToastUtils.showMessage("不存在");
		} else {
			// getStringExtra returns null for a missing key, so these fields can end up null
			// rather than empty.
			dynamicId = intent.getStringExtra(DYNAMIC_ID_KEY);
			comment = intent.getStringExtra(EXTRA_COMMENT);
			praiseCount = intent.getStringExtra(EXTRA_PRAISE_COUNT);
			commendCount = intent.getStringExtra(EXTRA_COMMEND_COUNT);
			isVideo = intent.getBooleanExtra(EXTRA_IS_VIDEO, false);
			fromPage = intent.getStringExtra(EXTRA_FROM_PAGE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		remindUsers.clear();
	}

	@Override
	protected void initData() {

		// The picked user comes back through the static AtChoosectivity.currentUser, read in
		// onActivityResult.
		atIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(activity, AtChoosectivity.class), AtChoosectivity.REQUEST_CODE);
			}
		});
		// 显示评论窗口还是点赞转发窗口
		if (!StringUtils.isEmpty(comment)) {
			commentListView.setVisibility(View.VISIBLE);
			commentPanel.setVisibility(View.VISIBLE);
			praiseListView.setVisibility(View.GONE);
		} else {
			commentListView.setVisibility(View.GONE);
			commentPanel.setVisibility(View.GONE);
			praiseListView.setVisibility(View.VISIBLE);
		}

		// Only comment rows react to taps as a whole; like rows handle clicks on their avatar and
		// follow button instead.
		commentListView.setOnItemClickListener(this);
		praiseAdapter = new PraiseAdapter();
		praiseListView.setAdapter(praiseAdapter);

		commentAdapter = new CommentAdapter();
		commentListView.setAdapter(commentAdapter);
		// Likes are fetched once with no paging, and a failed response closes the screen after
		// showing its description.
		GetRepeatListRequestDTO repeatListRequestDto = new GetRepeatListRequestDTO();
		repeatListRequestDto.setId(dynamicId);
		repeatListRequestDto.setType(2); // 点赞
		HttpUtils.postEntitySimple(activity, ServerConfig.dynamicListByOptUrl,
				HttpUtils.toJsonEntity(repeatListRequestDto),
				new SuccessCallback() {

					@Override
					public void onSuccess(String resultCode, String description,
										  String data) {

						if (resultCode.equals("1")) {
							GetOperationResponseDTO repeatResponseDto = JSON
									.parseObject(data,
											GetOperationResponseDTO.class);
							// The adapter reads the praiseList field on every call, so swapping
							// the reference and notifying is enough.
							praiseList = repeatResponseDto.getList();

							praiseAdapter.notifyDataSetChanged();
						} else {
							ToastUtils.showToast(description);
							TransmitActivity.this.finish();
						}
					}
				});

		// Comments load in both modes, so the comment list is already filled if the like view is
		// showing.
		loadComments();

		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);

		
		commentEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Every change is passed to MentionUtils with its start and count so it can react
				// to @ input in the edit text.
				MentionUtils.handleAtInput(commentEditText, activity, s,
						start, count);
			}

			@SuppressLint({ "NewApi", "NewApi" })
			@Override
			public void afterTextChanged(Editable s) {
				// The label is the same in both branches; only the enabled state and the
				// background differ by whether there is any text.
				if (s.length() > 0) {

					sendButton.setEnabled(true);
					sendButton.setClickable(true);
					sendButton.setText("发送");
					sendButton
							.setBackgroundResource(R.drawable.textview_corner_sure);
				} else {
					sendButton.setEnabled(false);
					sendButton.setClickable(false);
					sendButton.setText("发送");
					sendButton
							.setBackgroundResource(R.drawable.textview_corner_send);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}
		});

		// 发送评论
		sendButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (StringUtils.isEmpty(commentEditText.getText().toString())) {
					sendButton.setEnabled(false);
				} else {
					sendButton.setEnabled(true);
					final CommentRequestDTO commentDTO = new CommentRequestDTO();
					commentDTO.setDynamicId(dynamicId);
					// commentType 1 sends a plain comment, 2 a reply to the comment whose id is in
					// replyCommentId.
					commentDTO.setType(commentType);
					commentDTO.setId(replyCommentId);
					// Mentions are taken from the current text together with remindUsers, the
					// users inserted through the chooser.
					final List<User> mentionedUsers = MentionUtils.findMentionedUsers(commentEditText, remindUsers);
					commentDTO.setRemindUsers(mentionedUsers);
					if (!StringUtils.isEmpty(fromPage)) {
						// For example, fromPage "home" gives the event code "home-comment".
						commentDTO.setEventCode((new StringBuilder(fromPage)).append("-").append("comment").toString());
					}
					LogHelper.info("comment id:", replyCommentId);
					LogHelper.info("dynamic id:", dynamicId);
					LogHelper.info("type", commentType + "");
					commentDTO.setContent(commentEditText.getText().toString());
					// Disabled while the request is in flight; after a failure it stays disabled
					// until the text changes and afterTextChanged enables it again.
					sendButton.setEnabled(false);

					HttpUtils.postEntitySimple(activity,
							ServerConfig.addMatchCommentUrl,
							HttpUtils.toJsonEntity(commentDTO),
							new SuccessCallback() {

								@Override
								public void onSuccess(String resultCode,
													  String description, String data) {
									/**
									 *  data中封装了comment
									 */
									if (resultCode.equals("1")) {
										CommentResponseDTO commentResponseDTO = JSON.parseObject(data, CommentResponseDTO.class);
										ToastUtils.showToast(description);
										KeyboardUtil2.hideKeyboard(commentEditText, TransmitActivity.this);

										// The author is rebuilt from stored preferences; if the
										// stored type does not parse, the exception is ignored and
										// the user keeps its previous type.
										currentUser.setId(AppPreferences.getInstance(activity).getString("sp_userid"));
										currentUser.setName(AppPreferences.getInstance(activity).getString("sp_username"));
										try {
											currentUser.setType(Integer.parseInt(AppPreferences.getInstance(activity).getString("sp_user_type")));
										} catch (Exception e) {
										}
										currentHead.setUrl(AppPreferences.getInstance(activity).getString("sp_useravatar"));
										currentUser.setHead(currentHead);

										newComment.setUser(currentUser);
										newComment
												.setId(commentResponseDTO.getId());
										newComment.setContent(commentEditText
												.getText().toString());
										// Prepending puts the new comment on top; the setters
										// after this line still apply because the list holds the
										// same object.
										commentList.add(0, newComment);
										newComment.setType(commentType);
										newComment.setShowTime("刚刚");
										newComment.setRemindUsers(mentionedUsers);
										commentAdapter.notifyDataSetChanged();
										// Clearing the text fires afterTextChanged, which disables
										// the button, so the explicit enable a few lines below
										// must come after this call.
										commentEditText.setText("");
										commentEditText
										.setHint("喜欢就夸！或者有什么想问的？");
										// A fresh buffer keeps the next comment from changing the
										// one just added to the list.
										newComment = new Comment();
										sendButton.setEnabled(true);
										commentType = 1;
									}

									else {
										ToastUtils.showToast(description);
									}
								}

							});
				}

			}
		});

		if (!MyApplication.isUserLoggedIn(this)) {
			commentPanel.setVisibility(View.GONE);
		}
	}

	/**
	 * For another user's comment it prepares a reply exactly as replyToComment does; for one's own
	 * it opens a dialog, and choosing the delete label sends the request.
	 */
	private void replyOrDeleteComment(final int position) {
		String currentUserId;
		if (!MyApplication.isUserLoggedIn(activity)) {
			return;
		}
		String userId = commentList.get(position).getUser().getId();
		currentUserId = AppPreferences.getInstance(activity).getString("sp_userid");
		if (!userId.equals(currentUserId)) {
			KeyboardUtil2.showKeyboard(commentEditText, this);
			replyCommentId = commentList.get(position).getId();
			commentType = 2;
			newComment.setReplyUser(commentList.get(position).getUser());
			commentEditText.setHint("回复"
					+ commentList.get(position).getUser().getName() + ":");
		} else {
			new AlertDialog.Builder(this)
			.setItems(R.array.select_dialog_item_myself,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							String operation = getResources().getStringArray(
									R.array.select_dialog_item_myself)[which];
							// The choice is identified by comparing the label text; any other item
							// just dismisses the dialog.
							if (operation.equals("删除")) {
								DelCommentRequestDTO delCommentDTO = new DelCommentRequestDTO();
								delCommentDTO.setId(commentList.get(position)
										.getId());
								HttpUtils
								.postEntitySimple(
										activity,
										ServerConfig.deleteMatchCommentUrl,
										HttpUtils
										.toJsonEntity(delCommentDTO),
										new SuccessCallback() {

											@Override
											public void onSuccess(
													String resultCode,
													String description,
													String data) {

												ToastUtils.showMessage(description);

											}

										});
								// The row is removed right after the request is queued; the
								// callback above only shows the server's message.
								commentList.remove(position);
								commentAdapter.notifyDataSetChanged();

							} else {
								dialog.dismiss();
							}

						}
					}).show();
		}
	}

	/**
	 * Unlike the dialog path, the local row is removed only after the server reports "1"; the size
	 * check prevents removing past the end.
	 */
	private void deleteComment(String commentId) {
		DelCommentRequestDTO delCommentDTO = new DelCommentRequestDTO();
		delCommentDTO.setId(commentId);
		HttpUtils
				.postEntitySimple(
						activity,
						ServerConfig.deleteMatchCommentUrl,
						HttpUtils.toJsonEntity(delCommentDTO),
						new SuccessCallback() {

							@Override
							public void onSuccess(String resultCode,
												  String description, String data) {

								if (!resultCode.equals("1")) {
									ToastUtils.showMessage(description);
									return;
								}
								ToastUtils.showMessage("删除成功");
								if (commentList != null && commentList.size() > selectedIndex) {
									commentList.remove(selectedIndex);
									commentAdapter.notifyDataSetChanged();
								}
							}
						});
	}

	private void replyToComment(Comment comment) {
		if (comment == null) {
			return;
		}
		// The keyboard is requested 500 ms later through a posted runnable, after the focus
		// request below has already run.
		commentEditText.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager inputManager =
						(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(commentEditText, 0x0002);
			}
		}, 500);
		commentEditText.requestFocus();
		replyCommentId = comment.getId();
		commentType = 2;
		// Storing the reply target on newComment lets the sent reply render with the "回复 name:"
		// prefix in CommentAdapter.
		newComment.setReplyUser(comment.getUser());
		commentEditText.setHint("回复" + comment.getUser().getName() + ":");
	}

	private void copyComment(Comment comment) {
		if (comment == null) {
			return;
		}
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		// Uses the older plain-text setText of ClipboardManager.
		clipboard.setText(comment.getContent());
		ToastUtils.showToast("已复制");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
							long id) {

		// selectedIndex is saved so deleteComment can later remove the same row.
		Comment comment = (Comment) commentAdapter.getItem(position);
		selectedIndex = position;
		showCommentMenu(comment);

	}

	private void showCommentMenu(Comment comment) {
		selectedComment = comment;
        ActionPopup actionPopup = new ActionPopup(this, null);
        // A comment counts as the user's own when its author id equals the stored user id, which
        // selects the delete menu instead of reply.
        boolean isSelf = StringUtils.isEqual(comment.getUser().getId(), AppPreferences.getInstance(this).getString("sp_userid"));
        final String text = getCommentText(selectedComment);
        // The third item appears only when getCommentText extracted something non-empty from the
        // content.
        actionPopup.setItem3Visible(!StringUtils.isEmpty(text));
        if (isSelf) {
            actionPopup.setCallback(selfMenuListener);
            actionPopup.showPopup("删除", "打开: "+ text);
        } else {
            actionPopup.setCallback(commentMenuListener);
            actionPopup.showPopup("回复", "打开: "+ text);
        }
	}

	private String getCommentText(Comment comment) {
		if (comment == null) {
			return null;
		}
		// Reads selectedComment rather than the parameter; every caller here passes
		// selectedComment, so both are the same object.
		String content = StringUtils.extractUrl(selectedComment.getContent());
		return content;
	}

	private void shareComment() {
		String content = getCommentText(selectedComment);
		if (StringUtils.isEmpty(content)) {
			return;
		}
		// The extracted text is handed to the in-app web view.
		StartActivityUtil.openWebView(this, content);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Any result other than RESULT_OK, such as a cancelled chooser, is ignored.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_CODE_COMMENT:

			break;
		// Builds a reply from the returned extras and adds it to the top of the list with type 2.
		case REQUEST_CODE_REPLY:
			currentUser.setId(AppPreferences.getInstance(activity).getString(
					"sp_userid"));
			currentUser.setName(AppPreferences.getInstance(activity).getString(
					"sp_username"));
			currentHead.setUrl(AppPreferences.getInstance(activity).getString(
					"sp_useravatar"));
			currentUser.setHead(currentHead);
			newComment.setUser(currentUser);
			newComment.setId(intent.getExtras().getString(EXTRA_COMMENT_ID));
			newComment.setContent(intent.getExtras().getString(
					EXTRA_COMMENT_CONTENT));
			commentList.add(0, newComment);
			newComment.setType(2);
			newComment.setShowTime("刚刚");
			replyUser.setName(intent.getExtras().getString(
					EXTRA_COMMENT_REPLY_USER));
			newComment.setReplyUser(replyUser);
			commentAdapter.notifyDataSetChanged();
			break;
		case AtChoosectivity.REQUEST_CODE:
			// The static handoff is cleared after reading so a later result cannot reuse the same
			// pick.
			User user = AtChoosectivity.currentUser;
			AtChoosectivity.currentUser = null;
			MentionUtils.insertMention(commentEditText, user, remindUsers);
			break;
		}
	}

	class PraiseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// praiseList may be null after a response replaced it, which counts as no rows.
			return (praiseList == null) ? 0 : praiseList
					.size();
		}

		@Override
		public Object getItem(int position) {
			return praiseList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			final PraiseViewHolder itemHolder;

			// Row views are inflated once and later reused through the holder stored in the view
			// tag.
			if (convertView == null) {
				convertView = inflater
						.inflate(R.layout.item_praise, null);
				itemHolder = new PraiseViewHolder();
				itemHolder.avatar = (ImageView) convertView
						.findViewById(R.id.item_praise_user_avatar);
				itemHolder.verifiedIcon = (ImageView) convertView.findViewById(R.id.item_praise_user_verified_yellow);
				itemHolder.followButton = (ImageView) convertView
						.findViewById(R.id.item_praise_follow);
				itemHolder.usernameView = (TextView) convertView
						.findViewById(R.id.item_praise_username);
				itemHolder.timeView = (TextView) convertView
						.findViewById(R.id.item_praise_time);
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (PraiseViewHolder) convertView.getTag();
			}
			VerifiedIconUtil.setVerifiedIcon(itemHolder.verifiedIcon, praiseList.get(position).getUser().getType());
			ImageLoaderHelper.displayDefault(praiseList.get(position).getUser().getHead()
					.getUrl(), itemHolder.avatar);

			// Listeners are set again on every bind so they capture the position the recycled view
			// now shows.
			itemHolder.avatar.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent personCenterIntent = new Intent(activity,
							PersonCenterBackActivity.class);

					if (!StringUtils.isEmpty(praiseList.get(
							position).getUser().getId())) {
						personCenterIntent.putExtra(
								"back_intent_key_user_id",
								praiseList.get(
										position).getUser().getId());
					}
					activity.startActivity(personCenterIntent);
				}
			});

			// The follow button is hidden on the user's own row; otherwise attention status 1
			// shows unfollow_blue_btn, 2 shows follow_btn, and any other value shows
			// follow_each_other.
			if (!AppPreferences.getInstance(activity).getString("sp_userid")
					.equals(praiseList.get(position).getUser().getId())) {
				itemHolder.followButton.setVisibility(View.VISIBLE);
				if (praiseList.get(
						position).getUser()
						.getAttentionStatus() == 1) {
					itemHolder.followButton
							.setBackgroundResource(R.drawable.unfollow_blue_btn);
				} else if (praiseList.get(
						position).getUser()
						.getAttentionStatus() == 2) {
					itemHolder.followButton
							.setBackgroundResource(R.drawable.follow_btn);
				} else {
					itemHolder.followButton
							.setBackgroundResource(R.drawable.follow_each_other);
				}
			} else {
				itemHolder.followButton.setVisibility(View.GONE);
			}
			itemHolder.usernameView
					.setText(praiseList.get(position)
							.getUser().getName());
			itemHolder.timeView.setText(praiseList.get(position)
					.getShowTime());

			// Clicks move the status: 2 calls unfollow and sets 1; 1 calls follow and takes the
			// callback value; any other status calls unfollow and sets 1.
			itemHolder.followButton
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							final FollowUserModel model = new FollowUserModel();
							if (praiseList.get(position)
									.getUser().getAttentionStatus() == 2) {
								model.unfollow(activity,
										praiseList.get(
												position).getUser()
												.getId(),
										new FollowUserModel.Callback() {
											@Override
											public void callback(int i) {
												// The view and the model are updated together so the
												// row looks the same the next time it is bound.
												itemHolder.followButton
														.setBackgroundResource(R.drawable.unfollow_blue_btn);
												praiseList.get(
														position)
														.getUser()
														.setAttentionStatus(
																1);
											}
										});
							} else if (praiseList.get(position)
									.getUser().getAttentionStatus() == 1) {
								model.follow(
										activity,
										praiseList.get(position)
												.getUser().getId(),
										new FollowUserModel.Callback() {
											@Override
											public void callback(int i) {
												// Only callback values 3 and 2 become the new status
												// and drawable; any other value leaves the row
												// unchanged.
												switch (i) {
													case 3:
														itemHolder.followButton
																.setBackgroundResource(R.drawable.follow_each_other);
														praiseList.get(position)
																.getUser()
																.setAttentionStatus(
																		3);
														break;
													case 2:
														itemHolder.followButton
																.setBackgroundResource(R.drawable.follow_btn);
														praiseList.get(position)
																.getUser()
																.setAttentionStatus(
																		2);
														break;
													default:
														break;
												}
											}
										});
							} else {

								model.unfollow(activity,
										praiseList.get(
												position).getUser()
												.getId(),
										new FollowUserModel.Callback() {
											@Override
											public void callback(int i) {
												praiseList.get(
														position)
														.getUser()
														.setAttentionStatus(
																1);
												itemHolder.followButton
														.setBackgroundResource(R.drawable.unfollow_blue_btn);
											}
										});
							}
						}
					});

			return convertView;
		}

		class PraiseViewHolder {
			ImageView avatar;
			ImageView verifiedIcon;
			ImageView followButton;
			TextView usernameView;
			TextView timeView;
		}
	}

	class CommentAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return (commentList == null) ? 0 : commentList
					.size();
		}

		@Override
		public Object getItem(int position) {
			return commentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {

			CommentViewHolder itemHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.item_comment, null);
				itemHolder = new CommentViewHolder();
				itemHolder.avatar = (ImageView) convertView
						.findViewById(R.id.item_comment_user_avatar);
				itemHolder.verifiedIcon = (ImageView) convertView.findViewById(R.id.item_comment_user_verified_yellow);
				itemHolder.usernameView = (TextView) convertView
						.findViewById(R.id.item_comment_username);
				itemHolder.timeView = (TextView) convertView
						.findViewById(R.id.item_comment_time);
				itemHolder.contentView = (TextView) convertView
						.findViewById(R.id.item_comment_comment);

				convertView.setTag(itemHolder);
			} else {
				itemHolder = (CommentViewHolder) convertView.getTag();
			}
			VerifiedIconUtil.setVerifiedIcon(itemHolder.verifiedIcon, commentList.get(position).getUser().getType());
			// The avatar is loaded only when the author has a head object.
			if (null != commentList.get(position).getUser().getHead()) {
				ImageLoaderHelper.displayTaggedDefault(commentList.get(position).getUser()
						.getHead().getUrl(), itemHolder.avatar, true);
			}
			itemHolder.usernameView.setText(commentList.get(position)
					.getUser().getName());
			itemHolder.timeView.setText(commentList.get(position)
					.getShowTime());
			// Type 1 shows the content as is; any other type is shown as a reply, which needs a
			// reply user with a name.
			if (commentList.get(position).getType() == 1) {
				itemHolder.contentView.setText(commentList.get(position)
						.getContent());
			} else {
				itemHolder.contentView.setText("回复"
						+ commentList.get(position).getReplyUser().getName()
						+ ":" + commentList.get(position).getContent());
			}
			itemHolder.avatar.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent personCenterIntent = new Intent(activity,
							PersonCenterBackActivity.class);

					if (!StringUtils.isEmpty(commentList
							.get(position).getUser().getId())) {
						personCenterIntent.putExtra(
								"back_intent_key_user_id",
								commentList.get(position)
										.getUser().getId());
					}
					activity.startActivity(personCenterIntent);
				}
			});
			// Highlighting runs after the text is set so it works on the final content.
			MentionUtils.highlightMentions(TransmitActivity.this, itemHolder.contentView, commentList.get(position).getRemindUsers());
			// Showing the last row asks for the next page. This runs on every bind of that row, so
			// loadComments relies on hasNextPage, startId and any pending request to decide what happens.
			if ((getCount() - 1) == position) {
				loadComments();
			}
			return convertView;
		}

		class CommentViewHolder {
			ImageView avatar;
			ImageView verifiedIcon;
			TextView usernameView;
			TextView timeView;
			TextView contentView;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back also closes with the slide-out animation but sets no result, unlike Cancel, and the
		// key still goes on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();
            activity.overridePendingTransition(R.anim.no_move, R.anim.out_from_bottom);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void loadComments() {
		// Stops when the server has reported no further page or a request is still pending, which
		// keeps repeated last-row binds from sending duplicate requests.
		if (!hasNextPage || isLoadingComments) {
			return;
		}
		// Set before the request is sent; FinishCallback clears it whether the request succeeds or
		// fails.
		isLoadingComments = true;
		CommentListRequestDTO dto = new CommentListRequestDTO();
		dto.setDynamicId(dynamicId);
		// The first page is requested without a start id.
		if (!StringUtils.isEmpty(startId)) {
			dto.setStartId(startId);
		}
		HttpUtils.postEntity(activity, ServerConfig.matchPageUrl, HttpUtils.toJsonEntity(dto), new SuccessCallback() {
			@Override
			public void onSuccess(String resultCode, String description, String data) {
				if (resultCode.equals("1")) {
					CommentListResponseDTO responseDTO = JSON.parseObject(data, CommentListResponseDTO.class);
					// New pages are appended after the comments already shown.
					commentList.addAll(responseDTO.getList());
					hasNextPage = responseDTO.getHasNextPage();
					if (commentList != null && commentList.size() != 0) {
						// The cursor becomes the numId of the last comment, e.g. 1532 becomes
						// "1532"; comments sent locally go to the front, so the last element is
						// still from the server.
						startId = commentList.get(commentList.size() - 1).getNumId() + "";
					}
					commentAdapter.notifyDataSetChanged();
				} else {
					ToastUtils.showToast(description);
					// Failing to load comments clears comment and closes the screen.
					TransmitActivity.this.comment = "";
					TransmitActivity.this.finish();
				}
			}
		}, new HttpUtils.FinishCallback() {
			@Override
			public void onFinish() {
				// Runs after every answer or failure, so the next page can be asked for.
				isLoadingComments = false;
			}
		});
	}
}
