/*
 * Describes one entry as a Serializable bean: its text and times, counts, praise state, the
 * publishing user, pictures, products, subjects, tags, comments and honors. Every field is reached
 * only through an unchecked getter and setter pair. Four strings, every list, picture and user
 * start non-null, so a fresh Match can be read there without null tests. The remaining reference
 * fields start null.
 */
package com.beldador.nothing.module.javabean;

import com.taltato.common.module.bean.Comment;
import com.taltato.common.module.bean.Hair;
import com.taltato.common.module.bean.Honor;
import com.taltato.common.module.bean.Product;
import com.taltato.common.module.bean.Tag_List;
import com.taltato.common.module.bean.User;
import com.taltato.common.module.response.PictureInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Match implements Serializable{


	/**
	 * Kept at 1 so streams written by this class still deserialize. Changing it makes Java reject
	 * older serialized Matches with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
		
	/**
	 * id, description, createTime and showTime start as "" rather than null. Times are plain
	 * strings and are never parsed here.
	 */
	private String id="";
	
	private String description="";
	
	private String createTime="";
	
	private String showTime="";
	
	private List<Tag_List> tagList = new ArrayList<Tag_List>();
	
	private int forwordCount;//转发数量
	
	private int praiseCount;//点赞数量
	
	/** 热度数量 */
	private int hotNum;
	/** 浏览量 */
	private int lookCount;
	/** 编号ID */
	private int numId;
	/** 是否点赞 */
	private Boolean isPraise;
	
	/**
	 * Unlike the four strings above, linkUrl starts null.
	 */
	private String linkUrl;//链接地址
	
	
	
	/**
	 * praiseDesc is declared further down, which Java allows for use inside methods. It starts
	 * null.
	 */
	public String getPraiseDesc() {
		return praiseDesc;
	}

	public void setPraiseDesc(String praiseDesc) {
		this.praiseDesc = praiseDesc;
	}
	private String praiseUserId;//赞用户Id
	
	
	public String getPraiseUserId() {
		return praiseUserId;
	}

	public void setPraiseUserId(String praiseUserId) {
		this.praiseUserId = praiseUserId;
	}

	public List<User> getPraiseUsers() {
		return praiseUsers;
	}

	public void setPraiseUsers(List<User> praiseUsers) {
		this.praiseUsers = praiseUsers;
	}
	/**
	 * Starts as an empty list. setPraiseUsers stores the given reference without copying it, so
	 * later changes to the caller's list show through. Passing null replaces the empty default
	 * with null, and every other list setter here behaves the same way.
	 */
	private List<User> praiseUsers = new ArrayList<User>();//会员赞列表
	private String praiseDesc;//赞文字
	
	private int commCount;//评论数量

	public int getCommCount() {
		return commCount;
	}

	public void setCommCount(int commCount) {
		this.commCount = commCount;
	}


	/**
	 * Returns the boxed field as is, so a new Match gives null until setIsPraise or setPraise
	 * runs.
	 */
	public Boolean getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(Boolean isPraise) {
		this.isPraise = isPraise;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getShowTime() {
		return showTime;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	public PictureInfo getPicture() {
		return picture;
	}

	public void setPicture(PictureInfo picture) {
		this.picture = picture;
	}

	public List<Tag_List> getTagList() {
		return tagList;
	}

	public void setTagList(List<Tag_List> tagList) {
		this.tagList = tagList;
	}

	/**
	 * Unboxes the Boolean field. On a new Match, isPraise() throws NullPointerException while
	 * getIsPraise() returns null.
	 */
	public boolean isPraise() {
		return isPraise;
	}

	/**
	 * Writes the same field as setIsPraise, but the primitive parameter can never store null.
	 */
	public void setPraise(boolean isPraise) {
		this.isPraise = isPraise;
	}

	public int getForwordCount() {
		return forwordCount;
	}

	public void setForwordCount(int forwordCount) {
		this.forwordCount = forwordCount;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	/**
	 * Static, so it returns the constant 1 without needing an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public List<Product> getProdList() {
		return prodList;
	}

	public void setProdList(List<Product> prodList) {
		this.prodList = prodList;
	}

	public int getHotNum() {
		return hotNum;
	}

	public void setHotNum(int hotNum) {
		this.hotNum = hotNum;
	}

	/**
	 * user starts as a new User, so this returns null only after setUser(null).
	 */
	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public int getLookCount() {
		return lookCount;
	}

	public void setLookCount(int lookCount) {
		this.lookCount = lookCount;
	}

	public int getNumId() {
		return numId;
	}

	public void setNumId(int numId) {
		this.numId = numId;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public List<ProductSys> getSysProds() {
		return sysProds;
	}

	public void setSysProds(List<ProductSys> sysProds) {
		this.sysProds = sysProds;
	}

	public List<Subject> getSubjects() {
		return subjects;
	}

	public void setSubjects(List<Subject> subjects) {
		this.subjects = subjects;
	}

	/**
	 * height and weight are strings that start null. gender and age default to 0, so a 0 cannot be
	 * told apart from a value that was never set.
	 */
	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public List<Comment> getMatchComments() {
		return matchComments;
	}

	public void setMatchComments(List<Comment> matchComments) {
		this.matchComments = matchComments;
	}

	/** 动态图片 */
	private PictureInfo picture = new PictureInfo();
	/** 商品列表 */
	private List<Product> prodList = new ArrayList<Product>();
	/** 系统商品列表 */
	private List<ProductSys> sysProds = new ArrayList<ProductSys>(); 
	/** 推送消息发布者的信息 */
	private User user = new User();
	/** 专题列表 */
	private List<Subject> subjects = new ArrayList<Subject>();
	/** 身高 */
	private String height;
	/** 性别 */
	private int gender;
	/** 年龄 */
	private int age;
	/** 用户评论 */
	private List<Comment> matchComments = new ArrayList<Comment>();
	/** 动态图片列表 */
	private List<PictureInfo> picList = new ArrayList<PictureInfo>();
	/** 图片数量 */
	private int pictureCount;
	/** 单品数量 */
	private int prodCount;
	/** 收藏数量 */
	private int collectCount;
	/** 是否已加入杂志 */
	private boolean isAddMagazine;
	/** 最高荣誉 */
	private String maxHonor;
	/** 最高荣誉图片 */
	private PictureInfo maxHonorPic;
	/** 荣誉列表 */
	private List<Honor> honorList = new ArrayList<Honor>();
	/** @的用户 */
	private List<User> remindUsers = new ArrayList<User>();
	/** 身高标签 */
	private Tag_List heightTag;
	/** 精选标签 */
	private Tag_List siftTag;
	/** 体重 */
	private String weight;
	/** 发型 */
	private Hair hair;

	public List<PictureInfo> getPicList() {
		return picList;
	}

	public void setPicList(List<PictureInfo> picList) {
		this.picList = picList;
	}

	/**
	 * pictureCount is set on its own and nothing here keeps it equal to picList.size(). The same
	 * holds for prodCount against prodList, praiseCount against praiseUsers and commCount against
	 * matchComments.
	 */
	public int getPictureCount() {
		return pictureCount;
	}

	public void setPictureCount(int pictureCount) {
		this.pictureCount = pictureCount;
	}

	public int getProdCount() {
		return prodCount;
	}

	public void setProdCount(int prodCount) {
		this.prodCount = prodCount;
	}

	public int getCollectCount() {
		return collectCount;
	}

	public void setCollectCount(int collectCount) {
		this.collectCount = collectCount;
	}

	/**
	 * Reads the primitive field, which is false until setIsAddMagazine(true) runs.
	 */
	public boolean getIsAddMagazine() {
		return isAddMagazine;
	}

	public void setIsAddMagazine(boolean isAddMagazine) {
		this.isAddMagazine = isAddMagazine;
	}

	public String getMaxHonor() {
		return maxHonor;
	}

	public void setMaxHonor(String maxHonor) {
		this.maxHonor = maxHonor;
	}

	/**
	 * Unlike picture, maxHonorPic starts null, so callers must check it before use.
	 */
	public PictureInfo getMaxHonorPic() {
		return maxHonorPic;
	}

	public void setMaxHonorPic(PictureInfo maxHonorPic) {
		this.maxHonorPic = maxHonorPic;
	}

	public List<Honor> getHonorList() {
		return honorList;
	}

	public void setHonorList(List<Honor> honorList) {
		this.honorList = honorList;
	}

	public List<User> getRemindUsers() {
		return remindUsers;
	}

	public void setRemindUsers(List<User> remindUsers) {
		this.remindUsers = remindUsers;
	}

	/**
	 * heightTag and siftTag start null, while tagList starts as an empty list.
	 */
	public Tag_List getHeightTag() {
		return heightTag;
	}

	public void setHeightTag(Tag_List heightTag) {
		this.heightTag = heightTag;
	}

	public Tag_List getSiftTag() {
		return siftTag;
	}

	public void setSiftTag(Tag_List siftTag) {
		this.siftTag = siftTag;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public Hair getHair() {
		return hair;
	}

	public void setHair(Hair hair) {
		this.hair = hair;
	}
}
