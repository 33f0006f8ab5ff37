/*
 * Screen where a user fills in a promotion request for a blogger (a date, a theme, a description
 * and up to nine photos) and submits it as an order. The blogger id comes from the intent. The
 * avatar and name are either passed in or fetched through the presenter before the form is made
 * visible. On submit, the fields are checked in order. Without photos the order goes straight to
 * the presenter. With photos it waits in pendingOrder while PictureUploadUtil uploads them, and
 * onEvent finishes the submission from the upload result. Success shows a dialog that leads to the
 * order detail page.
 */
package com.beldador.nothing.version2.marketing.makeorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.beldador.nothing.R;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.module.model.dto.request.CooperationOrderRequestDTO;
import com.beldador.nothing.module.model.dto.request.GetUserInfoRequestDTO;
import com.beldador.nothing.module.model.dto.response.GetUserInfoResponseDTO;
import com.beldador.nothing.module.model.dto.response.OrderBean;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.CommonDialog;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.ActivityUtil;
import com.beldador.nothing.util.PictureUploadUtil;
import com.beldador.nothing.util.StringUtil;
import com.beldador.nothing.util.TimeFormatUtil;
import com.beldador.nothing.version2.adapter.RecyclerItemClickListener;
import com.beldador.nothing.version2.base.BaseMVPActivity;
import com.beldador.nothing.version2.base.MvpContract;
import com.beldador.nothing.version2.marketing.makeorder.adapter.CooperationPhotoAdapter;
import com.beldador.nothing.version2.marketing.order.CustomerOrderDetailActivity;
import com.beldador.nothing.widget.SpaceItemDecoration;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.module.event.DataEvent;
import com.taltato.common.module.response.PictureInfo;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 向博主提交合作需求的页面
 */

public class CooperationRequireActivity extends BaseMVPActivity implements View.OnClickListener, RecyclerItemClickListener.OnItemClickListener, CooperationContract.CooperationActivityView {

    /**
     * Intent extra keys written by the two start overloads and read back in readIntentExtras.
     */
    public static final String
            USER_ID_EXTRA = "intent_key_user_id",
            AVATAR_EXTRA = "intent_key_user_avator",
            USERNAME_EXTRA = "intent_key_user_username";
    private static final String TAG = "CooperationRequireActiv";
    /**
     * Upper limit on photos, given to both the adapter and the photo picker.
     */
    private static final int MAX_PHOTOS = 9;
    /**
     * Used as a spacing in dp, converted to pixels for SpaceItemDecoration, not as a column count.
     */
    private static final int GRID_SPAN = 4;
    /**
     * Column count shared by the grid layout manager and the spacing decoration.
     */
    private static final int PHOTO_COLUMNS = 4;

    private TitleBar actionBar;

    /**
     * Holds the success dialog built in onOrderSubmitted. It is created on the first call and
     * reused afterwards.
     */
    private CommonDialog loadingDialog;
    /**
     * 用户id
     */
    private String bloggerUserId = "", bloggerAvatar = "", bloggerName = "";
    /**
     * 推广时间
     */
    private String promotionTime;
    /**
     * 推广主题
     */
    private String themeText;
    /**
     * 推广描述
     */
    private String descriptionText;
    /**
     * 待发布的选图景
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();

    /**
     * Built lazily on the first showTimePicker call and reused after that.
     */
    private TimePickerView timePicker;
    /**
     * 选取的推广时间
     */
    private Date promotionDate;
    /**
     * 整个Activity的滚动控件
     */
    private ScrollView scrollView;
    /**
     * 画像
     */
    private CircleImageView avatarView;
    /**
     * 昵称
     */
    private TextView nicknameView;
    /**
     * 推广时间按钮
     */
    private RelativeLayout promoteTimeLayout;
    /**
     * 推广时间展示
     */
    private TextView promoteTimeText;
    /**
     * 推广主题编辑框
     */
    private EditText themeInput;
    /**
     * 推广描述编辑框
     */
    private EditText descriptionInput;
    /**
     * 图片列表
     */
    private RecyclerView picsRecycler;
    /**
     * 确认提交按钮
     */
    private Button confirmButton;
    private CooperationPhotoAdapter photoAdapter;
    /**
     * 等待图片上传完成后提交的需求
     */
    private CooperationOrderRequestDTO pendingOrder;

