/*
 * Exercises the data loader's download and upload paths under Robolectric, against a
 * BackendStandIn server started before each test and stopped after it. start() clears the
 * StateManager singleton and injects a PlansFragment from the app's Dagger component so that its
 * dataLoader and daoSession can be read. It then signs in for a token and stores that token with
 * user id 301 in the "PREFERENCE" preferences, where the loader reads them, and registers the test
 * on the default EventBus. Loading runs asynchronously, so the three @Subscribe handlers collect
 * progress, ERROR events and token expiry into fields that tests poll through waitFor.
 */
package com.drabevik.skynet.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.drabevik.skynet.applications.OneApplication;
import com.drabevik.skynet.backend.BackendStandIn;
import com.drabevik.skynet.databaseHandlers.DataMaster;
import com.drabevik.skynet.databaseHandlers.ModelToDbConverter;
import com.drabevik.skynet.db.models.Event;
import com.drabevik.skynet.db.models.PlanExecution;
import com.drabevik.skynet.events.DataDownloadProgressEvent;
import com.drabevik.skynet.events.DataLoadingEvent;
import com.drabevik.skynet.events.TokenExpiredEvent;
import com.drabevik.skynet.helpers.PlanExecutionObjectCreator;
import com.drabevik.skynet.stateManagers.StateManager;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import static com.drabevik.skynet.activities.SignInActivityTest.waitFor;

/**
 * Loading and uploading against the backend stand-in, with the DataLoader and DaoSession that the
 * app's Dagger component injects into PlansFragment, for a driver signed in as "driver".
 */
@RunWith(RobolectricTestRunner.class)
public class DataLoadingTest {
    /**
     * Started in start() and stopped in stop(); tests switch its failures on and off and forget or
     * expire tokens through it.
     */
    private BackendStandIn backend;
    /**
     * Never attached to an activity: it only receives Dagger injection so its dataLoader and
     * daoSession fields can be used directly.
     */
    private PlansFragment injected;
    private SharedPreferences prefs;
    private String token;
    /**
     * Running total of DataDownloadProgressEvent values; a full load reaches 100, and a test
     * resets it to 0 before loading a second time.
     */
    private int progress;
    private boolean tokenExpired;
    /**
     * Count of DataLoadingEvent posts whose type is ERROR.
     */
    private int errors;

    @Subscribe
    public void onProgress(DataDownloadProgressEvent e) {
        // Adding rather than assigning keeps a total across load steps, so a load with failed
        // steps stops short, for example at 90.
        progress += e.progress;
    }

    @Subscribe
    public void onLoading(DataLoadingEvent e) {
        if (e.type == DataLoadingEvent.EventType.ERROR) errors++;
    }

    @Subscribe
    public void onTokenExpired(TokenExpiredEvent e) {
        tokenExpired = true;
    }

    @Before
    public void start() throws Exception {
        // A null instance makes StateManager.getInstance() build new state, so the current user
        // set by one test cannot be seen by the next.
        StateManager.instance = null;
        backend = BackendStandIn.start();
        OneApplication app = (OneApplication) RuntimeEnvironment.getApplication();
        injected = new PlansFragment();
        app.getDbComponent().inject(injected);
        token = backend.signIn("driver");
        prefs = app.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
        // commit() writes synchronously, so the user id and token are in place before loadAllData
        // reads them.
        prefs.edit().putInt("userId", 301).putString("token", token).commit();
        // Registration must come before any load, or the first non-sticky progress events would be
        // delivered to no one.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        // The default EventBus is shared by the whole process, so a test instance left registered
        // would keep counting the next test's events.
        EventBus.getDefault().unregister(this);
        backend.stop();
    }

    /**
     * Starts a load and blocks until progress reaches 100 or a token expiry arrives; the second
     * condition ends the wait when the token is rejected and progress never completes.
     */
    private void loadAll(String token) throws InterruptedException {
        injected.dataLoader.loadAllData(token);
        waitFor(() -> progress >= 100 || tokenExpired);
    }

