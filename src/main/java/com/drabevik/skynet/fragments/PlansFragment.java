/*
 * Lists the user's plans in a pull-to-refresh RecyclerView. onResume and a swipe call loadAllData,
 * which reads the saved token and, if there is one, hands it to DataLoader and raises
 * StateManager's loading flag. refreshPlansView lowers the flag, fills the adapter with what
 * DataMaster returns for the start of today and shows the welcome name; clearView lowers the flag
 * and empties the list. The host must be a MainActivity implementing
 * PlansAdapter.PlanCardClickListener, attached before onCreate injects dataLoader and daoSession
 * through it.
 */
package com.drabevik.skynet.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drabevik.skynet.R;
import com.drabevik.skynet.activities.MainActivity;
import com.drabevik.skynet.adapters.PlansAdapter;
import com.drabevik.skynet.applications.OneApplication;
import com.drabevik.skynet.databaseHandlers.DataMaster;
import com.drabevik.skynet.db.models.DaoSession;
import com.drabevik.skynet.db.models.User;
import com.drabevik.skynet.loaders.DataLoader;
import com.drabevik.skynet.mapHandlers.MapHandler;
import com.drabevik.skynet.stateManagers.StateManager;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.inject.Inject;

public class PlansFragment extends Fragment {
    private static final String TAG = "Plans";

    /**
     * Host activity seen as the card click interface; handed to the adapter in onCreateView and
     * cleared on detach.
     */
    PlansAdapter.PlanCardClickListener listener;

    @Inject DataLoader dataLoader;
    @Inject DaoSession daoSession;

    @BindView(R.id.plans_list_refresh_parent) SwipeRefreshLayout mPlansListParent;
    @BindView(R.id.plans_recycler_view) RecyclerView mPlansRecyclerView;
    PlansAdapter mPlanArrayAdapter;
    @BindView(R.id.main_menu_button) ImageView mainMenuButton;
    @BindView(R.id.plans_top_bar_date) TextView dateToday;
    @BindView(R.id.welcome_name_text) TextView userNameText;
    @BindView(R.id.welcome_text_relative) RelativeLayout welcomeTextRelative;

    /**
     * Local midnight of the day refreshPlansView last ran, passed to DataMaster when reading
     * plans.
     */
    Date startMomentOfToday;
    MainActivity mainActivity = null;

    public PlansFragment() {
        //Required empty public constructor...
    }

