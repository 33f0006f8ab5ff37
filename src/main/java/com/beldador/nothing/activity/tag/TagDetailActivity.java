/*
 * Shows one tag's detail page: a collapsing header with cover, counts and description, a two-tab
 * pager of hot and new match lists, and a bottom bar for starting an announcement. The tag id and
 * name come from the launching intent, and the id is passed to both fragments. The hot fragment's
 * first successful refresh returns the tag data, which fills the header and share info and ends
 * the loading state. The followed flag picks the follow endpoint and the icon both follow buttons
 * show. Scrolling the app bar fades in a compact title bar and hides the bottom bar.
 */
package com.beldador.nothing.activity.tag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.announcement.AnnouncementBaseActivity;
import com.beldador.nothing.activity.announcement.AnnouncementStepActivity;
import com.beldador.nothing.activity.tag.attention.TabPagerAdapter;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.module.model.dto.request.FollowTagRequestDTO;
import com.beldador.nothing.module.model.dto.response.TagMatchsResponseDTO;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.BitmapUtil2;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.MarkdownLinkHelper;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.version2.base.BaseActivity;
import com.beldador.nothing.version2.http.javabean.ShareBean;
import com.beldador.nothing.version2.login.login.LoginMainActivity;
import com.beldador.nothing.view.ShareDialog2;
import com.beldador.nothing.view.SharePopup;
import com.beldador.nothing.widget.NoScrollViewPager;
import com.beldador.nothing.widget.PagerSlidingTabStrip;
import com.taltato.common.module.response.PictureInfo;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.GlideLoader;
import com.taltato.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

