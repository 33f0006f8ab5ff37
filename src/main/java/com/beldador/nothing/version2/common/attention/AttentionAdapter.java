/*
 * Turns a mixed feed of followed content into list rows: long videos, articles, multi-picture
 * posts, topic discussions, topics and short videos. getItemViewType derives a view type from the
 * item's raw numeric type and, for posts and discussions, from its picture count. getLayoutRes
 * maps that view type to a layout, and bindItem fills the row and attaches its click handlers.
 * Praise and collect taps call the server from here and update the bound bean and views, some
 * before the reply (rolled back on failure) and some only after it. Navigation and collect taps
 * that the adapter does not handle go to the AttentionListener given to setListener, and events
 * from the AttentionListController are forwarded to that same listener.
 */
package com.beldador.nothing.version2.common.attention;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.me.PersonCenterBackActivity;
import com.beldador.nothing.activity.match.TransmitActivity;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.module.model.dto.request.PraiseRequestDTO;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.beldador.nothing.version2.instation.video.comment.VideoCommentActivity;
import com.beldador.nothing.version2.shortvideo.playlist.PlayListActivity;
import com.beldador.nothing.version2.topic.detail.TopicDetailCommentActivity;
import com.beldador.nothing.version2.topic.topic.TopicActivity;
import com.taltato.common.module.bean.AttentionVideoBean;
import com.taltato.common.module.bean.TopicBean;
import com.taltato.common.module.bean.TopicCommentBean;
import com.taltato.common.module.bean.User;
import com.taltato.common.module.request.InstationVideoRequestDTO;
import com.taltato.common.module.request.TopicRequestDTO;
import com.taltato.common.module.request.VideoPraiseRequestDTO;
import com.taltato.common.module.response.AttentionResponseDTO;
import com.taltato.common.module.response.PictureInfo;
import com.taltato.common.module.response.ShortVideoListResponseDTO;
import com.taltato.common.module.response.VideoDoLikeResponseDTO;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.ScaleAnimator;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;
import com.taltato.common.util.ViewUtil;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Serves both as the row binder and as the controller's item-action receiver. Each
 * OnItemActionListener override near the end only forwards to listener, and only when one has been
 * set.
 */
public class AttentionAdapter extends BaseAdapter2<AttentionResponseDTO.AttentionContent, BaseAdapter2.CommonViewHolder> implements AttentionListController.OnItemActionListener {

    private static final String TAG = "AttentionListAdapter";

    /**
     * Stays null until setListener is called. Every use checks for null first, so taps routed
     * through it do nothing while it is unset. The anonymous click handlers read this field at
     * click time, not at bind time.
     */
    private AttentionListener listener;

    private AttentionListController presenter;

    /**
     * context is cast to Activity in many taps (login checks, comment screens, the slide-in
     * transition), so the adapter must be built with an Activity context or those taps throw
     * ClassCastException.
     */
    public AttentionAdapter(Context context) {
        super(context);
        // The item delegates report their actions through this controller, which hands them to the
        // OnItemActionListener methods below.
        presenter = new AttentionListController(this.context, this);
    }

    /**
     * Maps raw type to view type. Raw 9 becomes 0. Raw 10, 13 and 14 keep their number. Raw 1
     * becomes its picture count (1 to 9). Raw 12 becomes 11 or 12 by picture count. Any other raw
     * type, and a null or empty list, gives -1. getLayoutRes and bindItem must agree with these
     * numbers, so a new raw type needs a case in all three methods.
     */
    @Override
    public int getItemViewType(int position) {

        List<AttentionResponseDTO.AttentionContent> items = getItems();
        // With a null or empty list there is nothing at position to read, so -1 is returned before
        // any index is used.
        if (items == null || this.items.size() <= 0) {
            return -1;
        }
        int type = getItems().get(position).getType();
        // Raw 9 is moved to view type 0 because view type 9 is taken by nine-picture posts from
        // getPictureTypeByCount. Without the shift, videos and nine-picture posts would share one
        // layout.
        if (type == 9) {
            return 0;
        } else if (type == 10) {
            return 10;
        } else if (type == 1) {
            // Each picture count gets its own grid layout. For example, a post with 4 pictures
            // returns 4, which getLayoutRes maps to item_attention_four.
            return getPictureTypeByCount(position);
        } else if (type == 12) {
            // Discussions split into a one-picture layout and a layout for none or several
            // pictures.
            return getDiscussionLayoutType(position);
        } else if (type == 13) {
            return 13;
        } else if (type == 14) {
            return 14;
        }

        // getLayoutRes has no case for -1, so unknown raw types end up with the nine-picture
        // layout.
        return -1;
    }

    /**
     * Reads the match's picture count. getDynamic() and getMatch() are dereferenced without a null
     * check, so a raw type 1 item must carry both. Counts 1 to 9 come back unchanged.
     */
    private int getPictureTypeByCount(int position) {
        int count = getItems().get(position).getDynamic().getMatch().getPictureCount();
        switch (count) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 6;
            case 7:
                return 7;
            case 8:
                return 8;
            case 9:
                return 9;
        }

