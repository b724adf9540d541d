package com.drabevik.skynet.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.drabevik.skynet.R;
import com.drabevik.skynet.activities.MainActivity;
import com.drabevik.skynet.activities.SignInActivity;
import com.drabevik.skynet.databaseHandlers.ModelToDbConverter;
import com.drabevik.skynet.db.models.Event;
import com.drabevik.skynet.models.ContainerSlot;
import com.drabevik.skynet.models.Plan;
import com.drabevik.skynet.stateManagers.StateManager;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/** The screens of issue 6, driven from MainActivity as a signed-in driver uses them. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        StateManager.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        app.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit()
                .putString("token", "t").putBoolean("isFirstRun", false).commit();
        StateManager.getInstance().setLoadingData(true); // no backend here: the plans come from the DB below
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        String now = iso.format(new Date());
        Plan plan = new Gson().fromJson("{id:7,start:'" + now + "',end:'" + now + "',duration:90,distance:12000,"
                + "vehicle:{id:3,name:'Truck 3',registration:'ABC-1'},contentTypes:[{id:4,name:'Mixed',categoryId:1}],"
                + "sites:[{id:11,name:'A',type:1,address:'a',latitude:60.17,longitude:24.94,siteContentTypes:[{id:1,contentType:4,fillLevel:50}]},"
                + "{id:12,name:'B',type:1,address:'b',latitude:60.18,longitude:24.95,siteContentTypes:[{id:2,contentType:4,fillLevel:50}]}],collectionSites:2}", Plan.class);
        plan.calculateSiteNumbers();
        ModelToDbConverter converter = new ModelToDbConverter(activity.getDaoSession());
        StateManager.getInstance().setCurrentUser(converter.userToDb(new Gson().fromJson(
                "{id:5,firstName:'Ann',country:'Finland',language:'en',units:'metric',nokiaMapId:9,features:[]}", com.drabevik.skynet.models.User.class)));
        converter.planToDb(plan);
        activity.getDaoSession().getContainerSlotDao().insertOrReplace(converter.containerSlotToDb(new Gson().fromJson("{id:31,site:11,name:'c',contentType:4,container:{containerId:41,site:11,type:1}}", ContainerSlot.class)));
        activity.getDaoSession().getContainerTypeDao().insertOrReplace(converter.containerTypeToDb(
                new Gson().fromJson("{id:1,name:'Bin'}", com.drabevik.skynet.models.ContainerType.class)));
        StateManager.getInstance().setLoadingData(false);
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull(v);
        v.performClick();
        idle();
    }

    private DialogFragment dialog(String tag) {
        idle();
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    private List<String> events() {
        List<String> types = new ArrayList<>();
        for (Event e : activity.getDaoSession().getEventDao().loadAll()) types.add(e.getEventType());
        return types;
    }

    /** Opens the plan from its card. */
    private void openPlan() {
        ((PlansFragment) activity.getFragmentManager().findFragmentByTag("Plans")).refreshPlansView();
        RecyclerView list = activity.findViewById(R.id.plans_recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.plans_cardview).performClick();
        idle();
        DialogFragment disclaimer = dialog("Disclaimer");
        if (disclaimer != null) click(disclaimer.getView(), R.id.warningTextOkButton);
    }

    private void startPlan() {
        click(activity.findViewById(R.id.content_frame), R.id.start_plan_button);
    }

    private View openSite(int position) {
        ListView sites = activity.findViewById(R.id.plan_sites_list);
        sites.performItemClick(null, position, 0);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return activity.getFragmentManager().findFragmentByTag("Site").getView();
    }

    @Test
    public void startDrivingReminderConfirmStartsThePlan() {
        openPlan();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(26));
        DialogFragment reminder = dialog("StartDriving");
        assertNotNull(reminder);
        click(reminder.getView(), R.id.confirm_button);
        assertTrue(StateManager.getInstance().isPlanExecuting());
        assertTrue(events().contains("begin"));
    }

    @Test
    public void finishingTheLastSiteAsksAndOkEndsThePlan() {
        openPlan();
        startPlan();
        click(openSite(1), R.id.button_site_done);
        // what the drawer's onDrawerClosed does; its close animation does not run under Robolectric
        activity.removeSiteFragmentFromBackstack();
        activity.finishPlan();
        DialogFragment finish = dialog("Finish");
        assertNotNull(finish);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // an event's key is its time, in seconds
        click(finish.getView(), R.id.confirm_button);
        assertTrue(events().contains("end"));
        assertFalse(StateManager.getInstance().isPlanExecuting());
    }

    @Test
    public void backWhileNavigatingAsksAndConfirmStopsNavigation() {
        openPlan();
        startPlan();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(60.16);
        fix.setLongitude(24.93);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        click(openSite(0), R.id.button_site_navigate);
        assertTrue(StateManager.getInstance().isNavigating());
        activity.onBackPressed();
        DialogFragment ask = dialog("StopNavigation");
        assertNotNull(ask);
        click(ask.getView(), R.id.quit_navigation_confirm_button);
        assertFalse(StateManager.getInstance().isNavigating());
        assertTrue(StateManager.getInstance().isPlanExecuting());
    }

    private View openMenu() {
        click(activity.findViewById(R.id.content_frame), R.id.main_menu_button);
        return activity.getFragmentManager().findFragmentByTag("Menu").getView();
    }

    @Test
    public void menuLogOutClearsTheTokenAndShowsSignIn() {
        click(openMenu(), R.id.menu_log_out_button);
        assertEquals("", activity.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getString("token", null));
        assertEquals(SignInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuSwitchSendsDoneThroughTheFillLevelDialog() {
        View menu = openMenu();
        click(menu, R.id.menu_manual_fill_level_switch);
        click(menu, R.id.menu_close_button);
        openPlan();
        startPlan();
        click(openSite(0), R.id.button_site_done);
        DialogFragment fillLevel = dialog("FillLevelReport");
        assertNotNull(fillLevel);
        assertFalse(events().contains("done"));
        click(fillLevel.getView(), R.id.report_details_confirm);
        assertTrue(events().contains("done"));
    }

    @Test
    public void connectivityBroadcastShowsAndHidesTheOfflineBanner() {
        View banner = activity.findViewById(R.id.offline_notification_relative);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void mapDownloadConfirmStartsTheDownload() {
        click(activity.findViewById(R.id.sliding_drawer_layout), R.id.map_notification_show_dialog_button);
        DialogFragment ask = dialog("MapDownload");
        assertNotNull(ask);
        click(ask.getView(), R.id.map_download_confirm_button);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.map_progress_relative_layout).getVisibility());
    }
}
