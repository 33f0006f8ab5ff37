/*
 * Describes a tag: its follow state, its fan, match and look counts, pictures, text, share link, a
 * TagDynamic and a map of client data strings. Every field is private and reached through plain
 * getters and setters that store and return references as given.
 */
package com.beldador.nothing.module.model.dto.response;

import com.beldador.nothing.version2.http.javabean.TagDynamic;
import com.taltato.common.module.response.PictureInfo;

import java.util.Map;

public class TagMatchsResponseDTO extends ResponseBaseDTO {

	private static final long serialVersionUID = 1L;

	private String id;
	private TagDynamic dynamic;
	private String name;
	/**
	 * Boxed Boolean, so a missing follow state stays null, which is distinct from false, and
	 * unboxing it directly would throw.
	 */
	private Boolean isFollow;
	/**
	 * The count fields are ints that default to 0 when absent, so a missing count cannot be told
	 * from a real zero.
	 */
	private int fansNum;
	private PictureInfo picture;
	private int matchNum;
	private String content;
	private PictureInfo coverPicture;
	/**
	 * No default map is created, so getClientDataMap returns null until setClientDataMap runs.
	 * Keys and values are both strings.
	 */
	private Map<String, String> clientDataMap;
	private int lookNum;
	private String shareUrl;

	public Map<String, String> getClientDataMap() {
		return clientDataMap;
	}

	public void setClientDataMap(Map<String, String> clientDataMap) {
		this.clientDataMap = clientDataMap;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public PictureInfo getCoverPicture() {
		return coverPicture;
	}

	public void setCoverPicture(PictureInfo coverPicture) {
		this.coverPicture = coverPicture;
	}

	public int getFansNum() {
		return fansNum;
	}

	public void setFansNum(int fansNum) {
		this.fansNum = fansNum;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Boolean getIsFollow() {
		return isFollow;
	}

	public void setIsFollow(Boolean isFollow) {
		this.isFollow = isFollow;
	}

	public int getLookNum() {
		return lookNum;
	}

	public void setLookNum(int lookNum) {
		this.lookNum = lookNum;
	}

	public int getMatchNum() {
		return matchNum;
	}

	public void setMatchNum(int matchNum) {
		this.matchNum = matchNum;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public PictureInfo getPicture() {
		return picture;
	}

	public void setPicture(PictureInfo picture) {
		this.picture = picture;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public TagDynamic getDynamic() {
		return dynamic;
	}

	public void setDynamic(TagDynamic dynamic) {
		this.dynamic = dynamic;
	}
}
