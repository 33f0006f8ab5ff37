/*
 * Screen titled as official products with a cancel button; both cancel and the back key close it.
 * When a screen started with REQUEST_CODE_OFFICIAL returns RESULT_OK, its result intent is passed
 * back to this screen's caller and this screen closes.
 */
package com.beldador.nothing.activity.announcement;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.widget.TitleBar;

public class OfficialProductActivity extends AnnouncementBaseActivity implements View.OnClickListener{

    public static final int REQUEST_CODE_OFFICIAL = 12015;
    TitleBar actionBar;

    @Override
    protected void initView() {
        this.setContentView(R.layout.activity_official_product);
        actionBar = new TitleBar(this, R.id.activity_official_product_action_bar);

        actionBar.getLeftView().setText(R.string.cancel);
        actionBar.getRightView().setVisibility(View.GONE);
        actionBar.getTitleView().setText(R.string.offcial_product);
        actionBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            // Replaces both exit animations with no_move_0, so the screen closes without a visible
            // transition.
            overridePendingTransition(R.anim.no_move_0, R.anim.no_move_0);
            // Returning true consumes the back key, so the default back handling does not run
            // after finish.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, or with other request codes, are ignored and the screen
        // stays open.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case REQUEST_CODE_OFFICIAL:
                    setResult(RESULT_OK, data);
                    finish();
                    break;
            }
        }
    }
}
