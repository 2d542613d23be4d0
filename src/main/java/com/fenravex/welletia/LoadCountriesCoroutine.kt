/*
 * Reads the countries JSON from a raw resource and decodes it into a list of CountryItem, inside a
 * suspend function that takes a coroutine scope.
 */
package com.fenravex.welletia

import android.content.Context
import com.fenravex.welletia.data.CountryItem
import com.fenravex.welletia.free.R
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

internal class LoadCountriesCoroutine(private val context: Context) :
    suspend (CoroutineScope) -> List<CountryItem> {
    /**
     * The whole resource is read into one string, and use closes the reader even when reading
     * throws.
     */
    override suspend fun invoke(scope: CoroutineScope): List<CountryItem> =
        BufferedReader(InputStreamReader(context.resources.openRawResource(
            R.raw.countries
        ))).use { it.readText() }.let {
            Json {
                // Keys with no matching CountryItem property are skipped instead of making
                // decoding fail.
                ignoreUnknownKeys = true
            }.decodeFromString<List<CountryItem>>(it)
        }
}
