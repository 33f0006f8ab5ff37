/*
 * Drives a tag-picking step of publishing a match. It shows a grid of size tags where at most two
 * stay selected, a flow layout of color tags with heat counts where at most three stay selected,
 * and a list of free-text tags ending in an input row. All selections live in lists on
 * MyApplication.instance2, so they outlive this screen, and each tag's select flag mirrors
 * membership in those lists for drawing. initData builds the adapters and starts the size and
 * color loaders. Once both have data, refreshTagState either seeds the lists from the current
 * match's tag list or re-marks the earlier selection. Next opens AnnouncementStep1Activity, and
 * this screen closes when that step returns result OK or 13152.
 */
package com.beldador.nothing.activity.announcement;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.custom.vg.list.CustomAdapter;
import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.custom.vg.list.OnItemLongClickListener;
import com.beldador.nothing.R;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.module.javabean.Match;
import com.beldador.nothing.module.model.dto.request.RequestBaseDTO;
import com.beldador.nothing.module.model.dto.response.GetTagsResponseDTO;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.beldador.nothing.widget.FlowLayout;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.module.bean.Tag;
import com.taltato.common.module.bean.Tag_List;
import com.taltato.common.module.request.BaseRequestDTO;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class AnnouncementStep1FinishActivity extends AnnouncementBaseActivity {
    public static final int REQUEST_CODE = 1315;
    TitleBar actionBar;
    GridView systemTagsGrid;
    FlowLayout recommendTagsLayout;
    CustomListView choosedTagsList;
    SystemTagsAdapter systemTagsAdapter;
    ChoosedTagsAdapter choosedTagsAdapter;
    boolean recommendLoaded = false;
    boolean styleLoaded = false;
    boolean systemLoaded = false;
    boolean dataReady = false;
    /**
     * Counts how many of the two tag loaders have succeeded or found their list cached.
     * refreshTagState acts only when it equals 2.
     */
    int loadedCount = 0;
    /**
     * The match whose tags were last split into the draft, so reopening this screen for it does
     * not add them again.
     */
    static Match splitMatch;
    /**
     * Set the first time the else branch of refreshTagState marks size tags from the saved tags
     * list; recommendSelectionApplied does the same for color tags from the category list.
     */
    boolean styleSelectionApplied = false;
    boolean recommendSelectionApplied = false;

    /**
     * Assigned in initData and used by both adapters and by renderRecommendTags to build every tag
     * view.
     */
    LayoutInflater inflater;
    View dialogView;
    View backIcon;
    /**
     * Holds the subscriptions of both tag requests, so onDestroy can dispose any request still in
     * flight.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    boolean tagsSaved = false;

    @SuppressLint("NewApi")
    @Override
    protected void initViews() {

        setContentView(R.layout.activity_announcement_step1_finish);
        actionBar = new TitleBar(context, R.id.activity_announcement_action_bar);
        disposables = new io.reactivex.disposables.CompositeDisposable();
        actionBar.getRightText().setText("下一步");
        // The current match exists and already has an id, so the title reads 编辑搭配 instead of the
        // announce string.
        if (MyApplication.instance2.getMatch() != null && !StringUtils.isEmpty(MyApplication.instance2.getMatch().getId())) {
            actionBar.getTitleText().setText("编辑搭配");
        } else {
            actionBar.getTitleText().setText(R.string.announce_collocation);
        }
        actionBar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        actionBar.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClick();
            }
        });
        systemTagsGrid = (GridView) findView(R.id.activity_announcement_step1_system_tags);
        recommendTagsLayout = (FlowLayout) findView(R.id.activity_announcement_step1_recommend_system_tags);
        choosedTagsList = (CustomListView) findView(R.id.activity_announcement_step1_choosed_tags);
        dialogView = findView(R.id.v_dialog);
        backIcon = findView(R.id.activity_announcement_back_icon);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void showDialog() {
        dialogView.setVisibility(View.VISIBLE);
    }

    public void hideDialog() {
        dialogView.setVisibility(View.GONE);
    }

    /**
     * 加载系统标签页
     */
    private void loadSystemTags() {
        // A cached, non-empty size list skips the request but still counts as one finished load,
        // so the count can reach 2 when the color loader also finishes.
        if (MyApplication.instance2.getSizeTags() != null && MyApplication.instance2.getSizeTags().size() > 0) {
            loadedCount++;
            refreshTagState();
            return;
        }
        // The loading overlay stays up until refreshTagState hides it at count 2 or a failure
        // callback hides it.
        showDialog();
        BaseRequestDTO requestDTO = new BaseRequestDTO();
        HttpUtils.request(HttpUtils.getApiService().findTagList(requestDTO), new HttpUtils.ResponseCallback<GetTagsResponseDTO>() {
            @Override
            public void onSuccess(GetTagsResponseDTO responseDTO) {
                // The list is stored globally, so later visits take the cached branch above.
                MyApplication.instance2.setSizeTags(responseDTO.getList());
                loadedCount++;
                refreshTagState();
                systemTagsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String code, String msg) {
                ToastUtils.showMessage("未能获取标签页");
                hideDialog();
                // The grid is still refreshed so it shows whatever size list exists, possibly
                // none.
                systemTagsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

                // Registering here lets onDestroy cancel this request if the activity ends first.
                if (disposables != null) {
                    disposables.add(disposable);
                }
            }

        });
    }

    /**
     * 两组标签都加载完成后同步选中状态
     */
    private void refreshTagState() {
        // Runs only after both the size-tag and the color-tag requests have succeeded, since each
        // success adds one to loadedCount. A loader that finds its list already cached also adds
        // one to the count. A failed request does not add to it, so that path does not reach the
        // body below.
        if (loadedCount != 2) {
            return;
        }
        hideDialog();
        // Seeds the draft only for a match that has tags and differs from splitMatch by reference.
        // Reopening the screen for the same match object takes the else branch, so its tags are
        // not added twice.
        if (MyApplication.instance2.getMatch() != null && MyApplication.instance2.getMatch() != splitMatch && MyApplication.instance2.getMatch().getTagList() != null && MyApplication.instance2.getMatch().getTagList().size() > 0) {
            splitMatch = MyApplication.instance2.getMatch();
            if (MyApplication.instance2.getCategoryTags() == null) {
                ArrayList<Tag> tags = new ArrayList<>();
                MyApplication.instance2.setCategoryTags(tags);
            }
            // Color tags found in the match go to the category list and are marked, so the
            // recommend layout draws them selected.
            for (Tag colorTag : MyApplication.instance2.getColorTags()) {
                if (MyApplication.instance2.getMatch().getTagList().contains(colorTag)) {
                    MyApplication.instance2.getCategoryTags().add(colorTag);
                    colorTag.setSelect(true);
                }
            }
            if (MyApplication.instance2.getTags() == null) {
                ArrayList<Tag> tags = new ArrayList<>();
                MyApplication.instance2.setTags(tags);
            }
            // Size tags found in the match go to the tags list unless they were already taken as a
            // color tag, so such a tag is not placed in both lists.
            for (Tag sizeTag : MyApplication.instance2.getSizeTags()) {
                if (MyApplication.instance2.getMatch().getTagList().contains(sizeTag) && !MyApplication.instance2.getCategoryTags().contains(sizeTag)) {
                    MyApplication.instance2.getTags().add(sizeTag);
                    sizeTag.setSelect(true);
                }
            }
            if (MyApplication.instance2.getStyleTags() == null) {
                ArrayList<Tag> tags = new ArrayList<>();
                MyApplication.instance2.setStyleTags(tags);
            }
            // Any remaining match tag becomes a new Tag in the style and season lists, which the
            // chosen-tags list shows. A name is skipped only when it contains both "cm/" and "kg",
            // since either missing substring passes the test; e.g. "170cm/60kg" is skipped while
            // "170cm" is kept.
            for (Tag_List tag_list : MyApplication.instance2.getMatch().getTagList()) {
                if (!MyApplication.instance2.getTags().contains(tag_list) && !MyApplication.instance2.getCategoryTags().contains(tag_list) && (!tag_list.getName().contains("cm/") || !tag_list.getName().contains("kg"))) {
                    Tag tag = new Tag(tag_list);
                    MyApplication.instance2.getStyleTags().add(tag);
                    MyApplication.instance2.getSeasonTags().add(tag);
                    tag.setSelect(true);
                }

            }
            // Redraws the three views so the newly marked tags show as selected.
            renderRecommendTags();
            systemTagsAdapter.notifyDataSetChanged();
            choosedTagsAdapter.notifyDataSetChanged();

        } else {
            // For a new match, or one already split, the earlier selection is marked once per
            // activity. The flags stop it from being re-marked each time this branch runs.
            if (MyApplication.instance2.getTags() != null && MyApplication.instance2.getTags().size() > 0 && !styleSelectionApplied) {
                styleSelectionApplied = true;
                // Marks each cached size tag that is in the saved tags list, so the grid
                // highlights the earlier choice.
                for (Tag tag : MyApplication.instance2.getSizeTags()) {
                    if (MyApplication.instance2.getTags().contains(tag)) {
                        tag.setSelect(true);
                    }
                }
            }
            if (MyApplication.instance2.getCategoryTags() != null && MyApplication.instance2.getCategoryTags().size() > 0 && !recommendSelectionApplied) {
                recommendSelectionApplied = true;
                for (Tag tag : MyApplication.instance2.getColorTags()) {
                    if (MyApplication.instance2.getCategoryTags().contains(tag)) {
                        tag.setSelect(true);
                    }
                }
            }
            // The color layout is rebuilt here because renderRecommendTags reads each tag's select
            // flag just set above.
            renderRecommendTags();
            systemTagsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Despite its name, this loads the color tags shown in the recommend layout. If they are
     * already cached it draws them and counts the load as done.
     */
    private void loadStyleTags() {
        if (MyApplication.instance2.getColorTags() != null && MyApplication.instance2.getColorTags().size() > 0) {
            // The list is already there, so it is drawn at once and then counted the same way a
            // successful request is.
            renderRecommendTags();
            loadedCount++;
            refreshTagState();
            return;
        }
        RequestBaseDTO requestDTO = new RequestBaseDTO();
        HttpUtils.request(HttpUtils.getApiService().findHotTagListByRelease(requestDTO), new HttpUtils.ResponseCallback<GetTagsResponseDTO>() {
            @Override
            public void onSuccess(GetTagsResponseDTO responseDTO) {
                // refreshTagState runs before the redraw, so tags it marks from the match are
                // drawn selected. At count 2 it also calls renderRecommendTags, so the layout may
                // be rebuilt twice.
                MyApplication.instance2.setColorTags(responseDTO.getList());
                loadedCount++;
                refreshTagState();
                renderRecommendTags();
            }

            @Override
            public void onFailure(String code, String msg) {
                // The layout is rebuilt from whatever color list exists, which leaves it empty if
                // none is cached.
                showToast("未能获取标签页");
                hideDialog();
                renderRecommendTags();
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

                if (disposables != null) {
                    disposables.add(disposable);
                }
            }

        });
    }

    private void renderRecommendTags() {
        // Every existing tag view is removed first, so repeated calls rebuild the layout instead
        // of appending duplicates.
        recommendTagsLayout.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (MyApplication.instance2.getColorTags() != null && MyApplication.instance2.getColorTags().size() > 0) {
            for (int i = 0; i < MyApplication.instance2.getColorTags().size(); i++) {
                View view = inflater.inflate(R.layout.item_recommend_tags_system, null);
                view.setLayoutParams(layoutParams);
                final Tag tag = MyApplication.instance2.getColorTags().get(i);
                final RelativeLayout tagLayout = (RelativeLayout) view.findViewById(R.id.item_recommend_tags_rl);
                final TextView tv = (TextView) view
                        .findViewById(R.id.item_recommend_tags_system_tv);
                final ImageView heat = (ImageView) view.findViewById(R.id.item_recommend_tags_system_heat);
                final TextView heatNum = (TextView) view.findViewById(R.id.item_recommend_tags_system_heat_num);
                tv.setText(MyApplication.instance2.getColorTags().get(i).getName());
                heatNum.setText(MyApplication.instance2.getColorTags().get(i).getHotNum() + "");
                // Hot type 2 gets the colored heat icon and C8 text. setRecommendTagStyle below
                // repeats this for the unselected case and overrides it for the selected one.
                if (tag.getHotType() == 2) {
                    heat.setImageResource(R.drawable.publish_color_heat);
                    tv.setTextColor(getResources().getColor(R.color.C8));
                    heatNum.setTextColor(getResources().getColor(R.color.C8));
                }
                if (MyApplication.instance2.getColorTags().get(i).isSelect()) {
                    setRecommendTagStyle(tagLayout, heat, tv, heatNum, 1, tag.getHotType());
                } else {
                    setRecommendTagStyle(tagLayout, heat, tv, heatNum, 0, tag.getHotType());
                }

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A null category list, or a tag already in it, means deselect. With a
                        // null list nothing changes, since there is nothing to remove from.
                        if (MyApplication.instance2.getCategoryTags() == null || MyApplication.instance2.getCategoryTags().contains(tag)) {
                            if (MyApplication.instance2.getCategoryTags() != null) {
                                MyApplication.instance2.getCategoryTags().remove(tag);
                                setRecommendTagStyle(tagLayout, heat, tv, heatNum, 0, tag.getHotType());
                                tag.setSelect(false);
                            }
                        } else {
                            // Up to three color tags may be selected at once.
                            if (MyApplication.instance2.getCategoryTags().size() < 3) {
                                MyApplication.instance2.getCategoryTags().add(tag);
                                setRecommendTagStyle(tagLayout, heat, tv, heatNum, 1, tag.getHotType());

                                tag.setSelect(true);
                            } else {
                                // With three already selected, the oldest at index 0 is dropped
                                // and unmarked, then the tapped tag is appended; e.g. [A, B, C]
                                // plus D gives [B, C, D]. The whole layout is rebuilt because A's
                                // view, not the tapped one, must lose its selected look.
                                MyApplication.instance2.getCategoryTags().remove(0).setSelect(false);
                                MyApplication.instance2.getCategoryTags().add(tag);
                                tag.setSelect(true);
                                renderRecommendTags();
                            }
                        }
                    }
                });
                recommendTagsLayout.addView(view);
            }
        }
    }

    /**
     * 处理已选标签
     */
    private void initChoosedTags() {
        // Runs only when the season list is null or empty but style tags exist. It copies the
        // style tags that have no id, such as ones typed into the footer row, into the season list
        // that ChoosedTagsAdapter shows.
        if ((MyApplication.instance2.getSeasonTags() == null || MyApplication.instance2.getSeasonTags()
                .size() <= 0) && MyApplication.instance2.getStyleTags() != null
                && MyApplication.instance2.getStyleTags().size() > 0) {
            for (Tag tag : MyApplication.instance2.getStyleTags()) {
                if (StringUtils.isEmpty(tag.getId())) {
                    MyApplication.instance2.getSeasonTags().add(tag);
                }
            }
        }
    }

    @Override
    protected void initData() {
        // inflater must be set before the adapters draw and before loadStyleTags, whose cached
        // path calls renderRecommendTags at once.
        inflater = LayoutInflater.from(context);
        // Both adapters exist before the loaders start, since their callbacks and refreshTagState
        // call notifyDataSetChanged on them.
        systemTagsAdapter = new SystemTagsAdapter();
        choosedTagsAdapter = new ChoosedTagsAdapter();
        initChoosedTags();
        systemTagsGrid.setAdapter(systemTagsAdapter);
        choosedTagsList.setAdapter(choosedTagsAdapter);
        choosedTagsList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Tapping the trailing input row gives a position equal to the list size, and the
                // exception from get is swallowed here like any other.
                try {
                    // A chosen tag with an id is put back into the size list as well as removed
                    // from this list; a tag without an id, as typed in the footer, is simply
                    // dropped.
                    if (!StringUtils.isEmpty(MyApplication.instance2.getSeasonTags().get(position).getId())) {
                        MyApplication.instance2.getSizeTags().add(MyApplication.instance2.getSeasonTags().get(position));
                        MyApplication.instance2.getSeasonTags()
                                .remove(MyApplication.instance2.getSeasonTags().get(position));
                        choosedTagsAdapter.notifyDataSetChanged();
                        systemTagsAdapter.notifyDataSetChanged();
                    } else {
                        MyApplication.instance2.getSeasonTags()
                                .remove(MyApplication.instance2.getSeasonTags().get(position));
                        choosedTagsAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }
            }
        });
        choosedTagsList.setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        // The two loads start together, and whichever finishes second brings loadedCount to 2 and
        // triggers the selection sync.
        loadSystemTags();
        loadStyleTags();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 下一步
     */
    private void onNextClick() {
        // Blocks only when the tags list exists and is empty; a null list lets the user continue.
        // The analytics event is sent before the next step is opened with request code 13151.
        if (MyApplication.instance2.getTags() == null || MyApplication.instance2.getTags().size() > 0) {
            MobclickAgent.onEvent(context, "Publish_next_btn2");

            startActivityForResult(new Intent(context, AnnouncementStep1Activity.class), 13151);
        } else {
            showToast("请选择风格标签");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result OK from that step is passed up to this screen's caller and this screen closes.
        if (resultCode == RESULT_OK && requestCode == 13151) {
            setResult(RESULT_OK);
            finish();
        }
        // Result 13152 closes this screen without setting a result.
        if (resultCode == 13152 && requestCode == 13151) {
            finish();
        }
    }

    /**
     * 设置标签选中样式
     *
     * @param tv    标签视图
     * @param check 0：非选中状态，1：选中状态
     */
    private void setTagStyle(TextView tv, int check) {
        // A check value other than 0 or 1 leaves the view unchanged.
        if (check == 1) {
            tv.setBackgroundResource(R.drawable.systag_choose_on);
            tv.setTextColor(getResources().getColor(R.color.white));
        } else if (check == 0) {
            tv.setBackgroundResource(R.drawable.button_corner_tips_small_off);
            tv.setTextColor(getResources().getColor(R.color.C3));
        }
    }

    /**
     * Selected tags show the white heat icon and white text whatever their hot type. Unselected
     * ones show grey, switched to the colored icon and C8 when hotType is 2.
     */
    private void setRecommendTagStyle(View tagV, ImageView heatV, TextView tv, TextView heatNum, int check, int hotType) {
        if (check == 1) {
            tagV.setBackgroundResource(R.drawable.systag_choose_on);
            heatV.setImageResource(R.drawable.publish_white_heat);
            tv.setTextColor(getResources().getColor(R.color.white));
            heatNum.setTextColor(getResources().getColor(R.color.white));
        } else if (check == 0) {
            tagV.setBackgroundResource(R.drawable.button_corner_tips_small_off);
            heatV.setImageResource(R.drawable.publish_grey_heat);
            tv.setTextColor(getResources().getColor(R.color.C3));
            heatNum.setTextColor(getResources().getColor(R.color.C3));
            if (hotType == 2) {
                heatV.setImageResource(R.drawable.publish_color_heat);
                tv.setTextColor(getResources().getColor(R.color.C8));
                heatNum.setTextColor(getResources().getColor(R.color.C8));
            }
        }
    }

    /**
     * 系统标签
     *
     */
    class SystemTagsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Backs the grid with the cached size-tag list; a null or empty list gives no cells.
            return MyApplication.instance2.getSizeTags() != null
                    && MyApplication.instance2.getSizeTags().size() > 0 ? MyApplication.instance2.getSizeTags()
                    .size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return MyApplication.instance2.getSizeTags() != null
                    && MyApplication.instance2.getSizeTags().size() > 0 ? MyApplication.instance2.getSizeTags()
                    .get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new view is inflated for every position instead of reusing convertView, so each
            // click listener is bound to the position it was drawn for.
            View view = inflater.inflate(R.layout.item_tags_system, null);
            final TextView tv = (TextView) view.findViewById(R.id.item_tags_system_tv);
            tv.setText(MyApplication.instance2.getSizeTags().get(position).getName());
            if (MyApplication.instance2.getSizeTags().get(position).isSelect()) {
                setTagStyle(tv, 1);
            } else {
                setTagStyle(tv, 0);
            }
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Adding needs an existing tags list. With a null list, a tap falls to the
                    // else branch, whose own null check makes it do nothing.
                    if (MyApplication.instance2.getTags() != null
                            && !MyApplication.instance2.getTags().contains(
                            MyApplication.instance2.getSizeTags().get(position))) {
                        // At most two size tags stay selected. With two chosen, the oldest at
                        // index 0 is removed and unmarked, the tapped one is added, and the whole
                        // grid is redrawn so the evicted cell loses its highlight; e.g. [S1, S2]
                        // then S3 gives [S2, S3].
                        if (MyApplication.instance2.getTags().size() < 2) {
                            MyApplication.instance2.getTags().add(MyApplication.instance2.getSizeTags().get(position));
                            MyApplication.instance2.getSizeTags().get(position).setSelect(true);
                            setTagStyle(tv, 1);
                        } else {
                            MyApplication.instance2.getTags().remove(0).setSelect(false);
                            MyApplication.instance2.getTags().add(MyApplication.instance2.getSizeTags().get(position));
                            MyApplication.instance2.getSizeTags().get(position).setSelect(true);
                            notifyDataSetChanged();
                        }
                    } else {
                        if (MyApplication.instance2.getTags() != null && MyApplication.instance2.getSizeTags() != null
                                && MyApplication.instance2.getSizeTags().size() > 0) {
                            // Tapping an already selected tag removes it and restyles only this
                            // cell.
                            MyApplication.instance2.getTags().remove(MyApplication.instance2.getSizeTags().get(position));
                            setTagStyle(tv, 0);
                            MyApplication.instance2.getSizeTags().get(position).setSelect(false);
                        }
                    }
                }
            });
            return view;
        }

    }

    /**
     * 已选标签
     *
     */
    class ChoosedTagsAdapter extends CustomAdapter {

        @Override
        public int getCount() {
            // A null season list gives no rows at all, not even the input row.
            if (MyApplication.instance2.getSeasonTags() == null) {
                return 0;
            } else {
                // One row more than the season tags, because the last row is the text input.
                return MyApplication.instance2.getSeasonTags().size() + 1;
            }
        }

        @Override
        public Object getItem(int position) {
            return MyApplication.instance2.getSeasonTags().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public EditText footerEditText;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The row at index size is the footer input. It is built fresh on each call and takes
            // focus so typing can start at once.
            if (position == MyApplication.instance2.getSeasonTags().size()) {
                View tv_footer = inflater.inflate(R.layout.item_tags_last_edittext, null);
                final EditText footerEditText = (EditText)
                        tv_footer.findViewById(R.id.item_search_tips_tv);
                footerEditText.setImeOptions(EditorInfo.IME_ACTION_SEND);
                footerEditText.setFocusable(true);
                footerEditText.setFocusableInTouchMode(true);
                footerEditText.requestFocus();
                footerEditText.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Delete on an empty input removes the last chosen tag. It is removed from
                        // the style list first because both removals look it up as the last season
                        // tag, which changes once the season removal runs.
                        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (footerEditText.getText().toString().length() == 0
                                    && MyApplication.instance2.getSeasonTags().size() > 0) {
                                MyApplication.instance2.getStyleTags()
                                        .remove(MyApplication.instance2.getSeasonTags()
                                                .get(MyApplication.instance2.getSeasonTags().size() - 1));
                                MyApplication.instance2.getSeasonTags()
                                        .remove(MyApplication.instance2.getSeasonTags()
                                                .get(MyApplication.instance2.getSeasonTags().size() - 1));
                                choosedTagsAdapter.notifyDataSetChanged();
                            }
                        }
                        // Returning false lets the EditText still handle the key itself.
                        return false;
                    }
                });
                footerEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // The send action or the Enter key submits, and empty input is consumed
                        // without creating a tag.
                        if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                            String
                                    content = footerEditText.getText().toString();
                            if (StringUtils.isEmpty(content)) {
                                return true;
                            }
                            // The new tag has only a name and no id, which later makes
                            // initChoosedTags copy it and the item click handler drop it rather
                            // than return it to the size list.
                            Tag tag = new Tag();
                            tag.setName(content);
                            // A duplicate, as judged by the season list's contains on Tag, clears
                            // the input and shows a toast; a null season list is treated the same
                            // way.
                            if (MyApplication.instance2.getSeasonTags() == null
                                    || MyApplication.instance2.getSeasonTags()
                                    .contains(tag)) {
                                footerEditText.setText("");
                                footerEditText.setFocusable(true);
                                footerEditText.setFocusableInTouchMode(true);
                                footerEditText.requestFocus();
                                showToast("该标签已存在");
                            } else {
                                // A new tag goes into both the season and style lists, so the
                                // delete-key path can remove it from each.
                                MyApplication.instance2.getSeasonTags().add(tag);
                                MyApplication.instance2.getStyleTags().add(tag);
                                choosedTagsAdapter.notifyDataSetChanged();
                            }
                            return true;
                        }
                        return false;
                    }
                });
                return tv_footer;
            } else {
                // Ordinary rows show only the tag name; taps on them go through the list's item
                // click handler set in initData.
                View view = inflater.inflate(R.layout.item_tags_choosed, null);
                final TextView tv = (TextView) view.findViewById(R.id.item_tags_system_tv);
                tv.setText(MyApplication.instance2.getSeasonTags().get(position).getName());
                return view;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            // Disposing cancels pending tag requests, so their callbacks stop once the activity is
            // destroyed.
            disposables.dispose();
        }
    }
}
