/*
 * Collects answers from four text fields and returns them as one string under EXTRA_ANSWER with
 * RESULT_OK when the title bar's right button is tapped. Each tap logs an analytics event before
 * the answers are joined and the screen closes.
 */
package com.beldador.nothing.activity.announcement;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.beldador.nothing.R;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.util.ScrollTouchHelper;
import com.beldador.nothing.widget.TitleBar;
import com.umeng.analytics.MobclickAgent;

public class QuestionModeAcitivity extends BaseActivity {
    public static final String EXTRA_ANSWER = "intent_key_answer";
    public static final int REQUEST_CODE_QUESTION = 0xDBD1;
    TitleBar actionBar;
    EditText questionEdit1;
    EditText questionEdit2;
    EditText questionEdit3;
    EditText questionEdit4;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_question_mode);
        actionBar = new TitleBar(activity, R.id.activity_question_mode_action_bar);
        actionBar.getBarLayout().setVisibility(View.VISIBLE);
        actionBar.getTitleView().setText("问答模式");
        actionBar.getRightView().setVisibility(View.VISIBLE);
        actionBar.getRightView().setText("完成");
        actionBar.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(activity, "Publish_QA_Finish");
                submitAnswers();
            }
        });
        questionEdit1 = (EditText) findView(R.id.activity_question_mode_et1);
        questionEdit2 = (EditText) findView(R.id.activity_question_mode_et2);
        questionEdit3 = (EditText) findView(R.id.activity_question_mode_et3);
        questionEdit4 = (EditText) findView(R.id.activity_question_mode_et4);
        ScrollTouchHelper.bindEditTextScroll(questionEdit1);
        ScrollTouchHelper.bindEditTextScroll(questionEdit2);
        ScrollTouchHelper.bindEditTextScroll(questionEdit3);
        ScrollTouchHelper.bindEditTextScroll(questionEdit4);
    }

    /**
     * Joins the non-empty fields in order, putting a newline only before pieces after the first.
     * For example "a", empty, "c", empty gives "a\nc", and four empty fields give an empty string,
     * which is still returned with RESULT_OK.
     */
    private void submitAnswers() {
        StringBuffer answer = new StringBuffer();
        if (!isTextEmpty(questionEdit1)) {
            answer.append(questionEdit1.getText().toString());
        }
        if (!isTextEmpty(questionEdit2)) {
            // Checking the buffer length rather than the field number keeps a leading newline out
            // when the earlier fields were empty.
            if(answer.length()!=0) {
                answer.append("\n");
            }
            answer.append(questionEdit2.getText().toString());
        }
        if (!isTextEmpty(questionEdit3)) {
            if(answer.length()!=0) {
                answer.append("\n");
            }
            answer.append(questionEdit3.getText().toString());
        }
        if (!isTextEmpty(questionEdit4)) {
            if(answer.length()!=0) {
                answer.append("\n");
            }
            answer.append(questionEdit4.getText().toString());
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_ANSWER, answer.toString());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void initData() {

    }
}
