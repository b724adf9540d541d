/*
 * Test base that starts MainActivity under Robolectric and seeds its database with one plan, its
 * user and a container on site A. launch resets the StateManager singleton, stops AppCenter from
 * using the network, optionally grants permissions, writes the token and first-run flag to the
 * "PREFERENCE" shared preferences, and sets the loading flag before building the activity. start
 * then stores the seeded objects and clears that flag. The helpers act on views, locations or
 * fragments and then run the main looper, so posted work, fragment transactions and dialogs settle
 * before a test asserts.
 */
package com.drabevik.skynet;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.drabevik.skynet.activities.MainActivity;
import com.drabevik.skynet.databaseHandlers.ModelToDbConverter;
import com.drabevik.skynet.db.models.Event;
import com.drabevik.skynet.fragments.PlansFragment;
import com.drabevik.skynet.models.ContainerSlot;
import com.drabevik.skynet.models.Plan;
import com.drabevik.skynet.stateManagers.StateManager;
import com.google.gson.Gson;
import com.microsoft.appcenter.AppCenter;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/** MainActivity started by a signed-in driver, with a plan of a collection site A and an unloading site B in the DB. */
public abstract class AppFixture {
    /**
     * Kept so each test can drive the lifecycle, and stop can tear it down.
     */
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    /** Starts MainActivity with the given permissions granted, token and first-run flag (null: unset). */
    public static ActivityController<MainActivity> launch(boolean granted, String token, Boolean firstRun) {
        // Clearing the singleton stops state from an earlier test leaking into this launch.
        StateManager.instance = null;
        AppCenter.setNetworkRequestsAllowed(false);
        Application app = RuntimeEnvironment.getApplication();
        if (granted) {
            // Permissions are granted on the application before the activity is built, so its
            // permission checks pass from onCreate on. With granted false they stay ungranted.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        }
        // Under the SharedPreferences contract, a null token behaves like removing the key.
        SharedPreferences.Editor prefs = app.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit().putString("token", token);
        // With a null firstRun the key is left unset.
        if (firstRun != null) prefs.putBoolean("isFirstRun", firstRun);
        // commit writes synchronously, so the activity reads these values when it is created.
        prefs.commit();
        StateManager.getInstance().setLoadingData(true); // no backend here: the plans come from the DB
        // setup drives the activity through create, start, postCreate and resume and makes it
        // visible.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Before
    public void start() {
        controller = launch(true, "t", false);
        activity = controller.get();
        // A UTC formatter with a literal Z makes now an ISO instant for the plan's start and end.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        String now = iso.format(new Date());
        // Plan 7 has distance 12000 and duration 90, which the details dialog shows as 12 and 1 h
        // 30. Its site A has id 11 and site B has id 12.
        Plan plan = new Gson().fromJson("{id:7,start:'" + now + "',end:'" + now + "',duration:90,distance:12000,"
                + "vehicle:{id:3,name:'Truck 3',registration:'ABC-1'},contentTypes:[{id:4,name:'Mixed',categoryId:1}],"
                + "sites:[{id:11,name:'A',type:1,address:'a',latitude:60.17,longitude:24.94,siteContentTypes:[{id:1,contentType:4,fillLevel:50}]},"
                + "{id:12,name:'B',type:5,address:'b',latitude:60.18,longitude:24.95,siteContentTypes:[{id:2,contentType:4,fillLevel:50}]}],collectionSites:1}", Plan.class);
        plan.calculateSiteNumbers();
        ModelToDbConverter converter = new ModelToDbConverter(activity.getDaoSession());
        // User 5 becomes the current user before the plan is stored.
        StateManager.getInstance().setCurrentUser(converter.userToDb(new Gson().fromJson(
                "{id:5,firstName:'Ann',country:'Finland',language:'en',units:'metric',nokiaMapId:9,features:[]}", com.drabevik.skynet.models.User.class)));
        converter.planToDb(plan);
        // Slot 31 holds container 41 on site A; the container tests expect the id 41.
        addContainer(31, 41);
        activity.getDaoSession().getContainerTypeDao().insertOrReplace(converter.containerTypeToDb(
                new Gson().fromJson("{id:1,name:'Bin'}", com.drabevik.skynet.models.ContainerType.class)));
        // The loading flag is cleared only once every seeded row exists.
        StateManager.getInstance().setLoadingData(false);
    }

    @After
    public void stop() {
        // Takes the activity through the rest of its lifecycle after each test.
        controller.pause().stop().destroy();
    }

    /** A container slot on site A. */
    protected void addContainer(int slotId, int containerId) {
        activity.getDaoSession().getContainerSlotDao().insertOrReplace(new ModelToDbConverter(activity.getDaoSession()).containerSlotToDb(new Gson().fromJson(
                "{id:" + slotId + ",site:11,name:'c',contentType:4,container:{id:" + containerId + ",site:11,type:1}}", ContainerSlot.class)));
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper on for the given seconds (timers, delayed posts). */
    protected void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Runs the main looper on in 16 ms frames and draws the window each frame, as the drawer's animation and callbacks need. */
    protected void drawFor(int millis) {
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // Each pass advances 16 ms and draws once, so drawFor(1000) runs 63 frames, about 1008 ms
        // of looper time.
        for (int t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }

    protected void gpsFix(double lat, double lon) {
        gpsFix(lat, lon, 0);
    }

    protected void gpsFix(double lat, double lon, float speed) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setSpeed(speed);
        // The simulated fix goes to the location manager's registered listeners, and idle then
        // runs what they post.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
    }

    protected void click(View root, int id) {
        View v = root.findViewById(id);
        // A missing view fails as an assertion here instead of as a NullPointerException on the
        // click.
        assertNotNull(v);
        v.performClick();
        idle();
    }

    protected DialogFragment dialog(String tag) {
        // Idling first applies a pending show transaction. The result is null when no fragment has
        // the tag.
        idle();
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    protected List<String> events() {
        List<String> types = new ArrayList<>();
        // Types are listed in the order the DAO loads the rows.
        for (Event e : activity.getDaoSession().getEventDao().loadAll()) types.add(e.getEventType());
        return types;
    }

    /** The last stored event of this type. */
    protected Event event(String type) {
        Event found = null;
        // Each match overwrites the last one, so the last loaded match wins. The assertion's
        // message is the type searched for.
        for (Event e : activity.getDaoSession().getEventDao().loadAll()) if (type.equals(e.getEventType())) found = e;
        assertNotNull(type, found);
        return found;
    }

    /** The plan's card, as the plans list shows it now. */
    protected View planCard() {
        ((PlansFragment) activity.getFragmentManager().findFragmentByTag("Plans")).refreshPlansView();
        // After the refresh, the list is measured and laid out by hand so that a view holder for
        // position 0 exists; without this the lookup below returns null.
        RecyclerView list = activity.findViewById(R.id.plans_recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    /** Opens the plan from its card. */
    protected void openPlan() {
        planCard().findViewById(R.id.plans_cardview).performClick();
        idle();
        // The disclaimer is confirmed only if it was shown.
        DialogFragment disclaimer = dialog("Disclaimer");
        if (disclaimer != null) click(disclaimer.getView(), R.id.warningTextOkButton);
    }

    protected void startPlan() {
        click(activity.findViewById(R.id.content_frame), R.id.start_plan_button);
    }

    protected View openSite(int position) {
        ListView sites = activity.findViewById(R.id.plan_sites_list);
        sites.performItemClick(null, position, 0);
        // A second of drawn frames lets the drawer animate and the "Site" fragment attach before
        // its view is read.
        drawFor(1000);
        return activity.getFragmentManager().findFragmentByTag("Site").getView();
    }
}
