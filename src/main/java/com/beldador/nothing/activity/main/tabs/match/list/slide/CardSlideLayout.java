/*
 * Lays out its CardItemView children as a stack of swipeable cards. The front card is dragged by
 * ViewDragHelper, and the cards behind it move up and grow as the drag goes on. A release goes to
 * settleCard and a like or dislike button goes to swipeTopCard; both queue the card in
 * pendingCards and start a settle animation that computeScroll advances frame by frame. When
 * settling stops, recycleTopCard moves the gone card to the back of the stack, advances
 * currentIndex into items and binds the next item to the new front card. setItems must supply data
 * before any card can be grabbed or swiped, and the host hears of swipes, low stock and item
 * actions through CardSwitchListener.
 */
package com.beldador.nothing.activity.main.tabs.match.list.slide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Build;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.match.TransmitActivity;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.version2.login.login.LoginMainActivity;
import com.beldador.nothing.widget.TipsDialog;
import com.taltato.common.module.response.FashionBloggerResponseDTO;
import com.taltato.common.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "HandlerLeak", "NewApi", "ClickableViewAccessibility" })
public class CardSlideLayout extends ViewGroup implements View.OnClickListener {

	private static final String TAG = "CardSlidePanel";
	public static final int DIRECTION_DISLIKE = 0;
	public static final int DIRECTION_LIKE = 1;
	private static final int LIKE_FLAG = 1;
	private static final int DISLIKE_FLAG = 2;
	// Scale lost per layer of depth: the front card is 1.0, the next 0.92, and the third and any
	// beyond 0.84.
	private static final float SCALE_STEP = 0.08f;
	// Used not as a time but as a drag distance of 500 px, at which the cards behind reach their
	// next layer.
	private static final int ANIMATION_DURATION = 500;

	private ImageView likeBadge;
	private ImageView dislikeBadge;
	private ImageView superLikeBadge;
	private ImageView commentBadge;
	private ImageView shareBadge;

	// Cards in stacking order: index 0 is the front card (the topmost child) and the last entry is
	// the hidden back card. recycleTopCard rotates the front card to the end.
	private List<CardItemView> cardItems = new ArrayList<>();
	private final ViewDragHelper dragHelper;
	// Resting position of the front card, taken in onLayout; drags, returns and settle targets are
	// all measured from it.
	private int baseLeft = 0;
	private int baseTop = 0;
	private int layoutWidth = 0;
	private int layoutHeight = 0;
	// Added beyond the layout edge when settleCard picks the fly-out x.
	private int edgeOffset = 100;
	private int cardWidth = 0;
	private int cardHeight = 0;
	private int topPadding = DisplayUtils.dpToPx(8.0f);
	private int sidePadding = DisplayUtils.dpToPx(16.0f);
	private int stackOffset = DisplayUtils.dpToPx(10.0f);
	private int touchSlop = 5;
	private int flingVelocityThreshold = 800;
	// Drag lengths that count as a swipe without a fling; the constructor resets them to a third
	// of the screen width and height.
	private int dragDistanceThreshold = 300;
	private int swipeDuration = 500;
	private int verticalDragThreshold = 200;

	private CardSwitchListener switchListener;
	private List<FashionBloggerResponseDTO.FashionBloggerBean> items = new ArrayList<>();
	// Cards that are sliding away. The first one is recycled once the drag helper is idle, and
	// swipeTopCard refuses a card already listed here.
	private List<View> pendingCards = new ArrayList<>();
	// Index into items of the item shown on the front card.
	private int currentIndex = 0;
	// Set while a button swipe runs. It blocks capture of a new drag and stops updateCardProgress
	// from flipping the tilt by touch position; computeScroll clears it.
	private boolean swipeRequested = false;
	// Where the last ACTION_DOWN landed, in this layout's coordinates; tryCaptureView and
	// updateCardProgress read it.
	private Point touchPoint = new Point();
	private GestureDetectorCompat gestureDetector;
	private OnClickListener clickListener;

