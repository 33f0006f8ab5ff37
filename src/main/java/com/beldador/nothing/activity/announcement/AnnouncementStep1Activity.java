/*
 * Drives a screen for writing or editing a styling post: a description with @mentions, a model
 * summary (gender, age, height, weight, hair) and a grid of up to nine pictures. Most state lives
 * on MyApplication.instance2: the picture list, the current user, the tags, the products, the
 * match being edited, and the description draft, which is kept in the session-id slot. Each
 * chooser screen is opened with startActivityForResult, and onActivityResult writes the answer
 * into the shared user or picture list, then redraws the fields and the summary. initView must run
 * before initData, because the grid adapter is set on the view that initView looks up. publish
 * reads the shared state and the form, builds a SaveMatchsRequestDTO, passes it to
 * PublishRequester and closes the screen.
 */
package com.beldador.nothing.activity.announcement;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.message.AtChoosectivity;
import com.beldador.nothing.activity.setting.ChooseDataActivity;
import com.beldador.nothing.activity.setting.ChooseHairActivity;
import com.beldador.nothing.activity.setting.ChooseHeightActivity;
import com.beldador.nothing.activity.setting.ChooseWeightActivity;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.module.model.dto.request.RequestBaseDTO;
import com.beldador.nothing.module.model.dto.request.SaveMatchsRequestDTO;
import com.beldador.nothing.module.model.dto.response.GetHairResponseDTO;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.BitmapUtil;
import com.beldador.nothing.util.CommonDialog;
import com.beldador.nothing.util.DebugLog;
import com.beldador.nothing.util.FileUtils;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.MentionUtils;
import com.beldador.nothing.util.PhotoUtils;
import com.beldador.nothing.util.PublishRequester;
import com.beldador.nothing.util.ScrollTouchHelper;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.beldador.nothing.widget.IosActionPopup;
import com.beldador.nothing.widget.MyGridView;
import com.beldador.nothing.widget.ProgressDialogHelper;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.module.bean.Hair;
import com.taltato.common.module.bean.Tag;
import com.taltato.common.module.bean.User;
import com.taltato.common.module.response.PictureInfo;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

public class AnnouncementStep1Activity extends AnnouncementBaseActivity implements View.OnClickListener {

    TitleBar actionBar;
    View backIcon;
    TextView sexText,maleText,femaleText;
    EditText descriptionEdit;
    TextView descriptionCount;
    EditText ageEdit, heightEdit, weightEdit, hairEdit;
    View ageClick,heightClick,weightClick,hairClick;
    LayoutInflater inflater;
    MyGridView picGrid;
    MultiPicAdapter picAdapter;
    LayoutInflater gridInflater;
    List<Tag> tagList = new ArrayList<Tag>();

    RelativeLayout modelInfoLayout;
    View modelInfoContent;
    ImageView modelArrow;
    TextView modelInfoText;

    TextView questionModeText;

    private static final int GRAY_COLOR = 0xFF737373;//ff737373
    /**
     * Request codes tell onActivityResult which sub-screen answered. They sit as constant case
     * labels in one switch with 233 and the PhotoUtils, UCrop and chooser codes, so a duplicate
     * value would not compile.
     */
    private static final int REQUEST_CODE_HAIR = 1131;
    private static final int REQUEST_CODE_HEIGHT = 1251;
    private static final int REQUEST_CODE_WEIGHT = 0xBB;
    public static final int REQUEST_CODE_CAMERA = 13151;
    public static final int REQUEST_CODE_ALBUM = 13152;
    public static final int REQUEST_CODE_PREVIEW = 0x4EBB;
    public static final int REQUEST_CODE_CROP = 0x4EBD;
    public static final int REQUEST_CODE_AGE = 413;

    /**
     * Extra keys read from the chooser screens' result bundles. EXTRA_HAIR is also the key for the
     * current hair name sent to the hair screen.
     */
    public static final String EXTRA_HAIR = "hair";
    public static final String EXTRA_HEIGHT = "height";
    public static final String EXTRA_WEIGHT = "weight";
    public static final String EXTRA_HAIR_ID = "hairid";

    boolean isSubmitting = false;
    boolean isPreviewShown = false;
    boolean isCropping = false;
    boolean isMultiPicDirty = false;

