/*
 * Maps JSON text or a JSONObject onto Java objects by reflection, and offers typed lookups with
 * defaults on the root object. getObject and getList build instances through no-argument
 * constructors, and fields4Class walks every non-static, non-@Neglect field of the class and its
 * superclasses. For each field, getJsonValue picks the JSON value by annotation (@JsonObject,
 * @JsonList, @JsonKey or the plain field name), and setValue stores it through a setter found by
 * getColumnSetMethod or directly on the field. Nested objects and arrays recurse back into
 * getObject and getList, so a whole tree is built in one call. An optional JsonParseDo hook runs
 * after each field is set and can overwrite it.
 */
package com.evrovan.teaxianzi.utils;

import android.content.Context;
import android.text.TextUtils;

import com.evrovan.teaxianzi.utils.annotation.JsonKey;
import com.evrovan.teaxianzi.utils.annotation.JsonList;
import com.evrovan.teaxianzi.utils.annotation.JsonObject;
import com.evrovan.teaxianzi.utils.annotation.Neglect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json解析
 * 
 */
public class ZdfJson<T> {


    private final Context context;

    public String getJson() {
        return json;
    }

    /**
     * Optional hook called after the default mapping of each field; null means there is no extra
     * step.
     */
    private JsonParseDo jsonParseDo;
    /**
     * Root object; stays null when the string constructor gets text that is not a JSON object,
     * which makes every typed getter return its default.
     */
    private JSONObject jsonObject;
    /**
     * Raw text from the string constructor; null when built from a JSONObject, and getList with no
     * key parses this text as an array.
     */
    private String json;

