/*
 * Lets the user write a comment or reply of up to 140 characters and posts it to one of three
 * endpoints. initView reads the intent extras through initIntentData, which sets the title, the
 * type, the target ids and the two flags. initData then uses those values and the views from
 * initView, so it must run after initView. The Send button checks the topic flag first, then the
 * magazine flag, and otherwise posts a match comment. Topic and magazine posts go through the Rx
 * HttpUtils and register their Disposable in compositeDisposable. Match comments go through the
 * older util HttpUtils and hand the new comment back as an activity result.
 */
package com.beldador.nothing.activity.match;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.CommentRequestDTO;
import com.beldador.nothing.module.model.dto.response.CommentResponseDTO;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.module.request.CommentMagazineRequestDTO;
import com.taltato.common.module.request.TopicDetailCommentRequestDTO;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class CommentMatchActivity extends BaseActivity {

    /**
     * 被评论的id
     */
    public static final String EXTRA_DYNAMIC_ID = "dynamic_id";
    /**
     * 评论类型
     */
    public static final String EXTRA_TYPE = "type";
    /**
     * 评论的id
     */
    public static final String EXTRA_COMMENT_ID = "comment_id";
    /**
     * 评论回复的对象
     */
    public static final String EXTRA_REPLY_USER_NAME_KEY = "reply_user_name";
    /**
     * 是否为话题
     */
    public static final String EXTRA_IS_TOPIC = "IS_TOPIC";

    /**
     * 是否为杂志
     */
    public static final String EXTRA_IS_MAGAZINE = "IS_MAGAZINE";
    /**
     * 回复的用户名
     */
    public static final String EXTRA_REPLY_USER_NAME = "REPLY_USER_NAME";
    /**
     * 回复的用户id
     */
    public static final String EXTRA_REPLY_USER_ID = "REPLY_USER_ID";

    TitleBar titleBar;
    EditText contentEditText;
    TextView countView;

    /**
     * Stays empty unless the reply_user_name extra is non-empty; it feeds the title, the type "2"
     * hint and the comment_replyuser result extra.
     */
    String replyTo = "";//被回复对象
    /**
     * Type "2" means a reply in every branch below and any other value means a plain comment.
     * initIntentData replaces this default with getStringExtra, so callers must always pass the
     * type extra, because initData calls type.equals on it.
     */
    String type = "";
    /**
     * Id of the item being commented on; it is sent as dynamicId, magazineId or discId depending
     * on the endpoint.
     */
    String dynamicId;
    /**
     * Id of the comment being replied to; it is sent as id in match comments and as replyId for
     * topics and magazines.
     */
    String commentId;

    /**
     * If both flags are set, the topic endpoint wins, because the Send handler checks isTopic
     * first.
     */
    private boolean isTopic = false;
    private boolean isMagazine = false;

    /**
     * Only submitMagazineComment sends replyUserId and replyUserName; the other two endpoints
     * ignore them.
     */
    private String replyUserId;
    private String replyUserName;

    /**
     * Collects the Disposable of each topic or magazine request; it is created in initIntentData,
     * and onSubscribe skips registration while it is still null.
     */
    private CompositeDisposable compositeDisposable;

    @Override
    protected void initView() {
        // The layout must be set before the TitleBar and the findViewById lookups below can find
        // their views.
        setContentView(R.layout.activity_comment_match);
        titleBar = new TitleBar(activity, R.id.activity_comment_match_action_bar);
        // Runs after titleBar is built because it writes the title text.
        initIntentData();
        // The back arrow is hidden, and the left "取消" text acts as cancel.
        titleBar.getBackView().setVisibility(View.GONE);
        titleBar.getLeftTextView().setText("取消");
        titleBar.getRightTextView().setText("发送");
        // Send starts in the inactive color C4; the text watcher switches it to C8 once the length
        // is valid.
        titleBar.getRightTextView().setTextColor(getResources().getColor(R.color.C4));
        contentEditText = (EditText) findViewById(R.id.activity_comment_match_tv_desc);
        titleBar.getLeftTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // Called right after finish so that the screen closes with the slide-down
                // animation instead of the default one.
                overridePendingTransition(R.anim.no_move, R.anim.out_from_bottom);
            }
        });
        countView = (TextView) findViewById(R.id.activity_comment_match_tv_static);
    }

    private void initIntentData() {
        Intent intent = getIntent();
        // A non-empty reply name gives the title "回复" followed by the name; otherwise the title is
        // "评论".
        if (!StringUtils.isEmpty(intent.getStringExtra(EXTRA_REPLY_USER_NAME_KEY))) {
            replyTo = intent.getStringExtra(EXTRA_REPLY_USER_NAME_KEY);
            titleBar.getTitleView().setText("回复" + replyTo);
        } else {
            titleBar.getTitleView().setText("评论");
        }
        dynamicId = intent.getStringExtra(EXTRA_DYNAMIC_ID);
        type = intent.getStringExtra(EXTRA_TYPE);
        commentId = intent.getStringExtra(EXTRA_COMMENT_ID);
        isTopic = intent.getBooleanExtra(EXTRA_IS_TOPIC, false);
        isMagazine = intent.getBooleanExtra(EXTRA_IS_MAGAZINE, false);
        replyUserId = intent.getStringExtra(EXTRA_REPLY_USER_ID);
        replyUserName = intent.getStringExtra(EXTRA_REPLY_USER_NAME);
        compositeDisposable = new CompositeDisposable();
    }

    @Override
    protected void initData() {
        // For a reply, the hint names the target, for example "回复" plus the name; if no name was
        // passed, it shows "回复" alone.
        if (type.equals("2")) {
            contentEditText.setHint("回复" + replyTo);
        } else {
            contentEditText.setHint("喜欢就夸！或者有什么想问的？");
        }

        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter shows the raw length, for example 12 characters shows "12/140".
                int number = editable.length();
                countView.setText(number + "/140");
                int selectionStart = contentEditText.getSelectionStart();
                int selectionEnd = contentEditText.getSelectionEnd();
                // Lengths 1 to 140 enable Send. Length 0 falls to the else branch, and so does
                // exactly 141, since it is neither below nor above 141. Both disabled branches set
                // the same colors, so 141 and 142 look alike.
                if (editable.length() > 0 && editable.length() < 141) {
                    titleBar.getRightTextView().setEnabled(true);
                    titleBar.getRightTextView().setClickable(true);
                    countView.setTextColor(getResources().getColor(R.color.C4));
                    titleBar.getRightTextView().setTextColor(getResources().getColor(R.color.C8));
                } else if (editable.length() > 141) {
                    titleBar.getRightTextView().setEnabled(false);
                    titleBar.getRightTextView().setClickable(false);
                    countView.setTextColor(getResources().getColor(R.color.C11));
                    titleBar.getRightTextView().setTextColor(getResources().getColor(R.color.C4));
                } else {
                    titleBar.getRightTextView().setEnabled(false);
                    titleBar.getRightTextView().setClickable(false);
                    titleBar.getRightTextView().setTextColor(getResources().getColor(R.color.C4));
                    countView.setTextColor(getResources().getColor(R.color.C11));
                }
            }
        });
        contentEditText.setFocusable(true);
        // Dispatch order decides the endpoint: topic, then magazine, then the match comment.
        titleBar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isTopic) {
                    submitTopicComment();
                } else if (isMagazine) {
                    submitMagazineComment();
                } else {
                    submitComment();
                }
            }
        });
    }

    /**
     * On success it shows a toast and closes without the slide animation. On failure it shows the
     * server message and leaves the screen open with the text intact.
     */
    private void submitMagazineComment() {
        CommentMagazineRequestDTO requestDTO = new CommentMagazineRequestDTO();
        requestDTO.setContent(contentEditText.getText().toString());
        requestDTO.setReplyId(commentId);
        requestDTO.setMagazineId(dynamicId);
        requestDTO.setReplyUserId(replyUserId);
        requestDTO.setReplyUserName(replyUserName);
        // Any type other than "2", such as "1" or "3", is sent as 1.
        requestDTO.setType(type.equals("2") ? 2 : 1);
        HttpUtils.request(HttpUtils.getApiService().addMagazineComment(requestDTO), new HttpUtils.ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                ToastUtils.showMessage(type.equals("2") ? "回复成功!" : "评论成功!");
                finish();
            }

            @Override
            public void onFailure(String err, String msg) {
                ToastUtils.showMessage(msg);
            }

            @Override
            public void onSubscribe(Disposable d) {
                if (compositeDisposable != null) {
                    compositeDisposable.add(d);
                }
            }
        });
    }

    /**
     * Integer.parseInt requires type to be a numeric string, or it throws NumberFormatException.
     * Only result code "1" counts as success and sets a result. Any other code only shows msg, and
     * in both cases the screen closes.
     */
    private void submitComment() {
        CommentRequestDTO requestDTO = new CommentRequestDTO();
        requestDTO.setId(commentId);
        requestDTO.setDynamicId(dynamicId);
        requestDTO.setType(Integer.parseInt(type));
        requestDTO.setContent(contentEditText.getText().toString());
        com.beldador.nothing.util.HttpUtils.postEntitySimple(activity, ServerConfig.addMatchCommentUrl, com.beldador.nothing.util.HttpUtils.toJsonEntity(requestDTO), new com.beldador.nothing.util.HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String resultCode, String msg, String data) {
                if (resultCode.equals("1")) {
                    // This local commentId shadows the field: it is the server's id for the new
                    // comment, parsed from the response JSON, not the id being replied to.
                    String commentId = JSON.parseObject(data, CommentResponseDTO.class).getId();
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_DYNAMIC_ID, dynamicId);
                    intent.putExtra("comment_type", type);
                    intent.putExtra(EXTRA_COMMENT_ID, commentId);
                    intent.putExtra("comment_content", contentEditText.getText().toString());
                    intent.putExtra("comment_replyuser", replyTo);
                    // The author name for the caller's list is read from the stored "sp_username"
                    // preference.
                    intent.putExtra("user_name", AppPreferences.getInstance(activity).getString("sp_username"));
                    // setResult must come before finish below, or the caller would not receive the
                    // data.
                    setResult(RESULT_OK, intent);
                    ToastUtils.showDefaultMessage(StringUtils.isEqual(type, "2") ? "回复成功!" : "评论成功!");
                } else {
                    ToastUtils.showDefaultMessage(msg);
                }
                finish();
                overridePendingTransition(R.anim.no_move, R.anim.out_from_bottom);
            }
        });
    }

    /**
     * Topic requests carry no reply user fields; on success the screen closes with the slide-down
     * animation, and on failure it stays open.
     */
    private void submitTopicComment() {
        TopicDetailCommentRequestDTO requestDTO = new TopicDetailCommentRequestDTO();
        requestDTO.setType(type.equals("2") ? 2 : 1);
        requestDTO.setContent(contentEditText.getText().toString());
        requestDTO.setReplyId(commentId);
        requestDTO.setDiscId(dynamicId);
        HttpUtils.request(HttpUtils.getApiService().addDiscussComment(requestDTO), new HttpUtils.ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                ToastUtils.showMessage(StringUtils.isEqual("2", type) ? "回复成功!" : "评论成功!");
                finish();
                overridePendingTransition(R.anim.no_move, R.anim.out_from_bottom);
            }

            @Override
            public void onFailure(String err, String msg) {
                ToastUtils.showMessage(msg);
            }

            @Override
            public void onSubscribe(Disposable d) {
                if (compositeDisposable != null) {
                    compositeDisposable.add(d);
                }
            }
        });
    }

    /**
     * Sets only type, comment id, dynamic id and the topic flag, so the title is "评论" and the
     * magazine path is never chosen. Because it uses startActivity, the RESULT_OK data from
     * submitComment reaches only callers that launch this screen with startActivityForResult.
     */
    public static void start(Context context, int type, String commentId, String dynamicId, boolean isTopic) {
        Intent intent = new Intent();
        intent.setClass(context, CommentMatchActivity.class);
        // the type is read back with getStringExtra
        intent.putExtra(EXTRA_TYPE, String.valueOf(type));
        intent.putExtra(EXTRA_COMMENT_ID, commentId);
        intent.putExtra(EXTRA_DYNAMIC_ID, dynamicId);
        intent.putExtra(EXTRA_IS_TOPIC, isTopic);
        context.startActivity(intent);
    }
}
