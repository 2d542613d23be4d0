/*
 * Shows one conversation with the user whose id arrives in the "senderId" argument, and lets the
 * current user send messages to that user. onCreate builds an authenticated ApiService, and
 * onViewCreated needs it to build both view models before it wires the list, the observers and the
 * send button and requests the history. MessagesObserver fills the list, and when the first
 * message carries an ad id it loads that ad and hands it to AdItemBinder for the ad card. A local
 * broadcast receiver is registered in onAttach and unregistered in onDetach, and while registered
 * it appends incoming messages from the same user. A sent message is added to the list at once,
 * and its outcome later appears as a toast.
 */
package com.fenravex.welletia.ui.fragments;

import kotlin.text.StringsKt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui.binding.ChatBinding;
import app.viewmodel.MessagesViewModel;
import app.viewmodel.AdsViewModelFactory;
import app.viewmodel.AdsViewModel;
import app.viewmodel.MyMessagesViewModelFactory;
import app.session.TokenManager;
import app.adapters.MessagesAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.fenravex.welletia.App;
import com.fenravex.welletia.data.MessageItem;
import com.fenravex.welletia.data.repositories.MyAdsRepository;
import com.fenravex.welletia.data.repositories.MyMessagesRepository;
import com.fenravex.welletia.free.R;

import welletia.net.ApiService;
import welletia.net.ApiServiceFactory;

import kotlin.Unit;

