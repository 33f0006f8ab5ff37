/*
 * Screen where the user picks a topic for text passed in at launch and then publishes it. It loads
 * recommended topics into a TopicRecommendAdapter and keeps the chosen topic's id in topicId. That
 * id is updated from a tap in the list, from a topic returned by CreateTopicActivity through
 * onActivityResult, or from a topic delivered through onNewIntent. The title bar's right action
 * sends publishContent and topicId to the server, then opens MainActivity and finishes on success.
 */
package com.beldador.nothing.version2.topic.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.MainActivity;
import com.beldador.nothing.version2.base.BaseActivity;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.module.request.BaseRequestDTO;
import com.taltato.common.module.request.TopicDiscussRequestDTO;
import com.taltato.common.module.response.ChoiceTopicResponseDTO;
import com.taltato.common.module.response.DiscussRecommendResponseDTO;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ChoiceTopicActivity extends BaseActivity implements View.OnClickListener, TopicRecommendAdapter.TopicSelectListener, TitleBar.OnRightClickListener {

    /**
     * Public so CreateTopicActivity can put its chosen topic under the same key that
     * onActivityResult and onNewIntent read.
     */
    public static final String EXTRA_TOPIC_ITEM = "INTENT_TOPIC_ITEM";

    /**
     * Passed to CreateTopicActivity.startForResult and checked again in onActivityResult.
     */
    private static final int REQUEST_CODE_TOPIC = 123;

    private static final String EXTRA_PUBLISH_CONTENT = "INTENT_PUBLISH_CONTENT";

    private TitleBar titleBar;

    private TextView searchView;

    private RecyclerView listView;

    private TopicRecommendAdapter adapter;

    private String publishContent;
    /**
     * 所选中的话题id
     */
    private String topicId;
    /**
     * 网络请求句柄管理
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * 推荐话题列表
     */
    private List<DiscussRecommendResponseDTO.DiscussRecommend> topics;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_choice_topic);
    }

    @Override
    public void initViews() {
        searchView = (TextView) findViewById(R.id.activity_choice_topic_search);
        listView = (RecyclerView) findViewById(R.id.activity_choice_topic_list_view);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initIntentData();
        initTitleBar();
        initRecyclerView();
        loadRecommendTopics();
    }

    @Override
    public void initListeners() {
        // titleBar is only created in initTitleBar during initData, so this relies on initData
        // having run first.
        titleBar.setOnRightClickListener(this);
        searchView.setOnClickListener(this);
    }

    private void initIntentData() {
        publishContent = getIntent().getStringExtra(EXTRA_PUBLISH_CONTENT);
        // The onSubscribe callbacks check this for null before adding, so requests made before it
        // exists are not tracked.
        disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    private void initTitleBar() {
        titleBar = new TitleBar(this, R.id.activity_choice_topic_title_bar);
        titleBar.init();
        titleBar.getTitleView().setText("发送至话题");
        titleBar.getRightLayout().setVisibility(View.VISIBLE);
        titleBar.getRightTextView().setVisibility(View.VISIBLE);
        titleBar.getRightTextView().setText("发布");
        titleBar.getRightTextView().setTextColor(getResources().getColor(R.color.C8));
    }

    private void initRecyclerView() {
        topics = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        adapter = new TopicRecommendAdapter(this);
        // Selection and clear events from the list come back to this activity through the
        // TopicSelectListener methods at the end of the class.
        adapter.setListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onRightClick() {
        publishTopic();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_choice_topic_search:
                // The search row opens CreateTopicActivity for a result; the topic it returns is
                // handled in onActivityResult.
                CreateTopicActivity.startForResult(this, REQUEST_CODE_TOPIC);
                break;
        }
    }

    private void publishTopic() {
        loadingHelper.show();
        TopicDiscussRequestDTO requestDTO = new TopicDiscussRequestDTO();
        requestDTO.setDetail(publishContent);
        // topicId is sent as is: it is null until a topic is chosen and an empty string after
        // onTopicCleared.
        requestDTO.setType(2);
        requestDTO.setTopicId(topicId);
        HttpUtils.request(HttpUtils.getApiService().saveDiscussion(requestDTO), new HttpUtils.ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                loadingHelper.hide();
                ToastUtils.showMessage("发布成功!");
                // On success the user is sent to MainActivity and this screen finishes; on failure
                // the loader hides, the server message is shown and the screen stays open so the
                // user can retry.
                MainActivity.start(ChoiceTopicActivity.this);
                finish();
            }

            @Override
            public void onFailure(String code, String message) {
                loadingHelper.hide();
                ToastUtils.showMessage(message);
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                if(disposables != null) {
                    disposables.add(disposable);
                }
            }
        });
    }

    public void loadRecommendTopics() {
        loadingHelper.show();
        BaseRequestDTO requestDTO = new BaseRequestDTO();
         HttpUtils.request(HttpUtils.getApiService().getRecTopicList(requestDTO), new HttpUtils.ResponseCallback<ChoiceTopicResponseDTO>() {
            @Override
            public void onSuccess(ChoiceTopicResponseDTO response) {
                loadingHelper.hide();
                // Replaces the local list with the server list and hands that same list to the
                // adapter.
                topics = response.getList();
                adapter.setTopics(topics);
            }

            @Override
            public void onFailure(String code, String message) {
                loadingHelper.hide();
                ToastUtils.showMessage(message);
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                if(disposables != null) {
                    disposables.add(disposable);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaving CreateTopicActivity by back or cancel finishes it without setResult, which
        // yields RESULT_CANCELED and stops here.
        if(resultCode != RESULT_OK) return;
        if(requestCode == REQUEST_CODE_TOPIC) {
            if(data == null) return;
            DiscussRecommendResponseDTO.DiscussRecommend recommend = data.getParcelableExtra(EXTRA_TOPIC_ITEM);
            // Matching is by id, so a returned topic whose id is already listed selects that row
            // instead of being added a second time.
            int index = indexOfTopic(recommend);
            // 不在列表中则添加，已存在则选中
            if(index == -1) {
                selectTopic(recommend);
            } else {
                setTopicAt(index, recommend);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reads the topic sent by startWithTopic; selectTopic ignores a null extra, so an intent
        // without one changes nothing.
        DiscussRecommendResponseDTO.DiscussRecommend recommend = intent.getParcelableExtra(EXTRA_TOPIC_ITEM);
        selectTopic(recommend);
    }

    /**
     * 选中一个话题
     */
    private void selectTopic(DiscussRecommendResponseDTO.DiscussRecommend recommend) {
        if(recommend == null) return;
        // Highlights row 1, the first row after the header, then hands the topic to the adapter
        // and records its id as the publish target.
        adapter.setSelectedPosition(1);
        adapter.addTopic(recommend);
        topicId = recommend.getId();
    }

    /**
     * 查找一个话题是否已经存在推荐话题列表中
     */
    private int indexOfTopic(DiscussRecommendResponseDTO.DiscussRecommend recommend) {
        List<DiscussRecommendResponseDTO.DiscussRecommend> recommends = adapter.getTopics();
        if(recommends != null) {
            for(DiscussRecommendResponseDTO.DiscussRecommend r : recommends) {
                // Ids are compared with StringUtils.isEqual and the first match wins; the returned
                // index is within the adapter's topic list and does not count the header row.
                if(StringUtils.isEqual(r.getId(), recommend.getId())) {
                    return recommends.indexOf(r);
                }
            }
        }
        return -1;
    }

    /**
     * Selects a topic that is already listed; for example, list index 2 becomes adapter position 3
     * because of the header row.
     */
    private void setTopicAt(int index, DiscussRecommendResponseDTO.DiscussRecommend recommend) {
        // 列表首项为标题头，位置需加一
        adapter.setSelectedPosition(index + 1);
        topicId = recommend.getId();
    }

    /**
     * Carries only the text to publish, so topicId starts unset until the user chooses a topic
     * here.
     */
    public static void startWithContent(Context context, String content) {
        Intent intent = new Intent();
        intent.setClass(context, ChoiceTopicActivity.class);
        intent.putExtra(EXTRA_PUBLISH_CONTENT, content);
        context.startActivity(intent);
    }

    public static void startWithTopic(Context context, DiscussRecommendResponseDTO.DiscussRecommend topic) {
        Intent intent = new Intent();
        intent.setClass(context, ChoiceTopicActivity.class);
        intent.putExtra(EXTRA_TOPIC_ITEM, topic);
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing instance of this screen
        // in the task; only the topic is sent, with no publish content.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onTopicSelected(int position) {
        // position is an adapter position with the header included; topicId changes only when
        // getItem returns a topic, otherwise the previous id is kept.
        adapter.setSelectedPosition(position);
        DiscussRecommendResponseDTO.DiscussRecommend recommend = adapter.getItem(position);
        if(recommend != null) {
            topicId = recommend.getId();
        }
    }

    @Override
    public void onTopicCleared() {
        // -1 removes the highlight; topicId becomes an empty string rather than null, and that
        // value is what publishTopic would send.
        adapter.setSelectedPosition(-1);
        topicId = "";
    }
}
