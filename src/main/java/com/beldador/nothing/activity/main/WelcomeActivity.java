/*
 * Shows a full-screen start page with a picture, name and description fetched from the server,
 * then closes itself 3000 ms later. initView builds the views, click handlers and the
 * CompositeDisposable that loadAppPic's callbacks rely on, so it has to run before initData.
 * loadAppPic fills the views and stores userId, which gates both the user icon and whether tapping
 * the page opens the profile screen. The userClicked flag is shared between the tap handler and
 * the delayed runnable, and onDestroy cancels both the request and the pending timer.
 */
package com.beldador.nothing.activity.main;

import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.me.PersonCenterBackActivity;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.GetAppPicRequestDTO;
import com.beldador.nothing.module.model.dto.request.RequestBaseDTO;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class WelcomeActivity extends BaseActivity {
    private static final String TAG = "WelcomeActivity";

    ImageView pictureImage;
    TextView nameText;
    TextView descText;
    View mainView;
    ImageView userIcon;
    Button skipButton;
    String userId;
    /**
     * Set when a tap opens the profile page; the delayed runnable reads it so the page is not
     * finished a second time.
     */
    boolean userClicked = false;
    private Handler handler;
    /**
     * Collects the request's subscription in onSubscribe so onDestroy can cancel it.
     */
    private CompositeDisposable disposable;


    /**
     * Deliberately empty: initView switches the window to full screen instead.
     */
    @Override
    protected void initStatusBar() {
        //do nothing;
    }

    @Override
    protected void initView() {
        DisplayUtils.setFullScreen(this);
        setContentView(R.layout.activity_welcome_activity);
        nameText = (TextView) findView(R.id.activity_welcome_activity_name);
        descText = (TextView) findView(R.id.activity_welcome_activity_desc);
        pictureImage = (ImageView) findView(R.id.activity_welcome_activity_image);
        mainView = findView(R.id.activity_welcome_main);
        userIcon = (ImageView) findView(R.id.iv_usericon);
        skipButton = (Button) findView(R.id.btn_skip);

        /*设置位置*/
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) skipButton.getLayoutParams();
        // The top margin is the status bar height plus 20dp, so the skip button sits below the
        // status bar in full-screen mode; e.g. a 63px status bar and 20dp = 60px gives a 123px top
        // margin and a 60px right margin.
        layoutParams.setMargins(0, DisplayUtils.getStatusBarHeight(this) + DisplayUtils.dpToPx(20.0F), DisplayUtils.dpToPx(20.0F), 0);
        skipButton.setLayoutParams(layoutParams);

        disposable = new CompositeDisposable();

        mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PersonCenterBackActivity.class);
                // A tap does nothing until the response has supplied a non-empty userId.
                if (!StringUtils.isEmpty(userId)) {
                    intent.putExtra("back_intent_key_user_id", userId);
                    // Set before finishing so the 3000 ms runnable, if it still fires, skips its
                    // own finishAnimated(true).
                    userClicked = true;
                    MobclickAgent.onEvent(activity, "StartPageVC_user");
                    activity.startActivity(intent);
                    finishAnimated(false);
                }
            }
        });

        skipButton.setOnClickListener(v -> {
            finishAnimated(false);
        });
    }

    /**
     * Uses the same emptiness test as the main view's click handler, so the icon is visible
     * exactly when a tap would open the profile.
     */
    private void updateUserIcon() {
        if (StringUtils.isEmpty(userId)) {
            userIcon.setVisibility(View.GONE);
        } else {
            userIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        // The request starts before the timer; a response arriving later still updates the views
        // until onDestroy disposes the subscription.
        loadAppPic();
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!userClicked) {
                    finishAnimated(true);
                }
            }
        }, 3000);
    }


    private void loadAppPic() {
        HttpUtils.request(HttpUtils.getApiService().getAppStartPic(new RequestBaseDTO())
                , new HttpUtils.ResponseCallback<GetAppPicRequestDTO>() {
                    @Override
                    public void onSuccess(GetAppPicRequestDTO data) {
                        // The picture is optional; without it the image view is left as is, while
                        // userId and the texts are still updated. Color C6 serves as placeholder,
                        // error and fallback image, and disk caching uses ALL.
                        if (data.getPicture() != null) {
                            RequestOptions options = new RequestOptions();
                            options.diskCacheStrategy(DiskCacheStrategy.ALL);
                            options.error(R.color.C6);
                            options.placeholder(R.color.C6);
                            options.fallback(R.color.C6);
                            Glide.with(WelcomeActivity.this)
                                    .applyDefaultRequestOptions(options)
                                    .load(data.getPicture().getUrl())
                                    .into(pictureImage);

                        }
                        userId = data.getUserId();
                        nameText.setText(data.getName());
                        descText.setText(data.getContent());
                        updateUserIcon();
                    }

                    @Override
                    public void onFailure(String code, String errorMsg) {
                        // On failure only the message is shown; the timer still closes the page.
                        ToastUtils.showMessage(errorMsg);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (disposable != null) {
                            disposable.add(d);
                        }
                    }
                });

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the page can only be left by skip, by tapping through, or by the
        // timer.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels a pending request so its callbacks do not touch this destroyed
        // activity, and removeCallbacksAndMessages(null) drops the pending timeout runnable.
        if (disposable != null)
            disposable.dispose();
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }
}