    /**
     * With only an id, the avatar and name stay empty, so loadUserInfo fetches them over the
     * network.
     */
    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, CooperationRequireActivity.class);
        intent.putExtra(USER_ID_EXTRA, userId);
        context.startActivity(intent);
    }

    /**
     * If both avatar and username are non-empty, loadUserInfo skips the request and shows them
     * directly.
     */
    public static void start(Context context, String userId, String avator, String username) {
        Intent intent = new Intent(context, CooperationRequireActivity.class);
        intent.putExtra(USER_ID_EXTRA, userId);
        intent.putExtra(AVATAR_EXTRA, avator);
        intent.putExtra(USERNAME_EXTRA, username);
        context.startActivity(intent);
    }

    public CooperationPresenter newPresenter() {
        return new CooperationPresenter(this);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_cooperation_require);
    }

    @Override
    public void initViews() {
        scrollView = (ScrollView) findViewById(R.id.scrollview_content);
        avatarView = (CircleImageView) findViewById(R.id.circleimage_cooperation_blogger_avator);
        nicknameView = (TextView) findViewById(R.id.tv_cooperation_blogger_nickname);
        promoteTimeLayout = (RelativeLayout) findViewById(R.id.rl_promote_time);
        promoteTimeText = (TextView) findViewById(R.id.tv_promote_time_content);
        themeInput = (EditText) findViewById(R.id.et_promote_theme_content);
        descriptionInput = (EditText) findViewById(R.id.et_promote_description_content);
        picsRecycler = (RecyclerView) findViewById(R.id.recyclerview_show_product_pics);
        confirmButton = (Button) findViewById(R.id.btn_confirm_cooperation_require);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        actionBar = new TitleBar(this, R.id.action_bar_cooperation_require);
        actionBar.getContainer().setVisibility(View.VISIBLE);
        // Registration here is paired with the unregister in onDestroy. readIntentExtras must run
        // before loadUserInfo, because loadUserInfo decides from bloggerAvatar and bloggerName
        // whether to fetch.
        EventBus.getDefault().register(this);
        readIntentExtras();
        loadUserInfo();

        setupPhotoGrid();
    }

    /**
     * Nested scrolling is turned off so the grid moves with the outer ScrollView instead of
     * scrolling on its own.
     */
    private void setupPhotoGrid() {

        GridLayoutManager manager = new GridLayoutManager(this, PHOTO_COLUMNS);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        picsRecycler.setLayoutManager(manager);
        picsRecycler.setNestedScrollingEnabled(false);
        // GRID_SPAN dp is converted to pixels by dipToPx and applied as the gap across
        // PHOTO_COLUMNS columns.
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(StringUtil.dipToPx(MyApplication.instance2, GRID_SPAN), PHOTO_COLUMNS);
        picsRecycler.addItemDecoration(spaceItemDecoration);

        photoAdapter = new CooperationPhotoAdapter(this);
        photoAdapter.setMaxCount(MAX_PHOTOS);
        picsRecycler.setAdapter(photoAdapter);
        RecyclerItemClickListener recyclerItemClickListener = new RecyclerItemClickListener(picsRecycler, this, this, null);
        picsRecycler.addOnItemTouchListener(recyclerItemClickListener);
        photoAdapter.setPhotos(selectedPhotos); // 这之前设置recyclerview和adapter

    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position, RecyclerView.ViewHolder vh) {
        switch (recyclerView.getId()) {
            case R.id.recyclerview_show_product_pics:
                if (vh instanceof CooperationPhotoAdapter.PhotoViewHolder) {
                    // 查看图片
                    PhotoPreview.builder().setPhotos(selectedPhotos).setCurrentItem(position).setShowDeleteButton(false).start(CooperationRequireActivity.this);
                } else {
                    // 添加图片
                    PhotoPicker.builder()
                            .setSelected(selectedPhotos)
                            .setPhotoCount(MAX_PHOTOS)
                            .setShowCamera(true)
                            .setShowGif(true)
                            .setPreviewEnabled(false)
                            .start(CooperationRequireActivity.this, 233);
                }
                break;
        }
    }

    @Override
    public void initListeners() {
        // Any drag on the scroll area hides the soft keyboard. Returning false leaves the touch to
        // the ScrollView, so it still scrolls.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    ActivityUtil.hideSoftKeyboard(com.beldador.nothing.version2.marketing.makeorder.CooperationRequireActivity.this);
                }
                return false;
            }
        });
        promoteTimeLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_promote_time:
                // 选择推广时间
                showTimePicker();
                break;
            case R.id.btn_confirm_cooperation_require:
                // 提交请求
                submitRequire();
                break;

        }
    }

    /**
     * Checks the promotion time, then the theme, then the description, and stops with a toast at
     * the first empty one. The creator name and avatar come from AppPreferences. The receiver id,
     * name and avatar come from readIntentExtras or onUserInfoLoaded.
     */
    private void submitRequire() {
        // 检验信息
        if (StringUtils.isEmpty(promotionTime)) {
            ToastUtils.showMessage("请选择推广时间");
            return;
        }
        // Trimming first means input made only of whitespace counts as empty. The trimmed text is
        // stored in the field and sent as the title.
        themeText = themeInput.getText().toString().trim();
        if (StringUtils.isEmpty(themeText)) {
            ToastUtils.showMessage("请填写推广主题");
            return;
        }
        descriptionText = descriptionInput.getText().toString().trim();
        if (StringUtils.isEmpty(descriptionText)) {
            ToastUtils.showMessage("");
            return;
        }

        // Loading stays visible until the presenter's order or message callback runs, or until the
        // failure branch in onEvent hides it.
        showLoading();
        CooperationOrderRequestDTO dto = new CooperationOrderRequestDTO();
        dto.setContent(descriptionText);
        dto.setCreater_name(AppPreferences.getInstance(this).getString("sp_username"));
        dto.setCreater_pic_url(AppPreferences.getInstance(this).getString("sp_useravatar"));
        dto.setPromotionTime(promotionTime);
        dto.setReceiveUserId(bloggerUserId);
        dto.setReceiver_name(bloggerName);
        dto.setReceiver_pic_url(bloggerAvatar);
        dto.setTitle(themeText);
        // With zero photos the DTO has no picture list and is submitted at once.
        if (selectedPhotos.size() == 0) {
            ((CooperationPresenter) presenter).submitOrder(dto);
        } else {
            // 先上传图片, 上传完成后在onEvent里提交
            pendingOrder = dto;
            // The result arrives later as a DataEvent on EventBus and is handled in onEvent.
            PictureUploadUtil.getInstance().uploadPictures(selectedPhotos);
        }
    }

    /**
     * Returns early when nothing is pending or when the event type is not
     * PictureUploadUtil.UPLOADING_TYPE, so other DataEvents on the bus are ignored. A List payload
     * is treated as the uploaded PictureInfo entries and attached before the order is submitted.
     * Any other payload counts as a failed upload. pendingOrder is cleared in both branches, so a
     * repeated event for the same upload does nothing.
     */
    @Subscribe
    public void onEvent(DataEvent dataEvent) {
        if (pendingOrder == null || !PictureUploadUtil.UPLOADING_TYPE.equals(dataEvent.type)) {
            return;
        }
        if (dataEvent.data instanceof List) {
            pendingOrder.setPicList((List<PictureInfo>) dataEvent.data);
            ((CooperationPresenter) presenter).submitOrder(pendingOrder);
        } else {
            hideLoading();
            ToastUtils.showMessage("图片上传失败, 请稍后重试");
        }
        pendingOrder = null;
    }

    /**
     * 展示时间选择器
     */
    public void showTimePicker() {

        // Starts at the current time and is moved to promotionDate below when one has been chosen.
        Calendar selectedCalendar = Calendar.getInstance();
        if (timePicker == null) {
            Calendar calendarEnd = Calendar.getInstance();
            calendarEnd.set(2050, 11, 31);
            // The picker shows year, month and day only. Its selectable range runs from today to
            // calendarEnd, and its year wheel runs from the current year to ten years ahead.
            TimePickerView.Builder timePickerBuilder = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    // promotionTime, formatted by formatDateTime, is the value submitRequire
                    // checks and sends. The label shows the formatChineseDate form, and its colour
                    // changes to mark that a date was chosen.
                    promotionDate = date;
                    promotionTime = TimeFormatUtil.formatDateTime(date);
                    promoteTimeText.setText(TimeFormatUtil.formatChineseDate(date));
                    promoteTimeText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.C15));

                }
            }).setType(TimePickerView.Type.YEAR_MONTH_DAY)//default all
                    .setSubmitColor(ContextCompat.getColor(getApplicationContext(), R.color.C26))//确定取消按钮文字颜色
                    .setCancelColor(ContextCompat.getColor(getApplicationContext(), R.color.C15))
                    .setLabel("", "", "", "", "", "")
                    .setRange(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.YEAR) + 10)
                    .setRangDate(Calendar.getInstance(), calendarEnd)//起止日期
                    .isDialog(true);
            timePicker = timePickerBuilder
                    .build();
        }
        // Reopening the picker preselects the previously chosen date. Before any choice it opens
        // at the current time.
        if (promotionDate != null) {
            selectedCalendar.setTime(promotionDate);
            timePicker.setDate(selectedCalendar);
        } else {
            timePicker.setDate(selectedCalendar);
        }
        timePicker.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker or preview leaves the selection unchanged, because only RESULT_OK is
        // handled.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 233:
                    if (data != null) {
                        ArrayList<String> pics = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        // The selection is replaced, not appended to. A missing SELECTED_PHOTOS
                        // list leaves it empty, and the adapter is refreshed either way.
                        selectedPhotos.clear();
                        if (pics != null) {
                            selectedPhotos.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                        }

                        photoAdapter.setPhotos(selectedPhotos);
                    }
                    break;
                case PhotoPreview.REQUEST_CODE:
                    if (data != null) {
                        ArrayList<String> pics = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        // Handled the same way as the picker result, so changes made in the
                        // preview replace the selection too.
                        selectedPhotos.clear();
                        if (pics != null) {
                            selectedPhotos.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                        }

                        photoAdapter.setPhotos(selectedPhotos);
                    }
                    break;
            }
        }


    }

    /**
     * 从bundleExtra中读出请求参数和博主昵称画像
     */
    private void readIntentExtras() {
        // A serializable "data" list takes priority, and the bloggerUserId of its first map is
        // used; otherwise USER_ID_EXTRA is read. Avatar and name only overwrite their empty-string
        // defaults when the extras are non-empty, so they stay non-null for the emptiness check in
        // loadUserInfo.
        Intent intent = getIntent();
        ArrayList<Map<String, String>> bundle = null;
        bundle = (ArrayList<Map<String, String>>) intent.getSerializableExtra("data");
        if (bundle != null && bundle.size() > 0) {
            bloggerUserId = bundle.get(0).get("bloggerUserId");
        } else {
            bloggerUserId = intent.getStringExtra(USER_ID_EXTRA);
        }

        if (!StringUtils.isEmpty(intent.getStringExtra(AVATAR_EXTRA))) {
            bloggerAvatar = intent.getStringExtra(AVATAR_EXTRA);
        }
        if (!StringUtils.isEmpty(intent.getStringExtra(USERNAME_EXTRA))) {
            bloggerName = intent.getStringExtra(USERNAME_EXTRA);
        }
    }

    private void loadUserInfo() {
        // If either the avatar or the name is missing, the whole profile is fetched by id and the
        // form is revealed later in onUserInfoLoaded. If both are present, the header is filled
        // from the extras and the form is revealed at once.
        if (StringUtils.isEmpty(bloggerAvatar) || StringUtils.isEmpty(bloggerName)) {
            GetUserInfoRequestDTO requestDTO = new GetUserInfoRequestDTO();
            requestDTO.setId(bloggerUserId);
            ((CooperationPresenter) presenter).getUserInfo(requestDTO);
        } else {
            confirmButton.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            actionBar.getTitleTextView().setText("");

            ImageLoaderHelper.displayTaggedDefault(bloggerAvatar, avatarView, true);
            nicknameView.setText(bloggerName);
            confirmButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onDestroy() {
        // Cancels any running upload and unregisters from EventBus before the base teardown. The
        // unregister matches the register in initData.
        PictureUploadUtil.getInstance().cancel();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onUserInfoLoaded(GetUserInfoResponseDTO res) {
        // Reveals the form only once the profile has arrived.
        confirmButton.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);
        actionBar.getTitleTextView().setText("");

        // The avatar is replaced only when the response has a head. The name is always taken from
        // the response. Both later go into the order as receiver data.
        if (res.getHead() != null) {
            bloggerAvatar = res.getHead().getUrl();
            ImageLoaderHelper.displayTaggedDefault(bloggerAvatar, avatarView, true);
        }
        bloggerName = res.getName();
        nicknameView.setText(res.getName());
    }

    /**
     * Shows a dialog that can't be cancelled or dismissed by touching outside, so its confirm
     * button is the only way out. Confirming opens the order detail for the bean's id and closes
     * this screen. The presenter has already hidden the loading indicator before this runs.
     */
    @Override
    public void onOrderSubmitted(OrderBean bean) {
        // 下单成功，展示dialog
        if (loadingDialog == null) {
            loadingDialog = new CommonDialog(this);
            loadingDialog.setContentText("需求提交成功，等待博主回复");
            loadingDialog.setCloseVisible(false);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setConfirmButton("", new CommonDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    loadingDialog.dismiss();
                    CustomerOrderDetailActivity.start(CooperationRequireActivity.this, bean.getId());
                    finishAnimated(false);
                }
            });
        }
        loadingDialog.show();

    }

    /**
     * The casts to CooperationPresenter elsewhere in this activity depend on this returning
     * newPresenter().
     */
    @Override
    public MvpContract.Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void hideLoading() {
        // loadingHelper comes from the base activity. The presenter calls hideLoading after every
        // request result.
        loadingHelper.hide();
    }

    @Override
    public void showLoading() {
        loadingHelper.show();
    }

    @Override
    public void showMessage(String message) {
        // Reached through the presenter's onMessage when a request fails.
        ToastUtils.showMessage(message);
    }
}
