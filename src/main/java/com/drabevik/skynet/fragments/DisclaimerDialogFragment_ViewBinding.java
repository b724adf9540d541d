/*
 * Binds a DisclaimerDialogFragment to whichever disclaimer layout was inflated. The four text
 * fields are looked up as optional, so an id missing from the layout leaves the field null instead
 * of throwing. The OK button is required, and its clicks go to onAgree. unbind clears the fields
 * and the listener once; a second call throws IllegalStateException.
 */
package com.drabevik.skynet.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabevik.skynet.R;

public class DisclaimerDialogFragment_ViewBinding implements Unbinder {
  private DisclaimerDialogFragment target;

  private View warningTextOkButton;

  @UiThread
  public DisclaimerDialogFragment_ViewBinding(final DisclaimerDialogFragment target, View source) {
    this.target = target;

    // findOptionalViewAsType returns null for an id not found in the layout, which matches the
    // @Nullable fields in the fragment.
    target.disclaimerTitle = Utils.findOptionalViewAsType(source, R.id.warningTextTitle, "field 'disclaimerTitle'", TextView.class);
    target.disclaimerContent = Utils.findOptionalViewAsType(source, R.id.warningTextContent, "field 'disclaimerContent'", TextView.class);
    target.termsOfUseTitle = Utils.findOptionalViewAsType(source, R.id.termsOfUseTitle, "field 'termsOfUseTitle'", TextView.class);
    target.termsOfUseContent = Utils.findOptionalViewAsType(source, R.id.termsOfUseContent, "field 'termsOfUseContent'", TextView.class);
    // This lookup is required and every disclaimer type binds through this constructor, so any
    // layout onCreateView inflates must contain warningTextOkButton.
    warningTextOkButton = Utils.findRequiredView(source, R.id.warningTextOkButton, "method 'onAgree'");
    warningTextOkButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAgree();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DisclaimerDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.disclaimerTitle = null;
    target.disclaimerContent = null;
    target.termsOfUseTitle = null;
    target.termsOfUseContent = null;

    warningTextOkButton.setOnClickListener(null);
    warningTextOkButton = null;
  }
}
