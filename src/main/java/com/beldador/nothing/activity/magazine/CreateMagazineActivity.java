/*
 * Creates a new magazine or edits an existing one, depending on whether the launching intent
 * carries a magazine id. initView binds the views and installs text watchers that keep the intro
 * counter and button colours current, and fillFromIntent then switches the screen into edit mode
 * and pre-fills the inputs. Submitting validates the title and intro, posts a
 * CreateMagazineRequestDTO and returns the result through setResult. Deleting asks for
 * confirmation first, posts a DeleteMagazineRequestDTO and reports EXTRA_DELETE_SUCCESS back to
 * the caller.
 */
package com.beldador.nothing.activity.magazine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.CreateMagazineRequestDTO;
import com.beldador.nothing.module.model.dto.request.DeleteMagazineRequestDTO;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.widget.CheckSwitchButton;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

/**
 * 创建专辑
 */
public class CreateMagazineActivity extends BaseActivity implements View.OnClickListener{

    /**
     * 请求码
     */
    public static final int REQUEST_CODE = 849;

    /**
     * 传入参数
     */
    public static final String EXTRA_CONTENT = "intent_key_content";
    public static final String EXTRA_TITLE = "intent_key_title";
    /**
     * A non-empty value here puts the screen into edit mode. The same key carries magazineId back
     * in the save result.
     */
    public static final String EXTRA_MAGAZINE_ID = "intent_key_magazine_id";

    /**
     * 传出参数
     */
    public static final String EXTRA_SRT_TITLE = "srt_title";

    /**
     * 是否公开
     */
    public static final String EXTRA_OPEN = "INTENT_KEY_OPEN";

    /**
     * 删除标识
     */
    public static final String EXTRA_DELETE_SUCCESS = "delete_succece";


    private static final int COLOR_BG_GRAY = 0xffC0C0C0;
    private static final int COLOR_ACCENT_RED = 0xffff4524;

    /***
     * ActionBar
     */
    TitleBar titleBar;

    /***
     * 主题输入框
     */
    EditText titleInput;

    /***
     * 简介输入框
     */
    EditText introInput;

    /**
     * 简介字数
     */
    TextView introCount;

    /***
     * 完成按钮
     */
    TextView submitButton;

    /***
     * 删除按钮
     */
    LinearLayout deleteLayout;

    LinearLayout showLayout;
    /**
     * Its checked state becomes personalStatus on save: 1 when checked, -1 otherwise.
     */
    CheckSwitchButton publicSwitch;

    /**
     * 专辑id，为空时新建
     */
    String magazineId;

    /***
     * title
     */
    String titleStr;

    /***
     * content
     */
    String content;

    /**
     * 简介长度
     */
    int introLength = 0;

    /**
     * srt_title
     */
    String inputTitle = "";



    /**
     * Only binds views and attaches listeners. Mode-dependent text and the pre-filled values are
     * applied later by fillFromIntent, which needs every view bound here.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_create_magazine);

        titleBar = new TitleBar(activity , R.id.activity_create_magazine_actionbar);
        titleBar.getTitleView().setVisibility(View.VISIBLE);
        // titleStr is read here and again in fillFromIntent, where it is only overwritten when the
        // extra is non-empty.
        titleStr = getIntent().getStringExtra(EXTRA_TITLE);
        titleBar.getTitleView().setText("创建BOOK");
        titleBar.getActionView().setVisibility(View.VISIBLE);

        titleInput = (EditText) findView(R.id.activity_create_magazine_title);
        introInput = (EditText) findView(R.id.activity_create_magazine_intro);
        introCount = (TextView) findView(R.id.activity_create_magazine_intro_textsum);
        submitButton = (TextView) findView(R.id.activity_create_magazine_create);
        deleteLayout = (LinearLayout) findView(R.id.ll_delete);

        showLayout = (LinearLayout) findView(R.id.activity_create_magazine_show_layout);
        publicSwitch = (CheckSwitchButton) findView(R.id.activity_create_magazine_show_checkable);

        submitButton.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);

        introInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stores the live length so saveMagazine can check the limit without re-reading
                // the field. Because setText also fires this watcher, text pre-filled from the
                // intent is counted too.
                introLength = introInput.getText().toString().length();
                // The counter shows the current length against 300, for example "45/300".
                introCount.setText(introLength + "/300");

            }

            @Override
            public void afterTextChanged(Editable s) {
                // At 301 or more characters the counter switches to colour C8, and it returns to
                // C2 once the text is back within 300.
                if (introInput.getText().toString().length()>300){
                    introCount.setTextColor(resolveColor(R.color.C8));
                }else
                    introCount.setTextColor(resolveColor(R.color.C2));
            }
        });

        titleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Greys the submit button (C3) when the title is empty or longer than 20
                // characters. For example, a 21-character title gives C3 and a 5-character title
                // gives C8.
                if (StringUtils.isEmpty(titleInput.getText().toString()) || titleInput.getText().toString().length()>20){
                    submitButton.setTextColor(resolveColor(R.color.C3));
                }else submitButton.setTextColor(resolveColor(R.color.C8));
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (introInput.getText().toString().length() > 300) {
                    introCount.setTextColor(resolveColor(R.color.C8));
                } else introCount.setTextColor(resolveColor(R.color.C2));
            }
        });
    }


    /**
     * Edit mode depends only on the magazine id extra. Title and intro are pre-filled
     * independently, and only when their extras are non-empty.
     */
    private void fillFromIntent(){
        Intent intent = getIntent();
        if (StringUtils.isEmpty(intent.getStringExtra(EXTRA_MAGAZINE_ID))){
            // New magazines default to public.
            publicSwitch.setChecked(true);
        }else {
            magazineId = intent.getStringExtra(EXTRA_MAGAZINE_ID);
            submitButton.setText("保存");
            titleBar.getTitleView().setText("编辑收藏夹");
            deleteLayout.setVisibility(View.VISIBLE);
            // In edit mode the switch mirrors EXTRA_OPEN, which defaults to not public when the
            // extra is absent.
            publicSwitch.setChecked(intent.getBooleanExtra(EXTRA_OPEN, false));
        }

        if (!StringUtils.isEmpty(intent.getStringExtra(EXTRA_TITLE))){
            titleStr = intent.getStringExtra(EXTRA_TITLE);
            titleInput.setText(titleStr);
        }
        if (!StringUtils.isEmpty(intent.getStringExtra(EXTRA_CONTENT))){
            content = intent.getStringExtra(EXTRA_CONTENT);
            introInput.setText(content);
        }
    }


