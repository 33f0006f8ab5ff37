/*
 * Runs the tagging step of publishing a picture: it shows the first picked picture fitted into a
 * 3:4 box and lets the user drop tags on it. Each tag is filled in on the tag-setting screen and
 * re-added with its data. State moves between screens through the shared `MyApplication.instance2`
 * object: pictures, the match being edited, the current announcement slot, the product list and a
 * ready flag. `collectProducts` turns every filled tag into a `Product` with positions relative to
 * the tag layer before the next step opens. The ready flag decides whether `onDestroy` deletes the
 * picture files.
 */
package com.beldador.nothing.activity.announcement;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.beldador.nothing.R;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.BitmapUtil2;
import com.beldador.nothing.util.CommonDialog;
import com.beldador.nothing.util.FileUtils;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.PublishDraftHelper;
import com.beldador.nothing.version2.http.pojo.AnnouncementData;
import com.beldador.nothing.widget.TagImageView;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.module.bean.Product;
import com.taltato.common.module.response.PictureInfo;
import com.taltato.common.util.DensityUtil;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class AnnouncementStepActivity extends AnnouncementBaseActivity implements View.OnClickListener {

	/**
	 * The two codes work out to 20155 and 20157, kept apart from the tag-setting and next-step
	 * codes handled in `onActivityResult`.
	 */
	public static final int REQUEST_CODE_ADD_TAG = 1000 * 20 + 155;
	public static final int REQUEST_CODE_EDIT_TAG = 1000 * 20 + 157;

	TitleBar titleBar;
	ImageView picImage;
	TagImageView tagImage;
	RelativeLayout tagCueLayout;
	RelativeLayout tagContentLayout;
	//标签信息存储
	PublishDraftHelper tagEditHelper;
	//标签信息编辑菜单
	View popupView;
	PopupWindow popupWindow;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_announcement_step);
		// With no picked pictures there is nothing to tag, so the else branch only toasts and
		// closes through `super.finish()`, skipping the cancel-confirm dialog.
		if (MyApplication.instance2.getPictureInfos() != null&&MyApplication.instance2.getPictureInfos().size()>0) {
			tagCueLayout = ((RelativeLayout) findViewById(R.id.activity_announcement_step_add_tag_cue));
			tagContentLayout = ((RelativeLayout) findViewById(R.id.tag_iv_content));
			titleBar = new TitleBar(context, R.id.activity_announcement_action_bar);
			titleBar.getLeftView().setText(R.string.cancel);
			titleBar.getRightView().setText(R.string.next);
			if (MyApplication.instance2.getMatch() != null&&!StringUtils.isEmpty(MyApplication.instance2.getMatch().getId())) {
				titleBar.getTitleView().setText("");
			} else {
				titleBar.getTitleView().setText("");
			}
			titleBar.getLeftView().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AnnouncementStepActivity.this.finish();
				}

			});
			titleBar.getRightView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The product list is rebuilt first, so the empty check below sees the tags as
					// they are now.
					collectProducts();
					// 标签数为0
					String type = AppPreferences.getInstance(
							AnnouncementStepActivity.this).getString(
							"sp_user_type");
					// Only user types "2" and "4" must add at least one tag before going on;
					// `hasTags` uses the same rule to colour the button.
					if ((type.equals("2") || type.equals("4"))
							&& (MyApplication.instance2.getProducts() == null || MyApplication.instance2
							.getProducts().size() == 0)) {
						showTip("\u8bf7\u6dfb\u52a0\u81f3\u5c11\u4e00\u4e2a\u6807\u7b7e");
						return;
					}
					//友盟加点
					MobclickAgent.onEvent(context, "Publish_next_btn1");
					// The shared announcement slot is emptied so the next screen does not see data
					// left from the last edited tag.
					MyApplication.instance2.setAnnouncement(null);
					startActivityForResult(new Intent(context,
							AnnouncementStep1FinishActivity.class), AnnouncementStep1FinishActivity.REQUEST_CODE);
				}
			});
			picImage = (ImageView) findViewById(R.id.activity_announcement_step_pic);
			// 显示
			int screenWidth = 0;
			int screenHeight = 0;
			int[] arr = null;
			if (MyApplication.instance2.getPictureInfos() != null&&MyApplication.instance2.getPictureInfos().size()>0) {
				// A 0x0 size on the picture info means the size is unknown, so it is read from the
				// image file instead.
				if (MyApplication.instance2.getPictureInfos().get(0).getHeight() == 0
						&& MyApplication.instance2.getPictureInfos().get(0).getWidth() == 0) {
					arr = BitmapUtil2.getImageSize(MyApplication.instance2.getPictureInfos().get(0).getUrl());
				} else {
                    int width = MyApplication.instance2.getPictureInfos().get(0).getWidth();
                    int height = MyApplication.instance2.getPictureInfos().get(0).getHeight();
					arr = new int[]{width, height};
				}
				screenWidth = DensityUtil.getScreenWidth(context);
				// The height is the 3:4 box for the screen width. Integer division comes first, so
				// a 1080-wide screen gives 1080/3*4 = 1440.
				screenHeight = screenWidth / 3 * 4;
				ViewGroup.LayoutParams lp = picImage.getLayoutParams();
				lp.width = DensityUtil.getScreenWidth(context);
				lp.height = DensityUtil.getScreenWidth(context) / 3 * 4;
				picImage.setLayoutParams(lp);
				ImageLoaderHelper.displayPicture(MyApplication.instance2.getPictureInfos().get(0),picImage);
			} else {
				ToastUtils.showMessage("\u53d1\u5e03\u56fe\u7247\u4e0d\u80fd\u4e3a\u7a7a, \u8bf7\u9009\u62e9\u8981\u53d1\u5e03\u7684\u56fe\u7247");
				super.finish();
				return;
			}
			ViewGroup.LayoutParams layoutParams = picImage.getLayoutParams();
			// Fits the picture inside the box by the side that overflows more. For a 2000x1000
			// image on 1080x1440: 2000/1080 ≈ 1.85 beats 1000/1440 ≈ 0.69, so the width is 1080
			// and the height is 1000/1.85 ≈ 540.
			if ((arr[0] * 1.0) / screenWidth > (arr[1] * 1.0) / screenHeight) {
				layoutParams.width = screenWidth;
				layoutParams.height = (int) (arr[1] / ((arr[0] * 1.0) / screenWidth));
			} else {
				layoutParams.height = screenHeight;
				layoutParams.width = (int) (arr[0] / ((arr[1] * 1.0)/ screenHeight));
			}
            this.tagImage = ((TagImageView) findViewById(R.id.activity_announcement_step_tag_iv));
            // The tag layer and the cue overlay get the fitted size, so stored tag positions are
            // fractions of the visible picture area.
            this.tagImage.setLayoutParams(layoutParams);
            tagCueLayout.setLayoutParams(layoutParams);
            tagCueLayout.invalidate();
            // An edited match that already has products starts with tags, so the first-tag cue is
            // hidden.
            if(MyApplication.instance2.getMatch()!=null&&MyApplication.instance2.getMatch().getProdList()!=null&&MyApplication.instance2.getMatch().getProdList().size()>0){
                tagCueLayout.setVisibility(View.GONE);
            }
            tagEditHelper=new PublishDraftHelper(this);
            // Tags saved earlier are put back onto the tag layer, each opening the edit/remove
            // popup when clicked.
            tagEditHelper.restoreDraft(tagImage, new TagImageView.OnTagClickListener() {
                @Override
                public void onTagClick(int position) {
                    showTagPopup(position);
                }
            });

			tagImage.setOnClickListener(this);
			tagImage.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Only a finger lift places a tag. Returning true consumes the gesture; other
					// actions return false.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (tagImage.getTagViewList() != null
								&& tagImage.getTagViewList().size() >= 9) {
							showTip("\u6700\u591a\u6dfb\u52a09\u4e2a\u6807\u7b7e");
							return true;
						} else {
							int x = (int) event.getX();
							// The status bar height is taken off the raw y before the tag is
							// placed.
							int y = (int) event.getY()
									- DensityUtil
									.getStatusBarHeight(context);
							tagImage.addTag(x, y,
									new TagImageView.OnTagClickListener() {
										@SuppressLint("NewApi")
										@Override
										public void onTagClick(int position) {
											showTagPopup(position);
										}
									});
							// The new tag is the last in the list. Its index is kept so
							// `onActivityResult` can fill it in, or remove it if the setting
							// screen is cancelled.
							selectedTagIndex = tagImage.getTagViewList()
									.size() - 1;
							MyApplication.instance2.setAnnouncement(null);
							startActivityForResult(new Intent(context,
									AnnouncementTagSettingActivity.class),
									AnnouncementTagSettingActivity.REQUEST_CODE_TAG);
							MobclickAgent.onEvent(context, "Publish_add_item");
							return true;
						}
					}
					return false;
				}
			});

			tagCueLayout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// The cue hides itself on any touch. On the lift it places the first tag the
					// same way as the picture's own listener.
					tagCueLayout.setVisibility(View.GONE);
					if (event.getAction() == MotionEvent.ACTION_UP) {
						int x = (int) event.getX();
						int y = (int) event.getY()
								- DensityUtil.getStatusBarHeight(context);
						tagImage.addTag(x, y,
								new TagImageView.OnTagClickListener() {
									@SuppressLint("NewApi")
									@Override
									public void onTagClick(int position) {
										showTagPopup(position);
									}
								});
						selectedTagIndex = tagImage.getTagViewList().size() - 1;
						startActivityForResult(new Intent(context,
								AnnouncementTagSettingActivity.class),
								AnnouncementTagSettingActivity.REQUEST_CODE_TAG);
						MobclickAgent.onEvent(context, "Publish_add_item");
						return true;
					} else {
						return false;
					}
				}
			});
			// Sets the next button's colour for the tags present after restoring the draft.
			updateNextButtonColor();
		} else {
			ToastUtils.showMessage("\u53d1\u5e03\u56fe\u7247\u4e0d\u80fd\u4e3a\u7a7a, \u8bf7\u9009\u62e9\u8981\u53d1\u5e03\u7684\u56fe\u7247");
			super.finish();
		}

	}
	
	/**
	 * Colour C8 marks that going on is allowed and C4 that it is not, following `hasTags`.
	 */
	private void updateNextButtonColor() {
		if (hasTags())
			titleBar.getRightView().setTextColor(getResources().getColor(R.color.C8));
		else
			titleBar.getRightView().setTextColor(getResources().getColor(R.color.C4));
	}
	
	/**
	 * Gives false only for user types "2" or "4" with no tag views. An empty type or any other
	 * type gives true.
	 */
	private boolean hasTags() {
		String type = AppPreferences.getInstance(this).getString("sp_user_type");
		if (!StringUtils.isEmpty(type)) {
			if (type.equals("2")||type.equals("4")) {
				if (tagImage != null&&tagImage.getTagViewList()!=null&&tagImage.getTagViewList().size()>0) {
					return true;
				}else{
					return false;
				}
			}
			else
				return true;
		}
		return true;
	}
	
	/**
	 * Leaving the screen asks first. The message depends on whether an existing match is being
	 * changed.
	 */
	@Override
	public void finish() {
		String content;
        if(MyApplication.instance2.getMatch()==null) {
            content = "\u8fd8\u5dee\u4e00\u70b9\u53d1\u5e03\u6210\u529f\u5462\n\u786e\u5b9a\u8981\u53d6\u6d88\u5417\uff1f";
        }else{
           content = "\u8fd8\u5dee\u4e00\u70b9\u4fee\u6539\u6210\u529f\u5462\n\u786e\u5b9a\u8981\u53d6\u6d88\u5417\uff1f";
        }
		final CommonDialog dialog = new  CommonDialog(this);
		dialog.setCancelColor(R.color.C13);
		dialog.setConfirmColor(R.color.C13);
		dialog.setContentColor(R.color.black);
		dialog.setCloseVisible(false);
		dialog.setContentText(content);
		// The listener passed as the cancel button is the one that really closes the activity,
		// through `super.finish()` so the dialog is not shown again. The confirm listener only
		// dismisses the dialog.
		dialog.setCancelButton("", new CommonDialog.CancelListener(){
			@Override
			public void onCancel() {
				AnnouncementStepActivity.super.finish();
				dialog.dismiss();
			}

		});
		dialog.setConfirmButton("", new CommonDialog.ConfirmListener(){
			@Override
			public void onConfirm() {
				dialog.dismiss();
			}
			
		});
		dialog.show();
	}
	
	/**
	 * Builds a new popup on every call for the tag at `index`: one button edits it, one removes
	 * it, one cancels. The popup is full width (-1), wraps its height (-2) and takes focus.
	 */
	private void showTagPopup(final int index) {
		popupView = LayoutInflater.from(context).inflate(
				R.layout.popupwindow_click_login, null);
		popupWindow = new PopupWindow(popupView, -1, -2, true);
		if (popupWindow.isShowing())
			return;
		popupWindow.setAnimationStyle(R.style.MyPopupFromBelowToTop);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(picImage, 80/* Gravity.BOTTOM */, 0, 0);

		final Button editInfoButton = (Button) popupView
				.findViewById(R.id.popupwindown_click_login_edit_info);
		editInfoButton.setText("");
		final Button exitButton = (Button) popupView
				.findViewById(R.id.popupwindown_click_login_exit);
		exitButton.setText("");
		Button cancelButton = (Button) popupView
				.findViewById(R.id.popupwindown_click_login_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});
		editInfoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The tag's stored `AnnouncementData` goes into the shared slot so the setting
				// screen opens filled with it.
				selectedTagIndex = index;
				MyApplication.instance2.setAnnouncement((AnnouncementData) tagImage
						.getTagViewList().get(selectedTagIndex).getTag());
				startActivityForResult(new Intent(context,
						AnnouncementTagSettingActivity.class),
						AnnouncementTagSettingActivity.REQUEST_CODE_TAG_EDIT);
				popupWindow.dismiss();
			}

		});
		exitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// After removing a tag the button colour is refreshed, since the last required tag
				// may be gone.
				tagImage.removeTag(index);
				popupWindow.dismiss();
				updateNextButtonColor();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On success for a new or edited tag, the placeholder view at `selectedTagIndex` is
		// replaced by a full product tag. `buildProduct` must run before `removeTag` because it
		// reads that view's position and type.
		if(resultCode==RESULT_OK){
			switch (requestCode){
				case AnnouncementTagSettingActivity.REQUEST_CODE_TAG:
				case AnnouncementTagSettingActivity.REQUEST_CODE_TAG_EDIT:
					AnnouncementData announcement = MyApplication.instance2.getAnnouncement();
					// The announcement is read and then cleared, so each result is used once.
					MyApplication.instance2.setAnnouncement(null);
					Product product=buildProduct(announcement, tagImage.getTagViewList()
							.get(selectedTagIndex));
					tagImage.removeTag(selectedTagIndex);
					tagEditHelper.addProductTag(tagImage, product, new TagImageView.OnTagClickListener() {
						@Override
						public void onTagClick(int position) {
							showTagPopup(position);
						}
					});
					// `addProductTag` appends, so the replacement is now the last view and its
					// index is taken again before its data is set.
					selectedTagIndex = tagImage.getTagViewList().size() - 1;
					tagImage
							.getTagViewList().get(selectedTagIndex).setTag(announcement);
					// A tag counts as linked only when the announcement has a URL.
					if (StringUtils.isEmpty(announcement.getUrl())) {
						tagImage.setTagHasLinked(tagImage
								.getTagViewList().get(selectedTagIndex), false);
					} else {
						tagImage.setTagHasLinked(tagImage
								.getTagViewList().get(selectedTagIndex), true);
					}
					tagImage.setTagText(tagImage
							.getTagViewList().get(selectedTagIndex), announcement.getBrandName());
					break;
				case AnnouncementStep1FinishActivity.REQUEST_CODE:
					// Setting the ready flag keeps `onDestroy` from deleting the picture files
					// once the next step has finished.
					MyApplication.instance2.setReady(true);
					super.finish();
					break;
			}
		}else{
			switch (requestCode){
				case AnnouncementTagSettingActivity.REQUEST_CODE_TAG:
					// A cancelled new tag drops the placeholder added on touch. A cancelled edit
					// keeps the tag as it was.
					tagImage.removeTag(selectedTagIndex);
					MyApplication.instance2.setAnnouncement(null);
					break;
				case AnnouncementTagSettingActivity.REQUEST_CODE_TAG_EDIT:
					MyApplication.instance2.setAnnouncement(null);
					break;
			}
		}
		// Runs after every result, because any of them can change the tag count.
		updateNextButtonColor();
	}

    @SuppressLint("NewApi")
	private void collectProducts() {
        // The shared product list is replaced by a fresh list on each call, so tags removed since
        // the last call do not remain.
        ArrayList<Product> temp = new ArrayList<Product>();
        MyApplication.instance2.setProducts(temp);
        if (tagImage.getTagViewList()!=null) {
            for (int i = 0; i < tagImage.getTagViewList().size(); i++) {
                AnnouncementData announcement = (AnnouncementData) tagImage
                        .getTagViewList().get(i).getTag();
                // Tags with no `AnnouncementData` are skipped, so placeholders not yet filled do
                // not become products.
                if (announcement!=null) {
					Product product=buildProduct(announcement, tagImage
							.getTagViewList().get(i));
                    MyApplication.instance2.getProducts().add(product);
                }
            }
        }
	}

	/**
	 * Turns a tag view into a `Product`. Positions are fractions of the tag layer's size, given as
	 * strings. The y is the view's vertical middle. The x is the view's left or right edge, picked
	 * by the type stored on its text child.
	 */
	private Product buildProduct(AnnouncementData data,View view){
		Product product=new Product();
		int tagType = (Integer) view.findViewById(R.id.tag_text).getTag();
		// Text types 4 and 2 are marked as left-facing.
		if (tagType == 4 || tagType == 2) {
			product.setIsLeft(1);
		} else {
			product.setIsLeft(0);
		}
		// A tag linked to an existing product keeps only its id and brand name. Other tags carry
		// category, brand, colour and buy URL.
		if (!StringUtils.isEmpty(data.getProdId())) {
			product.setId(data.getProdId());
			// 坐标计算
			if (( (Integer)view.findViewById(R.id.tag_text).getTag()) == 4) {
				product.setPositionX(view.getX() / tagImage.getWidth()
						+ "");
				product.setPositionY((view.getY() + view.getMeasuredHeight() / 2)
						/ tagImage.getHeight() + "");
			} else {
				product.setPositionX((view.getX() + view.getMeasuredWidth())
						/ tagImage.getWidth() + "");
				product.setPositionY((view.getY() + view.getMeasuredHeight() / 2)
						/ tagImage.getHeight() + "");
			}
			product.setBrandName(data.getBrandName());
		} else {
			product.setCategoryId(data.getClassId());
			product.setBrandId(data.getBrandId());
			product.setBrandName(data.getBrandName());
			product.setCategoryName(data.getClassName());
			product.setColorName(data.getColorName());
			product.setColorId(data.getColorId());
			product.setBuyurl(data.getUrl());
			// 坐标计算
			if (( (Integer)view.findViewById(R.id.tag_text).getTag()) == 1||( (Integer)view.findViewById(R.id.tag_text).getTag()) == 3) {
				product.setPositionX(view.getX() / tagImage.getWidth()
						+ "");
				product.setPositionY((view.getY() + view.getMeasuredHeight() / 2)
						/ tagImage.getHeight() + "");
			} else {
				product.setPositionX((view.getX() + view.getMeasuredWidth())
						/ tagImage.getWidth() + "");
				product.setPositionY((view.getY() + view.getMeasuredHeight() / 2)
						/ tagImage.getHeight() + "");
			}
		}
		return product;
	}

	@Override
	protected void clearProducts() {
		// The shared list is emptied in place, not replaced, so any holder of the same list sees
		// it cleared.
		if (MyApplication.instance2.getProducts() != null) {
			MyApplication.instance2.getProducts().clear();
		}
	}

	@Override
	public void onClick(View v) {

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unless the next step finished (ready flag set), the picture files picked for this
		// publish are deleted when the screen goes away.
		if(!MyApplication.instance2.isReady()){
			if(MyApplication.instance2.getPictureInfos()!=null){
				//删除图片文件
				for(PictureInfo pictureInfo:MyApplication.instance2.getPictureInfos()){
					FileUtils.deleteFile(pictureInfo.getUrl());
				}
			}
		}
		releaseResources();
	}

}
