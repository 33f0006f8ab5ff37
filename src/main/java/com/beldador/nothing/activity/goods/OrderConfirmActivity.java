/*
 * Shows an order confirmation screen for one chosen product, then creates and pays the order.
 * initView binds the views, makes the two payment checkboxes exclusive and runs parseIntent, which
 * reads the selection from the intent and the product from the cache. fetchAddress loads the
 * address list and bindAddress computes freight and total and fills the views; bindAddress relies
 * on parseIntent having set product, prodSelect and unitPrice. Pay validates the input, builds a
 * CreateOrderRequestDTO and passes it to a PayManager that is created once and reused. Its
 * callbacks restore payEnabled, and onResume handles coming back from a WeChat payment.
 */
package com.beldador.nothing.activity.goods;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.setting.OrderAddrEdtActivity;
import com.beldador.nothing.base.BaseFragmentActivity;
import com.beldador.nothing.module.model.dto.request.CreateOrderRequestDTO;
import com.beldador.nothing.module.model.dto.request.RequestBaseDTO;
import com.beldador.nothing.module.model.dto.response.FindAddressResponseDTO;
import com.beldador.nothing.util.CacheUtil;
import com.beldador.nothing.util.HttpHelper;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.IntentKeys;
import com.beldador.nothing.util.PayManager;
import com.beldador.nothing.util.ProductPriceUtil;
import com.beldador.nothing.util.ReflectUtil;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.util.ThirdAppUtil;
import com.beldador.nothing.util.ViewHelper;
import com.beldador.nothing.version2.http.javabean.Address;
import com.beldador.nothing.version2.http.javabean.ProductDetail;
import com.beldador.nothing.widget.CheckBoxImageView;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

