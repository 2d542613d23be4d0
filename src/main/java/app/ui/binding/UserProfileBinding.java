package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.fenravex.welletia.free.R;

/**
 * Typed handles to every view with an ID in the profile layout, filled once by bind() and never
 * reassigned. Every field is non-null after construction, because bind() throws before it would
 * pass a null.
 */
public final class UserProfileBinding {
    public final LinearLayout UserAdsStores;
    public final MaterialButton btnEditProfile;
    /**
     * Private so callers reach the root only through getRoot(). It holds the same NestedScrollView
     * instance as scrollView.
     */
    private final NestedScrollView rootView;
    public final ShapeableImageView ivUserDp;
    public final LinearLayout llAboutUser;
    public final LinearLayout llUserInfo;
    public final LinearLayout llUserJoinDate;
    public final ProgressBar progressBar;
    public final RecyclerView rvAccountUserListings;
    public final RecyclerView rvAccountUserStores;
    public final NestedScrollView scrollView;
    public final TextView tvAboutUserLabel;
    public final TextView tvCurrencyLabel;
    public final TextView tvCurrencyValue;
    public final TextView tvNoUserAds;
    public final TextView tvNoUserStores;
    public final TextView tvUserAdsLabel;
    public final TextView tvUserJoinDate;
    public final TextView tvUserJoinDateLabel;
    public final TextView tvUserName;
    public final TextView tvUserStoresLabel;

    /**
     * Private so instances come only from bind() or inflate(), which check each view before
     * building. Arguments follow the field order, with the root first.
     */
    private UserProfileBinding(NestedScrollView nestedScrollView, LinearLayout linearLayout, MaterialButton materialButton, ShapeableImageView shapeableImageView, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, ProgressBar progressBar, RecyclerView recyclerView, RecyclerView recyclerView2, NestedScrollView nestedScrollView2, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, TextView textView8, TextView textView9, TextView textView10) {
        this.rootView = nestedScrollView;
        this.UserAdsStores = linearLayout;
        this.btnEditProfile = materialButton;
        this.ivUserDp = shapeableImageView;
        this.llAboutUser = linearLayout2;
        this.llUserInfo = linearLayout3;
        this.llUserJoinDate = linearLayout4;
        this.progressBar = progressBar;
        this.rvAccountUserListings = recyclerView;
        this.rvAccountUserStores = recyclerView2;
        this.scrollView = nestedScrollView2;
        this.tvAboutUserLabel = textView;
        this.tvCurrencyLabel = textView2;
        this.tvCurrencyValue = textView3;
        this.tvNoUserAds = textView4;
        this.tvNoUserStores = textView5;
        this.tvUserAdsLabel = textView6;
        this.tvUserJoinDate = textView7;
        this.tvUserJoinDateLabel = textView8;
        this.tvUserName = textView9;
        this.tvUserStoresLabel = textView10;
    }

    /**
     * Returns the view that was passed to bind(), which is the top of the hierarchy that a
     * fragment or dialog should host.
     */
    public NestedScrollView getRoot() {
        return this.rootView;
    }

