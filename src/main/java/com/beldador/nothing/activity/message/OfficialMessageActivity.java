/*
 * Shows the official message feed in a ListView, fetching pages of type "1" through the API
 * service with a start-id cursor. Each message is drawn according to its content type, with tap
 * targets that open a detail, web or recommendation screen. Pulling down calls onRefresh, which
 * resets the cursor and reloads the first page; binding the last row in MessageAdapter.getView
 * calls loadMessages in loading mode to append the next page. lastId, hasNextPage and loadingMore
 * are shared by the request callbacks and the adapter, and together decide whether the next
 * request is made and where it starts. Each request's Disposable is collected and disposed in
 * onDestroy.
 */
package com.beldador.nothing.activity.message;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.search.CommendMatchActivity;
import com.beldador.nothing.activity.main.tabs.search.CommendUserActicity;
import com.beldador.nothing.activity.match.MatchDetailActivity;
import com.beldador.nothing.activity.webview.BannerSimpleWebviewActivity;
import com.beldador.nothing.activity.webview.SpecialWebviewActivity;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.GetMessageRequestDTO;
import com.beldador.nothing.module.model.dto.response.GetMessageResponseDTO;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.MarkdownLinkHelper;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.util.VerifiedIconUtil;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.beldador.nothing.version2.http.javabean.Message;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.glide.GlideHelper;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * initView creates the adapter and views that initData then attaches and uses for the first load,
 * so initData relies on initView having run.
 */
