/*
 * Builds a debug string such as "Point [x=1,y=null]" from the fields declared by the instance's
 * runtime class, using reflection to read private fields as well. Inherited fields are not
 * included. Any exception, including a null instance, yields a fixed error message instead.
 */
package com.beldador.nothing.util;

import java.lang.reflect.Field;

public class ReflectUtil2 {

    public static String toStringWithFields(Object instance) {
        StringBuffer buffer = new StringBuffer();
        try {
            Class<?> clazz = instance.getClass();
            buffer.append(clazz.getSimpleName() + " [");
            Field[] fields = clazz.getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                Field field = fields[i];
                field.setAccessible(true);
                buffer.append(field.getName() + "=" + field.get(instance));
                if (i != fields.length - 1) {
                    buffer.append(",");
                }
            }
            buffer.append("]");
        } catch (Exception e) {
            return "ClassUtil.getToString Exception";
        }
        return buffer.toString();
    }
}
