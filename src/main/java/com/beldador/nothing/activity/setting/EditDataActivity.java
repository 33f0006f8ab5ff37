/*
 * Loads the signed-in user's profile from the server, fills an edit form with it, and posts the
 * edited fields back as one update request. The form covers name, sex, area, age, height, weight,
 * hair, description, tags and several social links. initView binds the views and leaves the
 * title-bar save button disabled. initData starts the profile fetch and wires the listeners, and
 * every edit path calls enableSave, whose enabled state confirmExit later reads to decide whether
 * leaving needs confirmation. Area, age, hair, height, weight and phone binding are picked in
 * separate activities started for result, and onActivityResult copies their extras into the text
 * views and into the areaId and hairId fields that the save handler sends. A new avatar is
 * uploaded on its own by AvatarUploadTask as soon as it is picked, apart from the save request.
 */
package com.beldador.nothing.activity.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.custom.vg.list.CustomAdapter;
import com.custom.vg.list.OnItemLongClickListener;
import com.beldador.nothing.R;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.RequestBaseDTO;
import com.beldador.nothing.module.model.dto.request.SetUserInfoRequestDTO;
import com.beldador.nothing.module.model.dto.request.UploadHeadRequestDTO;
import com.beldador.nothing.module.model.dto.response.GetClassesResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetHairResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetUserInfoResponseDTO;
import com.beldador.nothing.module.model.dto.response.UploadPicResponseDTO;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.ShareUtil;
import com.beldador.nothing.version2.http.javabean.Bind;
import com.beldador.nothing.version2.http.javabean.Child;
import com.beldador.nothing.version2.http.javabean.ParrentClass;
import com.beldador.nothing.view.AddTagListLayout;
import com.beldador.nothing.widget.TitleBar;
import com.loopj.android.http.RequestParams;
import com.taltato.common.module.bean.Tag;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 描述 编辑资料
 */
public class EditDataActivity extends BaseActivity {
    public final static int REQUEST_CODE_20155 = 20155;
    public final static int REQUEST_CODE_20156 = 20156;
    public final static int REQUEST_CODE_20157 = 20157;
    /**
     * Codes passed to startActivityForResult. Each of REQUEST_AREA, REQUEST_AGE, REQUEST_HAIR,
     * REQUEST_HEIGHT, REQUEST_WEIGHT and REQUEST_BIND_PHONE selects one branch in
     * onActivityResult. Every result is also forwarded to the share SDK, the binder and the photo
     * picker before that switch runs.
     */
    public final static int REQUEST_AREA = 20158;
    public final static int REQUEST_AGE = 20159;
    public final static int REQUEST_HAIR = 20160;
    public final static int REQUEST_HEIGHT = 20161;
    public final static int REQUEST_WEIGHT = 20163;
    public final static int REQUEST_BIND_PHONE = 20162;
    /**
     * Extra keys read from the result intents: province, city and currentcityid come back from the
     * area chooser, and age, hair with hairid, height and weight come back from their own
     * choosers.
     */
    public final static String PROVINCE_KEY = "province";
    public final static String CITY_KEY = "city";
    public final static String CURRENT_CITY_ID_KEY = "currentcityid";
    public final static String AGE_KEY = "age";
    public final static int REQUEST_CODE_EDIT_DATA = 44187;
    public final static String HAIR_KEY = "hair";
    public final static String HEIGHT_KEY = "height";
    public final static String WEIGHT_KEY = "weight";
    public final static String HAIR_ID_KEY = "hairid";
    public final static String PHONE_NUM_KEY = "phonenum";
    public final static int CODE_7 = 7;
    public final static int CODE_8 = 8;

