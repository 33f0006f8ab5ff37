/*
 * Lets the user edit which tags they follow, using two grids: followed tags at the top and all
 * other system tags below. initView builds the grids and their adapters, and initData then fetches
 * the followed list and, only after that succeeds, the full system list, removing tags already
 * followed by name. Tapping a tile moves the tag to the other list and enables the save button,
 * whose enabled state also marks unsaved edits. Save posts the followed ids, caches the earlier
 * response, sets the static tagsSaved flag and closes the screen. Back and cancel ask for
 * confirmation while edits are pending.
 */
package com.beldador.nothing.activity.tag;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.base.BaseFragmentActivity;
import com.beldador.nothing.module.model.dto.request.AddListRequestDTO;
import com.beldador.nothing.module.model.dto.request.RequestBaseDTO;
import com.beldador.nothing.module.model.dto.response.GetSystemTagListResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetTagListResponseDTO;
import com.beldador.nothing.util.CacheUtil;
import com.beldador.nothing.util.HttpHelper;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ServerConfig;
import com.taltato.common.module.bean.Tag_List;
import com.taltato.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TagManagerActivity extends BaseFragmentActivity {
    /**
     * The activity itself, used for inflating views, dialogs and HTTP calls.
     */
    Context context = this;
    GridView selectedGrid, unselectedGrid;
    View cancelButton;
    TextView saveButton;

    SelectedTagAdapter selectedAdapter;
    UnselectedTagAdapter unselectedAdapter;

    /**
     * Response from the followed-tags request, kept so a successful save can write it to the
     * cache.
     */
    GetTagListResponseDTO tagListResponse;

    List<Tag_List> selectedTags = new ArrayList<>();
    List<Tag_List> unselectedTags = new ArrayList<>();
    /**
     * Scratch list of ids, rebuilt from selectedTags on each save.
     */
    List<String> selectedTagIds = new ArrayList<>();

    TextView unfollowTitle;
    /**
     * Set to true after a successful save. Because it is static it outlives this activity, and
     * nothing here resets it.
     */
    public static boolean tagsSaved = false;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_tag_manager);
        selectedGrid = (GridView) findViewById(R.id.activity_tag_manager_gridview);
        unselectedGrid = (GridView) findViewById(R.id.activity_tag_manager_gridview2);
        cancelButton = findViewById(R.id.activity_tag_manager_cancel);
        saveButton = (TextView) findViewById(R.id.activity_tag_manager_save);
        unfollowTitle = (TextView) findViewById(R.id.activity_tag_manager_textview_unfollow);
        selectedAdapter = new SelectedTagAdapter(context);
        selectedGrid.setAdapter(selectedAdapter);
        unselectedAdapter = new UnselectedTagAdapter(context);
        unselectedGrid.setAdapter(unselectedAdapter);
    }

    @Override
    protected void initData() {
        // 加载数据
        loadSelectedTags();
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection is refused with a toast, and no request is sent.
                if (selectedTags.size() <= 0) {
                    ToastUtils.showMessage("至少需要关注一个标签");
                    return;
                }
                // Disabling save blocks repeat taps during the request, and it makes confirmExit
                // close without asking.
                saveButton.setEnabled(false);
                AddListRequestDTO addListRequestDTO = new AddListRequestDTO();
                // Cleared first so that ids from an earlier tap are not sent twice.
                selectedTagIds.clear();
                for (int i = 0; i < selectedTags.size(); i++) {
                    selectedTagIds.add(selectedTags.get(i).getId());
                }
                addListRequestDTO.setTags(selectedTagIds);
                showLoadingView();
                HttpUtils.postEntitySimple(context, ServerConfig.addTagListUrl, HttpUtils.toJsonEntity(addListRequestDTO), new HttpUtils.SuccessCallback() {
                    @Override
                    public void onSuccess(String requestState, String message, String data) {
                        hideLoadingView();
                        // Only "1" counts as success; any other state shows a failure toast and
                        // still closes the screen.
                        if (requestState.equals("1")) {
                            ToastUtils.showDefaultMessage("修改成功");
                            // 将原数据添加标签数据全部存为缓存
                            if (tagListResponse != null) {
                                // The key is built per user from the followed-tags URL. Nothing is
                                // cached if the initial load never succeeded.
                                CacheUtil.putObject(CacheUtil.buildUserKey(ServerConfig.myTagListUrl), tagListResponse);
                            }
                            tagsSaved = true;
                            finish();
                        } else {
                            ToastUtils.showDefaultMessage("保存失败");
                            finish();
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning true consumes the back key, so the confirmation dialog decides whether the
            // screen closes.
            case KeyEvent.KEYCODE_BACK:
                confirmExit();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    private void confirmExit() {
        // An enabled save button means the lists were changed and not yet saved, so leaving asks
        // first.
        if (saveButton.isEnabled()) {
            final View outerView = LayoutInflater.from(context).inflate(R.layout.dialog_exit, null);
            final Dialog confirmDialog = new Dialog(context, R.style.dialog);
            TextView cancel = (TextView) outerView.findViewById(R.id.dialog_exit_cancel);
            TextView exit = (TextView) outerView.findViewById(R.id.dialog_exit_exit);
            TextView title = (TextView) outerView.findViewById(R.id.dialog_exit_content);
            title.setText("标签尚未保存，确定要离开？");
            confirmDialog.setContentView(outerView);
            confirmDialog.show();
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    TagManagerActivity.this.finish();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Reads the activity's selectedTags field directly, not a copy, so it always shows whatever
     * list that field holds after it is reassigned.
     */
    class SelectedTagAdapter extends BaseAdapter {

        private Context context;

        public SelectedTagAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Returns 0 for a null list, so the grid draws nothing instead of failing.
            if (selectedTags == null) {
                return 0;
            }
            return selectedTags.size();
        }

        @Override
        public Object getItem(int position) {
            return selectedTags.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            SelectedTagHolder holder = null;

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_tags_manager, null);
                holder = new SelectedTagHolder();
                holder.label = (TextView) convertView.findViewById(R.id.item_tags_manager_textview);
                holder.container = (RelativeLayout) convertView.findViewById(R.id.item_tags_manager_layout);
                convertView.setTag(holder);
            } else {
                holder = (SelectedTagHolder) convertView.getTag();
            }

            // The click handler keeps the position from when the tile was bound. Each move calls
            // notifyDataSetChanged on both adapters, which rebinds the tiles with fresh positions.
            // For example, tapping index 2 in [A, B, C] appends C to the unselected tags and
            // leaves [A, B].
            holder.label.setText(selectedTags.get(position).getName());
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedTags != null && selectedTags.size() > 0) {
                        unselectedTags.add(selectedTags.get(position));
                        selectedTags.remove(position);
                        // Any move turns the save button on and recolours it, marking the edits as
                        // unsaved for confirmExit and the save handler.
                        saveButton.setTextColor(getResources().getColor(R.color.C8));
                        saveButton.setClickable(true);
                        saveButton.setEnabled(true);
                        selectedAdapter.notifyDataSetChanged();
                        unselectedAdapter.notifyDataSetChanged();
                    }
                }
            });

            return convertView;
        }

        /**
         * Hides the followed grid when it is empty, so no blank area is left.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            if (getCount() == 0) {
                selectedGrid.setVisibility(View.GONE);
            } else {
                selectedGrid.setVisibility(View.VISIBLE);
            }
        }

        class SelectedTagHolder {
            TextView label;
            RelativeLayout container;
        }
    }

    /**
     * Mirrors SelectedTagAdapter for unselectedTags, with its own tile layout and moves in the
     * opposite direction.
     */
    class UnselectedTagAdapter extends BaseAdapter {

        private Context context;

        public UnselectedTagAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return unselectedTags.size();
        }

        @Override
        public Object getItem(int position) {
            return unselectedTags.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            UnselectedTagHolder holder = null;

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_tags_manager_unselect, null);
                holder = new UnselectedTagHolder();
                holder.label = (TextView) convertView.findViewById(R.id.item_tags_manager_unselect_textview);
                holder.container = (RelativeLayout) convertView.findViewById(R.id.item_tags_manager_unselect_layout);
                convertView.setTag(holder);
            } else {
                holder = (UnselectedTagHolder) convertView.getTag();
            }

            // As in the followed grid, the bound position is refreshed because every move calls
            // notifyDataSetChanged on both adapters.
            holder.label.setText(unselectedTags.get(position).getName());
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (unselectedTags != null && unselectedTags.size() > 0) {
                        selectedTags.add(unselectedTags.get(position));
                        unselectedTags.remove(position);
                        saveButton.setTextColor(getResources().getColor(R.color.C8));
                        saveButton.setClickable(true);
                        saveButton.setEnabled(true);
                        selectedAdapter.notifyDataSetChanged();
                        unselectedAdapter.notifyDataSetChanged();
                    }
                }
            });

            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // The header above the grid is hidden together with it, so no title appears over an
            // empty section.
            if (getCount() == 0) {
                unselectedGrid.setVisibility(View.GONE);
                unfollowTitle.setVisibility(View.GONE);
            } else {
                unselectedGrid.setVisibility(View.VISIBLE);
                unfollowTitle.setVisibility(View.VISIBLE);
            }
        }

        class UnselectedTagHolder {
            TextView label;
            RelativeLayout container;
        }
    }

    /**
     * Runs the two requests one after the other: the system list is requested only from this
     * success callback, so the name filter always sees the followed tags.
     */
    private void loadSelectedTags() {
        RequestBaseDTO tagListDto = new RequestBaseDTO();
        HttpHelper.request(true, context, ServerConfig.myTagListUrl, tagListDto, new HttpHelper.ResponseHandler<GetTagListResponseDTO>() {

            @Override
            public void onSuccess(GetTagListResponseDTO data) {
                tagListResponse = data;
                // Replaces the list object rather than filling the old one. The adapters still see
                // it because they read the field itself.
                selectedTags = data.getList();
                selectedAdapter.notifyDataSetChanged();
                loadUnselectedTags();
            }
        });
    }

    private void loadUnselectedTags() {
        RequestBaseDTO systemTagListDto = new RequestBaseDTO();
        HttpHelper.request(true, context, ServerConfig.tagListUrl, systemTagListDto, new HttpHelper.ResponseHandler<GetSystemTagListResponseDTO>() {
            @Override
            public void onSuccess(GetSystemTagListResponseDTO dto) {
                // The system list is replaced wholesale as well; the followed tags are then taken
                // out of it.
                unselectedTags = dto.getList();
                // 过滤已关注标签
                for (int i = 0; i < selectedTags.size(); i++) {
                    for (int j = 0; j < unselectedTags.size(); j++) {
                        if (unselectedTags.get(j).getName().equals(selectedTags.get(i).getName())) {
                            unselectedTags.remove(j);
                        }
                    }
                }
                // Refreshes the lower grid and shows or hides it and its header, depending on how
                // many tags remain.
                unselectedAdapter.notifyDataSetChanged();
            }
        });
    }
}
