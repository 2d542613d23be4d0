/*
 * Acts as a click listener that captures the search form's inputs, their validators, the activity
 * and a bottom sheet when it is constructed. On every click it forwards all of them, with the
 * clicked view, to MainActivity.applySearchFiltersStatic. It holds no logic of its own. All fields
 * are public and final, so the captured references stay fixed for the listener's lifetime.
 */
package app.ui;

import android.view.View;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputLayout;
import com.fenravex.welletia.MainActivity;

import sb.w_2;
import sb.x_2;
import sb.y_2;

public final class MainClickListener
  implements View.OnClickListener
{
  public final TextInputLayout titleLayout;
  public final y_2 titleValidator;
  public final TextInputLayout priceLayout;
  public final w_2 priceValidator;
  public final TextInputLayout phoneLayout;
  public final w_2 phoneValidator;
  public final ChipGroup categoriesGroup;
  public final ChipGroup typesGroup;
  public final y_2 categoriesValidator;
  public final x_2 typesValidator;
  public final w_2 locationValidator;
  public final y_2 imagesValidator;
  public final MainActivity activity;
  public final com.google.android.material.bottomsheet.a_2 bottomSheet;
  
  /**
   * Arguments are stored as given, without null checks. Their order must match the parameter order
   * of applySearchFiltersStatic. Several parameters share the types y_2 and w_2, so swapping two
   * of them would still compile.
   */
  public MainClickListener(TextInputLayout titleLayout, y_2 titleValidator, TextInputLayout priceLayout, w_2 priceValidator, TextInputLayout phoneLayout, w_2 phoneValidator, ChipGroup categoriesGroup, ChipGroup typesGroup, y_2 categoriesValidator, x_2 typesValidator, w_2 locationValidator, y_2 imagesValidator, MainActivity activity, com.google.android.material.bottomsheet.a_2 bottomSheet)
  {
    this.titleLayout = titleLayout;
    this.titleValidator = titleValidator;
    this.priceLayout = priceLayout;
    this.priceValidator = priceValidator;
    this.phoneLayout = phoneLayout;
    this.phoneValidator = phoneValidator;
    this.categoriesGroup = categoriesGroup;
    this.typesGroup = typesGroup;
    this.categoriesValidator = categoriesValidator;
    this.typesValidator = typesValidator;
    this.locationValidator = locationValidator;
    this.imagesValidator = imagesValidator;
    this.activity = activity;
    this.bottomSheet = bottomSheet;
  }
  
  @Override
  public final void onClick(View view)
  {
    // The clicked view goes last. Nothing is cached between clicks, so one instance can serve
    // several views.
    MainActivity.applySearchFiltersStatic(titleLayout, titleValidator, priceLayout, priceValidator, phoneLayout, phoneValidator, categoriesGroup, typesGroup, categoriesValidator, typesValidator, locationValidator, imagesValidator, activity, bottomSheet, view);
  }
}
