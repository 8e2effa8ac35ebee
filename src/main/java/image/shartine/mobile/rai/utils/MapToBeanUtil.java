/*
 * Creates an object of the given class and fills it from string key-value pairs through its public
 * setters. For each key it finds a field with that name in the class or a superclass. A long, int,
 * float or double value, boxed or primitive, is parsed from the string, and the value is passed to
 * set plus the capitalized key. Keys with no matching field are skipped, and a missing setter only
 * prints a stack trace. Parse failures and exceptions thrown by a setter reach the caller.
 */
package image.shartine.mobile.rai.utils;

import java.lang.reflect.Field;
import java.util.Map;

public class MapToBeanUtil {
    /**
     * 将Map转换成实体对象
     *
     * @param map   map实体对象包含属性
     * @param clazz 实体对象类型
     */
    public static <T> T mapToBean(Map<String, String> map, Class<?> clazz) throws Exception {
        // Needs an accessible no-argument constructor; the final cast to T is unchecked, so a
        // mismatched type fails only where the caller uses the result.
        Object obj = clazz.newInstance();
        if (map != null && !map.isEmpty() && map.size() > 0) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String propertyName = entry.getKey();
                Object propertyVal = entry.getValue();
                // The key userName gives setUserName; an empty key makes substring throw
                // StringIndexOutOfBoundsException.
                String setMethodName = "set" + propertyName.substring(0, 1).toUpperCase() + propertyName.substring(1);
                Field field = getClassField(clazz, propertyName);
                if (field == null) {
                    continue;
                }

                Class<?> fieldTypeClass = field.getType();
                propertyVal = convertValType(propertyVal, fieldTypeClass);
                try {
                    // getMethod finds only public methods, inherited ones included, whose
                    // parameter type is exactly the field's type.
                    clazz.getMethod(setMethodName, field.getType()).invoke(obj, propertyVal);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
            }
        }
        return (T) obj;
    }


    /**
     * 获取指定字段名称查找在class中的对应的Field对象(包括查找父类)
     *
     * @param clazz     指定的class
     * @param fieldName 字段名称
     */
    private static Field getClassField(Class<?> clazz, String fieldName) {
        // Stops the upward search at Object, so Object's own fields are never matched.
        if (Object.class.getName().equals(clazz.getName())) {
            return null;
        }
        Field[] declaredFields = clazz.getDeclaredFields();
        for (Field field : declaredFields) {
            if (field.getName().equals(fieldName)) {
                return field;
            }
        }

        // A subclass field hides a superclass field of the same name, because the search moves up
        // only when no declared field matches.
        Class<?> superClass = clazz.getSuperclass();
        if (superClass != null) {// 简单的递归一下
            return getClassField(superClass, fieldName);
        }
        return null;
    }


    /**
     * 将Object类型的值，转换成bean对象属性里对应的类型值
     *
     * @param value         Object对象值
     * @param fieldTypeClass 属性的类型
     */
    private static Object convertValType(Object value, Class<?> fieldTypeClass) {
        Object retVal = null;
        // Types are compared by name; a null value for a numeric field throws from toString, and
        // any other type receives the raw string, which invoke rejects unless the setter accepts a
        // String.
        if (Long.class.getName().equals(fieldTypeClass.getName()) || long.class.getName().equals(fieldTypeClass.getName())) {
            //转换成Long类型
            retVal = Long.parseLong(value.toString());
        } else if (Integer.class.getName().equals(fieldTypeClass.getName()) || int.class.getName().equals(fieldTypeClass.getName())) {
            //转换成Integer类型
            retVal = Integer.parseInt(value.toString());
        } else if (Float.class.getName().equals(fieldTypeClass.getName()) || float.class.getName().equals(fieldTypeClass.getName())) {
            //转换成Float类型
            retVal = Float.parseFloat(value.toString());
        } else if (Double.class.getName().equals(fieldTypeClass.getName()) || double.class.getName().equals(fieldTypeClass.getName())) {
            //转换成Double类型
            retVal = Double.parseDouble(value.toString());
        } else {
            //其他按参考类型处理
            retVal = value;
        }
        return retVal;
    }
}
