package app.viewmodel

import cc.i0_2

internal class UserListingsLambda(
    private val id: Int?,
    private val viewModel: MyAdsViewModel
) : suspend (i0_2) -> Unit {
    override suspend fun invoke(scope: i0_2) {
        // Without an id the repository falls back to its default user
        val call = when {
            id == null -> {
                viewModel.repository.getUserListings()
            }
            else -> {
                viewModel.repository.getUserListings(id)
            }
        }
        call?.P(ConditionalSimilarAdsCallback(viewModel))
    }
}