    /**
     * On API 23 and later the platform delivers this callback, and its super call also reaches
     * onAttach(Activity), whose SDK check then skips, so onAttachToContext runs once.
     */
    @TargetApi(23)
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    /*
     * Deprecated in API 23.
     */
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Older platforms deliver only this callback, so the lookup happens here for them.
        if (Build.VERSION.SDK_INT < 23) {
            onAttachToContext(activity);
        }
    }

    /**
     * A host without PlanCardClickListener gets a RuntimeException, and one that is not a
     * MainActivity fails the cast below, so a wrong host fails at attach time rather than on a
     * later click.
     */
    protected void onAttachToContext(Context context) {
        if (context instanceof PlansAdapter.PlanCardClickListener) {
            listener = (PlansAdapter.PlanCardClickListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement PlansAdapter.PlanButtonClickListener");
        }
        mainActivity = (MainActivity) context;
    }

    public static PlansFragment newInstance() {
        PlansFragment fragment = new PlansFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Relies on mainActivity from onAttachToContext; loadAllData needs dataLoader and
     * refreshPlansView needs daoSession, both injected here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((OneApplication) (mainActivity.getApplication())).getDbComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plans, container, false);
        ButterKnife.bind(this, view);
        welcomeTextRelative.setVisibility(View.GONE); //Invisible in startup, gets shown when first name has been loaded into it.

        mPlansListParent.setOnRefreshListener(() -> {
            loadAllData();
        });

        mPlanArrayAdapter = new PlansAdapter(new ArrayList<>(), listener);
        mPlansRecyclerView.setAdapter(mPlanArrayAdapter);

        // Close the main menu if the user clicks anywhere in the list
        this.mPlansRecyclerView.setOnTouchListener((v, event) -> {
            // Only ACTION_DOWN closes the menu, once per gesture; returning false leaves the event
            // to the RecyclerView so scrolling and card taps still work.
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                mainActivity.closeMainMenu();
            }
            return false;
        });

        if (mainActivity != null) {
            mainActivity.hideMap();
        } else {
            Log.e(TAG, "Failed to get a reference to MainActivity");
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadAllData();
    }

    public void loadAllData() {
        // The flag is shared state: it stays true from the request below until refreshPlansView or
        // clearView resets it, and a call in between only logs.
        if (!StateManager.getInstance().isLoadingData()) {
            mPlansListParent.post(() -> mPlansListParent.setRefreshing(true) );  // Start a spinner
            mPlanArrayAdapter.clear(); // Clear the old data
            // The token comes from the private "PREFERENCE" file; a missing key yields the empty
            // default.
            SharedPreferences sharedPref = mainActivity.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
            String authorization = sharedPref.getString("token", "");
            // If we got the auth token, make requests to fetch the data
            if ("".equals(authorization)) {
                // With no token no request is sent and the flag stays false, so the next swipe or
                // resume tries again.
                Toast.makeText(mainActivity.getApplicationContext(), R.string.no_account_found_toast, Toast.LENGTH_LONG).show();
                mPlansListParent.post(() -> mPlansListParent.setRefreshing(false) );  // Stop the spinner
            } else {
                dataLoader.loadAllData(authorization);
                StateManager.getInstance().setLoadingData(true);
            }
        } else {
            Log.e(TAG, "Data loading already in progress.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        mainActivity = null;
    }

    /**
     * Generates all the needed cards for a list of plans.
     */
    public void refreshPlansView() {
        Log.d(TAG, "Refreshing plans view...");
        // Lowering the flag lets the next loadAllData send a request again.
        StateManager.getInstance().setLoadingData(false);
        MapHandler.getInstance().setupVoice();
        Date currentDate = new Date();
        dateToday.setText(DateFormat.getDateInstance().format(currentDate));
        Calendar calendar = new GregorianCalendar();
        // Building a calendar from year, month and day alone drops the time: at 14:35 this gives
        // 00:00 of the same day in the default time zone.
        startMomentOfToday = new GregorianCalendar(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).getTime();
        if (mPlansListParent.isRefreshing()) {
            mPlansListParent.post(new Runnable() {
                @Override
                public void run() {
                    mPlansListParent.setRefreshing(false);
                }
            });
        }
        // The adapter exists only after onCreateView, so a refresh before the view is built just
        // logs.
        if (mPlanArrayAdapter != null) {
            DataMaster dataMaster = new DataMaster(daoSession);
            // Clearing before addAll keeps a repeated refresh from listing plans twice.
            mPlanArrayAdapter.clear(); // Clear the old data
            mPlanArrayAdapter.addAll(dataMaster.getPlansFromDb(startMomentOfToday));
            mPlanArrayAdapter.notifyDataSetChanged();
            getUserFirstName(); // Show the user's first name once the plans are loaded
        } else {
            Log.e(TAG, "Failed to refresh the plan card view");
        }
    }

    public void clearView() {
        Log.d(TAG, "Clearing plans view...");
        StateManager.getInstance().setLoadingData(false);
        mPlanArrayAdapter.clear();
        mPlanArrayAdapter.notifyDataSetChanged();
        mPlansListParent.setRefreshing(false);
    }

    @OnClick(R.id.main_menu_button)
    public void onMainMenuButtonClick() {
        mainActivity.openMainMenu();
    }

    /**
     * Close the main menu when the user clicks somewhere in the recycler view
     */
    @OnClick(R.id.plans_recycler_view)
    public void onRecyclerViewClick() {
        mainActivity.closeMainMenu();
    }

    /**
     * Shows the welcome text with the current user's first name.
     */
    public void getUserFirstName(){
        // The welcome block is shown even when no user is stored; the name text is then left as it
        // was.
        welcomeTextRelative.setVisibility(View.VISIBLE);
        User user = StateManager.getInstance().getCurrentUser();
        if(user != null){
            String firstName = user.getFirstName();
            firstName += "!";
            userNameText.setText(firstName);
        }
    }
}
