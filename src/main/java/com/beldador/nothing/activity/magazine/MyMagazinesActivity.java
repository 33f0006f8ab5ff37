/*
 * Shows the signed-in user's magazines in one ListView that switches between two tabs: magazines
 * the user created and magazines the user follows. Each tab has its own list, paging cursor (start
 * row plus start time), has-next flag and in-flight flag, and its own load method that posts the
 * stored user id and appends each returned page. onResume clears both tabs and requests their
 * first pages again, and each adapter asks for the next page when its last row is bound. The
 * active tab is read from the two indicator views' visibility, both for the empty-state text and
 * for item clicks. Created magazines can be deleted: after the server confirms, the row collapses,
 * and only then is the magazine removed and the row view marked so it is not reused.
 */
package com.beldador.nothing.activity.magazine;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.match.MatchDetailActivity;
import com.beldador.nothing.activity.webview.HotsWebviewActivity;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.DelMagazineRequestDTO;
import com.beldador.nothing.module.model.dto.request.UserCreatedMagazineRequestDTO;
import com.beldador.nothing.module.model.dto.response.FindHotListByFindDTO;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.LogHelper;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.version2.http.javabean.Magazine;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab switching, list click routing and the create button all go through this activity; the two
 * inner adapters read the activity's lists and call back into its load and open methods.
 */
public class MyMagazinesActivity extends BaseActivity implements View.OnClickListener {

    public static final int MAGAZINE_REQUEST_CODE = 849351;
    TitleBar actionBar;
    TextView createTab;
    TextView createdTab;
    TextView followTab;
    /**
     * The visibility of these two indicators decides which tab counts as active; updateEmptyViews
     * and the item click handler check them instead of any index field.
     */
    View createdIndicator;
    View followIndicator;



    LayoutInflater inflater;
    TextView myCreatedEmptyView;
    TextView myFollowEmptyView;
    ListView listView;
    int selectedIndex = 0;
    List<Magazine> createdMagazines = new ArrayList<>();
    List<Magazine> followedMagazines = new ArrayList<>();
    /**
     * Paging cursor for the created tab. The start row counts items received so far, and the start
     * time holds the firstTime of the latest non-empty page; an empty string means it is not sent.
     */
    private int createdStartRow = 0;
    private String createdStartTime = "";
    private Boolean createdHasNext = true;
    /**
     * Paging cursor for the followed tab, kept the same way as the created one but updated only by
     * loadFollowedMagazines.
     */
    private int followedStartRow = 0;
    private String followedStartTime = "";
    private Boolean followedHasNext = true;
    /**
     * In-flight guards: each is set when a request is posted and cleared in that request's finish
     * callback, so scrolling to the end cannot start a second request for the same tab.
     */
    private boolean createdLoading = false;
    private boolean followedLoading = false;

    /**
     * Both adapters stay alive for the activity's life; the tab methods swap which one the
     * ListView shows.
     */
    CreatedAdapter createdAdapter;
    FollowAdapter followAdapter;

