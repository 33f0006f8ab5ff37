/*
 * Lets the user ask for a refund, or a return plus refund, on one order, choosing a reason, adding
 * a note and attaching up to nine photos. initData reads the order from the intent and picks the
 * reason list. A wheel dialog writes the chosen reason into causeText, and the photo picker fills
 * selectedPaths. Submitting opens a confirm dialog; with photos, it compresses them and uploads
 * them, and the upload result comes back as an EventBus DataEvent that triggers submitReturn.
 * Without photos it calls submitReturn directly, and a successful request sets result code 456 and
 * closes the screen.
 */
package com.beldador.nothing.activity.goods;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.goods.adapter.SelectPicAdapter;
import com.beldador.nothing.base.BaseFragmentActivity;
import com.beldador.nothing.util.CommonDialog;
import com.beldador.nothing.util.PictureUploadUtil;
import com.beldador.nothing.util.ViewHelper;
import com.beldador.nothing.version2.http.api.HttpUtilsBackup;
import com.beldador.nothing.version2.order.OrderDetailBean;
import com.beldador.nothing.version2.widget.SelectImgLayout;
import com.beldador.nothing.widget.OnWheelChangedListener;
import com.beldador.nothing.widget.ProgressDialogHelper;
import com.beldador.nothing.widget.TitleBar;
import com.beldador.nothing.widget.WheelPickerDialog;
import com.beldador.nothing.widget.WheelView;
import com.taltato.common.module.event.DataEvent;
import com.taltato.common.module.request.ApplyReturnGoodRequestDTO;
import com.taltato.common.module.response.ApplyReturnGoodResponseDTO;
import com.taltato.common.module.response.PictureInfo;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileBatchCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import org.greenrobot.eventbus.EventBus;

public class RequestReturnGoodsActivity extends BaseFragmentActivity implements View.OnClickListener, SelectPicAdapter.OnAddClickListener, OnWheelChangedListener, PhotoPicker.PermissionCallback {
    /**
     * Intent key for the parcelable OrderDetailBean; start and startForResult put it, and initData
     * reads it back.
     */
    public static final String EXTRA_ORDER_DETAIL = "INTENT_ORDER_DETAIL";
    public LinearLayout causeLayout;
    public TextView causeText;
    public TextView priceText;
    public EditText descEdit;
    TextView submitText;
    TextView causeTitleText;

    /**
     * currentCauses points at returnReasons when the order remark is empty and at detailReasons
     * otherwise. selectedIndex and the wheel's index are positions in whichever array was chosen.
     */
    String[] returnReasons = new String[]{"缺货", "协商一致退款", "未按约定时间发货", "拍错/多拍/不想要", "其他"};
    String[] detailReasons = new String[]{"不喜欢/效果差/不想要了", "大小尺寸与描述不符", "颜色/款式/图案与描述不符", "材质/面料与商品描述不符", "质量问题", "卖家发错货/少货", "未按约定时间发货",
            "快递一直未送到/无物流记录","七天无理由退货","其他"};
    String[] currentCauses = null;
    WheelPickerDialog causePicker = null;
    /**
     * Starts at 0, so the first reason of the chosen list is preselected and shown before the user
     * opens the wheel.
     */
    int selectedIndex = 0;

    private TitleBar actionBar;
    private TextView titleText;
    private OrderDetailBean orderDetail;

