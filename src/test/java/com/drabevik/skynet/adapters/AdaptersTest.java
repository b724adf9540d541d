/*
 * Tests the list adapters the screens build by binding a row holder or row view to one item, then
 * rebinding it to another as a recycling list does. The checks are that nothing from the first
 * item stays on the row, and that edits made through the row land on the right model. It extends
 * AppFixture, whose activity, DAO session and addContainer helper supply the data. The tests load
 * slot 31, container 41 and plan 7 from that data without adding them. The two fill-level tests
 * share their setup through fillLevelHolder.
 */
package com.drabevik.skynet.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drabevik.skynet.AppFixture;
import com.drabevik.skynet.R;
import com.drabevik.skynet.databaseHandlers.DataMaster;
import com.drabevik.skynet.databaseHandlers.ModelToDbConverter;
import com.drabevik.skynet.db.models.ContainerSlot;
import com.drabevik.skynet.db.models.ContainerSlotDao;
import com.drabevik.skynet.db.models.Event;
import com.drabevik.skynet.db.models.Site;
import com.drabevik.skynet.models.Plan;
import com.drabevik.skynet.stateManagers.StateManager;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A row bound to one item and then rebound to another, as a scrolled list recycles it, with the adapters the screens build. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest extends AppFixture {
    /**
     * Both fields are set by fillLevelHolder, so only the fill-level tests use them.
     */
    private List<ContainerSlot> slots;
    private FillLevelReportItemAdapter fillLevels;

    /** Slots 31 and 32 without a sensor and 33 with one at 70 %, in the fill-level report's adapter; a holder it made. */
    private FillLevelReportItemAdapter.FillLevelReportItemViewHolder fillLevelHolder() {
        // Adds slots 32 and 33 next to slot 31, which the fixture's data already holds.
        addContainer(32, 42);
        addContainer(33, 43);
        ContainerSlotDao dao = activity.getDaoSession().getContainerSlotDao();
        slots = Arrays.asList(dao.load(31L), dao.load(32L), dao.load(33L));
        // Only slot 33 gets a sensor and a level of 70. Slots 31 and 32 keep their stored level,
        // which the checks below expect to be 0.
        slots.get(2).setHasSensor(true);
        slots.get(2).setFillLevel(70);
        fillLevels = new FillLevelReportItemAdapter(new ArrayList<>());
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // The holder is made against a horizontal RecyclerView before addAll, since creating it
        // needs a parent but not the data.
        FillLevelReportItemAdapter.FillLevelReportItemViewHolder holder = fillLevels.onCreateViewHolder(list, 0);
        fillLevels.addAll(slots);
        return holder;
    }

    @Test
    public void fillLevelRowShowsEachSlotsOwnStateAndLeavesThePreviousSlotAsTheUserSetIt() {
        FillLevelReportItemAdapter.FillLevelReportItemViewHolder holder = fillLevelHolder();
        // Binding slot 33, which has a sensor, before slot 31 checks that the sensor row state is
        // undone on the rebind.
        fillLevels.onBindViewHolder(holder, 2);
        fillLevels.onBindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.slotHasSensor.getVisibility());
        assertEquals(View.VISIBLE, holder.normalSeekbar.getVisibility());
        assertTrue(holder.normalSeekbar.isEnabled() && holder.collectedCheckbox.isEnabled() && holder.overfillCheckbox.isEnabled());
        // These edits go through the row to slot 31, the item it is currently bound to.
        holder.normalSeekbar.setProgress(60);
        holder.collectedCheckbox.setChecked(false);

        // Rebinding to slot 32 must leave slot 31 at 60 and show slot 32's own 0 and checked box.
        fillLevels.onBindViewHolder(holder, 1);
        assertEquals(60, (int) slots.get(0).getFillLevel());
        assertEquals(0, (int) slots.get(1).getFillLevel());
        assertEquals(0, holder.normalSeekbar.getProgress());
        assertTrue(holder.collectedCheckbox.isChecked());
        // Only slot 32 is in the report: slot 31 was unchecked through the row, and slot 33, the
        // sensor slot, is not listed either.
        assertEquals(Collections.singletonList(slots.get(1)), fillLevels.getContainerSlotsForReport());
    }

    @Test
    public void overfillLevelGoesWhenUncheckedAndStaysWithItsSlotWhenTheRowIsRebound() {
        FillLevelReportItemAdapter.FillLevelReportItemViewHolder holder = fillLevelHolder();
        fillLevels.onBindViewHolder(holder, 0);
        holder.normalSeekbar.setProgress(40);
        holder.overfillCheckbox.setChecked(true);
        holder.overfillSeekbar.setProgress(20);
        // Unchecking overfill drops its part, so slot 31's level is back to the normal bar's 40.
        holder.overfillCheckbox.setChecked(false);
        assertEquals(40, (int) slots.get(0).getFillLevel());
        assertEquals("40 %", holder.seekbarValueText.getText().toString());

        // Checking overfill again brings back its 20. That is why the rebind to slot 31 below
        // reads 120, i.e. 100 plus the overfill bar's 20.
        holder.overfillCheckbox.setChecked(true);
        fillLevels.onBindViewHolder(holder, 1);
        // Slot 32 has no overfill of its own, so the box and its seek bar are reset rather than
        // kept from slot 31.
        assertFalse(holder.overfillCheckbox.isChecked());
        assertEquals(View.GONE, holder.overfillSeekbar.getVisibility());
        fillLevels.onBindViewHolder(holder, 0);
        assertEquals(120, (int) slots.get(0).getFillLevel());
        assertTrue(holder.overfillCheckbox.isChecked());
        assertEquals(20, holder.overfillSeekbar.getProgress());
        fillLevels.onBindViewHolder(holder, 2);
        // Slot 33 has a sensor, and its row hides the overfill bar.
        assertEquals(View.GONE, holder.overfillSeekbar.getVisibility());
    }

    @Test
    public void containerRowOfAContainerWithoutEventsHidesTheProblemAndCollectedIcons() {
        addContainer(32, 42);
        // The current plan id is set to 7, the same plan that is passed to the adapter.
        StateManager.getInstance().setCurrentPlanId(7);
        ContainerSlotDao dao = activity.getDaoSession().getContainerSlotDao();
        List<Event> events = new ArrayList<>();
        // Builds one "report" and one "done" event, both for container 41. The assertions expect
        // them on row 0.
        for (String type : new String[]{"report", "done"}) {
            Event event = new Event();
            event.setContainerId(41L);
            event.setEventType(type);
            events.add(event);
        }
        ContainerSlotsAdapter adapter = new ContainerSlotsAdapter(activity.getApplicationContext(),
                Arrays.asList(dao.load(31L), dao.load(32L)), events, activity.getDaoSession().getPlanDao().load(7L));
        ListView list = new ListView(activity);
        // Row 0 has both events, so both its problem and collected icons show.
        View row = adapter.getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.container_problem_icon).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.container_collected_icon).getVisibility());
        // Reusing the same row for slot 32, which has no events, must hide the icons the previous
        // bind showed.
        adapter.getView(1, row, list);
        assertEquals(View.GONE, row.findViewById(R.id.container_problem_icon).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.container_collected_icon).getVisibility());
    }

    @Test
    public void siteRowOfAMaxIntervalSiteShowsThatSitesFillLevel() {
        // Plan 8 has a single site, marked maxIntervalVisit, whose one content type is at fill
        // level 80.
        Plan plan = new Gson().fromJson("{id:8,start:'2030-01-01T08:00:00Z',end:'2030-01-01T09:00:00Z',duration:60,distance:1000,"
                + "vehicle:{id:3,name:'Truck 3',registration:'ABC-1'},contentTypes:[{id:4,name:'Mixed',categoryId:1}],"
                + "sites:[{id:13,name:'C',type:1,address:'c',latitude:60.19,longitude:24.96,maxIntervalVisit:true,"
                + "siteContentTypes:[{id:3,contentType:4,fillLevel:80}]}],collectionSites:1}", Plan.class);
        plan.calculateSiteNumbers();
        new ModelToDbConverter(activity.getDaoSession()).planToDb(plan);
        DataMaster dataMaster = new DataMaster(activity.getDaoSession());
        // Plan 7's sites come first, then plan 8's. Index 2 is plan 8's site, so plan 7 gives two
        // rows here.
        List<Site> sites = new ArrayList<>(dataMaster.getSites(7));
        sites.addAll(dataMaster.getSites(8));
        PlanSitesAdapter adapter = new PlanSitesAdapter(activity.getApplicationContext(), sites, activity, 7);
        ListView list = new ListView(activity);
        // Row 0, from plan 7, shows 50 %.
        View row = adapter.getView(0, null, list);
        assertEquals("50 %", ((TextView) row.findViewById(R.id.site_fill_level_text)).getText().toString());
        // Rebinding row 0's view to the max-interval site must show that site's 80 %, not the 50 %
        // left from the previous bind.
        adapter.getView(2, row, list);
        assertEquals("80 %", ((TextView) row.findViewById(R.id.site_fill_level_text)).getText().toString());
    }
}