    /**
     * Looks up each required child by ID and fails on the first one missing. The lookup order only
     * decides which ID the error message names, so when adding a view, add its check and set i
     * before the lookup.
     */
    public static UserProfileBinding bind(View view) {
        // i always holds the ID currently being checked, so the single throw at the end can name
        // it.
        int i = R.id.UserAdsStores;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.UserAdsStores);
        if (linearLayout != null) {
            i = R.id.btnEditProfile;
            MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.btnEditProfile);
            if (materialButton != null) {
                i = R.id.ivUserDp;
                ShapeableImageView shapeableImageView = (ShapeableImageView) ViewBindings.findChildViewById(view, R.id.ivUserDp);
                if (shapeableImageView != null) {
                    i = R.id.llAboutUser;
                    LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.llAboutUser);
                    if (linearLayout2 != null) {
                        i = R.id.llUserInfo;
                        LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.llUserInfo);
                        if (linearLayout3 != null) {
                            i = R.id.llUserJoinDate;
                            LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.llUserJoinDate);
                            if (linearLayout4 != null) {
                                // The resource ID is lowercase "progressbar" while the field is
                                // progressBar. Renaming either one does not rename the other.
                                i = R.id.progressbar;
                                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progressbar);
                                if (progressBar != null) {
                                    i = R.id.rvAccountUserListings;
                                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.rvAccountUserListings);
                                    if (recyclerView != null) {
                                        i = R.id.rvAccountUserStores;
                                        RecyclerView recyclerView2 = (RecyclerView) ViewBindings.findChildViewById(view, R.id.rvAccountUserStores);
                                        if (recyclerView2 != null) {
                                            // The root is cast rather than looked up, because the
                                            // root view itself carries the scrollView ID. A root
                                            // that is not a NestedScrollView fails here with
                                            // ClassCastException, not with the missing-view error.
                                            NestedScrollView nestedScrollView = (NestedScrollView) view;
                                            i = R.id.tvAboutUserLabel;
                                            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tvAboutUserLabel);
                                            if (textView != null) {
                                                i = R.id.tvCurrencyLabel;
                                                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.tvCurrencyLabel);
                                                if (textView2 != null) {
                                                    i = R.id.tvCurrencyValue;
                                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.tvCurrencyValue);
                                                    if (textView3 != null) {
                                                        i = R.id.tvNoUserAds;
                                                        TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.tvNoUserAds);
                                                        if (textView4 != null) {
                                                            i = R.id.tvNoUserStores;
                                                            TextView textView5 = (TextView) ViewBindings.findChildViewById(view, R.id.tvNoUserStores);
                                                            if (textView5 != null) {
                                                                i = R.id.tvUserAdsLabel;
                                                                TextView textView6 = (TextView) ViewBindings.findChildViewById(view, R.id.tvUserAdsLabel);
                                                                if (textView6 != null) {
                                                                    i = R.id.tvUserJoinDate;
                                                                    TextView textView7 = (TextView) ViewBindings.findChildViewById(view, R.id.tvUserJoinDate);
                                                                    if (textView7 != null) {
                                                                        i = R.id.tvUserJoinDateLabel;
                                                                        TextView textView8 = (TextView) ViewBindings.findChildViewById(view, R.id.tvUserJoinDateLabel);
                                                                        if (textView8 != null) {
                                                                            i = R.id.tvUserName;
                                                                            TextView textView9 = (TextView) ViewBindings.findChildViewById(view, R.id.tvUserName);
                                                                            if (textView9 != null) {
                                                                                i = R.id.tvUserStoresLabel;
                                                                                TextView textView10 = (TextView) ViewBindings.findChildViewById(view, R.id.tvUserStoresLabel);
                                                                                if (textView10 != null) {
                                                                                    // nestedScrollView is passed twice, once as rootView
                                                                                    // and once as scrollView, so both fields refer to
                                                                                    // one object.
                                                                                    return new UserProfileBinding(nestedScrollView, linearLayout, materialButton, shapeableImageView, linearLayout2, linearLayout3, linearLayout4, progressBar, recyclerView, recyclerView2, nestedScrollView, textView, textView2, textView3, textView4, textView5, textView6, textView7, textView8, textView9, textView10);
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
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns i into the
        // "package:id/name" form so the message names the missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Always inflates with attachToParent false and attaches by hand afterwards. That way the
     * returned root is the inflated view and not the parent, which bind() needs for its cast.
     * Passing z true with a null viewGroup throws NullPointerException.
     */
    public static UserProfileBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.app_settings_fragment_layout, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        // Binding runs after the optional addView, so a missing view fails only after the root has
        // already joined the parent.
        return bind(inflate);
    }
}
