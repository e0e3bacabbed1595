/*
 * Turns a T into a String and back; the Type parameter allows generic targets.
 */
package com.obnetor.lcok.tools.json;

import java.lang.reflect.Type;

public interface Serializer<T> {
    String serialize(T t);
    T deserialize(String value, Type type);
}
