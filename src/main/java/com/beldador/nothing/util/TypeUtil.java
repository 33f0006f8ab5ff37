/*
 * Reads the first type argument of a class's direct generic superclass through reflection.
 */
package com.beldador.nothing.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 泛型工具: reads the type argument that a subclass gives its generic superclass.
 */
public class TypeUtil {

    /**
     * For class Foo extends Bar&lt;Baz&gt; returns Baz.class. Object.class when the superclass is
     * not parameterized or its first argument is no plain class.
     */
    public static Class<?> getSuperClassGenericType(Class<?> clazz) {
        Type type = clazz.getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            // Only the first argument is read; for Foo extends Bar<List<String>> it is a
            // ParameterizedType and the raw List.class is returned.
            Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (argument instanceof Class) {
                return (Class<?>) argument;
            }
            if (argument instanceof ParameterizedType) {
                return (Class<?>) ((ParameterizedType) argument).getRawType();
            }
        }
        // A type variable or wildcard argument, or a superclass without arguments, ends here; so
        // does a subclass of Foo, since only the direct superclass is read.
        return Object.class;
    }
}
