package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.fenravex.welletia.free.R;

/*
 * Binds the views of the `stores_layout_fragment.xml` layout.
 */
public final class StoresBinding {

    // Root view of the inflated layout.
    private final ConstraintLayout rootView;

    // The refresh button, the retry layout and the progress bar.
    @NonNull public final MaterialButton btnRefreshStores;

    /**
     * Retry row; bind() requires it along with the button.
     */
    @NonNull public final LinearLayoutCompat llRetryLoading;

    /**
     * Field name matches the layout id as spelled, which the lookup relies on.
     */
    @NonNull public final ProgressBar prgrsLoaStores;

    // The recycler view.
    @NonNull public final RecyclerView rvStoresList;

    // Private constructor
    private StoresBinding(@NonNull ConstraintLayout rootView,
                          @NonNull MaterialButton btnRefreshStores,
                          @NonNull LinearLayoutCompat llRetryLoading,
                          @NonNull ProgressBar prgrsLoaStores,
                          @NonNull RecyclerView rvStoresList) {

        // Initialize the fields with the constructor params.
        this.rootView = rootView;
        // Assigned once; the four child views are fixed for the binding's lifetime.
        this.btnRefreshStores = btnRefreshStores;
        this.llRetryLoading = llRetryLoading;
        this.prgrsLoaStores = prgrsLoaStores;
        this.rvStoresList = rvStoresList;
    }

    // Getter method for root view.
    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    // Bind method for the views.
    @NonNull
    public static StoresBinding bind(@NonNull View rootView) {
        // Holds the id of the view being looked up, read only when one is missing.
        int id;

        // Any null lookup breaks here to the exception; the return is reached only when all four
        // are found.
        missingId: {
            // The `btnRefreshStores` of type MaterialButton.
            id = R.id.btnRefreshStores;
            MaterialButton btnRefreshStores =
                    ViewBindings.findChildViewById(rootView, id);
            if(btnRefreshStores == null) {
                break missingId;
            }

            // The `llRetryLoading` of type LinearLayoutCompat.
            id = R.id.llRetryLoading;
            LinearLayoutCompat llRetryLoading =
                    ViewBindings.findChildViewById(rootView, id);
            if(llRetryLoading == null) {
                break missingId;
            }

            // The `prgrsLoaStores` of type ProgressBar.
            id = R.id.prgrsLoaStores;
            ProgressBar prgrsLoaStores = ViewBindings.findChildViewById(rootView, id);
            if(prgrsLoaStores == null) {
                break missingId;
            }

            // The `rvStoresList` of type RecyclerView.
            id = R.id.rvStoresList;
            RecyclerView rvStoresList = ViewBindings.findChildViewById(rootView, id);
            if(rvStoresList == null) {
                break missingId;
            }
            // Return a  StoresBinding instance.
            return new StoresBinding((ConstraintLayout) rootView,
                    btnRefreshStores,
                    llRetryLoading,
                    prgrsLoaStores,
                    rvStoresList);
        }
        // The NPE at the end.
        String missingId = rootView.getResources().getResourceName(id);
        // Only reached through a break, so id names the missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The inflate method
    @NonNull
    public static StoresBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // the root view.
        View root =
                inflater.inflate(R.layout.stores_layout_fragment, parent, false);
        // Inflation never attaches; attaching here keeps the inflated root as the view passed to
        // bind().
        if (attachToParent) {
            parent.addView(root);
        } // end if.
        return bind(root);
    }


} // end of class.
