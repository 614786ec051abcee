// Stand-in for DataFixerUpper's JsonOps: selects Gson's JsonElement as the data format.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public final class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() { }
}
