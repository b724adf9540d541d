package com.drabevik.skynet.adapters;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drabevik.skynet.AppFixture;
import com.drabevik.skynet.R;
import com.drabevik.skynet.databaseHandlers.DataMaster;
import com.drabevik.skynet.databaseHandlers.ModelToDbConverter;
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
import java.util.List;

/** A row bound to one item and then rebound to another, as a scrolled list recycles it, with the adapters the screens build. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest extends AppFixture {
    @Test
    public void containerRowOfAContainerWithoutEventsHidesTheProblemAndCollectedIcons() {
        addContainer(32, 42);
        StateManager.getInstance().setCurrentPlanId(7);
        ContainerSlotDao dao = activity.getDaoSession().getContainerSlotDao();
        List<Event> events = new ArrayList<>();
        for (String type : new String[]{"report", "done"}) {
            Event event = new Event();
            event.setContainerId(41L);
            event.setEventType(type);
            events.add(event);
        }
        ContainerSlotsAdapter adapter = new ContainerSlotsAdapter(activity.getApplicationContext(),
                Arrays.asList(dao.load(31L), dao.load(32L)), events, activity.getDaoSession().getPlanDao().load(7L));
        ListView list = new ListView(activity);
        View row = adapter.getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.container_problem_icon).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.container_collected_icon).getVisibility());
        adapter.getView(1, row, list);
        assertEquals(View.GONE, row.findViewById(R.id.container_problem_icon).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.container_collected_icon).getVisibility());
    }

    @Test
    public void siteRowOfAMaxIntervalSiteShowsThatSitesFillLevel() {
        Plan plan = new Gson().fromJson("{id:8,start:'2030-01-01T08:00:00Z',end:'2030-01-01T09:00:00Z',duration:60,distance:1000,"
                + "vehicle:{id:3,name:'Truck 3',registration:'ABC-1'},contentTypes:[{id:4,name:'Mixed',categoryId:1}],"
                + "sites:[{id:13,name:'C',type:1,address:'c',latitude:60.19,longitude:24.96,maxIntervalVisit:true,"
                + "siteContentTypes:[{id:3,contentType:4,fillLevel:80}]}],collectionSites:1}", Plan.class);
        plan.calculateSiteNumbers();
        new ModelToDbConverter(activity.getDaoSession()).planToDb(plan);
        DataMaster dataMaster = new DataMaster(activity.getDaoSession());
        List<Site> sites = new ArrayList<>(dataMaster.getSites(7));
        sites.addAll(dataMaster.getSites(8));
        PlanSitesAdapter adapter = new PlanSitesAdapter(activity.getApplicationContext(), sites, activity, 7);
        ListView list = new ListView(activity);
        View row = adapter.getView(0, null, list);
        assertEquals("50 %", ((TextView) row.findViewById(R.id.site_fill_level_text)).getText().toString());
        adapter.getView(2, row, list);
        assertEquals("80 %", ((TextView) row.findViewById(R.id.site_fill_level_text)).getText().toString());
    }
}
