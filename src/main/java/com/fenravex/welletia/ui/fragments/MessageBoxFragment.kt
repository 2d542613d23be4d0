/*
 * Shows the user's messages as a paged list, where tapping an item opens a chat with its sender
 * and a delete needs confirmation first. onCreate builds an authenticated ApiService from a
 * TokenManager backed by the "prefs" shared preferences. onViewCreated wraps that service in a
 * repository and view model, then collects two flows on the view lifecycle: load states drive the
 * progress, retry and empty views, and paged data is fed to the adapter. A finished delete
 * reported by the view model triggers a full reload of the list.
 */
package com.fenravex.welletia.ui.fragments

import app.adapters.LoadStateAdapter
import app.adapters.UserMessagesAdapter
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import com.google.android.material.divider.MaterialDivider
import com.fenravex.welletia.data.MessageItem
import com.fenravex.welletia.data.repositories.MyMessagesRepository
import com.fenravex.welletia.free.R
import app.ui.binding.MessageBoxBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import welletia.net.ApiService
import welletia.net.ApiServiceFactory
import app.session.TokenManager
import app.viewmodel.MessagesViewModel
import app.viewmodel.MyMessagesViewModelFactory

class MessageBoxFragment: Fragment(R.layout.message_box_fragment_layout) {

    private lateinit var binding: MessageBoxBinding
    private lateinit var tokenManager: TokenManager
    private lateinit var apiServiceWithAuth: ApiService
    private lateinit var userMessagesAdapter: UserMessagesAdapter
    private lateinit var msgViewModel: MessagesViewModel

    private val TAG = MessageBoxFragment::class.java.simpleName
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val prefs = requireContext().getSharedPreferences("prefs", Context.MODE_PRIVATE)
        tokenManager = TokenManager.getInstance(prefs)
        // Built once per fragment instance, before any view exists, so onViewCreated can rely on
        // this lateinit field and it outlives view recreation.
        apiServiceWithAuth = ApiServiceFactory.createServiceWithAuth(ApiService::class.java, tokenManager)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = MessageBoxBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val repository = MyMessagesRepository(
            apiService = apiServiceWithAuth
        )
        val factory = MyMessagesViewModelFactory(repository)
        // Scoped to the fragment, so a recreated view gets the same view model and paged flow; the
        // factory is only used the first time.
        msgViewModel = ViewModelProvider(this, factory)[MessagesViewModel::class.java]

        // The first callback receives the tapped item and the second a message id to delete; both
        // go through fragment methods that need its context and navigation.
        userMessagesAdapter = UserMessagesAdapter(
            { messageItem: MessageItem ->
                openChatForItem(messageItem)
            },
            { messageId: Int ->

                showDeleteDialog(messageId)
            }

        )

        val divider = MaterialDivider(
            requireContext()
        )
        binding.messageList.adapter = userMessagesAdapter
        // Reloads paging from the first page once a delete has finished.
        msgViewModel.deleteStatusLiveData.observe(viewLifecycleOwner) { userMessagesAdapter.refresh() }
        userMessagesAdapter.addLoadStateListener {
        }
        // The returned adapter with the footer is the one the list shows
        binding.messageList.adapter = userMessagesAdapter.withLoadStateFooter(

            LoadStateAdapter { userMessagesAdapter.retry() }
        )



        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest drops work on an older load state as soon as a newer one arrives.
            userMessagesAdapter.loadStateFlow.collectLatest { loadStates ->
                binding.progressBar.isVisible = loadStates.refresh is LoadState.Loading
                binding.retryLoading.isVisible = loadStates.refresh !is LoadState.Loading
                binding.retryLoading.isVisible = loadStates.refresh is LoadState.Error
                // For example, a refresh that completes with zero rows gives NotLoading with
                // itemCount 0, so the placeholder shows; while the first page is still Loading
                // this stays false.
                val isListEmpty = (loadStates.refresh is LoadState.NotLoading
                        && userMessagesAdapter.itemCount == 0)
                Log.d(TAG, "initAdapterloadStateMy: $loadStates")
                Log.d(TAG, "initAdapterAdpCoun: ${userMessagesAdapter.itemCount}")
                updateEmptyState(isListEmpty)
                // Re-set on every emission; retry re-runs only loads that failed.
                binding.refreshButton.setOnClickListener { userMessagesAdapter.retry() }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            msgViewModel.pagedMessages.collectLatest { pagingData ->
                Log.d(TAG, "setupMessages: $pagingData")
                // submitData suspends while a generation is active, so collectLatest cancels it
                // and the newest PagingData replaces the old one.
                userMessagesAdapter.submitData(pagingData)
            }
        }

    }

    /**
     * Not cancelable, so only Yes or No closes it; Yes only starts the delete, and the list
     * reloads when deleteStatusLiveData emits.
     */
    private fun showDeleteDialog(messageId: Int) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
        builder.setMessage(getString(R.string.delete_message_confirmation))
            .setCancelable(false)
            .setPositiveButton(
                "Yes",
                DialogInterface.OnClickListener { dialog, which ->
                    msgViewModel.deleteMessage(messageId)
                }
            )
            .setNegativeButton("No") { dialog: DialogInterface, which: Int -> dialog.dismiss() }
        val alert: AlertDialog = builder.create()
        alert.show()
    }

    private fun openChatForItem(item: MessageItem) {
        val args = bundleOf("senderId" to item.sender)
        // Marks the message read before leaving; a null id throws here and navigation does not
        // happen.
        msgViewModel.markMessageRead(item.id!!)
        findNavController().navigate(R.id.action_messageBoxFragment_to_chatFragment, args)
    }
    /**
     * Keeps exactly one of the placeholder and the list visible.
     */
    private fun updateEmptyState(isEmpty: Boolean) {
        binding.noContent.isVisible = isEmpty
        binding.messageList.isVisible = !isEmpty
    }
}
