/*
 * Exercises SignInActivity's form against BackendStandIn, with a fresh backend and activity for
 * each test. Good credentials finish the activity and store the token and user id. Wrong ones show
 * a toast and re-enable the form. An empty username shows a field error. waitFor is also used by
 * other test classes: it polls a condition while idling the main looper, so answers produced on
 * other threads get delivered.
 */
package com.drabevik.skynet.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import com.drabevik.skynet.R;
import com.drabevik.skynet.backend.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Sign-in against the backend stand-in, through the screen's form. */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {
    private BackendStandIn backend;
    private SignInActivity activity;

    @Before
    public void start() throws Exception {
        backend = BackendStandIn.start();
        activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** Lets Ion deliver its answers on the main looper until done, at most 15 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Idles the looper and sleeps 10 ms per round until the condition holds or 15000 ms pass.
        // It returns quietly on timeout, so callers assert the condition afterwards.
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives work on other threads time to post its result before the next
            // idle.
            Thread.sleep(10);
        }
    }

    /** Fills the form; the button is enabled only once both fields have text. */
    private void signIn(String username, String password) {
        View button = activity.findViewById(R.id.sign_in_button);
        ((EditText) activity.findViewById(R.id.username)).setText(username);
        // With only the username filled, the button stays disabled.
        assertFalse(button.isEnabled());
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        assertTrue(button.isEnabled());
        button.performClick();
    }

    @Test
    public void goodCredentialsStoreTokenAndUserId() throws Exception {
        signIn("driver", "secret1");
        waitFor(activity::isFinishing);
        SharedPreferences prefs = activity.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
        assertTrue(activity.isFinishing());
        // 301 is the user id the backend returns for "driver"; the default of 0 would fail the
        // check.
        assertEquals(301, prefs.getInt("userId", 0));
        // The stored token must be one the backend actually issued, not just any non-null value.
        assertTrue(backend.isKnownToken(prefs.getString("token", null)));
    }

    @Test
    public void wrongCredentialsShowToastAndEnableForm() throws Exception {
        signIn("driver", "wrong");
        Button button = activity.findViewById(R.id.sign_in_button);
        // Right after the click the button is disabled while the request is under way.
        assertFalse(button.isEnabled());
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.error_sign_in_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(button.isEnabled());
        assertTrue(activity.findViewById(R.id.username).isEnabled());
        assertFalse(activity.isFinishing());
        // The null default shows that no token was written at all.
        assertNull(activity.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getString("token", null));
    }

    @Test
    public void emptyUsernameShowsFieldError() {
        EditText password = activity.findViewById(R.id.password);
        password.setText("secret1");
        // Submitting with the keyboard's Go action from the password field runs the form's
        // validation without the button, which an empty username keeps disabled.
        password.onEditorAction(EditorInfo.IME_ACTION_GO);
        EditText username = activity.findViewById(R.id.username);
        assertNotNull(username.getError());
        assertEquals(activity.getString(R.string.error_field_required), username.getError().toString());
        // The username field stays editable after the validation error.
        assertTrue(username.isEnabled());
    }
}
