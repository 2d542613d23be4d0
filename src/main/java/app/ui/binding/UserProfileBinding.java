/*
 * Resolves the views of a profile-style screen from the app_settings_fragment_layout layout and
 * keeps them in final typed fields. inflate builds the layout unattached, adds it to a parent only
 * when asked, and passes the root to bind. bind finds the nineteen child views by ID, casts the
 * root itself to NestedScrollView, and builds the binding only when nothing is missing; otherwise
 * it throws naming the first absent ID. The root is stored twice, once as rootView behind getRoot
 * and once in the public scrollView field. Unlike the other bindings here, it offers no
 * single-argument inflate.
 */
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
 * A binding exists only after bind has found every child, so no public field is ever null.
 */
public final class UserProfileBinding {
    /**
     * Starts with a capital letter, unlike the other fields; the constructor parameter
     * userAdsStores maps onto it.
     */
    public final LinearLayout UserAdsStores;
    public final MaterialButton btnEditProfile;
    /**
     * Private and exposed through getRoot; it is the same object as scrollView, not a separate
     * view.
     */
    private final NestedScrollView rootView;
    public final ShapeableImageView ivUserDp;
    public final LinearLayout llAboutUser;
    public final LinearLayout llUserInfo;
    public final LinearLayout llUserJoinDate;
    /**
     * Filled from the resource ID progressbar, all lower case, so renaming the ID in the layout
     * breaks this lookup.
     */
    public final ProgressBar progressBar;
    public final RecyclerView rvAccountUserListings;
    public final RecyclerView rvAccountUserStores;
    /**
     * Not looked up by ID: bind fills it by casting the root itself, so it always equals
     * getRoot().
     */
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
     * Private, so only bind can pass arguments; it assigns them as given, including the same
     * NestedScrollView for rootView and scrollView.
     */
    private UserProfileBinding(NestedScrollView rootView, LinearLayout userAdsStores, MaterialButton btnEditProfile, ShapeableImageView ivUserDp, LinearLayout llAboutUser, LinearLayout llUserInfo, LinearLayout llUserJoinDate, ProgressBar progressBar, RecyclerView rvAccountUserListings, RecyclerView rvAccountUserStores, NestedScrollView scrollView, TextView tvAboutUserLabel, TextView tvCurrencyLabel, TextView tvCurrencyValue, TextView tvNoUserAds, TextView tvNoUserStores, TextView tvUserAdsLabel, TextView tvUserJoinDate, TextView tvUserJoinDateLabel, TextView tvUserName, TextView tvUserStoresLabel) {
        this.rootView = rootView;
        this.UserAdsStores = userAdsStores;
        this.btnEditProfile = btnEditProfile;
        this.ivUserDp = ivUserDp;
        this.llAboutUser = llAboutUser;
        this.llUserInfo = llUserInfo;
        this.llUserJoinDate = llUserJoinDate;
        this.progressBar = progressBar;
        this.rvAccountUserListings = rvAccountUserListings;
        this.rvAccountUserStores = rvAccountUserStores;
        this.scrollView = scrollView;
        this.tvAboutUserLabel = tvAboutUserLabel;
        this.tvCurrencyLabel = tvCurrencyLabel;
        this.tvCurrencyValue = tvCurrencyValue;
        this.tvNoUserAds = tvNoUserAds;
        this.tvNoUserStores = tvNoUserStores;
        this.tvUserAdsLabel = tvUserAdsLabel;
        this.tvUserJoinDate = tvUserJoinDate;
        this.tvUserJoinDateLabel = tvUserJoinDateLabel;
        this.tvUserName = tvUserName;
        this.tvUserStoresLabel = tvUserStoresLabel;
    }

    /**
     * Returns the view passed to bind; after inflate that is the inflated root, not the parent.
     */
    public NestedScrollView getRoot() {
        return this.rootView;
    }

