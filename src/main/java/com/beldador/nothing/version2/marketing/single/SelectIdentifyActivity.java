/*
 * Lets the user apply as a blogger or as a brand, and sends that choice to the server. Tapping
 * either row shows the loading indicator and posts a ChooseIdentifyRequestDTO to applyBloggerUrl
 * through HttpHelper, with role "1" for blogger and "2" for brand. Both the failure and the
 * success callbacks dismiss the indicator. On success the server's current choice is stored in
 * AppPreferences under sp_current_choose. A choice of "1" also opens the user's personal detail
 * page, and the screen then finishes.
 */
package com.beldador.nothing.version2.marketing.single;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.beldador.nothing.R;
import com.beldador.nothing.module.model.dto.request.ChooseIdentifyRequestDTO;
import com.beldador.nothing.module.model.dto.response.GetUserInfoResponseDTO;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.HttpHelper;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.version2.base.BaseActivity;
import com.beldador.nothing.version2.marketing.personalcenter.PersonalDetailActivity;
import com.beldador.nothing.widget.TitleBar;

public class SelectIdentifyActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout applyBloggerView;
    private RelativeLayout applyBrandView;
    private TitleBar titleBar;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_select_identify);
    }

    /**
     * Launched with no extras and not for a result, so the caller learns the outcome only through
     * the stored preference.
     */
    public static void start(Context context){
        Intent intent = new Intent();
        intent.setClass(context, SelectIdentifyActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        applyBloggerView = (RelativeLayout)findViewById(R.id.apply_be_blogger);
        applyBrandView = (RelativeLayout)findViewById(R.id.apply_be_brand);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleBar = new TitleBar(this,R.id.identify_title_bar);
        titleBar.getTitleView().setText(R.string.select_identify);
        titleBar.getBackView().setVisibility(View.VISIBLE);
        // The back view simply finishes, leaving the stored choice unchanged.
        titleBar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initListeners() {
        applyBrandView.setOnClickListener(SelectIdentifyActivity.this);
        applyBloggerView.setOnClickListener(SelectIdentifyActivity.this);
    }

    /**
     * Role codes sent to the server: "1" means blogger and "2" means brand.
     */
    @Override
    public void onClick(View view){
        switch (view.getId()){
            case R.id.apply_be_blogger:
                // The indicator is shown before the request starts, and each callback in
                // requestIdentify dismisses it.
                loadingHelper.show();
                requestIdentify("1");
                break;
            case R.id.apply_be_brand:
                loadingHelper.show();
                requestIdentify("2");
                break;
        }
    }

    private void requestIdentify(String role){
        ChooseIdentifyRequestDTO requestDTO = new ChooseIdentifyRequestDTO();
        requestDTO.setRole(role);
        // The reply is parsed as GetUserInfoResponseDTO. Its current choice and id drive what
        // happens next.
        HttpHelper.request(this, ServerConfig.applyBloggerUrl, requestDTO,
                new HttpHelper.ResponseHandler<GetUserInfoResponseDTO>() {
            @Override
            public void onFailure() {
                super.onFailure();
               loadingHelper.dismiss();
            }

            @Override
            public void onSuccess(GetUserInfoResponseDTO data) {
                super.onSuccess(data);
                loadingHelper.dismiss();
                // The stored value is the choice the server returns, which is not necessarily the
                // role that was sent.
                AppPreferences.getInstance(SelectIdentifyActivity.this).putString("sp_current_choose",data.getCurrentChoose());
                // Only a returned choice of "1" opens PersonalDetailActivity with the returned
                // user id. Any other value, such as "2" for brand, skips straight to finishing.
                if(data.getCurrentChoose().equals("1")){
                    PersonalDetailActivity.start(SelectIdentifyActivity.this,data.getId());
                }
                // The screen closes after every successful reply, whichever role was chosen.
                finishAnimated(false);
            }
        });
    }
}
