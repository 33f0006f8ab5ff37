package com.beldador.nothing.activity.message.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.me.PersonCenterBackActivity;
import com.beldador.nothing.activity.match.CommentMatchActivity;
import com.beldador.nothing.activity.match.MatchDetailActivity;
import com.beldador.nothing.activity.message.OfficialMessageActivity;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.base.BaseFragment;
import com.beldador.nothing.module.model.FollowUserModel;
import com.beldador.nothing.module.model.dto.request.GetMessageRequestDTO;
import com.beldador.nothing.module.model.dto.request.IsReadMessageRequestDTO;
import com.beldador.nothing.module.model.dto.response.GetMessageResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetNoticeResponseDTO;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.MarkdownLinkHelper;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.util.VerifiedIconUtil;
import com.beldador.nothing.version2.http.javabean.Message;
import com.beldador.nothing.version2.http.javabean.Notice;
import com.beldador.nothing.widget.CommentPopup;
import com.beldador.nothing.widget.TitleBar;
import com.beldador.nothing.widget.XListView;
import com.taltato.common.glide.GlideHelper;
import com.taltato.common.module.bean.Head;
import com.taltato.common.module.response.PictureInfo;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import org.apache.http.entity.StringEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One fragment serves two tabs, chosen by the isComment argument: comments, or notifications with
 * an official-message header. Pages load as the last row is shown.
 */
public class MessageNotificationFragment extends BaseFragment implements XListView.XListViewListener {
    private static final String TAG = "MessageNotificationFrag";


    public static final String INTENT_IS_COMMENT_KEY = "INTENT_IS_COMMENT";

    TitleBar titleBar;

    XListView listView;
    TextView officialContentText;
    ImageView emptyImage;

    ImageView verifiedIcon;
    ImageView headerImage;
    TextView timeText;
    TextView logoText;
    TextView emptyText;
    LayoutInflater layoutInflater;
    View headerView;
    CommentPopup commentPopup;
    RelativeLayout badgeLayout;
    TextView badgeNumText;
    List<Notice> notices;
    List<Message> messages=new ArrayList<Message>();
    ImageView officialIcon;
    List<Message> displayMessages=new ArrayList<Message>();

    Handler handler = new Handler();
    int unreadSysCount = 0;
    int unreadCount = 0;
    private boolean isComment;
    /**
     * Lets the comment tab load only on its first visible hint.
     */
    private boolean needRefresh = true;

