/*
 * Builds a ranking screen: a ListView whose header holds three horizontal strips of matches and
 * whose rows list ranked users. initView inflates the layout and header and hides the user
 * section, and initData attaches one DynamicAdapter per strip and a UserAdapter to the list.
 * loadData then fires four requests at once and, when all four succeed, hands each response list
 * to its adapter on the main thread. Taps on strip items, row thumbnails and the header's more
 * labels open detail or list screens through openMatchDetail and openHotsMore. Request
 * subscriptions are gathered in a CompositeDisposable that onDestroy disposes, and follow changes
 * are written back into the shown User objects.
 */
package com.beldador.nothing.activity.main.tabs.main;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.me.PersonCenterBackActivity;
import com.beldador.nothing.activity.match.MatchDetailActivity;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.FollowUserModel;
import com.beldador.nothing.module.model.dto.request.MatchListRequestDTO;
import com.beldador.nothing.module.model.dto.request.RequestBaseDTO;
import com.beldador.nothing.module.model.dto.response.FindAllRankListResponseDTO;
import com.beldador.nothing.module.model.dto.response.MatchListResponseDTO;
import com.beldador.nothing.module.model.dto.response.NewMatchListDTO;
import com.beldador.nothing.util.VerifiedIconUtil;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.beldador.nothing.widget.TitleBar;
import com.meetme.android.horizontallistview.HorizontalListView;
import com.taltato.common.module.bean.Dynamic;
import com.taltato.common.module.bean.User;
import com.taltato.common.module.response.BaseResponseDTO;
import com.taltato.common.util.GlideLoader;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function4;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Implements OnClickListener so the three more labels in the header can share the single onClick
 * below.
 */