    /**
     * Looks up each required child by ID and fails on the first one missing. The lookup order only
     * decides which ID the error message names, so when adding a view, add its check and set id
     * before the lookup.
     */
    public static UserProfileBinding bind(View view) {
        // id always holds the ID currently being checked, so the single throw at the end can name
        // it.
        int id = R.id.UserAdsStores;
        // Each cast assumes the layout declares this ID with the matching class; a different class
        // throws ClassCastException rather than the missing-view NullPointerException.
        LinearLayout userAdsStores = (LinearLayout) ViewBindings.findChildViewById(view, R.id.UserAdsStores);
        if (userAdsStores != null) {
            id = R.id.btnEditProfile;
            MaterialButton btnEditProfile = (MaterialButton) ViewBindings.findChildViewById(view, R.id.btnEditProfile);
            if (btnEditProfile != null) {
                id = R.id.ivUserDp;
                ShapeableImageView ivUserDp = (ShapeableImageView) ViewBindings.findChildViewById(view, R.id.ivUserDp);
                if (ivUserDp != null) {
                    id = R.id.llAboutUser;
                    LinearLayout llAboutUser = (LinearLayout) ViewBindings.findChildViewById(view, R.id.llAboutUser);
                    if (llAboutUser != null) {
                        id = R.id.llUserInfo;
                        LinearLayout llUserInfo = (LinearLayout) ViewBindings.findChildViewById(view, R.id.llUserInfo);
                        if (llUserInfo != null) {
                            id = R.id.llUserJoinDate;
                            LinearLayout llUserJoinDate = (LinearLayout) ViewBindings.findChildViewById(view, R.id.llUserJoinDate);
                            if (llUserJoinDate != null) {
                                // The ID is progressbar in lower case while the field is
                                // progressBar; the final error message shows the resource ID, not
                                // the field name.
                                id = R.id.progressbar;
                                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progressbar);
                                if (progressBar != null) {
                                    id = R.id.rvAccountUserListings;
                                    RecyclerView rvAccountUserListings = (RecyclerView) ViewBindings.findChildViewById(view, R.id.rvAccountUserListings);
                                    if (rvAccountUserListings != null) {
                                        id = R.id.rvAccountUserStores;
                                        RecyclerView rvAccountUserStores = (RecyclerView) ViewBindings.findChildViewById(view, R.id.rvAccountUserStores);
                                        if (rvAccountUserStores != null) {
                                            // The root cast comes after the first nine lookups. If
                                            // one of those nine is missing, the missing-view error
                                            // is thrown first; if all nine succeed and the root is
                                            // not a NestedScrollView, ClassCastException is thrown
                                            // here before any later child is checked.
                                            NestedScrollView scrollView = (NestedScrollView) view;
                                            // The lookups resume after the cast; this one and
                                            // every later one can still make bind throw the
                                            // missing-view error.
                                            id = R.id.tvAboutUserLabel;
                                            TextView tvAboutUserLabel = (TextView) ViewBindings.findChildViewById(view, R.id.tvAboutUserLabel);
                                            if (tvAboutUserLabel != null) {
                                                id = R.id.tvCurrencyLabel;
                                                TextView tvCurrencyLabel = (TextView) ViewBindings.findChildViewById(view, R.id.tvCurrencyLabel);
                                                if (tvCurrencyLabel != null) {
                                                    id = R.id.tvCurrencyValue;
                                                    TextView tvCurrencyValue = (TextView) ViewBindings.findChildViewById(view, R.id.tvCurrencyValue);
                                                    if (tvCurrencyValue != null) {
                                                        id = R.id.tvNoUserAds;
                                                        TextView tvNoUserAds = (TextView) ViewBindings.findChildViewById(view, R.id.tvNoUserAds);
                                                        if (tvNoUserAds != null) {
                                                            id = R.id.tvNoUserStores;
                                                            TextView tvNoUserStores = (TextView) ViewBindings.findChildViewById(view, R.id.tvNoUserStores);
                                                            if (tvNoUserStores != null) {
                                                                id = R.id.tvUserAdsLabel;
                                                                TextView tvUserAdsLabel = (TextView) ViewBindings.findChildViewById(view, R.id.tvUserAdsLabel);
                                                                if (tvUserAdsLabel != null) {
                                                                    id = R.id.tvUserJoinDate;
                                                                    TextView tvUserJoinDate = (TextView) ViewBindings.findChildViewById(view, R.id.tvUserJoinDate);
                                                                    if (tvUserJoinDate != null) {
                                                                        id = R.id.tvUserJoinDateLabel;
                                                                        TextView tvUserJoinDateLabel = (TextView) ViewBindings.findChildViewById(view, R.id.tvUserJoinDateLabel);
                                                                        if (tvUserJoinDateLabel != null) {
                                                                            id = R.id.tvUserName;
                                                                            TextView tvUserName = (TextView) ViewBindings.findChildViewById(view, R.id.tvUserName);
                                                                            if (tvUserName != null) {
                                                                                id = R.id.tvUserStoresLabel;
                                                                                TextView tvUserStoresLabel = (TextView) ViewBindings.findChildViewById(view, R.id.tvUserStoresLabel);
                                                                                // The last lookup; only here are all nineteen
                                                                                // children and the cast root in hand for the
                                                                                // constructor.
                                                                                if (tvUserStoresLabel != null) {
                                                                                    // scrollView is passed twice, once as rootView
                                                                                    // and once as scrollView, so both fields refer to
                                                                                    // one object.
                                                                                    return new UserProfileBinding(scrollView, userAdsStores, btnEditProfile, ivUserDp, llAboutUser, llUserInfo, llUserJoinDate, progressBar, rvAccountUserListings, rvAccountUserStores, scrollView, tvAboutUserLabel, tvCurrencyLabel, tvCurrencyValue, tvNoUserAds, tvNoUserStores, tvUserAdsLabel, tvUserJoinDate, tvUserJoinDateLabel, tvUserName, tvUserStoresLabel);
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
        // Reached only when some lookup returned null. getResourceName turns id into the
        // "package:id/name" form so the message names the missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Always inflates with attachToParent false and attaches by hand afterwards. That way the
     * returned root is the inflated view and not the parent, which bind() needs for its cast.
     * Passing attachToParent true with a null viewGroup throws NullPointerException.
     */
    public static UserProfileBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflates the app_settings_fragment_layout resource; its root must be a NestedScrollView
        // and it must contain every ID bind checks.
        View root = layoutInflater.inflate(R.layout.app_settings_fragment_layout, viewGroup, false);
        // Attachment happens before bind, so the view stays in viewGroup even if bind then throws.
        if (attachToParent) {
            viewGroup.addView(root);
        }
        // bind always receives the inflated root, so the NestedScrollView cast applies to the
        // layout itself and not to viewGroup.
        return bind(root);
    }
}
