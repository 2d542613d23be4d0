/*
 * Reads the bundled countries JSON raw resource and decodes it into a list of CountryItem.
 */
package com.fenravex.welletia.ui.fragments

import android.content.Context
import com.fenravex.welletia.data.CountryItem
import com.fenravex.welletia.free.R
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

class CountriesLoader(private val context: Context) {
suspend fun load(): List<CountryItem> {
    val inputStream = context.resources.openRawResource(R.raw.countries)
    // use closes the reader, and with it the resource stream, even when reading throws.
    val jsonString = BufferedReader(InputStreamReader(inputStream)).use { it.readText() }

    // JSON keys that CountryItem lacks are skipped instead of failing the decode.
    val json = Json { ignoreUnknownKeys = true }
    return json.decodeFromString(ListSerializer(CountryItem.serializer()), jsonString)
}
}