	// Handles the buttons on each card. Every action except onShoppingClick first checks for a
	// logged-in user, and with none it shows the login dialog and stops.
	private CardItemView.ItemBtnClickListener itemListener = new CardItemView.ItemBtnClickListener() {
		@Override
		public void onLikeClick(int position) {
			if (!MyApplication.isUserLoggedIn(getContext())) {
				showLoginDialog();
				return;
			}
			// Set before sliding, so a drag can't capture the card while it flies out.
			swipeRequested = true;
			swipeTopCard(DIRECTION_LIKE);
		}

		@Override
		public void onUnLikeClick(int position) {
			if (!MyApplication.isUserLoggedIn(getContext())) {
				showLoginDialog();
				return;
			}
			swipeRequested = true;
			swipeTopCard(DIRECTION_DISLIKE);
		}

		@Override
		public void onAttentionClick(String itemId, boolean hasLiked) {
			if (!MyApplication.isUserLoggedIn(getContext())) {
				showLoginDialog();
				return;
			}
			if (switchListener == null) {
				return;
			}
			if (hasLiked) {
				switchListener.onItemLiked(itemId);
			} else {
				switchListener.onItemShown(itemId);
			}
		}

		@Override
		public void onMatchClick(String itemId) {
			if (!MyApplication.isUserLoggedIn(getContext())) {
				showLoginDialog();
				return;
			}
			if (switchListener != null) {
				switchListener.onItemLiked(itemId);
			}
		}

		@Override
		public void onShoppingClick(String itemId, int likesCount, int commentCount) {
			if (switchListener != null) {
				switchListener.onItemAction(itemId, likesCount, commentCount);
			}
		}

		@Override
		public void onHistoryClick(String itemId) {
			if (!MyApplication.isUserLoggedIn(getContext())) {
				showLoginDialog();
				return;
			}
			// Opens the comment screen for this item. The context must be an Activity for the
			// transition override below.
			Intent intent = new Intent(getContext(), TransmitActivity.class);
			intent.putExtra("comment", "评论");
			intent.putExtra("dynamic_id", itemId);
			intent.putExtra("intent_from_page", "guessLike");
			getContext().startActivity(intent);
			((Activity) getContext()).overridePendingTransition(R.anim.in_from_top, R.anim.no_move);
		}
	};

	public CardSlideLayout(Context context) {
		this(context, null);
	}