import java.util.List;
import java.util.Objects;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ChatFragment extends Fragment {
    /**
     * Id of the other user, read from the arguments in onViewCreated, and 0 when there are none.
     * It picks the chat to load, the receiver of sent messages and the broadcasts that are shown.
     */
    private int senderId;

    private final String TAG = ChatFragment.class.getSimpleName();
    /**
     * Set in onCreateView. The static accessors and the inner observers read it, so they must run
     * only after inflation.
     */
    private ChatBinding binding;
    private MessagesViewModel msgViewModel;
    private AdsViewModel myAdsViewModel;
    private TokenManager tokenManager;
    /**
     * Built in onCreate, and onViewCreated passes it to both repositories.
     */
    private ApiService apiServiceWithAuth;
    /**
     * Created in onViewCreated. Until then, sendMessage, the receiver and MessagesObserver throw
     * through the Kotlin uninitialized-property check.
     */
    private MessagesAdapter myMessagesAdapter;



    public ChatFragment() {
        super(R.layout.chat_fragment_layout);
    }

    // Accessors used by the helper classes of this package.
    public static final ChatBinding getBinding(ChatFragment fragment) {
        return fragment.binding;
    }

    public static final AdsViewModel getMyAdsViewModel(ChatFragment fragment) {
        return fragment.myAdsViewModel;
    }

    public static final MessagesAdapter getMyMessagesAdapter(ChatFragment fragment) {
        return fragment.myMessagesAdapter;
    }

    public static final String getLogTag(ChatFragment fragment) {
        return fragment.TAG;
    }

    /**
     * Runs on each click of the send button. Blank input does nothing, and a missing EditText
     * makes requireNonNull throw. The view model gets the trimmed text, while the copy added to
     * the adapter uses the untrimmed text. For example, typing "  hi " sends "hi" and shows "  hi
     * ".
     */
    private static final void sendMessage(ChatFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        EditText editText = fragment.binding.etMessageText.getEditText();
        Editable text;
        if (editText != null) {
            text = editText.getText();
        } else {
            text = null;
        }
        // isBlank treats whitespace-only text as empty, so "   " is never sent.
        if (!StringsKt.isBlank(Objects.requireNonNull(text))) {
            LiveData loadingLiveData = fragment.msgViewModel.getLoadingLiveData();
            LifecycleOwner owner = fragment.getViewLifecycleOwner();
            // Shows the progress bar while the view model reports loading during this send.
            Function1 progressHandler = new ProgressVisibilityHandler(fragment);
            loadingLiveData.observe(owner, new FunctionObserver<>(progressHandler));
            MessagesViewModel viewModel = fragment.msgViewModel;
            int receiverId = fragment.senderId;
            // Messages sent from this screen carry 0 for both the ad id and the store-id argument.
            Integer adId = 0;
            Integer storeId = 0;
            editText = fragment.binding.etMessageText.getEditText();
            // String.valueOf turns a null into the text "null" instead of throwing. The blank
            // check above has already required the EditText, though.
            String rawMessage = String.valueOf(editText != null ? editText.getText() : null);
            String message = StringsKt.trim(rawMessage).toString();

            viewModel.sendMessage(receiverId, adId, storeId, message);


            MessagesAdapter adapter = fragment.myMessagesAdapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException( "myMessagesAdapter");
            }

            // The fourth argument is the sender, App.userId, and the ninth is the current time in
            // whole seconds. The slot that the receiver fills from "msgid" stays null, since the
            // local copy has no id.
            adapter.addMessage(new MessageItem(
                    String.valueOf(fragment.binding.etMessageText.getEditText() != null ? fragment.binding.etMessageText.getEditText().getText() : null)
                    , null, null, App.userId, 0, null, null, null, System.currentTimeMillis() / 1000, null));
            // Clearing must come after the local copy above, because that copy reads the field's
            // text.
            EditText messageInput = fragment.binding.etMessageText.getEditText();
            if (messageInput != null) {
                messageInput.setText(null);
            }
            // The list now has at least one item, so the empty-state text goes.
            fragment.binding.tvNoContent.setVisibility(View.GONE);



        }

    }

    /**
     * Any status containing "success" counts as sent. Every other value, including an empty one,
     * shows the failure toast.
     */
    private static final void showSendResult (ChatFragment fragment, String status) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullExpressionValue(status, "it");
        if (status.contains("success")) {
            Toast.makeText(fragment.requireContext(), fragment.getString(R.string.success), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(fragment.requireContext(), fragment.getString(R.string.failure), Toast.LENGTH_SHORT).show();
        }

        // Clears the status so that neither a recreated view nor the next send shows it again.
        fragment.msgViewModel.getSendStatusLiveData().setValue(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        ChatBinding inflated = ChatBinding.inflate(inflater, container, false);
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(inflater, container, false)");
        this.binding = inflated;
        if (inflated == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }

        ConstraintLayout root = inflated.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    /**
     * Handles "com.fenravex.welletia.NEW_MESSAGE" broadcasts, and only those with a "msgid" extra.
     * A message is appended only when its "sender" is not App.userId and equals senderId. With
     * senderId 7, a broadcast from sender 7 is shown and one from sender 9 is dropped. Missing int
     * extras read as 0.
     */
    private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(intent, "intent");

            if (intent.hasExtra("msgid"))
            {              Log.d(TAG, "onReceive: "+intent.getIntExtra("sender", 0));
                if (myMessagesAdapter==null){
                    Intrinsics.throwUninitializedPropertyAccessException( "myMessagesAdapter");}

                if (intent.getIntExtra("sender",0) != App.userId && intent.getIntExtra("sender",0) == senderId) {
                     myMessagesAdapter.addMessage(new MessageItem(
                            intent.getStringExtra("body"),
                            null,
                            intent.getIntExtra("msgid",0),
                            intent.getIntExtra("sender",0),
                            0, null,
                            intent.getStringExtra("name"),
                            null
                            , System.currentTimeMillis() / 1000,
                            null
                    ));
                }
            }

        }
    };

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(TAG, "onDetaching: ");
        if (messageReceiver!= null)
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(messageReceiver);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        this.myMessagesAdapter = new MessagesAdapter(context, null);
        // Both view models are scoped to this fragment, so a re-created view gets the same
        // instances and each factory is used only the first time.
        this.myAdsViewModel = new ViewModelProvider(ChatFragment.this, new AdsViewModelFactory(new MyAdsRepository(apiServiceWithAuth))).get(AdsViewModel.class);
        this.msgViewModel = new ViewModelProvider(ChatFragment.this, new MyMessagesViewModelFactory(new MyMessagesRepository(apiServiceWithAuth))).get(MessagesViewModel.class);

        Log.i(TAG, "onViewCreatedChat: "+ (getArguments() != null ? getArguments().getInt("senderId") : null));


        if (getArguments() != null) {
            // A Bundle without the "senderId" key also yields 0.
            senderId = getArguments().getInt("senderId");
        }


        // Stays hidden until MessagesObserver receives an empty list.
        binding.tvNoContent.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        // Reverse layout puts adapter position 0 at the bottom, next to the input.
        // MessagesObserver scrolls to that position after each load.
        layoutManager.setReverseLayout(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setStackFromEnd(true);
        binding.rvChatContent.setLayoutManager(layoutManager);
        binding.rvChatContent.setAdapter(this.myMessagesAdapter);
        LiveData loadingLiveData = this.msgViewModel.getLoadingLiveData();
        LifecycleOwner loadingOwner = this.getViewLifecycleOwner();
        Observer progressObserver = new FunctionObserver<>(this.new ProgressObserver());
        loadingLiveData.observe(loadingOwner, progressObserver);
        LiveData messagesLiveData = this.msgViewModel.getAdMessagesLiveData();
        LifecycleOwner messagesOwner = this.getViewLifecycleOwner();
         Observer messagesObserver = new FunctionObserver<>(this.new MessagesObserver());
        messagesLiveData.observe(messagesOwner, messagesObserver);


        // Requests the conversation with senderId. The result arrives in MessagesObserver through
        // getAdMessagesLiveData.
        this.msgViewModel.loadChatMessages(senderId);



        binding.btnSendMessage.setOnClickListener(v -> sendMessage(ChatFragment.this, v));
        // Null values are skipped, which includes the null that showSendResult writes back after
        // each toast.
        this.msgViewModel.getSendStatusLiveData().observe(getViewLifecycleOwner(), result -> { if (result != null) showSendResult(this, result); });


    }

    // Delivers a single value to the observer, then stops observing the source.
    public final <T> void observeOnce(LiveData<T> source, LifecycleOwner owner, Observer<T> observer) {
        Intrinsics.checkNotNullParameter(source, "<this>");
        Intrinsics.checkNotNullParameter(owner, "owner");
        Intrinsics.checkNotNullParameter(observer, "observer");
        // The wrapper removes itself after its first onChanged. That can be the value delivered at
        // once if the source already holds one while the owner is active.
        source.observe(owner, new SingleShotObserver<>(observer, source));
    }

    @Override
    public void onAttach( Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        Log.d(TAG, "onAttach: ");
        // Paired with the unregister in onDetach, so the receiver lives as long as the fragment is
        // attached, whether or not a view exists.
        LocalBroadcastManager.getInstance(context).registerReceiver(this.messageReceiver, new IntentFilter("com.fenravex.welletia.NEW_MESSAGE"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireContext works here because onCreate runs after onAttach. TokenManager is built
        // over the app's private "prefs" SharedPreferences.
        TokenManager instance = tokenManager.getInstance(this.requireContext().getSharedPreferences("prefs", Context.MODE_PRIVATE));
        Intrinsics.checkNotNullExpressionValue(instance, "getInstance(requireConte\u2026t.MODE_PRIVATE\n        ))");
        this.tokenManager = instance;
        ApiService service = ApiServiceFactory.createServiceWithAuth(ApiService.class, this.tokenManager);
        Intrinsics.checkNotNullExpressionValue(service, "createServiceWithAuth(\n \u2026class.java, tokenManager)");
        this.apiServiceWithAuth = service;
    }
    /**
     * Shows the progress bar while loading is true and removes it otherwise. A null value fails
     * when unboxed.
     */
    final class ProgressObserver extends Lambda implements Function1 {
        public final void setProgressVisible(Boolean it) {
            View progressBar = binding.progressBar;
            Intrinsics.checkNotNullExpressionValue(progressBar, "binding.progressBar");
            Intrinsics.checkNotNullExpressionValue(it, "it");
            progressBar.setVisibility(it ? View.VISIBLE : View.GONE);
        }

        @Override
        public Object invoke(Object value) {
            this.setProgressVisible((Boolean)value);
            return Unit.INSTANCE;
        }

        ProgressObserver() {
            super(1);
        }

    }

    /**
     * Renders each list that the view model publishes, and ignores a null list. An empty list
     * shows the "no messages" text. A non-empty list hides that text, takes the ad id and the
     * avatar picture from the first message only, replaces the adapter contents and scrolls to
     * position 0.
     */
    final class MessagesObserver extends Lambda implements Function1 {
        public final void updateMessages(List<MessageItem> adMessages) {



            if (adMessages != null) {
                ChatFragment fragment = ChatFragment.this;
                boolean hasMessages = !adMessages.isEmpty();
                if (hasMessages) {
                    fragment.binding.tvNoContent.setVisibility(View.GONE);

                    Number firstAdId = adMessages.get(0).getAd_id();
                    int adId;
                    if (firstAdId != null) {

                            adId = firstAdId.intValue();

                            fragment.myAdsViewModel.loadAdDetails(adId);
                        // AdItemBinder fills and shows the ad card when loadAdDetails publishes
                        // the ad.
                        fragment.myAdsViewModel.getAdItem().observe(fragment.getViewLifecycleOwner(), new FunctionObserver<>(new AdItemBinder(fragment)));

                    }

                    // The avatar URL is the pics_url string followed by the first message's
                    // picture. ic_profile shows while it loads, cropped to a circle like the final
                    // image.
                    Glide.with(fragment).load( fragment.getString(R.string.pics_url) + adMessages.get(0).getPicture())
                            .placeholder(ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.ic_profile, null)).circleCrop()
                            .into(fragment.binding.userAvatar);
                    MessagesAdapter adapter = fragment.myMessagesAdapter;
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("myMessagesAdapter");
                    }

                    adapter.setMessages(adMessages);
                    // Because the layout is reversed, position 0 is the bottom row.
                    fragment.binding.rvChatContent.scrollToPosition(0);
                } else {
                    fragment.binding.tvNoContent.setText(fragment.getString(R.string.no_messages));
                    View noContentView = fragment.binding.tvNoContent;
                    Intrinsics.checkNotNullExpressionValue(noContentView, "binding.tvNoContent");
                    noContentView.setVisibility(View.VISIBLE);
                }


            }

        }

        @Override
        public Object invoke(Object value) {
            this.updateMessages((List)value);
            return Unit.INSTANCE;
        }

        MessagesObserver() {
            super(1);
        }
    }


}
