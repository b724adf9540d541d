/*
 * Shows a dialog that cannot be cancelled by the back key or an outside touch, where the user
 * types a weight for a site, labelled kg or lbs from the current user's units. newInstance puts
 * the site id into the arguments, onCreate reads it back, and onAttach keeps the host as
 * MainActivity for the confirm step. On confirm, a parseable number is recorded as a "weight"
 * event with both the entered value and its gram conversion, the site panel is closed and the
 * dialog is dismissed. Otherwise the field is left empty and given a hint.
 */
package com.drabevik.skynet.fragments;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drabevik.skynet.Constants;
import com.drabevik.skynet.R;
import com.drabevik.skynet.activities.MainActivity;
import com.drabevik.skynet.fragmentLaunchers.FragmentLauncher;
import com.drabevik.skynet.stateManagers.StateManager;

public class WeightDialogFragment extends DialogFragment {
  private static final String ARG_SITE_API_ID = "siteApiId";
  @BindView(R.id.weight_input) TextView weightInputValue;
  @BindView(R.id.weight_unit) TextView weightUnit;

  private long siteApiId;
  /**
   * Set in onAttach and cleared in onDetach; onConfirm relies on it being set.
   */
  MainActivity mainActivity = null;

  /**
   * Read in onCreateView. Only "metric" means kilograms, so null or any other value is treated as
   * pounds, both for the label and in convertWeightToGram.
   */
  private String usersUnit = null;

  public WeightDialogFragment() {
    super();
  }

  public static WeightDialogFragment newInstance(long siteApiId) {
    WeightDialogFragment fragment = new WeightDialogFragment();
    Bundle args = new Bundle();
    args.putLong(ARG_SITE_API_ID, siteApiId);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onAttach(final Activity activity) {
    super.onAttach(activity);
    // Throws ClassCastException if the dialog is attached to any other activity.
    mainActivity = (MainActivity) activity;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    mainActivity = null;
  }
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (getArguments() != null) {
      // Without arguments, siteApiId stays 0.
      siteApiId = getArguments().getLong(ARG_SITE_API_ID);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    if (getDialog() != null) {
      getDialog().setCanceledOnTouchOutside(false);
      // Together with the outside-touch setting, this leaves the two buttons as the only way to
      // close the dialog.
      setCancelable(false);
      // setImportantForAutofill exists only from API level O, so older devices skip the call.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        disableAutoFill();
      }
    }
    View view = inflater.inflate(R.layout.fragment_weight_input, container);
    // Binding must come before the unit label is set, because it is what fills weightUnit.
    ButterKnife.bind(this, view);
    usersUnit = StateManager.getInstance().getCurrentUser().getUnits();
    if ("metric".equals(usersUnit)) {
      weightUnit.setText("kg");
    } else {
      weightUnit.setText("lbs");
    }

    return view;
  }

  @RequiresApi(api = Build.VERSION_CODES.O)
  public void disableAutoFill() {
    getDialog().getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
  }

  @OnClick(R.id.cancel_button) public void onCancel() {
    this.dismiss();
  }

  @OnClick(R.id.confirm_button) public void onConfirm() {
    Double weight;
    try {
      Double.parseDouble(weightInputValue.getText().toString());
    } catch (NumberFormatException e) {
      weightInputValue.setText(""); // No number, e.g. "." alone or "1,5": asked for again like an empty weight.
    }
    // After the try block the text is either parseable or empty, so the second parse here cannot
    // throw.
    if (!"".contentEquals(weightInputValue.getText())) {
      weight = Double.parseDouble(weightInputValue.getText().toString());

      // For example, a metric user entering 12.5 gives "weight_origin:12.5,
      // weight_converted:12500".
      String extraData = "weight_origin:" + weight + ", weight_converted:" + convertWeightToGram(weight);
      mainActivity.addEventToDb(siteApiId, 0, "weight", 0, extraData, 0, null);
      new FragmentLauncher(mainActivity).closeSitePanelWithAnimation();
      this.dismiss();
    } else {
      weightInputValue.setHint("Enter weight!");
    }
  }

  // Converts the entered weight (kg or lbs, depending on the user's units) to grams.
  private Long convertWeightToGram(Double weight){
    Long weightInGram;
    if("metric".equals(usersUnit)){
      // Kilograms are truncated while pounds are rounded. For example, 1.2345 kg becomes 1234 g,
      // because the cast drops the fraction.
      weightInGram = (long) (weight * 1000);
    }else {
      weightInGram = Math.round(weight * Constants.poundsToGramsFraction);
    }
    return weightInGram;
  }
}
