/*
 * Chooses the user-listings request by whether an id is present and enqueues it with a callback
 * bound to the view model.
 */
package app.viewmodel

import kotlinx.coroutines.CoroutineScope

internal class UserListingsLambda(
    private val id: Int?,
    private val viewModel: AdsViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Without an id the repository falls back to its default user
        val call = when {
            id == null -> {
                viewModel.repository.getUserListings()
            }
            else -> {
                viewModel.repository.getUserListings(id)
            }
        }
        // If the repository returns null, nothing is enqueued.
        call?.enqueue(UserListingsCallback(viewModel))
    }
}
