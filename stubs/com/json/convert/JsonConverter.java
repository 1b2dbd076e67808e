// Stand-in for com.json.convert.JsonConverter: JSON text to objects, handed on to Gson.
package com.json.convert;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonConverter {
    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