public class OfficialMessageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * These modes are only compared locally and are never sent. REFRESH replaces the adapter's
     * list. LOADING appends to it and keeps loadingMore true while the request is running.
     */
    private static final String MODE_REFRESH = "REFRESH";
    private static final String MODE_LOADING = "LOADING";
    TitleBar actionBar;
    ListView listView;
    SwipeRefreshLayout refreshLayout;
    MessageAdapter adapter;
    int  pageCount;
    /**
     * Paging cursor: the numId of the last message received, held as a string. Empty means no page
     * has arrived since creation or the last refresh.
     */
    String lastId = "";
    /**
     * Taken from the last successful response. When false, loadMessages makes no request until
     * onRefresh sets it back to true.
     */
    boolean hasNextPage = true;
    /**
     * True while a load-more request is running; getView checks it so that binding the last row
     * again does not send a second request.
     */
    boolean loadingMore = false;
    /**
     * Created in initData before the first request. Each request adds its subscription here
     * through onSubscribe.
     */
    private CompositeDisposable  disposables;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_message_official);
        actionBar = new TitleBar(activity,R.id.activity_message_official_action_bar);
        actionBar.getTitleView().setText(R.string.nothing_official_message);
        actionBar.getBackView().setVisibility(View.VISIBLE);
        listView = (ListView) findView(R.id.activity_message_official_listview);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_message_official_refresh);
        adapter = new MessageAdapter(this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        disposables = new CompositeDisposable();

        listView.setAdapter(adapter);

        loadMessages(MODE_REFRESH);

        actionBar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void loadMessages(final String mode) {
        // The first load and onRefresh both start with this flag true, so only load-more calls
        // after the last page end up here. No request is made, and the spinner is switched off.
        if(!hasNextPage){
            refreshLayout.setRefreshing(false);
            return;
        }
        if(MODE_LOADING.equals(mode)){
            loadingMore = true;
        }
        GetMessageRequestDTO getMessageRequestDTO = new GetMessageRequestDTO();
        // An empty cursor is sent as a null start id, which is what the first page of a load or
        // refresh uses.
        if(!StringUtils.isEmpty(lastId)){
            getMessageRequestDTO.setStartId(lastId);
        }else {
            getMessageRequestDTO.setStartId(null);
        }
        getMessageRequestDTO.setType("1");
        HttpUtils.request(HttpUtils.getApiService().findUserMessage(getMessageRequestDTO), new HttpUtils.ResponseCallback<GetMessageResponseDTO>() {
            @Override
            public void onSuccess(GetMessageResponseDTO getMessageResponseDTO) {
                // loadingMore is cleared in both the success and failure callbacks, so a later
                // bind of the last row can trigger the next page again.
                if(MODE_LOADING.equals(mode)){
                    loadingMore = false;
                }
                switch (mode){
                    case MODE_REFRESH:
                        adapter.setMessages(getMessageResponseDTO.getList());
                        break;
                    case MODE_LOADING:
                        adapter.appendMessages(getMessageResponseDTO.getList());
                        break;
                }
                // lastId is updated only further down, so it is still empty here just for the
                // first page after creation or refresh. Only then is that page's first message
                // numId written to preferences.
                if(getMessageResponseDTO.getList()!= null && getMessageResponseDTO.getList().size() >0 && lastId.equals("")){
                    AppPreferences.getInstance(activity).putInt("sp_offical_message_state", getMessageResponseDTO.getList().get(0).getNumId());
                }
                if(refreshLayout.isRefreshing()){
                    refreshLayout.setRefreshing(false);
                }
                // Updated before the empty-list check, so an empty final page still stops further
                // requests.
                hasNextPage = getMessageResponseDTO.isHasNextPage();
                if (getMessageResponseDTO.getList() == null || getMessageResponseDTO.getList().size() == 0){
                    return;
                }
                // If the page's last message has numId 101, lastId becomes "101" and the next
                // load-more request sends that as its start id.
                lastId = getMessageResponseDTO.getList().get(getMessageResponseDTO.getList().size() - 1).getNumId() + "";
            }

            @Override
            public void onFailure(String failureCode, String msg) {
                if(MODE_LOADING.equals(mode)){
                    loadingMore = false;
                }
                if(refreshLayout.isRefreshing()){
                    refreshLayout.setRefreshing(false);
                }
                // Shows the server's message text; the list keeps what it already had.
                ToastUtils.showMessage(msg);
            }

            @Override
            public void onSubscribe(Disposable d) {
                if(disposables != null) {
                    disposables.add(d);
                }
            }
        });
    }

    class MessageAdapter extends BaseAdapter{

        private Context context;

        public MessageAdapter(Context context){
            this.context = context;
            messages = new ArrayList<>();
        }

        private List<com.beldador.nothing.version2.http.javabean.Message> messages;

        /**
         * Keeps the given list object itself, not a copy, so later appends add to that same list.
         * A null list makes getCount return 0.
         */
        public void setMessages(List<com.beldador.nothing.version2.http.javabean.Message> messages){
            this.messages = messages;
            notifyDataSetChanged();
        }

        /**
         * A null or empty page leaves the list and the view untouched.
         */
        public void appendMessages(List<com.beldador.nothing.version2.http.javabean.Message> list) {
            if(list == null || list.size() <= 0){
                return;
            }
            this.messages.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView shows no rows.
            return messages != null && messages.size() > 0 ? messages.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return messages != null && messages.size() > 0 ? messages.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Row views are recycled: on first use the layout is inflated, its children are looked
            // up once and the holder is stored in the tag. Later binds reuse the holder, so each
            // branch below resets visibility and listeners for the message now bound.
            if(convertView == null){
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_message,null);
                holder.avatar =  (ImageView) convertView.findViewById(R.id.item_message_circularimage);
                holder.timeText =  (TextView) convertView.findViewById(R.id.item_message_textview_time);
                holder.contentText =  (TextView) convertView.findViewById(R.id.item_message_textview_content);
                holder.contentImage =  (ImageView) convertView.findViewById(R.id.item_message_textview_image);
                holder.verifiedIcon =  (ImageView) convertView.findViewById(R.id.item_message_verified_yellow);
                holder.thirdTypeImage =  (ImageView) convertView.findViewById(R.id.item_message_image_third_type);
                holder.thirdTypeText =  (TextView) convertView.findViewById(R.id.item_message_textview_third_type);
                holder.thirdTypeLayout =  (RelativeLayout) convertView.findViewById(R.id.item_message_rl_third_type);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            // getByUser() and getHead() are read without null checks, so every message needs a
            // sender with a head image. The avatar is cropped to a circle.
            GlideHelper.getRequestManager(OfficialMessageActivity.this).load(messages.get(position).getByUser().getHead().getUrl())
                    .circleCrop()
                    .applyRoundedCorners4()
                    .into(holder.avatar);

            holder.timeText.setText(messages.get(position).getShowTime());

            // Content type 0 shows linkified text, 1 a tappable picture, and 2, 3 and 4 a picture
            // with caption inside thirdTypeLayout. Types 2, 3 and 4 differ only in what a tap
            // opens.
            if(messages.get(position).getContentType() == 0){
                holder.contentImage.setVisibility(View.GONE);
                holder.thirdTypeLayout.setVisibility(View.GONE);
                holder.contentText.setVisibility(View.VISIBLE);

                try {
                    // Appending "" turns a null content into the text "null" before it is
                    // linkified with the message's client data map. Any exception is caught so the
                    // rest of the row still binds.
                    new MarkdownLinkHelper().linkify(OfficialMessageActivity.this,holder.contentText,messages.get(position).getContent() + "", messages.get(position).getClientDataMap());
                }catch (Exception e){

                }
            }else if(messages.get(position).getContentType() == 1){//图片类型
                holder.contentImage.setVisibility(View.VISIBLE);
                holder.contentText.setVisibility(View.GONE);
                holder.thirdTypeLayout.setVisibility(View.GONE);
                GlideHelper.getRequestManager(OfficialMessageActivity.this).load(messages.get(position).getContentPic().getUrl())
                        .fitCenter()
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(holder.contentImage);
                holder.contentImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The message's model is tried first. Only when startByModelNewIntent
                        // returns false and a content URL is present does the tap fall back to a
                        // web view.
                        if(!StartActivityUtil.startByModelNewIntent(context,messages.get(position).getModel())){
                            if(!StringUtils.isEmpty(messages.get(position).getContentUrl())){
                                StartActivityUtil.openWebView(activity,messages.get(position).getContentUrl());
                            }
                        }
                    }
                });
            }else if(messages.get(position).getContentType() == 2){//动态类型
                holder.contentImage.setVisibility(View.GONE);
                holder.contentText.setVisibility(View.GONE);
                holder.thirdTypeLayout.setVisibility(View.VISIBLE);
                GlideHelper.getRequestManager(OfficialMessageActivity.this).load(messages.get(position).getContentPic().getUrl())
                        .fitCenter()
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(holder.thirdTypeImage);
                holder.thirdTypeText.setText(messages.get(position).getContent());
                holder.thirdTypeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The picture opens the detail screen for the message's dynamic by its id.
                        // A tap elsewhere on the layout opens the content URL in
                        // SpecialWebviewActivity instead.
                        Intent intent = new Intent(context, MatchDetailActivity.class);
                        intent.putExtra("intent_key_dynamic_id", messages.get(position).getDynamic().getId());
                        startActivity(intent);
                    }
                });
                holder.thirdTypeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,SpecialWebviewActivity.class);
                        intent.putExtra("webview_url", messages.get(position).getContentUrl());
                        startActivity(intent);
                    }
                });
            }else if(messages.get(position).getContentType() == 3){//【banner JSON数据】 类型
                holder.contentImage.setVisibility(View.GONE);
                holder.contentText.setVisibility(View.GONE);
                holder.thirdTypeLayout.setVisibility(View.VISIBLE);
                GlideHelper.getRequestManager(OfficialMessageActivity.this).load(messages.get(position).getContentPic().getUrl())
                        .fitCenter()
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(holder.thirdTypeImage);
                holder.thirdTypeText.setText(messages.get(position).getContent());
                holder.thirdTypeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, MatchDetailActivity.class);
                        intent.putExtra("intent_key_dynamic_id", messages.get(position).getDynamic().getId());
                        startActivity(intent);
                    }
                });
                holder.thirdTypeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Banner type 1 goes to openCommendUser and 2 to openCommendMatch, both
                        // given the biz id and banner title. Any other value, such as 0, opens the
                        // content URL in a web view titled with the banner title.
                        if (messages.get(position).getBannerType() == 1){
                            openCommendUser(messages.get(position).getBizId(), messages.get(position).getBannerTitle());
                        }else if (messages.get(position).getBannerType() == 2){
                            openCommendMatch(messages.get(position).getBizId(),messages.get(position).getBannerTitle());
                        }else {
                            openWebview(messages.get(position).getContentUrl(),messages.get(position).getBannerTitle());
                        }
                    }
                });
            }else if(messages.get(position).getContentType() == 4){//【动态ID】 类型
                // Types 2 and 3 set a listener on this recycled image view. Clearing it here keeps
                // a row reused for type 4 from reacting to a stale image tap, so only the layout
                // tap below responds.
                holder.thirdTypeImage.setOnClickListener(null);
                holder.thirdTypeImage.setClickable(false);
                holder.contentImage.setVisibility(View.GONE);
                holder.contentText.setVisibility(View.GONE);
                holder.thirdTypeLayout.setVisibility(View.VISIBLE);
                GlideHelper.getRequestManager(OfficialMessageActivity.this).load(messages.get(position).getContentPic().getUrl())
                        .fitCenter()
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(holder.thirdTypeImage);
                holder.thirdTypeText.setText(messages.get(position).getContent());
                holder.thirdTypeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, MatchDetailActivity.class);
                        intent.putExtra("intent_key_dynamic_id", messages.get(position).getDynamic().getId());
                        startActivity(intent);
                    }
                });
            }
            // The user's type decides which verified badge, if any, VerifiedIconUtil shows.
            VerifiedIconUtil.setVerifiedIcon(holder.verifiedIcon,messages.get(position).getByUser().getType());
            // Binding the last row starts the next page unless one is already loading. With 20
            // rows, binding position 19 calls loadMessages in loading mode; if hasNextPage is
            // false, that call only stops the spinner.
            if(position == getCount() - 1 && !loadingMore){
                loadMessages(MODE_LOADING);
            }
            return convertView;
        }
        class ViewHolder{
            ImageView avatar;
            ImageView verifiedIcon;
            TextView  timeText;
            TextView  contentText;
            ImageView contentImage;
            ImageView thirdTypeImage;
            TextView  thirdTypeText;
            RelativeLayout thirdTypeLayout;
        }
    }

    /**
     * The user id travels under the extra key "match_id", the same key openCommendMatch uses for
     * its id.
     */
    protected void openCommendUser(String recommendUserId, String title) {
        Intent intent = new Intent(activity, CommendUserActicity.class);
        intent.putExtra("match_id",recommendUserId);
        intent.putExtra("title",title);
        activity.startActivity(intent);
    }
    protected void openWebview(String webviewUrl, String webviewTitle){
        Intent intent =new Intent(activity, BannerSimpleWebviewActivity.class);
        intent.putExtra("webview_url",webviewUrl);
        intent.putExtra("webview_title",webviewTitle);
        activity.startActivity(intent);
    }

    protected void openCommendMatch(String matchId, String title){
        Intent intent = new Intent(activity, CommendMatchActivity.class);
        intent.putExtra("match_id",matchId);
        intent.putExtra("title",title);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops delivery to callbacks of requests still running, which would otherwise
        // update the adapter and refresh view of a destroyed activity.
        if(disposables != null){
            disposables.dispose();
        }
    }

    @Override
    public void onRefresh() {
        // Both are reset before loading so that loadMessages does not bail out, sends a null start
        // id, replaces the list, and stores the new first message id in preferences.
        hasNextPage = true;
        lastId = "";
        loadMessages(MODE_REFRESH);
    }
}
