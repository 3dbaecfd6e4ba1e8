// Stand-in for DataFixerUpper's JsonOps: a small working replacement, not the library.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.stream.Stream;

public final class JsonOps implements DynamicOps<JsonElement> {
    /**
     * Only the plain instance exists in this stub; DataFixerUpper also offers JsonOps.COMPRESSED.
     */
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {
    }

    public JsonElement empty() {
        return JsonNull.INSTANCE;
    }

    public JsonElement createString(String value) {
        return new JsonPrimitive(value);
    }

    public JsonElement createNumeric(Number value) {
        return new JsonPrimitive(value);
    }

    public JsonElement createBoolean(boolean value) {
        return new JsonPrimitive(value);
    }

    public JsonElement createList(Stream<JsonElement> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }

    public JsonElement createMap(Map<String, JsonElement> map) {
        JsonObject object = new JsonObject();
        map.forEach(object::add);
        return object;
    }

    public DataResult<String> getStringValue(JsonElement input) {
        return input instanceof JsonPrimitive p && p.isString() ? DataResult.success(p.getAsString()) : expected("a string", input);
    }

    public DataResult<Number> getNumberValue(JsonElement input) {
        return input instanceof JsonPrimitive p && p.isNumber() ? DataResult.success(p.getAsNumber()) : expected("a number", input);
    }

    public DataResult<Boolean> getBooleanValue(JsonElement input) {
        return input instanceof JsonPrimitive p && p.isBoolean() ? DataResult.success(p.getAsBoolean()) : expected("a boolean", input);
    }

    public DataResult<Stream<JsonElement>> getStream(JsonElement input) {
        return input instanceof JsonArray array ? DataResult.success(array.asList().stream()) : expected("a list", input);
    }

    // A JsonObject keeps its keys in insertion order.
    public DataResult<Map<String, JsonElement>> getMap(JsonElement input) {
        // Maps here are keyed by plain strings, whereas DataFixerUpper's getMap gives a MapLike
        // whose keys are JSON elements.
        return input instanceof JsonObject object ? DataResult.success(object.asMap()) : expected("a map", input);
    }

    private static <R> DataResult<R> expected(String kind, JsonElement input) {
        return DataResult.error(() -> "Not " + kind + ": " + input);
    }
}
