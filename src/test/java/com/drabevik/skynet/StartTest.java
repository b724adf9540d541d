/*
 * Checks what MainActivity does on start for different stored states. Each test launches it
 * through AppFixture.launch, and the shared @After tears it down. No token starts SignInActivity
 * for a result. Returning from sign-in with a stored token registers exactly one
 * NetworkStateReceiver. A first run shows the terms-of-use fragment and clears the first-run flag.
 * A refused permission request leads to a dialog whose positive button asks again.
 */
package com.drabevik.skynet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.drabevik.skynet.activities.MainActivity;
import com.drabevik.skynet.activities.SignInActivity;
import com.drabevik.skynet.networkManagers.NetworkStateReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Job 1: what the launcher activity does before a plan is opened. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private ActivityController<MainActivity> controller;

    @After
    public void stop() {
        // Every test assigns controller, so this one teardown serves all of them.
        controller.pause().stop().destroy();
    }

    @Test
    public void noTokenSendsTheUserToSignIn() {
        controller = AppFixture.launch(true, "", false);
        ShadowActivity.IntentForResult signIn = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertNotNull(signIn);
        assertEquals(SignInActivity.class.getName(), signIn.intent.getComponent().getClassName());
    }

    @Test
    public void returningFromSignInWithATokenSetsUpTheMapOnce() {
        controller = AppFixture.launch(true, "", false);
        MainActivity activity = controller.get();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        // Stores a token as a successful sign-in would, since no SignInActivity runs here.
        // commit() writes synchronously, so the value is in place before the activity resumes.
        activity.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit().putString("token", "t").commit();
        // Pausing and stopping, delivering the result, then restarting mimics the activity staying
        // in the background while sign-in is shown and coming back to it.
        controller.pause().stop();
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, new Intent());
        controller.restart().resume();
        // Runs queued main-looper work so anything registered after resume is in place before
        // counting.
        shadowOf(Looper.getMainLooper()).idle();
        int networkReceivers = 0;
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.getBroadcastReceiver() instanceof NetworkStateReceiver) networkReceivers++;
        }
        // Exactly one NetworkStateReceiver shows the setup ran once across both the result and the
        // resume.
        assertEquals(1, networkReceivers);
    }

    @Test
    public void firstRunShowsTheTermsOfUse() {
        controller = AppFixture.launch(true, "t", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(controller.get().getFragmentManager().findFragmentByTag("TermsOfUse"));
        // The default is true, so reading false shows the activity wrote the flag.
        assertFalse(controller.get().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("isFirstRun", true));
    }

    @Test
    public void aRefusedPermissionIsAskedAgain() {
        controller = AppFixture.launch(false, "t", false);
        MainActivity activity = controller.get();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(asked);
        // One PERMISSION_DENIED for each requested permission, so every permission in the request
        // counts as refused.
        int[] refused = new int[asked.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A different request object shows a second request was made after the click.
        assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());
    }
}
