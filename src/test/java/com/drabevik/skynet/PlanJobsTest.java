/*
 * Each test starts from AppFixture's seeded plan and drives MainActivity through clicks, EventBus
 * posts, GPS fixes and activity results. It then checks stored Event rows, StateManager flags or
 * what the views show. Most tests follow the same path: openPlan, startPlan, then openSite and a
 * dialog found by its tag. event(type) fails the test when no row of that type was stored, so
 * asserting on it also proves that the event was recorded.
 */
package com.drabevik.skynet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.drabevik.skynet.activities.MainActivity;
import com.drabevik.skynet.databaseHandlers.DataMaster;
import com.drabevik.skynet.databaseHandlers.ModelToDbConverter;
import com.drabevik.skynet.db.models.Event;
import com.drabevik.skynet.db.models.TrackingObject;
import com.drabevik.skynet.events.LiftEvent;
import com.drabevik.skynet.helpers.PlanExecutionObjectCreator;
import com.drabevik.skynet.events.ScaleConnectionEvent;
import com.drabevik.skynet.mapHandlers.MapHandler;
import com.drabevik.skynet.stateManagers.StateManager;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.FileOutputStream;
import java.util.List;

/** Jobs 4, 6, 8, 9, 10, 11, 12, 16 and 17, driven from MainActivity with the plan open. */
@RunWith(RobolectricTestRunner.class)
public class PlanJobsTest extends AppFixture {

    private View content() {
        return activity.findViewById(R.id.content_frame);
    }

    /** Picks a category in the report grid; the report details dialog it opens. */
    private View reportDetails(int category) {
        // The "Report" dialog's grid opens a "ReportDetails" dialog for the chosen position.
        GridView grid = dialog("Report").getView().findViewById(R.id.grid);
        grid.performItemClick(null, category, 0);
        return dialog("ReportDetails").getView();
    }

