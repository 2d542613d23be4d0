/*
 * Resolves the views of the chat_fragment_layout layout once and keeps typed, final references to
 * them, so callers reach each view through a field and not a repeated lookup. inflate creates the
 * layout detached from any parent, attaches it if asked, and passes the new root to bind. bind
 * checks all fifteen child views by ID and calls the private constructor only when every lookup
 * succeeds; otherwise it throws, so a returned binding never holds a null field. bind can also be
 * called alone on a view inflated elsewhere, as long as its root is a ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputLayout;
import com.fenravex.welletia.free.R;

/**
 * Instances come only from bind, directly or through inflate, so every public field is non-null
 * once a binding exists.
 */
public final class ChatBinding {
    public final ShapeableImageView adPic;
    public final Button btnSendMessage;
    /**
     * Private and read through getRoot; it is the same object that was passed to bind, cast to
     * ConstraintLayout.
     */
    private final ConstraintLayout rootView;
    public final MaterialCardView cvMsgAd;
    public final TextView tvCaption;
    public final MaterialDivider dividerCaption;
    public final TextInputLayout etMessageText;
    public final LinearLayout llChatAdText;
    public final LinearLayout llSendMessage;
    public final ProgressBar progressBar;
    public final RelativeLayout rlMsgAd;
    public final RecyclerView rvChatContent;
    public final TextView tvMsgAdPrice;
    public final TextView tvMsgAdTitle;
    public final TextView tvNoContent;
    /**
     * Filled from the child with ID user_avatar, so the field name and the resource ID differ in
     * spelling.
     */
    public final ShapeableImageView userAvatar;

    /**
     * Private so that only bind, after all of its null checks pass, can supply the arguments; the
     * constructor itself stores them without checking.
     */
    private ChatBinding(ConstraintLayout rootView, ShapeableImageView adPic, Button btnSendMessage, MaterialCardView cvMsgAd, MaterialDivider dividerCaption, TextInputLayout etMessageText, LinearLayout llChatAdText, LinearLayout llSendMessage, ProgressBar progressBar, RelativeLayout rlMsgAd, RecyclerView rvChatContent, TextView tvCaption, TextView tvMsgAdPrice, TextView tvMsgAdTitle, TextView tvNoContent, ShapeableImageView userAvatar) {
        this.rootView = rootView;
        this.adPic = adPic;
        this.btnSendMessage = btnSendMessage;
        this.cvMsgAd = cvMsgAd;
        this.dividerCaption = dividerCaption;
        this.etMessageText = etMessageText;
        this.llChatAdText = llChatAdText;
        this.llSendMessage = llSendMessage;
        this.progressBar = progressBar;
        this.rlMsgAd = rlMsgAd;
        this.rvChatContent = rvChatContent;
        this.tvCaption = tvCaption;
        this.tvMsgAdPrice = tvMsgAdPrice;
        this.tvMsgAdTitle = tvMsgAdTitle;
        this.tvNoContent = tvNoContent;
        this.userAvatar = userAvatar;
    }

