// Stand-in for DataFixerUpper's DynamicOps: a small working replacement, not the library.
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;

// The getters fail when the value is of another kind.
public interface DynamicOps<T> {
    T empty();

    T createString(String value);

    T createNumeric(Number value);

    T createBoolean(boolean value);

    T createList(Stream<T> values);

    T createMap(Map<String, T> map);

    DataResult<String> getStringValue(T input);

    DataResult<Number> getNumberValue(T input);

    DataResult<Boolean> getBooleanValue(T input);

    DataResult<Stream<T>> getStream(T input);

    DataResult<Map<String, T>> getMap(T input);
}
