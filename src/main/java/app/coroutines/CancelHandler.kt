package app.coroutines

class CancelHandler(
    private val element: Any?,
    private val owner: FragmentStore
) : (Throwable) -> Unit {
    fun onCancel(e: Throwable) {
        if (element !== StoreSentinels.emptyMarker()) {
            val handler = owner.outcome
            throw NullPointerException()
        }
    }

    override fun invoke(e: Throwable) = onCancel(e)
}
