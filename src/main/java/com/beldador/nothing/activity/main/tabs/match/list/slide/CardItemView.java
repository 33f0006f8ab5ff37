/*
 * A swipeable card that shows one blogger's outfit and lets the user page through its cover images
 * by tapping. The constructor inflates a layout chosen by API level, wires seven child click
 * targets to onClick, and creates two Rebound springs whose updates move the card and report each
 * move to the parent CardSlideLayout. setItemData fills the views and grows the bottom buttons in
 * with an animation, while reset blanks the card back to a placeholder. dispatchTouchEvent treats
 * short taps on the upper area as page turns and plays a small rotationY wobble at either end of
 * the images. setParentView must run before any spring moves the card, and the follow button stays
 * locked after a click until one of the unlock or result methods runs.
 */
package com.beldador.nothing.activity.main.tabs.match.list.slide;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.me.PersonCenterBackActivity;
import com.beldador.nothing.activity.match.MatchDetailActivity;
import com.beldador.nothing.widget.NoScrollViewPager;
import com.taltato.common.module.response.FashionBloggerResponseDTO;
import com.taltato.common.util.DisplayUtils;

@SuppressLint("NewApi")
public class CardItemView extends FrameLayout implements View.OnClickListener {

    private static final String TAG = "CardItemView";
    /* item data */
    private int itemId;
    private String userId;
    private String matchId;
    private String userName;
    /**
     * Index of the cover image now shown. Only setCurrentView moves the pager, so it keeps this in
     * step by hand; setItemData and reset both set it back to 0.
     */
    int currentPage = 0;
    /**
     * Set when the follow button is clicked; while it is true, further follow clicks are ignored.
     * cancelClickLock, unlockClick, setAttentionFollowed and setAttentionUnfollowed clear it.
     */
    private boolean clickLocked = false;
    /**
     * Current follow state, passed to onAttentionClick so the listener can tell whether to follow
     * or unfollow.
     */
    private boolean isAttention = false;

    /**
     * Kept apart rather than summed because onShoppingClick needs both numbers; only their sum is
     * displayed.
     */
    private int prodCount;
    private int similarProdCount;

    /* views */
    private ImageView likeIcon;
    private ImageView unLikeIcon;
    private TextView attentionBtn;
    private TextView nameView;
    private RelativeLayout shoppingLayout;
    private TextView shopNumView;
    private LinearLayout indicatorContainer;
    private NoScrollViewPager coverPager;
    private ImageView likeBtn;
    private ImageView unLikeBtn;
    private ImageView historyBtn;
    private TextView commentNumView;
    private ImageView iconView;
    private View topShadow;
    private View bottomShadow;
    private RelativeLayout enterLayout;

    /* listener */
    private ItemBtnClickListener itemBtnClickListener;

    /* pager adapter */
    private CardImagePagerAdapter coverAdapter;

    /* 翻转动画进行中时为 true，此时不处理点击翻页 */
    boolean isAnimating = false;

    /* springs */
    private Spring horizontalSpring;
    /**
     * horizontalSpring drives the card's left edge and verticalSpring drives its top edge, both as
     * absolute positions in parent coordinates.
     */
    private Spring verticalSpring;

    /* container */
    private CardSlideLayout parentLayout;

    /* touch event */
    long touchDownTime = 0;
    public CardItemView(Context context) {
        this(context, null);
    }

