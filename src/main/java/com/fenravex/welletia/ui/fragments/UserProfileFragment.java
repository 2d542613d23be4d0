/*
 * Shows and edits the signed-in user's profile and sends changes through a ProfileViewModel.
 * onCreateView must run first: it builds the binding, the "prefs" SharedPreferences, the
 * TokenManager, the authenticated ApiService and the view model, and every later step reads these
 * fields. onViewCreated then loads the details into the form, adds blank-field checks and a date
 * picker on the birthday field, and wires the close, done, avatar and password buttons. Each save
 * path observes the view model's shared status LiveData, so it drops earlier status observers
 * before adding its own.
 */
package com.fenravex.welletia.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.DateValidatorPointBackward;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.fenravex.welletia.LoginActivity;
import com.fenravex.welletia.data.UserDetails;
import com.fenravex.welletia.data.repositories.ProfileRepository;
import com.fenravex.welletia.free.R;

import welletia.net.ApiService;
import welletia.net.ApiServiceFactory;

import app.ui.binding.EditProfileBinding;

import app.session.Utils;
import db.FileResolver;
import app.session.TokenManager;

import java.io.File;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import app.viewmodel.ProfileViewModel;
import app.viewmodel.ProfileViewModelFactory;

public final class UserProfileFragment extends Fragment {
    private final String TAG=UserProfileFragment.class.getSimpleName();
    private EditProfileBinding binding;
    private TokenManager tokenManager;
    private ApiService apiService;
    /**
     * Starts at 0 and stays 0 until a loaded or picked date is stored; updateUserDetails refuses
     * to save while it is not above 0. The loader treats the stored value as seconds.
     */
    private long birthDate; //store the timestamp of selected date
    private Uri imageUri;
    /**
     * Set in onCreateView; the save path writes USER_NAME, USER_BIO and USER_BIRTHDAY here after a
     * successful update.
     */
    private SharedPreferences prefs;
    //viewModel
    private ProfileViewModel profileViewModel;
    /**
     * Hands the layout id to the base class, but onCreateView is overridden and returns the
     * inflated binding root instead.
     */
    public UserProfileFragment() {
        super(R.layout.user_profile_fragment_layout);
    }

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is created; launching after that point would throw.
     */
    private final ActivityResultLauncher<String> pickImageLauncher = registerForActivityResult(
            new ActivityResultContracts.GetContent(),
            uri -> {
                // GetContent yields null when the user backs out of the picker, so nothing is
                // shown or sent then.
                if (uri != null) {
                    imageUri = uri;
                    // The chosen picture is previewed at once, before the upload result arrives,
                    // and stays on screen even if the upload fails.
                    binding.ivUserDp.setImageURI(uri);
                    uploadAvatar(buildImagePart("picture", uri));
                }
            }
    );

    // Static accessors for the helper classes created by this fragment
    public static final EditProfileBinding accessBinding(UserProfileFragment fragment) {
        return fragment.binding;
    }

    public static final long accessBirthDate(UserProfileFragment fragment) {
        return fragment.birthDate;
    }

    public static final SharedPreferences accessPrefs(UserProfileFragment fragment) {
        return fragment.prefs;
    }

    public static final String accessTag(UserProfileFragment fragment) {
        return fragment.TAG;
    }

    /**
     * Lets helper objects outside this class write the private birthDate, which is the value
     * updateUserDetails later sends and saves.
     */
    public static final void accessSetBirthDate(UserProfileFragment fragment, long birthDate) {
        fragment.birthDate = birthDate;
    }

    /**
     * Lets helper objects open the same picker as the birthday field, passing their own listener
     * for the chosen date.
     */
    public static final void accessShowDatePicker(UserProfileFragment fragment, String title, Function1 itemClickListener) {
        fragment.showDatePicker(title, itemClickListener);
    }

