/*
 * Collects a username and password, posts them with an app key as JSON to the backend's session
 * endpoint, and on success stores the returned user ID and token in private preferences and
 * finishes. attemptSignIn validates the form, locks it and starts the asynchronous Ion request.
 * Its callback goes to handleSession on success or to handleException, which unlocks the form
 * again. onCredentialEntry keeps the button enabled only while both fields are non-empty. Views
 * and string resources are filled by ButterKnife in onCreate, so none of them may be used before
 * bind runs.
 */
package com.drabevik.skynet.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.drabevik.skynet.R;
import com.drabevik.skynet.models.Session;
import com.drabevik.skynet.models.SessionWrapper;
import com.drabevik.skynet.stateManagers.StateManager;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

public class SignInActivity extends AppCompatActivity {
    public static final String TAG = "SIGN_IN";

    /**
     * String resources injected by ButterKnife.bind; they stay null until onCreate binds them.
     * appKey, mApiClientName and the three URI parts are read each time a request is built.
     */
    @BindString(R.string.app_key) protected String appKey;
    @BindString(R.string.api_client_name) protected String mApiClientName;
    @BindString(R.string.backend_uri) protected String mBackendUri;
    @BindString(R.string.api_root) protected String mApiRoot;
    @BindString(R.string.api_session) protected String mApiSession;
    @BindString(R.string.sign_in_busy_message) protected String signInBusyMessage;
    @BindString(R.string.error_invalid_username) protected String invalidUsernameMessage;
    @BindString(R.string.error_field_required) protected String requiredFieldMessage;
    @BindString(R.string.account_type) protected String accountType;

    @BindView(R.id.username) protected TextInputEditText mUsernameView;
    @BindView(R.id.password) protected TextInputEditText mPasswordView;
    @BindView(R.id.sign_in_progress) protected ProgressBar progressBar;
    @BindView(R.id.sign_in_button) protected Button mSignInButton;

    /**
     * Username captured at the last sign-in attempt; it is overwritten on every attempt and is not
     * cleared on failure.
     */
    private String mUsername;

    // The color theme of activity gets altered depending on the dark mode
    // setting in StateManager.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be requested before setContentView, because window features cannot be changed once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setTheme runs before setContentView so the inflated layout picks up the chosen theme's
        // attributes.
        if (!StateManager.getInstance().isDarkMode()) {
            this.setTheme(R.style.AppTheme);
        } else {
            this.setTheme(R.style.AppThemeDark);
        }
        setContentView(R.layout.activity_sign_in);
        // Binding must follow setContentView because it looks the views up in the inflated layout;
        // the editor listener below relies on mPasswordView already being bound.
        ButterKnife.bind(this);

