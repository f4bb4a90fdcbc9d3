/*
 * Helpers that create an object by reflection from a class's generic superclass, and test whether
 * a value holds no elements.
 */
package com.valvavia.android.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Map;

public class ObjectUtil {
    /** A new instance of the first type argument of the class's generic superclass, or null. */
    public static Object getParameterizedType(Class<?> cls) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                // A type argument that is not a plain Class, such as a type variable or a
                // List<String>, is passed over, and the walk goes on to the next superclass.
                if (arg instanceof Class) {
                    try {
                        return ((Class<?>) arg).getDeclaredConstructor().newInstance();
                    } catch (ReflectiveOperationException e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }

    public static boolean isCollectionEmpty(Object object) {
        if (object == null) {
            return true;
        }
        if (object instanceof Collection) {
            return ((Collection<?>) object).isEmpty();
        }
        if (object instanceof Map) {
            return ((Map<?, ?>) object).isEmpty();
        }
        // Any other value, an empty String or an array included, counts as not empty.
        return false;
    }
}