    /**
     * Both observers are tied to the view lifecycle, so they stop when the view is destroyed. Any
     * exception while wiring them or starting the load is logged, and the form simply stays empty.
     */
    private void loadUserDetails(){
        try {
            profileViewModel.getLoading().observe(getViewLifecycleOwner(), new UserProfileFunctionObserver((Function1<Boolean, Unit>) it -> {
                binding.progressBar.setVisibility(it ? View.VISIBLE : View.GONE);
                return Unit.INSTANCE;
            }));
            // A null details value leaves the form untouched. Each field is filled only when its
            // TextInputLayout actually wraps an EditText.
            profileViewModel.getUserDetails().observe(getViewLifecycleOwner(), new UserProfileFunctionObserver((Function1<UserDetails, Unit>) userDetails -> {
                if (userDetails != null) {
                    Log.d(TAG, "loadUserDetails: " + userDetails);
                    EditText nameEditText = binding.itProfileName.getEditText();
                    if (nameEditText != null) {
                        nameEditText.setText(userDetails.getName());
                    }
                    EditText lastNameEditText = binding.itProfileLastName.getEditText();
                    if (lastNameEditText != null) {
                        lastNameEditText.setText(userDetails.getLastName());
                    }
                    EditText emailEditText = binding.itProfileEmail.getEditText();
                    if (emailEditText != null) {
                        emailEditText.setText(userDetails.getEmail());
                    }
                    // The server value is treated as seconds and multiplied by 1000 for
                    // formatting. For example, 946684800 becomes 946684800000 milliseconds. With
                    // no birth date, birthDate keeps its previous value and the field stays blank.
                    if (userDetails.getBirth_date() != null) {
                        birthDate = userDetails.getBirth_date(); //store to update later

                        final Utils dateFormatter = Utils.instance;
                        String dateStr = dateFormatter.formatDate(userDetails.getBirth_date() * 1000);
                        EditText birthDateEditText = binding.itBirthday.getEditText();
                        if (birthDateEditText != null) {
                            birthDateEditText.setText(dateStr);
                        }
                    }

                    EditText bioEditText = binding.itBio.getEditText();
                    if (bioEditText != null) {
                        bioEditText.setText(userDetails.getBio());
                    }
                    //set image
                    if(!(userDetails.getUserPic()==null|| StringsKt.isBlank(userDetails.getUserPic()))){
                        // The image URL is the pics_url string with the stored picture path
                        // appended. The ic_profile drawable shows while loading, and a blank or
                        // null path skips loading, so the layout's default image stays.
                        Glide.with(requireContext())
                                .load(getString( R.string.pics_url)+userDetails.getUserPic())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(getResources().getDrawable(R.drawable.ic_profile, null))
                                .centerCrop()
                                .into(binding.ivUserDp);
                    }
                }
                return Unit.INSTANCE;
            }));
            //loadDetails
            profileViewModel.loadUserDetails();


        }catch (Exception e){
            // Catches failures from observer setup and from the load call, not errors raised later
            // inside the observer callbacks.
            Log.e(TAG, "loadUserDetails: "+e.getMessage(),e );
            e.printStackTrace();
        }

    }
    private MultipartBody.Part buildImagePart(String partName, Uri uri) {
        String path = FileResolver.INSTANCE.getPath(requireContext(), uri);
        File file = new File(path);

        RequestBody requestFile =
                RequestBody.create(file, MediaType.parse("image/*"));

        return MultipartBody.Part.createFormData(
                partName,
                file.getName(),
                requestFile
        );
    }

