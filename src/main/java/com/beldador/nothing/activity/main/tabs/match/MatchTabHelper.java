/*
 * Binds the match tab's views from the host activity, puts a single card fragment into the tab's
 * pager and routes clicks on the logo, alert and help views. The constructor must run bindViews
 * before initState, because setting up the pager and the listeners uses the bound views.
 * requestNotices sends the last stored notice ids from AppPreferences to the server. On success it
 * caches the unread counts and shows or hides the message badge. onClick later passes those cached
 * counts to MessageActivity, and handleNotice forwards server notices to the card fragment.
 */
package com.beldador.nothing.activity.main.tabs.match;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.match.list.FashionMatchCardFragment;
import com.beldador.nothing.activity.message.MessageActivity;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.module.model.dto.request.GetNoticeRequestDTO;
import com.beldador.nothing.module.model.dto.response.GetNoticeResponseDTO;
import com.beldador.nothing.module.model.dto.response.MainTipsResponseDTO;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.version2.common.TabPagerAdapter;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.beldador.nothing.version2.http.javabean.Notice;
import com.taltato.common.module.response.NoticeResponseDTO;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MatchTabHelper implements View.OnClickListener {
    private TextView messageNumText;
    private RelativeLayout messageLayout;
    private AppBarLayout appBarLayout;
    private ImageView logoView;
    private ImageView alertButton;
    private ViewPager viewPager;
    private RelativeLayout helpView;
    private MainTipsResponseDTO tipsDto;
    /**
     * Guards against overlapping notice requests. It is set just before sending and cleared at the
     * start of both onSuccess and onFailure, so a call made while a request is pending is dropped
     * rather than queued.
     */
    boolean requesting = false;

    private FragmentActivity activity;
    private FashionMatchCardFragment cardFragment;
    private CompositeDisposable disposables;

    /**
     * These three counts stay 0 until the first successful notice response, and they keep their
     * last values after a failure.
     */
    private int unReadLetterCount = 0; // 未读私信总数
    private int unReadOtherCount = 0; // 未读非私信总数
    private int unReadCommentCount = 0;// 未读评论总数
    private boolean unused = false;

    public MatchTabHelper(FragmentActivity activity) {
        this.activity = activity;
        bindViews();
        initState();
    }

    private void bindViews() {
        messageNumText = activity.findViewById(R.id.activity_match_tab_message_num);
        messageLayout = activity.findViewById(R.id.activity_match_tab_message_rl);
        logoView = activity.findViewById(R.id.iv_logo);
        alertButton = activity.findViewById(R.id.main_alert_btn);
        appBarLayout = activity.findViewById(R.id.tab_match_app_bar);
        viewPager = activity.findViewById(R.id.activity_main_tab_fashion_match_view_pager);
        helpView = activity.findViewById(R.id.tab_match_help);
    }

    private void initState() {
        // The disposable set must exist before any request is sent, because onSubscribe only
        // registers subscriptions when it is non-null.
        disposables = new CompositeDisposable();
        setupFragments();
        setListeners();
    }

    private void setupFragments() {
        TabPagerAdapter adapter = new TabPagerAdapter(activity.getSupportFragmentManager());
        List<Fragment> list = new ArrayList<>();
        cardFragment = FashionMatchCardFragment.newInstance();
        list.add(cardFragment);

        // The pager has one page, the card fragment. The field keeps that fragment so handleNotice
        // can reach it.
        viewPager.setAdapter(adapter);
        adapter.setFragments(list);
    }

    private void setListeners() {
        logoView.setOnClickListener(this);
        alertButton.setOnClickListener(this);
        helpView.setOnClickListener(this);
    }

    /**
     * 从服务端获取通知.
     */
    public void requestNotices() {
        if (requesting) return;
        GetNoticeRequestDTO tipsRequest = new GetNoticeRequestDTO();
        //获取
        tipsRequest.setLastOtherNumId(AppPreferences.getInstance(activity).getInt("sp_message_state"));
        // Each message category sends its own last stored id, read from a separate preference key.
        tipsRequest.setLastSysNumId(AppPreferences.getInstance(activity).getInt("sp_offical_message_state"));
        tipsRequest.setLastLetterNumId(AppPreferences.getInstance(activity).getInt("sp_letter_state"));
        tipsRequest.setLastCommentNumId(AppPreferences.getInstance(activity).getInt("sp_comment_state"));

        //发送
        requesting = true;
        // The callback runs once per response; onSubscribe adds the subscription to the shared
        // disposable set.
        HttpUtils.request(HttpUtils.getApiService().getUserNotice(tipsRequest),new HttpUtils.ResponseCallback<GetNoticeResponseDTO>() {
            @Override
            public void onSuccess(GetNoticeResponseDTO getNoticeResponseDTO) {
                requesting = false;
                List<Notice> list = getNoticeResponseDTO.getList();
                // A null list leaves the counts and the badge unchanged. requesting has already
                // been cleared above, so a later call can retry.
                if (getNoticeResponseDTO.getList() == null) return;
                for (int i = 0; i < list.size(); i++) {
                    // Only entries of type 1 update the state. If several entries have type 1, the
                    // last one wins.
                    if (list.get(i).getType() == 1) {
                        unReadLetterCount = list.get(i).getUnReadLetterCount();
                        // Other and system counts are merged into one value, which is what
                        // MessageActivity receives as the other count.
                        unReadOtherCount = list.get(i).getUnReadOtherCount() + list.get(i).getUnReadSysCount();
                        unReadCommentCount = list.get(i).getUnReadCommentCount();
                        // The badge total sums all four categories. For example, 3 other + 1
                        // system + 2 letters + 0 comments gives 6.
                        int number = list.get(i).getUnReadOtherCount() +
                                list.get(i).getUnReadSysCount() +
                                list.get(i).getUnReadLetterCount() +
                                list.get(i).getUnReadCommentCount();
                        if (number > 0) {
                            messageLayout.setVisibility(View.VISIBLE);
                            messageNumText.setVisibility(View.VISIBLE);
                            // Totals above 99 are capped in the display, so 150 shows as "99". A
                            // total of 0 or less hides the badge.
                            messageNumText.setText(number > 99 ? "99" : number + "");
                        } else {
                            messageLayout.setVisibility(View.GONE);
                            messageNumText.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // On failure only the flag is reset, so the badge keeps showing its previous
                // state.
                requesting = false;
            }

            @Override
            public void onSubscribe(Disposable d) {
                if (disposables != null) {
                    disposables.add(d);
                }
            }
        });
    }

    /**
     * cardFragment is assigned during construction, so after the constructor returns the null
     * check only matters if the field is reassigned.
     */
    public void handleNotice(NoticeResponseDTO dto){
        if (cardFragment != null) {
            cardFragment.showNotice(dto);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_logo:
                StartActivityUtil.openWebViewWithShare(activity, ServerConfig.guessLikeBannerUrl, true);
                break;
            case R.id.main_alert_btn:
                // When MyApplication.checkLogin returns false, no activity starts and no analytics
                // event is logged.
                if (!MyApplication.checkLogin(activity)) {
                    return;
                }
                Intent intents = new Intent(activity, MessageActivity.class);
                // The cached counts come from the latest successful notice request, or 0 if none
                // has succeeded yet.
                intents.putExtra("un_read_Letter_count", unReadLetterCount);
                intents.putExtra("un_read_other_count", unReadOtherCount);
                intents.putExtra("un_read_comment_count", unReadCommentCount);
                activity.startActivity(intents);
                // The click event is logged only on the logged-in path, after the message screen
                // is started.
                MobclickAgent.onEvent(activity, "icon_notification_btn");
                break;
            case R.id.tab_match_help:
                StartActivityUtil.openWebViewWithShare(activity, ServerConfig.guessLikeInfoUrl,false);
                break;
        }
    }

    public void release() {
    }
}
