/*
 * When invoked as a suspend function, reads the bundled countries JSON raw resource as text and
 * decodes it into a list of CountryItem.
 */
package com.fenravex.welletia.ui.fragments

import android.content.Context
import com.fenravex.welletia.data.CountryItem
import com.fenravex.welletia.free.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import java.io.BufferedReader
import java.io.InputStreamReader

internal class AddNewStoreLoadCountries(
    private val context: Context,
) : suspend (CoroutineScope) -> List<CountryItem> {
    override suspend fun invoke(scope: CoroutineScope): List<CountryItem> {
        val inputStream = context.resources.openRawResource(R.raw.countries)
        // use closes the reader, and with it the resource stream, even when reading throws.
        val text = BufferedReader(InputStreamReader(inputStream)).use(BufferedReader::readText)
        // Unknown JSON keys are skipped instead of failing the decode; malformed JSON still
        // throws.
        val json = Json { ignoreUnknownKeys = true }
        val serializer = ListSerializer(CountryItem.serializer())
        return json.decodeFromString(serializer, text)
    }
}