public class OrderConfirmActivity extends BaseFragmentActivity implements View.OnClickListener {
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_order_confirm);

		wxCheckBox = (CheckBoxImageView) findViewById(R.id.cbiv_wx);

		zfbCheckBox = (CheckBoxImageView) findViewById(R.id.cbiv_zfb);

		zfbPayLayout = (RelativeLayout) findViewById(R.id.rl_zfb_pay);
		zfbPayLayout.setOnClickListener(this);

		wxPayLayout = (RelativeLayout) findViewById(R.id.rl_wx_pay);
		wxPayLayout.setOnClickListener(this);

		prodNameText = (TextView) findViewById(R.id.tv_pro_name);

		orderDescText = (TextView) findViewById(R.id.tv_order_desc);

		goodPriceText = (TextView) findViewById(R.id.tv_good_price);

		countText = (TextView) findViewById(R.id.tv_count);
		
		allPriceListText = (TextView) findViewById(R.id.tv_all_price_list);
		
		allPriceBottomText = (TextView) findViewById(R.id.tv_all_price_bottom);

		goodPicView = (ImageView) findViewById(R.id.iv_good_pic);

		addrLayout = (LinearLayout) findViewById(R.id.ll_addr);
		addrLayout.setOnClickListener(this);

		payButton = (Button) findViewById(R.id.btn_pay);
		payButton.setOnClickListener(this);

		remarkEdit = (EditText) findViewById(R.id.et_remark);

		addrText = (TextView) findViewById(R.id.tv_addr);

		carriageText = (TextView) findViewById(R.id.tv_carriage);

		// Both checkboxes share one change listener, which unselects the other box. Alipay starts
		// selected.
		setupCheckBox(wxCheckBox);
		setupCheckBox(zfbCheckBox);
		zfbCheckBox.setSelect(true);
		
		ViewHelper.setupTitleBar(this, "订单确认");

		// On bad input parseIntent finishes the activity, but initView still returns normally.
		parseIntent();
	}

	@Override
	protected void initData() {
		fetchAddress();
	}

	private void fetchAddress() {
		showLoadingView();
		HttpHelper.request(false, true, activity, ServerConfig.buyAddressListUrl, new RequestBaseDTO(), new HttpHelper.ResponseHandler<FindAddressResponseDTO>() {
			@Override
			public void onSuccess(FindAddressResponseDTO response) {
				try {
					// The first address in the list is used. A null or empty list throws here and
					// the exception is swallowed, so nothing is bound and the catch hides the
					// loading view.
					address = response.getList().get(0);

					// Only a non-null first address is bound and hides the loading view.
					if (address != null) {
						bindAddress(address);
						hideLoadingView();
					}

				} catch (Exception e) {
					hideLoadingView();
				}
			}
		});
	}

	private void bindAddress(Address address) {
		// Freight depends on the address province and the quantity, so it is recomputed whenever
		// an address is bound. For example, a unit price of 50, a count of 2 and a freight of 10
		// give a total of 110. That total fills both total views.
		freight = ProductPriceUtil.getFreightPrice(product.prodFreight, address.provinceId, prodSelect.count);
		totalPrice = unitPrice * prodSelect.count + freight;
		
		StringBuffer addrBuffer = new StringBuffer()
		.append("收货人：")
		.append(StringUtils.nullToEmpty(address.name))
		.append(" ")
		.append(StringUtils.nullToEmpty(address.phone))
		.append("\n")
		.append("收货地址：")
		.append(StringUtils.nullToEmpty(address.provinceName))
		.append(StringUtils.nullToEmpty(address.cityName))
		.append(StringUtils.nullToEmpty(address.districtName))
		.append(StringUtils.nullToEmpty(address.address));

		StringBuffer infoBuffer = new StringBuffer()
		.append("颜色：")
		.append(StringUtils.nullToEmpty(prodSelect.prodColor.colorName))
		.append("  尺码：")
		.append(StringUtils.nullToEmpty(prodSelect.prodSize.sizeName));

		ViewHelper.setTextOrEmpty(addrText, addrBuffer.toString());

		ViewHelper.setTextOrEmpty(orderDescText, infoBuffer.toString());

		ViewHelper.setTextOrEmpty(prodNameText, StringUtils.nullToEmpty(product.getName()));

		ViewHelper.setTextOrEmpty(countText, "x" + prodSelect.count);

		ViewHelper.setTextOrEmpty(goodPriceText, "￥" + StringUtils.formatDecimal(unitPrice));
		ViewHelper.setTextOrEmpty(allPriceBottomText, "￥" + StringUtils.formatDecimal(totalPrice));
		ViewHelper.setTextOrEmpty(allPriceListText, "￥" + StringUtils.formatDecimal(totalPrice));

		// Only a freight of exactly 0 shows the free-shipping text instead of an amount.
		ViewHelper.setTextOrEmpty(carriageText, freight == 0 ? "免运费" : ("￥" + StringUtils.formatDecimal(freight)));

		ImageLoaderHelper.displayTaggedDefault(picUrl, goodPicView, true);
	}

	private void parseIntent() {
		try {
			// The selection comes from an intent extra keyed by the ProdSelect class name. The
			// product comes from the cache under ProductDetail.class.toString(), which includes
			// the "class " prefix, so the writer must use the same key.
			prodSelect = (GoodsInforActivity.ProdSelect) getIntent().getSerializableExtra(GoodsInforActivity.ProdSelect.class.getName());
			product = CacheUtil.getObject(ProductDetail.class.toString(), ProductDetail.class);
			// The price is read before the validity check below. Any exception here, or the
			// explicit throw, reaches the catch, which finishes the activity.
			unitPrice = ProductPriceUtil.getProductPrice(product);
			if (prodSelect == null || product == null || prodSelect.count < 1 || prodSelect.prodColor == null || prodSelect.prodSize == null
				|| StringUtils.isEmpty(product.getId())) throw new Exception();
			
			// A negative price is treated as invalid. finish does not return, so picUrl is still
			// computed afterwards.
			if(unitPrice<0){
				ToastUtils.showMessage("价格异常");
				this.finish();
			}

			picUrl = ProductPriceUtil.getFirstImageUrl(product);

		} catch (Exception e) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_pay:// submit order
			submitOrder();
			break;

		case R.id.ll_addr:// 地址编辑
			// onActivityResult matches this same request code to reload the address.
			startActivityForResult(new Intent(this, OrderAddrEdtActivity.class), IntentKeys.defaultTabIndex);
			break;

		case R.id.rl_wx_pay:// wxCheckBox
			wxCheckBox.toggle();
			break;

		case R.id.rl_zfb_pay:// zfbCheckBox
			zfbCheckBox.toggle();
			break;

		default:
			break;
		}
	}

	private void submitOrder() {

		// Blocks a second submit while an order is in progress. The flag is cleared before
		// createOrder and set again by the callbacks or the catch.
		if (!payEnabled) return;
		
		int payType = 0;// 0表示未选中,1表示支付宝,2表示微信,3表示支付宝+微信

		try {

			{
				// Alipay adds 1 and WeChat adds 2, so one box alone gives 1 or 2. Both boxes give
				// 3 and none gives 0, and those two values are rejected.
				if (zfbCheckBox.isChecked()) payType++;
				if (wxCheckBox.isChecked()) payType += 2;

				if (payType != 1 && payType != 2) {
					ToastUtils.showMessage("请选择正确的付款方式");
					return;
				}
			}

			{
				if (this.address == null || !address.isFull()) {
					ToastUtils.showMessage("请填写完整的收货地址");
					return;
				}
			}

			{

				if (prodSelect == null || !prodSelect.isFull()) {
					ToastUtils.showMessage("商品选择参数不完整");
					return;
				}
			}

			{
				if (product == null || StringUtils.isEmpty(product.getId())) {
					ToastUtils.showMessage("商品参数异常");
					return;
				}
			}

			// Remarks longer than 100 characters are refused. An empty remark skips the check.
			if (!StringUtils.isEmpty(remarkEdit.getText().toString())) {
				if (remarkEdit.getText().toString().length() > 100) {
					ToastUtils.showMessage("备注不能超过一百个字符");
					return;
				}
			}

			// WeChat payment needs the WeChat app on the device.
			if (payType == 2 && !ThirdAppUtil.isWeChatInstalled(activity)) {
				ToastUtils.showMessage("微信未安装");
				return;
			}

			CreateOrderRequestDTO dto = new CreateOrderRequestDTO();
			// Fields with matching names are copied from the address first. The take* fields are
			// then set explicitly, with the address joined in the same order as the on-screen
			// text.
			ReflectUtil.copyFields(dto, address);
			dto.takeAddress = (StringUtils.nullToEmpty(address.provinceName)+StringUtils.nullToEmpty(address.cityName)+StringUtils.nullToEmpty(address.districtName)+StringUtils.nullToEmpty(address.address));
			dto.takePhone = address.phone;
			dto.takeName = address.name;

			// The quantity is sent as a string, for example "2".
			dto.number = "" + prodSelect.count;
			dto.colorId = prodSelect.prodColor.id;
			dto.sizeId = prodSelect.prodSize.id;
			dto.userRemark = "" + remarkEdit.getText().toString();
			dto.prodId = product.getId();

			// The callback is attached only when the manager is first created, and later submits
			// reuse it.
			if (payManager == null) {
				payManager = new PayManager(this);
				payManager.setCallback(new PayManager.PayCallback() {
					@Override
					public void onPayTypeSelected(int payType) {
						// For WeChat a flag is cached and the loading view stays up, because the
						// result is handled in onResume when the user returns.
						if (payType == 2) {
							CacheUtil.putObject(IntentKeys.KEY_WX_PAY_NO_JUMP, new Boolean(true));
						} else {
							dismissLoading();
						}
					}

					@Override
					public void onPayStart() {
						showLoadingWithMessage(false, "");
					}

					@Override
					public void onPaySuccess(String orderId) {
						dismissLoading();
						payEnabled = true;
						finishAnimated(false);
					}

					@Override
					public void onPayFailed(String countno) {
						// A failure closes this screen and opens the order detail for the number
						// that PayManager reports.
						dismissLoading();
						finishAnimated(false);
						StartActivityUtil.openOrderInfoByNo(activity, countno);
						payEnabled = true;
					}

					@Override
					public void onPayCancelled() {
						dismissLoading();
						payEnabled = true;
					}
				});
			}

			// Disabled right before createOrder so that repeated clicks do nothing until a
			// callback arrives.
			payEnabled = false;
			payManager.createOrder(dto, payType);

		} catch (Exception e) {
			ToastUtils.showMessage("订单创建失败");
			payEnabled = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Any loading view left from the payment step is removed on every resume.
		dismissLoading();

		// After a WeChat payment that produced an order id, the screen closes. The order detail
		// opens unless the cached finished-order id equals this order.
		if (payManager != null && payManager.payType == 2) {// 微信支付
			if (!StringUtils.isEmpty(payManager.orderId)) {
				finishAnimated(false);

				String finishOrderId = CacheUtil.getObject(IntentKeys.KEY_FINISH_ORDER_ID, String.class, true);

				if (finishOrderId != null && finishOrderId.equals(payManager.orderId)) {

				} else {
					StartActivityUtil.openOrderInfoByNo(activity, payManager.orderId);
				}

			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed result reloads the address, and the first address in the list is bound
		// again.
		if (IntentKeys.defaultTabIndex == requestCode) {
			if (Activity.RESULT_OK == resultCode) {
				fetchAddress();
			}
		}
	}

	/**
	 * Created lazily by the first setupCheckBox call and shared by both checkboxes, so the
	 * exclusivity logic exists only once.
	 */
	CheckBoxImageView.OnChangeListener checkListener;

	private void setupCheckBox(CheckBoxImageView cbiv) {

		if (checkListener == null) {
			checkListener = new CheckBoxImageView.OnChangeListener() {
				@Override
				public void onChanged(CheckBoxImageView cbiv) {

					boolean clicke = cbiv.isChecked();
					// Checking one box unselects the other. Unchecking changes nothing, so both
					// can end up unchecked, and submitOrder then rejects payType 0.
					CheckBoxImageView check = cbiv == wxCheckBox ? zfbCheckBox : wxCheckBox;
					if (clicke) check.setSelect(!clicke);

				}
			};
		}

		cbiv.setSelectId(R.drawable.checkbox_select);
		cbiv.setUnSelectId(R.drawable.checkbox_unselect);
		cbiv.setOnChangeListener(checkListener);
		cbiv.updateImage();
	}

	CheckBoxImageView wxCheckBox;
	CheckBoxImageView zfbCheckBox;
	RelativeLayout zfbPayLayout;
	RelativeLayout wxPayLayout;
	TextView prodNameText;
	TextView orderDescText;
	TextView goodPriceText;// 对应商品单价
	TextView countText;
	TextView allPriceListText;
	TextView allPriceBottomText;
	ImageView goodPicView;
	LinearLayout addrLayout;
	Button payButton;
	EditText remarkEdit;
	TextView addrText;
	TextView carriageText;

	GoodsInforActivity.ProdSelect prodSelect = null;
	ProductDetail product;
	String picUrl;// 缩略图
	/**
	 * Read from ProductPriceUtil in parseIntent. A negative value closes the screen.
	 */
	double unitPrice;// 单价，不包含运费
	double freight;// 运费
	double totalPrice;// 总价格，包含运费

	Address address;

	PayManager payManager;
	
	/**
	 * True while no order creation is pending.
	 */
	boolean payEnabled = true;
}
