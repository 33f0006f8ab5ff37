package com.beldador.nothing.activity.message;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.message.adapter.FragmentTabAdapter;
import com.beldador.nothing.activity.message.fragment.ChatNotificationFragment;
import com.beldador.nothing.activity.message.fragment.MessageNotificationFragment;
import com.beldador.nothing.base.BaseFragmentActivity;
import com.beldador.nothing.widget.PagerSlidingTabStrip;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.util.NotificationPermissionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息界面.
 */
public class MessageActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * 首页消息未读私信.
     */
    public static final String KEY_UNREAD_LETTER_COUNT = "un_read_Letter_count";

    /**
     * 首页未读的其他消息.
     */
    public static final String KEY_UNREAD_OTHER_COUNT = "un_read_other_count";

    /**
     * 系统信息选项定位到私信.
     */
    public static final String KEY_SELECT_CHAT_MESSAGE = "select_chat_message";

    /**
     * 未读评论数量.
     */
    public static final String KEY_UNREAD_COMMENT_COUNT = "un_read_comment_count";


    /**
     * title.
     */
    private TitleBar actionBar;

    /**
     * 标签组件.
     */
    private PagerSlidingTabStrip tabStrip;

    /**
     * 展示页面.
     */
    private ViewPager viewPager;

    /**
     * 适配器.
     */
    private FragmentTabAdapter adapter;

    /**
     * fragment  队列.
     */
    private List<Fragment> fragments;

    /**
     * 评论消息.
     */
    private MessageNotificationFragment commentFragment;

    /**
     * 系统通知.
     */
    private MessageNotificationFragment noticeFragment;

    /**
     * 私信 消息.
     */
    private ChatNotificationFragment chatFragment;

    /**
     * 没有打开通知的提示.
     */
    private RelativeLayout noticeLayout;

    /**
     * 未读私信数量.
     */
    public int unreadLetterCount = 0;


    /**
     * 未读的系统消息总数.
     */
    public int unreadOtherCount = 0;


    /**
     * 未读评论数.
     */
    public int unreadCommentCount = 0;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_message);
        actionBar = new TitleBar(activity, R.id.activity_message_action_bar);
        actionBar.getTitleView().setText(R.string.message);
        actionBar.getBackView().setVisibility(View.VISIBLE);
        actionBar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        actionBar.getRightImageView().setVisibility(View.VISIBLE);
        actionBar.getRightImageView().setImageResource(R.drawable.settings_iv);
        actionBar.getRightImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings icon opens the screen with the per-type notification switches.
                startActivity(new Intent(MessageActivity.this, MessageNotification.class));
            }
        });
        tabStrip = (PagerSlidingTabStrip) findView(R.id.psts_tabs);
        viewPager = (ViewPager) findView(R.id.vp_viewPage);
        noticeLayout = (RelativeLayout) findView(R.id.activity_message_notice_layout);
        noticeLayout.setOnClickListener(this);
        fragments = new ArrayList<>();
        commentFragment = MessageNotificationFragment.newInstance(true);
        noticeFragment = MessageNotificationFragment.newInstance(false);
        chatFragment = ChatNotificationFragment.newInstance();
        // Insertion order fixes the tab positions: 0 is noticeFragment, 1 is commentFragment, 2 is
        // chatFragment. The title array and the indices 1 and 2 used below depend on this order.
        fragments.add(noticeFragment);
        fragments.add(commentFragment);
        fragments.add(chatFragment);
        adapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, new String[]{"通知", "评论", "私信"});
        viewPager.setAdapter(adapter);
        // The pager and the tab strip get the same start index. With the flag the screen opens on
        // tab 2, otherwise on tab 0.
        if (getIntent().getBooleanExtra(KEY_SELECT_CHAT_MESSAGE, false)) {
            viewPager.setCurrentItem(2);
            tabStrip.setViewPager(viewPager, 2);
        } else {
            viewPager.setCurrentItem(0);
            tabStrip.setViewPager(viewPager, 0);
        }
        // A limit of 3 with three pages keeps every fragment attached instead of recreating it on
        // swipe.
        viewPager.setOffscreenPageLimit(3);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        tabStrip.setIndicatorColor(resolveColor(R.color.C8));
        // A missing extra keeps the field's current value of 0.
        unreadLetterCount = getIntent().getIntExtra(KEY_UNREAD_LETTER_COUNT, unreadLetterCount);
        unreadOtherCount = getIntent().getIntExtra(KEY_UNREAD_OTHER_COUNT, unreadOtherCount);
        unreadCommentCount = getIntent().getIntExtra(KEY_UNREAD_COMMENT_COUNT, unreadCommentCount);
        // Posted to the main thread and run 500 ms later. Only a count above 0 sets a dot: tab 2
        // for letters, tab 1 for comments. Nothing here clears a dot.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (unreadLetterCount > 0) {
                    tabStrip.setAlertFlag(2);
                }
                if (unreadCommentCount > 0) {
                    tabStrip.setAlertFlag(1);
                }
            }
        }, 500);
    }


    @Override
    protected void initData() {
    }

    /**
     * Checked on every resume, so the banner hides once notifications are enabled in system
     * settings and the user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        boolean isEnable =  NotificationPermissionUtils.areNotificationsEnabled(this);
        noticeLayout.setVisibility(isEnable?View.GONE:View.VISIBLE);
    }

    /**
     * 打开系统设置页面.
     */
    protected void openNotificationSettings() {
        NotificationPermissionUtils.openNotificationSettings(this);
    }

    /**
     * This runs when an existing instance is brought back with a new intent. initView does not run
     * again, so all three fragments are told to refresh here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        commentFragment.refreshData();
        noticeFragment.refreshData();
        chatFragment.refreshData();
        // This only moves between tabs 0 and 1. With the flag set, tab 0 becomes 1; without it,
        // tab 1 becomes 0. Any other current tab is left as it is.
        if (intent.getBooleanExtra(KEY_SELECT_CHAT_MESSAGE, false)) {
            if (viewPager.getCurrentItem() == 0) {
                viewPager.setCurrentItem(1);
            }
        } else {
            if (viewPager.getCurrentItem() == 1) {
                viewPager.setCurrentItem(0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_message_notice_layout:
                //通知设置
                openNotificationSettings();
                break;

            default:
                break;

        }
    }

    private static final int TIMEOUT = 120;
}
