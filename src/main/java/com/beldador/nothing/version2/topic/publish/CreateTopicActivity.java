/*
 * Topic search screen that returns the chosen topic to its caller. A search action in the edit box
 * runs searchTopics, which sends the keyword and a startRow offset and then either replaces the
 * adapter's rows or appends to them. Tapping a result puts it in a RESULT_OK intent under
 * ChoiceTopicActivity.EXTRA_TOPIC_ITEM and finishes, while the create action opens
 * PublishTopicActivity with the typed text. A layout listener on the root view treats a large
 * height change as the soft keyboard showing or hiding and toggles the cancel button. onDestroy
 * disposes the single CompositeDisposable that collects all request subscriptions.
 */
package com.beldador.nothing.version2.topic.publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.topic.TopicSearchActivity;
import com.beldador.nothing.version2.base.BaseActivity;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.taltato.common.module.request.TopicListRequestDTO;
import com.taltato.common.module.response.DiscussRecommendResponseDTO;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;
import com.taltato.common.widget.EmptyRecyclerView;

public class CreateTopicActivity extends BaseActivity implements View.OnClickListener, View.OnLayoutChangeListener, TopicSearchAdapter.TopicSearchListener {

    public static final String EXTRA_TOPIC_ID = "INTENT_TOPIC_ID";

    private RelativeLayout rootLayout;

    private RelativeLayout cancelView;

    private RelativeLayout backLayout;

    private EditText searchEdit;

    private EmptyRecyclerView resultList;

    private TopicSearchAdapter adapter;

    private RelativeLayout titleLayout;

    /**
     * Set to a third of the screen height in initData; a change in the root view's bottom larger
     * than this counts as the keyboard showing or hiding.
     */
    private int keyboardThreshold;

    /**
     * Row offset of the next page: reset to 0 on refresh and advanced by each response's page
     * size.
     */
    private int startRow;

    private io.reactivex.disposables.CompositeDisposable disposables;

    private static final int REQUEST_CODE_PUBLISH = 543;

    /**
     * Refresh mode resets paging and replaces the rows, while load mode appends the next page at
     * the stored offset.
     */
    private static final String LOAD_MODE_REFRESH = "REFRESH";

    private static final String LOAD_MODE_LOAD = "LOADING";

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_topic_search);
    }

    @Override
    public void initViews() {
        cancelView = (RelativeLayout) findViewById(R.id.activity_topic_search_cancel);
        backLayout = (RelativeLayout) findViewById(R.id.activity_topic_search_back_layout);
        rootLayout = (RelativeLayout) findViewById(R.id.activity_topic_search_root_layout);
        searchEdit = (EditText) findViewById(R.id.activity_topic_search_et);
        resultList = (EmptyRecyclerView) findViewById(R.id.activity_topic_search_list);
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        disposables = new io.reactivex.disposables.CompositeDisposable();
        keyboardThreshold = DisplayUtils.getScreenHeight(this) / 3;

        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        resultList.setLayoutManager(layoutManager);
        resultList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The value is the adapter position, not a view type; only the first row gets 12
                // dp of space above and below it.
                int type = parent.getChildAdapterPosition(view);
                if(type == 0) {
                    outRect.top = DisplayUtils.dpToPx(12.0F);
                    outRect.bottom = DisplayUtils.dpToPx(12.0F);
                }
            }
        });
        adapter = new TopicSearchAdapter(this);
        adapter.setListener(this);
        resultList.setAdapter(adapter);
    }

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Empty text only shows a toast; the search action is still consumed by returning
                // true, while any other action falls through to default handling.
                if(StringUtils.isEmpty(searchEdit.getText().toString())) {
                    ToastUtils.showMessage("请输入搜索内容!");
                } else {
                    searchTopics(LOAD_MODE_REFRESH, searchEdit.getText().toString());
                }
                return true;
            }
            return false;
        }
    };

    @Override
    public void initListeners() {
        searchEdit.setOnEditorActionListener(editorActionListener);
        rootLayout.addOnLayoutChangeListener(this);
        cancelView.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    private void searchTopics(final String mode, String keyword) {
        loadingHelper.show();
        TopicListRequestDTO requestDTO = new TopicListRequestDTO();
        requestDTO.setTopicName(keyword);
        // startRow is read after this reset, so a refresh always starts at row 0 and a load
        // continues from the stored offset.
        if (mode.equals(LOAD_MODE_REFRESH)) {
            startRow = 0;
        }
        requestDTO.setStartRow(startRow);
        HttpUtils.request(HttpUtils.getApiService().getTopicList(requestDTO), new HttpUtils.ResponseCallback<DiscussRecommendResponseDTO>() {
            @Override
            public void onSuccess(DiscussRecommendResponseDTO response) {
                switch (mode) {
                    case LOAD_MODE_REFRESH:
                        // Example: a refresh with page size 20 sets startRow to 20, and a
                        // following load with page size 20 raises it to 40; the highlight keyword
                        // is read from the edit box when the response arrives.
                        startRow = response.getPageSize();
                        adapter.setKeyword(searchEdit.getText().toString());
                        adapter.setItems(response.getList());
                        break;
                    case LOAD_MODE_LOAD:
                        startRow = startRow + response.getPageSize();
                        adapter.addAllToEnd(response.getList());
                        break;
                }
                hideLoading();
            }

            @Override
            public void onFailure(String code, String message) {
                // On failure startRow and the rows are left unchanged, so the same page can be
                // requested again.
                ToastUtils.showMessage(message);
                hideLoading();
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                disposables.add(disposable);
            }
        });
    }

    private void hideLoading() {
        loadingHelper.hide();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(disposables != null) {
            // Disposing ends any search still running, so its callbacks no longer reach this
            // finished screen.
            disposables.dispose();
        }
    }

    public static void startTopicSearch(Context context) {
        Intent intent = new Intent();
        // Opens TopicSearchActivity, a different screen from this class.
        intent.setClass(context, TopicSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Example: on a 1920 px tall screen the threshold is 640, so the bottom dropping from 1800
        // to 1000 shows cancel and rising back by as much hides it; zero bottoms, as on the first
        // layout, are ignored.
        if(oldBottom != 0 && bottom != 0 && oldBottom - bottom > keyboardThreshold){
            cancelView.setVisibility(View.VISIBLE);
            titleLayout.requestLayout();
        }else if(oldBottom != 0 && bottom != 0 && bottom - oldBottom > keyboardThreshold){
            cancelView.setVisibility(View.GONE);
            titleLayout.requestLayout();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_topic_search_back_layout:
            // Back and cancel both finish without setResult, so the caller receives
            // RESULT_CANCELED.
            case R.id.activity_topic_search_cancel:
                finish();
                break;
        }
    }

    public static void startForResult(Activity context, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, CreateTopicActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreateTopicClicked() {
        // Passes the current search text as the new topic's title, together with this screen's
        // request code.
        PublishTopicActivity.startWithTitle(this, searchEdit.getText().toString(), REQUEST_CODE_PUBLISH);
    }

    @Override
    public void onTopicSelected(int position) {
        // A result is set and the screen finishes only when getTopic returns a topic, which
        // ChoiceTopicActivity.onActivityResult then reads from EXTRA_TOPIC_ITEM.
        adapter.setSelectedPosition(position);
        DiscussRecommendResponseDTO.DiscussRecommend recommend = adapter.getTopic(position);
        if(recommend != null) {
            Intent intent = new Intent();
            intent.putExtra(ChoiceTopicActivity.EXTRA_TOPIC_ITEM, recommend);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
