/*
 * Public-field record for a user title authorization with a picture list, plus a reflective
 * toString for logging.
 */
package com.beldador.nothing.module.model.dto.response;

import com.taltato.common.module.response.PictureInfo;

import java.lang.reflect.Field;
import java.util.List;

public class GetUserTitleAuthResDTO extends ResponseBaseDTO{
	public String id;
	public int authType;
	public int status;
	public int userTitle;
	public String userId;
	public String weiboId;
	public String contact;
	public String createTime;
	public String updateTime;
	public List<PictureInfo> picList;

	
    @Override
    public String toString() {
    	Field[] field = getClass().getFields();
        Field[] fields = getClass().getFields();
        String ret = "";
        for(Field f:fields)
            try{
                ret += (f.getName()+"="+f.get(this)+"\n,");
            }catch(Exception e){}
        // Each public field, inherited ones included, becomes name=value followed by "\n,". The
        // last comma is dropped and unreadable fields are skipped, so a single field status=1
        // would give "GetUserTitleAuthResDTO[status=1\n]".
        return getClass().getSimpleName() + "["+ (field.length==0?ret:ret.substring(0, ret.length()-1)) +"]";
    }
}