	public CardSlideLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	// Reads the three paddings from styled attributes, falling back to the dp defaults in the
	// fields. It then sets the swipe thresholds from the screen size and the system touch slop.
	public CardSlideLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.CardSlideLayout);
		topPadding = (int) a.getDimension(2, topPadding);
		sidePadding = (int) a.getDimension(0, sidePadding);
		stackOffset = (int) a.getDimension(1, stackOffset);
		dragHelper = ViewDragHelper.create(this, 10.0f, new ViewDragCallback());
		dragHelper.setEdgeTrackingEnabled(8);
		a.recycle();
		dragDistanceThreshold = DisplayUtils.getScreenWidth(context) / 3;
		verticalDragThreshold = DisplayUtils.getScreenHeight(context) / 3;
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		// The detector only tells onInterceptTouchEvent whether a move has passed the touch slop.
		gestureDetector = new GestureDetectorCompat(context, new SwipeGestureListener());
		gestureDetector.setIsLongpressEnabled(false);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	// Rebuilds cardItems from the children in reverse order, so the topmost child becomes index 0.
	// It wires each card to this layout and its button listener, then makes the back card fully
	// transparent; the card fades in during a drag.
	private void bindChildren() {
		cardItems.clear();
		for (int i = getChildCount() - 1; i >= 0; i--) {
			CardItemView child = (CardItemView) getChildAt(i);
			child.setOnItemBtnClickListener(itemListener);
			child.setParentView(this);
			child.setTag(i + 1);
			cardItems.add(child);
		}
		if (cardItems.size() <= 0) {
			return;
		}
		cardItems.get(cardItems.size() - 1).setAlpha(0.0f);
	}

	@Override
	public void onClick(View v) {
		// Any other view id leaves direction at -1, for which swipeTopCard sends no state
		// callback.
		int direction = -1;
		switch (v.getId()) {
		case R.id.iv_fashion_like:
			direction = DIRECTION_LIKE;
			swipeRequested = true;
			break;
		case R.id.iv_fashion_no_like:
			direction = DIRECTION_DISLIKE;
			swipeRequested = true;
			break;
		}
		swipeTopCard(direction);
	}

	public void onCardPositionChanged(CardItemView item) {
		int index = cardItems.indexOf(item);
		// Only a card with at least one card behind it moves the rest of the stack. For example,
		// with 4 cards, indexes 0 to 2 go on and index 3, the back card, returns.
		if (index + 2 > cardItems.size()) {
			return;
		}
		updateCardProgress(item);
	}

	// Moves the card that has left the screen to the back of the stack and binds the next item to it
	private void recycleTopCard() {
		// Called from computeScroll on each frame once the helper is idle, and on each touch down,
		// so an empty queue is the common case.
		if (pendingCards.size() == 0) {
			return;
		}
		CardItemView targetCard = (CardItemView) pendingCards.get(0);
		int sourceIndex = cardItems.indexOf(targetCard);
		// A card still at baseLeft never left its place, so it is only dropped from the queue.
		if (targetCard.getLeft() != baseLeft && sourceIndex != -1) {
			int offsetX = baseLeft - targetCard.getLeft();
			int offsetY = baseTop - targetCard.getTop();
			targetCard.offsetLeftAndRight(offsetX);
			// Puts the card back at the resting spot but pushed down two layers, scaled to 0.84
			// and transparent, so it comes back as the back card.
			targetCard.offsetTopAndBottom(offsetY + stackOffset * 2);
			targetCard.requestLayout();
			targetCard.setScaleX(0.84000003f);
			targetCard.setScaleY(0.84000003f);
			targetCard.setAlpha(0);
			targetCard.setRotation(0);
			targetCard.setLikeState(0);
			targetCard.setUnLikeState(0);
			// Raises the remaining cards from back to front, so the one at index 1 ends as the
			// topmost child. The recycled card, skipped here, ends at the bottom of the child
			// order.
			for (int i = cardItems.size() - 1; i > 0; i--) {
				CardItemView cardItem = cardItems.get(i);
				cardItem.setAlpha(1);
				cardItem.bringToFront();
			}
			// The card is reset only while at least four items follow the current one; near the
			// end of items it stays invisible until setItems appends more.
			if (currentIndex + 4 < items.size()) {
				targetCard.reset();
			} else {
				targetCard.setVisibility(View.INVISIBLE);
			}
			cardItems.remove(targetCard);
			cardItems.add(targetCard);
			pendingCards.remove(0);
			// currentIndex stops at the last item, so a swipe there binds the same item again.
			if (currentIndex + 1 < items.size()) {
				currentIndex++;
			}
			// After the raising loop the topmost child is the new front card, and only that card
			// is given item data here.
			CardItemView lastCard = (CardItemView) getChildAt(getChildCount() - 1);
			lastCard.setItemData(items.get(currentIndex));
			// With 10 items, this fires once currentIndex reaches 5 (10 - 5 = 5) and again after
			// each later swipe.
			if (switchListener != null && items.size() - currentIndex <= 5) {
				switchListener.onCardsNeedMore(currentIndex, items);
			}
			if (switchListener != null && items.size() > 0) {
				switchListener.onCardSwiped(items.get(currentIndex).getItemId());
			}
			return;
		}
		pendingCards.remove(0);
	}

	// Answers true for a scroll step whose x plus y distance exceeds the system touch slop.
	private class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return Math.abs(distanceY) + Math.abs(distanceX) > touchSlop;
		}
	}

	// Follows a drag of the front card. It tilts the card and sets its badges from the horizontal
	// offset, then moves the next two cards toward the layer in front of them in proportion to the
	// total distance dragged.
	private void updateCardProgress(View card) {
		if (cardItems.size() <= 0) {
			return;
		}
		int cardLeft = card.getLeft();
		int progress = Math.abs(card.getTop() - baseTop) + Math.abs(cardLeft - baseLeft);
		CardItemView cardItem = (CardItemView) card;
		// Half a card width counts as 1. With cardWidth 600 and a 150 px drag to the right, the
		// fraction is 0.5, which gives a 5 degree tilt and a like state of 1.0.
		float dragFraction = (cardLeft - baseLeft) / (float) (cardWidth * 0.5);
		boolean isNearBottom = swipeRequested ? false : touchPoint.y > (cardHeight / 2);
		// A grab on the lower half tilts the card the other way. The check below makes up for
		// this, so like versus dislike still depends only on moving right or left.
		if (isNearBottom && !swipeRequested) {
			dragFraction = -dragFraction;
		}
		card.setRotation(10 * dragFraction);
		if (isNearBottom && dragFraction < 0 || !isNearBottom && dragFraction > 0) {
			cardItem.setLikeState(Math.abs(dragFraction) * 2);
			cardItem.setUnLikeState(0);
		} else {
			cardItem.setUnLikeState(Math.abs(dragFraction) * 2);
			cardItem.setLikeState(0);
		}
		// With 250 px dragged, the next card is 0.5 of the way through its move and the one after
		// it is at 0.4; both stop at 1 from 500 px on.
		float totalScrollRatio = progress / (float) ANIMATION_DURATION;
		float firstCardABoveRatio = totalScrollRatio - 0.1f;
		if (totalScrollRatio > 1) {
			totalScrollRatio = 1;
		}
		if (firstCardABoveRatio < 0) {
			firstCardABoveRatio = 0;
		} else if (firstCardABoveRatio > 1) {
			firstCardABoveRatio = 1;
		}
		offsetNextCard(card, totalScrollRatio, 1);
		offsetNextCard(card, firstCardABoveRatio, 2);
		CardItemView lastCardItem = cardItems.get(cardItems.size() - 1);
		// The hidden back card fades in on the lagging ratio.
		lastCardItem.setAlpha(firstCardABoveRatio);
	}

	// Places the card nextOffsetIndex steps behind the given one between its own layer and the
	// layer in front, by linear interpolation. For example, step 1 with stackOffset 10 px at
	// progress 0.5 sits 5 px below baseTop at scale 0.96.
	private void offsetNextCard(View card, float scrollProgress, int nextOffsetIndex) {
		if (cardItems.size() <= 0) {
			return;
		}
		int cardAIndex = cardItems.indexOf(card);
		int firstCardATop = stackOffset * nextOffsetIndex;
		float firstCardAScale = 1 - nextOffsetIndex * SCALE_STEP;
		int TopNextOffset = (int) (firstCardATop + (stackOffset * (nextOffsetIndex - 1) - firstCardATop) * scrollProgress);
		float ScaleNextOffset = firstCardAScale + ((1 - (nextOffsetIndex - 1) * SCALE_STEP) - firstCardAScale) * scrollProgress;
		int cardNextIndex = cardAIndex + nextOffsetIndex;
		// There is nothing to move when fewer cards lie behind.
		if (cardNextIndex > cardItems.size() - 1) {
			return;
		}
		View nextCard = cardItems.get(cardNextIndex);
		// The offset is relative to the current top, so this sets the absolute top to baseTop plus
		// the interpolated value.
		nextCard.offsetTopAndBottom(TopNextOffset - nextCard.getTop() + baseTop);
		nextCard.setScaleX(ScaleNextOffset);
		nextCard.setScaleY(ScaleNextOffset);
	}

	// Decides from velocity, distance and angle whether the released card flies out or returns to its place
	private void settleCard(CardItemView card, int xVelocity, int yVelocity) {
		int finishX = baseLeft;
		int finishY = baseTop;
		int direction = -1;
		int distanceX = card.getLeft() - baseLeft;
		int distanceY = card.getTop() - baseTop;
		// Angle of the drag from the horizontal, in degrees. Every swipe branch needs it under 60,
		// so a mostly vertical drag always returns.
		double a = Math.atan2(Math.abs(distanceY), Math.abs(distanceX));
		a = a * 180 / Math.PI;
		// Fling checks come first: a fast horizontal release in the direction already moved flies
		// out even when the drag was short, and finishY is extended along the velocity slope.
		if (xVelocity > flingVelocityThreshold && Math.abs(yVelocity) < xVelocity * 3.0f && distanceX > 0 && a < 60) {
			direction = DIRECTION_LIKE;
			finishX = layoutWidth + edgeOffset;
			finishY = card.getTop() + yVelocity * (cardWidth + card.getLeft()) / xVelocity;
		} else if (xVelocity < -flingVelocityThreshold && Math.abs(yVelocity) < (-xVelocity * 3.0f) && distanceX < 0 && a < 60) {
			direction = DIRECTION_DISLIKE;
			finishX = -cardWidth + edgeOffset;
			finishY = card.getTop() + yVelocity * (cardWidth + card.getLeft()) / (-xVelocity);
		} else if (distanceX > dragDistanceThreshold && Math.abs(distanceY) < (distanceX * 3.0f) && !(Math.abs(yVelocity) < (-xVelocity * 3.0f)) && a < 60) {
			direction = DIRECTION_LIKE;
			finishX = layoutWidth + edgeOffset;
			finishY = distanceY * (cardWidth + baseLeft) / (distanceX) + baseTop;
		} else if (distanceX < -dragDistanceThreshold && Math.abs(distanceY) < (-distanceX * 3.0f) && !(Math.abs(yVelocity) < (xVelocity * 3.0f)) && a < 60) {
			direction = DIRECTION_DISLIKE;
			finishX = -cardWidth + edgeOffset;
			finishY = distanceY * (cardWidth + baseLeft) / (-distanceX) + baseTop;
		}
		boolean isLoggedIn = MyApplication.isUserLoggedIn(getContext());
		// If finishX is still baseLeft, no branch matched. That case, or any release while logged
		// out, snaps the card back.
		if (isLoggedIn && finishX != baseLeft) {
			pendingCards.add(card);
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
				setItemCardAlpha(card);
			}
			if (dragHelper.smoothSlideViewTo(card, finishX, finishY)) {
				ViewCompat.postInvalidateOnAnimation(this);
			}
			// A drag swipe passes 2 as the last argument, where swipeTopCard passes 1.
			if (direction >= 0 && switchListener != null && items.size() > 0) {
				switchListener.onCardStateChanged(items.get(currentIndex).getItemId(), direction, 2);
			}
		} else {
			card.animateTo(baseLeft, baseTop);
			if (!isLoggedIn) {
				showLoginDialog();
			}
		}
	}

	private void showLoginDialog() {
		TipsDialog dialog = new TipsDialog(getContext());
		dialog.hideContent();
		dialog.setTips("登录后才能操作, 是否前往登录?");
		dialog.setListener(new TipsDialog.TipsCallback() {
			@Override
			public void onSure(TipsDialog dialog) {
				LoginMainActivity.start(getContext());
			}
		});
		dialog.show();
	}

	// Slides the front card sideways at baseTop from a button press. For example, cardWidth 600
	// gives -350 for dislike, and layoutWidth 720 gives 410 for like. It does nothing with no
	// cards or items, when the front card is hidden, or when it is already queued.
	private void swipeTopCard(int direction) {
		if (cardItems.size() <= 0) {
			return;
		}
		if (items.size() <= 0) {
			return;
		}
		View topCard = cardItems.get(0);
		if (topCard.getVisibility() != View.VISIBLE) {
			return;
		}
		if (pendingCards.contains(topCard)) {
			return;
		}
		int finishX = 0;
		int finishY = 0;
		if (direction == DIRECTION_DISLIKE) {
			finishX = (-cardWidth - 100) / 2;
			finishY = baseTop;
		} else if (direction == DIRECTION_LIKE) {
			finishX = (layoutWidth + 100) / 2;
			finishY = baseTop;
		}
		setItemCardAlpha(topCard);
		pendingCards.add(topCard);
		if (dragHelper.smoothSlideViewTo(topCard, finishX, finishY)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
		if (direction >= 0 && switchListener != null) {
			switchListener.onCardStateChanged(items.get(currentIndex).getItemId(), direction, 1);
		}
	}

	@Override
	public void computeScroll() {
		// continueSettling moves the card one step, and while it returns true another frame is
		// posted. Once the helper reports state 0, the queued card is recycled and the button flag
		// is cleared.
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		} else if (dragHelper.getViewDragState() == 0) {
			recycleTopCard();
			swipeRequested = false;
		}
	}

	// Fades the card out over 400 ms while it slides.
	private void setItemCardAlpha(View card) {
		ViewCompat.animate(card).setDuration(400L).alpha(0.0f).start();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Records the down point before the children see the event, so tryCaptureView can test it.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			touchPoint.x = (int) ev.getX();
			touchPoint.y = (int) ev.getY();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Both must agree: the drag helper wants the gesture and the detector has seen movement
		// past the slop. This lets taps still reach the card's buttons.
		boolean shouldIntercept = dragHelper.shouldInterceptTouchEvent(ev);
		boolean gesIntercept = gestureDetector.onTouchEvent(ev);
		// A new touch ends any running settle and recycles the queued card at once, so the finger
		// meets a settled stack. The down event is fed to the helper so it can capture the card
		// later.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			if (dragHelper.getViewDragState() == 2) {
				dragHelper.abort();
			}
			recycleTopCard();
			dragHelper.processTouchEvent(ev);
		}
		return shouldIntercept && gesIntercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every event; an exception from the helper is printed and swallowed.
		try {
			dragHelper.processTouchEvent(event);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	private class ViewDragCallback extends ViewDragHelper.Callback {

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			onCardPositionChanged((CardItemView) changedView);
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			// Positions pass through unclamped, so a card can be dragged anywhere, including
			// off-screen.
			return left;
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			return top;
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			// A nonzero range of 256 lets the helper treat horizontal movement over the card as a
			// drag.
			return 1 << 8;
		}

		/**
		 * Only the front card at full size can be grabbed, and only when items exist, no button
		 * swipe is running and the down point lies on the card. A scale of 0.92 or less marks a
		 * card still in a back layer.
		 */
		@Override
		public boolean tryCaptureView(View pointerView, int pointerId) {
			if (items == null || items.size() == 0) {
				return false;
			}
			if (pointerView.getVisibility() != View.VISIBLE) {
				return false;
			}
			if (pointerView.getScaleX() <= 0.92f) {
				return false;
			}
			if (swipeRequested) {
				return false;
			}
			int index = cardItems.indexOf(pointerView);
			if (index > 0) {
				return false;
			}
			CardItemView item = (CardItemView) pointerView;
			item.settleSprings();
			boolean isTouch = item.containsPoint(touchPoint.x, touchPoint.y);
			if (isTouch) {
				// Once the card is captured, ancestors can no longer take over the gesture.
				getParent().requestDisallowInterceptTouchEvent(isTouch);
			}
			return isTouch;
		}

		@Override
		public void onViewReleased(View releasedChild, float xVelocity, float yVelocity) {
			settleCard((CardItemView) releasedChild, (int) xVelocity, (int) yVelocity);
		}
	}

	// Each child gets the full width spec and the height less topPadding and sidePadding, keeping
	// the incoming height mode.
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		for (int i = 0, size = getChildCount(); i < size; i++) {
			final View child = getChildAt(i);
			int specH = MeasureSpec.makeMeasureSpec((height - topPadding - sidePadding), heightMode);
			child.measure(widthMeasureSpec, specH);
		}
		setMeasuredDimension(resolveSizeAndState(width, widthMeasureSpec, 0), resolveSizeAndState(height, heightMeasureSpec, 0));
		layoutWidth = getMeasuredWidth();
		layoutHeight = getMeasuredHeight();
	}

	// Centers each card horizontally at topPadding, then moves it down one stackOffset and shrinks
	// it by SCALE_STEP per layer, stopping at the third layer. With stackOffset 10 px, index 1
	// sits 10 px lower at 0.92, and index 3 or higher sits 20 px lower at 0.84.
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (cardItems.size() <= 0) {
			return;
		}
		for (int i = 0, size = cardItems.size(); i < size; i++) {
			final View child = cardItems.get(i);
			int childw = child.getMeasuredHeight();
			int childL = (getWidth() - child.getMeasuredWidth()) / 2;
			child.layout(childL, topPadding, child.getMeasuredWidth() + childL, topPadding + childw);
			int topOffset = i * stackOffset;
			float scale = 1 - SCALE_STEP * i;
			if (i > 2) {
				topOffset = 2 * stackOffset;
				scale = 0.84000003f;
			}
			child.offsetTopAndBottom(topOffset);
			// A pivot at the bottom centre keeps the bottom edge in place when scaling, so each
			// back card shows below the one in front.
			child.setPivotY(child.getMeasuredHeight());
			child.setPivotX(child.getMeasuredWidth() / 2);
			child.setScaleX(scale);
			child.setScaleY(scale);
		}
		// The front card's geometry, recorded after layout, is the reference for every drag
		// computation.
		baseLeft = cardItems.get(0).getLeft();
		baseTop = cardItems.get(0).getTop();
		cardWidth = cardItems.get(0).getMeasuredWidth();
		cardHeight = cardItems.get(0).getMeasuredHeight();
	}

	// The first non-empty call binds the children, keeps the given list itself as items, and shows
	// one card per item while hiding the rest. Later calls append to that list and show again the
	// cards hidden by recycleTopCard. Null or empty input is ignored.
	public void setItems(List<FashionBloggerResponseDTO.FashionBloggerBean> items) {
		if (items == null || items.size() <= 0) {
			return;
		}
		if (this.items.size() <= 0) {
			bindChildren();
			this.items = items;
			for (int i = 0, size = cardItems.size(); i < size; i++) {
				final CardItemView childView = cardItems.get(i);
				if (i < items.size()) {
					if (i == 0) {
						childView.setItemData(items.get(i));
					}
					childView.setVisibility(View.VISIBLE);
				} else {
					childView.setVisibility(View.GONE);
				}
				if (i == 0) {
					childView.setBottomVisible();
				}
			}
			requestLayout();
		} else {
			this.items.addAll(items);
			// A hidden front card means the last item was swiped already: it takes the first new one.
			boolean frontHidden = cardItems.size() > 0 && cardItems.get(0).getVisibility() == View.INVISIBLE;
			for (CardItemView card : cardItems) {
				if (card.getVisibility() == View.INVISIBLE) {
					card.reset();
					card.setVisibility(View.VISIBLE);
				}
			}
			if (frontHidden) {
				currentIndex++;
				cardItems.get(0).setItemData(this.items.get(currentIndex));
			}
		}
		if (cardItems.size() <= 0) {
			return;
		}
		cardItems.get(cardItems.size() - 1).setAlpha(0.0f);
		// Fires for the current item on every non-empty call, appends included.
		if (switchListener != null && this.items.size() > 0) {
			switchListener.onCardSwiped(this.items.get(currentIndex).getItemId());
		}
	}

	private void initialize() {}

	// This method and showFirstLikeState make the same call on the front card.
	public void expandFirstCard() {
		if (getFirstVisibleItemView() == null) {
			return;
		}
		getFirstVisibleItemView().setAttentionFollowed();
	}

	public void collapseFirstCard() {
		if (getFirstVisibleItemView() == null) {
			return;
		}
		getFirstVisibleItemView().unlockClick();
	}

	public void showFirstLikeState() {
		if (getFirstVisibleItemView() == null) {
			return;
		}
		getFirstVisibleItemView().setAttentionFollowed();
	}

	public void showFirstDislikeState() {
		if (getFirstVisibleItemView() == null) {
			return;
		}
		getFirstVisibleItemView().setAttentionUnfollowed();
	}

	// Returns the front card whether or not it is visible; it is null only when no cards have been
	// bound.
	public CardItemView getFirstVisibleItemView() {
		if (cardItems.size() <= 0) {
			return null;
		}
		return cardItems.get(0);
	}

	public void setCardSwitchListener(CardSwitchListener listener) {
		switchListener = listener;
	}

	// Callbacks to the host. This class calls onCardStateChanged when a swipe starts, onCardSwiped
	// with the front item's id, onCardsNeedMore when five or fewer items remain, and the item
	// callbacks from card buttons.
	public interface CardSwitchListener {

		void onCardViewChanged(View mCardView, int position);

		void onCardStateChanged(int state, int position, int direction);

		void onCardsNeedMore(int index, List<FashionBloggerResponseDTO.FashionBloggerBean> items);

		void onCardSwiped(final int direction);

		void onItemShown(String itemId);

		void onItemAction(String itemId, int likesCount, int commentCount);

		void onItemLiked(String itemId);
	}
}
