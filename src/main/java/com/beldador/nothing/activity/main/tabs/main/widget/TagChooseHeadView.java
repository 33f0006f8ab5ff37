/*
 * Builds a header of horizontally scrolling tag rows inside ll_root of an inflated layout. Each
 * non-empty inner list becomes a RecyclerView row with its own TagListAdapter, and a divider view
 * follows each row. Every adapter is created with a reference to this object, and
 * onRowSelectionChanged takes the adapter whose selection changed. A "推荐" tag with an empty id
 * excludes every other selection, so the listener receives either null or the list of per-row
 * selections.
 */
package com.beldador.nothing.activity.main.tabs.main.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.main.feed.TagListAdapter;
import com.beldador.nothing.module.model.dto.request.FindDynamicListByTagsRequestDTO;
import com.taltato.common.module.bean.Tag_List;
import com.taltato.common.util.DensityUtil;
import com.taltato.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TagChooseHeadView {
    /**
     * Receives the rows and dividers; a non-empty child count also marks the header as already
     * built.
     */
    public LinearLayout rootLayout;

    public View headView;

    /**
     * Parallel lists in row order. Skipped empty rows take no slot, so index i need not match
     * index i of the list given to setTags.
     */
    List<RecyclerView> rowViews;
    List<TagListAdapter> rowAdapters;

    Context context;

    public TagChooseHeadView(Context context) {
        this.context = context;
        headView = View.inflate(context, R.layout.head_choose_type, null);

        rowViews = new ArrayList<>();
        rowAdapters = new ArrayList<>();

        rootLayout = (LinearLayout) headView.findViewById(R.id.ll_root);
    }

    /**
     * In dp. It is read only inside setTags, so it must be set before that call to take effect.
     */
    float lastDividerHeight = 5;

    public void setLastDividerHeight(float height) {
        this.lastDividerHeight = height;
    }

    public void setTags(List<List<Tag_List>> rowTags) {
        // Builds only once; later calls are ignored while rows exist, even when they pass
        // different tags.
        if (rootLayout.getChildCount() > 0) {
            return;
        }

        if (rowTags == null || rowTags.size() <= 0) {
            return;
        }

        rowAdapters.clear();
        rowViews.clear();

        RecyclerView rv = null;

        for (int i = 0; i < rowTags.size(); i ++) {

            List<Tag_List> tags = rowTags.get(i);

            if (tags == null || tags.size() <= 0) {
                continue;
            }

            rv = new RecyclerView(context);

            rv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 46.5f)));

            rootLayout.addView(rv);

            View view = new View(context);

            // The test uses the index in rowTags, not the count of rows built. With [[A], [B], []]
            // the empty last list is skipped, so both dividers get 0.5dp and none gets
            // lastDividerHeight.
            if (i == rowTags.size() - 1) {
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, lastDividerHeight)));
            } else {
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 0.5f)));
            }

            view.setBackgroundResource(R.color.C23);

            rootLayout.addView(view);

            addRow(rv, tags);
        }
    }

    /**
     * The adapter gets its own copy of the row's tags. Only the first "推荐" tag with an empty id is
     * preselected; rows without one keep the adapter's default selection.
     */
    private void addRow(RecyclerView rv, List<Tag_List> tags) {
        TagListAdapter adapter = new TagListAdapter(headView.getContext(), TagChooseHeadView.this);
        rv.setLayoutManager(new LinearLayoutManager(headView.getContext(), LinearLayoutManager.HORIZONTAL, false));

        adapter.getTags().addAll(tags);

        for (int i = 0; i < tags.size(); i ++) {
            Tag_List tag = tags.get(i);

            if (tag != null && tag.getName().equalsIgnoreCase("推荐") && StringUtils.isEmpty(tag.getId())) {
                adapter.setSelectedPosition(i);
                break;
            }
        }

        rv.setAdapter(adapter);

        rowAdapters.add(adapter);
        rowViews.add(rv);
    }

    public void onRowSelectionChanged(TagListAdapter changedAdapter) {
        Tag_List changedTag = null;

        // A selected position of -1 or out of range throws, and the catch leaves changedTag null.
        // That sends control to the else branch.
        try {
            changedTag = changedAdapter.getTags().get(changedAdapter.getSelectedPosition());
        } catch (Exception e) {
        }

        if (changedTag != null && changedTag.getName().equalsIgnoreCase("推荐") && StringUtils.isEmpty(changedTag.getId())) {
            // 清空所有选择
            for (TagListAdapter adapter : rowAdapters) {
                if (adapter != changedAdapter) {
                    adapter.setSelectedPosition(-1);
                }
            }

            if (selectListener != null) {
                selectListener.onTagsSelected(null);
            }
        } else {
            // Collects at most one tag per row, in row order. A row still sitting on "推荐" is
            // cleared and skipped. A row with no valid selection throws inside the try and is
            // skipped by the catch.
            List<FindDynamicListByTagsRequestDTO.Tag> allSelectedTags = new ArrayList<>();

            for (TagListAdapter adapter : rowAdapters) {
                Tag_List tag = null;

                try {
                    tag = adapter.getTags().get(adapter.getSelectedPosition());

                    if (tag != null && tag.getName().equalsIgnoreCase("推荐") && StringUtils.isEmpty(tag.getId())) {
                        adapter.setSelectedPosition(-1);
                        continue;
                    }

                    FindDynamicListByTagsRequestDTO.Tag selectedTag = new FindDynamicListByTagsRequestDTO.Tag();
                    selectedTag.setId(tag.getId());
                    // The request tag's line comes from the tag's showLine.
                    selectedTag.setLine(tag.getShowLine());
                    selectedTag.setName(tag.getName());

                    allSelectedTags.add(selectedTag);
                } catch (Exception e) {
                }
            }

            // When nothing is left selected, "推荐" is reselected only if it is the first tag of the
            // first row. The listener still gets an empty list here, not null.
            if (allSelectedTags.size() <= 0) {
                // 没有选中任何标签时，重新选中第一行的“推荐”
                try {
                    Tag_List tag = rowAdapters.get(0).getTags().get(0);

                    if (tag != null && tag.getName().equalsIgnoreCase("推荐") && StringUtils.isEmpty(tag.getId())) {
                        rowAdapters.get(0).setSelectedPosition(0);
                    }
                } catch (Exception e) {
                }
            }

            if (selectListener != null) {
                selectListener.onTagsSelected(allSelectedTags);
            }
        }
    }

    /**
     * Optional; while it is null, selection changes update the rows but report nothing.
     */
    TagSelectListener selectListener;

    public void setSelectListener(TagSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Receives null when "推荐" is chosen; otherwise a list of one tag per selecting row, which may
     * be empty.
     */
    public static interface TagSelectListener {
        public void onTagsSelected(List<FindDynamicListByTagsRequestDTO.Tag> selectedTags);
    }
}
