/*
 * Gson-backed serializer. One Gson instance, built in the constructor with a naming strategy that
 * reads the @Name annotation, handles both directions. DEFAULT is a shared instance.
 */
package com.obnetor.lcok.tools.json;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

/**
 * 基于 Gson 的 Serializer。字段上有 @Name 时用其值作 JSON 名, 否则用字段名。
 * 文本不是合法 JSON 或与类型不符时, deserialize 返回 null。
 */
public class JsonSerializer implements Serializer<Object> {

    public static final JsonSerializer DEFAULT = new JsonSerializer();

    private final Gson gson;

    public JsonSerializer() {
        gson = new GsonBuilder()
                .setFieldNamingStrategy(new FieldNamingStrategy() {
                    @Override
                    public String translateName(Field f) {
                        Name name = f.getAnnotation(Name.class);
                        // IDENTITY keeps the Java field name unchanged; for example, field userId
                        // maps to key userId unless @Name gives another name.
                        return name != null ? name.value() : FieldNamingPolicy.IDENTITY.translateName(f);
                    }
                })
                .create();
    }

    @Override
    public String serialize(Object o) {
        return gson.toJson(o);
    }

    @Override
    public Object deserialize(String value, Type type) {
        try {
            // fromJson returns null for null or empty input without throwing, so null here does
            // not always mean a parse error.
            return gson.fromJson(value, type);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public <T> T deserialize(String value, Class<T> clazz) {
        // A checked cast; a null result passes through it, so callers must check for null.
        return clazz.cast(deserialize(value, (Type) clazz));
    }
}