public class NewMatchsActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "NewMatchsActivity";
    /**
     * Shared with both inner adapters, which inflate their row views with it; it is set in
     * initView, so no adapter may render before that.
     */
    LayoutInflater inflater;
    ListView listView;
    UserAdapter bloggerAdapter;
    TitleBar titleBar;
    View headerView;
    HorizontalListView newHots;
    HorizontalListView weekHots;
    HorizontalListView monthHots;
    DynamicAdapter newAdapter;
    DynamicAdapter weekAdapter;
    DynamicAdapter monthAdapter;
    TextView moreNewText;
    TextView moreWeekText;
    TextView moreMonthText;
    private LinearLayout bloggerContainer;
    /**
     * loadData adds its subscription here and onDestroy disposes it, cancelling a request still in
     * flight so its callbacks never touch the views of a destroyed screen.
     */
    private CompositeDisposable disposables;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main_24hour_hots);
        inflater = LayoutInflater.from(activity);
        titleBar = new TitleBar(activity, R.id.activity_main_24hour_hots_actionbar);
        titleBar.getTitleView().setVisibility(View.VISIBLE);
        titleBar.getTitleView().setText("博主人气榜");
        titleBar.getRightView().setVisibility(View.VISIBLE);
        listView = (ListView) findView(R.id.activity_main_24hour_hots_listview);
        // Inflated with no parent and added as the list header before initData calls setAdapter;
        // older ListView versions reject addHeaderView after an adapter is set, so this order must
        // stay.
        headerView = inflater.inflate(R.layout.headerview_new_hots, null);
        listView.addHeaderView(headerView);
        moreNewText = (TextView) headerView.findViewById(R.id.headerview_new_hots_more_1);
        moreWeekText = (TextView) headerView.findViewById(R.id.headerview_new_hots_more_2);
        moreMonthText = (TextView) headerView.findViewById(R.id.headerview_new_hots_more_3);
        newHots = (HorizontalListView) headerView.findViewById(R.id.headerview_new_hots_new);
        weekHots = (HorizontalListView) headerView.findViewById(R.id.headerview_new_hots_week);
        monthHots = (HorizontalListView) headerView.findViewById(R.id.headerview_new_hots_month);
        bloggerContainer = (LinearLayout) headerView.findViewById(R.id.blogger_container_layout);
        // Hidden until handleData has data, so the user ranking section does not show as an empty
        // block while the requests run.
        bloggerContainer.setVisibility(View.GONE);
        // All three labels share this activity's onClick, which tells them apart by view id.
        moreNewText.setOnClickListener(this);
        moreWeekText.setOnClickListener(this);
        moreMonthText.setOnClickListener(this);
        disposables = new CompositeDisposable();
    }

    @Override
    protected void initData() {
        // Adapters start with null lists and report a count of zero, so the views can be bound
        // before any data arrives.
        bloggerAdapter = new UserAdapter();
        listView.setAdapter(bloggerAdapter);

        newAdapter = new DynamicAdapter();
        weekAdapter = new DynamicAdapter();
        monthAdapter = new DynamicAdapter();
        newHots.setAdapter(newAdapter);
        weekHots.setAdapter(weekAdapter);
        monthHots.setAdapter(monthAdapter);
        // Positions from the horizontal strips index straight into each adapter's list, since the
        // strips have no header; the item's id is passed on as the dynamic id for the detail
        // screen.
        newHots.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openMatchDetail(newAdapter.getDynamics().get(position).getId());
            }
        });
        weekHots.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openMatchDetail(weekAdapter.getDynamics().get(position).getId());
            }
        });
        monthHots.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openMatchDetail(monthAdapter.getDynamics().get(position).getId());
            }
        });
        // Called last so every adapter and listener exists before results can arrive.
        loadData();
    }


    /**
     * Shows the loading indicator, then requests the type 1, 2 and 3 match lists and the overall
     * user ranking in parallel on the io scheduler. zip waits for one result from each of the four
     * sources and merges them into a NewMatchListDTO in argument order, so response one always
     * comes from type 1, and so on. If any request fails, onError dismisses the indicator, shows a
     * failure toast and none of the sections are filled.
     */
    private void loadData() {
        showLoading();

        MatchListRequestDTO request1 = new MatchListRequestDTO();
        request1.setType("1");
        MatchListRequestDTO request2 = new MatchListRequestDTO();
        request2.setType("2");
        MatchListRequestDTO request3 = new MatchListRequestDTO();
        request3.setType("3");

        // Loads the three match lists and the blogger ranking together and combines the results
        Observable.zip(HttpUtils.getApiService().findMatchRankListByType(request1),
                HttpUtils.getApiService().findMatchRankListByType(request2),
                HttpUtils.getApiService().findMatchRankListByType(request3),
                HttpUtils.getApiService().findAllRankList(new RequestBaseDTO()),
                new Function4<BaseResponseDTO<MatchListResponseDTO>,
                        BaseResponseDTO<MatchListResponseDTO>,
                        BaseResponseDTO<MatchListResponseDTO>,
                        BaseResponseDTO<FindAllRankListResponseDTO>,
                        NewMatchListDTO>() {
                    @Override
                    public NewMatchListDTO apply(@NonNull BaseResponseDTO<MatchListResponseDTO> r1, @NonNull BaseResponseDTO<MatchListResponseDTO> r2, @NonNull BaseResponseDTO<MatchListResponseDTO> r3, @NonNull BaseResponseDTO<FindAllRankListResponseDTO> r4) throws Exception {
                        // Only packs the four responses; unwrapping them into lists happens later
                        // in handleData on the main thread.
                        NewMatchListDTO result = new NewMatchListDTO();
                        result.setResponseOne(r1);
                        result.setResponseTwo(r2);
                        result.setResponseThree(r3);
                        result.setResponseFour(r4);
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NewMatchListDTO>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Registering the subscription lets onDestroy cancel the pending zip.
                        if (disposables != null) {
                            disposables.add(d);
                        }
                    }

                    @Override
                    public void onNext(@NonNull NewMatchListDTO value) {
                        handleData(value);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Failure of any one of the four requests lands here, so the loader must
                        // be dismissed here as well as in handleData.
                        dismissLoading();
                        ToastUtils.showMessage("请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }

                    // Dismisses the loader and reveals the user section first, then gives each
                    // adapter the list from its response: type 1 to the new strip, type 2 to the
                    // week strip, type 3 to the month strip, and the overall ranking to the list
                    // rows. Each adapter keeps the list reference it is given, and
                    // notifyDataSetChanged makes its view rebind from it.
                    public void handleData(@NonNull NewMatchListDTO data) {
                        dismissLoading();
                        bloggerContainer.setVisibility(View.VISIBLE);
                        if (data != null) {
                            newAdapter.setDynamics(data.getResponseOne().getDATA().getList());
                            newAdapter.notifyDataSetChanged();
                            weekAdapter.setDynamics(data.getResponseTwo().getDATA().getList());
                            weekAdapter.notifyDataSetChanged();
                            monthAdapter.setDynamics(data.getResponseThree().getDATA().getList());
                            monthAdapter.notifyDataSetChanged();
                            bloggerAdapter.setUsers(data.getResponseFour().getDATA().getList());
                            bloggerAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Used by both the header strips and the thumbnails in user rows; the detail screen receives
     * the id under the intent_key_dynamic_id extra.
     */
    private void openMatchDetail(String dynamicId) {
        Intent intent = new Intent(activity, MatchDetailActivity.class);
        intent.putExtra("intent_key_dynamic_id", dynamicId);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the three labels fall through and do nothing.
        switch (v.getId()) {
            case R.id.headerview_new_hots_more_1:
                openHotsMore(1);
                break;
            case R.id.headerview_new_hots_more_2:
                openHotsMore(2);
                break;
            case R.id.headerview_new_hots_more_3:
                openHotsMore(3);
                break;
        }
    }


    /**
     * hotsType is 1, 2 or 3 from onClick, the same numbers loadData sends as the request type for
     * the matching strip, and it is passed under the hots_types extra.
     */
    private void openHotsMore(int hotsType) {
        Intent intent = new Intent(this, HotsMatchsMoreActivity.class);
        intent.putExtra("hots_types", hotsType);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Disposing after super.onDestroy still drops a pending request before its observer can
        // update views.
        super.onDestroy();
        if (disposables != null)
            disposables.dispose();
    }

    /**
     * Backs one horizontal strip. It holds the list handed in by handleData and reads each item's
     * match for the picture, the owner's name and the owner's fan and praise counts. The click
     * listeners in initData read getDynamics directly rather than going through getItem.
     */
    class DynamicAdapter extends BaseAdapter {
        List<Dynamic> dynamics;

        public List<Dynamic> getDynamics() {
            return dynamics;
        }

        public void setDynamics(List<Dynamic> dynamics) {
            this.dynamics = dynamics;
        }

        @Override
        public int getCount() {
            // A null list means no data yet and counts as empty, which keeps the strip blank
            // before the response arrives.
            if (dynamics == null)
                return 0;
            return dynamics.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // New views get a holder stored as their tag; recycled views already carry one, so
            // findViewById runs only once per row view.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_new_hots_pics, null);
                initViewHolder(convertView);
            }

            DynamicViewHolder holder = (DynamicViewHolder) convertView.getTag();
            // A match without a picture skips the image load.
            if (dynamics.get(position).getMatch().getPicture() != null)
                GlideLoader.getInstance().loadImage(NewMatchsActivity.this, dynamics.get(position).getMatch().getPicture().getUrl(), holder.picture);
            holder.name.setText(dynamics.get(position).getMatch().getUser().getName());
            // Counts are turned into strings because setText with an int would look up a string
            // resource id instead of showing the number; for example 25 fans is shown as the text
            // 25.
            holder.fans.setText(dynamics.get(position).getMatch().getUser().getFansNum() + "");
            holder.praise.setText(dynamics.get(position).getMatch().getUser().getPraiseNum() + "");
            return convertView;
        }

        private void initViewHolder(View convertView) {
            DynamicViewHolder holder = new DynamicViewHolder();
            holder.picture = (ImageView) convertView.findViewById(R.id.item_hot_list_pics);
            holder.name = (TextView) convertView.findViewById(R.id.item_hot_list_name);
            holder.fans = (TextView) convertView.findViewById(R.id.item_hot_list_fans);
            holder.praise = (TextView) convertView.findViewById(R.id.item_hot_list_praise);
            convertView.setTag(holder);
        }

        class DynamicViewHolder {
            ImageView picture;
            TextView name;
            TextView fans;
            TextView praise;
        }

    }

    /**
     * Backs the vertical ranking rows. Each row shows a user's avatar, verified icon, name, up to
     * three match thumbnails with honor badges, and a follow button whose image tracks the user's
     * attention status. Follow actions change that status in the same User object, so a later
     * rebind of the row draws the new state.
     */
    class UserAdapter extends BaseAdapter {
        List<User> users;

        public List<User> getUsers() {
            return users;
        }

        public void setUsers(List<User> users) {
            this.users = users;
        }

        @Override
        public int getCount() {
            if (users != null)
                return users.size();
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_new_hots, null);
                initViewHolder(convertView);
            }
            final UserViewHolder holder = (UserViewHolder) convertView.getTag();
            GlideLoader.getInstance().loadCircleImage(NewMatchsActivity.this, users.get(position).getHead().getUrl(), holder.avatarView);
            // Listeners are set again on every bind, so a recycled row's views act on the position
            // now shown, not the one they held before.
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, PersonCenterBackActivity.class);
                    // The user id extra is added only when the id is not empty; otherwise the
                    // profile screen opens without it.
                    if (!StringUtils.isEmpty(users.get(position).getId())) {
                        intent.putExtra("back_intent_key_user_id", users.get(position).getId());
                    }
                    activity.startActivity(intent);
                }
            });
            VerifiedIconUtil.setVerifiedIcon(holder.verifiedView, users.get(position).getType());
            String note = users.get(position).getFansNum() + "粉丝\t" + users.get(position).getPraiseNum() + "总赞\t" + users.get(position).getMatchNum() + "搭配";
            holder.title.setText(users.get(position).getName());

            // toggleFollow reads the status at click time rather than at bind time, so a second
            // tap acts on the status stored by the previous call's callback.
            holder.followView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFollow(position, holder.followView);
                }
            });

            // Shows one thumbnail per dynamic, up to three, counting from the first; for example a
            // user with two dynamics gets pic1 and pic2 visible and pic3 invisible. Unused slots
            // are made INVISIBLE rather than GONE so they keep their space and the visible ones
            // stay in place.
            if (users.get(position).getDynamics() != null) {
                if (users.get(position).getDynamics().size() >= 3) {
                    holder.hotPic1.setVisibility(View.VISIBLE);
                    holder.hotPic2.setVisibility(View.VISIBLE);
                    holder.hotPic3.setVisibility(View.VISIBLE);
                    if (users.get(position).getDynamics().get(0).getMatch().getPicture() != null)
                        GlideLoader.getInstance().loadImage(NewMatchsActivity.this, users.get(position).getDynamics().get(0).getMatch().getPicture().getUrl(), holder.hotPic1);
                    if (users.get(position).getDynamics().get(1).getMatch().getPicture() != null)
                        GlideLoader.getInstance().loadImage(NewMatchsActivity.this, users.get(position).getDynamics().get(1).getMatch().getPicture().getUrl(), holder.hotPic2);
                    if (users.get(position).getDynamics().get(2).getMatch().getPicture() != null)
                        GlideLoader.getInstance().loadImage(NewMatchsActivity.this, users.get(position).getDynamics().get(2).getMatch().getPicture().getUrl(), holder.hotPic3);
                } else if (users.get(position).getDynamics().size() == 2) {
                    holder.hotPic1.setVisibility(View.VISIBLE);
                    holder.hotPic2.setVisibility(View.VISIBLE);
                    holder.hotPic3.setVisibility(View.INVISIBLE);
                    if (users.get(position).getDynamics().get(0).getMatch().getPicture() != null)
                        GlideLoader.getInstance().loadImage(NewMatchsActivity.this, users.get(position).getDynamics().get(0).getMatch().getPicture().getUrl(), holder.hotPic1);
                    if (users.get(position).getDynamics().get(1).getMatch().getPicture() != null)
                        GlideLoader.getInstance().loadImage(NewMatchsActivity.this, users.get(position).getDynamics().get(1).getMatch().getPicture().getUrl(), holder.hotPic2);
                } else if (users.get(position).getDynamics().size() == 1) {
                    holder.hotPic1.setVisibility(View.VISIBLE);
                    holder.hotPic2.setVisibility(View.INVISIBLE);
                    holder.hotPic3.setVisibility(View.INVISIBLE);
                    if (users.get(position).getDynamics().get(0).getMatch().getPicture() != null)
                        GlideLoader.getInstance().loadImage(NewMatchsActivity.this, users.get(position).getDynamics().get(0).getMatch().getPicture().getUrl(), holder.hotPic1);
                } else {
                    holder.hotPic1.setVisibility(View.INVISIBLE);
                    holder.hotPic2.setVisibility(View.INVISIBLE);
                    holder.hotPic3.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.hotPic1.setVisibility(View.INVISIBLE);
                holder.hotPic2.setVisibility(View.INVISIBLE);
                holder.hotPic3.setVisibility(View.INVISIBLE);
            }

            // The visibility set above doubles as the check that the dynamic at that index exists,
            // so click listeners and honor badges are bound only for shown thumbnails; in the
            // two-dynamic example, indexes 0 and 1 get listeners and pic3 is skipped.
            if (holder.hotPic1.getVisibility() == View.VISIBLE) {
                holder.hotPic1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openMatchDetail(users.get(position).getDynamics().get(0).getId());
                    }
                });
                // A badge is drawn only when the match has a max honor, loading its picture;
                // otherwise the badge view is removed from layout.
                if (users.get(position).getDynamics().get(0).getMatch().getMaxHonor() != null) {
                    holder.hotPic1Icon.setVisibility(View.VISIBLE);
                    GlideLoader.getInstance().loadImage(NewMatchsActivity.this, users.get(position).getDynamics().get(0).getMatch().getMaxHonorPic().getUrl(), holder.hotPic1Icon);
                } else {
                    holder.hotPic1Icon.setVisibility(View.GONE);
                }
            }
            if (holder.hotPic2.getVisibility() == View.VISIBLE) {
                holder.hotPic2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openMatchDetail(users.get(position).getDynamics().get(1).getId());
                    }
                });
                if (users.get(position).getDynamics().get(1).getMatch().getMaxHonor() != null) {
                    holder.hotPic2Icon.setVisibility(View.VISIBLE);
                    GlideLoader.getInstance().loadImage(NewMatchsActivity.this, users.get(position).getDynamics().get(1).getMatch().getMaxHonorPic().getUrl(), holder.hotPic2Icon);
                } else {
                    holder.hotPic2Icon.setVisibility(View.GONE);
                }
            }
            if (holder.hotPic3.getVisibility() == View.VISIBLE) {
                holder.hotPic3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openMatchDetail(users.get(position).getDynamics().get(2).getId());
                    }
                });
                if (users.get(position).getDynamics().get(2).getMatch().getMaxHonor() != null) {
                    holder.hotPic3Icon.setVisibility(View.VISIBLE);
                    GlideLoader.getInstance().loadImage(NewMatchsActivity.this, users.get(position).getDynamics().get(2).getMatch().getMaxHonorPic().getUrl(), holder.hotPic3Icon);
                } else {
                    holder.hotPic3Icon.setVisibility(View.GONE);
                }
            }

            // Attention status: 1 not followed, 2 following, 3 following each other, 4 no follow button
            switch (users.get(position).getAttentionStatus()) {
                case 1:
                    holder.followView.setVisibility(View.VISIBLE);
                    holder.followView.setImageResource(R.drawable.new_follow);
                    break;
                case 2:
                    holder.followView.setVisibility(View.VISIBLE);
                    holder.followView.setImageResource(R.drawable.new_following);
                    break;
                case 3:
                    holder.followView.setVisibility(View.VISIBLE);
                    holder.followView.setImageResource(R.drawable.new_follow_each_other);
                    break;
                case 4:
                    holder.followView.setVisibility(View.GONE);
                    break;
            }

            return convertView;
        }

        private void initViewHolder(View convertView) {
            UserViewHolder holder = new UserViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.item_new_hots_title);
            holder.followView = (ImageView) convertView.findViewById(R.id.item_new_hots_tv_follow);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.item_new_hots_circularimage);
            holder.hotPic1 = (ImageView) convertView.findViewById(R.id.item_hot_list_hot_pic1);
            holder.hotPic2 = (ImageView) convertView.findViewById(R.id.item_hot_list_hot_pic2);
            holder.hotPic3 = (ImageView) convertView.findViewById(R.id.item_hot_list_hot_pic3);
            holder.hotPic1Icon = (ImageView) convertView.findViewById(R.id.item_hot_list_hot_pic1_icon);
            holder.hotPic2Icon = (ImageView) convertView.findViewById(R.id.item_hot_list_hot_pic2_icon);
            holder.hotPic3Icon = (ImageView) convertView.findViewById(R.id.item_hot_list_hot_pic3_icon);

            holder.verifiedView = (ImageView) convertView.findViewById(R.id.new_hots_verified_yellow);
            holder.maxHonorView = (ImageView) convertView.findViewById(R.id.new_hots_max_honor);
            convertView.setTag(holder);
        }


        /**
         * Maps the current attention status to an action: 1 follows, while 2 and 3 both unfollow
         * since each means this user is already followed. Status 4 hides the button in getView,
         * and any other value does nothing.
         */
        private void toggleFollow(int position, final ImageView imageView) {
            switch (users.get(position).getAttentionStatus()) {
                case 1: {
                    follow(position, imageView);
                    break;
                }

                case 3:
                    unfollow(position, imageView);
                    break;

                case 2:
                    unfollow(position, imageView);
                    break;
            }
        }

        /**
         * FollowUserModel reports the new status through the callback; it is stored on the user so
         * the next bind and the next tap see it. Status 2 and 3 swap the button image, and other
         * values leave the image as it was.
         */
        private void follow(final int position, final ImageView imageView) {
            final FollowUserModel followUserModel = new FollowUserModel();
            followUserModel.follow(activity, users.get(position).getId(), new FollowUserModel.Callback() {
                @Override
                public void callback(int status) {
                    users.get(position).setAttentionStatus(status);
                    if (status == 2) {
                        imageView.setImageResource(R.drawable.new_following);
                    } else if (status == 3) {
                        imageView.setImageResource(R.drawable.new_follow_each_other);
                    }
                }
            });
        }

        /**
         * After an unfollow the button is set to the follow image whatever status the callback
         * reports, while the reported status is still saved on the user.
         */
        private void unfollow(final int position, final ImageView imageView) {
            final FollowUserModel followUserModel = new FollowUserModel();
            followUserModel.unfollow(activity, users.get(position).getId(), new FollowUserModel.Callback() {
                @Override
                public void callback(int status) {
                    users.get(position).setAttentionStatus(status);
                    imageView.setImageResource(R.drawable.new_follow);
                }
            });
        }


        /**
         * Filled once per row view by initViewHolder and kept as that view's tag.
         */
        class UserViewHolder {
            TextView title;
            ImageView followView;
            ImageView avatarView;
            ImageView hotPic1;
            ImageView hotPic2;
            ImageView hotPic3;
            ImageView hotPic1Icon;
            ImageView hotPic2Icon;
            ImageView hotPic3Icon;
            ImageView verifiedView;
            ImageView maxHonorView;
        }
    }
}