        // Pressing the keyboard's Go action in the password field takes the same path as the
        // button. Returning true consumes that action, and any other action falls through to
        // default handling.
        mPasswordView.setOnEditorActionListener((textView, id, keyEvent) -> {
            if (id == EditorInfo.IME_ACTION_GO) {
                attemptSignIn();
                return true;
            }
            return false;
        });
    }

    /**
     * Runs from the button click and from the keyboard Go action. Only an empty username stops the
     * attempt here. Otherwise the form is locked and the request starts, and the outcome arrives
     * later through Ion's callback.
     */
    @OnClick(R.id.sign_in_button) protected void attemptSignIn() {
        // Reset errors.
        mUsernameView.setError(null);
        mPasswordView.setError(null);

        // Store values at the time of the login attempt.
        mUsername = mUsernameView.getText().toString();
        String password = mPasswordView.getText().toString();
        boolean cancel = false;

        // Check that a username was entered.
        View focusView = null;
        if (TextUtils.isEmpty(mUsername)) {
            mUsernameView.setError(requiredFieldMessage);
            focusView = mUsernameView;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Send the credentials to the session endpoint
            progressBar.setVisibility(View.VISIBLE);
            // Disabling every input stops a second request while this one is in flight.
            // handleException re-enables them, while handleSession finishes the activity instead.
            mSignInButton.setEnabled(false);
            mUsernameView.setEnabled(false);
            mPasswordView.setEnabled(false);
            // Appends the root and session paths as already-encoded segments, so with a base B,
            // root r and session s the request goes to B/r/s.
            Uri uri = Uri.parse(mBackendUri).buildUpon()
                    .appendEncodedPath(mApiRoot)
                    .appendEncodedPath(mApiSession)
                    .build();
            // Waits up to 30000 ms, identifies the client through the X-Api-Client header and
            // sends a SignInInfo as the JSON body; the response is parsed into a SessionWrapper.
            Ion.with(SignInActivity.this).load(uri.toString())
                    .setTimeout(30000).setHeader("X-Api-Client", mApiClientName)
                    .setJsonPojoBody(new SignInInfo(mUsername, password, appKey))
                    .as(SessionWrapper.class).setCallback(new FutureCallback<SessionWrapper>() {
                @Override public void onCompleted(Exception e, SessionWrapper wrappedSession) {
                    // A transport or parsing error arrives as e. A response whose wrapper holds no
                    // session is treated as rejected credentials and reported through the same
                    // handler.
                    if (e != null) {
                        handleException(e);
                    } else if (wrappedSession.session != null) {
                        handleSession(wrappedSession.session);
                    } else {
                        handleException(new SigninFailureException("Error with username/password."));
                    }
                }
            });
        }
    }

    /**
     * Sets RESULT_OK, with an intent carrying an empty extras bundle, as the result returned to
     * the caller.
     */
    @Override public void onBackPressed() {
        Intent data = new Intent();
        data.putExtras(new Bundle());
        setResult(RESULT_OK, data);
    }

    /**
     * Persists the session in the private "PREFERENCE" file, with the user ID under "userId" and a
     * token under "token". It then sets RESULT_CANCELED with an empty intent and finishes; the
     * form stays disabled because the activity closes.
     */
    private void handleSession(Session session) {
        String authToken = null;
        SharedPreferences.Editor prefEdit = SignInActivity.this
                .getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit();
        // Storing user ID on shared preferences
        prefEdit.putInt("userId", session.user);
        // commit writes synchronously. The user ID is saved before the token is chosen, and the
        // token gets a second commit below.
        prefEdit.commit();
        progressBar.setVisibility(View.INVISIBLE);
        // Picks the first non-null of persistentToken, accessToken and token. If all three are
        // null, authToken stays null and is written as such.
        if (session.persistentToken != null) {
            authToken = session.persistentToken;
        } else if (session.accessToken != null) {
            authToken = session.accessToken;
        } else if (session.token != null) {
            authToken = session.token;
        }
        Log.d(TAG, "Session token received");
        prefEdit.putString("token", authToken);
        prefEdit.commit();
        Intent data = new Intent();
        setResult(RESULT_CANCELED, data);
        finish();
    }

    /**
     * Logs the exception, hides the progress bar, re-enables all three inputs and shows a long
     * toast so the user can try again.
     */
    private void handleException(Exception e) {
        Log.e(TAG, "Sign in error: " + e);
        progressBar.setVisibility(View.INVISIBLE);
        mSignInButton.setEnabled(true);
        mPasswordView.setEnabled(true);
        mUsernameView.setEnabled(true);
        Toast.makeText(SignInActivity.this,
                R.string.error_sign_in_failed, Toast.LENGTH_LONG).show();
    }

    /**
     * Called by the text watchers on every change to either field. The button is enabled only when
     * both username and password are non-empty, so clearing either field disables it again.
     */
    @OnTextChanged({R.id.username, R.id.password}) public void onCredentialEntry() {
        if (TextUtils.isEmpty(mUsernameView.getText()) || TextUtils.isEmpty(mPasswordView.getText())) {
            mSignInButton.setEnabled(false);
        } else {
            mSignInButton.setEnabled(true);
        }
    }

    /**
     * JSON body for the session request. Its three fields are written by the serializer, with the
     * field names as keys.
     */
    private class SignInInfo {
        private String username;
        private String password;
        private String appKey;

        SignInInfo(String username, String password, String appkey) {
            this.username = username;
            this.password = password;
            appKey = appkey;
        }

        public String getUsername() { return username; }

        public String getPassword() { return password; }

        public String getAppKey() { return appKey; }
    }

    /**
     * Signals a response that carried no session. It is passed to handleException, which logs it
     * and shows the generic failure toast.
     */
    public static class SigninFailureException extends Exception {
        SigninFailureException(String message) {
            super(message);
        }
    }
}