    @Override
    protected void initView() {
        // Listeners in initData and the network callbacks dereference every field bound here, so
        // these lookups have to be done before any of them run.
        setContentView(R.layout.activity_edit_data);
        actionBar = new TitleBar(activity, R.id.activity_edit_data_action_bar);
        actionBar.getBackView().setVisibility(View.VISIBLE);
        actionBar.getTitleView().setText("编辑资料");
        actionBar.getRightView().setText("保存");
        actionBar.getRightView().setTextColor(getResources().getColor(R.color.C4));

        // The save button starts out unclickable and disabled. enableSave is the only place in
        // this class that turns it back on, and confirmExit treats that on state as "the form has
        // unsaved edits".
        actionBar.getRightView().setClickable(false);
        actionBar.getRightView().setEnabled(false);

        //画圆形位图：数据
        avatarImage = (ImageView) findViewById(R.id.activity_edit_data_circularimage);
        scrollView = (ScrollView) findView(R.id.activity_edit_data_scrollView);
        nicknameEdit = (EditText) findView(R.id.activity_edit_data_nickname_edittext);
        sexText = (TextView) findViewById(R.id.activity_edit_data_sex);//显示
        maleText = (TextView) findViewById(R.id.activity_edit_data_sex_m);//男
        femaleText = (TextView) findViewById(R.id.activity_edit_data_sex_f);//女
        avatarLayout = (RelativeLayout) findViewById(R.id.activity_edit_data_circularimage_rl); //更换头像

        areaLayout = (RelativeLayout) findViewById(R.id.activity_edit_data_area_layout);
        areaText = (TextView) findViewById(R.id.activity_edit_data_area);
        ageLayout = (RelativeLayout) findViewById(R.id.activity_edit_data_age_layout);
        ageText = (TextView) findViewById(R.id.activity_edit_data_age);
        summaryEdit = (EditText) findViewById(R.id.activity_edit_data_summary);
        heightLayout = (RelativeLayout) findViewById(R.id.activity_edit_data_height_layout);
        heightText = (TextView) findViewById(R.id.activity_edit_data_height);
        weightLayout = (RelativeLayout) findViewById(R.id.activity_edit_data_weight_layout);
        weightText = (TextView) findViewById(R.id.activity_edit_data_weight);
        hairLayout = (RelativeLayout) findViewById(R.id.activity_edit_data_hair_layout);
        hairText = (TextView) findViewById(R.id.activity_edit_data_hair);
        telephoneBindingView = (TextView) findViewById(R.id.activity_edit_data_telphone_binding);
        weiboBindingView = (TextView) findViewById(R.id.activity_edit_data_weibo_edittext);
        dividerView = findViewById(R.id.activity_edit_data_view);

        //链接
        expandLinkList = (RelativeLayout) findViewById(R.id.expand_link_list);
        expandTips = (TextView) findViewById(R.id.expand_tips);
        expandIcon = (ImageView) findViewById(R.id.iv_expand);
        expandableListLayout = (LinearLayout) findViewById(R.id.expandable_list_layout);
        bilibiliEdit = (EditText) findViewById(R.id.et_bilibili);

        // This field holds only the Instagram ID, not a URL. Saving prepends the profile prefix
        // and loading strips it off again.
        instagramEdit = (EditText) findViewById(R.id.et_instagrm);
        youkuEdit = (EditText) findViewById(R.id.et_youku);
        youtubeEdit = (EditText) findViewById(R.id.et_ytube);

        weiboEdit = (EditText) findViewById(R.id.edt_weibo);
        taobaoEdit = (EditText) findViewById(R.id.edt_taobao);
        weixinEdit = (EditText) findViewById(R.id.edt_weixin);

        // Tapping this text fills weiboEdit from the user's Weibo account through fetchWeiboInfo.
        weiboAutoGetText = (TextView) findViewById(R.id.tv_weibo_auto_get);
        tagListLayout = (AddTagListLayout) findViewById(R.id.edit_mine_tag);

    }
    /**
     * Starts the profile request, sets up the tag row adapter over tagList, and attaches all click
     * and touch handlers, including the save handler on the title bar's right view.
     */
    @Override
    protected void initData() {
        //个人数据显示
        loadUserInfo();

        //设置标签的Adapter
        tagList = new ArrayList<>();
        // The adapter reads the outer tagList directly. Any change to the tags is made by editing
        // tagList and then calling notifyDataSetChanged.
        tagAdapter = new TagListAdapter(this);
        tagListLayout.setAdapter(tagAdapter);
        tagListLayout.setDividerWidth(DisplayUtils.dp2px(16.0F));

        // Tapping a chip whose name is non-empty removes that tag, marks the form dirty and
        // redraws the row.
        tagListLayout.setOnItemClickListener(new com.custom.vg.list.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (tagList != null && !StringUtils.isEmpty(tagList.get(position).getName())) {
                    tagList.remove(position);
                    enableSave();
                    tagAdapter.notifyDataSetChanged();
                }
            }
        });

        // Returning false leaves long presses unconsumed, so they have no effect of their own
        // here.
        tagListLayout.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return false;
            }
        });

        weiboAutoGetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取微博信息  ---采用第三方分享获取
                fetchWeiboInfo();
            }
        });

        //控制键盘隐藏
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a drag (ACTION_MOVE) hides the keyboard, and it does so for both the
                // nickname and summary fields. Returning false leaves the event to the ScrollView,
                // so scrolling still happens.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    InputMethodManager imm = (InputMethodManager) activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(
                            nicknameEdit.getWindowToken(), 0); // 强制隐藏键盘
                    imm.hideSoftInputFromWindow(
                            summaryEdit.getWindowToken(), 0); // 强制隐藏键盘
                }
                return false;
            }
        });

        //设置为男性
        maleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                maleText.setBackgroundResource(R.drawable.sex_choose_on);
                femaleText.setBackgroundResource(R.drawable.sex_choose_off);
                // sexText holds the chosen sex as text. The save handler maps "女" to gender 2 and
                // any other text to 1.
                sexText.setText("男");
                enableSave();
            }
        });


        femaleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                femaleText.setBackgroundResource(R.drawable.sex_choose_on);
                maleText.setBackgroundResource(R.drawable.sex_choose_off);
                sexText.setText("女");
                enableSave();
            }
        });

        //更换头像
        avatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the keyboard for both text fields before the avatar picker is shown.
                InputMethodManager imm = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(
                        nicknameEdit.getWindowToken(), 0); // 强制隐藏键盘
                imm.hideSoftInputFromWindow(
                        summaryEdit.getWindowToken(), 0); // 强制隐藏键盘

                showAvatarPicker();
                // The form is marked dirty as soon as the picker opens, even if no photo is then
                // chosen.
                enableSave();
            }
        });


        areaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The area text has the form "group city", as set by loadArea and by the area
                // result, and the part after the first space is the city name that openAreaChooser
                // searches for. For example, "Zhejiang Hangzhou" passes "Hangzhou". Empty text
                // passes "", which opens the chooser at group 0, child 0.
                if (!StringUtils.isEmpty(areaText.getText().toString())) {
                    openAreaChooser(areaText.getText().toString().split(" ")[1]);
                } else {
                    openAreaChooser("");
                }
            }
        });

        ageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser receives the currently shown age under the "date" extra. It returns
                // a year under AGE_KEY, which onActivityResult turns back into an age.
                Intent intent = new Intent(activity, ChooseDataActivity.class);
                intent.putExtra("date", ageText.getText().toString());
                startActivityForResult(intent, REQUEST_AGE);
            }
        });

        //展开
        expandLinkList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between the collapsed state (hint text, down arrow, list GONE) and the
                // expanded state (collapse text, close icon, list VISIBLE).
                if (expanded) {
                    expandTips.setText("展开添加更多链接");
                    expandIcon.setImageResource(R.drawable.grey_small_down_arrow);
                    expandableListLayout.setVisibility(View.GONE);
                    expanded = false;
                } else {
                    expandTips.setText("收起");
                    expandIcon.setImageResource(R.drawable.category_modle_close);
                    expandableListLayout.setVisibility(View.VISIBLE);
                    expanded = true;
                }
            }
        });

        heightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ChooseHeightActivity.class);
                intent.putExtra("height", heightText.getText().toString());
                startActivityForResult(intent, REQUEST_HEIGHT);
            }
        });

        weightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current weight text is passed under the extra key "Weight", with a capital
                // W, unlike the lowercase "height" key above.
                Intent intent = new Intent(activity, ChooseWeightActivity.class);
                intent.putExtra("Weight", weightText.getText().toString());
                startActivityForResult(intent, REQUEST_WEIGHT);
            }
        });

        hairLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hair chooser opens only after openHairChooser has fetched the hair list.
                openHairChooser();
            }
        });

        // Builds one SetUserInfoRequestDTO from the form. The link checks run in this order:
        // Taobao, Weibo, Instagram, YouTube, Youku, bilibili. Any non-empty link that fails
        // StringUtils.isUrl shows a toast and returns before anything is sent. The empty-name
        // check comes after all link checks, so an invalid link is reported before a missing name.
        actionBar.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //完成

                final SetUserInfoRequestDTO request = new SetUserInfoRequestDTO();
                // An empty Taobao field is sent as "" rather than left unset.
                if (!StringUtils.isEmpty(taobaoEdit.getText().toString())) {

                    if (StringUtils.isUrl(taobaoEdit.getText().toString())) {
                        request.setTaobaoInfo(
                                taobaoEdit.getText().toString());
                    } else {
                        ToastUtils.show("请输入有效的淘宝链接");

                        return;
                    }
                } else {
                    request.setTaobaoInfo("");

                }
                if (!StringUtils.isEmpty(weiboEdit.getText().toString())) {
                    if (StringUtils.isUrl(weiboEdit.getText().toString())) {
                        request.setWeiboInfo(
                                weiboEdit.getText().toString());
                    } else {
                        ToastUtils.show("请输入有效的微博链接");

                        return;
                    }
                } else {
                    request.setWeiboInfo("");
                }
                // WeChat is free text, so it is sent without URL validation.
                if (!StringUtils.isEmpty(weixinEdit.getText().toString())) {
                    request.setWeixinInfo(weixinEdit.getText().toString());
                } else {
                    request.setWeixinInfo("");
                }
                //taobao
                if (!StringUtils.isEmpty(taobaoEdit.getText().toString())) {
                    request.setTaobaoInfo(taobaoEdit.getText().toString());
                } else {
                    request.setTaobaoInfo("");
                }

                if (!StringUtils.isEmpty(ageText.getText().toString())) {
                    request.setAge(ageText.getText().toString());
                } else {
                    request.setAge("");
                }


                if (!StringUtils.isEmpty(instagramEdit.getText().toString())) {
                    if (StringUtils.isUrl("https://www.instagram.com/" + instagramEdit.getText().toString())) {
                        request.setInstagramInfo(
                                "https://www.instagram.com/" + instagramEdit.getText().toString());
                    } else {
                        ToastUtils.show("请输入有效的 Instgram ID");
                        return;
                    }
                } else {
                    request.setInstagramInfo("");
                }
                if (!StringUtils.isEmpty(youtubeEdit.getText().toString())) {
                    if (StringUtils.isUrl(youtubeEdit.getText().toString())) {
                        request.setYoutubeInfo(
                                youtubeEdit.getText().toString());
                    } else {
                        ToastUtils.show("请输入有效的 YouTobe 链接");
                        return;
                    }
                } else {
                    request.setYoutubeInfo("");
                }
                if (!StringUtils.isEmpty(youkuEdit.getText().toString())) {
                    if (StringUtils.isUrl(youkuEdit.getText().toString())) {
                        request.setYoukuInfo(
                                youkuEdit.getText().toString());
                    } else {
                        ToastUtils.show("请输入有效的优酷链接");
                        return;
                    }
                } else {
                    request.setYoukuInfo("");
                }

                if (!StringUtils.isEmpty(bilibiliEdit.getText().toString())) {
                    if (StringUtils.isUrl(bilibiliEdit.getText().toString())) {
                        request.setBilibiliInfo(
                                bilibiliEdit.getText().toString());
                    } else {
                        ToastUtils.show("请输入有效的 bilibili 链接");
                        return;
                    }
                } else {
                    request.setBilibiliInfo("");
                }

                // areaId comes from loadArea or from the area chooser result. It is sent only
                // while some area is shown, so an empty area leaves the field unset instead of
                // clearing it.
                if (!StringUtils.isEmpty(areaText.getText().toString())) {
                    request.setAreaId(areaId);
                }

                // The description is always sent, even when empty.
                request.setDescription(summaryEdit.getText().toString());

                // Height and weight are sent as the shown text and only when non-empty. The values
                // cached from the choosers are not read here.
                if (!StringUtils.isEmpty(heightText.getText().toString())) {
                    request.setHeight(heightText.getText().toString());
                }

                if (!StringUtils.isEmpty(weightText.getText().toString())) {
                    request.setWeight(weightText.getText().toString());
                }

                // hairId is filled either from the loaded profile or from the hair chooser result.
                if (!StringUtils.isEmpty(hairText.getText().toString())) {
                    request.setHairId(hairId);
                }

                if (StringUtils.isEmpty(nicknameEdit.getText().toString())) {
                    ToastUtils.display("名字不能为空");
                    return;
                }
                request.setName(nicknameEdit.getText().toString());

                // Gender is encoded as 1 or 2. An empty sexText, which loadUserInfo sets for an
                // unrecognised server gender, is therefore saved as 1.
                if (sexText.getText().toString().equals("女"))
                    request.setGender(2);//1 男，2女
                else
                    request.setGender(1);//1 男，2女

                // Tags are sent only when at least one exists. With zero tags, setPersonalTag is
                // never called.
                if (tagList != null && tagList.size() > 0) {
                    List<String> tags = new ArrayList<String>();
                    for (Tag tag : tagList) {
                        tags.add(tag.getName());
                    }
                    request.setPersonalTag(tags);
                }
                // When the server returns code "1", the handler sets RESULT_OK and caches the
                // name, description and gender in AppPreferences, then finishes. Any other code
                // shows the server message and stays open with save still enabled.
                HttpUtils.postEntitySimple(activity, ServerConfig.updateUserUrl,
                        HttpUtils.toJsonEntity(request),
                        new HttpUtils.SuccessCallback() {

                            @Override
                            public void onSuccess(String code, String msg, String objJson) {
                                if (code.equals("1")) {
                                    ToastUtils.display("修改成功");
                                    //通知外部修改成功
                                    setResult(RESULT_OK);

                                    AppPreferences.getInstance(activity).putString("sp_username", nicknameEdit.getText().toString());
                                    AppPreferences.getInstance(activity).putString("sp_key_user_desc", summaryEdit.getText().toString());
                                    // Gender is stored as the string "1" or "2".
                                    AppPreferences.getInstance(activity).putString("sp_key_user_sex", request.getGender() + "");

                                    finish();
                                } else {
                                    ToastUtils.display(msg);
                                }
                            }
                        });
            }
        });

        actionBar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });
    }

    /**
     * function：返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed here and routed through confirmExit, the same path as
        // the title-bar back view. All other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Shows the exit dialog only while the save button is enabled. The dialog's exit choice sets
     * RESULT_OK before finishing, just as a successful save does. With no edits, the activity
     * finishes without setting any result.
     */
    private void confirmExit() {
        if (actionBar.getRightView().isClickable() && actionBar.getRightView().isEnabled()) {
            View dialog_exit_view = LayoutInflater.from(activity).inflate(
                    R.layout.dialog_exit, null);
            final Dialog exit_dialog = new Dialog(activity, R.style.dialog);
            TextView dialog_exit_cancel = (TextView) dialog_exit_view
                    .findViewById(R.id.dialog_exit_cancel);
            TextView dialog_exit = (TextView) dialog_exit_view
                    .findViewById(R.id.dialog_exit_exit);
            exit_dialog.setContentView(dialog_exit_view);
            exit_dialog.show();
            dialog_exit_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exit_dialog.dismiss();
                }
            });

            dialog_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exit_dialog.dismiss();
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    //地址
    String areaId = "";

    /**
     * Lays out the tags as chips followed by one text-input cell, and drops the input cell once
     * three tags exist. getCount examples: 0 tags gives 1 (input only), 2 tags gives 3, and 3 or
     * more tags give exactly the tag count. Profile loading can still add more than three tags.
     */
    class TagListAdapter extends CustomAdapter {

        private Context context;

        public TagListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            if (tagList != null && tagList.size() > 0) {
                if (tagList.size() >= 3) {
                    return tagList.size();
                } else {
                    return tagList.size() + 1;
                }
            } else {
                return 1;
            }
        }

        @Override
        public Object getItem(int position) {
            // Returns the tag at position, or null when tagList is empty and the only cell is the
            // input.
            return tagList != null && tagList.size() > 0 ? tagList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            // The input cell sits at index tagList.size(). Because getCount only counts it while
            // there are fewer than three tags, it is never built at three or more. Every call
            // inflates a new view and ignores convertView.
            if (position == tagList.size()) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_tag_edit_list, null);
                final EditText tagInput = (EditText) convertView.findViewById(R.id.item_search_tips_tv);
                tagInput.setImeOptions(EditorInfo.IME_ACTION_SEND);
                tagInput.setFocusable(true);
                tagInput.setFocusableInTouchMode(true);
                // Focus is requested on each newly inflated input, so typing can continue after
                // the row redraws.
                tagInput.requestFocus();
                tagInput.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Backspace in an empty input deletes the last tag. Returning false lets
                        // the key event keep its normal handling.
                        if (keyCode == KeyEvent.KEYCODE_DEL) {
                            if (tagInput.getText().toString().length() == 0 && tagList != null && tagList.size() > 0) {
                                tagList.remove(tagList.size() - 1);
                                enableSave();
                                notifyDataSetChanged();

                            }
                        }
                        return false;
                    }
                });
                tagInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // A tag is added on the IME send action or on Enter. Empty input adds
                        // nothing, but the event is still consumed by returning true.
                        if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                            String tagName = tagInput.getText().toString();
                            if (!StringUtils.isEmpty(tagName)) {
                                Tag tag = new Tag();
                                tag.setName(tagName);

                                // A duplicate is any Tag for which tagList.contains reports an
                                // equal entry. In that case the input is cleared and refocused and
                                // a toast is shown instead.
                                if (tagList != null && !tagList.contains(tag)) {
                                    tagList.add(tag);
                                    enableSave();
                                    // The redraw inflates a fresh input cell, which is what
                                    // empties the text the user just typed.
                                    notifyDataSetChanged();

                                } else {
                                    tagInput.setText("");
                                    tagInput.setFocusable(true);
                                    tagInput.setFocusableInTouchMode(true);
                                    tagInput.requestFocus();
                                    showToast("该标签已存在");
                                }
                            }
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
                return convertView;
            }
            // A plain chip that shows one tag's name.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tag_choose, null);
            TextView tagName = (TextView) convertView.findViewById(R.id.item_tags_system_tv);
            tagName.setText(tagList.get(position).getName());
            return convertView;
        }
    }

    /** Hyperlinks */
    private RelativeLayout expandLinkList;
    private TextView expandTips;
    private ImageView expandIcon;
    /**
     * True while the extra link inputs are visible. Only the header click handler flips it.
     */
    private boolean expanded = false;

    private LinearLayout expandableListLayout;

    private EditText bilibiliEdit;
    private EditText instagramEdit;
    private EditText youkuEdit;
    private EditText youtubeEdit;

    private EditText weiboEdit;
    private EditText taobaoEdit;
    private EditText weixinEdit;

    private TextView weiboAutoGetText;

    private int reservedCount;


    /* Sex */
    TextView sexText;
    EditText nicknameEdit;
    TextView maleText;
    TextView femaleText;
    ScrollView scrollView;
    TextView areaText;
    TextView ageText;
    EditText summaryEdit;
    TextView heightText;
    TextView weightText;
    TextView hairText;
    TextView telephoneBindingView;
    TextView weiboBindingView;

    RelativeLayout ageLayout;
    RelativeLayout areaLayout;
    RelativeLayout heightLayout;
    RelativeLayout weightLayout;
    RelativeLayout hairLayout;
    RelativeLayout avatarLayout;

    /* Image View */
    ImageView avatarImage;

    View extraView;
    View dividerView;

    PopupWindow popupWindow;

    /**
     * Created only when showAvatarPicker runs, so it stays null until then. onActivityResult and
     * onRequestPermissionsResult check for null before forwarding to it.
     */
    private com.taltato.common.picker.PhotoPicker imagePicker;

    /**
     * Tag list
     */
    private AddTagListLayout tagListLayout;
    private TagListAdapter tagAdapter;
    /**
     * The shared tag list: the adapter reads it, the click and key handlers edit it, loadUserInfo
     * appends to it, and the save handler copies its names into the request.
     */
    private List<Tag> tagList;

    /**
     * Handles the Weibo binding started from loadUserInfo, and receives every activity result
     * forwarded from onActivityResult.
     */
    ShareUtil thirdPartyBinder = new ShareUtil();


    private void fetchWeiboInfo() {
        // 微博 授权登录
        ToastUtils.show("正在获取...");
        UMShareAPI.get(EditDataActivity.this).getPlatformInfo(EditDataActivity.this, SHARE_MEDIA.SINA, new UMAuthListener() {

                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action,
                                           Map<String, String> data) {
                        if (data != null) {
                            final String url = "http://weibo.com/u/" + data.get("uid").toString();
                            weiboEdit.setText(url);
                        } else {
                            weiboEdit.setText("");
                            ToastUtils.show("获取失败");
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {

                    }
                }
        );
    }

    /**
     * True while a hair-list request is running, so repeated taps don't start a second request or
     * chooser.
     */
    boolean hairRequesting = false;

    // 获取发型列表后进入发型选择页面
    private void openHairChooser() {
        // The flag is set before the request and cleared in FinishCallback. On code "1", the
        // parsed list is placed in the static ChooseHairActivity.hairResponse before that activity
        // starts, together with the currently shown hair name.
        if (hairRequesting)
            return;
        hairRequesting = true;

        RequestBaseDTO request = new RequestBaseDTO();
        HttpUtils.postEntity(activity, ServerConfig.hairListUrl,
                HttpUtils.toJsonEntity(request),
                new HttpUtils.SuccessCallback() {
                    @Override
                    public void onSuccess(String code, String msg, String objJson) {
                        if (code.equals("1")) {
                            ChooseHairActivity.hairResponse = JSON.parseObject(objJson, GetHairResponseDTO.class);
                            Intent intent = new Intent(activity, ChooseHairActivity.class);
                            intent.putExtra("hair", hairText.getText().toString());
                            startActivityForResult(intent, REQUEST_HAIR);
                        }
                    }
                },
                new HttpUtils.FinishCallback() {
                    @Override
                    public void onFinish() {
                        hairRequesting = false;
                    }
                }
        );
    }

    /**
     * Replaced wholesale by each area-list response, in both loadArea and openAreaChooser.
     */
    List<ParrentClass> areaGroups = new ArrayList<ParrentClass>();

    GetUserInfoResponseDTO userInfo;

    /**
     * 描述 加载用户自己的信息
     */
    private void loadUserInfo() {
        // Fetches the user's own profile and copies each non-empty field into the form. Link
        // fields and tags are filled only when present, and the gender, phone and Weibo binding
        // rows are also set from here.
        RequestBaseDTO request = new RequestBaseDTO();
        HttpUtils.postEntitySimple(activity, ServerConfig.userUrl,
                HttpUtils.toJsonEntity(request),
                new HttpUtils.SuccessCallback() {
                    @Override
                    public void onSuccess(String code, String msg, String objJson) {
                        if (code.equals("1")) {

                            userInfo = JSON.parseObject(objJson,
                                    GetUserInfoResponseDTO.class);

                            ImageLoaderHelper.displayDefault(userInfo.getHead().getUrl(), avatarImage);

                            // A stored Taobao value is shown only if it passes the same URL check
                            // the save handler uses.
                            if (!StringUtils.isEmpty(userInfo.getTaobaoInfo())) {
                                if (StringUtils.isUrl(userInfo.getTaobaoInfo())) {
                                    taobaoEdit.setText(userInfo.getTaobaoInfo());
                                }
                            }
                            if (!StringUtils.isEmpty(userInfo.getWeiboInfo())) {
                                weiboEdit.setText(userInfo.getWeiboInfo());
                            }
                            if (!StringUtils.isEmpty(userInfo.getWeixinInfo())) {
                                weixinEdit.setText(userInfo.getWeixinInfo());
                            }
                            if (!StringUtils.isEmpty(userInfo.getBilibiliInfo())) {
                                bilibiliEdit.setText(userInfo.getBilibiliInfo());
                            }
                            if (!StringUtils.isEmpty(userInfo.getYoukuInfo())) {
                                youkuEdit.setText(userInfo.getYoukuInfo());
                            }
                            if (!StringUtils.isEmpty(userInfo.getYoutubeInfo())) {
                                youtubeEdit.setText(userInfo.getYoutubeInfo());
                            }

                            if (!StringUtils.isEmpty(userInfo.getInstagramInfo())) {
                                String[] from_result = userInfo.getInstagramInfo().split("https://www.instagram.com/");
                                if (from_result != null && from_result.length > 1) {
                                    String instruText = from_result[1];
                                    instagramEdit.setText(instruText);
                                }
                            }

                            //标签加载.
                            if (userInfo.getTagList() != null && userInfo.getTagList().size() > 0) {
                                // Server tags are appended to tagList rather than replacing it,
                                // and then the row is redrawn once.
                                for (String tagName : userInfo.getTagList()) {
                                    Tag tag = new Tag();
                                    tag.setName(tagName);
                                    tagList.add(tag);
                                }
                                tagAdapter.notifyDataSetChanged();
                            }
                            if (!StringUtils.isEmpty(userInfo.getName()))
                                nicknameEdit.setText(userInfo.getName());
                            // Gender 1 shows male and 2 shows female. Any other value shows no sex
                            // text but still highlights the male option, and saving then sends 1.
                            if (userInfo.getGender() == 1) {
                                sexText.setText("男");
                                maleText.setBackgroundResource(R.drawable.sex_choose_on);
                                femaleText.setBackgroundResource(R.drawable.sex_choose_off);
                            } else if (userInfo.getGender() == 2) {
                                sexText.setText("女");
                                femaleText.setBackgroundResource(R.drawable.sex_choose_on);
                                maleText.setBackgroundResource(R.drawable.sex_choose_off);
                            } else {
                                sexText.setText("");
                                maleText.setBackgroundResource(R.drawable.sex_choose_on);
                                femaleText.setBackgroundResource(R.drawable.sex_choose_off);
                            }


                            if (!StringUtils.isEmpty(userInfo.getAge())) {
                                ageText.setText(userInfo.getAge());
                            }
                            if (userInfo.getArea() != null) {
                                // Only the area's name is passed on. loadArea finds its parent
                                // group and fills both the "group city" text and areaId.
                                loadArea(userInfo.getArea().getName());
                            }
                            if (userInfo.getDescription() != null)
                                summaryEdit.setText(userInfo.getDescription());
                            if (userInfo.getHeight() != null)
                                heightText.setText(userInfo.getHeight());
                            if (userInfo.getWeight() != null)
                                weightText.setText(userInfo.getWeight());
                            // hairId is kept from the profile so that saving resends the current
                            // hair even if it is never changed.
                            if (userInfo.getHair() != null) {
                                hairId = userInfo.getHair().getId();
                                hairText.setText(userInfo.getHair().getName());
                            }
                            // Whether the phone is bound is read from the local preference
                            // "sp_user_phone_num", not from the server response. The tap-to-bind
                            // listener is attached only when that preference is empty.
                            if (!StringUtils.isEmpty(AppPreferences.getInstance(activity).getString("sp_user_phone_num"))) {
                                telephoneBindingView.setText("已绑定");
                                telephoneBindingView.setTextColor(getResources().getColor(R.color.C1));
                            } else {
                                telephoneBindingView.setText("绑定");
                                telephoneBindingView.setTextColor(getResources().getColor(R.color.C8));
                                telephoneBindingView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivityForResult(new Intent(activity, BindPhoneActivity.class),
                                                REQUEST_BIND_PHONE);
                                    }
                                });
                            }
                            // A Bind with only accType 3 set is used as a probe. The Weibo row
                            // shows as bound when userInfo.getBinds() contains an equal Bind.
                            Bind newbuild = new Bind();
                            newbuild.setAccType(3);
                            if (userInfo.getBinds().contains(newbuild)) {
                                weiboBindingView.setText("已绑定");
                                weiboBindingView.setTextColor(getResources().getColor(R.color.C1));

                            } else {
                                weiboBindingView.setText("绑定");
                                weiboBindingView.setTextColor(getResources().getColor(R.color.C8));
                                weiboBindingView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Starts a Sina login and marks the row as bound when it
                                        // completes. enableSave runs right away, before the login
                                        // result arrives.
                                        thirdPartyBinder.loginWithSina(activity, new ShareUtil.ShareCallback() {
                                            @Override
                                            public void onComplete() {
                                                weiboBindingView.setText("已绑定");
                                            }
                                        });
                                        enableSave();
                                    }
                                });
                            }
                        } else {
                            ToastUtils.display(msg);
                        }
                        // Watchers are attached only after the fields are filled, on both success
                        // and failure, so the setText calls above don't enable save. Only later
                        // edits do. A second call to loadUserInfo would add a second watcher to
                        // each field.
                        watchChanges(nicknameEdit);
                        watchChanges(summaryEdit);
                        watchChanges(taobaoEdit);
                        watchChanges(weiboEdit);
                        watchChanges(weixinEdit);
                        watchChanges(bilibiliEdit);
                        watchChanges(instagramEdit);
                        watchChanges(youkuEdit);
                        watchChanges(youtubeEdit);
                    }
                }
        );
    }


    /**
     * Marks the form dirty after any text change in the given field.
     */
    private void watchChanges(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                enableSave();
            }
        });
    }

    TitleBar actionBar;

    String defaultText;

    /**
     * Indexes of the loaded area's group and child, recorded by loadArea when it finds a match.
     */
    int selectedGroupIndex = 0, selectedChildIndex = 0;

    /**
     * Fetches the full area list and scans each group's children for an exact name match, then
     * sets areaId, the "group city" text and the indexes. The break leaves only the inner loop, so
     * a matching name in a later group overwrites an earlier one. Without any match, the area text
     * and areaId are left unchanged.
     */
    private void loadArea(final String area_text) {

        RequestBaseDTO request = new RequestBaseDTO();
        HttpUtils.postEntitySimple(activity, ServerConfig.areaListUrl,
                HttpUtils.toJsonEntity(request),
                new HttpUtils.SuccessCallback() {
                    @Override
                    public void onSuccess(String code, String msg, String objJson) {
                        if (code.equals("1")) {
                            GetClassesResponseDTO data = JSON.parseObject(objJson, GetClassesResponseDTO.class);

                            areaGroups = data.getList();

                            for (int i = 0; i < areaGroups.size(); i++) {
                                List<Child> childs = areaGroups.get(i).getChilds();
                                for (int j = 0; j < childs.size(); j++) {
                                    if (childs.get(j).getName().equals(area_text)) {

                                        areaId = childs.get(j).getId();

                                        areaText.setText(areaGroups.get(i).getName() + " " + area_text);
                                        selectedGroupIndex = i;
                                        selectedChildIndex = j;

                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
        );
    }

    int[] scrollPosition = {0, 0};
    /**
     * True while an area-list request for the chooser is running, so repeated taps are ignored
     * until FinishCallback clears it.
     */
    boolean areaRequesting = false;

    /**
     * Finds the group and child indexes of the given city name and opens the chooser positioned
     * there. Because the break leaves only the inner loop, every group containing that name starts
     * a chooser. Empty text opens at 0, 0. A non-empty name with no match opens nothing.
     */
    private void openAreaChooser(final String area_text) {
        if (areaRequesting)
            return;
        areaRequesting = true;

        RequestBaseDTO request = new RequestBaseDTO();
        HttpUtils.postEntity(activity, ServerConfig.areaListUrl,
                HttpUtils.toJsonEntity(request),
                new HttpUtils.SuccessCallback() {
                    @Override
                    public void onSuccess(String code, String msg, String objJson) {
                        if (code.equals("1")) {
                            GetClassesResponseDTO data = JSON.parseObject(objJson, GetClassesResponseDTO.class);
                            areaGroups = data.getList();
                            for (int i = 0; i < areaGroups.size(); i++) {
                                List<Child> childs = areaGroups.get(i).getChilds();
                                for (int j = 0; j < childs.size(); j++) {
                                    if (childs.get(j).getName().equals(area_text)) {
                                        startAreaChooser(i, j, data);
                                        break;
                                    }
                                }
                            }
                            if (area_text.equals("")) {
                                startAreaChooser(0, 0, data);
                            }
                        }
                    }
                },
                new HttpUtils.FinishCallback() {
                    @Override
                    public void onFinish() {
                        areaRequesting = false;
                    }
                }
        );
    }

    /**
     * function：进入区域选择页面
     */
    protected void startAreaChooser(final int i, final int j, GetClassesResponseDTO data) {
        // The indexes travel as strings under "pid" and "cid". The area list is handed over
        // through the static ChooseAreaActivity.classesData, which is set before the activity
        // starts.
        Intent intent = new Intent(activity, ChooseAreaActivity.class);

		/*
         * 下标值
		 */
        intent.putExtra("pid", "" + i);
        intent.putExtra("cid", "" + j);


        ChooseAreaActivity.classesData = data;
        startActivityForResult(intent, REQUEST_AREA);
    }

    /**
     * Builds a photo picker with a 500 by 500 crop and shows it anchored on hairText. Each picked
     * bitmap starts a new AvatarUploadTask.
     */
    private void showAvatarPicker() {
        imagePicker = new com.taltato.common.picker.PhotoPicker.Builder(this)
                .setTitle("拍摄头像").setCropSize(500, 500)
                .setOnPhotoPickedListener(new com.taltato.common.picker.PhotoPicker.Builder.OnPhotoPickedListener() {
                    @Override
                    public void onPhotoPicked(Bitmap bitmap) {
                        new AvatarUploadTask(bitmap).execute();
                    }
                })
                .build().show(hairText, 80, 0, 0);
    }

    /**
     * Writes the picked bitmap to a file on a background thread. Then, on the main thread, it
     * shows the bitmap and uploads the file as a multipart request.
     */
    class AvatarUploadTask extends AsyncTask<String, Void, String> {
        Bitmap bitmap;

        public AvatarUploadTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }


        @Override
        protected String doInBackground(String... params) {
            // The fixed file name means each pick overwrites the previous file. onPostExecute
            // rebuilds the path as SAVE_DIR plus this name, so both places must point to the same
            // file.
            String filename = "nothing_avatar.jpg";
            String filepath = com.taltato.common.picker.PhotoPicker.SAVE_DIR;
            StringUtils.saveBitmap(filepath, filename, bitmap);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The new avatar is shown locally before the upload result arrives. If the file is
            // missing, the put for headFile throws first, so req and accessToken are not added
            // either.
            avatarImage.setImageBitmap(bitmap);
            UploadHeadRequestDTO request = new UploadHeadRequestDTO();
            request.setUserId(AppPreferences.getInstance(activity).getString("sp_userid"));

            RequestParams params = new RequestParams();
            try {
                params.put("headFile", new File(com.taltato.common.picker.PhotoPicker.SAVE_DIR + "nothing_avatar.jpg"));
                params.put("req", JSON.toJSONString(request));
                params.put("accessToken", AppPreferences.getInstance(activity).getString("sp_usertoken"));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            HttpUtils.postFileSimple(activity, ServerConfig.uploadHeadUrl, params, new HttpUtils.SuccessCallback() {
                @Override
                public void onSuccess(String code, String msg, String objJson) {
                    // On code "1", the server's new avatar URL is cached under "sp_useravatar".
                    // Other codes show nothing.
                    if (code.equals("1")) {
                        showToast(R.string.update_head_success);
                        UploadPicResponseDTO response = JSON.parseObject(objJson, UploadPicResponseDTO.class);
                        AppPreferences.getInstance(activity).putString("sp_useravatar", response.getUrl());

                    }
                }
            });
        }

    }


    int unusedCounter = 0;

    /**
     * Every result is passed to the share SDK, the binder and the photo picker, whatever its code.
     * After that, only RESULT_OK results with one of this activity's request codes update the
     * form.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (thirdPartyBinder != null)
            thirdPartyBinder.onActivityResult(this, requestCode, resultCode, data);

        if (imagePicker != null)
            imagePicker.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_AREA:
                    if (data != null) {
                        String province = data.getExtras().getString(PROVINCE_KEY);
                        String city = data.getExtras().getString(CITY_KEY);
                        areaId = data.getExtras().getString(CURRENT_CITY_ID_KEY);
                        areaText.setText(province
                                + " " + city);
                        enableSave();
                    }
                    break;
                case REQUEST_AGE:
                    if (data != null) {
                        ageValue = data.getExtras().getString(AGE_KEY);
                        // The chooser returns a year Y, and the shown age is currentYear − Y + 1,
                        // so a Y equal to the current year shows 1. An empty value shows the "tap
                        // to choose your age" prompt instead.
                        int current_year = Calendar.getInstance().get(Calendar.YEAR);

                        ageText.setText(
                                StringUtils.isEmpty(ageValue) ? "点击选择你的年龄" : (current_year - Integer.parseInt(ageValue) + 1) + "");
                        enableSave();
                    }
                    break;
                case REQUEST_HAIR:
                    if (data != null) {
                        String hair = data.getExtras().getString(HAIR_KEY);
                        // The hair name and its id are updated together, so the id that gets saved
                        // matches the name shown.
                        hairId = data.getExtras().getString(HAIR_ID_KEY);
                        hairText.setText(hair);
                        enableSave();
                    }
                    break;
                case REQUEST_HEIGHT:
                    if (data != null) {
                        heightValue = data.getExtras().getString(HEIGHT_KEY);
                        heightText.setText(heightValue);
                        enableSave();
                    }
                    break;
                case REQUEST_WEIGHT:
                    if (data != null) {
                        weightValue = data.getExtras().getString(WEIGHT_KEY);
                        weightText.setText(weightValue);
                        enableSave();
                    }
                    break;
                case REQUEST_BIND_PHONE:
                    // Only the phone row's label and color change here. The tap-to-bind listener
                    // attached in loadUserInfo stays in place.
                    if (data != null) {
                        telephoneBindingView.setText("已绑定");
                        telephoneBindingView.setTextColor(getResources().getColor(R.color.C1));
                        enableSave();
                    }
                    break;
            }
        }
    }

    /**
     * Permission results are forwarded to the photo picker once it has been created.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (imagePicker != null)
            imagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * These hold the last values returned by the choosers. The save handler reads the text views
     * rather than these fields.
     */
    String heightValue = "";
    String weightValue = "";
    String ageValue = "";
    String hairId = "";

    /**
     * Colors and enables the save button. This is the state confirmExit checks before it asks for
     * confirmation.
     */
    private void enableSave() {
        actionBar.getRightView().setTextColor(getResources().getColor(R.color.C8));
        actionBar.getRightView().setClickable(true);
        actionBar.getRightView().setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the UMShareAPI instance used for the Weibo info and login calls.
        UMShareAPI.get(this).release();
    }
}
