/*
 * Holds messaging state and starts each repository request. Every method launches in
 * viewModelScope, enqueues the Retrofit Call from the repository and passes it a callback from
 * this package, which writes results back into the public LiveData fields. Methods set the loading
 * flag before the request and callbacks clear it.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import com.fenravex.welletia.data.MessageItem
import com.fenravex.welletia.data.repositories.MyMessagesRepository
import kotlinx.coroutines.launch

class MessagesViewModel(private val repository: MyMessagesRepository) : ViewModel() {
    /**
     * Used as the log tag by MarkMessageReadCallback and UnreadTotalCallback, which is why it is
     * internal.
     */
    internal val TAG = MessagesViewModel::class.java.simpleName

    val adMessagesLiveData = MutableLiveData<List<MessageItem>?>()
    val errorLiveData = MutableLiveData<String?>()
    val deleteStatusLiveData = MutableLiveData<String?>()
    val sendStatusLiveData = MutableLiveData<String>()
    val loadingLiveData = MutableLiveData<Boolean>()

    /**
     * Internal so that UnreadTotalCallback can post to it, while outside code sees only the
     * read-only unreadTotal.
     */
    internal val unreadTotalLiveData = MutableLiveData<Int?>()
    val unreadTotal: LiveData<Int?> = unreadTotalLiveData

    /**
     * This is a getter, so each read asks the repository for a new stream and caches that separate
     * stream in viewModelScope.
     */
    val pagedMessages get() = repository.getPagedMessagesStream().cachedIn(viewModelScope)

    /**
     * A null Call from the repository skips the enqueue, so no callback runs for that request.
     */
    fun loadChatMessages(adId: Int) {
        loadingLiveData.value = true
        viewModelScope.launch {
            repository.getChatMessages(adId)?.enqueue(ChatMessagesCallback(this@MessagesViewModel))
        }
    }

    fun loadStoreMessages(storeId: Int) {
        loadingLiveData.value = true
        viewModelScope.launch {
            repository.getStoreMessages(storeId)?.enqueue(StoreMessagesCallback(this@MessagesViewModel))
        }
    }

    fun loadAdMessages(adId: Int) {

        loadingLiveData.value = true

        viewModelScope.launch {
            repository.getAdMessages(adId)?.enqueue(AdMessagesCallback(this@MessagesViewModel))
        }

    }

    fun deleteMessage(messageId: Int) {
        loadingLiveData.value = true
        viewModelScope.launch {
            repository.deleteMessage(messageId)?.enqueue(DeleteMessageCallback(this@MessagesViewModel))
        }
    }

    /**
     * Leaves loadingLiveData untouched, and its callback posts the count only when it is non-null.
     */
    fun loadUnreadTotal() {
        viewModelScope.launch {
            repository.getUnreadMessagesTotal()
                .enqueue(UnreadTotalCallback(this@MessagesViewModel))
        }
    }

    /**
     * No loading flag is set here, yet MarkMessageReadCallback sets it to false on any response.
     */
    fun markMessageRead(messageId: Int) {
        viewModelScope.launch {
            repository.markMessageRead(messageId)?.enqueue(MarkMessageReadCallback(this@MessagesViewModel))
        }
    }

    fun sendMessage(userId: Int, adId: Int?, storeId: Int?, message: String) {
        loadingLiveData.value = true
        viewModelScope.launch {
            repository.sendMessage(userId, adId, storeId, message)
                ?.enqueue(SendMessageCallback(this@MessagesViewModel))
        }
    }


}