    public ZdfJson(Context context, String json) {
        this.context = context;
        this.json = json;
        try {
            // A root array such as [1,2] fails here and leaves jsonObject null; such input can
            // still be read through getList(c), which parses json again as an array.
            this.jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ZdfJson(Context context, JSONObject jo) {
        this.context = context;
        this.jsonObject = jo;
    }

    /**
     * Returns defaultValue when the key is empty, the json could not be parsed, or the value is missing or
     * can't be converted.
     */
    public int getInt(String key, int defaultValue) {
        // An empty key or a failed parse falls back to the caller's default; optInt also converts
        // numeric strings, so a value of "12" gives 12.
        if (null == jsonObject || TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        return jsonObject.optInt(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        if (null == jsonObject || TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        return jsonObject.optString(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        if (null == jsonObject || TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        return jsonObject.optLong(key, defaultValue);
    }

    public double getDouble(String key, double defaultValue) {
        if (null == jsonObject || TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        return jsonObject.optDouble(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        if (null == jsonObject || TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        return jsonObject.optBoolean(key, defaultValue);
    }

    /**
     * Unlike the primitive getters, this returns null rather than a default when the key is empty,
     * missing or not an object.
     */
    public JSONObject getJSONObject(String key) {
        if (null == jsonObject || TextUtils.isEmpty(key)) {
            return null;
        }
        return jsonObject.optJSONObject(key);
    }

    public JSONArray getJSONArray(String key) {
        if (null == jsonObject || TextUtils.isEmpty(key)) {
            return null;
        }
        return jsonObject.optJSONArray(key);
    }

    /** key对应的value是否为空或者是空数组 */
    public boolean isEmpty(String key) {
        // Stays false when there is no root object or the key is empty, so those cases read as not
        // empty.
        boolean isEmpty = false;
        if (null != jsonObject && !TextUtils.isEmpty(key)) {
            // Covers a missing key or JSON null, an empty string, and an array with no elements,
            // whose string form is "[]"; an empty object {} is not counted as empty.
            if (jsonObject.isNull(key)
                    || TextUtils.isEmpty(jsonObject.optString(key, ""))
                    || "[]".equals(jsonObject.optString(key, ""))) {
                isEmpty = true;
            }
        }
        return isEmpty;
    }

    /**
     * 直接解析整个json数据，以获取一个List，该List没有key，即根节点为数组
     * 
     * @param c
     * @return
     */
    public List<T> getList(Class<T> c) {
        // Casting null to String picks the key overload, whose empty-key branch reads the raw text
        // as a root array.
        return getList((String) null, c);
    }

    /**
     * 获取一个List，该List有key，即根节点为对象
     * 
     * @param key
     * @param c
     * @return
     */
    public List<T> getList(String key, Class<T> c) {
        List<T> list = null;
        JSONArray jsonArray = null;
        // Any failure, such as a missing key, a non-array value or an element that can't be
        // converted, is printed and turns into a null return instead of an exception.
        try {
            if (TextUtils.isEmpty(key)) {
                jsonArray = new JSONArray(json);
            } else {
                jsonArray = jsonObject.getJSONArray(key);
            }
            list = getList(jsonArray, c);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * jsonArray解析为List<T>
     * 
     * @param jsonArray
     * @param c
     * @return
     * @throws Exception
     */
    public List<T> getList(JSONArray jsonArray, Class<T> c) throws Exception {
        // A null array gives null and an empty array gives an empty list; elements that convert to
        // null, such as {} objects, are skipped, so [{"a":1},{}] gives a list of one.
        List<T> list = null;
        Object object = null;
        if (null != jsonArray) {
            list = new ArrayList();
            if (jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    object = getObject4Array(jsonArray, i, c);
                    if (null != object) {
                        list.add((T) object);
                    }
                }
            }
        }
        return list;
    }

    /**
     * jsonObject解析
     * 
     * @param key
     * @param c
     * @return
     * @throws Exception
     */
    public T getObject(String key, Class<T> c) throws Exception {
        T t = null;
        // Only parses when raw text was supplied, so an instance built from the JSONObject
        // constructor gets null here.
        if (!TextUtils.isEmpty(json)) {
            t = getObject(jsonObject, key, c);
        }
        return t;
    }

    public T getObject(JSONObject jo, Class<T> c) throws Exception {
        return getObject(jo, null, c);
    }

    public T getObject(JSONObject jo, String key, Class<T> c) throws Exception {
        T t = null;
        if (null != jo) {
            if (!TextUtils.isEmpty(key)) {
                // A missing or non-object child is printed and treated as absent, so the method
                // returns null instead of throwing.
                try {
                    jo = jo.getJSONObject(key);
                } catch (JSONException e) {
                    e.printStackTrace();
                    jo = null;
                }
            }
            // An empty object {} produces null rather than an instance with default fields; c
            // needs an accessible no-argument constructor, or newInstance throws.
            if (null != c && null != jo && !jo.toString().equals("{}")) {
                t = c.newInstance();
                fields4Class(jo, t, c);
            }
        }
        return t;
    }

    private void fields4Class(JSONObject jo, T object, Class<?> c)
            throws Exception {
        // getDeclaredFields sees only this class's own fields, private ones included, so
        // superclasses are walked below and the same object is filled at each level.
        Field[] fs = c.getDeclaredFields();
        Field field = null;
        for (int i = 0; i < fs.length; i++) {
            field = fs[i];
            if (isNeglect(field))
                continue;
            setValue(jo, object, field, c);
        }
        Class<?> superC = c.getSuperclass();
        // Recursion stops at Object, so fields of every superclass in between are filled too.
        if (null != superC && !superC.equals(Object.class)) {
            fields4Class(jo, object, superC);
        }
    }

    /**
     * 为T对象中的字段名为field设置jo中的值 注解和反射结合的方式，优先级低于继承 JsonParseDo
     * 
     * @param jo
     * @param t
     * @param field
     * @param c
     * @throws Exception
     */
    private void setValue(JSONObject jo, T t, Field field, Class<?> c)
            throws Exception {
        // The setter search starts at c, the class declaring the field, and climbs to
        // superclasses; a setter is preferred over direct field access, and the hook runs last so
        // it can overwrite either result.
        Object value = getJsonValue(jo, field);
        // 从字段对应的方法设置该字段值
        Method setMethod = getColumnSetMethod(c, field);
        if (setMethod == null) {
            setFeild2Value(field, c, value, t);
        } else {
            setMethod2Value(field, c, value, t, setMethod);
        }
        if (null != jsonParseDo) {
            jsonParseDo.setValue(jo, t, field, c);
        }
    }

    /** common：私有工具类 从字段对应的方法设置该字段值 */
    private void setMethod2Value(Field field, Class<?> c, Object value, T t,
            Method setMethod) throws Exception {
        // Mirrors setFeild2Value but passes values through the setter, where Method.invoke unboxes
        // the boxed value; a null value becomes 0, 0d, 0f or false for primitive parameters.
        JsonObject jsonObject = null;
        JsonList jsonList = null;
        Type type = field.getGenericType();
        if (value instanceof JSONObject) {
            jsonObject = field.getAnnotation(JsonObject.class);
            // 字段类型不一定是类名，可能是value; an unannotated field is parsed into its own type
            String class_path = jsonObject == null ? field.getType().getName() : jsonObject.class_path();
            if (!TextUtils.isEmpty(class_path)) {
                setMethod.invoke(
                        t,
                        getObject((JSONObject) value, (Class<T>) Class
                                .forName(class_path)));
            } else {
                setMethod.invoke(t, value.toString());
            }
        } else if (value instanceof JSONArray) {
            jsonList = field.getAnnotation(JsonList.class);
            // An unannotated list field is parsed into its declared element type.
            String class_path = jsonList != null ? jsonList.class_path() : type instanceof ParameterizedType
                    ? ((Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0]).getName() : "";
            if (!TextUtils.isEmpty(class_path)) {
                setMethod.invoke(
                        t,
                        getList((JSONArray) value, (Class<T>) Class
                                .forName(class_path)));
            } else {
                setMethod.invoke(t, value.toString());
            }
        } else if (type.equals(int.class)) {
            // Primitive values come from getObjectByKey, already boxed to match the field type; a
            // missing key leaves value null and so passes the zero default.
            setMethod.invoke(t, null == value ? 0 : value);
        } else if (type.equals(double.class)) {
            setMethod.invoke(t, null == value ? 0d : value);
        } else if (type.equals(long.class)) {
            setMethod.invoke(t, null == value ? 0 : value);
        } else if (type.equals(float.class)) {
            // Float fields are read as Double by getObjectByKey, so they are narrowed through
            // Number.floatValue.
            setMethod.invoke(t, null == value ? 0f : ((Number) value)
                    .floatValue());
        } else if (type.equals(boolean.class)) {
            setMethod.invoke(t, null == value ? false
                    : ((Boolean) value).booleanValue());
        } else if (type.equals(String.class)) {
            // A missing value, empty text or the literal string "null" all hand "" to the setter,
            // so the String property is not left null by this step.
            if (TextUtils.isEmpty((String) value)
                    || "null".equals(value)) {
                setMethod.invoke(t, "");
            } else {
                setMethod.invoke(t, value);
            }
        } else {
            setMethod.invoke(t, value);
        }
    }

    /** common：私有工具类 直接给字段设置值 */
    private void setFeild2Value(Field field, Class<?> c, Object value, T t)
            throws Exception {
        // Allows writing private fields, which is the usual case when no setter exists.
        field.setAccessible(true);
        JsonObject jsonObject = null;
        JsonList jsonList = null;
        Type type = field.getGenericType();
        if (value instanceof JSONObject) {
            jsonObject = field.getAnnotation(JsonObject.class);
            String class_path = jsonObject == null ? field.getType().getName() : jsonObject.class_path();
            if (!TextUtils.isEmpty(class_path)) {
                field.set(
                        t,
                        getObject((JSONObject) value, (Class<T>) Class
                                .forName(class_path)));
            } else {
                field.set(t, value.toString());
            }
        } else if (value instanceof JSONArray) {
            jsonList = field.getAnnotation(JsonList.class);
            // An unannotated list field is parsed into its declared element type.
            String class_path = jsonList != null ? jsonList.class_path() : type instanceof ParameterizedType
                    ? ((Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0]).getName() : "";
            if (!TextUtils.isEmpty(class_path)) {
                field.set(
                        t,
                        getList((JSONArray) value, (Class<T>) Class
                                .forName(class_path)));
            } else {
                field.set(t, value.toString());
            }
        } else if (type.equals(int.class)) {
            // The casts rely on getObjectByKey having produced the matching box, Integer for int,
            // Double for double, Long for long; a missing "age" key leaves value null and stores
            // 0.
            field.setInt(t, null == value ? 0 : ((Integer) value).intValue());
        } else if (type.equals(double.class)) {
            field.setDouble(t,
                    null == value ? 0d : ((Double) value).doubleValue());
        } else if (type.equals(long.class)) {
            field.setLong(t, null == value ? 0 : ((Long) value).longValue());
        } else if (type.equals(float.class)) {
            // A JSON value 1.5 arrives as Double 1.5 and is stored as 1.5f.
            field.setFloat(t, null == value ? 0f : ((Number) value).floatValue());
        } else if (type.equals(boolean.class)) {
            field.setBoolean(t,
                    null == value ? false : ((Boolean) value).booleanValue());
        } else if (type.equals(String.class)) {
            if (TextUtils.isEmpty((String) value)
                    || "null".equals(value)) {
                field.set(t, "");
            } else {
                field.set(t, value);
            }
        } else {
            // Other types, such as boxed numbers, take whatever opt returned, so the JSON value's
            // own class must fit the field or set throws.
            field.set(t, value);
        }
    }

    /** common：私有工具类，获取字段的值 */
    private Object getJsonValue(JSONObject jo, Field field) throws Exception {
        Object value = null;
        if (null == field) {
            return value;
        }
        // Annotations are checked in a fixed order: @JsonObject first, then @JsonList, then
        // @JsonKey or the plain field name; only the first match decides how the key is read.
        JsonObject jsonObject = field.getAnnotation(JsonObject.class);
        // 该字段是简单对象
        if (null != jsonObject) {
            String key = jsonObject.key();
            // An empty key in the annotation falls back to the field's name.
            key = getKey(key, field);
            if (!isNull(jo, key)) {
                if (TextUtils.isEmpty(key)) {
                    key = field.getName();
                }
                // optJSONObject yields null when the value is not an object, so a string or number
                // under this key leaves value null.
                value = jo.optJSONObject(key);
            }
        } else {
            // 该字段是数组
            JsonList jsonList = field.getAnnotation(JsonList.class);
            if (null != jsonList) {
                String key = jsonList.key();
                key = getKey(key, field);
                if (!isNull(jo, key)) {
                    // optJSONArray likewise yields null for a value that is not an array.
                    value = jo.optJSONArray(key);
                }
            } else {
                // 该字段是基本类型
                JsonKey jsonKey = field.getAnnotation(JsonKey.class);
                String key = jsonKey == null ? "" : jsonKey.key();
                key = getKey(key, field);
                String parent = jsonKey == null ? null : jsonKey.parent();
                // 如果有父节点
                if (!TextUtils.isEmpty(parent)) {
                    // parent is a comma-separated path: with parent "data,user" and key "name",
                    // {"data":{"user":{"name":"a"}}} yields "a"; a missing step is skipped and the
                    // search continues from the current object.
                    String[] parents = TextUtils.split(parent, ",");
                    for (int j = 0; j < parents.length; j++) {
                        if (!isNull(jo, parents[j])) {
                            // Reassigning jo only affects this lookup; the caller's object stays
                            // unchanged for the following fields.
                            jo = jo.getJSONObject(parents[j]);
                        }
                    }
                    if (!isNull(jo, key)) {
                        value = getObjectByKey(jo, key, field);
                    }
                } else {
                    if (!isNull(jo, key)) {
                        value = getObjectByKey(jo, key, field);
                    }
                }
            }
        }
        return value;
    }

    /** common：私有工具类，获取字段的值  */
    private Object getObjectByKey(JSONObject jo, String key, Field field) {
        // Reads with the getter matching the field's primitive or String type, so the boxed class
        // matches what the setters later cast to; float is read as a double and narrowed later.
        Object value = null;
        if (!isNull(jo, key)) {
            Type type = field.getGenericType();
            if (type.equals(int.class)) {
                value = jo.optInt(key, 0);
            } else if (type.equals(double.class)) {
                value = jo.optDouble(key, 0d);
            } else if (type.equals(float.class)) {
                value = jo.optDouble(key, 0d);
            } else if (type.equals(long.class)) {
                value = jo.optLong(key, 0);
            } else if (type.equals(String.class)) {
                value = jo.optString(key, "");
            } else if (type.equals(boolean.class) || type.equals(java.lang.Boolean.class)) {
                // optBoolean also reads the strings "true" and "false"; other values give false.
                value = jo.optBoolean(key, false);
            } else {
                // Any other type gets the raw value, which may be a JSONObject or JSONArray and
                // then takes the nested-object or list branch in the setters.
                value = jo.opt(key);
            }
        }
        return value;
    }

    /**
     * 判读这个字段是否无用，无用返回true
     * 
     * @param field
     * @return
     */
    private boolean isNeglect(Field field) {
        // Static fields are skipped along with @Neglect ones, since they belong to the class
        // rather than to the instance being filled.
        Neglect neglect = field.getAnnotation(Neglect.class);
        if (null != neglect || Modifier.isStatic(field.getModifiers())) {
            return true;
        }
        return false;
    }

    /** common：私有工具类，获取字段对应的json的key ，field附属类获取key */
    private String getKey(String key, Field field) {
        if (TextUtils.isEmpty(key)) {
            key = field.getName();
        }
        return key;
    }

    private Object getObject4Array(JSONArray jsonArray, int i, Class<T> c)
            throws Exception {
        Object object = null;
        // The boxed types String, Long, Integer, Double and Boolean are read directly; the typed
        // getters throw JSONException when an element can't be converted, and the exception
        // reaches the caller.
        if (c.equals(String.class)) {
            object = jsonArray.getString(i);
        } else if (c.equals(Long.class)) {
            object = jsonArray.getLong(i);
        } else if (c.equals(Integer.class)) {
            object = jsonArray.getInt(i);
        } else if (c.equals(Double.class)) {
            object = jsonArray.getDouble(i);
        } else if (c.equals(Boolean.class)) {
            object = jsonArray.getBoolean(i);
        } else {
            // Any other class treats each element as an object; a non-object element throws, while
            // {} yields null and is dropped by getList.
            JSONObject element = jsonArray.getJSONObject(i);
            object = getObject(element, null, c);
        }
        return object;
    }

    private boolean isNull(JSONObject jo, String key) {
        // A key counts as null when it is missing, holds JSON null, an empty string or an empty
        // array "[]".
        boolean isNull = true;
        if (!jo.isNull(key)) {
            try {
                // getString coerces non-string values to text, so a number or an object still
                // counts as present.
                String result = jo.getString(key);
                if (TextUtils.isEmpty(result)) {
                    return isNull;
                }
                if ("[]".equalsIgnoreCase(result)) {
                    return isNull;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            isNull = false;
        }
        return isNull;
    }

    /**
     * Receives the source object, the instance being filled, the field and the class declaring it,
     * after the default value has been stored.
     */
    public interface JsonParseDo<T> {
        void setValue(JSONObject jo, T obj, Field field, Class<?> c);
    }

    /**
     * Must be set before parsing; the hook then sees every field of every object this instance
     * parses, nested objects included, since they recurse through the same instance.
     */
    public void setJsonParseDo(JsonParseDo jsonParseDo) {
        this.jsonParseDo = jsonParseDo;
    }

    /**
     * 获取字段的getXXX方法
     * 
     * @param entityType
     *            字段所在类
     * @param field
     *            字段
     * @return 字段的getXXX方法
     */
    public static Method getColumnGetMethod(Class<?> entityType, Field field) {
        // For a boolean field "open" this tries isOpen, then getOpen; for a field "isOpen" it
        // tries isOpen, then getIsOpen.
        String fieldName = field.getName();
        Method method = null;
        // 判断字段的类型，如果为布尔类型需要特殊处理
        if (field.getType() == boolean.class) {
            method = getBooleanColumnGetMethod(entityType, fieldName);
        }
        // 如果字段不是布尔类型，或者字段是布尔类型，但是上面的处理方式找不到获取字段值的方法，那么采用如下方式查找
        if (method == null) {
            String methodName = "get"
                    + fieldName.substring(0, 1).toUpperCase()
                    + fieldName.substring(1);
            try {
                method = entityType.getDeclaredMethod(methodName);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        // getDeclaredMethod sees only this class's methods, so the search climbs until the
        // superclass is Object; the getter must take no parameters.
        if (method == null && !Object.class.equals(entityType.getSuperclass())) {
            method = getColumnGetMethod(entityType.getSuperclass(), field);
        }
        return method;
    }

    /**
     * 获取字段的setXXX方法
     * 
     * @param entityType
     *            字段所在类
     * @param field
     *            字段
     * @return 字段的setXXX方法
     */
    public static Method getColumnSetMethod(Class<?> entityType, Field field) {
        String fieldName = field.getName();
        Method method = null;
        // 判断字段的类型，如果为布尔类型需要特殊处理
        if (field.getType() == boolean.class) {
            method = getBooleanColumnSetMethod(entityType, field);
        }
        // 如果字段不是布尔类型，或者字段是布尔类型，但是上面的处理方式找不到设置字段值的方法，那么采用如下方式查找
        if (method == null) {
            // For a field "name" of type String this looks for setName(String); the parameter type
            // must equal the field's declared type exactly.
            String methodName = "set"
                    + fieldName.substring(0, 1).toUpperCase()
                    + fieldName.substring(1);
            try {
                method = entityType.getDeclaredMethod(methodName,
                        field.getType());
            } catch (NoSuchMethodException e) {
            }
        }
        // Climbs the hierarchy the same way as the getter search; a null result makes setValue
        // write the field directly.
        if (method == null && !Object.class.equals(entityType.getSuperclass())) {
            method = getColumnSetMethod(entityType.getSuperclass(), field);
        }
        return method;
    }

    /**
     * 获取boolean类型字段的set方法
     * 
     * @param entityType
     *            字段所在类
     * @param field
     *            字段
     * @return set方法
     */
    private static Method getBooleanColumnSetMethod(Class<?> entityType,
            Field field) {
        String fieldName = field.getName();
        String methodName = null;
        // 如果字段是is开头的，则set方法不能包含is预示
        if (isStartWithIs(field.getName())) {
            // Drops the leading "is": field "isOpen" maps to setOpen(boolean), and if that is
            // missing getColumnSetMethod then tries setIsOpen.
            methodName = "set" + fieldName.substring(2, 3).toUpperCase()
                    + fieldName.substring(3);
        } else {
            methodName = "set" + fieldName.substring(0, 1).toUpperCase()
                    + fieldName.substring(1);
        }
        Method method = null;
        try {
            method = entityType.getDeclaredMethod(methodName, field.getType());
        } catch (NoSuchMethodException e) {
        }
        return method;
    }

    /**
     * 获取boolean类型字段的get方法
     * 
     * @param entityType
     *            字段所在类
     * @param fieldName
     *            字段名称
     * @return get方法
     */
    private static Method getBooleanColumnGetMethod(Class<?> entityType,
            String fieldName) {
        // Field "open" gives isOpen, while a name already starting with "is", such as "isOpen", is
        // used as the method name itself.
        String methodName = "is" + fieldName.substring(0, 1).toUpperCase()
                + fieldName.substring(1);
        if (isStartWithIs(fieldName)) {
            methodName = fieldName;
        }
        Method method = null;
        try {
            method = entityType.getDeclaredMethod(methodName);
        } catch (NoSuchMethodException e) {
        }
        return method;
    }

    /**
     * 判断字段名称是否以is开头
     * 
     * @param fieldName
     *            字段名
     * @return
     */
    private static boolean isStartWithIs(String fieldName) {
        // A null name counts as not starting with "is".
        if (fieldName != null && fieldName.startsWith("is")) {
            return true;
        }
        return false;
    }


}
