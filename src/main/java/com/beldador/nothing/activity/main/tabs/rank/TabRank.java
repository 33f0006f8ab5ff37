/*
 * Drives the ranking tab: three lists (outfits, users, brands) share one ListView, one
 * pull-to-refresh view and a gender and time-range filter in the header. The constructor finds the
 * views, then builds the adapters and fires all three HTTP requests. Each response replaces the
 * matching data field and notifies its adapter. Switching tabs through setTag swaps the ListView
 * adapter and restores that list's saved scroll row. Changing gender or time range refetches only
 * the outfit and user lists, because the brand request carries no filter. The refresh spinner is
 * turned off only by the callback that belongs to the tab currently shown.
 */
package com.beldador.nothing.activity.main.tabs.rank;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.brand.BrandDetailActivity;
import com.beldador.nothing.activity.match.MatchDetailActivity;
import com.beldador.nothing.activity.match.ProductItemDetailActivity;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.module.model.dto.request.FollowBrandRequestDTO;
import com.beldador.nothing.module.model.dto.request.GetAllCollocationRequestDTO;
import com.beldador.nothing.module.dto.request.GetRecommendUserRequestDTO;
import com.beldador.nothing.module.dto.request.RequestBaseDTO;
import com.beldador.nothing.module.model.dto.response.GetAllBrandRequestDTO;
import com.beldador.nothing.module.model.dto.response.GetAllCollocationResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetHotUsersByTagResponseDTO;
import com.beldador.nothing.version2.http.javabean.AllCollocation;
import com.beldador.nothing.version2.http.javabean.BaseUser;
import com.beldador.nothing.version2.http.javabean.Brand;
import com.beldador.nothing.version2.http.javabean.GetHotUsersByTag;
import com.beldador.nothing.version2.http.javabean.RecommendUser;
import com.beldador.nothing.util.BitmapUtil;
import com.taltato.common.util.DisplayUtils;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.StringUtil;
import com.beldador.nothing.widget.ActionBar;
import com.beldador.nothing.widget.SelectTimePopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行tab，包含穿搭、达人、品牌3个列表，支持下拉刷新
 */
public class TabRank implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener{

    /**
     * ARGB text colours: the first pair marks the selected and unselected tab titles, the second
     * pair the selected and unselected gender options.
     */
    private static final int CHOOSED_COLOR = 0xFF000000;
    private static final int UNCHOOSED_COLOR = 0xFFD8D8D8;
    private static final int CHOOSED_SEX = 0xFF4B9DFF;
    private static final int UNCHOOSED_SEX = 0xFFFFFFFF;

    TextView tvTitleMaster, tvTitleBrand,//顶部选择部分
                tvTitleMatch;
    ListView lvRank;//列表

    FragmentActivity context;

    SwipeRefreshLayout refreshView;

    ActionBar actionBar;
    /**
     * Index of the chosen time range, set from the popup's position (0, 1 or 2). It maps to
     * ranking type D, W or M in both the outfit and user requests; any other value sends a null
     * type.
     */
    int chooseRank=0;//默认为24小时

    TextView tvChooseSex, tvChooseAll, tvChooseM, tvChooseF;//顶部性别
    View viewShade;//半透明背景
    View viewChooseSexPart;//性别选择界面

    LayoutInflater inflater;
    MatchsAdaper matchAdapter;

    MasterAdaper masterAdapter;
    BrandAdaper brandAdapter;

    //popupwindow
    SelectTimePopupWindow popup;


    //保存各列表当前的滚动位置
    int matchPosition = 0;
    /**
     * Each saved value is the ListView's first visible position. For the outfit list that is a row
     * of three items, not an item index.
     */
    int masterPosition = 0;
    int brandPosition = 0;

    //保存当前选中的性别  0全部 1男  2女
    String gender;

    /** 选中tag  0为穿搭，1为达人，2为品牌 默认为0*/
    int tag = 0;

    /**
     * Each response assigns a new list to these fields rather than filling the old ones. The
     * outfit and brand adapters read the fields on every call, so notifying them is enough to show
     * the new data.
     */
    List<AllCollocation> matchsData = new ArrayList<AllCollocation>();
    List<RecommendUser> mastersData = new ArrayList<RecommendUser>();
    /**
     * Holds the users converted from the last user response. It is handed to the user adapter
     * through setUsersData.
     */
    List<BaseUser> baseUser = new ArrayList<BaseUser>();
    List<Brand> brandData = new ArrayList<Brand>();

    /**
     * initWidget must run first, because initData attaches listeners to lvRank and actionBar and
     * setTag uses the title views those lookups fill in.
     */
    public TabRank(FragmentActivity context){
        this.context = context;
        initWidget();
        initData();
    }