public class TagDetailActivity extends BaseActivity implements
        AppBarLayout.OnOffsetChangedListener,
        View.OnClickListener,
        TagDetailHotFragment.OnTagLoadListener,
        PhotoPicker.PermissionCallback {

    private static final String TAG = "TagDetailActivity";
    private static final int COLOR_ACTIVE = 0xFFFE644A;
    private static final int COLOR_INACTIVE = 0xFFD8D8D8;

    /**
     * Intent keys written by both start methods and read back in readIntentExtras.
     */
    public static final String EXTRA_TAG_NAME = "intent_key_tagname";
    public static final String EXTRA_TAG_ID = "intent_key_tagid";

    private PagerSlidingTabStrip tabStrip;
    private NoScrollViewPager viewPager;

    private TagDetailHotFragment hotFragment;
    private TagDetailNewFragment newFragment;
    private TabPagerAdapter pagerAdapter;
    private RelativeLayout backLayout;
    private ImageView backIcon;
    private ImageView attentionIconTop;
    private ImageView shareButton;
    private ImageView tagPicImage;
    private ImageView followButton;
    private TextView titleText;
    private TextView matchsText;
    private TextView browseText;
    private TextView descText;
    private ImageView announceButton;
    private TextView subtitleText;

    //Flag identify whether user has followed this tag.
    private boolean followed = false;
    //current tag id
    private String tagId;
    private String tagName = "";

    //share popup
    private SharePopup sharePopup;

    private io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * Kept after the first picker launch so onRequestPermissionsResult can forward permission
     * results to it.
     */
    private PhotoPicker.PhotoPickerBuilder photoPickerBuilder;
    private TranslateAnimation slideInAnim;
    private TranslateAnimation slideOutAnim;
    private View titleBackView;
    private View titleBottomLine;
    private LinearLayout bottomLayout;
    private AppBarLayout appBarLayout;
    private RelativeLayout titleLayout;
    private LinearLayout titleContent;
    /**
     * Created in readIntentExtras and filled by bindTagData with the cover URL, tag name and share
     * URL; the share dialog is built with this object.
     */
    private ShareBean shareBean;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_tag_detail);
    }

    @Override
    public void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_title_back);
        backIcon = (ImageView) findViewById(R.id.iv_title_back);
        attentionIconTop = (ImageView) findViewById(R.id.activity_tag_detail_actionbar_attention);
        shareButton = (ImageView) findViewById(R.id.activity_hots_webview_share);
        tagPicImage = (ImageView) findViewById(R.id.activity_tag_detail_pic);
        followButton = (ImageView) findViewById(R.id.activity_tag_detail_follow);
        matchsText = (TextView) findViewById(R.id.activity_tag_detail_matchs);
        browseText = (TextView) findViewById(R.id.activity_tag_detail_browse);
        descText = (TextView) findViewById(R.id.activity_tag_detail_desc);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.activity_tag_detail_tab_layout);
        viewPager = (NoScrollViewPager) findViewById(R.id.activity_tag_detail_pager);
        titleText = (TextView) findViewById(R.id.activity_tag_detail_title);
        subtitleText = (TextView) findViewById(R.id.activity_tag_detail_subtitle);
        appBarLayout = (AppBarLayout) findViewById(R.id.activity_tag_detail_app_bar);
        titleLayout = (RelativeLayout) findViewById(R.id.activity_tag_detail_title_layout);
        titleBackView = findViewById(R.id.title_back_view);
        titleBottomLine = findViewById(R.id.title_bottom_line);
        announceButton = (ImageView) findViewById(R.id.activity_tag_detail_announce);
        bottomLayout = (LinearLayout) findViewById(R.id.activity_tag_detail_bottom);
        titleContent = (LinearLayout) findViewById(R.id.activity_tag_detail_title_content);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        readIntentExtras();
        initFragments();

        //Only signed in user can follow a tag.
        followButton.setVisibility(isLoggedIn() ? View.VISIBLE : View.GONE);
        initAnimations();
    }

    /**
     * Slide-in moves the bar from one parent height below its place up to its place, and slide-out
     * does the reverse, each over 500 ms.
     */
    private void initAnimations() {
        //Animation to show/hide the bottom bar
        slideInAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_SELF, 0f);
        slideInAnim.setDuration(500);

        slideOutAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_PARENT, 1f);
        slideOutAnim.setDuration(500);
    }

    /**
     * The tab strip is bound only after the adapter has both fragments, at position 0, so the hot
     * list is the one shown first.
     */
    private void initFragments() {
        hotFragment = TagDetailHotFragment.newInstance(tagId);
        newFragment = TagDetailNewFragment.newInstance(tagId);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(hotFragment);
        fragments.add(newFragment);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.setFragments(fragments);
        tabStrip.setViewPager(viewPager, 0);
        // The loading state stays until the hot fragment reports onTagLoaded (which shows content)
        // or onLoadFailed (which only dismisses the loading dialog).
        loadingHelper.show();
    }

    /**
     * Only the stored user types 1, 2 and 4 get the bottom announce bar; any other value hides it.
     * It runs at the end of bindTagData, so the bar is decided once the header is filled.
     */
    private void updateAnnounceVisibility() {
        if (!AppPreferences.getInstance(this).getString("sp_user_type").equals("2") &&
                !AppPreferences.getInstance(this).getString("sp_user_type").equals("1") &&
                !AppPreferences.getInstance(this).getString("sp_user_type").equals("4")) {
            setBottomVisibility(View.GONE);
        } else {
            setBottomVisibility(View.VISIBLE);
        }
    }

    private boolean isLoggedIn() {
        return MyApplication.isUserLoggedIn(this);
    }

    @Override
    public void initListeners() {
        // Registers this activity on hotFragment, so initFragments must already have run; the new
        // fragment gets no load listener.
        backLayout.setOnClickListener(this);
        followButton.setOnClickListener(this);
        attentionIconTop.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        hotFragment.setOnTagLoadListener(this);
        appBarLayout.addOnOffsetChangedListener(this);
        announceButton.setOnClickListener(this);
    }

    /**
     * Allows up to nine photos in a four-column grid with camera, GIFs, preview and selection
     * numbers; request code 233 is the one onActivityResult matches to read the selection.
     */
    private void openImagePicker() {
        if (photoPickerBuilder == null) {
            photoPickerBuilder = PhotoPicker.builder();
        }
        photoPickerBuilder.setPhotoCount(9)
                .setShowCamera(true)
                .setShowGif(true)
                .setPreviewEnabled(true)
                .setGridColumnCount(4)
                .setShowSelectionIndex(true)
                .start(this, 233);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_move);
    }

    /**
     * Returns early when the bar already has the requested visibility, so repeated calls from
     * onOffsetChanged don't replay the animation on every scroll step. Only VISIBLE and GONE are
     * handled; any other value leaves the bar as it is.
     */
    private void setBottomVisibility(int visibility) {
        if (visibility == bottomLayout.getVisibility())
            return;
        if (visibility == View.VISIBLE) {
            bottomLayout.startAnimation(slideInAnim);
            bottomLayout.setVisibility(View.VISIBLE);
        } else if (View.GONE == visibility) {
            bottomLayout.startAnimation(slideOutAnim);
            bottomLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Needs initViews first, since titleText is set here. A missing or empty name gives an empty
     * title with no '#', and a missing id becomes an empty string rather than null, so the
     * fragments get a non-null id.
     */
    protected void readIntentExtras() {
        Intent intent = getIntent();

        if (!StringUtils.isEmpty(intent.getStringExtra(EXTRA_TAG_NAME))) {
            tagName = "#" + intent.getStringExtra(EXTRA_TAG_NAME);
        } else {
            tagName = "";
        }

        if (!StringUtils.isEmpty(intent.getStringExtra(EXTRA_TAG_ID))) {
            tagId = intent.getStringExtra(EXTRA_TAG_ID);
        } else {
            tagId = "";
        }

        titleText.setText(tagName);
        shareBean = new ShareBean();
    }

    /**
     * Opens the detail page of the given tag.
     */
    public static void start(Activity activity, String tagName, String tagId) {
        Intent intent = new Intent();
        intent.setClass(activity, TagDetailActivity.class);
        intent.putExtra(EXTRA_TAG_NAME, tagName);
        intent.putExtra(EXTRA_TAG_ID, tagId);
        activity.startActivity(intent);
    }

    /**
     * Same extras as the Activity overload, for callers that only hold a Context.
     */
    public static void start(Context context, String tagName, String tagId) {
        Intent intent = new Intent();
        intent.setClass(context, TagDetailActivity.class);
        intent.putExtra(EXTRA_TAG_NAME, tagName);
        intent.putExtra(EXTRA_TAG_ID, tagId);
        context.startActivity(intent);
    }

    /**
     * 根据接口返回的专刊数据填充页面数据
     */
    private void bindTagData(TagMatchsResponseDTO tag) {
        // A null response returns here before loadingHelper.dismiss, so the loading state stays
        // shown.
        if (null == tag) return;

        // The cover is loaded resized to the screen width by 200 dp, and the share picture is set
        // only when a cover URL is present.
        if (tag.getCoverPicture() != null && tag.getCoverPicture().getUrl() != null) {
            String url = tag.getCoverPicture().getUrl();
            int width = DisplayUtils.getScreenWidth(this);
            int height = DisplayUtils.dpToPx(200.0F);
            GlideLoader.getInstance().loadImageResized(this, url, tagPicImage, width, height);
            shareBean.setPicUrl(url);
        }

        // The app bar is made visible only once data arrives, and the title is replaced with the
        // server's name, prefixed with '#' as in readIntentExtras.
        appBarLayout.setVisibility(View.VISIBLE);
        titleText.setText("#" + tag.getName());

        // The subtitle formats the look count with StringUtils.formatCount, while the two header
        // counters show the raw numbers.
        subtitleText.setText(tag.getMatchNum() + "搭配 " + StringUtils.formatCount(tag.getLookNum()) + "浏览");
        matchsText.setText(tag.getLookNum() + "浏览数");
        browseText.setText(tag.getMatchNum() + "搭配");

        // The description is set only for non-empty content; links in it are resolved with the
        // tag's client data map.
        if (!StringUtils.isEmpty(tag.getContent())) {
            new MarkdownLinkHelper().linkify(this, descText, tag.getContent(), tag.getClientDataMap());
        }
        setFollowState(tag.getIsFollow());
        shareBean.setTitle(tag.getName());
        shareBean.setUrl(tag.getShareUrl());
        // Dismissing the loading state and deciding the announce bar come last, after every view
        // and the share info are set.
        loadingHelper.dismiss();
        updateAnnounceVisibility();
    }

    /**
     * Keeps both follow icons and the followed flag in step; toggleFollow reads that flag to
     * choose its endpoint.
     */
    private void setFollowState(boolean follow) {
        followButton.setImageResource(follow ? R.drawable.new_following : R.drawable.new_follow);
        attentionIconTop.setImageResource(follow ? R.drawable.new_following : R.drawable.new_follow);
        followed = follow;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_hots_webview_share:
                showShareDialog(shareBean);
                break;
            case R.id.activity_tag_detail_actionbar_attention:
            case R.id.activity_tag_detail_follow:
                //First, check if user has follow this tag. If so, cancel following it, or follow it.
                toggleFollow();
                break;
            // A user with no stored sp_userid is sent to login; a logged-in user whose type isn't
            // 1, 2 or 4 gets no action from this button.
            case R.id.activity_tag_detail_announce:
                // 如果是未登录状态 跳转登录页
                if (StringUtils.isEmpty(AppPreferences.getInstance(this).getString("sp_userid"))) {
                    LoginMainActivity.start(this);
                    return;
                }
                if (AppPreferences.getInstance(this).getString("sp_user_type").equals("1") ||
                        AppPreferences.getInstance(this).getString("sp_user_type").equals("2") ||
                        AppPreferences.getInstance(this).getString("sp_user_type").equals("4")) {
                    openImagePicker();
                }

                break;
            case R.id.rl_title_back:
                finish();
                break;
        }
    }

    private void showShareDialog(ShareBean shareBean) {
        // The popup is built on the first tap with the current shareBean and reused on later taps.
        if (sharePopup == null) {
            sharePopup = new ShareDialog2(this, viewPager, shareBean);
        }
        sharePopup.showPopup();
        sharePopup.setStatPosition(2);
    }

    //关注或取消关注专刊话题
    private void toggleFollow() {
        //Determine which request url to use.
        String requestUrl = followed ? ServerConfig.deleteTagUrl : ServerConfig.addTagUrl;
        // The request carries only the tag id; the same DTO is sent to both the add and the delete
        // endpoint.
        FollowTagRequestDTO followTag = new FollowTagRequestDTO();
        followTag.setId(tagId);
        // Icons and the followed flag change only when the response status is "1"; any other
        // status leaves both as they were. Example: followed false posts to addTagUrl, and status
        // "1" switches both icons to new_following and sets followed to true.
        HttpUtils.postEntitySimple(TagDetailActivity.this, requestUrl,
                HttpUtils.toJsonEntity(followTag), new HttpUtils.SuccessCallback() {
                    @Override
                    public void onSuccess(String status, String msg, String responseData) {
                        //toggle the image and state after the request succeeded.
                        if (status.equals("1")) {
                            if (followed) {
                                followButton.setImageResource(R.drawable.new_follow);
                                attentionIconTop.setImageResource(R.drawable.new_follow);
                                followed = false;
                            } else {
                                followButton.setImageResource(R.drawable.new_following);
                                attentionIconTop.setImageResource(R.drawable.new_following);
                                followed = true;
                            }
                        }
                    }
                });
    }

    @Override
    public void onPermissionGranted() {
        openImagePicker();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a confirmed result for request 233 with at least one photo starts an announcement;
        // a cancelled or empty pick changes nothing.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case 233:
                    if (data != null) {
                        ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        if (photos != null && photos.size() > 0) {
                            AnnouncementBaseActivity.resetData();

                            // Each selected path becomes an editable PictureInfo whose width and
                            // height are entries 0 and 1 of BitmapUtil2.getImageSize, appended to
                            // the application-wide list in selection order after resetData has
                            // run.
                            for (String uri : photos) {
                                PictureInfo pictureInfo = new PictureInfo();
                                pictureInfo.setUrl(uri);
                                pictureInfo.setEditable(true);
                                pictureInfo.setWidth(BitmapUtil2.getImageSize(uri)[0]);
                                pictureInfo.setHeight(BitmapUtil2.getImageSize(uri)[1]);
                                MyApplication.instance2.getPictureInfos().add(pictureInfo);
                            }
                            startActivity(new Intent(this, AnnouncementStepActivity.class));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded only if openImagePicker has created the builder at least once;
        // this activity is passed as the callback that reopens the picker.
        if (photoPickerBuilder != null) {
            photoPickerBuilder.onRequestPermissionsResult(this, requestCode, permissions, grantResults, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    public void onTagLoaded(TagMatchsResponseDTO response) {
        bindTagData(response);
    }

    @Override
    public void onLoadFailed() {
        loadingHelper.dismiss();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Alpha grows linearly with the collapse distance and reaches 1 at 100 dp. Example: if 100
        // dp converts to 200 px, an offset of -100 gives alpha 0.5 with the white icons; -200
        // gives 1.0, switching to dark icons and showing the title, the subtitle and, for
        // logged-in users, the top follow icon.
        float alpha = ((float) Math.abs(verticalOffset)) / DisplayUtils.dpToPx(100.0F);
        titleBackView.setAlpha(alpha);
        titleBottomLine.setAlpha(alpha);
        boolean isTop = alpha >= 1;
        shareButton.setImageResource(isTop ? R.drawable.share_btn_top : R.drawable.share_btn_top_white);
        backIcon.setImageResource(isTop ? R.drawable.grey_big_left_arrow : R.drawable.back_btn_white);
        titleText.setVisibility(isTop ? View.VISIBLE : View.GONE);
        subtitleText.setVisibility(isTop ? View.VISIBLE : View.GONE);
        attentionIconTop.setVisibility(isTop && isLoggedIn() ? View.VISIBLE : View.GONE);

        // Uses a strict > against the same 100 dp, so at exactly 100 dp the title bar is fully
        // shown while the bottom bar stays visible. The bar is toggled only for user types 1, 2
        // and 4.
        if (Math.abs(verticalOffset) > DisplayUtils.dpToPx(100.0F)) {
            if (AppPreferences.getInstance(this).getString("sp_user_type").equals("2") ||
                    AppPreferences.getInstance(this).getString("sp_user_type").equals("1") ||
                    AppPreferences.getInstance(this).getString("sp_user_type").equals("4")) {
                setBottomVisibility(View.GONE);
            }
        } else {
            if (AppPreferences.getInstance(this).getString("sp_user_type").equals("2") ||
                    AppPreferences.getInstance(this).getString("sp_user_type").equals("1") ||
                    AppPreferences.getInstance(this).getString("sp_user_type").equals("4")) {
                setBottomVisibility(View.VISIBLE);
            }
        }
    }
}
