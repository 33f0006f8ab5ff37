/*
 * Lets the user forward an item, given by an id and an image URL in the intent, with a short text.
 * The image is shown at full screen width in a 3:4 frame, the text field takes focus, and the
 * keyboard is requested after a delay. The keyboard is hidden on cancel, on a drag of the scroll
 * view, and after a successful send. Tapping the right title text posts the id and text to the
 * forward endpoint and keeps that button disabled until the server answers with a failure.
 */
package com.beldador.nothing.activity.match;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.TransmitMatchRequsetDTO;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.util.DensityUtil;
import com.taltato.common.util.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

public class TransmitMatchDetailActivity extends BaseActivity {
    public static final String MATCH_URL_EXTRA = "matchurl";
    public static final String MATCH_ID_EXTRA = "matchid";

    TitleBar actionBar;

    EditText contentEditText;
    ImageView picture;
    TextView countText;
    ScrollView scrollView;

    private static final int TEXT_COLOR = 0xff4b9dff;

    String matchId;
    String matchUrl;
    int maxLength = 40;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_transmit_match);
        readIntent();

        contentEditText = (EditText) findViewById(R.id.activity_transmit_match_tv_desc);
        picture = (ImageView) findViewById(R.id.activity_transmit_match_iv_pic);
        countText = (TextView) findViewById(R.id.activity_transmit_match_tv_static);
        scrollView = (ScrollView) findViewById(R.id.activity_transmit_match_scollview);

        actionBar = new TitleBar(activity, R.id.activity_transmit_match_action_bar);
        actionBar.getTitleView().setText(R.string.transmit_match);
        actionBar.getRightTextView().setText(R.string.transmit);
        actionBar.getRightTextView().setTextColor(TEXT_COLOR);
        actionBar.getLeftTextView().setText(R.string.cancel);
        actionBar.getLeftTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before finishing so it does not remain over the previous
                // screen. overridePendingTransition is called after finish to set the closing
                // animation.
                InputMethodManager imm = (InputMethodManager)
                        activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);
                finish();
                activity.overridePendingTransition(R.anim.no_move, R.anim.out_from_bottom);
            }
        });
    }

    private void readIntent() {
        Intent intent = getIntent();
        // With no intent, a toast is shown and matchId and matchUrl stay null.
        if (intent == null) {
            ToastUtils.showDefaultMessage("不存在");
        } else {
            matchId = intent.getStringExtra(MATCH_ID_EXTRA);
            matchUrl = intent.getStringExtra(MATCH_URL_EXTRA);
        }
    }

    @Override
    protected void initData() {
        ViewGroup.LayoutParams params = picture.getLayoutParams();
        // Height is derived from width with integer math for a 3:4 frame; example: a width of 1080
        // gives 1080 * 4 / 3 = 1440.
        params.width = DensityUtil.getScreenWidth(activity);
        params.height = params.width * 4 / 3;
        picture.setLayoutParams(params);

        ImageLoaderHelper.displayDefault(matchUrl, picture);

        contentEditText.requestFocus();
        // The keyboard request runs 300 ms after focusing, on the Timer's own background thread
        // rather than the UI thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(contentEditText, InputMethodManager.SHOW_FORCED);
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }, 300);

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dragging the scroll view hides the keyboard. Returning false leaves the event
                // unconsumed, so the ScrollView still scrolls.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    InputMethodManager imm = (InputMethodManager)
                            activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);
                }
                return false;
            }
        });

        actionBar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so repeated taps don't send duplicate posts. It is re-enabled
                // only when the server answers with a result other than "1".
                actionBar.getRightTextView().setEnabled(false);
                TransmitMatchRequsetDTO requsetDTO = new TransmitMatchRequsetDTO();
                requsetDTO.setId(matchId);
                requsetDTO.setContent(contentEditText.getText().toString());
                HttpUtils.postEntitySimple(activity, ServerConfig.forwardDynamicUrl, HttpUtils.toJsonEntity(requsetDTO), new HttpUtils.SuccessCallback() {
                    @Override
                    public void onSuccess(String result, String desc, String datas) {
                        // On "1" the server's desc text is shown as the toast. Otherwise the toast
                        // asks the user to forward again ("请重新转发").
                        if (result.equals("1")) {
                            ToastUtils.showMessage(desc);
                            InputMethodManager imm = (InputMethodManager)
                                    activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);
                            finish();
                        } else {
                            ToastUtils.showMessage("请重新转发");
                            actionBar.getRightTextView().setEnabled(true);
                        }
                    }
                });
            }
        });

        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher only updates the counter against 140; for example, 25 characters
                // show "25/140". It does not shorten the text.
                int count = s.length();
                countText.setText(count + "/140");
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