    /**
     * Returns the view given to bind, which after inflate is the newly inflated layout root and
     * not the parent ViewGroup.
     */
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Checks each required child in turn. id tracks the ID being checked so the final error names
     * the first missing one. The order matters only for which ID that error reports.
     */
    public static ChatBinding bind(View view) {
        // Set to the first ID checked, so a layout with no adPic throws naming adPic, even if
        // other children are missing too.
        int id = R.id.adPic;
        // Each cast assumes the layout declares this ID with this view class; a child of another
        // class throws ClassCastException here instead of the missing-view error.
        ShapeableImageView adPic = (ShapeableImageView) ViewBindings.findChildViewById(view, R.id.adPic);
        if (adPic != null) {
            id = R.id.btnSendMessage;
            Button btnSendMessage = (Button) ViewBindings.findChildViewById(view, R.id.btnSendMessage);
            if (btnSendMessage != null) {
                id = R.id.cvMsgAd;
                MaterialCardView cvMsgAd = (MaterialCardView) ViewBindings.findChildViewById(view, R.id.cvMsgAd);
                if (cvMsgAd != null) {
                    id = R.id.dividerCaption;
                    MaterialDivider dividerCaption = (MaterialDivider) ViewBindings.findChildViewById(view, R.id.dividerCaption);
                    if (dividerCaption != null) {
                        id = R.id.etMessageText;
                        TextInputLayout etMessageText = (TextInputLayout) ViewBindings.findChildViewById(view, R.id.etMessageText);
                        if (etMessageText != null) {
                            id = R.id.llChatAdText;
                            LinearLayout llChatAdText = (LinearLayout) ViewBindings.findChildViewById(view, R.id.llChatAdText);
                            if (llChatAdText != null) {
                                id = R.id.llSendMessage;
                                LinearLayout llSendMessage = (LinearLayout) ViewBindings.findChildViewById(view, R.id.llSendMessage);
                                if (llSendMessage != null) {
                                    id = R.id.progressBar;
                                    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progressBar);
                                    if (progressBar != null) {
                                        id = R.id.rlMsgAd;
                                        RelativeLayout rlMsgAd = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.rlMsgAd);
                                        if (rlMsgAd != null) {
                                            id = R.id.rvChatContent;
                                            RecyclerView rvChatContent = (RecyclerView) ViewBindings.findChildViewById(view, R.id.rvChatContent);
                                            if (rvChatContent != null) {
                                                id = R.id.tvCaption;
                                                TextView tvCaption = (TextView) ViewBindings.findChildViewById(view, R.id.tvCaption);
                                                if (tvCaption != null) {
                                                    id = R.id.tvMsgAdPrice;
                                                    TextView tvMsgAdPrice = (TextView) ViewBindings.findChildViewById(view, R.id.tvMsgAdPrice);
                                                    if (tvMsgAdPrice != null) {
                                                        id = R.id.tvMsgAdTitle;
                                                        TextView tvMsgAdTitle = (TextView) ViewBindings.findChildViewById(view, R.id.tvMsgAdTitle);
                                                        if (tvMsgAdTitle != null) {
                                                            id = R.id.tvNoContent;
                                                            TextView tvNoContent = (TextView) ViewBindings.findChildViewById(view, R.id.tvNoContent);
                                                            if (tvNoContent != null) {
                                                                // Uses the resource ID user_avatar, which is what
                                                                // the final error names if this is the only child
                                                                // missing.
                                                                id = R.id.user_avatar;
                                                                ShapeableImageView userAvatar = (ShapeableImageView) ViewBindings.findChildViewById(view, R.id.user_avatar);
                                                                if (userAvatar != null) {
                                                                    // The root is cast only once all fifteen lookups
                                                                    // have succeeded. A root of another class with a
                                                                    // missing child therefore reports the missing child,
                                                                    // while one with every child present throws
                                                                    // ClassCastException here.
                                                                    return new ChatBinding((ConstraintLayout) view, adPic, btnSendMessage, cvMsgAd, dividerCaption, etMessageText, llChatAdText, llSendMessage, progressBar, rlMsgAd, rvChatContent, tvCaption, tvMsgAdPrice, tvMsgAdTitle, tvNoContent, userAvatar);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached on a null lookup. The message carries the full resource name of id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Inflates with attachToParent false so that inflate returns the layout itself and not
     * viewGroup, then adds it by hand when attachToParent is true. attachToParent true with a null viewGroup throws
     * NullPointerException.
     */
    public static ChatBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The layout resource is chat_fragment_layout; any ID added to or removed from it must be
        // matched by a check in bind, or bind throws.
        View root = layoutInflater.inflate(R.layout.chat_fragment_layout, viewGroup, false);
        if (attachToParent) {
            // Happens before bind, so the view is already in viewGroup even when bind then throws.
            viewGroup.addView(root);
        }
        // bind receives the inflated root; the same binding results whether or not the view was
        // attached.
        return bind(root);
    }
}