    public CardItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both layouts must define every id looked up below, because each found view is used without a
     * null check.
     */
    public CardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            inflate(context, R.layout.item_card_slide, this);
        }
        else {
            inflate(context, R.layout.item_card_slide_other, this);
        }
        likeIcon = (ImageView) findViewById(R.id.item_card_slide_like_state);
        unLikeIcon = (ImageView) findViewById(R.id.item_card_slide_un_like_state);
        attentionBtn = (TextView) findViewById(R.id.item_card_slide_attention_btn);
        nameView = (TextView) findViewById(R.id.item_card_slide_name);
        shoppingLayout = (RelativeLayout) findViewById(R.id.item_card_shopping);
        shopNumView = (TextView) findViewById(R.id.item_card_shop_num);
        indicatorContainer = (LinearLayout) findViewById(R.id.item_card_slide_container);
        coverPager = (NoScrollViewPager) findViewById(R.id.item_card_slide_cover_list);
        likeBtn = (ImageView) findViewById(R.id.item_card_slide_like);
        unLikeBtn = (ImageView) findViewById(R.id.item_card_slide_un_like);
        historyBtn = (ImageView) findViewById(R.id.item_card_slide_history);
        commentNumView = (TextView) findViewById(R.id.item_card_slide_comment_num);
        iconView = (ImageView) findViewById(R.id.item_card_slide_icon);
        topShadow = findViewById(R.id.item_card_top_shadow);
        bottomShadow = findViewById(R.id.item_card_bottom_shadow);
        enterLayout = (RelativeLayout) findViewById(R.id.item_card_enter_layout);

        likeBtn.setOnClickListener(this);
        unLikeBtn.setOnClickListener(this);
        historyBtn.setOnClickListener(this);
        enterLayout.setOnClickListener(this);
        nameView.setOnClickListener(this);
        shoppingLayout.setOnClickListener(this);
        attentionBtn.setOnClickListener(this);

        initSprings();
        initCoverPager();
    }

    private void initCoverPager() {
        coverAdapter = new CardImagePagerAdapter(getContext());
        coverPager.setAdapter(coverAdapter);
        // Keeps up to 9 pages on each side alive, so tap paging through a card's images does not
        // rebuild pages.
        coverPager.setOffscreenPageLimit(9);
    }

    private void initSprings() {
        // Both axes share one config (bounciness 15, speed 20), so a diagonal move settles on both
        // axes at the same rate.
        SpringConfig config = SpringConfig.fromBouncinessAndSpeed(15, 20);
        SpringSystem system = SpringSystem.create();

        //基础卡牌效果
        horizontalSpring = system.createSpring().setSpringConfig(config);
        verticalSpring = system.createSpring().setSpringConfig(config);

        horizontalSpring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                // The spring value is truncated to whole pixels. setScreenX turns it into an
                // offset from the current left, and then the parent is told about the new
                // position.
                int xPostion = (int) spring.getCurrentValue();
                setScreenX(xPostion);
                parentLayout.onCardPositionChanged(CardItemView.this);
            }
        });

        verticalSpring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                int yPostion = (int) spring.getCurrentValue();
                setScreenY(yPostion);
                parentLayout.onCardPositionChanged(CardItemView.this);
            }
        });
    }

    /**
     * 设置按钮回调
     *
     * @param listener 按钮回调
     */
    public void setOnItemBtnClickListener(ItemBtnClickListener listener) {
        this.itemBtnClickListener = listener;
    }

    /**
     * Snapping first starts each spring from where the card actually is, which may be a dragged
     * offset. Setting the end values then starts the motion. For example, with the card's left at
     * 40, animateTo(0, 0) runs the horizontal spring from 40 to 0.
     */
    public void animateTo(int x, int y) {
        snapTo(getLeft(), getTop());
        horizontalSpring.setEndValue(x);
        verticalSpring.setEndValue(y);
    }

    /**
     * Moves the spring values without animating, so no motion starts until an end value differs.
     */
    private void snapTo(int xPosition, int yPosition) {
        horizontalSpring.setCurrentValue(xPosition);
        verticalSpring.setCurrentValue(yPosition);
    }

    public String getName() {
        return userName;
    }

    /**
     * 绑定数据显示
     *
     * @param data 赋值
     */
    public void setItemData(FashionBloggerResponseDTO.FashionBloggerBean data) {
        // Null data leaves whatever the card was showing before, such as the blank state from
        // reset.
        if (data == null) {
            return;
        }

        enterLayout.setVisibility(VISIBLE);

        currentPage = 0;
        itemId = data.getItemId();
        userId = data.getUserId();
        userName = data.getUserName();
        matchId = data.getMatchId();

        nameView.setText(data.getUserName());
        // The count is capped for display: 150 shows "99", and zero or a negative count shows
        // nothing.
        int tempCommentCount = data.getCommentCount();

        if (tempCommentCount > 99) {
            tempCommentCount = 99;
        }

        commentNumView.setText(tempCommentCount <= 0 ? "" : tempCommentCount + "");
        coverAdapter.setImageUrls(data.getPicUrls());
        // Jumps without smooth scrolling to match currentPage = 0, so a reused card never starts
        // on an old page.
        coverPager.setCurrentItem(0, false);

        // Only the value 1 means the user already follows the blogger; any other value shows the
        // plain follow state.
        isAttention = data.getIsAttention() == 1;

        // For example, 3 products plus 2 similar ones show "5", while a total of 0 leaves the
        // label empty.
        int shopCount = data.getProdCount() + data.getSimilarProdCount();
        prodCount = data.getProdCount();
        similarProdCount = data.getSimilarProdCount();
        shopNumView.setText(shopCount > 0 ? shopCount + "" : "");

        attentionBtn.setVisibility(VISIBLE);
        attentionBtn.setText(isAttention ? "已关注" : "关注");
        // Uses the same text and color pairs as setAttentionFollowed and setAttentionUnfollowed,
        // so all three paths look alike.
        attentionBtn.setTextColor(getContext().getResources().getColor(isAttention ? R.color.C55 : R.color.C8));

        // Reverses the placeholder state that reset sets up: hides the icon and shows both
        // shadows.
        iconView.setVisibility(GONE);
        topShadow.setVisibility(VISIBLE);
        bottomShadow.setVisibility(VISIBLE);

        // Grows the four bottom buttons from the zero scale that reset left them at.
        setBottomVisible();
        // Adds one indicator bar per image, with the first bar selected to match page 0.
        addIndicators(data.getPicUrls().size());
    }

    /**
     * 重置数据
     */
    public void reset() {
        // Puts the card into an empty placeholder state. The buttons are scaled to 0 so that the
        // next setBottomVisible can grow them back in.
        iconView.setVisibility(VISIBLE);
        topShadow.setVisibility(GONE);
        bottomShadow.setVisibility(GONE);
        enterLayout.setVisibility(GONE);

        currentPage = 0;
        prodCount = 0;
        similarProdCount = 0;

        likeBtn.setScaleX(0);
        likeBtn.setScaleY(0);
        unLikeBtn.setScaleX(0);
        unLikeBtn.setScaleY(0);
        historyBtn.setScaleX(0);
        historyBtn.setScaleY(0);
        shoppingLayout.setScaleX(0);
        shoppingLayout.setScaleY(0);
        nameView.setText("");
        attentionBtn.setVisibility(GONE);
        commentNumView.setText("");
        coverAdapter.setImageUrls(null);
        indicatorContainer.removeAllViews();
    }

    /**
     * 添加view
     *
     * @param indicatorSize 数量
     */
    private void addIndicators(int indicatorSize) {
        // Clearing first means rebinding a card replaces its bars instead of appending to them.
        indicatorContainer.removeAllViews();
        for (int index = 0; index < indicatorSize; index++) {
            View view = new View(getContext());
            if (index == 0) {
                view.setBackgroundResource(R.drawable.item_linear_select_divider);
            } else {
                view.setBackgroundResource(R.drawable.item_linear_normal_divider);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A width of 0 with weight 1 makes the bars share the container width equally: 4
            // images give four bars of a quarter each, all 3dp high.
            layoutParams.width = DisplayUtils.dpToPx(0);
            layoutParams.height = DisplayUtils.dpToPx(3);
            layoutParams.weight = 1;
            indicatorContainer.addView(view, layoutParams);
        }
    }

    public void setAttentionState(float alpha) {
    }
    public void setLikeState(float alpha) {
        // 0 hides the like overlay and 1 shows it fully.
        likeIcon.setAlpha(alpha);
    }

    public void setUnLikeState(float alpha) {
        unLikeIcon.setAlpha(alpha);
    }

    /**
     * 设置X轴坐标
     *
     * @param posX 坐标
     */
    public void setScreenX(int posX) {
        // posX is an absolute left position. The view is shifted by the difference, so a left of
        // 100 and a posX of 130 shift it 30px right.
        offsetLeftAndRight(posX - getLeft());
    }

    /**
     * 设置Y轴坐标
     *
     * @param posY 坐标
     */
    public void setScreenY(int posY) {
        // Same as setScreenX on the vertical axis: a top of 50 and a posY of 20 shift the view
        // 30px up.
        offsetTopAndBottom(posY - getTop());
    }

    /**
     * 设置父布局
     *
     * @param cardSlideLayout 父布局view
     */
    public void setParentView(CardSlideLayout cardSlideLayout) {
        parentLayout = cardSlideLayout;
    }

    /**
     * 底部按钮设置动画显示
     */
    public void setBottomVisible() {
        setBottomVisibleAnim(shoppingLayout);
        setBottomVisibleAnim(likeBtn);
        setBottomVisibleAnim(unLikeBtn);
        setBottomVisibleAnim(historyBtn);
    }

    private void setBottomVisibleAnim(View view) {
        ObjectAnimator firstAnimator;
        ObjectAnimator middleAnimator;
        ObjectAnimator lastAnimator;
        // Fades in and scales up on both axes over the same 300 ms. Auto-cancel stops an earlier
        // animator on the same view and property when a new one starts, so quick rebinding does
        // not leave two animations fighting.
        firstAnimator = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        firstAnimator.setDuration(300);
        firstAnimator.setAutoCancel(true);

        middleAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0, 1);
        middleAnimator.setDuration(300);
        middleAnimator.setAutoCancel(true);

        lastAnimator = ObjectAnimator.ofFloat(view, "scaleY", 0, 1);
        lastAnimator.setDuration(300);
        lastAnimator.setAutoCancel(true);
        AnimatorSet set = new AnimatorSet();
        set.play(firstAnimator).with(middleAnimator).with(lastAnimator);
        set.start();
    }

    // 解除关注按钮的点击锁
    public void cancelClickLock() {
        // Clears the lock without changing the follow state.
        clickLocked = false;
    }

    // 关注成功后回调
    public void setAttentionFollowed() {
        // Unlocks and shows the followed state after a successful follow.
        clickLocked = false;
        isAttention = true;
        attentionBtn.setText("已关注");
        attentionBtn.setTextColor(getContext().getResources().getColor(R.color.C55));
    }

    public void setAttentionUnfollowed() {
        // Unlocks and shows the unfollowed state.
        clickLocked = false;
        isAttention = false;
        attentionBtn.setText("关注");
        attentionBtn.setTextColor(getContext().getResources().getColor(R.color.C8));
    }

    // 关注请求未完成时回调，将卡住的按钮置为可点击
    public void unlockClick() {
        clickLocked = false;
    }

    /**
     * 将所有的动画弹簧置为无弹力的状态
     */
    public void settleSprings() {
        // Stops both springs at their current values, so no further updates move the card.
        horizontalSpring.setAtRest();
        verticalSpring.setAtRest();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every event keeps the card receiving move and up events even where no child
        // handles the touch.
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a down event below the top of the dislike button, or during a flip, touchDownTime is
        // not recorded. It stays 0 from the last up, so the elapsed time at up far exceeds 500 ms
        // and no page turn happens.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float startY = ev.getY();
                if (isAnimating || startY > unLikeBtn.getTop()) {
                    return super.dispatchTouchEvent(ev);
                }
                touchDownTime = System.currentTimeMillis();
                break;

            case MotionEvent.ACTION_UP:
                Rect textRect = new Rect();
                textRect.left = enterLayout.getLeft();
                textRect.top = enterLayout.getTop();
                textRect.right = enterLayout.getRight();
                textRect.bottom = enterLayout.getBottom();

                // Ups inside the enter area, the name or the follow button are left to those
                // children's click handlers instead of turning the page.
                boolean inEnterLayout = textRect.contains((int) ev.getX(), (int) ev.getY());

                Rect nameTextRect = new Rect();
                nameTextRect.left = nameView.getLeft();
                nameTextRect.top = nameView.getTop();
                nameTextRect.right = nameView.getRight();
                nameTextRect.bottom = nameView.getBottom();

                Rect attentionTextRect = new Rect();
                attentionTextRect.left = attentionBtn.getLeft();
                attentionTextRect.top = attentionBtn.getTop();
                attentionTextRect.right = attentionBtn.getRight();
                attentionTextRect.bottom = attentionBtn.getBottom();
                boolean isInAttention = attentionTextRect.contains((int) ev.getX(), (int) ev.getY());

                boolean isInName = nameTextRect.contains((int) ev.getX(), (int) ev.getY());
                if (isAnimating || inEnterLayout || isInName || isInAttention) {
                    return super.dispatchTouchEvent(ev);
                }

                // Only a press shorter than 500 ms counts as a tap. On a card 1000px wide, an up
                // at x = 300 goes back a page and one at x = 700 goes forward.
                if (System.currentTimeMillis() - touchDownTime < 500) {
                    if (ev.getX() < getMeasuredWidth() / 2f) {
                        setCurrentView(true);
                    } else {
                        setCurrentView(false);
                    }
                }
                // Cleared so a later up without a qualifying down cannot turn the page.
                touchDownTime = 0;
                break;
        }
        // Events are always passed on, so children still get their clicks and the parent still
        // sees the gesture.
        return super.dispatchTouchEvent(ev);
    }

    private void setCurrentView(boolean left) {
        // count is the last page index. With 3 images it is 2: a right tap on page 2 only wobbles,
        // and a left tap on page 1 moves to page 0 and updates the bars.
        int count = coverAdapter.getCount() - 1;
        if (currentPage == 0 && left) {
            playFlipRight();
        } else if (currentPage == count && !left) {
            playFlipLeft();
        } else {
            coverPager.setCurrentItem(currentPage = (left ? currentPage - 1 : currentPage + 1), false);
            setIndicatorContainer(currentPage);
        }
    }

    private void vibrate(long milliseconds, boolean blow) {
        Vibrator vibrator = (Vibrator) getContext().getSystemService(getContext().VIBRATOR_SERVICE);
        if (blow) {
            // In this pattern the first entry is a delay and the second a vibration length, played
            // once because the repeat index is -1. For example, 20 ms gives a wait of 30 ms and
            // then 70 ms of vibration.
            long[] pattern = {50 - milliseconds, 50 + milliseconds};
            vibrator.vibrate(pattern, -1);
        } else {
            vibrator.vibrate(milliseconds);
        }
    }

    private void playFlipRight() {
        // Tilts 2 degrees and back over 150 ms to show there is no earlier image. isAnimating
        // blocks tap paging until the tilt ends or is cancelled.
        ObjectAnimator anim = ObjectAnimator.ofFloat(this, "rotationY", 0.0F, 2.0F, 0F);
        anim.setDuration(150);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animation.cancel();
                isAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.start();
    }

    private void playFlipLeft() {
        // The mirror wobble at the last image, tilting to -2 degrees.
        ObjectAnimator anim = ObjectAnimator.ofFloat(this, "rotationY", 0f, -2F, 0F);
        anim.setDuration(150);
        anim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animation.cancel();
                isAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.start();
    }

    private void setIndicatorContainer(int index) {
        // Ignores an index past the last bar. The bar count equals the image count from
        // setItemData, or 0 after reset.
        if (indicatorContainer == null || index > indicatorContainer.getChildCount() - 1) {
            return;
        }

        int indicatorSize = indicatorContainer.getChildCount();
        for (int item = 0; item < indicatorSize; item++) {
            View view = indicatorContainer.getChildAt(item);
            if (item == index) {
                view.setBackgroundResource(R.drawable.item_linear_select_divider);
            } else {
                view.setBackgroundResource(R.drawable.item_linear_normal_divider);
            }
        }
    }

    /**
     * 包含点
     *
     * @param x x轴
     * @param y y轴
     * @return true包含 false不包含
     */
    public boolean containsPoint(int x, int y) {
        // Uses parent coordinates. The bottom excludes the bottom padding, and edges count as
        // outside, so with top 0, bottom 800 and padding 100, y = 750 is not inside.
        int left = getLeft();
        int top = getTop();
        int right = getRight();
        int bottom = getBottom() - getPaddingBottom();

        return (x > left && x < right && y > top && y < bottom);
    }

    /**
     * 根据点击的按钮转发到按钮回调
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        // Like, dislike, history and shopping go to the listener, which may be absent. The detail
        // and profile screens are opened directly with "guessLike" as the source.
        switch (v.getId()) {
            case R.id.item_card_slide_like://喜欢
                if (itemBtnClickListener != null)
                    itemBtnClickListener.onLikeClick(itemId);
                break;
            case R.id.item_card_slide_un_like://不喜欢
                if (itemBtnClickListener != null)
                    itemBtnClickListener.onUnLikeClick(itemId);
                break;
            case R.id.item_card_slide_history://历史
                if (itemBtnClickListener != null)
                    itemBtnClickListener.onHistoryClick(matchId);
                break;
            case R.id.item_card_shopping://购物车
                if (itemBtnClickListener != null)
                    itemBtnClickListener.onShoppingClick(matchId, prodCount, similarProdCount);
                break;
            case R.id.item_card_enter_layout://进入搭配详情界面
                MatchDetailActivity.start(getContext(), matchId, "guessLike");
                break;
            case R.id.item_card_slide_name://进入个人主页
                PersonCenterBackActivity.start(getContext(), userId, "guessLike");
                break;
            case R.id.item_card_slide_attention_btn:
                // 加锁 直到设置动作完成
                // 未完成之前不可点击
                if (clickLocked) return;
                // The lock is set before the listener is called and holds until a result or unlock
                // method runs. Unlike the other cases, this one requires a listener to be set.
                clickLocked = true;
                itemBtnClickListener.onAttentionClick(userId, isAttention);
                break;
        }
    }


    /**
     * 底部按钮操作声明的接口
     */
    public interface ItemBtnClickListener {
        void onLikeClick(int itemId);    // 喜欢

        void onUnLikeClick(int itemId);    // 不喜欢

        void onHistoryClick(String matchId);    // 访问历史

        /**
         * mainNum receives prodCount and subNum receives similarProdCount.
         */
        void onShoppingClick(String matchId, int mainNum, int subNum);

        void onAttentionClick(String userId, boolean isAttention);    // 是否关注

        void onMatchClick(String palettId); //访问搭配
    }
}
