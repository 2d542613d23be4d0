package com.fenravex.welletia

import kotlinx.coroutines.CoroutineScope

internal class InitActivityCoroutine(private val activity: MainActivity) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.initialize()
    }
}