    /**
     * Runs only when the field loses focus. A null or whitespace-only text sets both the EditText
     * error and the layout helper text to the required message; any other text clears both.
     */
    private void attachFocusValidation(@NonNull EditText editText,@NonNull TextInputLayout txtInputLayout) {
        // Set an OnFocusChangeListener to the EditText
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            // When the EditText loses focus (hasFocus == false), perform validation

            if (!hasFocus) {

                Editable editable = editText.getText();
                if (editable == null || StringsKt.isBlank(editable)) {
                    editText.setError(getString( R.string.this_field_required));
                    txtInputLayout.setHelperText(getString(R.string.this_field_required));

                }else {
                    editText.setError(null);
                    txtInputLayout.setHelperText(null);

                }
            }

        });

    }

    /**
     * Without an access token, the user gets a login message and LoginActivity is started instead
     * of the dialog. Any exception during dialog setup is only logged.
     */
    private void showChangePasswordDialog() {
        try {
            if (tokenManager.hasAccessToken()) {
                BottomSheetDialog dialog = new BottomSheetDialog(requireContext());
                // The sheet is forced to the expanded state so all three password fields and the
                // button are visible without dragging.
                dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);

                View dialogView = getLayoutInflater().inflate(R.layout.change_password_layout, null);
                Button btnSetNewPsw = dialogView.findViewById(R.id.btnSetNewPsw);
                TextInputLayout itCurrentPsw=dialogView.findViewById(R.id.itCurrentPsw);
                TextInputLayout itNewPsw = dialogView.findViewById(R.id.itNewPsw);
                TextInputLayout itNewPswConf = dialogView.findViewById(R.id.itNewPswConf);
                ProgressBar progressBar = dialogView.findViewById(R.id.progressBar);

                //validate editTexts
                EditText currentPswEditText = itCurrentPsw.getEditText();
                if (currentPswEditText != null) {
                    attachFocusValidation(currentPswEditText, itCurrentPsw);
                }
                EditText newPswEditText = itNewPsw.getEditText();
                if (newPswEditText != null) {
                    attachFocusValidation(newPswEditText, itNewPsw);
                }
                EditText confPswEditText = itNewPswConf.getEditText();
                if (confPswEditText != null) {
                    attachFocusValidation(confPswEditText, itNewPswConf);
                }

                if (btnSetNewPsw!=null){
                    btnSetNewPsw.setOnClickListener(v -> {
                        Toast.makeText(requireContext(), "change password", Toast.LENGTH_LONG).show();
                        // String.valueOf on a missing EditText gives the text "null", which is
                        // neither empty nor blank. Only a present but empty field stops the
                        // submit.
                        String currentPsw = String.valueOf(itCurrentPsw.getEditText() != null ? itCurrentPsw.getEditText().getText() : null);
                        String newPsw = String.valueOf(itNewPsw.getEditText() != null ? itNewPsw.getEditText().getText() : null);
                        String confPsw = String.valueOf(itNewPswConf.getEditText() != null ? itNewPswConf.getEditText().getText() : null);
                        // All three values must be non-empty. Whether the new and confirm values
                        // match is checked later, in submitPasswordChange.
                        if (!newPsw.isEmpty() && !currentPsw.isEmpty() && !confPsw.isEmpty()) {
                            submitPasswordChange(dialog, progressBar, currentPsw, newPsw, confPsw);
                        }
                    });
                }
                dialog.setContentView(dialogView);
                dialog.show();

            }else {
                // The same login redirect is used by uploadAvatar when no access token is present.
                Toast.makeText(requireContext(), getString(R.string.login_required), Toast.LENGTH_SHORT).show();
                requireContext().startActivity(new Intent(requireContext(), LoginActivity.class));
            }
        }catch (Exception exception){
            Log.e(TAG, "setupBtnChangePassword: "+exception.getMessage(), exception);
            exception.printStackTrace();
        }


    }
    /**
     * DateValidatorPointBackward.now() disables every day after today. The picker opens on today
     * in UTC milliseconds with text entry as the starting mode, and it is shown through the child
     * fragment manager under the tag "ProfileDatePicker".
     */
    private void showDatePicker(String title, Function1 itemClickListener) {
        // Only allow dates up to today
        final CalendarConstraints.Builder constraintsBuilder = new CalendarConstraints.Builder().setValidator(DateValidatorPointBackward.now());
        // Build the date picker
        final MaterialDatePicker<Long> datePicker = MaterialDatePicker.Builder.datePicker()
                .setTitleText(title)
                .setSelection(MaterialDatePicker.todayInUtcMilliseconds()) // Set today's date as default
                .setInputMode(MaterialDatePicker.INPUT_MODE_TEXT)
                .setCalendarConstraints(constraintsBuilder.build())
                .build();

        // Show the picker dialog
        datePicker.show(getChildFragmentManager(), "ProfileDatePicker");

        // Handle the selection event
        final Function1 onDateSelected = new LongForwarder(itemClickListener);
        // Fires only on confirm, passing the selection as a Long of UTC milliseconds to the
        // LongForwarder built around the caller's listener. Each call builds and shows a new
        // picker.
        datePicker.addOnPositiveButtonClickListener(selection -> onDateSelected.invoke(selection));
    }
    /**
     * When the new and confirm values differ, the method returns without calling the view model
     * and without any message. Otherwise the dialog stays open until a status containing "success"
     * arrives.
     */
    private void submitPasswordChange(BottomSheetDialog dialog, ProgressBar progressBar, String oldPwd, String newPwd, String confPwd){
        // newPwd == confPwd?
        boolean passwordsMatch = Objects.equals(newPwd, confPwd);
        if (passwordsMatch){
            //updatePassword
            ProfileRepository repository =new ProfileRepository(apiService);
            ProfileViewModelFactory factory =new ProfileViewModelFactory(repository);
            // A ViewModelProvider keyed on this fragment returns the ProfileViewModel already
            // created in onCreateView, so the new repository and factory are used only if none
            // exists yet.
            final ProfileViewModel profileViewModel = new ViewModelProvider(this, factory).get(ProfileViewModel.class);
            profileViewModel.updatePassword(oldPwd, newPwd, confPwd);
            // Status is shared by the avatar, details and password calls. Removing older observers
            // keeps one status from also triggering another flow's toast or snackbar.
            profileViewModel.getStatus().removeObservers(getViewLifecycleOwner());
            profileViewModel.getLoading().observe(getViewLifecycleOwner(), new UserProfileFunctionObserver(new ProgressVisibilityToggle(progressBar)));
            profileViewModel.getStatus().observe(getViewLifecycleOwner(), new UserProfileFunctionObserver((Function1<String, Unit>) status -> {
                // Any non-null status that does not contain "success" counts as failure and leaves
                // the dialog open for another try.
                if (status == null) return Unit.INSTANCE;
                //check if  update has been succeeded
                if (status.contains("success")){
                    Toast.makeText(requireContext(), getString( R.string.update_psw_success), Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }else{
                    Toast.makeText(requireContext(), getString(R.string.failure), Toast.LENGTH_SHORT).show();
                }
                Log.d(TAG, "updatePassword: "+status);
                return Unit.INSTANCE;
            }));
        }

    }

    /**
     * Called from the image picker callback with a part that is already built. The upload starts
     * before the status observer is attached, and LiveData still delivers the latest value to a
     * newly added observer.
     */
    private void uploadAvatar(MultipartBody.Part part) {
        try {
            if (tokenManager.hasAccessToken()){

                //updateAvatar
                ProfileRepository repository =new ProfileRepository(apiService);
                ProfileViewModelFactory factory =new ProfileViewModelFactory(repository);
                final ProfileViewModel profileViewModel = new ViewModelProvider(this, factory).get(ProfileViewModel.class);
                profileViewModel.updateAvatar(part);
                // Clears status observers left by an earlier save or password change, so only the
                // avatar toast reacts to this result.
                profileViewModel.getStatus().removeObservers(getViewLifecycleOwner());
                //toast
                profileViewModel.getStatus().observe(getViewLifecycleOwner(), new UserProfileFunctionObserver((Function1<String, Unit>) status -> {
                    if (status == null) return Unit.INSTANCE;
                    //check if  update has been succeeded
                    if (status!=null && status.contains("success")){
                        Toast.makeText(requireContext(), getString(R.string.update_avatar_success), Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(requireContext(), getString( R.string.failure), Toast.LENGTH_SHORT).show();
                    }
                    return Unit.INSTANCE;
                }));
            }else {
                Toast.makeText(requireContext(), getString(R.string.login_required), Toast.LENGTH_SHORT).show();
                requireContext().startActivity(new Intent(requireContext(), LoginActivity.class));
            }
        }catch (Exception exception){
            Log.e(TAG, "updateUserAvatar: "+exception.getMessage(), exception);
            exception.printStackTrace();
        }

    }

    /**
     * Reads name, last name and bio, marks any blank required fields, then sends the update only
     * if name and bio are non-blank and birthDate is above 0. The last name is marked when blank
     * but does not block sending.
     */
    private void updateUserDetails(){
        try {
            final ProfileRepository repository =new ProfileRepository(apiService);
            final ProfileViewModelFactory factory =new ProfileViewModelFactory(repository);
            final ProfileViewModel profileViewModel = new ViewModelProvider(this, factory).get(ProfileViewModel.class);
            Ref.ObjectRef<String> userName = new Ref.ObjectRef<>();
            Ref.ObjectRef<String> userBio = new Ref.ObjectRef<>();
            userName.element = String.valueOf(binding.itProfileName.getEditText() != null ? binding.itProfileName.getEditText().getText() : null);
            String lastName = String.valueOf(binding.itProfileLastName.getEditText() != null ? binding.itProfileLastName.getEditText().getText() : null);
            userBio.element = String.valueOf(binding.itBio.getEditText() != null ? binding.itBio.getEditText().getText() : null);
            // Only marks fields on screen; the decision to send is made by the separate check
            // below. For example, name "Ana", bio "  " and birthDate 946684800 gets the bio marked
            // and the check_required_fields snackbar.
            validateRequiredFields(userName.element, lastName, userBio.element, birthDate);

            if (!StringsKt.isBlank(userName.element) && !StringsKt.isBlank(userBio.element) && birthDate > 0) {
                profileViewModel.updateDetails(userName.element, lastName, birthDate, userBio.element);
                // Prevents status observers from earlier avatar or password calls, and from
                // earlier saves, from reacting to this update.
                profileViewModel.getStatus().removeObservers(getViewLifecycleOwner());
                profileViewModel.getLoading().observe(getViewLifecycleOwner(), new UserProfileFunctionObserver((Function1<Boolean, Unit>) isLoading -> {
                    binding.progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
                    return Unit.INSTANCE;
                }));
                profileViewModel.getStatus().observe(getViewLifecycleOwner(), new UserProfileFunctionObserver((Function1<String, Unit>) status -> {
                    //check if  update has been succeeded
                    if (status!=null && status.contains("success")){
                        Snackbar.make(binding.getRoot(), getString(R.string.save_user_details_success), Snackbar.LENGTH_SHORT).show();
                        // Each key is written with its own editor and apply(), so the three values
                        // are saved asynchronously and separately. They are written only after a
                        // status containing "success".
                        if (prefs!=null){
                            SharedPreferences.Editor nameEditor = prefs.edit();
                            if (nameEditor!=null){
                                SharedPreferences.Editor nameEdit = nameEditor.putString("USER_NAME", userName.element);
                                if (nameEdit!=null) nameEdit.apply();
                            }
                        }
                        if (prefs!=null){
                            SharedPreferences.Editor bioEditor = prefs.edit();
                            if (bioEditor!=null){
                                SharedPreferences.Editor bioEdit = bioEditor.putString("USER_BIO", userBio.element);
                                if (bioEdit!=null) bioEdit.apply();
                            }
                        }
                        if (prefs!=null){
                            SharedPreferences.Editor birthdayEditor = prefs.edit();
                            if (birthdayEditor!=null){
                                SharedPreferences.Editor birthdayEdit = birthdayEditor.putLong("USER_BIRTHDAY", birthDate);
                                if (birthdayEdit!=null) birthdayEdit.apply();
                            }
                        }
                    }else if (status!=null && status.contains("failed")){
                        // A status that contains neither "success" nor "failed" gives no feedback
                        // at all.
                        Snackbar.make(binding.getRoot(), getString( R.string.failure), Snackbar.LENGTH_SHORT).show();
                    }
                    return Unit.INSTANCE;
                }));
            }else {
                Snackbar.make(binding.getRoot(), getString(R.string.check_required_fields), Snackbar.LENGTH_SHORT).show();
            }
        }catch (Exception exception){
            // The retry action runs the whole method again and rereads the current field values.
            Snackbar.make(binding.getRoot(), getString( R.string.failure), Snackbar.LENGTH_LONG).setAction(getString(R.string.retry), view -> UserProfileFragment.this.updateUserDetails()).show();
            Log.e(TAG, "updateUserDetails: "+exception.getMessage(), exception);
        }

    }
    /**
     * Only sets error markers and never returns a verdict. Name, last name and birthday get both
     * an error and an orange-red helper text, while bio gets just the EditText error. The birthday
     * check reads the field's text, not the birthDate argument.
     */
    private void validateRequiredFields(String name,String lName,String bio,long birthDate){
            //name field
        if (StringsKt.isBlank(name)){
            EditText nameEditText = binding.itProfileName.getEditText();
            if (nameEditText != null) {
                nameEditText.setError(getString( R.string.this_field_required));
            }
            //helper text
            binding.itProfileName.setHelperTextColor(AppCompatResources.getColorStateList(requireContext(),R.color.orange_red));
            binding.itProfileName.setHelperText(getString(R.string.this_field_required));
        }
            //lName field
        if (StringsKt.isBlank(lName)){
            binding.itProfileLastName.setHelperTextColor(AppCompatResources.getColorStateList(requireContext(), R.color.orange_red));
            binding.itProfileLastName.setHelperText(getString(R.string.this_field_required));
            EditText lastNameEditText = binding.itProfileLastName.getEditText();
            if (lastNameEditText != null) {
                lastNameEditText.setError(getString( R.string.this_field_required));
            }
        }
            //bio field
        if (StringsKt.isBlank(bio)){
            EditText bioEditText = binding.itBio.getEditText();
            if (bioEditText != null) {
                bioEditText.setError(getString(R.string.this_field_required));
            }
        }
            //birthDate
        EditText birthDateEditText = binding.itBirthday.getEditText();
        // A missing birthday EditText turns into the text "null", which is not blank, so no marker
        // is set in that case.
        if (StringsKt.isBlank(String.valueOf(birthDateEditText != null ? birthDateEditText.getText() : null))){
            if (birthDateEditText != null) {
                birthDateEditText.setError(getString(R.string.this_field_required));
            }
            binding.itBirthday.setHelperText(getString(R.string.this_field_required));
            binding.itBirthday.setHelperTextColor(AppCompatResources.getColorStateList(requireContext(), R.color.orange_red));

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating through the binding gives typed access to the views. The binding root, not the
        // constructor's layout, becomes the fragment's view.
        binding = EditProfileBinding.inflate(inflater,container,false);
        prefs = requireContext().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        //initialize tokenManger
        tokenManager = TokenManager.getInstance(prefs);

        // The service is built with the TokenManager, which keeps auth tied to the same "prefs"
        // store the save path writes to.
        apiService = ApiServiceFactory.createServiceWithAuth(ApiService.class,
                tokenManager
        );

        ProfileRepository repository = new ProfileRepository(apiService);
        ProfileViewModelFactory factory = new ProfileViewModelFactory(repository);
        // This instance is the one that later ViewModelProvider lookups in the save paths receive.
        profileViewModel = new ViewModelProvider(this, factory).get(ProfileViewModel.class);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs first so the observers are in place before the user can press any button.
        loadUserDetails();
        EditProfileBinding profileBinding = binding;

        //validate editTexts
        //name
        EditText nameEditText = profileBinding.itProfileName.getEditText();
        if (nameEditText != null) {
            attachFocusValidation(nameEditText, profileBinding.itProfileName);
        }
        //lName
        EditText lastNameEditText = profileBinding.itProfileLastName.getEditText();
        if (lastNameEditText != null) {
            attachFocusValidation(lastNameEditText, profileBinding.itProfileLastName);
        }
        //bio
        EditText bioEditText = profileBinding.itBio.getEditText();
        if (bioEditText != null) {
            attachFocusValidation(bioEditText, profileBinding.itBio);
        }
        //email
        EditText emailEditText = profileBinding.itProfileEmail.getEditText();
        if (emailEditText != null) {
            attachFocusValidation(emailEditText, profileBinding.itProfileEmail);
        }
        //getBirthDate
        EditText birthDateEditText = profileBinding.itBirthday.getEditText();
        if (birthDateEditText != null) {
            // Opens a new picker on each ACTION_DOWN, passing a TimestampFieldUpdater that holds
            // this fragment and its binding.
            birthDateEditText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event != null && event.getAction() == MotionEvent.ACTION_DOWN){
                        String title = getString(R.string.select_date);
                        showDatePicker(title, new TimestampFieldUpdater(UserProfileFragment.this
                                , profileBinding
                        ));
                    }
                    // Forwarding to the view's own onTouchEvent keeps normal touch handling, such
                    // as focus and press state, working after the picker opens.
                    return v !=null ? v.onTouchEvent(event) : true;
                }
            });
        }
        // Close leaves the screen through the navigation graph without saving. Done runs the full
        // validate-and-save path.
        binding.btnClose.setOnClickListener(v -> NavHostFragment.findNavController(UserProfileFragment.this).navigateUp());
        binding.btnDone.setOnClickListener(v -> UserProfileFragment.this.updateUserDetails());
        // Only image MIME types are offered, and the result arrives in the pickImageLauncher
        // callback.
        binding.btnChangeAvatar.setOnClickListener(v -> pickImageLauncher.launch("image/*"));
        binding.btnChangePsw.setOnClickListener(v -> UserProfileFragment.this.showChangePasswordDialog());
    }

    @Override
    public void onCreateContextMenu(@NonNull ContextMenu menu, @NonNull View v, @Nullable ContextMenu.ContextMenuInfo menuInfo) {
        // Defers entirely to the base implementation and adds no menu items.
        super.onCreateContextMenu(menu, v, menuInfo);
    }
}
