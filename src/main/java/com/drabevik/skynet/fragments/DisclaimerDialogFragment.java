/*
 * Shows a dialog that cannot be cancelled, with a layout chosen by the type string passed to
 * newInstance. "disclaimer_short" fills a title and a scrollable short disclaimer text.
 * "disclaimer_terms" sets the terms-of-use title and makes its content scroll. The type travels in
 * the arguments Bundle and is read back in onCreate, which also records in StateManager that the
 * disclaimer is displayed. The OK button asks FragmentLauncher, through the attached MainActivity,
 * to refresh the plans view, then dismisses.
 */
package com.drabevik.skynet.fragments;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drabevik.skynet.R;
import com.drabevik.skynet.activities.MainActivity;
import com.drabevik.skynet.fragmentLaunchers.FragmentLauncher;
import com.drabevik.skynet.stateManagers.StateManager;

/**
 * Fragment class holding the Disclaimer/ToS text and title
 *
 * refreshes the plans view on agreeing
 */
public class DisclaimerDialogFragment extends DialogFragment {
    /**
     * The same key is used to write the type in newInstance and to read it in onCreate.
     */
    protected static final String ARG_DISCLAIMER_TYPE = "disclaimerType";
    MainActivity mainActivity = null;
    protected String disclaimerType;
    /**
     * All four views are nullable because each layout holds only one title and content pair. After
     * binding, the pair for the other layout stays null.
     */
    @Nullable
    @BindView(R.id.warningTextTitle)
    TextView disclaimerTitle;
    @Nullable
    @BindView(R.id.warningTextContent)
    TextView disclaimerContent;
    @Nullable
    @BindView(R.id.termsOfUseTitle)
    TextView termsOfUseTitle;
    @Nullable
    @BindView(R.id.termsOfUseContent)
    TextView termsOfUseContent;

    /**
     * The type goes through setArguments rather than a constructor, because the framework keeps
     * arguments when it recreates the fragment.
     */
    public static DisclaimerDialogFragment newInstance(String disclaimerType) {
        DisclaimerDialogFragment dialogFragment = new DisclaimerDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_DISCLAIMER_TYPE, disclaimerType);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mainActivity = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Without arguments, disclaimerType stays null, and neither branch in onCreateView
        // matches.
        if (getArguments() != null) {
            disclaimerType = getArguments().getString(ARG_DISCLAIMER_TYPE);
        }
        // The displayed flag is set at creation, before any view exists.
        StateManager.getInstance().setDisclaimerDisplayed(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // disallow dialog canceling using touch outside
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
            setCancelable(false);
        }

        View view = null;

        // Putting the literal first keeps a null type from throwing. Any type other than the two
        // known ones leaves view null, so onCreateView returns null.
        if ("disclaimer_short".equals(disclaimerType)) {

            view = inflater.inflate(R.layout.fragment_disclaimer, container);
            ButterKnife.bind(this, view);
            disclaimerTitle.setText(getString(R.string.warning_message_title));
            disclaimerContent.setText(getString(R.string.warning_message_content_short));
            disclaimerContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        } else if ("disclaimer_terms".equals(disclaimerType)) {

            view = inflater.inflate(R.layout.fragment_terms_of_use, container);
            ButterKnife.bind(this, view);
            termsOfUseTitle.setText(getString(R.string.terms_of_use_title));
            // Only the title gets text in code here. termsOfUseContent gets a scrolling movement
            // method but no text.
            termsOfUseContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        }

        return view;

    }

    @OnClick(R.id.warningTextOkButton)
    public void onAgree(){
        // refresh plans view upon agreeing with disclaimer
        new FragmentLauncher(mainActivity).refreshPlansView();
        // The refresh is requested before dismiss, while mainActivity is still set.
        dismiss();
    }

}
