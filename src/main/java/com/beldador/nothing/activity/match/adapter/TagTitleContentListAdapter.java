/*
 * Shows a header row, one card per OtherCollocation and a footer row in a staggered grid, and
 * sends like and unlike requests for a card's Match. Adapter position 0 is the header and position
 * items.size() + 1 is the footer, so a content row at position p shows list index p - 1.
 * getItemViewType, getItemCount, onViewAttachedToWindow, onBindViewHolder and the row click
 * listener all depend on this offset. The header and footer views come from setHeaderView and
 * setFooterView and are used as given. praise allows one request at a time through the shared
 * praising flag, changes the Match after a success code and redraws the icon and count through
 * updatePraiseState.
 */
package com.beldador.nothing.activity.match.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.beldador.nothing.R;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.module.model.dto.request.PraiseRequestDTO;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.version2.http.javabean.OtherCollocation;
import com.taltato.common.glide.GlideHelper;
import com.taltato.common.module.bean.Head;
import com.beldador.nothing.module.javabean.Match;
import com.taltato.common.module.bean.User;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TagTitleContentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static String TAG = "TagTitleContentListAdap";
    private final static int TYPE_TITLE = 0;
    private final static int TYPE_CONTENT = 1;
    private final static int TYPE_FOOTER = 2;

    private Activity activity;
    private List<OtherCollocation> items;
    /**
     * Set in praise and cleared only in the request's finish callback. While it is true, taps on
     * any row's like icon are ignored, not just the row being processed.
     */
    private boolean praising = false;
    private OnItemClickListener listener;
    /**
     * Each view is wrapped as is by a single holder, so the same View instance serves as the
     * header or footer row. It must be set before that row is created.
     */
    private View headerView;
    private View footerView;

    public TagTitleContentListAdapter(Activity activity) {
        this.activity = activity;
        items = new ArrayList<>();
    }

    /**
     * Keeps the caller's list reference, so later appendItems calls add to that same list.
     */
    public void setItems(List<OtherCollocation> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setHeaderView(View view) {
        this.headerView = view;
    }
    public void setFooterView(View view) {
        this.footerView = view;
    }

    public void appendItems(List<OtherCollocation> items) {
        if (items == null || items.size() <= 0) {
            return;
        }
        boolean wasEmpty = this.items.isEmpty();
        this.items.addAll(items);
        // The start position is shifted by one for the header. For example, 10 old items plus 5
        // new gives a size of 15, so the range starts at 15 - 5 + 1 = 11 and covers 5 rows.
        // When the list was empty the footer row appears too and is counted in the range.
        notifyItemRangeInserted(this.items.size() - items.size() + 1, items.size() + (wasEmpty ? 1 : 0));
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Takes an index into items, not an adapter position. The row click listener already subtracts
     * the header offset before reporting. Returns null when the list is null or empty.
     */
    public OtherCollocation getItem(int position) {
        if (items != null && items.size() > 0) {
            return this.items.get(position);
        }
        return null;
    }


    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null
                && lp instanceof StaggeredGridLayoutManager.LayoutParams
                && (holder.getLayoutPosition() == 0 || holder.getLayoutPosition() == items.size() + 1)) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(true);
        }
    }


    /**
     * With 3 items, position 0 is the title, positions 1 to 3 are content and position 4 is the
     * footer. When the list is empty, getItemCount is 1, so only position 0 is requested and no
     * footer is shown.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_TITLE;
        }

        if (position == items.size() + 1) {
            return TYPE_FOOTER;
        }
        return TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            return new HeaderViewHolder(headerView);
        }
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(footerView);
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.item_tag_title_content, parent, false);
        return new MatchItemViewHolder(view);
    }
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MatchItemViewHolder) {
            // Converts the adapter position to a list index by removing the header row.
            final int itemIndex = position - 1;
            if (StringUtils.isEmpty(items.get(itemIndex).getMatch().getDescription())) {
                ((MatchItemViewHolder) holder).descriptionView.setVisibility(View.GONE);
            } else {
                ((MatchItemViewHolder) holder).descriptionView.setVisibility(View.VISIBLE);
                ((MatchItemViewHolder) holder).descriptionView.setText(items.get(itemIndex).getMatch().getDescription());
            }

            ((MatchItemViewHolder) holder).likeCountView.setText(items.get(itemIndex).getMatch().getPraiseCount() + "");
            ((MatchItemViewHolder) holder).authorView.setText(items.get(itemIndex).getMatch().getUser().getName());

            if (items.get(itemIndex).getMatch().getIsPraise()) {
                ((MatchItemViewHolder) holder).likeIcon.setImageResource(R.drawable.like_stroke);
            } else {
                ((MatchItemViewHolder) holder).likeIcon.setImageResource(R.drawable.look_detail_like_icon);
            }

            //点击赞
            ((MatchItemViewHolder) holder).likeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the itemIndex captured at bind time. The icon and count views passed
                    // here are the ones praise redraws after the request.
                    praise(items.get(itemIndex).getMatch(), ((MatchItemViewHolder) holder).likeIcon, ((MatchItemViewHolder) holder).likeCountView);
                }
            });


            ImageView imageView = ((MatchItemViewHolder) holder).pictureView;
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();

            // Sets each card to half the screen width minus 12dp. For example, a 1080 px screen at
            // density 3 gives 540 - 36 = 504 px.
            int imageDisplayWidth = (DisplayUtils.getScreenWidth(activity) / 2 - DisplayUtils.dpToPx(12.0F));

            // Computes the picture's height-to-width ratio. A 800 by 1200 picture gives 1.5, so a
            // 504 px wide card gets a height of 756 px.
            float wholeHeightRate = (float) items.get(itemIndex).getMatch().getPicture().getHeight() / items.get(itemIndex).getMatch().getPicture().getWidth();

            int imageDisplayHeight = (int) (imageDisplayWidth * wholeHeightRate);

            lp.width = imageDisplayWidth;
            lp.height = imageDisplayHeight;

            // The view gets its final size from the picture's stored dimensions before loading
            // starts, not from the loaded image.
            imageView.setLayoutParams(lp);//设置图片宽高

            // Centre-crops the image into the sized view, rounds the corners by 4dp and
            // cross-fades it in.
            GlideHelper.getRequestManager(activity)
                    .load(items.get(itemIndex).getMatch().getPicture().getUrl())
                    .transition(new DrawableTransitionOptions().crossFade())
                    .transforms(new CenterCrop(), new RoundedCorners(DisplayUtils.dpToPx(4.0F)))
                    .into(imageView);
        }
    }

    //点赞
    public void praise(final Match match, final ImageView iconImg, final TextView numTv) {

        // Returns without sending a request when the match is null, another praise request is
        // running or the login check fails.
        if (match == null) {
            return;
        }
        if (praising) {
            return;
        }

        if (!MyApplication.checkLogin(activity)) {
            return;
        }

        // Set before either request is sent. Only the finish callbacks reset it.
        praising = true;

        PraiseRequestDTO requestDTO = new PraiseRequestDTO();
        requestDTO.setUserId(AppPreferences.getInstance(activity).getString("sp_userid"));
        requestDTO.setId(match.getId());

        // The current isPraise value decides whether this tap unlikes or likes.
        if (match.getIsPraise()) {  //取消赞
            HttpUtils.postEntity(activity, ServerConfig.cancelPraiseDynamicUrl, HttpUtils.toJsonEntity(requestDTO), new HttpUtils.SuccessCallback() {
                @Override
                public void onSuccess(String code, String message, String data) {
                    // Only code "1" changes the match. Any other code leaves the count, flag and
                    // icon unchanged.
                    if (code.equals("1")) {
                        for (int i = 1; i < match.getPraiseUsers().size(); i++) {
                            if (match.getPraiseUsers().get(i).getId().equals(AppPreferences.getInstance(activity).getString("sp_userid"))) {
                                match.getPraiseUsers().remove(i);
                            }
                        }

                        // Keeps the count at 0 or above. A count of 5 becomes 4, and a count of 0
                        // stays 0.
                        match.setPraiseCount((match.getPraiseCount() - 1) < 0 ? 0 : (match.getPraiseCount() - 1));
                        match.setIsPraise(false);
                        updatePraiseState(false, match, iconImg, numTv);
                    }

                }
            }, new HttpUtils.FinishCallback() {
                @Override
                public void onFinish() {
                    praising = false;
                }
            });

        } else {  //点赞
            // Both animators start together on the icon. Only the second one has an update
            // listener writing scale, so the icon shrinks from 1.5 to 1.0 over 500 ms.
            ObjectAnimator scaleBigHand = ObjectAnimator.ofFloat(iconImg, "likeScale", 1.0F, 1.5F).setDuration(1000);
            scaleBigHand.start();
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(iconImg, "likeScale", 1.5F, 1.0F).setDuration(500);
            objectAnimator.start();
            objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float cVal = (Float) animation.getAnimatedValue();
                    iconImg.setScaleX(cVal);
                    iconImg.setScaleY(cVal);
                }
            });

            // Adds the current user, built from the stored id and avatar, to the front of
            // praiseUsers before the like request is sent.
            User user = new User();
            Head head = new Head();
            head.setUrl(AppPreferences.getInstance(activity).getString("sp_useravatar"));
            user.setHead(head);
            user.setId(AppPreferences.getInstance(activity).getString("sp_userid"));
            match.getPraiseUsers().add(0, user);
            HttpUtils.postEntity(activity, ServerConfig.praiseDynamicUrl, HttpUtils.toJsonEntity(requestDTO), new HttpUtils.SuccessCallback() {
                @Override
                public void onSuccess(String code, String message, String data) {
                    if (code.equals("1")) {
                        // Increments the count and sets the flag only after a "1" response, then
                        // redraws.
                        match.setPraiseCount(match.getPraiseCount() + 1);
                        match.setIsPraise(true);
                        updatePraiseState(true, match, iconImg, numTv);
                    }

                }
            }, new HttpUtils.FinishCallback() {
                @Override
                public void onFinish() {
                    praising = false;
                }
            });

        }
    }

    /**
     * Redraws the passed views directly instead of notifying the adapter. It uses the same
     * drawables as onBindViewHolder, so a later rebind of the row shows the same state.
     */
    private void updatePraiseState(boolean status, Match match, ImageView iconImg, TextView numTv) {
        if (status) {
            iconImg.setImageResource(R.drawable.like_stroke);
        } else {
            iconImg.setImageResource(R.drawable.look_detail_like_icon);
        }
        int likeNum = match.getPraiseCount();
        numTv.setText(likeNum + "");
    }

    @Override
    public int getItemCount() {
        // n items give n + 2 rows (header and footer), so 3 items give 5 rows. An empty or null
        // list gives 1 row, the header alone.
        return items != null && items.size() > 0 ? items.size() + 2 : 1;
    }

    public class MatchItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView pictureView;
        private TextView descriptionView;
        private TextView authorView;
        private TextView likeCountView;
        private ImageView likeIcon;
        private LinearLayout rootView;

        public MatchItemViewHolder(View view) {
            super(view);
            pictureView = (ImageView) view.findViewById(R.id.item_round_img);
            descriptionView = (TextView) view.findViewById(R.id.match_item_detail_desc);
            authorView = (TextView) view.findViewById(R.id.match_item_author);
            likeCountView = (TextView) view.findViewById(R.id.match_item_like_num);
            likeIcon = (ImageView) view.findViewById(R.id.match_item_like_img);
            rootView = (LinearLayout) view.findViewById(R.id.item_root_view);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Reports the list index by subtracting the header row from the adapter
                        // position.
                        listener.onItemClick(getAdapterPosition() - 1);
                    }
                }
            });

        }
    }

}
