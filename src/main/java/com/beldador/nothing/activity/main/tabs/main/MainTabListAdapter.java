/*
 * Drives a feed list of AllCollocation items, each wrapping a match with picture, author, likes
 * and comments. getView reuses row views through a ViewHolder stored in the view tag. On every
 * bind it resets the visibility, listeners and comment children that the row's previous item may
 * have left, then fills the row from the item and wires clicks. Those clicks open profile, detail,
 * transmit and comment screens, show share popups, or post like and unlike requests. Subclasses
 * supply loadmore, which getView calls when the last row is bound while hasNextPage is true. The
 * list is held by reference, so removals made here change the caller's list.
 */
package com.beldador.nothing.activity.main.tabs.main;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.me.PersonCenterBackActivity;
import com.beldador.nothing.activity.match.CommentMatchActivity;
import com.beldador.nothing.activity.match.MatchDetailActivity;
import com.beldador.nothing.activity.match.TransmitActivity;
import com.beldador.nothing.module.model.dto.request.PraiseRequestDTO;
import com.beldador.nothing.version2.http.javabean.AllCollocation;
import com.taltato.common.module.bean.Comment;
import com.beldador.nothing.version2.http.javabean.ShareBean;
import com.taltato.common.util.DisplayUtils;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.StringUtil;
import com.beldador.nothing.widget.CommentPopup;
import com.beldador.nothing.widget.SelectOtherPopupWindow;
import com.beldador.nothing.widget.SelectPopupWindow;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public abstract class MainTabListAdapter extends BaseAdapter {
	/**
	 * Reassigned from mContext on every getView and used only to inflate comment rows.
	 */
	LayoutInflater inflater;

	/**
	 * Holds the caller's list itself. getCount tolerates null here, but getItem and getView assume
	 * a non-null list.
	 */
	List<AllCollocation> classData = new ArrayList<AllCollocation>();
	Activity mContext;
	LayoutInflater mLInflater;
	/**
	 * Scratch fields overwritten for each comment row in getView's loop; their values after a bind
	 * are just the last comment inflated.
	 */
	View v;
	TextView textView;
/**
 * Set by the owner. While true, binding the row at the last position calls loadmore.
 */
boolean hasNextPage;
	

	public MainTabListAdapter(Activity context, List<AllCollocation> data) {
		this.mContext = context;

		this.classData = data;

		mLInflater = LayoutInflater.from(context);
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
	 */
	public void setData(List<AllCollocation> datas) {
		classData = datas;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list can be attached before data arrives.
		return null == classData ? 0 : classData.size();
	}

	@Override
	public Object getItem(int position) {
		// Expects 0 <= position < getCount(); List.get throws outside that range.
		return classData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so an item's id shifts when an earlier item is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		if (convertView == null) {
			// Runs only for a new row; findViewById runs once here and the results are cached in
			// the holder for recycled rows.
			convertView = mLInflater.inflate(R.layout.item_huowu_list_set, null);

			holder = new ViewHolder();

			holder.llCommentBottom = (LinearLayout) convertView.findViewById(R.id.item_huowu_list_set_comment_linearlayout_bottom);
			holder.tvCommentBottom = (TextView) convertView.findViewById(R.id.item_huowu_list_set_comment_textview_bottom);
			holder.tvOrgiName = (TextView) convertView.findViewById(R.id.item_huowu_list_set_textview_name);
			holder.praiseTV = (TextView) convertView.findViewById(R.id.item_huowu_list_set_praise_tv);
			holder.descView = convertView.findViewById(R.id.item_huowu_list_match_desc_bottom);
			holder.time = (TextView) convertView.findViewById(R.id.item_huowu_list_set_time);
			holder.browseNumber = (TextView) convertView.findViewById(R.id.item_huowu_list_set_browse_number);
			holder.rlHead = (RelativeLayout) convertView.findViewById(R.id.item_huowu_list_relativelayout);
			holder.head = (ImageView) convertView.findViewById(R.id.item_huowu_list_set_circularimage);
			holder.ivVerified = (ImageView) convertView.findViewById(R.id.item_huowu_list_set_verified_yellow);
			holder.matchDescTextView = (TextView) convertView.findViewById(R.id.item_huowu_list_match_desc);

			holder.rlPraise = (RelativeLayout) convertView.findViewById(R.id.item_huowu_list_relativelayout_one);
			holder.picture = (ImageView) convertView.findViewById(R.id.item_huowu_list_set_image);
			holder.praiseText = (TextView) convertView.findViewById(R.id.item_huowu_list_set_textview);
			holder.praiseTextView = (TextView) convertView.findViewById(R.id.item_huowu_list_set_textview_praise);
			holder.paiseButton = (Button) convertView.findViewById(R.id.item_huowu_list_set_button_praise);
			holder.oprationButton = (Button) convertView.findViewById(R.id.item_huowu_list_set_button_comment);
			holder.paiseView = convertView.findViewById(R.id.item_huowu_list_set_button_praise_view);
			holder.oprationView = convertView.findViewById(R.id.item_huowu_list_set_button_comment_view);
			holder.commentView = convertView.findViewById(R.id.item_huowu_list_set_button_comment_comment_view);
			// The ShareBean belongs to the row view, not the item, so a recycled row overwrites it
			// with the new item's data once the picture loads.
			holder.shareBean = new ShareBean();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		/**
		 * 动态详细处理
		 */
		final AllCollocation collection = classData.get(position);
		holder.time.setText(collection.getMatch().getShowTime());
		holder.browseNumber.setText(String.valueOf(collection.getMatch().getLookCount()));

		ImageLoaderHelper.displayDefault(collection.getMatch().getUser().getHead().getUrl(), holder.head);

		
		
		// Final copy so the anonymous listeners below can capture the holder.
		final ViewHolder holder1 = holder;
		// Clears the previous item's "more" listener. Until this item's picture finishes loading,
		// tapping it does nothing rather than acting on an older item.
		holder.oprationView.setOnClickListener(null);
		//加载图片
		ImageLoaderHelper.displayWithListener(collection.getMatch().getPicture().getUrl(), holder.picture, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				try {
					// 图片加载完成后准备分享内容
					holder1.picture.setDrawingCacheEnabled(true);
					final Bitmap bitmap = holder1.picture.getDrawingCache();
					// Reads the item at position when the load completes, rather than the captured
					// collection.
					holder1.shareBean.setUserName(classData.get(position).getMatch().getUser().getName());
					holder1.shareBean.setTitle(classData.get(position).getMatch().getUser().getName()+"在 Nothing 分享了搭配");
					holder1.shareBean.setContext("Nothing 连接一切有品位的人");
					holder1.shareBean.setUrl(classData.get(position).getMatch().getLinkUrl());
					holder1.shareBean.setPicUrl(classData.get(position).getMatch().getPicture().getUrl());
					
					holder1.oprationView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MobclickAgent.onEvent(mContext, "index_more_btn");

							// Compares the user id saved under "sp_userid" with the post author's
							// id. The author gets SelectPopupWindow with a removal callback;
							// anyone else gets SelectOtherPopupWindow.
							if ((AppPreferences.getInstance(mContext).getString("sp_userid")).equals(classData.get(
									position).getMatch().getUser().getId())) {
								holder1.selectPopupWindow = new SelectPopupWindow(mContext, classData.get(position)
										.getId(), classData.get(position).getMatch().getLinkUrl(), bitmap,
										holder1.shareBean, new SelectPopupWindow.Callback() {
											@Override
											public void callback() {
												// Removes by the position captured at bind time,
												// then redraws the list.
												classData.remove(position);
												notifyDataSetChanged();
											}
										});
								
								
								// Anchored to the main list view looked up in the activity, so the
								// activity layout must contain that id.
								holder1.selectPopupWindow.showAtLocation((View) mContext.findViewById(R.id.activity_main_tab_main_listview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						
							} else {
								// 有分享界面
								holder1.selectOtherPopupWindow = new SelectOtherPopupWindow(mContext, classData.get(
										position).getId(), classData.get(position).getMatch().getLinkUrl(), holder1.shareBean, bitmap);
								holder1.selectOtherPopupWindow.showAtLocation((View) mContext.findViewById(R.id.activity_main_tab_main_listview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

							}

						}
					});
				} catch (final Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		
		// Fills the screen width at a 3:4 width-to-height ratio with integer math, e.g. 1080 wide
		// gives 1080*4/3 = 1440 tall.
		ViewGroup.LayoutParams p = holder.picture.getLayoutParams();
		p.width = DisplayUtils.getScreenWidth(mContext);
		p.height = (p.width * 4) / 3;
		holder.picture.setLayoutParams(p);

		// The user id extra is added only when non-empty, so the profile screen may open without
		// it.
		holder.head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PersonCenterBackActivity.class);
				if (!StringUtil.isEmptyStr(collection.getMatch().getUser().getId())) {
					intent.putExtra("back_intent_key_user_id", collection.getMatch().getUser().getId());
				}
				mContext.startActivity(intent);

			}
		});

		// Shown only when there is a praise description; it is set to GONE otherwise so a recycled
		// row drops the old text.
		if (!StringUtil.isEmptyStr(collection.getMatch().getPraiseDesc())) {
			holder.praiseTV.setVisibility(View.VISIBLE);
			holder.praiseTV.setText(collection.getMatch().getPraiseDesc());
		} else {
			holder.praiseTV.setVisibility(View.GONE);
		}
		holder.praiseTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no praise user id it opens the transmit screen for this post. Otherwise it
				// opens a profile, passing the praising user's id when the author's id is
				// non-empty.
				if (StringUtil.isEmptyStr(collection.getMatch().getPraiseUserId())) {
					Intent intent = new Intent(mContext, TransmitActivity.class);
					intent.putExtra("dynamic_id", collection.getId());
					mContext.startActivity(intent);
				} else {
					Intent intent = new Intent(mContext, PersonCenterBackActivity.class);
					if (!StringUtil.isEmptyStr(collection.getMatch().getUser().getId())) {
						intent.putExtra("back_intent_key_user_id", collection.getMatch()
								.getPraiseUserId());
					}
					mContext.startActivity(intent);
				}
			}
		});
		
		
		
		// Same target as the avatar click, plus an analytics event.
		holder.rlHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				MobclickAgent.onEvent(mContext, "index_user_avatar");
				
				Intent intent = new Intent(mContext, PersonCenterBackActivity.class);
				if (!StringUtil.isEmptyStr(collection.getMatch().getUser().getId())) {
					intent.putExtra("back_intent_key_user_id", collection.getMatch().getUser().getId());
				}
				mContext.startActivity(intent);

			}
		});
		
		/**
		 * 名称
		 */
		holder.tvOrgiName.setVisibility(View.VISIBLE);
		holder.tvOrgiName.setText(collection.getMatch().getUser().getName());

		// 按用户类型显示认证标识
		if (collection.getMatch().getUser().getType()==1) {
			holder.ivVerified.setVisibility(View.GONE);
		}else if(collection.getMatch().getUser().getType()==2){
			holder.ivVerified.setVisibility(View.VISIBLE);
			holder.ivVerified.setImageResource(R.drawable.verified_yellow);
		}else if(collection.getMatch().getUser().getType()==3){
			holder.ivVerified.setVisibility(View.VISIBLE);
			holder.ivVerified.setImageResource(R.drawable.verified_blue);
		}else {
			holder.ivVerified.setVisibility(View.GONE);
		}
		
		
		/**
		 * 动态说明
		 */
		if (StringUtil.isEmptyStr(collection.getMatch().getDescription())) {
			holder.matchDescTextView.setVisibility(View.GONE);
			holder.descView.setVisibility(View.GONE);
		} else {
			holder.matchDescTextView.setVisibility(View.VISIBLE);
			holder.descView.setVisibility(View.VISIBLE);
			holder.matchDescTextView.setText(collection.getMatch().getDescription());
		}

		// The count lives as text; the like handlers below parse and rewrite this text instead of
		// reading the model.
		holder.praiseTextView.setText(""+collection.getMatch().getPraiseCount());

		// Goes through come2MatchDetailActivity so subclasses can change the detail target.
		holder.picture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				come2MatchDetailActivity(collection);
			}
		});
		holder.rlPraise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, "index_hot_button");

					Intent intent = new Intent(mContext, TransmitActivity.class);
					intent.putExtra("dynamic_id", collection.getId());
					mContext.startActivity(intent);
			}
		});

		
		// like_stroke marks the liked state and like_filll_btn the unliked one; the restore
		// callback below uses the same mapping.
		if (collection.getMatch().getIsPraise()) {
			holder.paiseButton.setBackgroundResource(R.drawable.like_stroke);
		} else {
			holder.paiseButton.setBackgroundResource(R.drawable.like_filll_btn);
		}
		// Toggles the like. It switches the icon at once, disables the button and posts the
		// request. Success with state "1" updates the model flag and the shown count, and restore
		// then redraws the icon from the model.
		holder.paiseView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, "index_like_button");


				PraiseRequestDTO request = new PraiseRequestDTO();
				request.setId(classData.get(position).getId());
				// When the request ends, answered or not, the button shows the recorded state again.
				HttpUtils.FinishCallback restore = new HttpUtils.FinishCallback() {
					@Override
					public void onFinish() {
						holder1.paiseButton.setBackgroundResource(classData.get(position).getMatch().getIsPraise() ? R.drawable.like_stroke : R.drawable.like_filll_btn);
						holder1.paiseButton.setEnabled(true);
					}
				};

				// Branches on the model flag, not on the icon currently shown.
				if (classData.get(position).getMatch().getIsPraise()) {
					// 取消赞
					holder1.paiseButton.setBackgroundResource(R.drawable.like_filll_btn);

					// The button is disabled while the request runs and re-enabled when it ends.
					holder1.paiseButton.setEnabled(false);
					HttpUtils.postEntity(mContext, "http://api.nothing.example/nothing/dynamic/cancelPraise.do", HttpUtils.toJsonEntity(request), new HttpUtils.SuccessCallback() {
						@Override
						public void onSuccess(String state, String message, String data) {
							
							// Only state "1" is treated as success; any other state leaves the
							// model as it was.
							if (state.equals("1")) {
								classData.get(position).getMatch().setIsPraise(false);
								holder1.paiseButton.setEnabled(true);
								
								
								//减1
								if(!StringUtil.isEmptyStr(holder1.praiseTextView.getText().toString())){
									// Parses the shown count and writes it back one lower, e.g.
									// "5" becomes "4"; empty text becomes "1".
									holder1.praiseTextView.setText(""+(Integer.parseInt(holder1.praiseTextView.getText().toString())-1));
								}else{
									holder1.praiseTextView.setText("1");
								}
								

							}
						}
					}, restore);
					
				} else {
					// 赞

					ObjectAnimator anim3 = ObjectAnimator.ofFloat(holder1.paiseButton, "zhy", 1f,
							1.5f).setDuration(1000);
					// Both animators start together and only anim4 gets an update listener, so the
					// visible effect is anim4's scale from 1.5 back to 1.0 over 500 ms.
					anim3.start();
					final ObjectAnimator anim4 = ObjectAnimator.ofFloat(holder1.paiseButton, "zhy", 1.5f,
							1.0f).setDuration(500);
					anim4.start();
					// 按动画当前值缩放按钮
					anim4.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				        @Override
				        public void onAnimationUpdate(ValueAnimator animation) {
					        // ObjectAnimator.ofFloat yields boxed Float values, so the cast
					        // unboxes each frame's value.
					        float cVal = (Float) animation.getAnimatedValue();
				            holder1.paiseButton.setScaleX(cVal);
				            holder1.paiseButton.setScaleY(cVal);
				        }
				     });

					// Shows the liked icon before the server answers.
					holder1.paiseButton.setBackgroundResource(R.drawable.like_stroke);

					holder1.paiseButton.setEnabled(false);
					HttpUtils.postEntity(mContext, "http://api.nothing.example/nothing/dynamic/praise.do", HttpUtils.toJsonEntity(request), new HttpUtils.SuccessCallback() {
						@Override
						public void onSuccess(String state, String message, String data) {
							
							if (state.equals("1")) {
								
								//加1
								if(!StringUtil.isEmptyStr(holder1.praiseTextView.getText().toString())){
									// Example: "5" becomes "6"; empty text becomes "1".
									holder1.praiseTextView.setText(""+(Integer.parseInt(holder1.praiseTextView.getText().toString())+1));
								}else{
									holder1.praiseTextView.setText("1");
								}
								
								// The flag is set before restore runs, so restore keeps the liked
								// icon.
								classData.get(position).getMatch().setIsPraise(true);
								holder1.paiseButton.setEnabled(true);

							}
						}
					}, restore);
				}
			}
		});

		// 评论列表
		inflater = LayoutInflater.from(mContext);

		// A recycled row still holds the previous item's comment views; without this, comments
		// from several items would pile up.
		holder.llCommentBottom.removeAllViews();
		// Assumes getMatchComments never returns null.
		if (classData.get(position).getMatch().getMatchComments().size() == 0) {
			holder.llCommentBottom.setVisibility(View.GONE);
		} else {
			holder.llCommentBottom.setVisibility(View.VISIBLE);
			for (int i = 0; i < classData.get(position).getMatch().getMatchComments().size(); i++) {
				v = inflater.inflate(R.layout.textview_style, null);
				textView = (TextView) v.findViewById(R.id.textview_style_text);
				// Type 1 renders as "name：content"; any other type renders as a reply, "name 回复
				// replyName：content". Names and contents pass through htmlText first, so markup in
				// them shows as literal text.
				if (classData.get(position).getMatch().getMatchComments().get(i).getType() == 1) {
					textView.setText(Html.fromHtml("<font color=#4B9DFF>"
							+ htmlText(classData.get(position).getMatch().getMatchComments().get(i).getUser().getName())
							+ "：</font><font color=#737373>"
							+ htmlText(classData.get(position).getMatch().getMatchComments().get(i).getContent())
							+ "</font>"));
				} else {
					textView.setText(Html.fromHtml("<font color=#4B9DFF>"
							+ htmlText(classData.get(position).getMatch().getMatchComments().get(i).getUser().getName())
							+ "</font><font color=#737373>回复</font><font color=#4B9DFF>"
							+ htmlText(classData.get(position).getMatch().getMatchComments().get(i).getReplyUser().getName())
							+ "：</font><font color=#737373>"
							+ htmlText(classData.get(position).getMatch().getMatchComments().get(i).getContent()) + "</font>"));

				}
				// Each comment is a fresh inflate; only this bind's comments end up in the
				// container.
				holder.llCommentBottom.addView(v);

			}
		}

		// Opens the transmit screen with the comment extra for a result under request code 989,
		// which the hosting activity receives.
		holder.llCommentBottom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, TransmitActivity.class);
				intent.putExtra("dynamic_id", collection.getId());
				intent.putExtra("comment", "评论");
				mContext.startActivityForResult(intent, 989);

			}
		});

		// 评论总数
		if (classData.get(position).getMatch().getMatchComments().size() == 0) {
			holder.tvCommentBottom.setVisibility(View.GONE);
		} else {
			holder.tvCommentBottom.setVisibility(View.VISIBLE);
			holder.tvCommentBottom.setText("所有" + classData.get(position).getMatch().getMatchComments().size()
					+ "条评论");
		}

		// Same screen and extras as the comment block, but started without a result.
		holder.tvCommentBottom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, TransmitActivity.class);
				intent.putExtra("dynamic_id", collection.getId());
				intent.putExtra("comment", "评论");
				mContext.startActivity(intent);

			}
		});

		// A new popup is built on every bind and replaces the holder's previous one.
		holder.commentPopupWindow = new CommentPopup(mContext, classData.get(position).getId());

		// Focusable with resize mode so a text field in the popup can take the soft keyboard and
		// the window shrinks instead of being covered.
		holder.commentPopupWindow.setFocusable(true);
		holder.commentPopupWindow.setOutsideTouchable(false);
		holder.commentPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		holder.commentPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
		// Opens the comment editor for a result under code 988, with type "1" and an empty
		// comment_id. The transition call must follow startActivity to apply to that launch.
		holder.commentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, "index_comment_button");
				Intent intent = new Intent(mContext, CommentMatchActivity.class);
				intent.putExtra("type", "1");
				intent.putExtra("dynamic_id", classData.get(position).getId());
				intent.putExtra("comment_id", "");
				mContext.startActivityForResult(intent, 988);

				mContext.overridePendingTransition(R.anim.in_from_top, R.anim.no_move);
			}
		});

		
		
		//加载更多
		if(hasNextPage&&getCount()==position+1){
			loadmore();
		}
		
		
		return convertView;
	}

	/**
	 * Static, so it holds no reference to the adapter. One instance lives in each row view's tag.
	 */
	static class ViewHolder {
		View descView;
		TextView time, browseNumber, praiseTV;
		LinearLayout llCommentBottom;
		TextView tvCommentBottom;
		TextView tvOrgiName;
		ImageView head;
		TextView praiseText, matchDescTextView, praiseTextView;
		ImageView picture;
		Button paiseButton, oprationButton;
		View paiseView, oprationView, commentView;

		RelativeLayout rlPraise, rlHead;
		// 认证标识
		ImageView ivVerified;
		CommentPopup commentPopupWindow;
		SelectPopupWindow selectPopupWindow;
		SelectOtherPopupWindow selectOtherPopupWindow;
		ShareBean shareBean;
	}
	
	
	public boolean isHasNextPage() {
		return hasNextPage;
	}

	public void setHasNextPage(boolean hasNextPage) {
		this.hasNextPage = hasNextPage;
	}
	
	/**
	 * Lists the tags of the item at a fixed list index. It reads classData live, so it shows
	 * whatever item sits at that index when it binds.
	 */
	class TagAdapter extends BaseAdapter{
		private Context mContext;
		private int mPositon;
		public TagAdapter(Context context,int positon) {
			this.mContext=context;
			this.mPositon=positon;
		}
		@Override
		public int getCount() {
			// Yields zero when the item, its match, or its tag list is null, so a missing tag list
			// shows an empty list.
			return classData.get(mPositon) == null ? 0 : classData.get(mPositon).getMatch() == null ? 0
					: classData.get(mPositon).getMatch().getTagList() == null ? 0 : classData.get(mPositon).getMatch().getTagList()
							.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the tag's name string, not the tag object.
			return classData.get(mPositon).getMatch().getTagList().get(position).getName();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			class ViewHolder{
				TextView tv;
			}
			ViewHolder holder = null;
			if (null==convertView) {
				holder=new ViewHolder();
				convertView=LayoutInflater.from(mContext).inflate(R.layout.item_tags, null); 
				holder.tv=(TextView)convertView.findViewById(R.id.item_tags_text);
				convertView.setTag(holder);
			}else {
				holder=(ViewHolder) convertView.getTag();
			}
					
			// Prefixes each tag name with "#", e.g. "summer" shows as "#summer".
			holder.tv.setText("#"+classData.get(mPositon).getMatch().getTagList().get(position).getName());
			
			return convertView;
		}
		
		
	}
	
	/**
	 * Package-private, so only subclasses in this package can implement it. Called from getView on
	 * the UI thread.
	 */
	abstract void loadmore() ;

	/**
	 * String.valueOf turns null into "null", then htmlEncode escapes markup characters, e.g. "a<b"
	 * becomes "a&lt;b".
	 */
	private static String htmlText(Object text) {
		return TextUtils.htmlEncode(String.valueOf(text));
	}
	
	/**
	 * Passes only the post id, under "intent_key_dynamic_id"; subclasses may override to open a
	 * different screen.
	 */
	protected void come2MatchDetailActivity(AllCollocation gAllCollocation){
		Intent intent = new Intent(mContext, MatchDetailActivity.class);
		intent.putExtra("intent_key_dynamic_id", gAllCollocation.getId());
		mContext.startActivity(intent);		
	}
}
