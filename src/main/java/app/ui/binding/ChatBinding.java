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
 * Typed handles to the views of the chat layout, built only through bind(). All fields are
 * non-null once an instance exists.
 */
public final class ChatBinding {
    public final ShapeableImageView adPic;
    public final Button btnSendMessage;
    /**
     * The ConstraintLayout that was passed to bind(). It is exposed only through getRoot().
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
    public final ShapeableImageView userAvatar;

    /**
     * Private, so construction goes through bind() and its null checks. The parameter order
     * differs from the field declaration order, which is why tvCaption is assigned after
     * rvChatContent.
     */
    private ChatBinding(ConstraintLayout constraintLayout, ShapeableImageView shapeableImageView, Button button, MaterialCardView materialCardView, MaterialDivider materialDivider, TextInputLayout textInputLayout, LinearLayout linearLayout, LinearLayout linearLayout2, ProgressBar progressBar, RelativeLayout relativeLayout, RecyclerView recyclerView, TextView textView, TextView textView2, TextView textView3, TextView textView4, ShapeableImageView shapeableImageView2) {
        this.rootView = constraintLayout;
        this.adPic = shapeableImageView;
        this.btnSendMessage = button;
        this.cvMsgAd = materialCardView;
        this.dividerCaption = materialDivider;
        this.etMessageText = textInputLayout;
        this.llChatAdText = linearLayout;
        this.llSendMessage = linearLayout2;
        this.progressBar = progressBar;
        this.rlMsgAd = relativeLayout;
        this.rvChatContent = recyclerView;
        this.tvCaption = textView;
        this.tvMsgAdPrice = textView2;
        this.tvMsgAdTitle = textView3;
        this.tvNoContent = textView4;
        this.userAvatar = shapeableImageView2;
    }

    /**
     * Returns the root layout to host, for example from a fragment's onCreateView.
     */
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Checks each required child in turn. i tracks the ID being checked so the final error names
     * the first missing one. The order matters only for which ID that error reports.
     */
    public static ChatBinding bind(View view) {
        int i = R.id.adPic;
        ShapeableImageView shapeableImageView = (ShapeableImageView) ViewBindings.findChildViewById(view, R.id.adPic);
        if (shapeableImageView != null) {
            i = R.id.btnSendMessage;
            Button button = (Button) ViewBindings.findChildViewById(view, R.id.btnSendMessage);
            if (button != null) {
                i = R.id.cvMsgAd;
                MaterialCardView materialCardView = (MaterialCardView) ViewBindings.findChildViewById(view, R.id.cvMsgAd);
                if (materialCardView != null) {
                    i = R.id.dividerCaption;
                    MaterialDivider materialDivider = (MaterialDivider) ViewBindings.findChildViewById(view, R.id.dividerCaption);
                    if (materialDivider != null) {
                        i = R.id.etMessageText;
                        TextInputLayout textInputLayout = (TextInputLayout) ViewBindings.findChildViewById(view, R.id.etMessageText);
                        if (textInputLayout != null) {
                            i = R.id.llChatAdText;
                            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.llChatAdText);
                            if (linearLayout != null) {
                                i = R.id.llSendMessage;
                                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.llSendMessage);
                                if (linearLayout2 != null) {
                                    // This layout uses the camel-case ID progressBar, unlike the
                                    // lowercase ID in the profile layout.
                                    i = R.id.progressBar;
                                    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progressBar);
                                    if (progressBar != null) {
                                        i = R.id.rlMsgAd;
                                        RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.rlMsgAd);
                                        if (relativeLayout != null) {
                                            i = R.id.rvChatContent;
                                            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.rvChatContent);
                                            if (recyclerView != null) {
                                                i = R.id.tvCaption;
                                                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tvCaption);
                                                if (textView != null) {
                                                    i = R.id.tvMsgAdPrice;
                                                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.tvMsgAdPrice);
                                                    if (textView2 != null) {
                                                        i = R.id.tvMsgAdTitle;
                                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.tvMsgAdTitle);
                                                        if (textView3 != null) {
                                                            i = R.id.tvNoContent;
                                                            TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.tvNoContent);
                                                            if (textView4 != null) {
                                                                // The ID is user_avatar while the field is
                                                                // userAvatar. Keep the lookup on the resource name
                                                                // as it stands.
                                                                i = R.id.user_avatar;
                                                                ShapeableImageView shapeableImageView2 = (ShapeableImageView) ViewBindings.findChildViewById(view, R.id.user_avatar);
                                                                if (shapeableImageView2 != null) {
                                                                    // The root is cast, not found by ID. A root of
                                                                    // another type fails with ClassCastException instead
                                                                    // of the missing-view message.
                                                                    return new ChatBinding((ConstraintLayout) view, shapeableImageView, button, materialCardView, materialDivider, textInputLayout, linearLayout, linearLayout2, progressBar, relativeLayout, recyclerView, textView, textView2, textView3, textView4, shapeableImageView2);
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
        // Only reached on a null lookup. The message carries the full resource name of i.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Inflates with attachToParent false so that inflate returns the layout itself and not
     * viewGroup, then adds it by hand when z is true. z true with a null viewGroup throws
     * NullPointerException.
     */
    public static ChatBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.chat_fragment_layout, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
