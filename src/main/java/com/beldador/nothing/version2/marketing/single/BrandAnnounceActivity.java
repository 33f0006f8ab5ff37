/*
 * Shows the terms for free cooperation between bloggers and brands as three styled text blocks,
 * and leads on to identity selection when the user confirms. The BaseActivity hooks split the
 * work: initLayout sets the content view, initViews looks up the text views and the confirm
 * button, initData builds the title bar and the SpanText content, and initListeners attaches the
 * click handler. initData and initListeners use the views found in initViews, so that lookup must
 * happen before either of them runs.
 */
package com.beldador.nothing.version2.marketing.single;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.util.SpanText;
import com.beldador.nothing.version2.base.BaseActivity;
import com.beldador.nothing.widget.TitleBar;

/**
 * 博主与品牌免费合作条例
 */
public class BrandAnnounceActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "BrandAnnounceActivity";

    private TitleBar titleBar;
    private TextView tipOneView;
    private TextView tipTwoView;
    private TextView tipThreeView;
    private TextView confirmButton;
    
    /**
     * A plain explicit intent with no extras; the page needs no input from its caller.
     */
    public static void start(Context context){
    	Intent intent = new Intent(context, BrandAnnounceActivity.class);
    	context.startActivity(intent);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_brand_announce);
    }

    @Override
    public void initViews() {
        tipOneView = (TextView) findViewById(R.id.tv_tip1);
        tipTwoView = (TextView) findViewById(R.id.tv_tip2);
        tipThreeView = (TextView) findViewById(R.id.tv_tip3);
        confirmButton = (TextView) findViewById(R.id.tv_confirm_brand_announce);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Binds the title bar to the action bar view in this layout and shows its back view.
        titleBar = new TitleBar(this, R.id.action_bar_brand_announce);
        titleBar.getBackView().setVisibility(View.VISIBLE);
        titleBar.getTitleView().setText("博主x品牌 免费合作条例");
        
        // 提示文字
        CharSequence tipOne = SpanText.of("")
                .append("亲爱的博主、品牌/品牌主理人：\n").bold()
                .append("NOTHING「我的通告」旨在搭建一个博主与品牌自由、良好沟通的合作平台。双方基于诚信互利的基础上，进行").append("时尚拍摄+微博推广").bold().append("的合作项目。")
                .build();
        tipOneView.setText(tipOne);
        
        // ContextCompat.getColor resolves the C26 color resource on every API level, including
        // those without Context.getColor(int).
        CharSequence tipTwo = SpanText.of("")
                .append("品牌/品牌主理人：").setForegroundColor(ContextCompat.getColor(getApplicationContext(), R.color.C26)).bold()
                .append("通过博主合作来完成产品的免费时尚拍摄与微博推广；")
                .build();
        tipTwoView.setText(tipTwo);
        
        CharSequence tipThree = SpanText.of("")
				.append("博主：").setForegroundColor(ContextCompat.getColor(getApplicationContext(), R.color.C26)).bold()
				.append("通过拍摄推广合作获取品牌免费增送的产品作为相应合作所得；")
				.build();
        tipThreeView.setText(tipThree);
    }

    @Override
    public void initListeners() {
        confirmButton.setOnClickListener(this);
    }

	/**
	 * Only the confirm button is registered, so any other view id falls through the switch and
	 * nothing happens.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.tv_confirm_brand_announce:
				// The terms page launches identity selection and then calls finishAnimated, so it
				// is closed behind the new screen instead of staying beneath it.
				SelectIdentifyActivity.start(this);
				finishAnimated(false);
				break;
		}
	}
}
