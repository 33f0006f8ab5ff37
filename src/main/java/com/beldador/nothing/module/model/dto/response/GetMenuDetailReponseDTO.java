/*
 * Menu detail payload kept in public fields, with a reflective toString that prints every public
 * field, inherited ones included, for logging.
 */
package com.beldador.nothing.module.model.dto.response;

import com.taltato.common.module.response.PictureInfo;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

public class GetMenuDetailReponseDTO extends ResponseBaseDTO implements Serializable {

    public String id;//':'string',#菜单ID
    public String name;
    public String subName;
    public int menuType;
    public String description;//':'string',#描述
    public String categoryId;//':'string',#关联的分类id
    public String clientData;//':{},#客户端自定义数据
    public String createTime;//':'datetime',#添加时间
    public String updateTime;//':'datetime',#更新时间
    public PictureInfo coverPicture;//封面图片
    public int picType;
    public PictureInfo picture;//封面图片
    public int sourceType;//来源

    public List<PictureInfo> pictureList;//菜单展示图片
    
    @Override
    public String toString() {
    	Field[] field = getClass().getFields();
        Field[] fields = getClass().getFields();
        String ret = "";
        for(Field f:fields)
            try{
                ret += (f.getName()+"="+f.get(this)+"\n,");
            }catch(Exception e){}
        // Each entry ends in "\n,", and the final comma is cut off, so fields id="7" and name="a"
        // give "GetMenuDetailReponseDTO[id=7\n,name=a\n]". A field whose value cannot be read is
        // skipped silently.
        return getClass().getSimpleName() + "["+ (field.length==0?ret:ret.substring(0, ret.length()-1)) +"]";
    }
    
}