    private int icon(int buttonId) {
        // getCreatedFromResId gives the resource the drawable was loaded from, so icons are
        // compared by drawable id.
        return shadowOf(((ImageView) activity.findViewById(buttonId)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void planWithUnsentEventsReadsNotSyncedInWhiteOnItsRedTitleBar() {
        DataMaster dataMaster = new DataMaster(activity.getDaoSession());
        // An execution for plan 7 with one stored "begin" event gives the card unsent data to
        // report.
        dataMaster.createNewPlanExecutionForThisPlan(7);
        new ModelToDbConverter(activity.getDaoSession()).eventToDb(dataMaster.getPlanExecutionForThisPlan(7).getId(), null,
                PlanExecutionObjectCreator.createEventObject(11, 0, "begin", 0, "", 0, 60.17f, 24.94f));
        View card = planCard();
        TextView sync = card.findViewById(R.id.sync_status_indicator);
        View bar = card.findViewById(R.id.plan_title_bar);
        assertEquals(activity.getString(R.string.sync_status_not_ok), sync.getText().toString());
        assertTrue(sync.isShown());
        assertEquals(Color.WHITE, sync.getCurrentTextColor());
        // The indicator must sit in the title bar itself, and that bar must be red.
        assertSame(bar, sync.getParent());
        assertEquals(ContextCompat.getColor(activity, R.color.red), ((ColorDrawable) bar.getBackground()).getColor());
    }

    @Test
    public void photoTakenForAReportShowsItsThumbnail() throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        // A registered camera activity makes the image-capture intent resolve, so the app can
        // start it.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        openPlan();
        startPlan();
        click(openSite(0), R.id.button_site_skipped);
        View details = reportDetails(1);
        click(details, R.id.take_photo_button);
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A 400 by 300 JPEG is written to the path the app chose before the result comes back,
        // standing in for the camera's output.
        try (FileOutputStream out = new FileOutputStream(StateManager.getInstance().getCurrentPhotoPath())) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent());
        // Two seconds of looper time let the result handling load the thumbnail.
        idleFor(2);
        ImageView thumbnail = details.findViewById(R.id.report_thumbnail);
        assertEquals(View.VISIBLE, thumbnail.getVisibility());
        assertNotNull(thumbnail.getDrawable());
    }

    @Test
    public void infoButtonShowsThePlanDetails() {
        openPlan();
        click(content(), R.id.plan_info_button);
        TextView vehicle = dialog("PlanDetails").getView().findViewById(R.id.plan_details_vehicle);
        // The seeded vehicle's name and registration are joined with a space.
        assertEquals("Truck 3 ABC-1", vehicle.getText().toString());
    }

    @Test
    public void skippingWithAReasonStoresTheReasonAndTheAffectedContainers() {
        // A second container on site A gives the spinner the entries "1", "2" and "All".
        addContainer(32, 42);
        openPlan();
        startPlan();
        click(openSite(0), R.id.button_site_skipped);
        View details = reportDetails(1); // "Locked" (reason 7)
        ((Spinner) details.findViewById(R.id.container_selector_spinner)).setSelection(2); // "1", "2", "All"
        idle();
        click(details, R.id.report_details_confirm);
        Event skip = event("skip");
        // Choosing "All" with two containers stores 2 affected containers, on site A, id 11.
        assertEquals(7L, (long) skip.getReasonId());
        assertEquals(2L, (long) skip.getAffectedContainers());
        assertEquals(11L, (long) skip.getSiteId());
    }

    /** Taps site A's first container; the popup menu it opens. */
    private Menu containerMenu() {
        ListView containers = openSite(0).findViewById(R.id.containers_list_view);
        // The adapter is asked for a real view at position 0 so the click handler has a row to
        // anchor its popup to.
        containers.performItemClick(containers.getAdapter().getView(0, null, containers), 0, 0);
        return ShadowPopupMenu.getLatestPopupMenu().getMenu();
    }

    @Test
    public void containerProblemFromThePopupMenuIsReported() {
        openPlan();
        startPlan();
        containerMenu().performIdentifierAction(R.id.report_problem, 0);
        click(reportDetails(2), R.id.report_details_confirm); // "Broken container" (reason 8)
        Event report = event("report");
        // Container 41 is the one AppFixture put in slot 31.
        assertEquals(41L, (long) report.getContainerId());
        assertEquals(8L, (long) report.getReasonId());
    }

    @Test
    public void containerMarkedCollectedFromThePopupMenuIsRecorded() {
        openPlan();
        startPlan();
        containerMenu().performIdentifierAction(R.id.mark_as_collected, 0);
        assertEquals(41L, (long) event("additional").getContainerId());
    }

    @Test
    public void weightDialogRecordsTheWeightInGrams() {
        openPlan();
        startPlan();
        click(openSite(1), R.id.button_report_weight);
        View weight = dialog("Weight").getView();
        ((TextView) weight.findViewById(R.id.weight_input)).setText("2.5");
        click(weight, R.id.confirm_button);
        Event e = event("weight");
        // The typed 2.5 is stored both as entered and multiplied by 1000, which gives 2500.
        assertEquals("weight_origin:2.5, weight_converted:2500", e.getReason());
        // openSite(1) opens site B, whose id is 12.
        assertEquals(12L, (long) e.getSiteId());
    }

    @Test
    public void breakPausesAndItsFinishedButtonResumes() {
        openPlan();
        startPlan();
        // The waits before and after the break give the timers time to run between events.
        idleFor(2);
        click(content(), R.id.break_button);
        assertTrue(events().contains("pause"));
        assertFalse(StateManager.getInstance().isPlanExecuting());
        DialogFragment pause = dialog("Break");
        assertNotNull(pause);
        idleFor(2);
        click(pause.getView(), R.id.break_finished_button);
        assertTrue(events().contains("resume"));
        assertTrue(StateManager.getInstance().isPlanExecuting());
    }

    @Test
    public void backWhileExecutingAsksAndConfirmTerminatesThePlan() {
        openPlan();
        startPlan();
        activity.onBackPressed();
        DialogFragment quit = dialog("Quit");
        assertNotNull(quit);
        click(quit.getView(), R.id.confirm_button);
        assertTrue(events().contains("terminate"));
        assertFalse(StateManager.getInstance().isPlanExecuting());
    }

    @Test
    public void scaleLiftNearASiteIsRecordedAndAddsToTheCollectedWeight() {
        openPlan();
        startPlan();
        // The fix is at site A's coordinates, so the lift below is tied to site 11.
        gpsFix(60.17, 24.94);
        EventBus.getDefault().post(new LiftEvent(8, 5, 30, 0, 77, 3, 1, "00000001")); // 3 kg
        Event lift = event("lift");
        assertTrue(lift.getReason().contains("lift_id:77"));
        assertEquals(11L, (long) lift.getSiteId());
        long planId = StateManager.getInstance().getCurrentPlanId();
        // The 3 kg lift becomes the plan's collected weight of 3.
        assertEquals(3L, (long) activity.getDaoSession().getPlanDao().load(planId).getCollectedWeight());
    }

    @Test
    public void scaleUserWhoDeclinesBluetoothIsNotAskedAgainAtOnce() {
        // Storing user 5 with features 47 and 81 again replaces the fixture's user, which had no
        // features.
        activity.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit().putInt("userId", 5).commit();
        new ModelToDbConverter(activity.getDaoSession()).userToDb(new Gson().fromJson( // plan execution and scale
                "{id:5,firstName:'Ann',nokiaMapId:9,features:[47,81]}", com.drabevik.skynet.models.User.class));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // A pause and resume with Bluetooth off makes the activity request that Bluetooth be
        // enabled.
        controller.pause().resume();
        Intent enable = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        controller.pause();
        // The cancel result arrives between pause and resume, as it would when the request dialog
        // closes.
        shadowOf(activity).receiveResult(enable, Activity.RESULT_CANCELED, null);
        controller.resume();
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
    }

    @Test
    public void scaleConnectionShowsOnThePlanScreen() {
        openPlan();
        EventBus.getDefault().post(new ScaleConnectionEvent(true));
        idle();
        TextView status = content().findViewById(R.id.scale_status);
        assertEquals(activity.getString(R.string.scale_connected), status.getText().toString());
    }

    @Test
    public void themeButtonSwitchesToDarkModeAndRecreates() {
        MainActivity before = activity;
        click(activity.findViewById(R.id.sliding_drawer_layout), R.id.theme_switch_button);
        // Recreation replaces the activity, so the new instance is read back from the controller.
        activity = controller.get();
        assertTrue(StateManager.getInstance().isDarkMode());
        assertNotSame(before, activity);
        assertEquals(R.drawable.ic_dark_mode_24px, icon(R.id.theme_switch_button));
    }

    @Test
    public void trafficButtonWhileNavigatingShowsTraffic() {
        openPlan();
        startPlan();
        gpsFix(60.16, 24.93);
        click(openSite(0), R.id.button_site_navigate);
        click(activity.findViewById(R.id.sliding_drawer_layout), R.id.show_traffic_button);
        assertEquals(R.drawable.ic_traffic_enabled, icon(R.id.show_traffic_button));
    }

    @Test
    public void centerButtonTogglesMapCentering() {
        openPlan();
        startPlan();
        boolean centering = MapHandler.getInstance().isCenteringToLocation();
        click(activity.findViewById(R.id.sliding_drawer_layout), R.id.center_map_button);
        assertEquals(!centering, MapHandler.getInstance().isCenteringToLocation());
        // The icon must show the new state: on after enabling, off after disabling.
        assertEquals(centering ? R.drawable.locate_icon_off : R.drawable.locate_icon_on, icon(R.id.center_map_button));
    }

    @Test
    public void tapOnSiteAMarkerOpensItsSitePanel() {
        openPlan();
        View map = activity.getSupportFragmentManager().findFragmentById(R.id.mapfragment).getView();
        // The plan view centres the map on the plan's second site, B (60.18, 24.95), in the view's middle.
        double pxPerDegree = 256 * Math.pow(2, MapHandler.getInstance().getMap().getZoomLevel())
                * map.getResources().getDisplayMetrics().density / 360;
        // Site A lies 0.01 degrees west and south of B, so the tap lands left of and below the
        // centre; screen y grows downward, hence the minus.
        float x = (float) (map.getWidth() / 2.0 + (24.94 - 24.95) * pxPerDegree);
        float y = (float) (map.getHeight() / 2.0 - (60.17 - 60.18) * pxPerDegree);
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down event and an up event 50 ms apart at the same point form a tap.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        idleFor(1);
        TextView name = activity.getFragmentManager().findFragmentByTag("Site").getView().findViewById(R.id.site_sitename);
        assertEquals("A", name.getText().toString());
    }

    @Test
    public void gpsFixesWhileExecutingAreStoredAsTracking() {
        openPlan();
        startPlan();
        gpsFix(60.17, 24.94);
        idleFor(8); // the fix is batched every 7 s
        long execution = new DataMaster(activity.getDaoSession())
                .getPlanExecutionForThisPlan(StateManager.getInstance().getCurrentPlanId()).getId();
        List<TrackingObject> rows = activity.getDaoSession().getTrackingObjectDao().loadAll();
        assertFalse(rows.isEmpty());
        // The tracking row is tied to the plan's execution through its local id.
        assertEquals(execution, (long) rows.get(0).getLocalId());
        assertEquals(60.17f, rows.get(0).getLatitude(), 0);
    }

    @Test
    public void drivingSpeedStartsThePlanForAScaleUser() {
        activity.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit().putInt("userId", 5).commit();
        new ModelToDbConverter(activity.getDaoSession()).userToDb(new Gson().fromJson( // plan execution and scale
                "{id:5,firstName:'Ann',nokiaMapId:9,features:[47,81]}", com.drabevik.skynet.models.User.class));
        openPlan();
        // Before any movement the plan must not be executing, so the start below comes from the
        // speed alone.
        assertFalse(StateManager.getInstance().isPlanExecuting());
        gpsFix(60.16, 24.93, 15); // 54 km/h
        assertTrue(events().contains("begin"));
        assertTrue(StateManager.getInstance().isPlanExecuting());
    }
}
