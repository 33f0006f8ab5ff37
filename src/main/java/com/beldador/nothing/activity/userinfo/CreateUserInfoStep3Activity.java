/*
 * initView finds the finish button and the blogger grid; initData attaches the adapter and starts
 * the recommendation request. The request sends the ids of the tags passed in the intent. A
 * successful reply replaces the users list, which the inner adapter reads directly. The finish
 * button posts the completion request only one at a time, guarded by the finishing flag, and on
 * success saves the step and opens MainActivity.
 */
package com.beldador.nothing.activity.userinfo;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.MainActivity;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.AddListRequestDTO;
import com.beldador.nothing.module.model.dto.request.RequestBaseDTO;
import com.beldador.nothing.module.model.dto.response.GetRecommendUserResponseDTO;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.util.VerifiedIconUtil;
import com.beldador.nothing.version2.http.javabean.RecommendUser;
import com.taltato.common.module.bean.Tag;
import com.taltato.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Last profile step: shows the bloggers recommended for the tags chosen in step 2 ("intent_key_tags")
 * and finishes the registration. Finishing records step "3" and opens the main screen as a
 * finished registration, which skips the welcome screen.
 */
public class CreateUserInfoStep3Activity extends BaseActivity implements View.OnClickListener {
    TextView finishButton;
    GridView userGrid;
    UserAdapter userAdapter;
    /**
     * UserAdapter reads this list on every call; it is replaced as a whole when the reply arrives.
     */
    List<RecommendUser> users = new ArrayList<>();
    /**
     * True while a finish request is running; the finish callback clears it whatever the outcome.
     */
    boolean finishing = false;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_create_user_info_step3);
        finishButton = (TextView) findViewById(R.id.activity_create_user_info_step3_finish);
        userGrid = (GridView) findViewById(R.id.activity_create_user_info_step3_users);
        finishButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The adapter is attached before loading, so the grid starts empty and fills when
        // notified.
        userAdapter = new UserAdapter();
        userGrid.setAdapter(userAdapter);
        loadUsers();
    }

    /**
     * Asks for the bloggers of the chosen tags, sent by id as step 2 saved them.
     */
    @SuppressWarnings("unchecked")
    private void loadUsers() {
        ArrayList<String> tagIds = new ArrayList<>();
        Object extra = getIntent().getSerializableExtra("intent_key_tags");
        // The instanceof check also rejects a missing extra, which is null. The tag list then
        // stays empty, and the request still goes out with no tags.
        if (extra instanceof List) {
            for (Tag tag : (List<Tag>) extra) {
                // Only the ids are sent, not the whole tags.
                tagIds.add(tag.getId());
            }
        }
        AddListRequestDTO requestDTO = new AddListRequestDTO();
        requestDTO.setTags(tagIds);
        HttpUtils.postEntitySimple(activity, ServerConfig.userRecommendByTagUrl, HttpUtils.toJsonEntity(requestDTO),
                new HttpUtils.SuccessCallback() {
                    @Override
                    public void onSuccess(String s, String retMsg, String data) {
                        // Any code other than "1", or empty data, leaves the grid as it was.
                        if (s.equals("1") && !StringUtils.isEmpty(data)) {
                            GetRecommendUserResponseDTO responseDTO = JSON.parseObject(data, GetRecommendUserResponseDTO.class);
                            if (responseDTO != null && responseDTO.getList() != null) {
                                // The list is taken over as it is; notifyDataSetChanged makes the
                                // grid read it again.
                                users = responseDTO.getList();
                                userAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_create_user_info_step3_finish) {
            finishRegister();
        }
    }

    private void finishRegister() {
        // Taps while a request is running are dropped.
        if (finishing) {
            return;
        }
        finishing = true;
        HttpUtils.postEntity(activity, ServerConfig.registerFinishInfoUrl, HttpUtils.toJsonEntity(new RequestBaseDTO()),
                new HttpUtils.SuccessCallback() {
                    @Override
                    public void onSuccess(String s, String retMsg, String data) {
                        if (s.equals("1")) {
                            AppPreferences.getInstance(activity).putString("sp_info_step", "3");
                            Intent intent = new Intent(activity, MainActivity.class);
                            // If a MainActivity is already in the task, CLEAR_TOP closes the
                            // screens above it, so the registration steps do not stay on the back
                            // stack.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // RESULT_OK is sent as the value of this extra.
                            intent.putExtra(MainActivity.EXTRA_REGISTER_DONE, RESULT_OK);
                            startActivity(intent);
                            finishAnimated(false);
                        } else {
                            // Shows the server's message when there is one; otherwise it shows
                            // 提交失败, "submission failed".
                            showToast(StringUtils.isEmpty(retMsg) ? "提交失败" : retMsg);
                        }
                    }
                }, new HttpUtils.FinishCallback() {
                    @Override
                    public void onFinish() {
                        finishing = false;
                    }
                });
    }

    class UserAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list counts as empty.
            return users == null ? 0 : users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are reused when possible. Views are looked up on every bind, because no
                // holder is kept.
                convertView = View.inflate(activity, R.layout.item_tab_main_hots_ranking_user_list, null);
            }
            RecommendUser user = users.get(position);
            ImageView head = (ImageView) convertView.findViewById(R.id.iv_head);
            if (user.getHead() != null) {
                ImageLoaderHelper.displayDefault(user.getHead().getUrl(), head);
            }
            VerifiedIconUtil.setVerifiedIcon((ImageView) convertView.findViewById(R.id.iv_head_flag), user.getType());
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(StringUtils.toDisplayText(user.getName()));
            return convertView;
        }
    }
}