    /**
     * An empty string means the next request fetches the first page.
     */
    String lastStartId = "";
    boolean hasNextPage = true;
    /**
     * When true, the next response replaces displayMessages instead of being appended.
     */
    boolean isRefreshing = false;
    private Activity activity;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host context must be an Activity. It is kept for building the comment popup.
        activity = (Activity) context;
    }

    /**
     * Creates the fragment with the tab choice in its arguments. onActivityCreated reads it, so it
     * must be set before the fragment is attached.
     */
    public static MessageNotificationFragment newInstance(boolean isComment) {
        Bundle args = new Bundle();
        args.putBoolean(INTENT_IS_COMMENT_KEY, isComment);
        MessageNotificationFragment fragment = new MessageNotificationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_notification, container, false);
        layoutInflater=LayoutInflater.from(getActivity());
        listView= (XListView) view.findViewById(R.id.activity_message_listview);
        emptyImage= (ImageView) view.findViewById(R.id.activity_message_iamgeview);
        emptyText= (TextView) view.findViewById(R.id.activity_message_textview);
        headerView=inflater.inflate(R.layout.headerview_message,null);
        timeText= (TextView) headerView.findViewById(R.id.activity_message_official_time);
        headerView.setOnClickListener(
                new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The badge hides at once on tap. onResume queries the counts again when the user
                // comes back.
                badgeNumText.setVisibility(View.GONE);
                Intent intent=new Intent(getActivity(), OfficialMessageActivity.class);
                startActivity(intent);
            }
        });
        officialContentText= (TextView) headerView.findViewById(R.id.activity_message_nothing_message_official_message_content);
        headerImage= (ImageView) headerView.findViewById(R.id.activity_message_nothing_logo);
        badgeLayout= (RelativeLayout) headerView.findViewById(R.id.activity_message_rl);
        badgeNumText= (TextView) headerView.findViewById(R.id.activity_message_num);
        verifiedIcon= (ImageView) headerView.findViewById(R.id.activity_message_nothing_verified_yellow);
        logoText= (TextView) headerView.findViewById(R.id.activity_message_nothing_logo_text);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        isComment = getArguments().getBoolean(INTENT_IS_COMMENT_KEY);
        // Only the notification tab shows the official-message header. It stays hidden until the
        // first load completes.
        if (!isComment) {
            listView.addHeaderView(headerView);
        }
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setHeaderBackgroundResource(R.color.white);
        headerView.setVisibility(View.GONE);
        initAdapter();

        // The notification tab loads immediately; the comment tab waits for setUserVisibleHint.
        if (!isComment) {
            listView.startRefresh();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The comment tab loads lazily, once, on its first visible hint. If the hint arrives
        // before the view exists, needRefresh stays true, so a later visible hint triggers the
        // load.
        if (isVisibleToUser && needRefresh && isComment) {
            if (listView != null) {
                needRefresh = false;
                listView.startRefresh();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The notification tab fetches read counts before the adapter exists. onResume fetches them
     * again for both tabs.
     */
    protected void initAdapter() {
        if (!isComment) {
            updateReadStatus();
        }
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
    }

    MessageAdapter adapter;

    public void updateReadStatus() {
        IsReadMessageRequestDTO dto = new IsReadMessageRequestDTO();

        // These are the last seen ids kept in preferences. They are sent so the server can compute
        // the unread counts returned below.
        int lastSysNumId = AppPreferences.getInstance(getActivity()).getInt("sp_offical_message_state");
        int lastOtherNumId = AppPreferences.getInstance(getActivity()).getInt("sp_message_state");
        int lastLetterNumId = AppPreferences.getInstance(getActivity()).getInt("sp_key_last_letter_num_id");
        int lastCommentNumId = AppPreferences.getInstance(getActivity()).getInt("sp_comment_state");
        dto.setLastSysNumId(lastSysNumId);
        dto.setLastOtherNumId(lastOtherNumId);
        dto.setLastLetterNumId(lastLetterNumId);
        dto.setLastCommentNumId(lastCommentNumId);

        StringEntity json = HttpUtils.toJsonEntity(dto);
        HttpUtils.postEntitySimple(getActivity(), ServerConfig.noticeV24Url, json, new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String status, String message, String data) {
                // A status of "1" marks success. Anything else shows the server message as a
                // toast.
                if (status.equals("1")) {
                    GetNoticeResponseDTO dto = JSON.parseObject(data, GetNoticeResponseDTO.class);
                    notices = dto.getList();
                    for (int i = 0; i < notices.size(); i++) {
                        // Only notices of type 1 carry the counts. If several appear, the last one
                        // wins. The comment tab highlights unread comments, the notification tab
                        // unread "other" messages, and the badge always shows the system count.
                        if (notices.get(i).getType() == 1) {
                            unreadSysCount = notices.get(i).getUnReadSysCount();
                            if (isComment) {
                                unreadCount = notices.get(i).getUnReadCommentCount();
                            } else {
                                unreadCount = notices.get(i).getUnReadOtherCount();
                            }
                            // A positive system count shows the badge and tints the header C6;
                            // zero hides it and restores white.
                            if (notices.get(i).getUnReadSysCount() > 0) {
                                badgeLayout.setVisibility(View.VISIBLE);
                                badgeNumText.setVisibility(View.VISIBLE);
                                badgeNumText.setText(notices.get(i).getUnReadSysCount() + "");
                                headerView.setBackgroundColor(MyApplication.instance2.getResources()
                                        .getColor(R.color.C6));
                            } else {
                                badgeLayout.setVisibility(View.GONE);
                                badgeNumText.setVisibility(View.GONE);
                                headerView.setBackgroundColor(MyApplication.instance2.getResources()
                                        .getColor(R.color.white));
                            }
                        }
                    }
                } else {
                    ToastUtils.showMessage(message);
                }
            }
        });
    }

    private void loadMessages() {
        if (!hasNextPage) return;
        GetMessageRequestDTO dto = new GetMessageRequestDTO();
        // An empty cursor sends a null start id, which requests the first page.
        if (!StringUtils.isEmpty(lastStartId)) {
            dto.setStartId(lastStartId);
        } else {
            dto.setStartId(null);
        }
        // The comment tab asks with isNotice 0 and the notification tab with isNotice 1.
        if (isComment) {
            dto.setIsNotice(0);
        } else {
            dto.setIsNotice(1);
        }
        StringEntity json = HttpUtils.toJsonEntity(dto);
        HttpUtils.postEntity(getActivity(), ServerConfig.userMessageUrl, json, new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String status, String message, String data) {
                if (status.equals("1")) {
                    final GetMessageResponseDTO dto = JSON.parseObject(data, GetMessageResponseDTO.class);
                    messages = dto.getList();
                    if (messages.size() > 0) {
                        emptyText.setVisibility(View.GONE);
                        emptyImage.setVisibility(View.GONE);
                        VerifiedIconUtil.setVerifiedIcon(verifiedIcon, messages.get(0).getByUser().getType());
                        // The header is filled only when the newest item is an official (type 1)
                        // message.
                        if (messages.get(0).getType() == 1) {
                            // Failures while filling the header are swallowed so that the list
                            // below still updates.
                            try {
                                MarkdownLinkHelper markdown = new MarkdownLinkHelper();
                                markdown.linkifyPlain(getActivity(), officialContentText, messages.get(0).getContent() + "", messages.get(0).getClientDataMap(), true);
                            } catch (Exception e) {
                            }
                            // 设置图片
                            try {
                                GlideHelper.getRequestManager(MessageNotificationFragment.this).load(messages.get(0).getByUser().getHead().getUrl()).circleCrop()
                                        .applyRoundedCorners4().into(headerImage);
                            } catch (Exception e) {
                            }

                            logoText.setText(messages.get(0).getByUser().getName());
                            timeText.setText(messages.get(0).getShowTime());
                        }
                        if (isComment) {
                            if (messages.size() > 0 && lastStartId.equals(""))
                                AppPreferences.getInstance(getContext()).putInt("sp_comment_state",messages.get(0).getNumId());
                        } else {
                            // On the first page only, the notification tab stores the numId of the
                            // second item as its read marker, and only when there are at least two
                            // items. The comment tab instead stores the first item's numId.
                            if (messages.size() >= 2 && lastStartId.equals("")) {
                                AppPreferences.getInstance(getActivity()).putInt("sp_message_state", messages.get(1).getNumId());
                            }
                        }
                    } else {
                        // An empty result drops the header and shows the empty-state image and
                        // text.
                        listView.removeHeaderView(headerView);
                        emptyText.setVisibility(View.VISIBLE);
                        emptyImage.setVisibility(View.VISIBLE);
                    }
                    if (dto.getList() != null && dto.getList().size() >= 2) {
                        // The cursor advances only when a page holds at least two items, and then
                        // takes the numId of the page's last item. With a single item it keeps its
                        // old value, so the next request repeats the same start id.
                        lastStartId = messages.get(messages.size() - 1).getNumId() + "";
                    }
                    hasNextPage = dto.isHasNextPage();
                } else {
                    ToastUtils.showDefaultMessage("网络异常");
                }
                // The list is cleared here, when the first response after a pull-refresh arrives,
                // not when the refresh starts. Old rows stay on screen until new data replaces
                // them. Later page responses are appended because the flag has been reset.
                if (isRefreshing) {
                    isRefreshing = false;
                    displayMessages.clear();
                }
                // Type 1 items never enter the list. The first of them only fills the header, so
                // the adapter positions and unreadCount count non-official items only.
                for(int i=0;i<messages.size();i++){
                    if(messages.get(i).getType()!=1){
                        displayMessages.add(messages.get(i));
                    }
                }
                    adapter.notifyDataSetChanged();
                    headerView.setVisibility(View.VISIBLE);
            }
        }, new HttpUtils.FinishCallback() {
            @Override
            public void onFinish() {
                stopRefreshing();
            }
        });
    }

    private void stopRefreshing() {
        // Guards against being called before the view was created.
        if (listView != null) {
            listView.stopRefresh();
            listView.stopLoadMore();
        }
    }

    private void initPopup() {
        commentPopup = new CommentPopup(activity);
        commentPopup.setFocusable(true);
        commentPopup.setOutsideTouchable(false);
        commentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    @Override
    public void onResume() {
        // Counts are refreshed on every resume so the badge and highlights follow reads made on
        // other screens.
        updateReadStatus();
        super.onResume();
    }

    /**
     * Reloads the list from its first page, as a pull to refresh does.
     */
    public void refreshData() {
        onRefresh();
    }

    @Override
    public void onRefresh() {

        lastStartId = "";
        // Resets paging so the next request asks for the first page, and marks the refresh so its
        // response replaces the list. Read status and messages are requested independently, so
        // either may arrive first.
        hasNextPage = true;
        isRefreshing = true;
        updateReadStatus();
        loadMessages();
    }

    @Override
    public void onLoadMore() {
    }


    class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Returns 0 for a null list so the list shows no rows instead of failing.
            if(displayMessages==null){
                return 0;
            }else
            return displayMessages.size();
        }

        @Override
        public Object getItem(int position) {
            return displayMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids; the position serves as the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Every call builds a new holder and inflates a new row; convertView is never reused.
            // Listeners and image loads therefore never carry over from an earlier position.
            final ViewHolder holder = new ViewHolder();
            View view = null;
            if (displayMessages.get(position).getType()== 3 ||displayMessages.get(position).getType()== 4) {
                view=layoutInflater.inflate(R.layout.item_message_praise,null);
                holder.avatarImage = (ImageView) view.findViewById(R.id.item_message_praise_avatar);
                holder.usernameText = (TextView) view.findViewById(R.id.item_message_praise_username);
                holder.verifiedIcon = (ImageView) view.findViewById(R.id.item_message_praise_verified_yellow);
                holder.contentText = (TextView) view.findViewById(R.id.item_message_praise_content);
                holder.headInfoText=(TextView)view.findViewById(R.id.activity_message_nothing_message_official);
                holder.matchImage = (ImageView) view.findViewById(R.id.item_message_praise_match);

                holder.timeText = (TextView) view.findViewById(R.id.item_message_praise_time);
                // The avatar is loaded only when the head has a URL, leaving the inflated default
                // otherwise.
                loadAvatar(holder.avatarImage,displayMessages.get(position).getByUser().getHead());

                holder.usernameText.setText(displayMessages.get(position).getByUser().getName());
                if (displayMessages.get(position).getType()==3){
                    holder.headInfoText.setText(displayMessages.get(position).getHeadInfo());
                }else if (displayMessages.get(position).getType()==4){
                    holder.headInfoText.setText(displayMessages.get(position).getHeadInfo());
                }
                VerifiedIconUtil.setVerifiedIcon(holder.verifiedIcon, displayMessages.get(position).getByUser().getType());

                if (!StringUtils.isEmpty(displayMessages.get(position).getContent())) {
                    holder.contentText.setVisibility(View.VISIBLE);
                    holder.contentText.setText(displayMessages.get(position).getContent());
                } else {
                    holder.contentText.setVisibility(View.GONE);
                }

                loadPicture(holder.matchImage, displayMessages.get(position).getDynamic().getMatch().getPicture());

                holder.timeText.setText(displayMessages.get(position).getShowTime());

                holder.matchImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MatchDetailActivity.class);
                        intent.putExtra("intent_key_dynamic_id", displayMessages.get(position).getDynamic().getId());
                        startActivity(intent);
                    }
                });
            }
            if(displayMessages.get(position).getType()== 2||displayMessages.get(position).getType()== 6){
                view=layoutInflater.inflate(R.layout.item_message_follow,null);
                holder.avatarImage = (ImageView) view.findViewById(R.id.item_message_follow_avatar);
                holder.usernameText = (TextView) view.findViewById(R.id.item_message_follow_username);
                holder.matchImage = (ImageView) view.findViewById(R.id.item_message_follow_image);
                holder.headInfoText=(TextView)view.findViewById(R.id.activity_message_nothing_message_official2);
                holder.timeText=(TextView)view.findViewById(R.id.item_message_follow_time);
                holder.verifiedIcon=(ImageView)view.findViewById(R.id.item_message_follow_verified_yellow);

                loadAvatar(holder.avatarImage,displayMessages.get(position).getByUser().getHead());
                holder.usernameText.setText(displayMessages.get(position).getByUser().getName());
                if (displayMessages.get(position).getType()==2){
                    holder.headInfoText.setText(displayMessages.get(position).getHeadInfo());
                }else {
                    holder.headInfoText.setText(displayMessages.get(position).getHeadInfo());
                }

                //设置关注按钮
                if (displayMessages.get(position).getByUser().getAttentionStatus() == 1) {
                    holder.matchImage.setImageResource(R.drawable.unfollow_blue_btn);
                } else if (displayMessages.get(position).getByUser().getAttentionStatus() == 2) {
                    holder.matchImage.setImageResource(R.drawable.follow_btn);
                } else {
                    holder.matchImage.setImageResource(R.drawable.follow_each_other);
                }
                VerifiedIconUtil.setVerifiedIcon(holder.verifiedIcon, displayMessages.get(position).getByUser().getType());

                holder.timeText.setText(displayMessages.get(position).getShowTime());

                holder.matchImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FollowUserModel model = new FollowUserModel();

                        if (displayMessages.get(position).getByUser().getAttentionStatus() == 2) {
                            model.unfollow(getActivity(), displayMessages.get(position).getByUser().getId(), new FollowUserModel.Callback() {
                                @Override
                                public void callback(int followStatus) {
                                    holder.matchImage.setImageResource(R.drawable.unfollow_blue_btn);
                                    displayMessages.get(position).getByUser().setAttentionStatus(1);
                                }

                            });
                        } else if (displayMessages.get(position).getByUser().getAttentionStatus() == 1) {
                            model.follow(getActivity(), displayMessages.get(position).getByUser().getId(), new FollowUserModel.Callback() {
                                @Override
                                public void callback(int followStatus) {
                                    // The status is set to 2 first, then corrected by the result:
                                    // 3 switches to the mutual image, 2 to the follow image. Any
                                    // other result leaves status 2 with the old image.
                                    displayMessages.get(position).getByUser().setAttentionStatus(2);
                                    if (followStatus == 3) {
                                        holder.matchImage.setImageResource(R.drawable.follow_each_other);
                                        displayMessages.get(position).getByUser().setAttentionStatus(3);
                                    } else if (followStatus == 2) {
                                        holder.matchImage.setImageResource(R.drawable.follow_btn);
                                        displayMessages.get(position).getByUser().setAttentionStatus(2);
                                    }
                                }
                            });
                        } else {
                            model.unfollow(getActivity(), displayMessages.get(position).getByUser().getId(), new FollowUserModel.Callback() {
                                @Override
                                public void callback(int followStatus) {
                                    // After unfollowing from a mutual state, the stored status is
                                    // whatever the server callback reports, not a fixed value.
                                    displayMessages.get(position).getByUser().setAttentionStatus(followStatus);
                                    holder.matchImage.setImageResource(R.drawable.unfollow_blue_btn);
                                }
                            });
                        }
                    }
                });
            }
            if(displayMessages.get(position).getType()== 5 || displayMessages.get(position).getType()== 7
                    ||displayMessages.get(position).getType()== 8
                    ||displayMessages.get(position).getType()== 11
            ||displayMessages.get(position).getType()== 12||displayMessages.get(position).getType()== 13
            ||displayMessages.get(position).getType()== 14){
                final int type=displayMessages.get(position).getType();
                view=LayoutInflater.from(getActivity()).inflate(R.layout.item_message_comment,null);
                holder.avatarImage=(ImageView)view.findViewById(R.id.item_message_comment_avatar);
                holder.usernameText=(TextView) view.findViewById(R.id.item_message_comment_username);
                holder.contentText=(TextView)view.findViewById(R.id.activity__message_comment_content);
                holder.headInfoText=(TextView)view.findViewById(R.id.activity_message_comment);
                holder.matchImage=(ImageView) view.findViewById(R.id.item_message_comment_match);
                holder.verifiedIcon=(ImageView)view.findViewById(R.id.item_message_comment_verified_yellow);
                holder.timeText=(TextView)view.findViewById(R.id.activity__message_comment_time);
                holder.commentLayout= (RelativeLayout)view.findViewById(R.id.activity_message_comment_rl);
                holder.timeText.setText(displayMessages.get(position).getShowTime());
                holder.nextText= (TextView) view.findViewById(R.id.item_message_comment_next);
                loadAvatar(holder.avatarImage,displayMessages.get(position).getByUser().getHead());
                holder.usernameText.setText(displayMessages.get(position).getByUser().getName());
                // Types 7, 8 and 11 show no content line.
                if(type!=7 && type!=8 && type!=11) {
                    holder.contentText.setVisibility(View.VISIBLE);
                    holder.contentText.setText(displayMessages.get(position).getContent());
                }else {
                    holder.contentText.setVisibility(View.GONE);
                }
                if (!StringUtils.isEmpty(displayMessages.get(position).getHeadInfo())){
                    holder.headInfoText.setVisibility(View.VISIBLE);
                }else {
                    holder.headInfoText.setVisibility(View.GONE);
                }

                holder.headInfoText.setText(displayMessages.get(position).getHeadInfo());
                // Types 11 and 12 show the match picture when it has a URL, and otherwise a "next"
                // text in its place.
                if(type==11||type==12){
                    if (!StringUtils.isEmpty(displayMessages.get(position).getDynamic().getMatch().getPicture().getUrl())){
                        holder.nextText.setVisibility(View.GONE);
                        holder.matchImage.setVisibility(View.VISIBLE);
                    }else {
                        holder.nextText.setVisibility(View.VISIBLE);
                        holder.matchImage.setVisibility(View.GONE);
                    }
                    holder.nextText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StartActivityUtil.startByJson(getContext(),displayMessages.get(position).getClientData());
                        }
                    });
                }
                loadPicture(holder.matchImage,displayMessages.get(position).getDynamic().getMatch().getPicture());
                // For type 13 the picture may be absent, so it falls back to the "next" text when
                // the picture or its URL is missing.
                if(type==13){
                    if(displayMessages.get(position).getDynamic().getMatch().getPicture() != null && !StringUtils.isEmpty(displayMessages.get(position).getDynamic().getMatch().getPicture().getUrl())) {
                        holder.nextText.setVisibility(View.GONE);
                        holder.matchImage.setVisibility(View.VISIBLE);
                    }else{
                        holder.nextText.setVisibility(View.VISIBLE);
                        holder.matchImage.setVisibility(View.GONE);
                    }
                }
                // This replaces the listener set for types 11 and 12 with the same action, so
                // every comment-layout type opens its client data from the "next" text.
                holder.nextText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StartActivityUtil.startByJson(getContext(),displayMessages.get(position).getClientData());
                    }
                });
                VerifiedIconUtil.setVerifiedIcon(holder.verifiedIcon, displayMessages.get(position).getByUser().getType());
                holder.matchImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Types 11 to 14 open through their client-data JSON. The other comment
                        // types open the match detail page by dynamic id.
                        if(type!=11&&type!=12&&type!=13&&type!=14){
                            Intent intent = new Intent(getActivity(), MatchDetailActivity.class);
                            intent.putExtra("intent_key_dynamic_id", displayMessages.get(position).getDynamic().getId());
                            startActivity(intent);
                        }else{
                            StartActivityUtil.startByJson(getContext(),displayMessages.get(position).getClientData());
                        }
                    }
                });
                holder.commentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps on the comment area of type 13 rows do nothing. Type 11 opens its
                        // client data instead of the comment screen.
                        if(type==13){
                            return ;
                        }
                        if((type==11)|| type==13){
                            StartActivityUtil.startByJson(getContext(),displayMessages.get(position).getClientData());
                            return;
                        }

                        Intent intent = new Intent(getActivity(), CommentMatchActivity.class);
                        intent.putExtra("comment_id",displayMessages.get(position).getReplyId());
                        // "2" marks a reply to an existing comment, identified by a non-empty
                        // replyId; "1" marks a plain comment.
                        if(!StringUtils.isEmpty(displayMessages.get(position).getReplyId())) {
                            intent.putExtra("type", "2");
                        }else{
                            intent.putExtra("type", "1");
                        }

                        if(type==12) {
                            intent.putExtra("IS_TOPIC", true);
                        }
                        if(type==14) {
                            intent.putExtra("IS_MAGAZINE", true);
                            intent.putExtra("REPLY_USER_ID",displayMessages.get(position).getByUser().getId());
                            intent.putExtra("REPLY_USER_NAME",displayMessages.get(position).getByUser().getName());
                        }

                        intent.putExtra("reply_user_name", displayMessages.get(position).getByUser().getName());
                        intent.putExtra("dynamic_id", displayMessages.get(position).getDynamic().getId());
                        getActivity().startActivity(intent);
                    }
                });
            }
            if(holder.avatarImage!=null) {
                holder.avatarImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), PersonCenterBackActivity.class);
                        // The user id extra is added only when non-empty. The profile screen
                        // receives no id for users without one.
                        if(!StringUtils.isEmpty(displayMessages.get(position).getByUser().getId())) {
                            intent.putExtra("back_intent_key_user_id", displayMessages.get(position).getByUser().getId());
                        }
                        startActivity(intent);

                    }
                });
            }
            // 显示到最后一项时加载下一页
            if (position == getCount() - 1) {
                loadMessages();
            }
            // Types not handled above get an inflated placeholder instead of a null return. The
            // adapter must never hand a null view to the list.
            if(view == null) {
                view = View.inflate(getActivity(), R.layout.view, null);
            }
            // 未读消息高亮
            if (position < unreadCount ) {
                view.setBackgroundColor(getResources().getColor(R.color.C6));
            } else {
                view.setBackgroundColor(getResources().getColor(R.color.white));
            }
            return view;
        }

        /**
         * Skips the load when there is no picture or URL, so the row keeps its layout default.
         */
        private void loadPicture(ImageView imageView, PictureInfo picture) {
            if (picture == null || StringUtils.isEmpty(picture.getUrl())) return;

            String url = picture.getUrl();
            GlideHelper.getRequestManager(MessageNotificationFragment.this).load(url).fitCenter().transition(new DrawableTransitionOptions().crossFade()).into(imageView);
        }
        /**
         * Skips the load when there is no head or URL, so the avatar keeps its layout default.
         */
        private void loadAvatar(ImageView avatarImage, Head head) {
            if(head ==null || StringUtils.isEmpty(head.getUrl())) return ;

            String url = head.getUrl();
            GlideHelper.getRequestManager(MessageNotificationFragment.this).load(url).circleCrop().applyRoundedCorners4().into(avatarImage);
        }
        class ViewHolder{
            RelativeLayout commentLayout;
            ImageView avatarImage;
            TextView usernameText;
            TextView headInfoText;
            TextView contentText;
            ImageView matchImage;

            TextView timeText;
            ImageView verifiedIcon;
            TextView nextText;
        }
    }

}
