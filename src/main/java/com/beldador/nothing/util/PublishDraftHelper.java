/*
 * Copies a saved Match into the shared state of MyApplication.instance2 and rebuilds announcement
 * editing from it. openAnnouncementFromMatch stores the match and its pictures, then starts
 * AnnouncementStepActivity. addProductTags and restoreDraft read the match back from that shared
 * state, so they act only after a match has been stored there. The helper keeps just the activity
 * it was built with, which it uses for the screen width and for starting activities.
 */
package com.beldador.nothing.util;

import android.app.Activity;
import android.content.Intent;

import com.beldador.nothing.activity.announcement.AnnouncementStepActivity;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.version2.http.pojo.AnnouncementData;
import com.beldador.nothing.widget.TagImageView;
import com.taltato.common.module.bean.Hair;
import com.beldador.nothing.module.javabean.Match;
import com.taltato.common.module.bean.Product;
import com.taltato.common.module.bean.User;
import com.taltato.common.module.response.PictureInfo;
import com.taltato.common.util.DensityUtil;
import com.taltato.common.util.StringUtils;

import java.util.ArrayList;

public class PublishDraftHelper {
	private Activity activity;

	public PublishDraftHelper(Activity activity) {
		this.activity = activity;
	}

	public void openAnnouncementFromMatch(Match match) {
		// Needs a non-empty id and at least one picture; otherwise nothing is stored and no screen
		// opens.
		if (match == null || StringUtils.isEmpty(match.getId()) || match.getPicList() == null || match.getPicList().size() <= 0)
			return;
		MyApplication.instance2.setMatch(match);
		// The match's pictures are added to a fresh ArrayList rather than storing the match's own
		// list.
		MyApplication.instance2.setPictureInfos(new ArrayList<PictureInfo>());
		MyApplication.instance2.getPictureInfos().addAll(match.getPicList());

		activity.startActivity(new Intent(activity, AnnouncementStepActivity.class));
	}

	public void addProductTags(TagImageView scThumbnail, TagImageView.OnTagClickListener tagClickListener) {
		if(MyApplication.instance2.getMatch() != null  && MyApplication.instance2.getMatch().getProdList() != null){
			for (Product product : MyApplication.instance2.getMatch().getProdList()) {
				addProductTag(scThumbnail, product, tagClickListener);
			}
		}
	}

	public void addProductTag(TagImageView scThumbnail, Product product,
			TagImageView.OnTagClickListener tagClickListener) {
		// Positions are fractions stored as strings. X is scaled by screen width and Y by the
		// thumbnail's layout height, so positionX "0.5" on a 1080-pixel-wide screen gives 540.
		// Non-numeric text throws NumberFormatException.
		scThumbnail.addTagView((int) (DensityUtil.getScreenWidth(activity) * Float.parseFloat(product.getPositionX())),
				(int) (scThumbnail.getLayoutParams().height * Float.parseFloat(product.getPositionY())), product, tagClickListener);
		// Treats the last entry of getTagViewList as the view just added and attaches an
		// AnnouncementData built from the product.
		scThumbnail.getTagViewList().get(scThumbnail.getTagViewList().size() - 1).setTag(AnnouncementData.instance(product));
	}

	public void restoreDraft(TagImageView scThumbnail,
			TagImageView.OnTagClickListener tagClickListener) {
		addProductTags(scThumbnail, tagClickListener);

		// The check is on the match's user, but the fields copied below come from the match
		// itself. Reminded users are appended to the existing list, not replacing it.
		if(MyApplication.instance2.getMatch() !=null && MyApplication.instance2.getMatch().getUser() != null){
			MyApplication.instance2.getUsers().addAll(MyApplication.instance2.getMatch().getRemindUsers());
			MyApplication.instance2.setSessionId(MyApplication.instance2.getMatch().getDescription());
			
			// A fresh User replaces the current one, and its body details are then set through
			// getCurrentUser. A null hair becomes an empty Hair, so later getHair() reads see an
			// object.
			User user = new User();
			//user-施加对象
			MyApplication.instance2.setUser(user);
			MyApplication.instance2.getCurrentUser().setGender(MyApplication.instance2.getMatch().getGender());
			MyApplication.instance2.getCurrentUser().setAge(MyApplication.instance2.getMatch().getAge());
			MyApplication.instance2.getCurrentUser().setHeight(MyApplication.instance2.getMatch().getHeight());
			MyApplication.instance2.getCurrentUser().setWeight(MyApplication.instance2.getMatch().getWeight());
			MyApplication.instance2.getCurrentUser().setHair(MyApplication.instance2.getMatch().getHair());
			if(MyApplication.instance2.getCurrentUser().getHair() == null)
				MyApplication.instance2.getCurrentUser().setHair(new Hair());
		}
	}
}
