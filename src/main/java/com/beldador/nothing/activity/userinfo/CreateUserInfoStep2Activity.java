/*
 * Shows the server's tag list in a grid, lets the user toggle any number of tags and posts the
 * chosen tag ids before moving to step 3. loadTags fills the list, TagAdapter draws each cell from
 * it, and toggleTagSelection updates selectedTags and the cell's overlay together. saveTags
 * refuses an empty selection, and after a successful save it sets the static tagsSaved flag and
 * passes the selected Tag objects to step 3 under "intent_key_tags".
 */
package com.beldador.nothing.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.AddListRequestDTO;
import com.beldador.nothing.module.model.dto.request.RequestBaseDTO;
import com.beldador.nothing.module.model.dto.response.GetTagsResponseDTO;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.taltato.common.module.bean.Tag;
import com.taltato.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CreateUserInfoStep2Activity extends BaseActivity implements View.OnClickListener {
    TextView nextButton;
    GridView tagGrid;
    TagAdapter tagAdapter;
    /**
     * Replaced as a whole by loadTags; TagAdapter reads this field directly, so a new list plus
     * notifyDataSetChanged is enough to redraw.
     */
    List<Tag> tags = new ArrayList<>();
    LayoutInflater inflater;
    /**
     * Rebuilt from selectedTags on every save.
     */
    ArrayList<String> tagIds = new ArrayList<>();

    /**
     * Static, so it outlives this screen; set to true after a successful save and never reset
     * here.
     */
    public static boolean tagsSaved = false;

    /**
     * Membership tests and removal depend on Tag equality, since the same Tag objects from tags
     * are added and looked up.
     */
    ArrayList<Tag> selectedTags = new ArrayList<>();

    @Override
    protected void initData() {
        // The adapter is attached before loadTags so the response's notifyDataSetChanged has a
        // grid to refresh.
        inflater = LayoutInflater.from(activity);
        tagAdapter = new TagAdapter();
        tagGrid.setAdapter(tagAdapter);

        loadTags();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_create_user_info_step2);
        nextButton = (TextView) findViewById(R.id.activity_create_user_info_step2_next);
        tagGrid = (GridView) findViewById(R.id.activity_search_tips);
        nextButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_create_user_info_step2_next:
                saveTags();
                break;

        }
    }

    /**
     * Back closes this step without saving any tags.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void loadTags() {
        RequestBaseDTO requestBaseDTO = new RequestBaseDTO();
        HttpUtils.postEntitySimple(activity, ServerConfig.tagListUrl, HttpUtils.toJsonEntity(requestBaseDTO),
                new HttpUtils.SuccessCallback() {
                    @Override
                    public void onSuccess(String s, String retMsg, String data) {
                        // Code "1" with empty data keeps the current list; any other code shows a
                        // toast and leaves the grid as it is.
                        if (s.equals("1")) {
                            if (!StringUtils.isEmpty(data)) {
                                GetTagsResponseDTO tagsResponseDTO = JSON.parseObject(data, GetTagsResponseDTO.class);
                                tags = tagsResponseDTO.getList();
                                tagAdapter.notifyDataSetChanged();
                            }
                        } else {
                            showToast("未能获取标签页");
                        }
                    }
                });
    }

    /**
     * Adds the tag if absent or removes it if present, showing or hiding the overlay to match;
     * e.g. choosing one tag makes the size 1 and highlights Next, and unchoosing it returns the
     * size to 0 and greys Next again.
     */
    private void toggleTagSelection(int position, View shadow, ImageView chosen) {
        if (!selectedTags.contains(tags.get(position))) {
            selectedTags.add(tags.get(position));
            shadow.setVisibility(View.VISIBLE);
            chosen.setVisibility(View.VISIBLE);
        } else {
            selectedTags.remove(tags.get(position));
            shadow.setVisibility(View.GONE);
            chosen.setVisibility(View.GONE);
        }
        if (selectedTags.size() >= 1) {
            nextButton.setTextColor(0xFF4B9DFF);
        } else {
            nextButton.setTextColor(0xFFC0C0C0);
        }
    }

    private void saveTags() {
        if (selectedTags.size() < 1) {
            showToast("请选择一个标签");
            return;
        }
        AddListRequestDTO requestDTO = new AddListRequestDTO();
        // Cleared first so repeated taps after a failed save do not send duplicate ids.
        tagIds.clear();
        for (int j = 0; j < selectedTags.size(); j++) {
            tagIds.add(selectedTags.get(j).getId());
        }
        requestDTO.setTags(tagIds);
        HttpUtils.postEntitySimple(activity, ServerConfig.addTagListUrl, HttpUtils.toJsonEntity(requestDTO),
                new HttpUtils.SuccessCallback() {
                    @Override
                    public void onSuccess(String s, String retMsg, String data) {
                        if (s.equals("1")) {
                            tagsSaved = true;
                            showToast("保存标签成功");
                            Intent intent = new Intent(activity, CreateUserInfoStep3Activity.class);
                            Bundle bundle = new Bundle();
                            // The selected Tag list travels to step 3 as a Serializable extra.
                            bundle.putSerializable("intent_key_tags", selectedTags);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finishAnimated(false);
                        } else {
                            showToast("保存标签失败");
                        }
                    }
                });
    }

    class TagAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Guards against a response whose list is null.
            if (tags == null) return 0;
            return tags.size();
        }

        @Override
        public Object getItem(int position) {
            return tags.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new cell on every call and restores its overlay from selectedTags, so
            // cells scrolled back into view keep their selected state; the click handler captures
            // this cell's position and views.
            View view = inflater.inflate(R.layout.item_tips, null);
            TextView tipTxtView = (TextView) view.findViewById(R.id.item_search_tips_tv);//显示标签名
            tipTxtView.setText(tags.get(position).getName());
            ImageView tipPicView = (ImageView) view.findViewById(R.id.item_search_tips_pic);//显示标签背景
            final View tipPicShadow = view.findViewById(R.id.item_search_tips_pic_shadow);//灰色蒙版
            final ImageView tipPicChosen = (ImageView) view.findViewById(R.id.item_search_tips_pic_chosen);//中间对号
            ImageLoaderHelper.displayDefault(tags.get(position).getPicture().getUrl(), tipPicView);
            boolean isChosen = selectedTags.contains(tags.get(position));
            tipPicShadow.setVisibility(isChosen ? View.VISIBLE : View.GONE);
            tipPicChosen.setVisibility(isChosen ? View.VISIBLE : View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleTagSelection(position, tipPicShadow, tipPicChosen);
                }
            });
            return view;
        }
    }

}