    @Test
    public void loadingFillsTheDatabaseAndCompletes() throws Exception {
        loadAll(token);
        assertTrue(progress >= 100);
        assertEquals(2, injected.daoSession.getPlanDao().count());
        assertEquals(4, new DataMaster(injected.daoSession).getSites(5001).size());
        assertEquals(4, injected.daoSession.getContainerSlotDao().count()); // the empty slot is skipped
        assertEquals(2, injected.daoSession.getContainerTypeDao().count());
        assertEquals(5, injected.daoSession.getSiteBaseDao().count());
        assertEquals("Aino", StateManager.getInstance().getCurrentUser().getFirstName());
        // 301 is the user id written to preferences in start().
        assertTrue(new DataMaster(injected.daoSession).checkPlanExecutionRights(301));
    }

    @Test
    public void loadingWithNoUserIdCachedFetchesItAndCompletesWithoutError() throws Exception {
        prefs.edit().remove("userId").commit(); // as on the first load after install
        loadAll(token);
        assertTrue(progress >= 100);
        assertEquals(0, errors);
        // The loader writes the fetched id back under "userId", replacing the 0 default.
        assertEquals(301, prefs.getInt("userId", 0));
        assertEquals("Aino", StateManager.getInstance().getCurrentUser().getFirstName());
    }

    @Test
    public void failedUserRequestPostsError() throws Exception {
        prefs.edit().putInt("userId", 999).commit(); // a user the backend does not know
        injected.dataLoader.loadAllData(token);
        waitFor(() -> errors > 0);
        // Checked as soon as the first error arrives: the unknown user yields exactly one ERROR
        // event.
        assertEquals(1, errors);
    }

    @Test
    public void loadingAfterFailedPlanExecutionsCompletes() throws Exception {
        backend.failPlanExecutions(true);
        injected.dataLoader.loadAllData(token);
        // With plan executions failing, the load adds up to 90 and posts one ERROR for each of the
        // two plans.
        waitFor(() -> progress == 90 && errors == 2); // every step but the plan executions of the two plans
        backend.failPlanExecutions(false);
        // Progress is reset so the second load's total is counted on its own and must reach 100.
        progress = 0;
        loadAll(token);
        assertTrue(progress >= 100);
    }

    @Test
    public void unknownTokenPostsTokenExpired() throws Exception {
        // Once the backend forgets the token, loadAll returns on tokenExpired and no plan has been
        // stored.
        backend.forget(token);
        loadAll(token);
        assertTrue(tokenExpired);
        assertEquals(0, injected.daoSession.getPlanDao().count());
    }

    @Test
    public void expiringTokenIsRefreshed() throws Exception {
        // The loader must swap the expiring token for a new one and save it under "token"; the
        // test checks that the saved value differs from the old one and that the backend accepts
        // it.
        backend.makeExpiring(token);
        loadAll(token);
        String refreshed = prefs.getString("token", "");
        assertNotEquals(token, refreshed);
        assertTrue(backend.isKnownToken(refreshed));
        assertTrue(progress >= 100);
    }

