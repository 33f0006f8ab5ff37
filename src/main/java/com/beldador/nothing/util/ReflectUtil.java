/*
 * Reflection helpers for copying, comparing and printing an object's public fields, including
 * inherited ones, and for reaching private fields and methods. Every reflection error is caught:
 * the methods then skip the field, return null or false, or do nothing.
 */
package com.beldador.nothing.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import com.taltato.common.util.StringUtils;

public class ReflectUtil {
	/**
	 * 拷贝对象
	 * @param dst	目标对象
	 * @param src	源对象
	 */
	public static void copyFields(Object dst,Object src){
		Class clsSrc = src.getClass();
		Class clsDst = dst.getClass();
		// getField throws NoSuchFieldException rather than returning null, so a field absent from
		// src goes to the catch and is skipped, as does one with an incompatible type.
		for(Field fieldDst:clsDst.getFields()){
			try{
				Field fieldSrc = clsSrc.getField(fieldDst.getName());
				if(fieldSrc!=null){
					fieldDst.setAccessible(true);
					fieldDst.set(dst, fieldSrc.get(src));
				}
			}catch(Exception e){
				//ignore
			}
		}
	}
	
	/**
	 * 获取指定对象的私有字段
	 * @param cls	指定对象所属的class，如A a = new B()，则cls=A.class
	 * @param obj	指定对象实例
	 * @param fieldName	字段名称
	 * @return 获取到的指定字段的值
	 */
	public static Object getPrivateField(Class cls,Object obj,String fieldName){
		try {
			// getDeclaredField searches only cls itself, not its superclasses, which is why the
			// declaring class is passed in separately.
			Field field = cls.getDeclaredField(fieldName);
			field.setAccessible(true);
			return field.get(obj);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * 比较两个相同类对象的字段值是否相同
	 */
	public static boolean fieldsEqual(Object obj1,Object obj2){
		if(obj1==obj2){
			return true;
		}
		if(obj1==null||obj2==null){
			return false;
		}
		
		if(obj1.getClass()!=obj2.getClass()){
			return false;
		}
		for(Field field:obj1.getClass().getFields()){
			try {
				Object value1 = field.get(obj1);
				Object value2 = field.get(obj2);
				// Only String values are compared; fields of other types are ignored. A field
				// typed Object holding "a" in one object and 1 in the other fails the cast, and
				// the method returns false.
				if(value1 instanceof String || value2 instanceof String){
					if(!StringUtils.isEqual((String)value1,(String)value2)){
						return false;
					}
				}
			} catch (Exception e) {
				return false;
			} 
		}
		return true;
	}
	
	public static String describeFields(Object obj){
		Field []fields = obj.getClass().getFields();
		Field []fields1 = obj.getClass().getFields();
		String str = "";
		for(Field field:fields1){
			try {
				str += field.getName()+"="+field.get(obj)+"\n,";
			} catch (Exception e) {}
		}
		// Each entry ends with "\n,", and the substring drops the last comma: fields a=1 and b=2
		// give "Name[a=1\n,b=2\n]".
		str = obj.getClass().getSimpleName()+"["+(fields.length==0?str:str.substring(0,str.length()-1))+"]";
		return str;
	}
	
	/**
	 * 调用一个私有方法
	 */
	public static void invokePrivateMethod(Object obj,String methodName,Class <?>[] paramTypes,Object[] args){
		try {
			// getDeclaredMethod looks only at the runtime class, not inherited methods; any return
			// value is discarded.
			Method method = obj.getClass().getDeclaredMethod(methodName, paramTypes);
			method.setAccessible(true);
			method.invoke(obj, args);
		} catch (Exception e) {
		}
	}
}