    private RecyclerView imageList;
    private SelectImgLayout imageLayout;
    private SelectPicAdapter imageAdapter;
    /**
     * Replaced wholesale by each picker result and passed back to the picker as its preselection,
     * so it always holds the full current set rather than additions.
     */
    private ArrayList<String> selectedPaths;
    private CommonDialog dialog;
    private PictureUploadUtil uploader;
    /**
     * Collects the subscriptions of submit requests so onDestroy can dispose any request still
     * pending.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    private ProgressDialogHelper loadingDialog3;

    private PhotoPicker.PhotoPickerBuilder photoPicker;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_request_return_goods);
        causeLayout = (LinearLayout) findViewById(R.id.ll_cause);
        causeText = (TextView) findViewById(R.id.tv_cause);
        priceText = (TextView) findViewById(R.id.tv_price);
        descEdit = (EditText) findViewById(R.id.et_desc);
        submitText = (TextView) findViewById(R.id.tv_sumbit);
        titleText = (TextView) findViewById(R.id.content_title);

        causeTitleText = (TextView)findViewById(R.id.tv_title_cause);
        imageList = (RecyclerView) findViewById(R.id.item_img_list);
    }

    @Override
    protected void initData() {
        actionBar = new TitleBar(this, R.id.action_bar);
        actionBar.getBackView().setVisibility(View.VISIBLE);
        // Registration is needed to receive the upload result in onEvent; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        photoPicker = PhotoPicker.builder();
        selectedPaths = new ArrayList<String>();
        uploader = PictureUploadUtil.getInstance();
        disposables = new io.reactivex.disposables.CompositeDisposable();
        loadingDialog3 = new ProgressDialogHelper(this);

        imageAdapter = new SelectPicAdapter(this);
        imageAdapter.setListener(this);
        // Three thumbnails per row; auto-measure lets the grid size itself to its rows inside the
        // scrolling form.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        imageList.setLayoutManager(layoutManager);
        layoutManager.setAutoMeasureEnabled(true);
        imageList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }
        });
        imageList.setAdapter(imageAdapter);


        initConfirmDialog();


        orderDetail = getIntent().getParcelableExtra(EXTRA_ORDER_DETAIL);
        // A missing order or order number makes the screen unusable, because submitReturn sends
        // the order number, so it shows an error toast and closes.
        if(orderDetail == null || StringUtils.isEmpty(orderDetail.getOrderNo())){
            ToastUtils.showMessage("参数错误");
            finish();
        }else{

            // Without an express id only a refund can be requested
            if(StringUtils.isEmpty(orderDetail.getRemark())){
                currentCauses = returnReasons;
                titleText.setText("申请退款");
            }else{
                currentCauses = detailReasons;
                ViewHelper.setTextOrEmpty(causeTitleText, "退货原因");
                titleText.setText("申请退货退款");
            }

            // For example, a terminal money of 12.5 shows as the yen sign followed by whatever
            // StringUtils.formatPrice makes of 12.5.
            double money = orderDetail.getTerminalMoney();
            ViewHelper.setTextOrEmpty(priceText, "￥"+ StringUtils.formatPrice(money));
            // Fills causeText from the start, which is what lets the empty-reason check in onClick
            // pass without the wheel being opened.
            causeText.setText(currentCauses[selectedIndex]+"");
        }

        bindClickListeners();
    }

    private void bindClickListeners() {
        submitText.setOnClickListener(this);
        causeLayout.setOnClickListener(this);
    }

    /**
     * Every branch started from onConfirm ends by dismissing the loading dialog: a failed
     * compression, a failed upload event, a submit success or a submit failure.
     */
    private void initConfirmDialog() {
        dialog = new CommonDialog(this);
        dialog.setContentText("申请后如需撤销请联系客服处理哦~");
        dialog.setConfirmColor(R.color.tangerine);
        dialog.setCancelButton("我再想想", null);
        dialog.setConfirmButton("确认提交", new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                dialog.cancel();
                loadingDialog3.showDialog();
                // With no photos the request goes out at once with a null picture list; otherwise
                // the submit waits for the upload event.
                if (selectedPaths != null && selectedPaths.size() > 0) {
                    uploadImages();
                } else {
                    submitReturn(null);
                }
            }
        });
    }

    /**
     * Compresses every selected file with default Tiny options. Only on success does it give the
     * compressed files to the uploader, whose result arrives later through onEvent rather than
     * being returned here.
     */
    private void uploadImages() {
        Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        Tiny.getInstance().source(selectedPaths.toArray(new String[selectedPaths.size()])).batchAsFile().withOptions(options)
                .batchCompress(new FileBatchCallback() {
                    @Override
                    public void callback(boolean isSuccess, String[] outfiles) {
                        if (isSuccess)
                            uploader.uploadPictures(Arrays.asList(outfiles));
                        else {
                            loadingDialog3.dismissDialog();
                            ToastUtils.showMessage("图片上传失败, 请稍后再试");
                        }
                    }
                });
    }

    /**
     * A null builder is ignored. Request code 233 must match the check in onActivityResult, and
     * setSelected keeps earlier choices checked so the returned list is the complete selection.
     */
    private void openPicker(final PhotoPicker.PhotoPickerBuilder picker) {
        if (picker != null) {
            picker.setPhotoCount(9).setShowCamera(true).setShowGif(true)
                    .setPreviewEnabled(true)
                    .setGridColumnCount(4)
                    .setShowSelectionIndex(false)
                    .setSelected(selectedPaths).start(this, 233);
            overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_move);
        }
    }

    /**
     * Only events of type "uploading_img" are handled; a List payload is cast unchecked to
     * PictureInfo items and submitted, and any other payload counts as an upload failure.
     */
    @Override
    @org.greenrobot.eventbus.Subscribe
    public void onEvent(DataEvent dataEvent) {
        if (dataEvent == null || dataEvent.type == null)
            return;
        if (dataEvent.type.equals("uploading_img")) {
            if (dataEvent.data instanceof List) {
                submitReturn((List<PictureInfo>) dataEvent.data);
            } else {
                loadingDialog3.dismissDialog();
                ToastUtils.showMessage("图片上传失败, 请稍后重试");
            }
        }
    }

    /**
     * Sends the order number, the reason text currently shown, the free-text description and the
     * picture list, which is null when no photos were chosen.
     */
    private void submitReturn(List<PictureInfo> data) {
        ApplyReturnGoodRequestDTO requestDTO = new ApplyReturnGoodRequestDTO();
        requestDTO.setOrderId(orderDetail.getOrderNo());
        requestDTO.setReturnCause(causeText.getText().toString());
        requestDTO.setReturnDesc(descEdit.getText().toString());
        requestDTO.setPicList(data);

        HttpUtilsBackup.request(HttpUtilsBackup.getApiService().saveReturnByOrder(requestDTO), new HttpUtilsBackup.ResponseCallback<ApplyReturnGoodResponseDTO>() {
            @Override
            public void onSuccess(ApplyReturnGoodResponseDTO responseDTO) {
                loadingDialog3.dismissDialog();
                ToastUtils.showMessage("申请成功");
                // Result code 456 is also what ReturnPriceInfoActivity sets on finish, so callers
                // see the same code from either screen.
                setResult(456);
                finish();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                ToastUtils.showMessage(errorMsg);
                loadingDialog3.dismissDialog();
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                // Registering the subscription here is what lets onDestroy cancel the request if
                // the screen closes first.
                disposables.add(disposable);
            }
        });
    }

    public static void start(Activity activity,OrderDetailBean orderDetail){
        Intent intent = new Intent();
        intent.setClass(activity, RequestReturnGoodsActivity.class);
        intent.putExtra(EXTRA_ORDER_DETAIL, orderDetail);
        activity.startActivity(intent);
    }

    /**
     * Same intent as start but launched with request code 123, so the caller gets this screen's
     * result.
     */
    public static void startForResult(Activity activity,OrderDetailBean orderDetail){
        Intent intent = new Intent();
        intent.setClass(activity, RequestReturnGoodsActivity.class);
        intent.putExtra(EXTRA_ORDER_DETAIL, orderDetail);
        activity.startActivityForResult(intent, 123);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the photo picker (233) are handled; a cancelled pick or a null intent
        // leaves the previous selection untouched.
        if (resultCode == Activity.RESULT_OK &&
                requestCode == 233) {
            if (data != null) {
                selectedPaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                imageAdapter.setPaths(selectedPaths);
            }
        }
    }

    /**
     * Forwards permission results to the picker builder, which calls onPermissionGranted on
     * success so the picker opens without a second tap.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (photoPicker != null)
            photoPicker.onRequestPermissionsResult(this, requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionGranted() {
        openPicker(photoPicker);
    }

    @Override
    public void onAddClick() {
        openPicker(photoPicker);
    }

    /**
     * The dialog is built once, on first use, from currentCauses and then reused; each show resets
     * it to the last chosen index.
     */
    private void showCauseWheel(){
        if(causePicker == null){
            causePicker = new WheelPickerDialog(this, currentCauses, this);
        }
        causePicker.setSelectedIndex(selectedIndex);
        causePicker.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_cause:
                showCauseWheel();
                break;

            case R.id.tv_sumbit:
                // Guards against an empty reason, although initData normally fills causeText with
                // the first reason.
                if(StringUtils.isEmpty(causeText.getText().toString())){
                    ToastUtils.showMessage("请先选择退货原因");
                    return;
                }

                dialog.show();
                break;
        }
    }

    /**
     * Uses secondaryIndex as the position in currentCauses and ignores primaryIndex; storing it in
     * selectedIndex lets the wheel reopen on the same reason.
     */
    @Override
    public void onChanged(WheelView picker, int primaryIndex, int secondaryIndex) {
        causeText.setText(currentCauses[secondaryIndex]+"");
        selectedIndex = secondaryIndex;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any upload still running, disposes pending submit requests and unregisters from
        // EventBus, so no callback touches this screen after it is gone.
        if (uploader != null)
            uploader.cancel();
        if (disposables != null)
            disposables.dispose();
        EventBus.getDefault().unregister(this);
    }
}
