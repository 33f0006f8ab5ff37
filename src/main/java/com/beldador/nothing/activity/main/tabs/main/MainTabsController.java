/*
 * Set up once in the constructor: it finds the views in the activity's layout, puts the three
 * pages into a ViewPager tied to the sliding tab row, and registers itself for clicks on the tips
 * bar and its close button. loadTips fills the shared tips field from the server, and onClick and
 * closeTips read it; a null tips means there is nothing to open or close. Network subscriptions go
 * into the CompositeDisposable passed in, so they end when the owner disposes it.
 */
package com.beldador.nothing.activity.main.tabs.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.message.adapter.FragmentTabAdapter;
import com.beldador.nothing.module.model.dto.response.MainTipsResponseDTO;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.version2.common.attention.AttentionFragment;
import com.beldador.nothing.version2.common.choiceness.ChoicenessFragment;
import com.beldador.nothing.version2.common.discover.DisCoverFragment;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.beldador.nothing.widget.tab.SlidingTabLayout;
import com.taltato.common.module.request.BaseRequestDTO;
import com.taltato.common.module.request.DeleteTagRequestDTO;

import java.util.ArrayList;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * The home tab of MainActivity: pages for 关注, 精选 and 发现 under a tab row, and a bar above
 * them with the pinned message from the server, which the user can open or close.
 */
public class MainTabsController implements View.OnClickListener {

    private final FragmentActivity activity;
    /**
     * Belongs to the caller; every request made here adds its subscription to it.
     */
    private final CompositeDisposable disposables;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private View tipsLayout;
    private TextView tipsText;
    private View tipsClose;
    private AttentionFragment attentionFragment;
    /**
     * The pinned message last loaded. It is null when there is none, when loading failed, or after
     * the bar was closed.
     */
    private MainTipsResponseDTO tips;

    public MainTabsController(FragmentActivity activity, CompositeDisposable disposables) {
        this.activity = activity;
        this.disposables = disposables;
        // The views must be found before the pager is set up and the listeners are attached,
        // because both steps use these fields.
        findViews();
        setupViewPager();
        tipsLayout.setOnClickListener(this);
        tipsClose.setOnClickListener(this);
    }

    private void findViews() {
        tabLayout = (SlidingTabLayout) activity.findViewById(R.id.tab_main_tab_layout);
        viewPager = (ViewPager) activity.findViewById(R.id.tab_main_pager);
        tipsLayout = activity.findViewById(R.id.tab_main_tips_layout);
        tipsText = (TextView) activity.findViewById(R.id.tab_main_tips_text);
        tipsClose = activity.findViewById(R.id.tab_main_tips_close);
    }

    private void setupViewPager() {
        // Kept in a field because onTabSelected forwards results to it.
        attentionFragment = AttentionFragment.newInstance(true);
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(attentionFragment);
        fragments.add(new ChoicenessFragment());
        fragments.add(new DisCoverFragment());
        FragmentTabAdapter adapter = new FragmentTabAdapter(activity.getSupportFragmentManager());
        // The titles match the fragment order, index for index.
        adapter.setData(fragments, new String[]{"关注", "精选", "发现"});
        viewPager.setAdapter(adapter);
        // A limit equal to the page count keeps all three pages in memory when switching, so none
        // is rebuilt.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setViewPager(viewPager);
        // Opens on 精选, the page that needs no login.
        viewPager.setCurrentItem(1);
    }

    /**
     * Position 0 is 关注, 1 精选 and 2 发现.
     */
    public void selectTab(int position) {
        // There is no bounds check here; ViewPager clamps positions outside 0 to 2.
        viewPager.setCurrentItem(position);
    }

    /**
     * Called back from the add-to-magazine screen with whether the dynamic was collected, so the
     * 关注 page can update the row it opened it from.
     */
    public void onTabSelected(boolean collected) {
        // attentionFragment is always set, because the constructor runs setupViewPager.
        attentionFragment.onDynamicCollectResult(collected);
    }

    /**
     * Asks the server for the pinned message and shows it above the pages; with none the bar is
     * hidden.
     */
    public void loadTips() {
        // The bar's visibility only changes inside the callback, once the response arrives.
        HttpUtils.request(HttpUtils.getApiService().getTopPushData(new BaseRequestDTO()),
                new HttpUtils.ResponseCallback<MainTipsResponseDTO>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onSuccess(MainTipsResponseDTO result) {
                        tips = result;
                        // A null response, null content and empty content all hide the bar; any
                        // non-empty text counts as a message.
                        if (tips == null || tips.getContent() == null || tips.getContent().length() == 0) {
                            tipsLayout.setVisibility(View.GONE);
                        } else {
                            tipsText.setText(tips.getContent());
                            tipsLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // A failure clears tips, so a later tap on the bar does nothing.
                        tips = null;
                        tipsLayout.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // With no message there is nothing to open or dismiss; this check also keeps closeTips
        // from reading a null tips.
        if (tips == null) {
            return;
        }
        if (v == tipsClose) {
            closeTips();
        } else if (v == tipsLayout) {
            // Opens the screen given by the message's model. The bar stays shown.
            StartActivityUtil.startByModelNewIntent(activity, tips.getModel());
        }
    }

    /**
     * Hides the bar and tells the server, so the same message is not pinned again.
     */
    private void closeTips() {
        // The bar hides at once, without waiting for the server.
        tipsLayout.setVisibility(View.GONE);
        DeleteTagRequestDTO dto = new DeleteTagRequestDTO();
        // The id must be read before tips is cleared on the next line.
        dto.setId(tips.getId());
        // Cleared now, so further taps are ignored even while the request is running.
        tips = null;
        HttpUtils.request(HttpUtils.getApiService().updateTopPushStatus(dto), new HttpUtils.ResponseCallback<Integer>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void onSuccess(Integer result) {
            }

            @Override
            public void onFailure(String code, String msg) {
            }
        });
    }
}