    /**
     * Builds the title bar, tabs, empty views and list. The ListView starts on the created
     * adapter, and the listeners registered here lead to onClick for the three tab texts.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_magazines);
        inflater = LayoutInflater.from(activity);
        initExtra();
        actionBar = new TitleBar(activity, R.id.activity_my_magazine_actionbar);
        actionBar.getTitleView().setVisibility(View.VISIBLE);;
        actionBar.getTitleView().setText("我的收藏夹");
        actionBar.getBackView().setVisibility(View.VISIBLE);
        actionBar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 几个文字
        createTab = (TextView)findView(R.id.activity_my_magazine_create);
        createdTab = (TextView)findView(R.id.activity_my_magazine_created);
        followTab = (TextView)findView(R.id.activity_my_magazine_follow);
        myCreatedEmptyView = (TextView) findView(R.id.activity_my_magazine_mycreate_default);
        myFollowEmptyView = (TextView) findView(R.id.activity_my_magazine_myfollow_default);
        // 两个底部的view
        createdIndicator = findView(R.id.activity_my_magazine_bottom1);
        followIndicator = findView(R.id.activity_my_magazine_bottom2);


        createTab.setOnClickListener(this);
        createdTab.setOnClickListener(this);
        followTab.setOnClickListener(this);

        listView = (ListView) findView(R.id.activity_my_magazine_list);
        createdAdapter = new CreatedAdapter();
        followAdapter = new FollowAdapter();
        listView.setAdapter(createdAdapter);
    }

    /**
     * Requests the next page of created magazines. For example, the first call sends start row 0
     * with no start time. A reply of 20 items sets the start row to 20 and stores its firstTime,
     * so the next call sends row 20 with that time. It returns at once when the server said there
     * is no next page or a request is already pending.
     */
    private void loadCreatedMagazines() {
        if (createdHasNext == false || createdLoading) {
            return;
        }
        createdLoading = true;
        UserCreatedMagazineRequestDTO requestDTO = new UserCreatedMagazineRequestDTO();
        requestDTO.setId(AppPreferences.getInstance(activity).getString("sp_userid"));
        // The start time is attached only after a page has supplied one, so the first request
        // omits it.
        if (!StringUtils.isEmpty(createdStartTime)) {
            requestDTO.setStartTime(createdStartTime);
        }
        requestDTO.setStartRow(createdStartRow);
        HttpUtils.postEntity(activity, ServerConfig.magazineListByUserUrl, HttpUtils.toJsonEntity(requestDTO), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String code, String msg, String data) {
                // Only code "1" changes state; any other code leaves the list and cursor as they
                // were.
                if (code.equals("1")) {
                    FindHotListByFindDTO dto = JSON.parseObject(data, FindHotListByFindDTO.class);
                    // hasNext is taken from every successful reply, but the cursor and list move
                    // only when the page holds items; an empty page with hasNext true would be
                    // asked for again from the same row.
                    createdHasNext = dto.getHasNextPage();
                    if (dto.getList() != null && dto.getList().size() != 0) {
                        createdStartTime = dto.getFirstTime();
                        createdStartRow = createdStartRow + dto.getList().size();
                        createdMagazines.addAll(dto.getList());
                    }
                    // The empty-state text depends on list size, so it is refreshed whenever a
                    // page arrives.
                    updateEmptyViews();
                    createdAdapter.notifyDataSetChanged();
                }
            }
        }, new HttpUtils.FinishCallback() {
            @Override
            public void onFinish() {
                // The guard is released here, so the next page can be requested once this call
                // finishes.
                createdLoading = false;
            }
        });
    }


    /**
     * Same paging scheme as loadCreatedMagazines, with the followed cursor and flags and the
     * follow-list URL, and the same request type carrying the user id.
     */
    private void loadFollowedMagazines() {
        if (followedHasNext == false || followedLoading) {
            return;
        }
        followedLoading = true;

        UserCreatedMagazineRequestDTO requestDTO = new UserCreatedMagazineRequestDTO();
        requestDTO.setId(AppPreferences.getInstance(activity).getString("sp_userid"));
        if (!StringUtils.isEmpty(followedStartTime)) {
            requestDTO.setStartTime(followedStartTime);
        }
        requestDTO.setStartRow(followedStartRow);
        HttpUtils.postEntity(activity, ServerConfig.magazineFollowListUrl, HttpUtils.toJsonEntity(requestDTO), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String code, String msg, String data) {
                if (code.equals("1")) {
                    FindHotListByFindDTO dto = JSON.parseObject(data, FindHotListByFindDTO.class);
                    followedHasNext = dto.getHasNextPage();
                    if (dto.getList() != null && dto.getList().size() != 0) {
                        followedStartTime = dto.getFirstTime();
                        followedStartRow = followedStartRow + dto.getList().size();
                        followedMagazines.addAll(dto.getList());
                    }
                    updateEmptyViews();
                    followAdapter.notifyDataSetChanged();
                }
            }
        }, new HttpUtils.FinishCallback() {
            @Override
            public void onFinish() {
                followedLoading = false;
            }
        });
    }

    /**
     * Shows at most one empty-state text, the one for the active tab, and only when that tab's
     * list is empty. For example, with the created indicator visible and no created magazines, the
     * created text shows and the follow text is hidden. If neither indicator is visible, both are
     * hidden.
     */
    private void updateEmptyViews() {
        if (createdIndicator.getVisibility() == View.VISIBLE) {
            myFollowEmptyView.setVisibility(View.GONE);
             if (createdMagazines.size() == 0) {
                 myCreatedEmptyView.setVisibility(View.VISIBLE);
             } else {
                 myCreatedEmptyView.setVisibility(View.GONE);
             }
        } else if (followIndicator.getVisibility() == View.VISIBLE){
            myCreatedEmptyView.setVisibility(View.GONE);
            if (followedMagazines.size() == 0) {
                myFollowEmptyView.setVisibility(View.VISIBLE);
            } else {
                myFollowEmptyView.setVisibility(View.GONE);
            }
        } else {
            myCreatedEmptyView.setVisibility(View.GONE);
            myFollowEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Adapters are notified right after their list is cleared, so the ListView never shows rows
     * whose data is gone. The loading flags are forced false so both first-page requests can start
     * even while an earlier request is still pending.
     */
    private void resetAndReload() {
        createdStartRow = 0;
        createdStartTime = "";
        createdHasNext = true;
        createdLoading = false;
        createdMagazines.clear();
        createdAdapter.notifyDataSetChanged();
        followedStartRow = 0;
        followedStartTime = "";
        followedHasNext = true;
        followedLoading = false;
        followedMagazines.clear();
        followAdapter.notifyDataSetChanged();
        loadCreatedMagazines();
        loadFollowedMagazines();
    }

    /**
     * Reloads on every return to the foreground, for example after the create screen or the web
     * view closes, so both lists reflect the server's current state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resetAndReload();
    }

    /**
     * A tapped row is looked up by position in whichever list the visible indicator selects, and
     * its share URL and id are passed on to the web view.
     */
    @Override
    protected void initData() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (createdIndicator.getVisibility() == View.VISIBLE) {
                    openWebview(createdMagazines.get(position).getShareUrl(), createdMagazines.get(position).getId());
                } else if (followIndicator.getVisibility() == View.VISIBLE) {
                    openWebview(followedMagazines.get(position).getShareUrl(), followedMagazines.get(position).getId());
                }
            }
        });
    }

    /**
     * Routes clicks by view id: the create text opens the create screen, and the two tab texts
     * switch the list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_my_magazine_create:
                openCreateMagazine();
                break;
            case R.id.activity_my_magazine_created:
                showCreatedTab();
                break;
            case R.id.activity_my_magazine_follow:
                showFollowTab();
                break;
            default:
                break;
        }
    }

    /**
     * The indicators must be switched before updateEmptyViews runs, because that method reads
     * their visibility to decide which empty text to show.
     */
    private void showCreatedTab() {
        createdTab.setTextColor(resolveColor(R.color.C8));
        followTab.setTextColor(UNSELECTED_COLOR);
        createdIndicator.setVisibility(View.VISIBLE);
        followIndicator.setVisibility(View.GONE);
        listView.setAdapter(createdAdapter);
        updateEmptyViews();
    }

    /**
     * Mirror of showCreatedTab. It colors the follow text as selected, swaps the indicators and
     * adapter, then refreshes the empty text.
     */
    private void showFollowTab() {
        createdTab.setTextColor(UNSELECTED_COLOR);
        followTab.setTextColor(resolveColor(R.color.C8));
        createdIndicator.setVisibility(View.GONE);
        followIndicator.setVisibility(View.VISIBLE);
        listView.setAdapter(followAdapter);
        updateEmptyViews();
    }

    /**
     * The result comes back to onActivityResult, which adds nothing; the created list is refreshed
     * by onResume when this screen returns.
     */
    private void openCreateMagazine() {
        Intent intent = new Intent(activity, CreateMagazineActivity.class);
        startActivityForResult(intent, CreateMagazineActivity.REQUEST_CODE);
    }


    // Shrinks the view's height to zero, then hides it.
    private void collapseWithAnimation(final View view, Animation.AnimationListener listener) {
        // The height is measured once, before the animation starts, so every frame scales from the
        // original height. For example, with 120 px at interpolated time 0.25, the height becomes
        // 120 - 30 = 90.
        final int viewHeight = view.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the view is set to GONE instead of given a zero height, so it
                // takes no space even though its height parameter keeps the last computed value.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    view.getLayoutParams().height = viewHeight - (int) (viewHeight * interpolatedTime);
                    view.requestLayout();
                }
            }
            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // The listener is optional. deleteMagazine uses it so that removing the data waits for
        // onAnimationEnd.
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        animation.setDuration(ANIMATION_DURATION_MS);
        view.startAnimation(animation);
    }

    /**
     * Only forwards to the superclass; the lists are reloaded by onResume instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Starts the web view with the URL and the magazine id as the business id. The stored user
     * token is added only when it is non-empty, so the extra is absent for an empty token.
     */
    private void openWebview(String url, String magazineId) {
        LogHelper.logLong("devuser url", url+ "-");
        Intent intent = new Intent(activity, HotsWebviewActivity.class);
        intent.putExtra("webview_url", url);
        intent.putExtra("business_id", magazineId);
        if (!StringUtils.isEmpty(AppPreferences.getInstance(activity).getString("sp_usertoken"))) {
            intent.putExtra("webview_accesstoken", AppPreferences.getInstance(activity).getString("sp_usertoken"));
        }
        activity.startActivity(intent);
    }

    /**
     * Used by the followed tab's picture clicks to open a match detail screen for the given
     * dynamic id.
     */
    private void openMatchDetail(String dynamicId) {
        Intent intent = new Intent(activity, MatchDetailActivity.class);
        intent.putExtra("intent_key_dynamic_id", dynamicId);
        activity.startActivity(intent);
    }

    private void initExtra() {

    }

    /**
     * Backs the created tab. Rows are read straight from createdMagazines by position, each row
     * gets a delete button, and binding the last row asks for the next page.
     */
    class CreatedAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (createdMagazines == null) {
                return 0;
            }
            return createdMagazines.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        class CreatedViewHolder {
            TextView title;
            TextView hotNum;
            ImageView pic1;
            ImageView pic2;
            ImageView pic3;
            TextView deleteButton;
            View picPart;
            // Set once the row has been collapsed, so the view is not reused
            boolean needsRebind;
        }

        /**
         * Finds the row's child views once and stores the holder as the view's tag; needsRebind
         * starts false on every new holder.
         */
        private void initViewHolder(View view) {

            CreatedViewHolder holder = new CreatedViewHolder();
            holder.title = (TextView) view.findViewById(R.id.item_my_magazine_title);
            holder.hotNum = (TextView) view.findViewById(R.id.item_my_magazine_hotnum);
            holder.pic1 = (ImageView)view.findViewById(R.id.item_my_magazine_pic1);
            holder.pic2 = (ImageView) view.findViewById(R.id.item_my_magazine_pic2);
            holder.pic3 = (ImageView) view.findViewById(R.id.item_my_magazine_pic3);
            holder.deleteButton = (TextView) view.findViewById(R.id.item_my_magazine_delete);
            holder.picPart = view.findViewById(R.id.item_my_magazine_pic_part);
            view.setTag(holder);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled view is reused unless its holder was flagged after a delete collapse.
            // That view has been shrunk and set to GONE, so a fresh row is inflated and its layout
            // parameters come from the parent without attaching it.
            View view = convertView;
            if (view == null) {
                view = inflater.inflate(R.layout.item_my_magazine, null);
                initViewHolder(view);
            } else {
                CreatedViewHolder holder = (CreatedViewHolder)view.getTag();
                if (holder.needsRebind) {
                    view = inflater.inflate(R.layout.item_my_magazine, parent, false);
                    initViewHolder(view);
                }
            }
            // The holder is read again from the tag because the view may have just been replaced
            // by a fresh inflation.
            CreatedViewHolder holder = (CreatedViewHolder)view.getTag();
            holder.title.setText(createdMagazines.get(position).getTitle());
            holder.hotNum.setText(""+createdMagazines.get(position).getHotNum());
            final View itemView = view;
            // A new listener is set on every bind, so the delete button always carries this bind's
            // position and row view, not those of an earlier use of the recycled view.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteMagazine(position, createdMagazines.get(position).getId(), itemView);
                }
            });

            // The picture strip is hidden when the magazine has no dynamics, whether the list is
            // null or empty.
            if (createdMagazines.get(position).getDynamics() == null || createdMagazines.get(position).getDynamics().size() == 0) {
                holder.picPart.setVisibility(View.GONE);
            } else {
                holder.picPart.setVisibility(View.VISIBLE);
            }
            // With one dynamic, only the first picture is loaded and the other two slots are made
            // invisible; invisible keeps their space, unlike gone.
            if (createdMagazines.get(position).getDynamics() != null && createdMagazines.get(position).getDynamics().size() == 1) {
                ImageLoaderHelper.displayOriginal(createdMagazines.get(position).getDynamics().get(0).getMatch().getPicture(), holder.pic1);
                holder.pic2.setVisibility(View.INVISIBLE);
                holder.pic3.setVisibility(View.INVISIBLE);
            }
            // With two dynamics, the first two pictures are loaded and shown while the third slot
            // stays invisible.
            if (createdMagazines.get(position).getDynamics() != null && createdMagazines.get(position).getDynamics().size() == 2) {
                ImageLoaderHelper.displayOriginal(createdMagazines.get(position).getDynamics().get(0).getMatch().getPicture(), holder.pic1);
                ImageLoaderHelper.displayOriginal(createdMagazines.get(position).getDynamics().get(1).getMatch().getPicture(), holder.pic2);
                holder.pic2.setVisibility(View.VISIBLE);
                holder.pic3.setVisibility(View.INVISIBLE);
            }
            // With three or more dynamics, only the first three are shown; for example, five
            // dynamics still fill just the three slots.
            if (createdMagazines.get(position).getDynamics() != null && createdMagazines.get(position).getDynamics().size() >= 3) {
                ImageLoaderHelper.displayOriginal(createdMagazines.get(position).getDynamics().get(0).getMatch().getPicture(), holder.pic1);
                ImageLoaderHelper.displayOriginal(createdMagazines.get(position).getDynamics().get(1).getMatch().getPicture(), holder.pic2);
                ImageLoaderHelper.displayOriginal(createdMagazines.get(position).getDynamics().get(2).getMatch().getPicture(), holder.pic3);
                holder.pic2.setVisibility(View.VISIBLE);
                holder.pic3.setVisibility(View.VISIBLE);
            }
            // Binding the last row starts the next page load. For example, with 20 items, binding
            // position 19 calls loadCreatedMagazines, whose guards drop the call when no page is
            // left or one is already loading.
            if (position == (getCount()-1)) {
                loadCreatedMagazines();
            }
            return view;
        }

        /**
         * The Magazine object is captured when delete is tapped, so the later removal targets that
         * object even if positions shift. Only a reply code of "1" shows the toast and collapses
         * the row.
         */
        private void deleteMagazine(final int position, String id, final View itemView) {
            final Magazine magazine = createdMagazines.get(position);
            DelMagazineRequestDTO requestDTO = new DelMagazineRequestDTO();
            requestDTO.setMagazineId(id);
            HttpUtils.postEntitySimple(activity, ServerConfig.deleteMagazineUrl, HttpUtils.toJsonEntity(requestDTO), new HttpUtils.SuccessCallback() {
                @Override
                public void onSuccess(String code, String msg, String data) {
                    if (code.equals("1")) {
                        showToast("\u522a\u9664\u6210\u529f");
                        Animation.AnimationListener listener = new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Removal waits until the collapse ends, so the row stays backed
                                // by data while it animates. The magazine is the one captured when
                                // delete was tapped, so other removals do not shift it.
                                createdMagazines.remove(magazine);
                                // The collapsed row view is flagged so getView inflates a new one
                                // instead of reusing this GONE view for another position.
                                CreatedViewHolder holder = ((CreatedViewHolder) (itemView.getTag()));
                                holder.needsRebind = true;
                                createdAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        };
                        collapseWithAnimation(itemView, listener);
                    }
                }
            });

        }
    }

    /**
     * Backs the followed tab. Each row also shows the owner's avatar and name, and each shown
     * picture opens the match detail of its dynamic; the last row triggers the next page.
     */
    class FollowAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (followedMagazines == null) {
                return 0;
            }
            return followedMagazines.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        class FollowViewHolder {
            ImageView userHead;
            TextView userName;
            TextView title;
            TextView hotNum;
            View userPart;
            ImageView pic1;
            ImageView pic2;
            ImageView pic3;
            View dynamicPart;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled views are reused directly, because rows in this tab are never collapsed.
            View view = convertView;
            FollowViewHolder holder;
            if (view != null) {
                holder = (FollowViewHolder) view.getTag();
            } else {
                view = inflater.inflate(R.layout.item_my_magazine_follow, null);
                holder = new FollowViewHolder();
                holder.title = (TextView) view.findViewById(R.id.item_my_magazine_follow_title);
                holder.hotNum = (TextView) view.findViewById(R.id.item_my_magazine_follow_hotnum);
                holder.pic1 = (ImageView)view.findViewById(R.id.item_my_magazine_follow_pic1);
                holder.pic2 = (ImageView) view.findViewById(R.id.item_my_magazine_follow_pic2);
                holder.pic3 = (ImageView) view.findViewById(R.id.item_my_magazine_follow_pic3);
                holder.userHead = (ImageView) view.findViewById(R.id.item_my_magazine_follow_user_head);
                holder.userName = (TextView) view.findViewById(R.id.item_my_magazine_follow_user_name);
                holder.userPart = view.findViewById(R.id.item_my_magazine_follow_user_part);
                holder.dynamicPart = view.findViewById(R.id.item_my_magazine_follow_part);
                view.setTag(holder);
            }
            // The avatar is loaded only when the user has a head image. Otherwise the view is
            // cleared so it shows no earlier avatar.
            if (followedMagazines.get(position).getUser().getHead() != null) {
                ImageLoaderHelper.displayDefault(followedMagazines.get(position).getUser().getHead().getUrl(), holder.userHead);
            } else {
                holder.userHead.setImageDrawable(null);
            }
            holder.userName.setText(followedMagazines.get(position).getUser().getName());
            holder.title.setText(followedMagazines.get(position).getTitle());
            holder.hotNum.setText(""+followedMagazines.get(position).getHotNum());
            // The dynamics area is hidden for a null or empty list and shown otherwise.
            if (followedMagazines.get(position).getDynamics() == null) {
                holder.dynamicPart.setVisibility(View.GONE);
            } else {
                if (followedMagazines.get(position).getDynamics().size() == 0) {
                    holder.dynamicPart.setVisibility(View.GONE);
                } else {
                    holder.dynamicPart.setVisibility(View.VISIBLE);
                }
            }


            // With one dynamic, only the first picture is loaded and clickable. The click handlers
            // read the list by position when tapped, not when bound.
            if (followedMagazines.get(position).getDynamics() != null && followedMagazines.get(position).getDynamics().size() == 1) {
                ImageLoaderHelper.displayOriginal(followedMagazines.get(position).getDynamics().get(0).getMatch().getPicture(), holder.pic1);
                holder.pic1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openMatchDetail(followedMagazines.get(position).getDynamics().get(0).getId());
                    }
                });
                holder.pic2.setVisibility(View.INVISIBLE);
                holder.pic3.setVisibility(View.INVISIBLE);
            }
            // With two dynamics, both pictures get images and click handlers for dynamics 0 and 1,
            // and the third slot stays invisible.
            if (followedMagazines.get(position).getDynamics() != null && followedMagazines.get(position).getDynamics().size() == 2) {
                ImageLoaderHelper.displayOriginal(followedMagazines.get(position).getDynamics().get(0).getMatch().getPicture(), holder.pic1);
                ImageLoaderHelper.displayOriginal(followedMagazines.get(position).getDynamics().get(1).getMatch().getPicture(), holder.pic2);

                holder.pic1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openMatchDetail(followedMagazines.get(position).getDynamics().get(0).getId());
                    }
                });
                holder.pic2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openMatchDetail(followedMagazines.get(position).getDynamics().get(1).getId());
                    }
                });
                holder.pic2.setVisibility(View.VISIBLE);
                holder.pic3.setVisibility(View.INVISIBLE);
            }
            // With three or more dynamics, the first three pictures are loaded, shown and wired to
            // dynamics 0 to 2; any further dynamics are not shown.
            if (followedMagazines.get(position).getDynamics() != null && followedMagazines.get(position).getDynamics().size() >= 3) {
                ImageLoaderHelper.displayOriginal(followedMagazines.get(position).getDynamics().get(0).getMatch().getPicture(), holder.pic1);
                ImageLoaderHelper.displayOriginal(followedMagazines.get(position).getDynamics().get(1).getMatch().getPicture(), holder.pic2);
                ImageLoaderHelper.displayOriginal(followedMagazines.get(position).getDynamics().get(2).getMatch().getPicture(), holder.pic3);
                holder.pic2.setVisibility(View.VISIBLE);
                holder.pic3.setVisibility(View.VISIBLE);
                holder.pic1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openMatchDetail(followedMagazines.get(position).getDynamics().get(0).getId());
                    }
                });
                holder.pic2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openMatchDetail(followedMagazines.get(position).getDynamics().get(1).getId());
                    }
                });
                holder.pic3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openMatchDetail(followedMagazines.get(position).getDynamics().get(2).getId());
                    }
                });
            }
            // Same paging trigger as the created tab: binding the last row calls
            // loadFollowedMagazines, which drops the call if it is not needed.
            if (position == (getCount()-1)) {
                loadFollowedMagazines();
            }
            return view;
        }

    }

    /**
     * Text color for the tab that is not selected; the selected tab uses resolveColor(R.color.C8).
     */
    private static final int UNSELECTED_COLOR = 0xFF737373;
    /**
     * Length in milliseconds of the row collapse animation used after a delete.
     */
    static final int ANIMATION_DURATION_MS = 200;

}
