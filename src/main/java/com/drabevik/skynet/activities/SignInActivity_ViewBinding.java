/*
 * Wires SignInActivity to its layout. It looks up four views and casts three of them into the
 * activity's fields. It attaches text watchers and a click listener that call back into the
 * activity, and fills the string fields from resources. The watched views, the watchers and the
 * button are kept in fields so unbind can detach exactly what the constructor attached. unbind may
 * run only once, after which the activity's view fields are null.
 */
package com.drabevik.skynet.activities;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabevik.skynet.R;

public class SignInActivity_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a null value marks the binding as already released.
     */
    private SignInActivity target;

    /**
     * Kept so unbind can remove each watcher from the same view it was added to.
     */
    private View usernameView;
    private TextWatcher usernameTextWatcher;
    private View passwordView;
    private TextWatcher passwordTextWatcher;
    private View signInButtonView;

    @UiThread
    public SignInActivity_ViewBinding(SignInActivity target) {
        // Uses the window's decor view as the search root, so it only finds the views once
        // setContentView has run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SignInActivity_ViewBinding(final SignInActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing from the layout; the description string names the field and
        // method in that error.
        view = Utils.findRequiredView(source, R.id.username, "field 'mUsernameView' and method 'onCredentialEntry'");
        target.mUsernameView = Utils.castView(view, R.id.username, "field 'mUsernameView'", TextInputEditText.class);
        usernameView = view;
        usernameTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onCredentialEntry();
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(usernameTextWatcher);
        view = Utils.findRequiredView(source, R.id.password, "field 'mPasswordView' and method 'onCredentialEntry'");
        target.mPasswordView = Utils.castView(view, R.id.password, "field 'mPasswordView'", TextInputEditText.class);
        passwordView = view;
        passwordTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onCredentialEntry();
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(passwordTextWatcher);
        view = Utils.findRequiredView(source, R.id.sign_in_button, "field 'mSignInButton' and method 'attemptSignIn'");
        target.mSignInButton = Utils.castView(view, R.id.sign_in_button, "field 'mSignInButton'", Button.class);
        signInButtonView = view;
        // The debouncing listener drops further clicks until the main thread has moved past the
        // one just handled, which keeps rapid taps from starting several sign-ins.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.attemptSignIn();
            }
        });
        // The progress bar gets no listener, so no view reference is saved for it.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.sign_in_progress, "field 'progressBar'", ProgressBar.class);

        Context context = source.getContext();
        Resources res = context.getResources();
        // Strings are read from the source view's context, so they follow that context's current
        // configuration.
        target.appKey = res.getString(R.string.app_key);
        target.mApiClientName = res.getString(R.string.api_client_name);
        target.mBackendUri = res.getString(R.string.backend_uri);
        target.mApiRoot = res.getString(R.string.api_root);
        target.mApiSession = res.getString(R.string.api_session);
        target.signInBusyMessage = res.getString(R.string.sign_in_busy_message);
        target.invalidUsernameMessage = res.getString(R.string.error_invalid_username);
        target.requiredFieldMessage = res.getString(R.string.error_field_required);
        target.accountType = res.getString(R.string.account_type);
    }

    @Override
    @CallSuper
    public void unbind() {
        SignInActivity target = this.target;
        // A second unbind fails fast instead of trying to remove the listeners twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's view references; any later use of these fields in the activity
        // would hit null.
        target.mUsernameView = null;
        target.mPasswordView = null;
        target.mSignInButton = null;
        target.progressBar = null;

        ((TextView) usernameView).removeTextChangedListener(usernameTextWatcher);
        usernameTextWatcher = null;
        usernameView = null;
        ((TextView) passwordView).removeTextChangedListener(passwordTextWatcher);
        passwordTextWatcher = null;
        passwordView = null;
        // Removing the click listener stops taps from reaching the activity once the binding is
        // released.
        signInButtonView.setOnClickListener(null);
        signInButtonView = null;
    }
}
