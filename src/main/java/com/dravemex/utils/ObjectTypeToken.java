/*
 * Gson type token for Object; the subclass keeps the type argument available at runtime.
 */
package com.dravemex.utils;

import com.google.gson.reflect.TypeToken;

public class ObjectTypeToken extends TypeToken<Object> {
    public ObjectTypeToken() {}
}