    @Test
    public void recordedEventTraceAndPhotoAreUploadedAndMarkedSent() throws Exception {
        loadAll(token);
        DataMaster dataMaster = new DataMaster(injected.daoSession);
        StateManager.getInstance().setCurrentPlanId(5001);
        dataMaster.createNewPlanExecutionForThisPlan(5001);
        PlanExecution pe = dataMaster.getPlanExecutionForThisPlan(5001);
        ModelToDbConverter converter = new ModelToDbConverter(injected.daoSession);
        // An 8x8 JPEG in a temp file gives the event a real photo path to upload.
        File photo = File.createTempFile("report", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        converter.eventToDb(pe.getId(), photo.getPath(), PlanExecutionObjectCreator.createEventObject(
                100002, 0, "skip", 7, "blocked", 1, 60.18f, 24.95f));
        converter.trackingObjectToDb(pe.getId(), PlanExecutionObjectCreator.createTrackingObject(60.18f, 24.95f));

        // Events and traces are posted under the plan execution's backend id, so this round only
        // sets apiId from 0 to the id the backend returns.
        injected.dataLoader.uploadAllData(token); // the plan execution first
        waitFor(() -> dataMaster.getPlanExecutionForThisPlan(5001).getApiId() != 0);
        injected.dataLoader.uploadAllData(token); // then its events and traces
        waitFor(() -> dataMaster.getUnsentEventsForThisPlan(pe.getId()).isEmpty()
                && dataMaster.getUnsentTracesForThisPlan(pe.getId()).isEmpty());

        assertTrue(dataMaster.getUnsentEventsForThisPlan(pe.getId()).isEmpty());
        assertTrue(dataMaster.getUnsentTracesForThisPlan(pe.getId()).isEmpty());
        // The backend holds one plan execution for user 301 with the "skip" event and one tracking
        // point, and the report id it gave the event is copied into the local Event.
        List<JsonObject> stored = backend.planExecutions();
        assertEquals(1, stored.size());
        assertEquals(301, stored.get(0).get("userId").getAsInt());
        JsonObject event = stored.get(0).getAsJsonArray("events").get(0).getAsJsonObject();
        assertEquals("skip", event.get("event").getAsString());
        assertEquals(1, stored.get(0).getAsJsonArray("tracking").size());
        Event local = dataMaster.getAllEventsOfPlan(pe.getId()).get(0);
        assertEquals(event.get("report").getAsLong(), (long) local.getReportId());

        // The photo goes up only in a third round, keyed by the report id that the event upload
        // stored.
        injected.dataLoader.uploadAllData(token); // then the report's photo
        waitFor(() -> dataMaster.getUnsentPhotosForThisPlan(pe.getId()).isEmpty());
        assertTrue(dataMaster.getUnsentPhotosForThisPlan(pe.getId()).isEmpty());
        assertNotNull(backend.photo(local.getReportId()));
    }

    @Test
    public void eventAcknowledgedWithANullReportIsMarkedSent() throws Exception {
        loadAll(token);
        DataMaster dataMaster = new DataMaster(injected.daoSession);
        StateManager.getInstance().setCurrentPlanId(5001);
        dataMaster.createNewPlanExecutionForThisPlan(5001);
        PlanExecution pe = dataMaster.getPlanExecutionForThisPlan(5001);
        Event begin = new ModelToDbConverter(injected.daoSession).eventToDb(pe.getId(), null,
                PlanExecutionObjectCreator.createEventObject(0, 0, "begin", 0, "", 0, 60.18f, 24.95f));
        injected.dataLoader.uploadAllData(token); // the plan execution first
        waitFor(() -> dataMaster.getPlanExecutionForThisPlan(5001).getApiId() != 0);
        // the backend already holds this event, with a null report, and acknowledges it so
        HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:" + BackendStandIn.PORT + "/api/v1/planExecution/"
                + dataMaster.getPlanExecutionForThisPlan(5001).getApiId() + "/planEvents/").openConnection();
        post.setRequestMethod("POST");
        post.setRequestProperty("X-Access-Token", token);
        post.setDoOutput(true);
        post.getOutputStream().write(("[{\"time\":\"" + begin.getTime() + "\",\"report\":null}]").getBytes());
        assertEquals(200, post.getResponseCode());

        // Even though the backend answers this event with a null report, the loader must still
        // mark it sent.
        injected.dataLoader.uploadAllData(token); // then the event
        waitFor(() -> dataMaster.getUnsentEventsForThisPlan(pe.getId()).isEmpty());
        assertTrue(dataMaster.getUnsentEventsForThisPlan(pe.getId()).isEmpty());
    }
}