    /**
     * Creates the three adapters before any request is sent. Because the adapters are assigned
     * synchronously, the response callbacks, which run later, always find them non-null.
     */
    private void initData() {
        matchAdapter = new MatchsAdaper();

        masterAdapter = new MasterAdaper(context,baseUser);

        brandAdapter = new BrandAdaper();

        // Remembers where the user stopped in the list that is currently shown, keyed by tag.
        // setTag restores this position when the user comes back to that tab.
        lvRank.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (tag) {
                case 0:
                    matchPosition = lvRank.getFirstVisiblePosition();
                    break;

                case 1:
                    masterPosition = lvRank.getFirstVisiblePosition();
                    break;

                case 2:
                    brandPosition = lvRank.getFirstVisiblePosition();
                    break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // The title text and the arrow icon both open the time-range popup. ShowRankChooseClick
        // itself ignores clicks while the brand tab (tag 2) is active.
        actionBar.getIvChoose().setOnClickListener(new ShowRankChooseClick());
        actionBar.getTvTitle().setOnClickListener(new ShowRankChooseClick());

        //一开始加载穿搭的数据
        initMatchsData();

        //提前请求达人的数据
        initMastersData();

        //初始化品牌数据
        initBrandData();

        //将当前的tag值置为0，将原tag的样式改变
        setTag(0);
    }

    /**
     * Fetches brands by popularity with an empty base request, so the gender and time-range
     * filters have no effect on this list.
     */
    private void initBrandData() {
        HttpUtils.postEntitySimple(context, "https://api.fashion.example/app/brand/common/findListBrandByHot.do", HttpUtils.toJsonEntity(new RequestBaseDTO()), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String state, String message, String data) {
                if (state.equals("1")) {//请求成功

                    // The parsed list replaces brandData, and getView reads it by position. A
                    // state other than "1" leaves the previous list in place.
                    brandData = JSON.parseObject(data, GetAllBrandRequestDTO.class).getList();

                    if (brandAdapter != null) {
                        brandAdapter.notifyDataSetChanged();
                    }
                }

                //如果正在刷新，则关闭
                if (refreshView.isRefreshing()) {
                    // Unlike the other two loaders, this callback stops the spinner whatever tab
                    // is shown. Any refresh still pending when the brand reply arrives therefore
                    // ends here.
                    refreshView.setRefreshing(false);
                }
            }
        });
    }

    /**加载达人的数据*/
    private void initMastersData() {
        // Builds the user-ranking request from the current chooseRank and gender fields. Set those
        // fields before calling this method.
        GetRecommendUserRequestDTO mReqDTO = new GetRecommendUserRequestDTO();

        // Example: chooseRank 1 sends "W". The same mapping is repeated in initMatchsData and must
        // stay in step with it.
        if (chooseRank == 0) {
            mReqDTO.setRankingType("D");//D代表一天内，W代表一周内，M代表一月内
        } else if (chooseRank == 1) {
            mReqDTO.setRankingType("W");
        } else if (chooseRank == 2) {
            mReqDTO.setRankingType("M");
        } else {
            mReqDTO.setRankingType(null);
        }

        // An empty or missing gender is sent explicitly as null, meaning all genders. "1" or "2"
        // is passed through unchanged.
        if (!StringUtil.isEmptyStr(gender)) {
            mReqDTO.setGender(gender);
        } else {
            mReqDTO.setGender(null);
        }

        HttpUtils.postEntitySimple(context, "https://api.fashion.example/app/user/common/findRankingList.do", HttpUtils.toJsonEntity(mReqDTO), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String state, String message, String data) {
                if (state.equals("1")) {//请求成功

                    //清空数据
                    masterAdapter.setUsersData(new ArrayList<BaseUser>());
                    // The adapter is emptied and redrawn first, so the old rows disappear before
                    // the new list is built.
                    masterAdapter.notifyDataSetChanged();

                    // Only a state of "1" reaches this parse. Other states leave the adapter empty
                    // from the previous step, or with its earlier data if the request never gets
                    // here.
                    GetHotUsersByTagResponseDTO mResDTO = JSON.parseObject(data, GetHotUsersByTagResponseDTO.class);

                    List<GetHotUsersByTag> list = mResDTO.getList();

                    // Copies each ranking entry field by field into a BaseUser, the type the user
                    // adapter takes. A new field on the response type is not shown unless it is
                    // copied here too.
                    List<BaseUser> mUsers = new ArrayList<BaseUser>();
                    for (int i = 0; i < list.size(); i++) {
                        BaseUser bUser = new BaseUser();
                        bUser.setArea(list.get(i).getArea());
                        bUser.setHair(list.get(i).getHair());
                        bUser.setAge(list.get(i).getAge());
                        bUser.setAttentionStatus(list.get(i).getAttentionStatus());
                        bUser.setCover(list.get(i).getCover());
                        bUser.setCreateTime(list.get(i).getCreateTime());
                        bUser.setDescription(list.get(i).getDescription());
                        bUser.setDynamics(list.get(i).getDynamics());
                        bUser.setGender(list.get(i).getGender());
                        bUser.setHead(list.get(i).getHead());
                        bUser.setHeight(list.get(i).getHeight());
                        bUser.setId(list.get(i).getId());
                        bUser.setName(list.get(i).getName());
                        bUser.setType(list.get(i).getType());
                        bUser.setWeight(list.get(i).getWeight());
                        mUsers.add(bUser);
                    }
                    if (masterAdapter != null) {
                        baseUser = mUsers;
                        masterAdapter.setUsersData(baseUser);
                        masterAdapter.notifyDataSetChanged();
                    }
                }
                // The spinner is stopped only while the user tab is shown. Otherwise, the reply
                // for the visible tab is left to close it.
                if (tag == 1 && refreshView.isRefreshing()) {
                    refreshView.setRefreshing(false);
                }
            }
        });
    }

    /**
     * mGender 0 means all, 1 male, 2 female. The highlight and the header label follow the choice,
     * then the sheet closes and both filtered lists are reloaded.
     */
    private void chooseGender(int mGender) {

        if (mGender == 0) {
            gender = "";

            tvChooseAll.setTextColor(CHOOSED_SEX);
            tvChooseM.setTextColor(UNCHOOSED_SEX);
            tvChooseF.setTextColor(UNCHOOSED_SEX);

            tvChooseSex.setText("全部");
        } else {
            // Example: mGender 2 stores "2", which both request builders pass as the gender. A
            // value other than 1 or 2 is stored too, but no highlight or label changes.
            gender = mGender+"";

            if (mGender == 1) {
                tvChooseAll.setTextColor(UNCHOOSED_SEX);
                tvChooseM.setTextColor(CHOOSED_SEX);
                tvChooseF.setTextColor(UNCHOOSED_SEX);

                tvChooseSex.setText("性别:男");
            } else if (mGender == 2){
                tvChooseAll.setTextColor(UNCHOOSED_SEX);
                tvChooseM.setTextColor(UNCHOOSED_SEX);
                tvChooseF.setTextColor(CHOOSED_SEX);

                tvChooseSex.setText("性别:女");
            }

        }

        // The spinner is started only on the outfit and user tabs, since only their loaders run
        // below. On the brand tab nothing would end it, because initBrandData is not called here.
        if (tag != 2) {
            refreshView.setRefreshing(true);
        }
        viewChooseSexPart.setVisibility(View.GONE);

        // Both filtered lists are reloaded, not just the visible one, so switching tabs later
        // shows data for the same filter.
        initMatchsData();
        initMastersData();

    }

    /**初始化穿搭数据*/
    private void initMatchsData() {
        // The stored user id goes into the outfit ranking request along with the same rank and
        // gender filters used for users.
        GetAllCollocationRequestDTO mReqDTO = new GetAllCollocationRequestDTO();
        mReqDTO.setUserId(AppPreferences.getInstance(context).getString("sp_userid"));

        if (chooseRank == 0) {
            mReqDTO.setRankingType("D");
        } else if (chooseRank == 1) {
            mReqDTO.setRankingType("W");
        } else if (chooseRank == 2) {
            mReqDTO.setRankingType("M");
        } else {
            mReqDTO.setRankingType(null);
        }

        // Unlike the user request, an empty gender simply leaves the field unset here.
        if (!StringUtil.isEmptyStr(gender)) {
            mReqDTO.setGender(gender);
        }

        HttpUtils.postEntitySimple(context, "https://api.fashion.example/app/dynamic/common/findRankingList.do", HttpUtils.toJsonEntity(mReqDTO), new HttpUtils.SuccessCallback() {

            @Override
            public void onSuccess(String state, String message, String data) {
                if (state.equals("1")) {//请求成功
                    GetAllCollocationResponseDTO mResDTO = JSON.parseObject(data, GetAllCollocationResponseDTO.class);
                    // Replaces matchsData wholesale. MatchsAdaper then recomputes its rows of
                    // three from the new size.
                    matchsData = mResDTO.getList();

                    if (matchAdapter != null) {
                        matchAdapter.notifyDataSetChanged();
                    }
                }

                // Stops the spinner only when the outfit tab is visible, mirroring the user
                // loader's check on tag 1.
                if (tag == 0 && refreshView.isRefreshing()) {
                    refreshView.setRefreshing(false);
                }
            }
        });
    }

    /**初始化界面*/
    private void initWidget() {

        // Every view is looked up on the hosting activity's layout, so that activity's content
        // must already hold these ids when the tab is built.
        actionBar = new ActionBar(context, R.id.activity_main_tab_rank_action_bar);
        inflater = LayoutInflater.from(context);

        actionBar.getTvTitle().setText(R.string.rank24h);
        actionBar.getIvChoose().setVisibility(View.VISIBLE);

        lvRank = (ListView) context.findViewById(R.id.activity_main_tab_rank_listview);

        viewShade = context.findViewById(R.id.activity_main_tab_rank_choose_sex_view);
        viewChooseSexPart = context.findViewById(R.id.activity_main_tab_rank_choose_sex_part);
        tvTitleMatch = (TextView) context.findViewById(R.id.activity_main_tab_rank_title_match);
        tvTitleMaster = (TextView) context.findViewById(R.id.activity_main_tab_rank_title_master);
        tvTitleBrand = (TextView) context.findViewById(R.id.activity_main_tab_rank_title_brand);
        tvChooseSex = (TextView) context.findViewById(R.id.activity_main_tab_rank_choose_sex);
        tvChooseAll = (TextView) context.findViewById(R.id.activity_main_tab_rank_choose_sex_all);
        tvChooseM = (TextView) context.findViewById(R.id.activity_main_tab_rank_choose_sex_m);
        tvChooseF = (TextView) context.findViewById(R.id.activity_main_tab_rank_choose_sex_f);

        refreshView = (SwipeRefreshLayout) context.findViewById(R.id.activity_main_tab_rank_refresh);
        // Four colour resources cycle in the refresh spinner. This object handles the pull gesture
        // in onRefresh.
        refreshView.setColorScheme(R.color.C1, R.color.C2, R.color.C3, R.color.C4);
        refreshView.setOnRefreshListener(this);

        // Tab titles, the gender label and the three gender options all go through onClick, which
        // dispatches on the view id.
        tvTitleMatch.setOnClickListener(this);
        tvChooseSex.setOnClickListener(this);
        tvTitleMaster.setOnClickListener(this);
        tvTitleBrand.setOnClickListener(this);

        tvChooseAll.setOnClickListener(this);
        tvChooseM.setOnClickListener(this);
        tvChooseF.setOnClickListener(this);
    }

    /**
     * 根据position将相应tag的样式改变着色
     */
    private void setTag(int position) {

        // Each of the three blocks either selects its tab or greys its title, so exactly one title
        // ends up highlighted for position 0 to 2.
        if (position == 0) {
            //kpi
            MobclickAgent.onEvent(context,"ranking_look_table");
            tvTitleMatch.setTextColor(CHOOSED_COLOR);
            lvRank.setAdapter(matchAdapter);
            matchAdapter.notifyDataSetChanged();
            // Restores the row saved by the scroll listener. Calling notifyDataSetChanged first
            // makes the new adapter's count current before the jump.
            lvRank.setSelection(matchPosition);

            if (chooseRank == 0) {
                actionBar.getTvTitle().setText(R.string.rank24h);
            } else if (chooseRank == 1) {
                actionBar.getTvTitle().setText(R.string.rankweek);
            } else if (chooseRank == 2) {
                actionBar.getTvTitle().setText(R.string.rankmonth);
            }
        } else {
            tvTitleMatch.setTextColor(UNCHOOSED_COLOR);
        }

        if (position == 1) {
            MobclickAgent.onEvent(context,"ranking_blogger_table");
            tvTitleMaster.setTextColor(CHOOSED_COLOR);
            lvRank.setAdapter(masterAdapter);
            masterAdapter.notifyDataSetChanged();
            lvRank.setSelection(masterPosition);

            if (chooseRank == 0) {
                actionBar.getTvTitle().setText(R.string.rank24h);
            } else if (chooseRank == 1) {
                actionBar.getTvTitle().setText(R.string.rankweek);
            } else if (chooseRank == 2) {
                actionBar.getTvTitle().setText(R.string.rankmonth);
            }
        } else {
            tvTitleMaster.setTextColor(UNCHOOSED_COLOR);
        }


        if (position == 2) {
            MobclickAgent.onEvent(context,"ranking_brand_table");
            tvTitleBrand.setTextColor(CHOOSED_COLOR);
            lvRank.setAdapter(brandAdapter);
            brandAdapter.notifyDataSetChanged();
            lvRank.setSelection(brandPosition);
        } else {
            tvTitleBrand.setTextColor(UNCHOOSED_COLOR);
        }

        // The brand list has no time filter, so its arrow is hidden and the title fixed. The other
        // two tabs show the label for chooseRank instead.
        if (position == 2) {
            actionBar.getIvChoose().setVisibility(View.GONE);
            actionBar.getTvTitle().setText("品牌榜");
        } else {
            actionBar.getIvChoose().setVisibility(View.VISIBLE);
        }

        // The tab is recorded last. The scroll listener, the refresh handler and the response
        // callbacks read tag to decide which list an event belongs to.
        tag = position;
    }


    @Override
    public void onClick(View v) {

        // Ids not listed here, such as the shade view, fall through and do nothing.
        switch (v.getId()) {

        case R.id.activity_main_tab_rank_choose_sex:
            clickChooseSex();
            break;

        case R.id.activity_main_tab_rank_title_match:
            setTag(0);
            break;

        case R.id.activity_main_tab_rank_title_master:
            setTag(1);
            break;

        case R.id.activity_main_tab_rank_title_brand:
            setTag(2);
            break;

        case R.id.activity_main_tab_rank_choose_sex_all:
            chooseGender(0);
            break;

        case R.id.activity_main_tab_rank_choose_sex_m:
            chooseGender(1);
            break;

        case R.id.activity_main_tab_rank_choose_sex_f:
            chooseGender(2);
            break;
        }
    }

    /**
     * Toggles the gender sheet. Showing it fades it in, while hiding sets GONE right after
     * starting the fade-out.
     */
    private void clickChooseSex() {

         if (viewChooseSexPart.getVisibility() == View.GONE) {
             viewChooseSexPart.setVisibility(View.VISIBLE);

             // Fades the sheet in over 400 ms after it has been made visible.
             AlphaAnimation anim = new AlphaAnimation(0, 1);
             anim.setDuration(400);
             viewChooseSexPart.startAnimation(anim);
             anim.startNow();

         } else if (viewChooseSexPart.getVisibility() == View.VISIBLE){

             // No duration is set on this fade-out, and the view is hidden on the next line
             // anyway.
             AlphaAnimation anim2 = new AlphaAnimation(1, 0);
             viewChooseSexPart.startAnimation(anim2);
             viewChooseSexPart.setVisibility(View.GONE);
         }
    }

    /**
     * Opens the outfit detail screen, passing the outfit id under the extra key that screen reads.
     */
    private void come2MatchDetailActivity(String id){
        Intent intent=new Intent(context,MatchDetailActivity.class);
        intent.putExtra("intent_key_dynamic_id", id);
        context.startActivity(intent);
    }

    /**
     * Opens the time-range popup below the action bar, with the shade shown and the title arrow
     * turned up until the popup is dismissed.
     */
    class ShowRankChooseClick implements android.view.View.OnClickListener{
        @Override
        public void onClick(View v) {
            //if tag==2 , donot show choose rank
            if (tag != 2) {
                viewShade.setVisibility(View.VISIBLE);
                actionBar.change2Up();
                // A new popup is built on every click and told the current chooseRank, so it can
                // mark the active option.
                popup = new SelectTimePopupWindow(context, new SelectTimePopupWindow.Callback() {

                    @Override
                    public void callback(int position) {
                        // The spinner is started before the reload. The outfit or user callback,
                        // whichever tab is shown, will turn it off.
                        refreshView.setRefreshing(true);

                        if (position == 0) {
                            actionBar.getTvTitle().setText(R.string.rank24h);
                            chooseRank = 0;

                            initMatchsData();
                            initMastersData();

                        }
                        if (position == 1) {
                            actionBar.getTvTitle().setText(R.string.rankweek);
                            chooseRank = 1;

                            initMatchsData();
                            initMastersData();
                        }

                        if (position == 2) {
                            actionBar.getTvTitle().setText(R.string.rankmonth);
                            chooseRank = 2;

                            initMatchsData();
                            initMastersData();
                        }
                    }
                }, chooseRank);
                // Dismissing the popup by any path hides the shade and turns the arrow back down.
                popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        viewShade.setVisibility(View.GONE);
                        actionBar.change2Down();
                    }
                });
                // The popup is anchored to the action bar's view in the activity layout.
                popup.showAsDropDown(context.findViewById(R.id.activity_main_tab_rank_action_bar));
            }
        }
    }

    /**穿搭的adapter，每行展示3个*/
    class MatchsAdaper extends BaseAdapter{

        @Override
        public int getCount() {
            // Number of rows of three, rounded up. Example: 7 outfits give (7+2)/3 = 3 rows, and
            // an empty list gives 0.
            return (matchsData.size() + 2) / 3;
        }

        @Override
        public AllCollocation getItem(int position) {
            // The position here is a flat index into matchsData. getView computes it as row*3 plus
            // column, not as the row number.
            return matchsData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // Rows are recycled through the ViewHolder stored in the view tag. That is why every
            // visibility is reset below before filling the row.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_hot_matchs, null);

                holder = new ViewHolder();
                holder.ivPic1 = (ImageView) convertView.findViewById(R.id.item_hot_matchs_iv1);
                holder.tvRank1 = (TextView) convertView.findViewById(R.id.item_hot_matchs_rank_num1);
                holder.ivPic2 = (ImageView) convertView.findViewById(R.id.item_hot_matchs_iv2);
                holder.tvRank2 = (TextView) convertView.findViewById(R.id.item_hot_matchs_rank_num2);
                holder.ivPic3 = (ImageView) convertView.findViewById(R.id.item_hot_matchs_iv3);
                holder.tvRank3 = (TextView) convertView.findViewById(R.id.item_hot_matchs_rank_num3);

                holder.tvHotnum1 = (TextView) convertView.findViewById(R.id.item_hot_matchs_rank_sum1);
                holder.tvHotnum2 = (TextView) convertView.findViewById(R.id.item_hot_matchs_rank_sum2);
                holder.tvHotnum3 = (TextView) convertView.findViewById(R.id.item_hot_matchs_rank_sum3);

                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Recycled rows may carry INVISIBLE cells from a short last row, so all cells are made
            // visible again before this row is filled.
            holder.ivPic1.setVisibility(View.VISIBLE);
            holder.tvRank1.setVisibility(View.VISIBLE);
            holder.ivPic2.setVisibility(View.VISIBLE);
            holder.tvRank2.setVisibility(View.VISIBLE);
            holder.tvHotnum2.setVisibility(View.VISIBLE);
            holder.ivPic3.setVisibility(View.VISIBLE);
            holder.tvRank3.setVisibility(View.VISIBLE);
            holder.tvHotnum3.setVisibility(View.VISIBLE);

            // Only the last row can be short. Exactly one of the three size checks below matches
            // it, depending on the remainder of size divided by 3.
            if(position == getCount()-1){
                // A full last row. Example: 6 items give 2 rows, and row 1 holds indexes 3, 4 and
                // 5, so the size equals 1*3+3.
                if(matchsData.size() == position*3 + 3){
                    ImageLoaderHelper.displayDefault(getItem(position*3).getMatch().getPicture().getUrl(), holder.ivPic1);
                    ImageLoaderHelper.displayDefault(getItem(position*3+1).getMatch().getPicture().getUrl(), holder.ivPic2);
                    ImageLoaderHelper.displayDefault(getItem(position*3+2).getMatch().getPicture().getUrl(), holder.ivPic3);

                    holder.tvHotnum1.setText("+"+getItem(position*3).getMatch().getHotNum());
                    holder.tvHotnum2.setText("+"+getItem(position*3+1).getMatch().getHotNum());
                    holder.tvHotnum3.setText("+"+getItem(position*3+2).getMatch().getHotNum());
                }
                // One item in the last row: cells 2 and 3 are hidden. Example: 7 items, row 2,
                // only index 6 is shown.
                if(matchsData.size() ==position*3+1 ){
                    holder.ivPic2.setVisibility(View.INVISIBLE);
                    holder.tvRank2.setVisibility(View.INVISIBLE);
                    holder.tvHotnum2.setVisibility(View.INVISIBLE);

                    holder.ivPic3.setVisibility(View.INVISIBLE);
                    holder.tvRank3.setVisibility(View.INVISIBLE);
                    holder.tvHotnum3.setVisibility(View.INVISIBLE);

                    ImageLoaderHelper.displayDefault(getItem(position*3).getMatch().getPicture().getUrl(), holder.ivPic1);
                    holder.tvHotnum1.setText("+"+getItem(position*3).getMatch().getHotNum());
                }
                // Two items in the last row: only cell 3 is hidden. Example: 8 items, row 2,
                // indexes 6 and 7 are shown.
                if(matchsData.size() ==position*3+2){
                    holder.ivPic3.setVisibility(View.INVISIBLE);
                    holder.tvRank3.setVisibility(View.INVISIBLE);
                    holder.tvHotnum3.setVisibility(View.INVISIBLE);

                    ImageLoaderHelper.displayDefault(getItem(position*3).getMatch().getPicture().getUrl(), holder.ivPic1);
                    ImageLoaderHelper.displayDefault(getItem(position*3+1).getMatch().getPicture().getUrl(), holder.ivPic2);

                    holder.tvHotnum1.setText("+"+getItem(position*3).getMatch().getHotNum());
                    holder.tvHotnum2.setText("+"+getItem(position*3+1).getMatch().getHotNum());
                }
            }else{
                ImageLoaderHelper.displayDefault(getItem(position*3).getMatch().getPicture().getUrl(), holder.ivPic1);
                ImageLoaderHelper.displayDefault(getItem(position*3+1).getMatch().getPicture().getUrl(), holder.ivPic2);
                ImageLoaderHelper.displayDefault(getItem(position*3+2).getMatch().getPicture().getUrl(), holder.ivPic3);

                holder.tvHotnum1.setText("+"+getItem(position*3).getMatch().getHotNum());
                holder.tvHotnum2.setText("+"+getItem(position*3+1).getMatch().getHotNum());
                holder.tvHotnum3.setText("+"+getItem(position*3+2).getMatch().getHotNum());
            }

            // Rank labels are the 1-based item numbers. Example: row 2 shows 7, 8 and 9, even in
            // hidden cells.
            holder.tvRank1.setText(position*3+1+"");
            holder.tvRank2.setText(position*3+2+"");
            holder.tvRank3.setText(position*3+3+"");

            // Each cell opens the detail screen of the outfit at row*3 plus its column.
            holder.ivPic1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    come2MatchDetailActivity(getItem(position*3).getId());
                }
            });

            holder.ivPic2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    come2MatchDetailActivity(getItem(position*3+1).getId());
                }
            });

            holder.ivPic3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    come2MatchDetailActivity(getItem(position*3+2).getId());
                }
            });

            return convertView;
        }

        class ViewHolder{
            ImageView ivPic1, ivPic2, ivPic3;
            TextView tvRank1, tvRank2, tvRank3;
            TextView tvHotnum1, tvHotnum2, tvHotnum3;
        }

    }

    /**品牌的adaper*/
    class BrandAdaper extends BaseAdapter{

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView shows nothing instead of failing.
            return brandData == null ? 0 : brandData.size();
        }

        @Override
        public Object getItem(int position) {
            return brandData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder holderFollow;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_hot_products, null);
                holderFollow = new ViewHolder();

                holderFollow.ivLogo = (ImageView) convertView.findViewById(R.id.item_hot_products_avatar);
                holderFollow.tvBrandName = (TextView) convertView.findViewById(R.id.item_hot_products_user_nickname);
                holderFollow.tvDesc = (TextView) convertView.findViewById(R.id.item_hot_products_user_tips);
                holderFollow.ivFollow = (ImageView) convertView.findViewById(R.id.item_hot_products_follow);//关注的button

                holderFollow.ivPic1 = (ImageView) convertView.findViewById(R.id.item_hot_products_pic1);
                holderFollow.ivPic2 = (ImageView) convertView.findViewById(R.id.item_hot_products_pic2);
                holderFollow.ivPic3 = (ImageView) convertView.findViewById(R.id.item_hot_products_pic3);

                convertView.setTag(holderFollow);

            }else {
                holderFollow = (ViewHolder) convertView.getTag();
            }


            // The logo is loaded only when present, so a recycled row keeps whatever logo image it
            // had before.
            if (brandData.get(position).getLogo() != null) {
                ImageLoaderHelper.displayDefault(brandData.get(position).getLogo(), holderFollow.ivLogo);
            }

            holderFollow.ivLogo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BrandDetailActivity.class);
                    intent.putExtra("intent_key_brand_id", brandData.get(position).getId());
                    context.startActivity(intent);
                }
            });

            // The follow icon is drawn from the brand's isAtten flag. The follow and unfollow
            // calls update that flag on success.
            if (brandData.get(position).isIsAtten()) {
                holderFollow.ivFollow.setImageResource(R.drawable.brand_follow_btn);
            } else {
                holderFollow.ivFollow.setImageResource(R.drawable.brand_unfollow_btn);
            }

            holderFollow.tvBrandName.setText(brandData.get(position).getName());

            if (StringUtil.isEmptyStr(brandData.get(position).getDescription())) {
                holderFollow.tvDesc.setVisibility(View.GONE);
            } else {
                holderFollow.tvDesc.setVisibility(View.VISIBLE);
                holderFollow.tvDesc.setText(brandData.get(position).getPositionDesc());
            }

            // A product list of 0 to 3 items picks how many thumbnails show. Each thumbnail is the
            // first picture of its product.
            if (brandData.get(position).getProdList() != null) {
                if (brandData.get(position).getProdList().size() == 0) {
                    holderFollow.ivPic1.setVisibility(View.INVISIBLE);
                    holderFollow.ivPic2.setVisibility(View.INVISIBLE);
                    holderFollow.ivPic3.setVisibility(View.INVISIBLE);
                }
                if (brandData.get(position).getProdList().size() == 1) {
                    holderFollow.ivPic1.setVisibility(View.VISIBLE);
                    holderFollow.ivPic2.setVisibility(View.INVISIBLE);
                    holderFollow.ivPic3.setVisibility(View.INVISIBLE);

                    ImageLoaderHelper.displayDefault(brandData.get(position).getProdList().get(0).getPicList().get(0).getUrl(), holderFollow.ivPic1);
                }
                if (brandData.get(position).getProdList().size() == 2) {
                    holderFollow.ivPic1.setVisibility(View.VISIBLE);
                    holderFollow.ivPic2.setVisibility(View.VISIBLE);
                    holderFollow.ivPic3.setVisibility(View.INVISIBLE);

                    ImageLoaderHelper.displayDefault(brandData.get(position).getProdList().get(0).getPicList().get(0).getUrl(), holderFollow.ivPic1);
                    ImageLoaderHelper.displayDefault(brandData.get(position).getProdList().get(1).getPicList().get(0).getUrl(), holderFollow.ivPic2);
                }

                if (brandData.get(position).getProdList().size() == 3) {
                    holderFollow.ivPic1.setVisibility(View.VISIBLE);
                    holderFollow.ivPic2.setVisibility(View.VISIBLE);
                    holderFollow.ivPic3.setVisibility(View.VISIBLE);

                    ImageLoaderHelper.displayDefault(brandData.get(position).getProdList().get(0).getPicList().get(0).getUrl(), holderFollow.ivPic1);
                    ImageLoaderHelper.displayDefault(brandData.get(position).getProdList().get(1).getPicList().get(0).getUrl(), holderFollow.ivPic2);
                    ImageLoaderHelper.displayDefault(brandData.get(position).getProdList().get(2).getPicList().get(0).getUrl(), holderFollow.ivPic3);
                }

            }
            ViewGroup.LayoutParams p = holderFollow.ivPic1.getLayoutParams();
            // Three square-ish thumbnails share the screen width minus 38 dp of margins. Example:
            // 1080 px wide at density 3 gives (1080 - 114) / 3 = 322 px high.
            p.height = (DisplayUtils.getScreenWidth(context) - BitmapUtil.dpToPx(context, 38)) / 3;
            holderFollow.ivPic1.setLayoutParams(p);
            holderFollow.ivPic2.setLayoutParams(p);
            holderFollow.ivPic3.setLayoutParams(p);

            holderFollow.ivPic1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProductItemDetailActivity.class);
                    intent.putExtra("productId", brandData.get(position).getProdList().get(0).getId());
                    context.startActivity(intent);
                }
            });

            holderFollow.ivPic2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProductItemDetailActivity.class);
                    intent.putExtra("productId", brandData.get(position).getProdList().get(1).getId());
                    context.startActivity(intent);
                }
            });

            holderFollow.ivPic3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProductItemDetailActivity.class);
                    intent.putExtra("productId", brandData.get(position).getProdList().get(2).getId());
                    context.startActivity(intent);
                }
            });

            //设置点击关注的点击事件
            holderFollow.ivFollow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Nothing happens unless MyApplication.checkLogin reports a logged-in user.
                    // The current flag then decides whether to follow or unfollow.
                    if (MyApplication.checkLogin(context)) {
                        if (brandData.get(position).isIsAtten() == true) {//已经关注
                            unfollow(holderFollow.ivFollow, position);
                        } else {
                            follow(holderFollow.ivFollow, position);
                        }
                    }
                }
            });

            return convertView;
        }

        /**
         * Follows the brand at this position: the icon switches to the followed image at once, and
         * the request then carries the brand id.
         */
        private void follow(final ImageView ivFollow, final int position) {
            FollowBrandRequestDTO mReqDTO = new FollowBrandRequestDTO();
            //品牌id
            mReqDTO.setId(brandData.get(position).getId());

            // The icon changes before the server answers. The entity's flag changes only on state
            // "1", and the next getView redraws the icon from that flag.
            ivFollow.setImageResource(R.drawable.brand_follow_btn);

            HttpUtils.postEntitySimple(context, "https://api.fashion.example/app/brand/attenBrand.do", HttpUtils.toJsonEntity(mReqDTO), new HttpUtils.SuccessCallback() {

                @Override
                public void onSuccess(String state, String message, String data) {

                    // On success the flag is set, so later clicks on this row call unfollow. Any
                    // other state only shows a failure toast.
                    if (state.equals("1")) {//关注成功
                        //成功之后将实体数据置位true
                        brandData.get(position).setIsAtten(true);
                        Toast.makeText(context, "关注成功", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, "关注失败", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

        /**
         * Mirror of follow against the cancel endpoint: the icon switches to the unfollowed image
         * first, and the flag is cleared only when the server answers "1".
         */
        private void unfollow(final ImageView ivFollow, final int position) {
            FollowBrandRequestDTO mReqDTO = new FollowBrandRequestDTO();
            //品牌id
            mReqDTO.setId(brandData.get(position).getId());

            ivFollow.setImageResource(R.drawable.brand_unfollow_btn);
            HttpUtils.postEntitySimple(context, "https://api.fashion.example/app/brand/cancelAttenBrand.do", HttpUtils.toJsonEntity(mReqDTO), new HttpUtils.SuccessCallback() {

                @Override
                public void onSuccess(String state, String message, String data) {

                    if (state.equals("1")) {//取消关注成功
                        //成功之后将实体数据置位false
                        brandData.get(position).setIsAtten(false);
                        Toast.makeText(context, "取消关注成功", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, "取消关注失败", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

        class ViewHolder{
            ImageView ivLogo, ivFollow;
            TextView tvBrandName, tvDesc;

            ImageView ivPic1, ivPic2, ivPic3;
        }
    }

    /**
     * Clears and refetches only the visible tab's list. The spinner started by the pull gesture is
     * closed by that loader's callback.
     */
    @Override
    public void onRefresh() {
        if (tag == 0) {
            if (matchAdapter != null) {
                matchsData.clear();
                matchAdapter.notifyDataSetChanged();

                initMatchsData();
            }
        } else if (tag == 1) {
            if (masterAdapter != null) {
                // baseUser is the list last handed to the user adapter, so clearing it and
                // notifying empties the screen until new data arrives.
                baseUser.clear();
                mastersData.clear();
                masterAdapter.notifyDataSetChanged();

                initMastersData();
            }
        } else if (tag == 2) {
            // Unlike the other branches, the list is cleared before the adapter null check.
            // getCount tolerates an empty list.
            brandData.clear();

            if (brandAdapter != null) {
                brandAdapter.notifyDataSetChanged();

                initBrandData();
            }
        }
    }

    /**
     * Restores the activity window to full opacity (alpha 1) by writing the changed attributes
     * back to the window.
     */
    public void closePopupWindow(){
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 1f;
        context.getWindow().setAttributes(lp);
    }
}