    /**
     * Dim overlay that is shown while the picture action popup is open and hidden again shortly
     * after it closes.
     */
    View shadowView;
    /**
     * Index of the picture being re-cropped. The edit action sets it before cropping starts, and
     * handleCropResult uses it to replace that same entry in place.
     */
    private int cropIndex;
    boolean isHairLoading = false;//正在请求发型列表
    private ProgressDialogHelper loadingDialog;
    /**
     * Collects the subscriptions handed out by HttpUtils.request, so onDestroy can cancel any
     * request still pending.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;

    /**
     * Builds the title bar, binds the views and their listeners, restores the description draft
     * and wires the picture grid. The mode depends on the shared match: a match with a non-empty
     * id means editing, which shows "完成" and an edit title; anything else means a new post with
     * "发布".
     */
    @Override
    @SuppressLint("NewApi")
    protected void initView() {
        setContentView(R.layout.activity_announcement_step1);
        gridInflater = LayoutInflater.from(context);
        loadingDialog=new ProgressDialogHelper(this);
        actionBar = new TitleBar(context, R.id.activity_announcement_action_bar);
        if(MyApplication.instance2.getMatch() != null  && !StringUtils.isEmpty(MyApplication.instance2.getMatch().getId())){
            actionBar.getRightButton().setText("完成");
        }else{
            actionBar.getRightButton().setText("发布");
        }
        actionBar.getRightButton().setBackgroundResource(R.drawable.textview_corner_sure);
        actionBar.getRightButton().setTextColor(this.resolveColor(R.color.white));
        // The button gets one and a half times the dimension as horizontal padding and half of it
        // as vertical padding. Integer maths truncates, so a value of 7 px gives 10 px on each
        // side and 3 px on top and bottom.
        int padding = (int) getResources().getDimension(R.dimen.text_padcing);
        actionBar.getRightButton().setPadding(padding*3/2, padding/2, padding*3/2, padding/2);
        if(MyApplication.instance2.getMatch() != null  && !StringUtils.isEmpty(MyApplication.instance2.getMatch().getId())){
            actionBar.getTitleView().setText("编辑搭配");
        }else{
            actionBar.getTitleView().setText(R.string.announce_collocation);
        }
        disposables = new io.reactivex.disposables.CompositeDisposable();
        actionBar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        actionBar.getRightButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The field is bound further down in this method, so a click that came before
                // binding does nothing.
                if(descriptionEdit == null){
                    return;
                }
                final String hasRead = AppPreferences.getInstance(AnnouncementStep1Activity.this).getString("first_push_alert");
                // Descriptions shorter than 15 characters are refused with a toast and nothing is
                // sent. For example, 14 characters shows the message, while 15 goes on to
                // publish(), which enforces its own upper bound of 300.
                if(descriptionEdit.getText().toString().length() >= 15 ){
                    if( descriptionEdit.getText().toString().length() < 10 && StringUtils.isEmpty(hasRead)){
                        AppPreferences.getInstance(AnnouncementStep1Activity.this).putString("first_push_alert","true");
                        final CommonDialog dialog = new CommonDialog(AnnouncementStep1Activity.this);
                        dialog.setCancelColor(R.color.C13);
                        dialog.setConfirmColor(R.color.C13);
                        dialog.setTitleText("描述太少不容易上榜哦\n确定发布吗？");
                        dialog.setTitleColor(R.color.black);
                        dialog.setCloseVisible(false);
                        dialog.setContentText("不知道怎么写描述\n问答模式可能会帮到你哦");
                        dialog.setCancelButton("去问答模式", new CommonDialog.CancelListener() {
                            @Override
                            public void onCancel() {
                                Intent intent = new Intent(context, QuestionModeAcitivity.class);
                                startActivityForResult(intent,QuestionModeAcitivity.REQUEST_CODE_QUESTION);
                                dialog.dismiss();
                            }
                        });
                        dialog.setConfirmButton("发布", new CommonDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                dialog.dismiss();
                                publish();
                            }
                        });
                        dialog.show();
                    }else{
                        // The analytics event is chosen from the button text set above: "发布" means
                        // a new post, and any other text counts as completing an edit.
                        if (actionBar.getRightButton().getText().toString().equalsIgnoreCase("发布")) {
                            MobclickAgent.onEvent(context, "Publish_publish_btn");
                        } else {
                            MobclickAgent.onEvent(context, "Publish_complete");
                        }
                        publish();
                    }
                }else{
                    ToastUtils.showMessage("搭配技巧和心得不能少于15个字!");
                }
            }
        });
        backIcon = findView(R.id.activity_announcement_back_icon);
        descriptionEdit = (EditText) findView(R.id.activity_announcement_step1_description);
        descriptionCount = (TextView) findView(R.id.activity_announcement_step1_description_count);
        ageClick = findView(R.id.activity_create_user_age_click);
        heightClick = findView(R.id.activity_create_user_height_click);
        weightClick = findView(R.id.activity_create_user_weight_click);
        hairClick = findView(R.id.activity_create_user_hair_click);
        picGrid = (MyGridView) findView(R.id.activity_announcement_step1_multipics);
        questionModeText = (TextView) findView(R.id.activity_announcement_step1_question_mode);
        shadowView = findView(R.id.activity_announcement_step1_shadow);

        descriptionEdit.setHintTextColor(resolveColor(R.color.C3));
        sexText = (TextView) findView(R.id.activity_announcement_step1_sex_tv);
        ageEdit = (EditText) findView(R.id.activity_announcement_step1_age_et);
        heightEdit = (EditText) findView(R.id.activity_announcement_step1_height_et);
        weightEdit = (EditText) findView(R.id.activity_announcement_step1_weight_et);
        hairEdit = (EditText) findView(R.id.activity_announcement_step1_hair_et);

        maleText = (TextView) findView(R.id.activity_announcement_step1_tv_sex_male);
        femaleText = (TextView) findView(R.id.activity_announcement_step1_tv_sex_female);

        modelInfoLayout = (RelativeLayout) findView(R.id.activity_announcement_step1_modle_info_rl);
        modelInfoContent = findView(R.id.activity_announcement_step1_modle_info_ll);
        modelArrow = (ImageView) findView(R.id.activity_announcement_step1_modle_part_arrow);
        modelInfoText = (TextView) findView(R.id.activity_announcement_step1_modle_info_tv_content);

        // Every one of these views routes to the activity's own onClick, which switches on the
        // view id.
        ageClick.setOnClickListener(this);
        heightClick.setOnClickListener(this);
        weightClick.setOnClickListener(this);
        hairClick.setOnClickListener(this);
        modelInfoLayout.setOnClickListener(this);
        questionModeText.setOnClickListener(this);
        maleText.setOnClickListener(this);
        femaleText.setOnClickListener(this);
        descriptionCount.setOnClickListener(this);

        // The session-id slot of the application holds the description draft. It is restored here,
        // and afterTextChanged rewrites it on every edit, so the text is kept while the
        // application object lives.
        if(!StringUtils.isEmpty(MyApplication.instance2.getSessionId())){
            descriptionEdit.setText(MyApplication.instance2.getSessionId());
        }

        // The restored text and the stored mention users go to MentionUtils before the watcher
        // below is attached, so this restore is not fed through handleAtInput. The cursor is then
        // moved to the end of the text.
        MentionUtils.onMentionsChanged(descriptionEdit, MyApplication.instance2.getUsers());
        Editable editable = descriptionEdit.getText();
        Selection.setSelection(editable, descriptionEdit.getText().length());

        descriptionEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A one-character insertion whose character is an ASCII '@' or a full-width '＠' is
                // logged as a mention event. Every change, whatever its size, is then passed on to
                // handleAtInput.
                if(count == 1 && s.length() > start-1 && ("@".indexOf(s.toString().charAt(start)) >= 0 || "＠".indexOf(s.toString().charAt(start)) >= 0 )){
                    MobclickAgent.onEvent(context, "Publish_at_btn");
                }
                MentionUtils.handleAtInput(descriptionEdit, AnnouncementStep1Activity.this, s, start,count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                MyApplication.instance2.setSessionId(descriptionEdit.getText().toString());

            }
        });

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The cell whose position equals the picture count is the trailing add tile, which only
        // exists while there are fewer than nine pictures. Tapping it opens the picker with room
        // for the rest: with 4 pictures at most 5 more can be chosen. The picker answers with code
        // 233, and tapping any other cell opens the action popup.
        picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(position == MyApplication.instance2.getPictureInfos().size()) {
                    PhotoPicker.builder().setPhotoCount(9-MyApplication.instance2.getPictureInfos().size()).setShowCamera(true).setShowGif(false).setPreviewEnabled(true).setGridColumnCount(4).setShowSelectionIndex(true).start(AnnouncementStep1Activity.this,233);
                    AnnouncementStep1Activity.this.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_move);
                }else{
                    showPicActions(position);
                }
            }
        });
        ScrollTouchHelper.bindEditTextScroll(descriptionEdit);
    }

    /**
     * Grid adapter over the shared picture list. It adds one extra add tile while there are fewer
     * than nine pictures. Clicks are handled by position, so getItem and getItemId are never used
     * for lookups.
     */
    class MultiPicAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list gives an empty grid. Nine or more pictures give exactly nine cells with
            // no add tile, and fewer give size plus one; for example, 3 pictures give 4 cells, the
            // last being the add tile.
            if(MyApplication.instance2.getPictureInfos() == null){
                return 0;
            }
            if(MyApplication.instance2.getPictureInfos().size() >= 9){
                return 9;
            }
            return MyApplication.instance2.getPictureInfos().size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view keeps its holder in its tag, so a holder is created only when a cell
            // is first inflated.
            if (convertView == null) {
                convertView = gridInflater.inflate(R.layout.item_multi_pic, null);
                bindHolder(convertView);
            }
            PicViewHolder holder = (PicViewHolder) convertView.getTag();

            // The scale type is set on every bind, because a recycled cell may switch between the
            // add tile and a picture. The last cell is the add tile only while the list holds
            // fewer than nine items, matching getCount.
            if (MyApplication.instance2.getPictureInfos().size() < 9 && position == getCount() - 1) {
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoaderHelper.displayResource(R.drawable.publish_multi_pic, holder.imageView);
            } else {
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoaderHelper.displayPicture(MyApplication.instance2.getPictureInfos().get(position), holder.imageView);
            }
            return convertView;
        }

        private void bindHolder(View convertView) {
            PicViewHolder holder = new PicViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.item_multipic_image);
            convertView.setTag(holder);
        }

        class PicViewHolder {
            ImageView imageView;
        }
    }

    /**
     * Creates the adapter and attaches it to the grid that initView found, then fills the model
     * fields.
     */
    @Override
    protected void initData() {
        inflater = LayoutInflater.from(context);
        picAdapter = new MultiPicAdapter();
        picGrid.setAdapter(picAdapter);

        loadUserInfo();
    }

    /**
     * A user already cached on the application is shown at once. Otherwise the profile is fetched
     * while a loading dialog shows. On success a missing Hair is replaced with an empty one,
     * because showUserInfo and the hair result read getHair() without a null check.
     */
    private void loadUserInfo() {
        if (MyApplication.instance2.getCurrentUser() != null) {
            showUserInfo(MyApplication.instance2.getCurrentUser());
            return;
        }
        loadingDialog.showDialog();
        RequestBaseDTO dto = new RequestBaseDTO();
        HttpUtils.request(HttpUtils.getApiService().getUserInfo(dto), new HttpUtils.ResponseCallback<User>() {
            @Override
            public void onSuccess(User data) {
                loadingDialog.dismissDialog();
                MyApplication.instance2.setUser(data);
                if (MyApplication.instance2.getCurrentUser().getHair() == null) {
                    MyApplication.instance2.getCurrentUser().setHair(new Hair());
                }
                showUserInfo(MyApplication.instance2.getCurrentUser());
            }

            @Override
            public void onFailure(String code, String msg) {
                loadingDialog.dismissDialog();
                // On failure an empty User is installed, so later reads of the user in setGender,
                // refreshModelInfo and publish find an object.
                User emptyUser = new User();
                emptyUser.setHair(new Hair());
                MyApplication.instance2.setUser(emptyUser);
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                // The subscription is kept so onDestroy can cancel the call. The callbacks touch
                // this screen's views and dialog.
                if (disposables != null) {
                    disposables.add(disposable);
                }
            }
        });
    }

    /**
     * Fills each field only when it has a value, and an age of 0 counts as unset. Height is shown
     * with a "cm" suffix, while weight and hair are shown as stored.
     */
    private void showUserInfo(User user) {
        if (user.getAge() != 0) {
            ageEdit.setText("" + user.getAge());
        }
        setGender(user.getGender());
        if (!StringUtils.isEmpty(user.getHeight())) {
            heightEdit.setText(user.getHeight() + "cm");
        }
        if (!StringUtils.isEmpty(user.getWeight())) {
            weightEdit.setText(user.getWeight());
        }
        if (!StringUtils.isEmpty(user.getHair().getName())) {
            hairEdit.setText(user.getHair().getName());
        }
        // setGender has already run with the raw value, so a gender of 0 leaves both buttons
        // unhighlighted. The stored gender then defaults to 1, and the following refresh shows "男"
        // in the summary.
        if (user.getGender() == 0) {
            user.setGender(1);
        }
        refreshModelInfo();
    }

    /**
     * Dispatches the model-info click targets, the gender buttons, the expand/collapse row,
     * question mode and the mention chooser. The description-count view opens the mention chooser,
     * whose answer comes back under AtChoosectivity.REQUEST_CODE.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.activity_create_user_hair_click:
                chooseHair();
                break;

            case R.id.activity_create_user_weight_click:
                chooseWeight();
                break;

            case R.id.activity_create_user_height_click:
                chooseHeight();
                break;

            case R.id.activity_create_user_age_click:
                chooseAge();
                break;
            case R.id.activity_announcement_step1_tv_sex_male:
                setGender(1);
                break;
            case R.id.activity_announcement_step1_tv_sex_female: {
                setGender(2);
                break;
            }

            case R.id.activity_announcement_step1_modle_info_rl:
                // Toggles the detail block and swaps the arrow icon to match, so the icon always
                // shows the opposite state of the block.
                if (modelInfoContent.getVisibility() == View.GONE) {
                    modelInfoContent.setVisibility(View.VISIBLE);
                    modelArrow.setImageResource(R.drawable.color_small_up_arrow);
                } else {
                    modelInfoContent.setVisibility(View.GONE);
                    modelArrow.setImageResource(R.drawable.category_modle_expand);
                }
                break;
            case R.id.activity_announcement_step1_question_mode:
                MobclickAgent.onEvent(context, "Publish_QA_btn");
                intent = new Intent(context, QuestionModeAcitivity.class);
                startActivityForResult(intent,QuestionModeAcitivity.REQUEST_CODE_QUESTION);
                break;
            case R.id.activity_announcement_step1_description_count: {
                MobclickAgent.onEvent(context, "Publish_at_btn");
                intent = new Intent(this, AtChoosectivity.class);
                startActivityForResult(intent, AtChoosectivity.REQUEST_CODE);
                break;
            }
        }
    }

    /**
     * Writes the gender into the shared current user before touching the views, so the current
     * user must not be null. 1 highlights the male button and 2 the female button. Any other value
     * is stored but leaves the buttons and label as they were.
     */
    private void setGender(int gender){
        MyApplication.instance2.getCurrentUser().setGender(gender);
        if(gender == 1){
            maleText.setBackgroundResource(R.drawable.sex_choose_on);
            femaleText.setBackgroundResource(R.drawable.sex_choose_off);
            sexText.setText("男");
        }else if(gender == 2){
            maleText.setBackgroundResource(R.drawable.sex_choose_off);
            femaleText.setBackgroundResource(R.drawable.sex_choose_on);
            sexText.setText("女");
        }
        refreshModelInfo();
    }

    /**
     * The hair screen opens only after the hair list has arrived. The list is handed over through
     * the static ChooseHairActivity.hairResponse field rather than the intent.
     */
    private void chooseHair() {
        requestHairList();
    }

    private void requestHairList() {
        // Repeated taps while a request is running are ignored. The flag is cleared on both
        // success and failure, so a failed request does not block later attempts.
        if (isHairLoading) {
            return;
        }
        isHairLoading = true;
        RequestBaseDTO dto = new RequestBaseDTO();
        HttpUtils.request(HttpUtils.getApiService().findHairListV2(dto), new HttpUtils.ResponseCallback<GetHairResponseDTO>() {
            @Override
            public void onSuccess(GetHairResponseDTO data) {
                isHairLoading = false;
                ChooseHairActivity.hairResponse = data;
                Intent intent = new Intent(context, ChooseHairActivity.class);
                intent.putExtra(EXTRA_HAIR, hairEdit.getText().toString());
                startActivityForResult(intent, REQUEST_CODE_HAIR);
            }

            @Override
            public void onFailure(String code, String msg) {
                isHairLoading = false;
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                if (disposables != null) {
                    disposables.add(disposable);
                }
            }
        });
    }

    /**
     * Sends the weight field's current text as the starting value under the key "Weight".
     */
    private void chooseWeight() {
        Intent intent = new Intent(context, ChooseWeightActivity.class);
        intent.putExtra("Weight", weightEdit.getText().toString());
        startActivityForResult(intent, REQUEST_CODE_WEIGHT);
    }

    /**
     * Sends the stored height string, not the field text, so the "cm" suffix added for display is
     * not part of the value.
     */
    private void chooseHeight() {
        Intent intent = new Intent(context, ChooseHeightActivity.class);
        intent.putExtra("height", MyApplication.instance2.getCurrentUser().getHeight());
        startActivityForResult(intent, REQUEST_CODE_HEIGHT);
    }

    /**
     * Strips the "岁" suffix added for display before sending the age, so "25岁" goes out as "25".
     */
    private void chooseAge() {
        Intent intent = new Intent(context, ChooseDataActivity.class);
        String ageString = ageEdit.getText().toString();
        if (!StringUtils.isEmpty(ageString) && ageString.contains("岁")) {
            ageString = ageString.replace("岁", "");
        }
        intent.putExtra("date", ageString);
        startActivityForResult(intent, REQUEST_CODE_AGE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled only on RESULT_OK. The one exception is PhotoUtils.REQUEST_CROP, whose
        // temporary crop entry is removed even when the crop is cancelled. The model summary is
        // refreshed after every result.
        if (resultCode == RESULT_OK) {


            switch (requestCode) {
                // Each path the picker returns becomes an editable PictureInfo appended to the
                // shared list. The number added here is bounded only by the limit given to the
                // picker when it was opened.
                case 233://专辑选择
                    if(data != null){
                        List<String> photoList =  data.getStringArrayListExtra("SELECTED_PHOTOS");
                        if(photoList != null && photoList.size() >= 1){
                            for (String s : photoList) {
                                PictureInfo info = new PictureInfo();
                                info.setUrl(s);
                                info.setEditable(true);
                                MyApplication.instance2.getPictureInfos().add(info);
                            }
                            picAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                // A successful result from the finish screen is passed on to this screen's caller
                // before it closes.
                case AnnouncementStep1FinishActivity.REQUEST_CODE:
                    setResult(AnnouncementStep1Activity.RESULT_OK);
                    AnnouncementStep1Activity.this.finish();
                    // falls through to the cropping of the returned image
                case PhotoUtils.REQUEST_PICK:
                    if (data != null && data.getData() != null) {
                        PhotoUtils.cropImage(AnnouncementStep1Activity.this, data.getData(), 3,4);
                    }
                    break;

                // The capture URI that PhotoUtils keeps is preferred, because camera intents often
                // return no data. The intent's URI is used only when no capture URI is set. Both
                // paths crop at a 3:4 ratio.
                case PhotoUtils.REQUEST_CAMERA:
                    if (PhotoUtils.captureUri != null)
                    {
                        PhotoUtils.cropImage(AnnouncementStep1Activity.this, PhotoUtils.captureUri, 3, 4);
                    } else
                    {
                        if (data != null && data.getData() != null) {
                            PhotoUtils.cropImage(AnnouncementStep1Activity.this, data.getData(), 3, 4);
                        }
                    }
                    break;
                // A UCrop result replaces the picture chosen through the edit action, at
                // cropIndex.
                case UCrop.REQUEST_CROP: {
                    handleCropResult(data);
                    break;
                }

                // The cropped bitmap is saved as a JPEG under the NOTHING folder. The name takes
                // the last six digits of the current milliseconds, so 1234567890 ms gives
                // announce_567890.jpg. Once the save completes, the temporary media entry is
                // deleted and the saved file is appended to the picture list.
                case PhotoUtils.REQUEST_CROP:
                    if (PhotoUtils.cropUri!= null) {
                        final String savePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                                + File.separator + "NOTHING/"
                                + "announce_" + System.currentTimeMillis() % 1000000 + ".jpg";
                        BitmapUtil.saveJpegWithSizeLimit(context, BitmapUtil.getBitmapFromUri(context, PhotoUtils.cropUri), savePath, 5, new BitmapUtil.OnSaveListener() {
                            @Override
                            public void onSave() {
                                FileUtils.deleteMediaEntry(PhotoUtils.cropUri);
                                PictureInfo info = new PictureInfo();
                                info.setUrl(savePath);
                                if (MyApplication.instance2.getPictureInfos() != null) {
                                    MyApplication.instance2.getPictureInfos().add(info);
                                }
                                picAdapter.notifyDataSetChanged();
                            }
                        }, false);
                    }
                    break;
                // The height arrives as a string and is stored on the shared user. The field shows
                // it with "cm", for example "170" becomes "170cm".
                case REQUEST_CODE_HEIGHT:
                    if (data != null) {
                        MyApplication.instance2.getCurrentUser().setHeight(data.getExtras().getString(EXTRA_HEIGHT));
                        heightEdit.setText(MyApplication.instance2.getCurrentUser().getHeight() + "cm");
                    }
                    break;

                case REQUEST_CODE_WEIGHT:
                    if (data != null) {
                        MyApplication.instance2.getCurrentUser().setWeight(data.getExtras().getString(EXTRA_WEIGHT));
                        weightEdit.setText(MyApplication.instance2.getCurrentUser().getWeight());
                    }
                    break;

                // Both the hair name and its id are stored, and publish sends the id as the
                // hairId. This assumes the current user's Hair is not null, which loadUserInfo
                // ensures for users it installs.
                case REQUEST_CODE_HAIR:
                    if (data != null) {
                        MyApplication.instance2.getCurrentUser().getHair().setName(data.getExtras().getString(EXTRA_HAIR));
                        MyApplication.instance2.getCurrentUser().getHair().setId(data.getExtras().getString(EXTRA_HAIR_ID));
                        hairEdit.setText(MyApplication.instance2.getCurrentUser().getHair().getName());
                    }
                    break;

                // The "age" extra holds a birth year, and the age is the current year minus that
                // year plus one. A birth year 30 years back therefore gives 31, shown as "31岁".
                // parseInt throws on a value that is not a number.
                case REQUEST_CODE_AGE:
                    if (data != null) {
                        String age = data.getExtras().getString("age");
                        int birthYear = Integer.parseInt(age);
                        Calendar now = Calendar.getInstance();
                        int yearNow = now.get(Calendar.YEAR);
                        int userAge = yearNow - birthYear + 1;
                        MyApplication.instance2.getCurrentUser().setAge(userAge);
                        ageEdit.setText(userAge + "岁");
                    }
                    break;

                // The chosen user is read from the chooser's static field and cleared at once, so
                // a later result cannot insert the same stale user again.
                case AtChoosectivity.REQUEST_CODE: {
                    User at = AtChoosectivity.currentUser;
                    AtChoosectivity.currentUser = null;
                    MentionUtils.insertMentionWithSize(descriptionEdit, at, MyApplication.instance2.getUsers(), R.dimen.S4);
                    break;
                }

                // A non-empty answer from question mode replaces the whole description. The
                // watcher then saves it as the draft.
                case QuestionModeAcitivity.REQUEST_CODE_QUESTION:
                    if (!StringUtils.isEmpty(data.getStringExtra("intent_key_answer"))) {
                        descriptionEdit.setText(data.getStringExtra("intent_key_answer"));
                    }
                    break;

            }
        } else if (requestCode == PhotoUtils.REQUEST_CROP) {
                FileUtils.deleteMediaEntry(PhotoUtils.cropUri);
        }
        refreshModelInfo();
    }

    /**
     * Puts the cropped file into the slot being edited and marks it editable, so it keeps the
     * delete and edit actions. A missing output URI is only logged and leaves the old picture in
     * place.
     */
    private void handleCropResult(Intent data) {
        final Uri resultUri = UCrop.getOutput(data);
        if (resultUri != null) {
            PictureInfo info = new PictureInfo();
            info.setUrl(resultUri.getPath());
            info.setEditable(true);
            MyApplication.instance2.getPictureInfos().set(cropIndex, info);
            picAdapter.notifyDataSetChanged();
        } else {
            DebugLog.error("PhotoPickerActivity", "剪裁回调数据异常，为空");
        }
    }

    /**
     * 如果任何一项不为空，就显示
     */
    private void refreshModelInfo() {
        // Returns early while no current user is set, since setGender and onActivityResult can
        // call this before the profile has loaded.
        if (MyApplication.instance2.getCurrentUser() == null) {
            return;
        }
        String result = "";
        // Any gender other than 1 is shown as "女". For example, gender 2 with age 25 and height
        // "165" gives "女/25/165cm", while gender 1 with age 0 and no height gives just "男".
        if (MyApplication.instance2.getCurrentUser().getGender() == 1) {
            result = "男";
        } else {
            result = "女";
        }
        if (MyApplication.instance2.getCurrentUser().getAge() != 0) {
            result += "/" + MyApplication.instance2.getCurrentUser().getAge();
        }
        if (!StringUtils.isEmpty(MyApplication.instance2.getCurrentUser().getHeight())) {
            result += "/" + MyApplication.instance2.getCurrentUser().getHeight() + "cm";
        }

        modelInfoText.setText(result);
    }

    /**
     * Opens the action sheet for one grid picture. Editable pictures get delete and edit actions,
     * and the others get only delete. Position 0 returns at once, so the first picture has no
     * actions.
     */
    private void showPicActions(final int position) {
        if (position == 0) {
            return;
        }
        shadowView.setVisibility(View.VISIBLE);
        final IosActionPopup popup = new IosActionPopup(context, descriptionCount, new IosActionPopup.DismissCallback() {
            @Override
            public void onDismiss() {
                // The overlay is hidden 600 ms after the popup closes rather than at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shadowView.setVisibility(View.GONE);
                    }
                }, 600);
            }
        });
        popup.getItem12View().setVisibility(View.GONE);
        // The captured position is used as is when an action is clicked. It stays valid only if
        // the list does not change while the popup is open.
        if (MyApplication.instance2.getPictureInfos().get(position).isEditable()) {
            popup.getItem1View().setText("删除");
            popup.getItem1View().setTextColor(resolveColor(R.color.C8));
            popup.getItem1View().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The file path must be read before the entry is removed. Removal shifts every
                    // later picture down one index. Only files this screen created are deleted.
                    String url = MyApplication.instance2.getPictureInfos().get(position).getUrl();
                    if (url != null && url.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath()
                            + File.separator + "NOTHING/")) {
                        FileUtils.deleteFile(url);
                    }
                    MyApplication.instance2.getPictureInfos().remove(position);
                    picAdapter.notifyDataSetChanged();
                    popup.getPopupWindow().dismiss();
                }
            });
            // Edit records the slot in cropIndex and opens the crop screen on that picture's file.
            // handleCropResult then replaces the entry at that index.
            popup.getItem2View().setText("编辑");
            popup.getItem2View().setTextColor(resolveColor(R.color.C13));
            popup.getItem2View().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cropIndex = position;
                    startCrop(MyApplication.instance2.getPictureInfos().get(position).getUrl());
                    popup.getPopupWindow().dismiss();
                }
            });
        } else {
            popup.getItem1View().setVisibility(View.GONE);
            popup.getItem2View().setText("删除");
            popup.getItem2View().setTextColor(resolveColor(R.color.C8));
            // This delete removes the file at the entry's path and then removes the entry,
            // shifting later pictures down by one index before the grid is redrawn.
            popup.getItem2View().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileUtils.deleteFile(MyApplication.instance2.getPictureInfos().get(position).getUrl());
                    MyApplication.instance2.getPictureInfos().remove(position);
                    picAdapter.notifyDataSetChanged();
                    popup.getPopupWindow().dismiss();
                }
            });
        }
        popup.getItem3View().setText("取消");
        popup.getItem3View().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.getPopupWindow().dismiss();
            }
        });

        popup.show();

    }

    /**
     * Crops the file at sourcePath into a new file under the NOTHING folder, named crop_ plus the
     * last six digits of the current milliseconds. The crop is fixed at 3:4, and its result
     * returns under UCrop.REQUEST_CROP to handleCropResult.
     */
    private void startCrop(String sourcePath) {
        String fileName = "crop_" + System.currentTimeMillis() % 1000000 + ".jpg";
        Uri source = Uri.fromFile(new File(sourcePath));
        Uri dest = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "NOTHING/"
                + fileName));
        UCrop uCrop = UCrop.of(source, dest).withOptions(buildCropOptions()).withAspectRatio(3, 4);
        uCrop.start(this);
    }

    /**
     * Sets the crop screen's toolbar title along with its allowed gestures.
     */
    private UCrop.Options buildCropOptions() {
        UCrop.Options options = new UCrop.Options();
        options.setAllowedGestures(1, 1, 1);
        options.setToolbarTitle("裁剪");
        return options;
    }

    /**
     * Builds the request from the shared state and the form. The tags combine the general,
     * category and style lists. An empty tag list only shows a toast, and sending still goes on.
     */
    private void publish() {

        SaveMatchsRequestDTO dto = new SaveMatchsRequestDTO();

        dto.setPicList(MyApplication.instance2.getPictureInfos());

        dto.setTagList(new ArrayList<Tag>());
        if(MyApplication.instance2.getTags() != null){
            dto.getTagList().addAll(MyApplication.instance2.getTags());
        }
        if(MyApplication.instance2.getCategoryTags() != null){
            dto.getTagList().addAll(MyApplication.instance2.getCategoryTags());
        }
        if(MyApplication.instance2.getStyleTags() != null){
            dto.getTagList().addAll(MyApplication.instance2.getStyleTags());
        }
        // The description is checked after the tag list is built. Over 300 characters stops here,
        // so together with the caller's check only lengths from 15 to 300 are sent. A null current
        // user also stops without a message.
        if(dto.getTagList().size() <= 0){
            showToast("请选择风格标签");
        }

        if(!StringUtils.isEmpty(descriptionEdit.getText().toString())){
            dto.setDescription(descriptionEdit.getText().toString());
        }else{
            dto.setDescription(null);
        }

        if(descriptionEdit.getText().toString().length() > 300){
            showToast("描述超过字数限制,不能大于300");
            return;
        }
        if (MyApplication.instance2.getCurrentUser() == null) {
            return;
        }
        // Age 0 and an empty height are sent as null rather than "0" or "". The weight is taken
        // from the weight field's text, not from the shared user.
        dto.setGender(MyApplication.instance2.getCurrentUser().getGender());

        if(MyApplication.instance2.getCurrentUser().getAge() != 0){
            dto.setAge("" + MyApplication.instance2.getCurrentUser().getAge());
        }else{
            dto.setAge(null);
        }

        if(!StringUtils.isEmpty(MyApplication.instance2.getCurrentUser().getHeight())){
            dto.setHeight(MyApplication.instance2.getCurrentUser().getHeight());
        }else{
            dto.setHeight(null);
        }
        if(!StringUtils.isEmpty(weightEdit.getText().toString())){
            dto.setWeight(weightEdit.getText().toString());
        }else{
            dto.setWeight(null);
        }
        if(MyApplication.instance2.getCurrentUser() == null || MyApplication.instance2.getCurrentUser().getHair() == null || StringUtils.isEmpty(MyApplication.instance2.getCurrentUser().getHair().getId())){
            dto.setHairId(null);
        }else{
            dto.setHairId(MyApplication.instance2.getCurrentUser().getHair().getId());
        }

        // More than nine products are cut down to the first nine, and that shorter list is stored
        // back on the application before it is attached.
        if (MyApplication.instance2.getProducts() != null) {
            if(MyApplication.instance2.getProducts().size() > 9){
                MyApplication.instance2.setProducts(MyApplication.instance2.getProducts().subList(0,9));
            }
            dto.setProdList(MyApplication.instance2.getProducts());
        }

        // The mentioned users are found in the description's current text at send time, so
        // mentions deleted from the text are not sent.
        dto.setRemindUsers(MentionUtils.findMentionedUsers(descriptionEdit, MyApplication.instance2.getUsers()));

        // A match with a non-empty id turns the request into an update by carrying that id.
        // Otherwise a new post is sent.
        if (MyApplication.instance2.getMatch() != null && !StringUtils.isEmpty(MyApplication.instance2.getMatch().getId())) {
            ToastUtils.showMessage("修改中");
            dto.setId(MyApplication.instance2.getMatch().getId());
        } else {
            ToastUtils.showMessage("发布中");
        }

        // The request goes to PublishRequester, and the screen reports OK and closes right away
        // without waiting here for the server's answer.
        new PublishRequester(this).submit(dto);
        setResult(AnnouncementStep1Activity.RESULT_OK);
        AnnouncementStep1Activity.this.finish();
    }

    private void showNotification(String text) {
        android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(this);
        builder.setAutoCancel(false);
        builder.setSmallIcon(R.drawable.start_push);
        builder.setTicker(text);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0, builder.build());
        notificationManager.cancel(0);
    }

    /**
     * Dismisses the loading dialog so it does not outlive the window, and disposes pending
     * requests so their callbacks stop after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
        }
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
