/*
 * Collects free-text feedback and posts it to the server as JSON. initView inflates the layout and
 * configures the title bar, and initData then wires the listeners, so it relies on titleBar and
 * contentEdit having been assigned first. The title bar's right text acts as the send button, and
 * a text watcher on the edit field turns it on and off.
 */
package com.beldador.nothing.activity.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.beldador.nothing.R;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.AddSuggestRequestDTO;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.util.ToastUtils;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity{
    /**
     * Bound to R.id.activity_feedback_action_bar in initView; its right text view serves as the
     * send button.
     */
    TitleBar titleBar;
    EditText contentEdit;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_feedback);
        titleBar = new TitleBar(activity,R.id.activity_feedback_action_bar);
        titleBar.getTitleView().setText("意见反馈");
        titleBar.getBackView().setVisibility(View.VISIBLE);
        // Starts in the C4 colour, the same colour the watcher sets when the field is empty.
        titleBar.getRightTextView().setText("发送");
        titleBar.getRightTextView().setTextColor(getResources().getColor(R.color.C4));
        contentEdit = (EditText) findViewById(R.id.activity_feedback_edittext);
    }

    @Override
    protected void initData() {
        //点击按钮提交反馈
        titleBar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent as typed, with no trimming or length check at this point.
                String content = contentEdit.getText().toString();
                AddSuggestRequestDTO dto = new AddSuggestRequestDTO();
                dto.setContent(content);
                // The request body is the DTO serialised by HttpUtils.toJsonEntity, and the reply
                // is handled asynchronously in onSuccess.
                HttpUtils.postJsonEntity(activity, ServerConfig.addSuggestUrl, HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {
                    @Override
                    public void onSuccess(String code, String message, String result) {
                        // Only the code "1" counts as success and closes the screen; any other
                        // code shows the server's message and keeps the typed text so the user can
                        // retry.
                        if(code.equals("1")){
                            ToastUtils.showDefaultMessage("反馈成功");
                            finish();
                        }else{
                            ToastUtils.showDefaultMessage(message);
                        }
                    }
                });
            }
        });
        //须有内容时反馈button方可使用
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks the raw length, so a single space is enough to enable sending.
                if(s.length()>0){
                    titleBar.getRightTextView().setTextColor(getResources().getColor(R.color.C8));
                    titleBar.getRightTextView().setEnabled(true);
                }else{
                    titleBar.getRightTextView().setTextColor(getResources().getColor(R.color.C4));
                    titleBar.getRightTextView().setEnabled(false);
                }
            }
        });

        //点击返回按钮退出当前活动
        titleBar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
