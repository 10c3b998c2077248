package com.braronia.app.core.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/** Reads a double the server may send as a number, a numeric string, an empty string or null (0.0). */
class BadDoubleDeserializer : JsonDeserializer<Double> {
    /**
     * Non-numeric text gives 0.0, and a comma is read as a decimal point: "3,5" gives 3.5.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Double =
        if (json == null || json.isJsonNull) 0.0
        else json.asString.trim().replace(',', '.').toDoubleOrNull() ?: 0.0
}
