/*
 * Runs the real sign-in flow from start to finish. Each test starts BackendStandIn, clears
 * singleton state left by earlier runs and launches MainActivity with no stored token. It then
 * fills in SignInActivity's form and hands the result back to MainActivity. Waits poll the main
 * looper until the plans list fills. Then a test checks either the welcome name and the voice
 * download text, or that a token the backend has forgotten sends the driver back to sign-in with
 * the stored token emptied. Order matters: the backend runs before any activity calls it, and
 * singletons are reset before MainActivity is built.
 */
package com.drabevik.skynet;

import static com.drabevik.skynet.activities.SignInActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.drabevik.skynet.activities.MainActivity;
import com.drabevik.skynet.activities.SignInActivity;
import com.drabevik.skynet.backend.BackendStandIn;
import com.drabevik.skynet.stateManagers.StateManager;
import com.here.android.mpa.guidance.VoiceCatalog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The app's own start against the backend stand-in: sign in, the day's plans, an expired token. */
@RunWith(RobolectricTestRunner.class)
public class SignInToPlansTest {
    private BackendStandIn backend;
    private ActivityController<MainActivity> main;

    @Before
    public void start() throws Exception {
        backend = BackendStandIn.start();
        // Clears VoiceCatalog's static "instance" field by reflection, so a catalog kept in the
        // same JVM is not reused. getDeclaredField throws if no field of that name exists.
        java.lang.reflect.Field voices = VoiceCatalog.class.getDeclaredField("instance"); // no voice from earlier tests
        voices.setAccessible(true);
        voices.set(null, null);
        // The fixture's controller is torn down at once, so only its stored preferences and
        // granted permissions carry over to the MainActivity built below.
        AppFixture.launch(true, "", false).pause().stop().destroy(); // grants the permissions, stores no token
        // Drops the StateManager singleton so the next MainActivity starts from fresh state rather
        // than the fixture launch's state.
        StateManager.instance = null;
        // setup() runs create, start and resume. With no token, MainActivity starts SignInActivity
        // for a result, which signIn() then picks up.
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void stop() {
        main.pause().stop().destroy();
        backend.stop();
    }

    /** Signs in on the screen MainActivity sent the driver to, and hands the result back. */
    private void signIn() throws Exception {
        // Takes the pending request off the shadow's queue, so a second call would not see it
        // again.
        ShadowActivity.IntentForResult login = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(SignInActivity.class.getName(), login.intent.getComponent().getClassName());
        // Builds SignInActivity from the exact intent MainActivity sent, so it gets the same
        // extras.
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, login.intent).setup().get();
        ((EditText) signIn.findViewById(R.id.username)).setText("driver");
        ((EditText) signIn.findViewById(R.id.password)).setText("secret1");
        signIn.findViewById(R.id.sign_in_button).performClick();
        // waitFor also returns after its 15 s limit, so a sign-in that never finishes shows up as
        // failures further on.
        waitFor(signIn::isFinishing);
        // The result code is RESULT_CANCELED with an empty intent. Whatever MainActivity does next
        // depends on the token the sign-in stored, not on data in this intent.
        shadowOf(main.get()).receiveResult(login.intent, Activity.RESULT_CANCELED, new Intent());
    }

    private int plansShown() {
        RecyclerView plans = main.get().findViewById(R.id.plans_recycler_view);
        // Counts 0 while the list or its adapter is not built yet, so the waits can poll before
        // the plans screen exists.
        return plans == null || plans.getAdapter() == null ? 0 : plans.getAdapter().getItemCount();
    }

    @Test
    public void signedInDriverSeesTheDaysPlans() throws Exception {
        signIn();
        // Two is the number of plans the backend serves for this driver.
        waitFor(() -> plansShown() == 2);
        assertEquals(2, plansShown());
        assertEquals("Aino!", ((TextView) main.get().findViewById(R.id.welcome_name_text)).getText().toString());
        // the plans view sets up the navigation voice: its package is downloaded with progress
        TextView voice = main.get().findViewById(R.id.voice_progress_bar_title);
        waitFor(() -> main.get().getString(R.string.voice_download_progress_done).contentEquals(voice.getText()));
        assertEquals(main.get().getString(R.string.voice_download_progress_done), voice.getText().toString());
    }

    @Test
    public void expiredTokenSendsTheDriverBackToSignIn() throws Exception {
        signIn();
        // Reads back the exact token the sign-in stored, so the backend can be told to forget that
        // one.
        String token = main.get().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getString("token", "");
        backend.forget(token);
        // Waiting for the first load's two plans first means the resume below starts a separate
        // load.
        waitFor(() -> plansShown() == 2);
        main.pause().resume(); // loads again on resume, with the token the backend no longer knows
        // peek leaves the request queued, so the get on the next line still finds it.
        waitFor(() -> shadowOf(main.get()).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult again = shadowOf(main.get()).getNextStartedActivityForResult();
        assertNotNull(again);
        assertEquals(SignInActivity.class.getName(), again.intent.getComponent().getClassName());
        // The default here is null, so reading "" shows the token was overwritten with an empty
        // string rather than removed.
        assertEquals("", main.get().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getString("token", null));
    }
}