        // Any count outside 1..9, such as 0 or 10, falls back to the one-picture layout.
        // bindItem's picture switch then binds no picture for that count, so the layout's image
        // keeps whatever it held.
        return 1;
    }

    /**
     * A null picture list counts as 0. For example, 1 picture gives 11 (item_one_topic_comment),
     * while 0 or 3 pictures give 12 (item_three_topic_comment).
     */
    private int getDiscussionLayoutType(int position) {
        int size = items.get(position).getDiscussion().getPicList() != null ? items.get(position).getDiscussion().getPicList().size() : 0;
        if (size == 1) {
            return 11;
        }
        return 12;
    }

    /**
     * Can be called after rows are bound. Their click handlers read the field when tapped, so the
     * new listener takes effect for them too.
     */
    public void setListener(AttentionListener listener) {
        this.listener = listener;
    }

    /**
     * Branches on the raw type, not the view type, and reads the bean for that type: video for 9
     * and 10, dynamic for 1, discussion for 11 and 12, topic for 13, and mv for 14. Most optional
     * labels are set visible or hidden on each bind, so their state comes from the current item
     * alone. The position captured by every click handler is the one passed to this call.
     */
    @Override
    public void bindItem(final CommonViewHolder holder, AttentionResponseDTO.AttentionContent content, final int position) {

        // A null item returns before any view is touched, so the row keeps its previous content.
        if (content == null) {
            return;
        }
        // Both are read for every row, but each is dereferenced only inside the branch that needs
        // it.
        final AttentionVideoBean video = content.getVideo();
        final AttentionResponseDTO.AttentionContent.DynamicBean dynamic = content.getDynamic();
        int type = content.getType();

        // Video row (view type 0). The heart icon here shows the collect state: isCollect equal to
        // 1 draws the selected heart and any other value draws the plain one.
        if (type == 9) {
            if (StringUtils.isEmpty(video.getTitle())) {
                holder.setVisible(R.id.common_item_title_title, false);
            } else {
                holder.setVisible(R.id.common_item_title_title, true);
                holder.setText(R.id.common_item_title_title, video.getTitle());
            }

            // The praise number label shows the collect count. The pro count is made visible for
            // every video row, even when it is 0.
            holder.setText(R.id.common_item_bottom_praise_num, StringUtils.formatCount(video.getCollectCount()));
            holder.setVisible(R.id.common_item_bottom_pro_count,true);
            holder.setText(R.id.common_item_bottom_pro_count, StringUtils.formatCount(video.getProCount()));

            if (video.getIsCollect() == 1) {
                holder.getImageView(R.id.common_item_bottom_praise).setImageResource(R.drawable.iv_other_like_select);
            } else {
                holder.getImageView(R.id.common_item_bottom_praise).setImageResource(R.drawable.iv_other_like);
            }

            // A collect tap first requires login. It then passes the bean's current isCollect,
            // read at tap time, to collectVideo, which sends the toggle and updates the icon and
            // number.
            holder.findView(R.id.common_item_bottom_praise_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!MyApplication.checkLogin((Activity) context)) {
                        return;
                    }
                    collectVideo(holder.getImageView(R.id.common_item_bottom_praise),
                            (TextView) holder.findView(R.id.common_item_bottom_praise_num),
                            video.getId(), video, video.getIsCollect());
                }
            });

            // The analytics event is logged before the login check, so it is recorded even when
            // checkLogin returns false and the tap stops.
            holder.findView(R.id.common_item_bottom_msg_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context, "index_comment_button");
                    if (!MyApplication.checkLogin((Activity) context)) {
                        return;
                    }
                    VideoCommentActivity.start((Activity) context, video.getId(), video.getBlogger().getHead().getUrl());
                }
            });

            // A comment count of 0 or less shows an empty label instead of a number.
            holder.setText(R.id.common_item_bottom_comment, video.getCommCount() > 0 ? "" + video.getCommCount() : "");
            holder.loadImageCropped(R.id.common_item_title_header, video.getBlogger().getHead().getUrl());
            holder.setText(R.id.common_item_title_name, video.getBlogger().getName());
            holder.setText(R.id.common_item_title_time_tips, video.getShowTime());
            holder.loadImageCached(R.id.item_attention_video_cover, video.getPicture().getUrl());

            if (StringUtils.isEmpty(video.getBlogger().getDescription())) {
                holder.setVisible(R.id.common_item_title_user_desc, false);
            } else {
                holder.setVisible(R.id.common_item_title_user_desc, true);
                holder.setText(R.id.common_item_title_user_desc, video.getBlogger().getDescription());
            }

            // The blogger type is turned into a string by concatenation. ViewUtil then sets the
            // badge on the auth image from it.
            ViewUtil.setVerifiedIcon(holder.getImageView(R.id.common_item_auth_img),
                    video.getBlogger().getType() + "");

            holder.findView(R.id.common_item_title_header).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the blogger's profile with the string "dynamic", as do all profile,
                    // topic, topic-comment and play-list starts in this adapter.
                    PersonCenterBackActivity.start(context, video.getBlogger().getId(),"dynamic");
                }
            });

            holder.findView(R.id.item_attention_video_cover).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is logged, then reported with the video id read from content when
                    // the tap happens.
                    MobclickAgent.onEvent(context,"attention_video_or_article");
                    if (listener != null) {
                        listener.onVideoClick(position, content.getVideo().getId());
                    }

                }
            });

        } else if (type == 10) {
            // Article row (view type 10). It uses the same collect, comment and profile handling
            // as the video row, but with the article layout's own view ids.
            if (StringUtils.isEmpty(video.getTitle())) {
                holder.setVisible(R.id.item_attention_article_desc, false);
            } else {
                holder.setVisible(R.id.item_attention_article_desc, true);
                holder.setText(R.id.item_attention_article_desc, video.getTitle());
            }
            // As in the video row, the praise number shows the collect count and the pro count is
            // shown even at 0.
            holder.setText(R.id.common_item_bottom_praise_num, StringUtils.formatCount(video.getCollectCount()));
            holder.setVisible(R.id.common_item_bottom_pro_count,true);
            holder.setText(R.id.common_item_bottom_pro_count, StringUtils.formatCount(video.getProCount()));
            if (video.getIsCollect() == 1) {
                holder.getImageView(R.id.common_item_bottom_praise).setImageResource(R.drawable.iv_other_like_select);
            } else {
                holder.getImageView(R.id.common_item_bottom_praise).setImageResource(R.drawable.iv_other_like);
            }

            // Same login check and collectVideo call as the video row, so a second tap is ignored
            // while the first request is pending.
            holder.findView(R.id.common_item_bottom_praise_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!MyApplication.checkLogin((Activity) context)) {
                        return;
                    }
                    collectVideo(holder.getImageView(R.id.common_item_bottom_praise),
                            (TextView) holder.findView(R.id.common_item_bottom_praise_num),
                            video.getId(), video, video.getIsCollect());
                }
            });

            holder.findView(R.id.common_item_bottom_msg_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context, "index_comment_button");
                    if (!MyApplication.checkLogin((Activity) context)) {
                        return;
                    }
                    VideoCommentActivity.start((Activity) context, video.getId(), video.getBlogger().getHead().getUrl());
                }
            });

            // A comment count of 0 or less leaves the label empty.
            holder.setText(R.id.common_item_bottom_comment, video.getCommCount() > 0 ? "" + video.getCommCount() : "");
            holder.loadImageIfChanged(R.id.item_attention_article_title_header, video.getBlogger().getHead().getUrl());
            holder.setText(R.id.item_attention_article_user, video.getBlogger().getName());
            holder.setText(R.id.item_attention_article_time_tips, video.getShowTime());
            // The description label is shown only when the text is non-empty. The text is set
            // either way.
            String description = video.getBlogger().getDescription();
            holder.setVisible(R.id.item_attention_article_user_desc, !StringUtils.isEmpty(description));
            holder.setText(R.id.item_attention_article_user_desc, description);
            holder.loadImageCached(R.id.item_attention_article_cover, video.getPicture().getUrl());

            ViewUtil.setVerifiedIcon(holder.getImageView(R.id.item_attention_article_auth),
                    video.getBlogger().getType() + "");

            holder.findView(R.id.item_attention_article_title_header).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonCenterBackActivity.start(context, video.getBlogger().getId(),"dynamic");
                }
            });

            // The whole article layout is the tap target and is reported as onArticleClick with
            // the video id.
            holder.findView(R.id.item_attention_article_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context,"attention_video_or_article");

                    if (listener != null) {
                        listener.onArticleClick(position, content.getVideo().getId());
                    }
                }
            });

        } else if (type == 1) {
            // Picture post row (view types 1 to 9). The star and the heart are separate states
            // here: the star follows getIsAddMagazine and the heart follows getIsPraise.
            holder.setVisible(R.id.common_item_bottom_collect_layout, true);

            // A comment count of 0 or less shows an empty label.
            holder.setText(R.id.common_item_bottom_comment, dynamic.getMatch().getCommCount() > 0 ? "" + dynamic.getMatch().getCommCount() : "");
            if (StringUtils.isEmpty(dynamic.getMatch().getDescription())) {
                holder.setVisible(R.id.common_item_title_title, false);
            } else {
                holder.setVisible(R.id.common_item_title_title, true);
                holder.setText(R.id.common_item_title_title, dynamic.getMatch().getDescription());
            }

            // The heart is drawn from the bean's praise flag. praiseDynamic and
            // cancelPraiseDynamic change that flag only when the server accepts the change.
            if (dynamic.getMatch().getIsPraise()) {
                holder.getImageView(R.id.common_item_bottom_praise).setImageResource(R.drawable.iv_other_like_select);
            } else {
                holder.getImageView(R.id.common_item_bottom_praise).setImageResource(R.drawable.iv_other_like);
            }

            String description = dynamic.getMatch().getUser().getDescription();
            holder.setVisible(R.id.common_item_title_user_desc, !StringUtils.isEmpty(description));
            holder.setText(R.id.common_item_title_user_desc, description);
            holder.setImageResource(R.id.common_item_bottom_collect,
                    dynamic.getMatch().getIsAddMagazine() ? R.drawable.home_starred_btn : R.drawable.home_star_btn);
            // A collect count of 0 or less shows an empty label.
            holder.setText(R.id.common_item_bottom_collect_tv,
                    dynamic.getMatch().getCollectCount() > 0 ? "" +
                            dynamic.getMatch().getCollectCount() : "");
            // A star tap needs login and is then handed to the listener with the match id. The
            // adapter does not redraw the star itself.
            holder.findView(R.id.common_item_bottom_collect_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!MyApplication.checkLogin((Activity) context)) {
                        return;
                    }
                    if (listener != null) {
                        listener.onCollectDynamic(position, dynamic.getMatch().getId());
                    }
                }
            });
            // The handler is on the heart icon itself. praiseDynamic and cancelPraiseDynamic
            // disable that icon while their request runs, and a disabled view gets no click, so
            // repeat taps wait. Whether to praise or cancel is read from the bean at tap time.
            holder.findView(R.id.common_item_bottom_praise).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!MyApplication.checkLogin((Activity) context)) {
                        return;
                    }
                    if (dynamic.getMatch().getIsPraise()) {
                        cancelPraiseDynamic(holder.getImageView(R.id.common_item_bottom_praise),
                                (TextView) holder.findView(R.id.common_item_bottom_praise_num),
                                dynamic.getMatch().getId(), dynamic);
                    } else {
                        praiseDynamic(holder.getImageView(R.id.common_item_bottom_praise),
                                (TextView) holder.findView(R.id.common_item_bottom_praise_num),
                                dynamic.getMatch().getId(), dynamic);
                    }
                }
            });
            // A comment tap opens TransmitActivity with an empty comment and the dynamic's own id
            // (not the match id), then slides it in from the top. This path has no login check,
            // unlike the praise and collect taps in this row.
            holder.findView(R.id.common_item_bottom_msg_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Umeng
                    MobclickAgent.onEvent(context, "index_comment_button");
                    Intent intent = new Intent(context, TransmitActivity.class);
                    intent.putExtra("comment", "");
                    intent.putExtra("dynamic_id", dynamic.getId());
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.in_from_top, R.anim.no_move);
                }
            });
            holder.loadHeadImage(R.id.common_item_title_header, dynamic.getMatch().getUser().getHead());
            holder.setText(R.id.common_item_title_name, dynamic.getMatch().getUser().getName());
            holder.setText(R.id.common_item_title_time_tips, dynamic.getMatch().getShowTime());


            ViewUtil.setVerifiedIcon(holder.getImageView(R.id.common_item_auth_img),
                    dynamic.getMatch().getUser().getType() + "");

            holder.findView(R.id.common_item_title_header).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonCenterBackActivity.start(context, dynamic.getMatch().getUser().getId(), "dynamic");
                }
            });

            // The praise count is shown even when 0. The pro count layout is hidden unless the
            // count is above 0, though its text is always set.
            holder.setText(R.id.common_item_bottom_praise_num, StringUtils.formatCount(dynamic.getMatch().getPraiseCount()));
            holder.setVisible(R.id.commit_item_bottom_pro_count_layout,dynamic.getMatch().getProdCount() > 0);
            holder.setText(R.id.common_item_bottom_pro_count, StringUtils.formatCount(dynamic.getMatch().getProdCount()));

            // Fills the grid that matches the inflated layout. The case numbers must match
            // getPictureTypeByCount, so each helper finds the view ids of the layout it got. Each
            // helper reads pictures 0 up to count minus 1, so getPicList() must hold at least
            // getPictureCount() entries. Counts outside 1..9 bind nothing.
            switch (dynamic.getMatch().getPictureCount()) {
                case 1:
                    bindOnePicture(holder, dynamic, position);
                    break;
                case 2:
                    bindTwoPictures(holder, dynamic, position);
                    break;
                case 3:
                    bindThreePictures(holder, dynamic, position);
                    break;
                case 4:
                    bindFourPictures(holder, dynamic, position);
                    break;
                case 5:
                    bindFivePictures(holder, dynamic, position);
                    break;
                case 6:
                    bindSixPictures(holder, dynamic, position);
                    break;
                case 7:
                    bindSevenPictures(holder, dynamic, position);
                    break;
                case 8:
                    bindEightPictures(holder, dynamic, position);
                    break;
                case 9:
                    bindNinePictures(holder, dynamic, position);
                    break;
            }
        } else if (11 == type || 12 == type) {
            // Topic discussion row (view types 11 and 12). getDiscussion() and getUser() are
            // dereferenced without a null check.
            final TopicCommentBean discussion = content.getDiscussion();
            final User user = discussion.getUser();

            holder.loadHeadImage(R.id.common_item_title_header, user.getHead());
            holder.setText(R.id.common_item_title_name, user.getName());
            String description = user.getDescription();
            holder.setVisible(R.id.common_item_title_user_desc, !StringUtils.isEmpty(description));
            holder.setText(R.id.common_item_title_user_desc, description);
            // The tag view is hidden for every discussion row.
            holder.setVisible(R.id.common_item_tag, false);
            holder.setText(R.id.common_item_title_time_tips, discussion.getShowTime());

            ViewUtil.setVerifiedIcon(holder.getImageView(R.id.common_item_auth_img), user.getType() + "");

            // The title is shown only for a non-empty summary. Its text is set further down, after
            // its click handler is attached.
            holder.setVisible(R.id.common_item_title_title, !StringUtils.isEmpty(discussion.getSummary()));

            // Any getHasCollect value above 0 counts as collected and draws the filled star.
            holder.setImageResource(R.id.common_item_topic_bottom_collect,
                    (discussion.getHasCollect() > 0) ? R.drawable.home_starred_btn: R.drawable.home_star_btn);
            holder.setText(R.id.common_item_topic_bottom_collect_tv,
                    discussion.getCollectCount() > 0 ?  "" + discussion.getCollectCount(): "");

            // A star tap needs login and passes the discussion id to the listener. The star image
            // is not changed here.
            holder.findView(R.id.common_item_topic_bottom_collect_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!MyApplication.checkLogin((Activity) context)) {
                        return;
                    }
                    if (listener != null) {
                        listener.onCollectTopicComment(position, discussion.getId());
                    }
                }
            });

            // A tap on the comment count needs login and opens the comment detail for this
            // discussion.
            holder.findView(R.id.item_topic_bottom_comment).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!MyApplication.checkLogin((Activity) context)) {
                        return;
                    }
                    TopicDetailCommentActivity.startWithFromPage(context, discussion.getId(), "dynamic");
                }
            });

            // A summary tap reports the discussion with its topic id first and its own id second.
            holder.findView(R.id.common_item_title_title).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTopicCommentClick(position, discussion.getTopicId(), discussion.getId());
                    }
                }
            });

            holder.setText(R.id.common_item_title_title, discussion.getSummary());

            int commentCount = discussion.getCommentCount();
            // A comment count of exactly 0 shows an empty label. The comment list preview is
            // hidden for every discussion row.
            holder.setText(R.id.item_topic_bottom_comment, commentCount == 0 ? "" : "" + commentCount);
            holder.setVisible(R.id.item_topic_bottom_comment_list, false);

            List<PictureInfo> pictureInfos = discussion.getPicList();

            // Recomputes the view type from the same picture list, so the branch matches the
            // inflated layout. View type 11 means exactly one picture, so get(0) exists. View type
            // 12 covers none or several pictures.
            if (getItemViewType(position) == 11) {
                bindOneTopicPicture(holder, pictureInfos.get(0), discussion.getId(), discussion.getTopicId(), position);
                // The topic name label appears only when the discussion carries a topic name.
                // Tapping it opens that topic.
                holder.setVisible(R.id.item_one_topic_comment_name, !StringUtils.isEmpty(discussion.getTopicName()));
                holder.setText(R.id.item_one_topic_comment_name, discussion.getTopicName());

                holder.findView(R.id.item_one_topic_comment_name).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TopicActivity.startWithFrom(context, discussion.getTopicId(),"dynamic");
                    }
                });

            } else {
                // The three-picture layout has its own name view, handled the same way as the
                // one-picture case.
                bindThreeTopicPictures(holder, pictureInfos, discussion.getId(), discussion.getTopicId(), position);
                holder.setVisible(R.id.item_three_topic_comment_name, !StringUtils.isEmpty(discussion.getTopicName()));
                holder.setText(R.id.item_three_topic_comment_name, discussion.getTopicName());

                holder.findView(R.id.item_three_topic_comment_name).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TopicActivity.startWithFrom(context, discussion.getTopicId(),"dynamic");
                    }
                });
            }

            // A header tap opens the commenter's profile.
            holder.findView(R.id.common_item_title_header).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonCenterBackActivity.start(context, user.getId(), "dynamic");
                }
            });

            // These views are captured for the praise callbacks, which update them after the
            // server replies.
            final ImageView praiseIcon = (ImageView) holder.findView(R.id.item_topic_bottom_praise_iv);
            final TextView praiseView = (TextView) holder.findView(R.id.item_topic_bottom_praise);

            // A praise count of 0 or less shows an empty label. getHasPraise equal to 1 draws the
            // selected thumb, and any other value draws the normal one.
            int praiseCount = discussion.getPraiseCount();
            holder.setText(R.id.item_topic_bottom_praise, praiseCount > 0 ? StringUtils.formatCount(praiseCount) : "");
            holder.setImageResource(R.id.item_topic_bottom_praise_iv, (discussion.getHasPraise() == 1) ? R.drawable.iv_thumb_select : R.drawable.iv_thumd_normal);
            // Whether to praise or cancel is read from the bean at tap time. Once a reply has
            // updated getHasPraise, the next tap takes the other path.
            holder.findView(R.id.item_topic_bottom_praise_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!MyApplication.checkLogin((Activity) context)) {
                        return;
                    }
                    boolean hasPraise = (discussion.getHasPraise() == 1);
                    if (hasPraise) {
                        cancelPraiseTopicComment(praiseIcon, praiseView, discussion);
                    } else {
                        praiseTopicComment(praiseIcon, praiseView, discussion);
                    }
                }
            });
        } else if (type == 13) {
            // Topic row (view type 13). It shows the author header plus the topic cover, name and
            // content count, and the title view is hidden. getTopic() and getUser() are not
            // null-checked.
            final TopicBean topic = content.getTopic();
            final User user = topic.getUser();

            holder.setVisible(R.id.common_item_title_user_desc, !StringUtils.isEmpty(user.getDescription()));
            holder.setText(R.id.common_item_title_user_desc, user.getDescription());
            holder.loadHeadImage(R.id.common_item_title_header, user.getHead());
            holder.setText(R.id.common_item_title_name, user.getName());
            ViewUtil.setVerifiedIcon(holder.getImageView(R.id.common_item_auth_img), user.getType() + "");

            holder.setVisible(R.id.common_item_title_title, false);
            holder.setText(R.id.common_item_title_time_tips, topic.getShowTime());
            holder.loadPictureThumbnail(R.id.item_attention_discuss_cover, topic.getPicture());
            holder.setText(R.id.item_attention_discuss_title, topic.getName());
            // A content count of 0 or less leaves the label empty.
            holder.setText(R.id.item_attention_discuss_num, topic.getContentCount() > 0 ? "" + topic.getContentCount() : "");

            holder.findView(R.id.common_item_title_header).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonCenterBackActivity.start(context, user.getId(), "dynamic");
                }
            });

            // A cover tap opens the topic page by topic id.
            holder.findView(R.id.item_attention_cover_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopicActivity.startWithFrom(context, topic.getId(), "dynamic");
                }
            });
        } else if (type == 14) {
            // Short video row (view type 14). getMv() and getUser() are not null-checked.
            final ShortVideoListResponseDTO.ShortVideoList shortVideo = content.getMv();
            User user = shortVideo.getUser();

            holder.setVisible(R.id.common_item_title_user_desc, !StringUtils.isEmpty(user.getDescription()));
            holder.setText(R.id.common_item_title_user_desc, user.getDescription());
            holder.loadHeadImage(R.id.common_item_title_header, user.getHead());
            holder.setText(R.id.common_item_title_name, user.getName());
            ViewUtil.setVerifiedIcon(holder.getImageView(R.id.common_item_auth_img), user.getType() + "");

            holder.setVisible(R.id.common_item_title_title, false);
            holder.setText(R.id.common_item_title_time_tips, shortVideo.getShowTime());

            // 图片
            RelativeLayout v = (RelativeLayout) holder.findView(R.id.item_attention_video_cover_layout);
            // Sizes the cover to two thirds of the screen width minus 91dp. For example, on a
            // 1080px screen where dpToPx(91) gives 273px: (1080 - 273) / 3 = 269 with integer
            // division, and 269 × 2 = 538px. The height wraps its content.
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            int screenWidth = DisplayUtils.getScreenWidth(context);
            layoutParams.width = ((screenWidth - DisplayUtils.dpToPx(91.0F)) / 3) * 2;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            v.setLayoutParams(layoutParams);
            holder.loadPictureThumbnail(R.id.item_attention_video_discuss_cover, shortVideo.getPicture());

            // Comment and praise counts of 0 or less show empty labels, and larger counts go
            // through formatCount.
            holder.setText(R.id.item_attention_video_bottom_comment, shortVideo.getCommNum() <= 0 ? "" : StringUtils.formatCount(shortVideo.getCommNum()));
            holder.setText(R.id.item_attention_video_bottom_praise_num, shortVideo.getPraiseNum() <= 0 ? "" : StringUtils.formatCount(shortVideo.getPraiseNum()));

            // The heart follows isPraise at bind time. praiseShortVideo redraws it before the
            // server replies.
            final ImageView iconView = (ImageView) holder.findView(R.id.item_attention_video_bottom_praise);
            iconView.setImageResource(shortVideo.isPraise() ?
                    R.drawable.iv_other_like_select : R.drawable.iv_other_like);
            // This praise tap has no login check, unlike the praise taps in the other rows.
            holder.findView(R.id.item_attention_video_bottom_praise_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    praiseShortVideo(iconView, (TextView) holder.findView(R.id.item_attention_video_bottom_praise_num), shortVideo);
                }
            });

            holder.findView(R.id.item_attention_video_bottom_msg_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // A tap anywhere on the row opens the play list at this video.
            holder.findView(R.id.item_attention_short_video_root_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayListActivity.start(context, shortVideo.getId(), 0, false,"dynamic");
                }
            });
        }
    }

    /**
     * Sizes the single discussion picture to half of (screen width minus 91dp) and keeps its
     * aspect ratio. For example, (1080 - 273) / 2 = 403px wide, and an 800x600 picture gives a
     * ratio of 0.75 and a height of (int)(403 × 0.75) = 302px. A width of 0 makes the float ratio
     * infinite (NaN if the height is also 0), which the int cast turns into Integer.MAX_VALUE or
     * 0. The whole layout reports a discussion tap.
     */
    private void bindOneTopicPicture(CommonViewHolder holder, PictureInfo pictureInfo, final String commentId,
                                     final String topicId, final int position) {
        ImageView imageView = holder.getImageView(R.id.item_one_topic_comment_cover);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        int screenWidth = DisplayUtils.getScreenWidth(context);
        layoutParams.width = (screenWidth - DisplayUtils.dpToPx(91.0F)) / 2;
        float percent = (float) pictureInfo.getHeight() / pictureInfo.getWidth();
        layoutParams.height = (int) (layoutParams.width * percent);
        imageView.setLayoutParams(layoutParams);
        holder.loadPictureWithSize(R.id.item_one_topic_comment_cover, pictureInfo, 2);
        holder.findView(R.id.item_one_topic_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTopicCommentClick(position, topicId, commentId);
                }
            }
        });
    }

    /**
     * The layout tap is wired before the empty check, so it works even when there are no pictures.
     * A null or empty list hides the picture strip and returns.
     */
    private void bindThreeTopicPictures(final CommonViewHolder holder, List<PictureInfo> pictureInfos, final String commentId,
                                        final String topicId, final int position) {
        holder.findView(R.id.item_three_topic_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTopicCommentClick(position, topicId, commentId);
                }
            }
        });
        boolean isShow = (pictureInfos != null && pictureInfos.size() > 0);
        holder.setVisible(R.id.item_three_topic_comment_pic_layout, isShow);
        if (!isShow) {
            return;
        }

        // Entries 0 and 1 are read without checks, so a non-empty list must hold at least two
        // pictures. A list with exactly one picture gets view type 11 and never comes here. The
        // third image loads only when a third picture exists.
        holder.loadPictureWithSize(R.id.item_three_topic_comment_cover_one, pictureInfos.get(0), 2);
        holder.loadPictureWithSize(R.id.item_three_topic_comment_cover_two, pictureInfos.get(1), 2);
        if (pictureInfos.size() > 2) {
            holder.loadPictureWithSize(R.id.item_three_topic_comment_cover_three, pictureInfos.get(2), 2);
        }
    }

    /**
     * Sends the praise and leaves the screen unchanged until the reply. The icon is disabled
     * during the request and re-enabled on either outcome. On failure only the server message is
     * shown.
     */
    private void praiseTopicComment(final ImageView icon, final TextView countView, final TopicCommentBean comment) {
        icon.setEnabled(false);

        TopicRequestDTO requestDTO = new TopicRequestDTO();
        requestDTO.setId(comment.getId());
        // The event code is built as "dynamic-praise". The cancel request in
        // cancelPraiseTopicComment sends none.
        requestDTO.setEventCode("dynamic" + "-" + "praise");
        com.beldador.nothing.version2.http.api.HttpUtils.request(com.beldador.nothing.version2.http.api.HttpUtils.getApiService().addDiscussPraise(requestDTO), new com.beldador.nothing.version2.http.api.HttpUtils.ResponseCallback<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(Object data) {
                // Success marks the bean praised, so the next tap on this row takes the cancel
                // path.
                comment.setHasPraise(1);
                icon.setEnabled(true);
                icon.setImageResource(R.drawable.iv_thumb_select);
                // Adds 1 to the bean's count, for example 3 becomes 4. The label gets the plain
                // number rather than formatCount, unlike the bind code.
                int praiseCount = comment.getPraiseCount() + 1;
                comment.setPraiseCount(praiseCount);
                countView.setText(praiseCount + "");
            }

            @Override
            public void onFailure(String code, String message) {
                icon.setEnabled(true);
                ToastUtils.showMessage(message);
            }
        });
    }

    /**
     * Reverses praiseTopicComment, again changing nothing until the reply. The icon is disabled
     * during the request and re-enabled on either outcome.
     */
    private void cancelPraiseTopicComment(final ImageView icon, final TextView countView, final TopicCommentBean comment) {
        icon.setEnabled(false);

        TopicRequestDTO requestDTO = new TopicRequestDTO();
        requestDTO.setId(comment.getId());
        com.beldador.nothing.version2.http.api.HttpUtils.request(com.beldador.nothing.version2.http.api.HttpUtils.getApiService().cancelDiscussPraise(requestDTO), new com.beldador.nothing.version2.http.api.HttpUtils.ResponseCallback<Object>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(Object data) {
                comment.setHasPraise(0);
                icon.setEnabled(true);
                icon.setImageResource(R.drawable.iv_thumd_normal);
                // Subtracts 1 from the bean's count. A result of 0 or less shows an empty label,
                // so 1 becomes 0 and the label clears.
                int praiseCount = comment.getPraiseCount() - 1;
                comment.setPraiseCount(praiseCount);
                countView.setText(praiseCount > 0 ? praiseCount + "" : "");
            }

            @Override
            public void onFailure(String code, String message) {
                icon.setEnabled(true);
                ToastUtils.showMessage(message);
            }
        });
    }



    /**
     * Toggles a short-video praise. The target state is the opposite of isPraise, and the flag
     * sent is -1 to cancel or 1 to praise. Only the icon changes before the request: the plain
     * heart when cancelling, and a pulse to the selected heart when praising. The bean and the
     * count wait for success.
     */
    private void praiseShortVideo(final ImageView icon, final TextView countView, final ShortVideoListResponseDTO.ShortVideoList shortVideo) {
        VideoPraiseRequestDTO request = new VideoPraiseRequestDTO();
        request.setBizId(shortVideo.getId());
        final boolean target = !shortVideo.isPraise();
        request.setFlag(shortVideo.isPraise() ? -1 : 1);
        request.setEventCode("dynamic" + "-" + "praise");
        if (shortVideo.isPraise()) {
            icon.setImageResource(R.drawable.iv_other_like);
        } else {
            ScaleAnimator.pulseAndSetImage(icon, R.drawable.iv_other_like_select);
        }
        com.beldador.nothing.version2.http.api.HttpUtils.request(com.beldador.nothing.version2.http.api.HttpUtils.getApiService().praiseVideo(request), new com.beldador.nothing.version2.http.api.HttpUtils.ResponseCallback<Object>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(Object data) {
                // target was fixed when the tap happened. If two taps were sent before either
                // reply, the second success sees the bean already at target and returns, so the
                // count is not changed twice. For example, not praised at 5: the first success
                // makes it praised at 6, and the second reply leaves it at 6.
                if (shortVideo.isPraise() == target) {
                    return;
                }
                shortVideo.setPraise(target);
                // The count moves one step toward the new state: +1 when now praised, -1 when not.
                // A result of 0 or less shows an empty label.
                shortVideo.setPraiseNum(shortVideo.isPraise() ? shortVideo.getPraiseNum() + 1 : shortVideo.getPraiseNum() - 1);
                countView.setText(shortVideo.getPraiseNum() <= 0 ? "" : StringUtils.formatCount(shortVideo.getPraiseNum()));
            }

            @Override
            public void onFailure(String code, String message) {
                // Failure shows the server message. The icon keeps the state drawn before the
                // request, and the bean and count stay unchanged.
                ToastUtils.showMessage(message);
            }
        });
    }




    /**
     * 点赞
     *
     * @param icon
     * @param dynamicId
     */
    private void praiseDynamic(final ImageView icon, final TextView countView, final String dynamicId, final AttentionResponseDTO.AttentionContent.DynamicBean dynamic) {
        // UMeng
        MobclickAgent.onEvent(context,"index_like_button");
        // Praises optimistically. The heart pulses to selected and the bean's count and label go
        // up by 1 before the request, and the icon is disabled so the heart handler cannot fire
        // again. The request carries the event code "dynamic-praise".
        final PraiseRequestDTO request = new PraiseRequestDTO();
        request.setId(dynamicId);
        request.setEventCode("dynamic" + "-" + "praise");
        ScaleAnimator.pulseAndSetImage(icon, R.drawable.iv_other_like_select);
        dynamic.getMatch().setPraiseCount(dynamic.getMatch().getPraiseCount() + 1);
        countView.setText(StringUtils.formatCount(dynamic.getMatch().getPraiseCount()));
        icon.setEnabled(false);

        HttpUtils.postEntity(context, ServerConfig.praiseDynamicUrl, HttpUtils.toJsonEntity(request), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String code, String msg, String body) {
                // Only a reply code of "1" marks the bean praised. Any other code leaves the flag
                // false for the finish callback to see.
                if (code.equals("1")) {
                    dynamic.getMatch().setIsPraise(true);
                }
            }
        }, new HttpUtils.FinishCallback() {
            @Override
            public void onFinish() {
                // Undoes the early change unless onSuccess set the flag. This check relies on
                // onFinish running after onSuccess. For example, a count of 7 shows 8 at once; it
                // stays 8 on code "1" and returns to 7 otherwise. The icon is re-enabled in every
                // case.
                if (!dynamic.getMatch().getIsPraise()) {
                    dynamic.getMatch().setPraiseCount(dynamic.getMatch().getPraiseCount() - 1);
                    countView.setText(StringUtils.formatCount(dynamic.getMatch().getPraiseCount()));
                    icon.setImageResource(R.drawable.iv_other_like);
                }
                icon.setEnabled(true);
            }
        });
    }

    /**
     * Reverses praiseDynamic. It draws the plain heart, subtracts 1 from the bean's count and
     * disables the icon before the request. Unlike praiseDynamic, the request carries no event
     * code and there is no pulse.
     */
    private void cancelPraiseDynamic(final ImageView icon, final TextView countView, final String dynamicId, final AttentionResponseDTO.AttentionContent.DynamicBean dynamic) {
        // UMeng
        MobclickAgent.onEvent(context,"index_like_button");
        final PraiseRequestDTO request = new PraiseRequestDTO();
        request.setId(dynamicId);
        icon.setImageResource(R.drawable.iv_other_like);
        dynamic.getMatch().setPraiseCount(dynamic.getMatch().getPraiseCount() - 1);
        countView.setText(StringUtils.formatCount(dynamic.getMatch().getPraiseCount()));
        icon.setEnabled(false);
        HttpUtils.postEntity(context, ServerConfig.cancelPraiseDynamicUrl, HttpUtils.toJsonEntity(request), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String code, String msg, String body) {
                // Only a reply code of "1" clears the flag. Any other code keeps it true for the
                // finish callback.
                if (code.equals("1")) {
                    dynamic.getMatch().setIsPraise(false);
                }
            }
        }, new HttpUtils.FinishCallback() {
            @Override
            public void onFinish() {
                // If the flag is still true, the cancel did not go through: the count goes back up
                // by 1 and the selected heart returns. For example, 8 shows 7 at once and returns
                // to 8. The icon is re-enabled either way.
                if (dynamic.getMatch().getIsPraise()) {
                    dynamic.getMatch().setPraiseCount(dynamic.getMatch().getPraiseCount() + 1);
                    countView.setText(StringUtils.formatCount(dynamic.getMatch().getPraiseCount()));
                    icon.setImageResource(R.drawable.iv_other_like_select);
                }
                icon.setEnabled(true);
            }
        });
    }


    /**
     * Toggles the collect state of a video or article. isCollect equal to -1 means not collected:
     * flag "1" is sent, the heart pulses to selected and the count goes up by 1. Any other value
     * takes the cancel path with flag "-1", the plain heart and a count down by 1. The icon stays
     * disabled until a reply arrives.
     */
    private void collectVideo(final ImageView collectIcon, final TextView countView, String videoId, final AttentionVideoBean video, final int isCollect) {
        // The icon stays disabled while a request is pending, so a second tap waits for its reply.
        if (!collectIcon.isEnabled()) {
            return;
        }
        InstationVideoRequestDTO request = new InstationVideoRequestDTO();
        if (isCollect == -1) {
            request.setFlag("1");
            ScaleAnimator.pulseAndSetImage(collectIcon, R.drawable.iv_other_like_select);
            video.setCollectCount(video.getCollectCount() + 1);
            collectIcon.setEnabled(false);
        } else {
            request.setFlag("-1");
            collectIcon.setImageResource(R.drawable.iv_other_like);
            video.setCollectCount(video.getCollectCount() - 1);
            collectIcon.setEnabled(false);
        }

        // The label is updated from the bean count before the request is sent, so the change shows
        // at once.
        countView.setText(StringUtils.formatCount(video.getCollectCount()));
        request.setVideoId(videoId);

        com.beldador.nothing.version2.http.api.HttpUtils.request(com.beldador.nothing.version2.http.api.HttpUtils.getApiService().addVideoCollectCount(request), new com.beldador.nothing.version2.http.api.HttpUtils.ResponseCallback<VideoDoLikeResponseDTO>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(VideoDoLikeResponseDTO data) {
                collectIcon.setEnabled(true);
                // Stores the flipped state: 1 becomes -1 and any other value becomes 1. The next
                // tap then takes the other path.
                if (isCollect == 1) {
                    video.setIsCollect(-1);
                } else {
                    video.setIsCollect(1);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                collectIcon.setEnabled(true);
                // Redraws the heart from the isCollect passed in: selected only when it was 1.
                collectIcon.setImageResource(isCollect == 1 ? R.drawable.iv_other_like_select : R.drawable.iv_other_like);
                // Reverses the early count change. The -1 path had added 1, so 1 is taken back;
                // every other value had subtracted 1, so 1 is added back. For example, 10 shows 11
                // on tap and returns to 10 on failure.
                video.setCollectCount(isCollect == -1 ? video.getCollectCount() - 1 : video.getCollectCount() + 1);
                countView.setText(StringUtils.formatCount(video.getCollectCount()));
                ToastUtils.showMessage(message);
            }
        });

    }

    /**
     * Sizes the single post picture to the same two-thirds width as the short-video cover and
     * keeps its aspect ratio. For example, 538px wide on a 1080px screen (91dp = 273px), and a
     * 600x900 picture gives a ratio of 1.5 and a height of 807px. A picture width of 0 makes the
     * ratio infinite or NaN, as in bindOneTopicPicture. Only the image itself is the tap target.
     */
    private void bindOnePicture(final CommonViewHolder holder, final AttentionResponseDTO.AttentionContent.DynamicBean dynamic, final int position) {
        PictureInfo pictureInfo = dynamic.getMatch().getPicList().get(0);
        float percent = (float) pictureInfo.getHeight() / pictureInfo.getWidth();
        ImageView imageView = holder.getImageView(R.id.iv_item_attention_one_img_one);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        int screenWidth = DisplayUtils.getScreenWidth(context);
        layoutParams.width = ((screenWidth - DisplayUtils.dpToPx(91.0F)) / 3) * 2;
        layoutParams.height = (int) (layoutParams.width * percent);
        imageView.setLayoutParams(layoutParams);
        holder.loadPictureWithSize(R.id.iv_item_attention_one_img_one, dynamic.getMatch().getPicList().get(0), 2);
        holder.findView(R.id.iv_item_attention_one_img_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPictureClick(position, dynamic.getMatch().getId());
                }
            }
        });
    }

    /**
     * Needs at least two pictures. No size is set here, so the two image views keep their layout
     * sizes. The whole two-picture container reports one tap for the post, whichever image is
     * touched.
     */
    private void bindTwoPictures(final CommonViewHolder holder, final AttentionResponseDTO.AttentionContent.DynamicBean dynamic, final int position) {
        holder.loadPictureWithSize(R.id.iv_item_attention_two_img_one, dynamic.getMatch().getPicList().get(0), 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_two_img_two, dynamic.getMatch().getPicList().get(1), 2);
        holder.findView(R.id.item_attention_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPictureClick(position, dynamic.getMatch().getId());
                }
            }
        });
    }


    /**
     * Needs at least three pictures, since get(2) throws on a shorter list. The three-picture
     * container is the single tap target.
     */
    private void bindThreePictures(final CommonViewHolder holder, final AttentionResponseDTO.AttentionContent.DynamicBean dynamic, final int position) {
        PictureInfo pictureInfo = dynamic.getMatch().getPicList().get(0);
        PictureInfo pictureInfo1 = dynamic.getMatch().getPicList().get(1);
        PictureInfo pictureInfo2 = dynamic.getMatch().getPicList().get(2);
        holder.loadPictureWithSize(R.id.iv_item_attention_three_img_one, pictureInfo, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_three_img_two, pictureInfo1, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_three_img_three, pictureInfo2, 2);
        holder.findView(R.id.item_attention_three).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPictureClick(position, dynamic.getMatch().getId());
                }
            }
        });
    }

    /**
     * Needs at least four pictures. All four images load into the four-picture layout, and its
     * container reports the tap with the match id.
     */
    private void bindFourPictures(final CommonViewHolder holder, final AttentionResponseDTO.AttentionContent.DynamicBean dynamic, final int position) {
        PictureInfo pictureInfo = dynamic.getMatch().getPicList().get(0);
        PictureInfo pictureInfo1 = dynamic.getMatch().getPicList().get(1);
        PictureInfo pictureInfo2 = dynamic.getMatch().getPicList().get(2);
        PictureInfo pictureInfo3 = dynamic.getMatch().getPicList().get(3);

        holder.loadPictureWithSize(R.id.iv_item_attention_four_img_one, pictureInfo, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_four_img_two, pictureInfo1, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_four_img_three, pictureInfo2, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_four_img_four, pictureInfo3, 2);
        holder.findView(R.id.item_attention_four).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPictureClick(position, dynamic.getMatch().getId());
                }
            }
        });
    }

    /**
     * Needs at least five pictures. The five-picture container is the single tap target, reporting
     * the match id.
     */
    private void bindFivePictures(final CommonViewHolder holder, final AttentionResponseDTO.AttentionContent.DynamicBean dynamic, final int position) {
        PictureInfo pictureInfo = dynamic.getMatch().getPicList().get(0);
        PictureInfo pictureInfo1 = dynamic.getMatch().getPicList().get(1);
        PictureInfo pictureInfo2 = dynamic.getMatch().getPicList().get(2);
        PictureInfo pictureInfo3 = dynamic.getMatch().getPicList().get(3);
        PictureInfo pictureInfo4 = dynamic.getMatch().getPicList().get(4);

        holder.loadPictureWithSize(R.id.iv_item_attention_five_img_one, pictureInfo, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_five_img_two, pictureInfo1, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_five_img_three, pictureInfo2, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_five_img_four, pictureInfo3, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_five_img_five, pictureInfo4, 2);
        holder.findView(R.id.item_attention_five).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPictureClick(position, dynamic.getMatch().getId());
                }
            }
        });
    }

    /**
     * Needs at least six pictures. The six images load in list order, and the container reports
     * one tap for the post.
     */
    private void bindSixPictures(final CommonViewHolder holder, final AttentionResponseDTO.AttentionContent.DynamicBean dynamic, final int position) {
        PictureInfo pictureInfo = dynamic.getMatch().getPicList().get(0);
        PictureInfo pictureInfo1 = dynamic.getMatch().getPicList().get(1);
        PictureInfo pictureInfo2 = dynamic.getMatch().getPicList().get(2);
        PictureInfo pictureInfo3 = dynamic.getMatch().getPicList().get(3);
        PictureInfo pictureInfo4 = dynamic.getMatch().getPicList().get(4);
        PictureInfo pictureInfo5 = dynamic.getMatch().getPicList().get(5);

        holder.loadPictureWithSize(R.id.iv_item_attention_six_img_one, pictureInfo, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_six_img_two, pictureInfo1, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_six_img_three, pictureInfo2, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_six_img_four, pictureInfo3, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_six_img_five, pictureInfo4, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_six_img_six, pictureInfo5, 2);
        holder.findView(R.id.item_attention_six).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPictureClick(position, dynamic.getMatch().getId());
                }
            }
        });
    }

    /**
     * Needs at least seven pictures. The images load in list order, and one container tap reports
     * the post.
     */
    private void bindSevenPictures(final CommonViewHolder holder, final AttentionResponseDTO.AttentionContent.DynamicBean dynamic, final int position) {
        PictureInfo pictureInfo = dynamic.getMatch().getPicList().get(0);
        PictureInfo pictureInfo1 = dynamic.getMatch().getPicList().get(1);
        PictureInfo pictureInfo2 = dynamic.getMatch().getPicList().get(2);
        PictureInfo pictureInfo3 = dynamic.getMatch().getPicList().get(3);
        PictureInfo pictureInfo4 = dynamic.getMatch().getPicList().get(4);
        PictureInfo pictureInfo5 = dynamic.getMatch().getPicList().get(5);
        PictureInfo pictureInfo6 = dynamic.getMatch().getPicList().get(6);

        holder.loadPictureWithSize(R.id.iv_item_attention_seven_img_one, pictureInfo, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_seven_img_two, pictureInfo1, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_seven_img_three, pictureInfo2, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_seven_img_four, pictureInfo3, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_seven_img_five, pictureInfo4, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_seven_img_six, pictureInfo5, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_seven_img_seven, pictureInfo6, 2);
        holder.findView(R.id.item_attention_seven).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPictureClick(position, dynamic.getMatch().getId());
                }
            }
        });
    }

    /**
     * Needs at least eight pictures. The images load in list order, and the eight-picture
     * container reports the tap.
     */
    private void bindEightPictures(final CommonViewHolder holder, final AttentionResponseDTO.AttentionContent.DynamicBean dynamic, final int position) {
        PictureInfo pictureInfo = dynamic.getMatch().getPicList().get(0);
        PictureInfo pictureInfo1 = dynamic.getMatch().getPicList().get(1);
        PictureInfo pictureInfo2 = dynamic.getMatch().getPicList().get(2);
        PictureInfo pictureInfo3 = dynamic.getMatch().getPicList().get(3);
        PictureInfo pictureInfo4 = dynamic.getMatch().getPicList().get(4);
        PictureInfo pictureInfo5 = dynamic.getMatch().getPicList().get(5);
        PictureInfo pictureInfo6 = dynamic.getMatch().getPicList().get(6);
        PictureInfo pictureInfo7 = dynamic.getMatch().getPicList().get(7);

        holder.loadPictureWithSize(R.id.iv_item_attention_eight_img_one, pictureInfo, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_eight_img_two, pictureInfo1, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_eight_img_three, pictureInfo2, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_eight_img_four, pictureInfo3, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_eight_img_five, pictureInfo4, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_eight_img_six, pictureInfo5, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_eight_img_seven, pictureInfo6, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_eight_img_eight, pictureInfo7, 2);
        holder.findView(R.id.item_attention_eight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPictureClick(position, dynamic.getMatch().getId());
                }
            }
        });
    }

    /**
     * Needs at least nine pictures. Counts above 9 never reach here, because both
     * getPictureTypeByCount and bindItem's switch stop at 9.
     */
    private void bindNinePictures(final CommonViewHolder holder, final AttentionResponseDTO.AttentionContent.DynamicBean dynamic, final int position) {
        PictureInfo pictureInfo = dynamic.getMatch().getPicList().get(0);
        PictureInfo pictureInfo1 = dynamic.getMatch().getPicList().get(1);
        PictureInfo pictureInfo2 = dynamic.getMatch().getPicList().get(2);
        PictureInfo pictureInfo3 = dynamic.getMatch().getPicList().get(3);
        PictureInfo pictureInfo4 = dynamic.getMatch().getPicList().get(4);
        PictureInfo pictureInfo5 = dynamic.getMatch().getPicList().get(5);
        PictureInfo pictureInfo6 = dynamic.getMatch().getPicList().get(6);
        PictureInfo pictureInfo7 = dynamic.getMatch().getPicList().get(7);
        PictureInfo pictureInfo8 = dynamic.getMatch().getPicList().get(8);

        holder.loadPictureWithSize(R.id.iv_item_attention_nine_img_one, pictureInfo, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_nine_img_two, pictureInfo1, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_nine_img_three, pictureInfo2, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_nine_img_four, pictureInfo3, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_nine_img_five, pictureInfo4, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_nine_img_six, pictureInfo5, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_nine_img_seven, pictureInfo6, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_nine_img_eight, pictureInfo7, 2);
        holder.loadPictureWithSize(R.id.iv_item_attention_nine_img_nine, pictureInfo8, 2);
        holder.findView(R.id.item_attention_nine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPictureClick(position, dynamic.getMatch().getId());
                }
            }
        });
    }

    /**
     * True only for view type 1, the one-picture post layout.
     */
    private boolean isOnePictureType(int viewType) {
        return viewType == 1;
    }

    /**
     * Reverses getItemViewType's numbers: 0 is video, 1 to 8 are picture grids, 10 is article, 11
     * and 12 are discussion layouts, 13 is topic and 14 is short video. View type 9 has no case of
     * its own. It falls to the nine-picture layout together with -1 and any other unmatched
     * number.
     */
    @Override
    public int getLayoutRes(int viewType) {
        if (viewType == 0) { // 视频
            return R.layout.item_attention_video;
        } else if (viewType == 1) { // 一张图片
            return R.layout.item_attention_one;
        } else if (viewType == 2) { // 两张图片
            return R.layout.item_attention_two;
        } else if (viewType == 3) {
            return R.layout.item_attention_three;
        } else if (viewType == 4) {
            return R.layout.item_attention_four;
        } else if (viewType == 5) {
            return R.layout.item_attention_five;
        } else if (viewType == 6) {
            return R.layout.item_attention_six;
        } else if (viewType == 7) {
            return R.layout.item_attention_seven;
        } else if (viewType == 8) {
            return R.layout.item_attentin_eight;
        } else if (viewType == 10) {
            return R.layout.item_attention_article;
        } else if (viewType == 11) {
            return R.layout.item_one_topic_comment;
        } else if (viewType == 12) {
            return R.layout.item_three_topic_comment;
        } else if (viewType == 13) {
            return R.layout.item_attention_discuss;
        } else if (viewType == 14) {
            return R.layout.item_attention_short_video;
        }
        return R.layout.item_attention_nine;
    }

    //作品圈图片
    @Override
    public void onArticleClick(int position, String matchId) {
        // The controller's article event is forwarded as onPictureClick, the same callback the
        // picture grids use.
        if (listener != null) {
            listener.onPictureClick(position, matchId);
        }
    }

    @Override
    public void onCommentClick(int position, String matchId) {
        // The controller's comment event goes to onCollectTopicComment with the same id.
        if (listener != null) {
            listener.onCollectTopicComment(position, matchId);
        }
    }

    //收藏动态
    @Override
    public void onDynamicClick(int position, String matchId) {
        // The same callback the post row's star tap uses, but this path makes no login check.
        if (listener != null) {
            listener.onCollectDynamic(position, matchId);
        }
    }

    @Override
    public void onMatchClick(int position, String matchId) {
        // The controller's match event is forwarded as onArticleClick, the callback the article
        // row uses.
        if (listener != null) {
            listener.onArticleClick(position, matchId);
        }
    }

    @Override
    public void onTopicClick(int position, String topicId, String replyId) {
        // The arguments keep their order: topicId and replyId arrive as the listener's topicId and
        // commentId.
        if (listener != null) {
            listener.onTopicCommentClick(position, topicId, replyId);
        }
    }

    @Override
    public void onVideoClick(int position, String matchId) {
        // Passed straight through with the same position and id.
        if (listener != null) {
            listener.onVideoClick(position, matchId);
        }
    }

    /**
     * Implemented by the screen hosting the list. The adapter passes only positions and ids, and
     * the implementer opens screens or performs the collects. Positions are the ones given at bind
     * time.
     */
    public interface AttentionListener {
        /**
         * Fired by the post row's star tap after a login check, and by the controller's
         * onDynamicClick without one.
         */
        void onCollectDynamic(int position, String dynamicId);

        /**
         * commentId is the discussion's own id and topicId is the topic it belongs to.
         */
        void onTopicCommentClick(int position, String topicId, String commentId);

        /**
         * Fired by the video row's cover tap and by the controller's video event.
         */
        void onVideoClick(int position, String videoId);

        /**
         * Fired by the picture-grid taps and by the controller's article event.
         */
        void onPictureClick(int position, String dynamicId);

        /**
         * Fired by the article row's tap and by the controller's match event.
         */
        void onArticleClick(int position, String videoId);

        /**
         * Fired by the discussion star tap after a login check, and by the controller's comment
         * event.
         */
        void onCollectTopicComment(int position, String commentId);
    }
}