    @Override
    protected void initData() {
        // Fills from the intent after initView has bound the views that fillFromIntent writes to.
        fillFromIntent();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_create_magazine_create:
                saveMagazine();
                break;
            case R.id.ll_delete:
                // Deletion only runs from the dialog's positive button. The negative button just
                // dismisses the dialog.
                new AlertDialog.Builder(this).setTitle("确定删除吗？").setIcon(
                        android.R.drawable.ic_dialog_info)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                deleteMagazine();
                            }
                        })

                        .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();

                break;
        }
    }

    private void deleteMagazine(){
        // Guards against deleting in create mode, where magazineId is still null.
        if (TextUtils.isEmpty(magazineId)){
            ToastUtils.showMessage("无法获取当前搭配");
            return;
        }

        DeleteMagazineRequestDTO deleteMagazineRequestDTO = new DeleteMagazineRequestDTO();
        deleteMagazineRequestDTO.setMagazineId(magazineId);

        HttpUtils.postEntityWithErrorHandler(this, ServerConfig.deleteMagazineAltUrl, HttpUtils.toJsonEntity(deleteMagazineRequestDTO),
                new HttpUtils.SuccessCallback() {
                    @Override
                    public void onSuccess(String code, String msg, String result) {
                        // Only the server code "1" counts as success. The activity then finishes
                        // with RESULT_OK and EXTRA_DELETE_SUCCESS set to true, so the caller can
                        // tell a deletion apart from a save.
                        if (code.equals("1")) {
                            ToastUtils.showMessage("删除成功");
                            Intent intent = new Intent();
                            intent.putExtra(CreateMagazineActivity.EXTRA_DELETE_SUCCESS, true);
                            setResult(RESULT_OK, intent);
                            CreateMagazineActivity.this.finish();
                        } else {
                            ToastUtils.showMessage("删除失败");
                        }
                    }
                },
                new HttpUtils.FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showMessage("删除失败");
                    }
                }
        );
    }

    /**
     * Checks run in order (empty title, then title over 20 characters, then intro over 300), and
     * the first failure shows a toast and stops before any request is sent.
     */
    private void saveMagazine(){
        inputTitle = titleInput.getText().toString();
        if (StringUtils.isEmpty(inputTitle)){
            showToast("请填写标题");
            return;
        }
        if (inputTitle.length()>20){
            showToast("标题字数不能超过10位");
            return;
        }
        // Uses the length cached by the intro watcher rather than reading introInput again.
        if (introLength>300){
            showToast("简介超过字数限制");
            return;
        }

        CreateMagazineRequestDTO createMagazineRequestDTO = new CreateMagazineRequestDTO();
        // The id is set only in edit mode, so a request without an id is sent when creating.
        if (!StringUtils.isEmpty(magazineId))
            createMagazineRequestDTO.setId(magazineId);
        createMagazineRequestDTO.setTitle(inputTitle);
        createMagazineRequestDTO.setPersonalStatus(publicSwitch.isChecked()?1:-1);
        createMagazineRequestDTO.setContent(introInput.getText().toString());
        // A response code other than "1" leaves the activity open without a message.
        HttpUtils.postEntitySimple(activity , ServerConfig.saveMagazineUrl , HttpUtils.toJsonEntity(createMagazineRequestDTO), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String code, String msg , String result) {
                if (code.equals("1")){
                    // The success message is chosen from the title bar text, which fillFromIntent
                    // changes only in edit mode. With an id the user sees "修改成功", and without one
                    // "创建成功".
                    if (StringUtils.isEqual(titleBar.getTitleView().getText().toString(),"编辑收藏夹")){
                        ToastUtils.showMessage("修改成功");
                    } else {
                        showToast("创建成功");
                    }
                    Intent intent = new Intent();
                    // EXTRA_CONTENT and EXTRA_TITLE return the values that arrived in the intent,
                    // and either may be null. The title the user actually submitted is returned
                    // under EXTRA_SRT_TITLE.
                    intent.putExtra(EXTRA_MAGAZINE_ID, magazineId);
                    intent.putExtra(EXTRA_CONTENT,content);
                    intent.putExtra(EXTRA_TITLE,titleStr);
                    intent.putExtra(EXTRA_SRT_TITLE,inputTitle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }
}
