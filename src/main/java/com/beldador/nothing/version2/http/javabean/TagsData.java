/*
 * Picks the sift and height tag lists out of a Match. It scans the tag list by type, then lets the
 * Match's own height and sift tags override what the scan found.
 */
package com.beldador.nothing.version2.http.javabean;

import com.beldador.nothing.module.javabean.Match;
import com.taltato.common.module.bean.Tag_List;

public class TagsData {

	public Tag_List siftTag,heightTag;
	public static final int TagTypeStyle = 0;
	public static final int TagTypeBook = 1;
	public static final int TagTypeSpecialTopic = 2;
	public static final int TagTypeRank = 3;
	public static final int TagTypeEdit = 4;
	public static final int TagTypeHeight = 5;

	public TagsData(Match match) {
		// A null match leaves both tags null.
		if (match == null) return;
		// When several lists share a type, the last one wins. Types other than TagTypeEdit and
		// TagTypeHeight are ignored.
		for (Tag_List tag_list : match.getTagList()) {
			switch (tag_list.getType()) {
			case TagTypeEdit:
				siftTag = tag_list;
				break;
			case TagTypeHeight:
				heightTag = tag_list;
				break;
			default:
				break;
			}
		}
		if (match.getHeightTag() != null) heightTag = match.getHeightTag();
		if (match.getSiftTag() != null) siftTag = match.getSiftTag();
	}
}
