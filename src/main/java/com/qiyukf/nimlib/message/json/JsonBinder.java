/*
 * Fills plain Java objects from org.json data by reflection: each field marked with JsonField is
 * read from the key the annotation names and converted according to its declared type.
 * fillFromJson handles scalars, JSON values, nested JsonBean objects (by recursing into itself)
 * and List fields. List fields go to parseJsonArray, with the element type that
 * getFirstTypeArgument takes from the field's generic signature. parseJsonArray recurses for
 * nested lists and calls back into fillFromJson for JsonBean elements. Nothing is kept between
 * calls.
 */
package com.qiyukf.nimlib.message.json;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.qiyukf.nimlib.log.writer.facade.LogFacade;
import com.qiyukf.nimlib.message.json.annotation.JsonField;
import com.qiyukf.nimlib.util2.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonBinder {

    /**
     * obj must be non-null; a null jsonObject leaves it untouched. Only fields declared by obj's
     * own class are scanned, not inherited ones, and a field whose type matches no branch below
     * keeps its current value.
     */
    public static void fillFromJson(Object obj, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        Class clazz = obj.getClass();
        Field[] declaredFields = clazz.getDeclaredFields();
        for (Field field : declaredFields) {
            JsonField jsonField = field.getAnnotation(JsonField.class);
            if (jsonField == null) {
                continue;
            }
            // A failure on one field is logged and the loop moves on, so the remaining fields are
            // still filled.
            try {
                Class<?> fieldCls = field.getType();
                String jsonKey = jsonField.value();
                field.setAccessible(true);
                if (fieldCls == String.class) {
                    field.set(obj, CommonUtils.optString(jsonObject, jsonKey));
                } else if (fieldCls == int.class || fieldCls == Integer.class) {
                    // The boxed and primitive types share one branch; set() unwraps the value for
                    // primitive fields and stores the boxed value for reference-type fields.
                    field.set(obj, CommonUtils.optInt(jsonObject, jsonKey));
                } else if (fieldCls == long.class || fieldCls == Long.class) {
                    field.set(obj, CommonUtils.optLong(jsonObject, jsonKey));
                } else if (fieldCls == float.class || fieldCls == Float.class) {
                    // The double is narrowed to float, so digits beyond float precision are lost.
                    field.set(obj, (float) CommonUtils.optDouble(jsonObject, jsonKey));
                } else if (fieldCls == double.class || fieldCls == Double.class) {
                    field.set(obj, CommonUtils.optDouble(jsonObject, jsonKey));
                } else if (fieldCls == boolean.class || fieldCls == Boolean.class) {
                    // Boolean.valueOf yields true only for the string "true" in any letter case;
                    // any other text gives false.
                    field.set(obj, Boolean.valueOf(CommonUtils.optString(jsonObject, jsonKey)));
                } else if (fieldCls == JSONObject.class) {
                    field.set(obj, CommonUtils.optJSONObject(jsonObject, jsonKey));
                } else if (fieldCls == JSONArray.class) {
                    field.set(obj, CommonUtils.optJSONArray(jsonObject, jsonKey));
                } else if (fieldCls == Object.class) {
                    field.set(obj, jsonObject.opt(jsonKey));
                } else if (JsonBean.class.isAssignableFrom(fieldCls)) {
                    // When the key holds no object, the field is left as it was; otherwise a new
                    // instance is created, which needs a no-arg constructor, filled recursively
                    // and stored.
                    JSONObject subJson = CommonUtils.optJSONObject(jsonObject, jsonKey);
                    if (subJson != null) {
                        JsonBean subObj = (JsonBean) fieldCls.newInstance();
                        fillFromJson(subObj, subJson);
                        field.set(obj, subObj);
                    }
                } else if (List.class.isAssignableFrom(fieldCls)) {
                    JSONArray jsonArray = CommonUtils.optJSONArray(jsonObject, jsonKey);
                    // A raw List field has no type argument, so the element type is null and
                    // parseJsonArray returns an empty list.
                    field.set(obj, parseJsonArray(jsonArray, getFirstTypeArgument(field.getGenericType())));
                }
            } catch (Exception e) {
                LogFacade.error("attachparser", "is exception" + e);
            }
        }
    }

    /**
     * Always returns a new list. It is empty for a null or empty array, and for an element type
     * that is neither a Class nor a parameterized List.
     */
    private static List<Object> parseJsonArray(JSONArray jsonArray, Type typeClass) {
        List<Object> list = new ArrayList<>();

        if (jsonArray != null && jsonArray.length() != 0) {
            if (typeClass instanceof Class) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each array slot adds exactly one entry, which is null when the element is
                    // not of the wanted kind or the type is unsupported, so indices line up with
                    // the JSON array.
                    Object object = null;
                    if (JsonBean.class.isAssignableFrom(((Class) typeClass))) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        if (jsonObject != null) {
                            try {
                                JsonBean jsonBean = (JsonBean) ((Class) typeClass).newInstance();
                                fillFromJson(jsonBean, jsonObject);
                                object = jsonBean;
                            } catch (Exception e) {
                                object = null;
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (typeClass == String.class) {
                            object = jsonArray.optString(i);
                        } else if (typeClass == Integer.class) {
                            object = jsonArray.optInt(i);
                        } else if (typeClass == Long.class) {
                            object = jsonArray.optLong(i);
                        } else if (typeClass == Float.class) {
                            object = (float) jsonArray.optDouble(i);
                        } else if (typeClass == Double.class) {
                            object = jsonArray.optDouble(i);
                        } else if (typeClass == Boolean.class) {
                            object = jsonArray.optBoolean(i);
                        } else if (typeClass == JSONObject.class) {
                            object = jsonArray.optJSONObject(i);
                        } else if (typeClass == JSONArray.class) {
                            object = jsonArray.optJSONArray(i);
                        } else if (typeClass == Object.class) {
                            object = jsonArray.opt(i);
                        }
                    }

                    list.add(object);
                }
            } else if (typeClass instanceof ParameterizedType) {
                ParameterizedType parameterizedType = (ParameterizedType) typeClass;
                if ((parameterizedType.getRawType() instanceof Class) && List.class.isAssignableFrom((Class<?>) parameterizedType.getRawType())) {
                    // Each element is read as an inner array and parsed with the inner type
                    // argument; for List<List<String>> and [["a"],["b","c"]] this gives
                    // [[a],[b,c]].
                    for (int i = 0; i < jsonArray.length(); i++) {
                        list.add(parseJsonArray(jsonArray.optJSONArray(i), getFirstTypeArgument(parameterizedType)));
                    }
                }
            }
        }

        return list;
    }

    /**
     * Returns the first type argument of a parameterized type, such as String for List<String>,
     * and null for any other type.
     */
    private static Type getFirstTypeArgument(Type type) {
        if (type instanceof ParameterizedType) {
            Type[] types = ((ParameterizedType) type).getActualTypeArguments();
            if (types != null && types.length > 0) {
                return types[0];
            }
        }
        return null;
    }
}
