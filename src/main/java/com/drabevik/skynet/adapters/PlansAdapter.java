/*
 * Shows a list of plans as cards in a RecyclerView, each with its start time relative to now,
 * first content type, site count, vehicle, a colour scheme chosen by plan status, a sync indicator
 * and counts of done and skipped collection sites. onCreateViewHolder inflates the card, records
 * the context and injects the database session from the application's db component.
 * onBindViewHolder then reads plan executions, unsent events and traces, and sites through
 * DataMaster over that session. The plan list is shared with whoever passed it in, and clear and
 * addAll change it in place before redrawing every row.
 */
package com.drabevik.skynet.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabevik.skynet.Constants;
import com.drabevik.skynet.R;
import com.drabevik.skynet.applications.OneApplication;
import com.drabevik.skynet.databaseHandlers.DataMaster;
import com.drabevik.skynet.db.models.ContentType;
import com.drabevik.skynet.db.models.DaoSession;
import com.drabevik.skynet.db.models.Event;
import com.drabevik.skynet.db.models.Plan;
import com.drabevik.skynet.db.models.PlanExecution;
import com.drabevik.skynet.db.models.Site;
import com.drabevik.skynet.db.models.TrackingObject;
import com.drabevik.skynet.stateManagers.StateManager;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class PlansAdapter extends RecyclerView.Adapter<PlansAdapter.PlanViewHolder> {

    /**
     * Held by reference from the constructor, so clear and addAll also change the caller's list.
     */
    List<Plan> mPlansList;
    /**
     * Filled by the injection in onCreateViewHolder, so it is null until the first card has been
     * created.
     */
    @Inject
    @Nullable
    DaoSession daoSession;
    PlanCardClickListener listener;
    /**
     * Taken from the parent in onCreateViewHolder and used in onBindViewHolder to resolve colours.
     */
    Context mContext;

    public PlansAdapter(List<Plan> mPlansList, PlanCardClickListener listener) {
        this.mPlansList = mPlansList;
        this.listener = listener;
    }

    @Override
    public PlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.plans_list_item, parent, false);

        // Injection runs on every holder creation and replaces daoSession each time.
        mContext = parent.getContext();
        ((OneApplication) mContext.getApplicationContext()).getDbComponent()
                .inject(this);
        return new PlanViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final PlanViewHolder holder, int position) {
        // With an empty list the holder is left untouched.
        if (mPlansList.size() < 1) {
            return;
        }
        // Dark mode is read on every bind, so a change shows up the next time a card is rebound.
        boolean darkMode = StateManager.getInstance().isDarkMode();
        final Plan plan = mPlansList.get(position);

        // The start time is inserted into the planStart format; for example, a plan starting three
        // hours before now gives "3 hours ago", with minutes as the finest unit shown.
        holder.mTitle.setText(String.format(holder.planStart, DateUtils.getRelativeTimeSpanString(plan.getStart().getTime(), new Date().getTime(), DateUtils.MINUTE_IN_MILLIS)));

        // Each plan must have at least one content type, or get(0) throws; only the first is
        // shown.
        ContentType contentType = plan.getContentTypes().get(0);

        holder.mContentTypeIcon.setImageResource(plan.getContentTypeIcon());

        holder.mContentType.setText(contentType.getName());
        holder.mSiteCount.setText(String.format(holder.siteCount, plan.getCollectionSitesNumber()));

        holder.mVehicle.setText(plan.getVehicle().getFriendlyName());

        // Hidden first so a recycled card does not keep the previous plan's indicator; the sync
        // section below shows it again only when an execution exists.
        holder.syncStatusIndicator.setVisibility(View.GONE);

        // The listener is checked at click time, so a null listener turns clicks into no-ops; the
        // plan captured here is the one bound to this card.
        holder.mCardView.setOnClickListener(view -> {
            if (listener != null) {
                this.listener.onPlanCardClick(plan);
            }
        });

        // Set view attributes based on plan status
        if ("done".equals(plan.getPlanStatus())) {


            // Done plans get white text with a green title bar and button text, using the darker
            // green in dark mode.
            holder.syncStatusIndicator.setTextColor(Color.WHITE);
            holder.mContentType.setTextColor(Color.WHITE);
            if (!darkMode) {

                holder.planTitleBar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.leafGreen));
                holder.planPrimaryButton.setTextColor(ContextCompat.getColor(mContext, R.color.leafGreen));
            } else {
                holder.planTitleBar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.leafGreenDark));
                holder.planPrimaryButton.setTextColor(ContextCompat.getColor(mContext, R.color.leafGreenDark));

            }

            holder.planPrimaryButton.setText(R.string.plan_status_finish);

        } else if ("incomplete".equals(plan.getPlanStatus())) {

            // Incomplete plans use grey text and a light title bar, darker grey text in dark mode.
            if (!darkMode) {
                holder.syncStatusIndicator.setTextColor(Color.GRAY);
                holder.mContentType.setTextColor(Color.GRAY);

                holder.planTitleBar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.lightAluminium));
            } else {
                holder.syncStatusIndicator.setTextColor(Color.DKGRAY);
                holder.mContentType.setTextColor(Color.DKGRAY);

                holder.planTitleBar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.lightGrey));

            }

                // The button text is light grey in both modes.
                holder.planPrimaryButton.setTextColor(Color.LTGRAY);


            holder.planPrimaryButton.setText(R.string.plan_status_incomplete);

        } else if ("executed_by_other".equals(plan.getPlanStatus())) {

            // Plans executed by someone else get a white bar with black text, or a black bar with
            // white text in dark mode.
            holder.syncStatusIndicator.setTextColor(Color.BLACK);
            holder.mContentType.setTextColor(Color.BLACK);

            if (!darkMode) {
                holder.syncStatusIndicator.setTextColor(Color.BLACK);
                holder.mContentType.setTextColor(Color.BLACK);

                holder.planTitleBar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            } else {
                holder.syncStatusIndicator.setTextColor(Color.WHITE);
                holder.mContentType.setTextColor(Color.WHITE);

                holder.planTitleBar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black));
            }

            // The literal text "locked" is shown here, not a string resource.
            holder.planPrimaryButton.setText("locked");
            holder.planPrimaryButton.setTextColor(Color.BLACK);

        } else {

            // Any other status, null included, is shown as available with the blue scheme.
            holder.syncStatusIndicator.setTextColor(Color.WHITE);
            holder.mContentType.setTextColor(Color.WHITE);
            if (!darkMode) {
                holder.planTitleBar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.cleanBlue));

                holder.planPrimaryButton.setTextColor(ContextCompat.getColor(mContext, R.color.cleanBlue));
            } else {
                holder.planTitleBar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.cleanBlueDark));

                holder.planPrimaryButton.setTextColor(ContextCompat.getColor(mContext, R.color.cleanBlue));
            }

            holder.planPrimaryButton.setText(R.string.plan_status_available);

        }
        // end set plan status


        // Set sync status
        DataMaster dataMaster = new DataMaster(daoSession);
        // No execution for the plan means nothing has been recorded to sync, so the indicator
        // stays hidden.
        PlanExecution planExecution = dataMaster.getPlanExecutionForThisPlan(plan.getId());
        if (planExecution != null) {
            List<Event> unpublishedEventsForPlanExecution = dataMaster.getUnsentEventsForThisPlan(planExecution.getId());
            List<TrackingObject> unpublishedTracesForPlanExecution = dataMaster.getUnsentTracesForThisPlan(planExecution.getId());

            holder.syncStatusIndicator.setVisibility(View.VISIBLE);

            // This runs after the status colours, so unsent data overrides them with a red title
            // bar; if one event is unsent and no trace is, the bar still turns red.
            if (unpublishedEventsForPlanExecution.size() > 0 || unpublishedTracesForPlanExecution.size() > 0) {

                holder.syncStatusIndicator.setTextColor(Color.WHITE);
                holder.syncStatusIndicator.setText(R.string.sync_status_not_ok);
                holder.syncStatusIndicator.setVisibility(View.VISIBLE);

                holder.mContentType.setTextColor(Color.WHITE);
                if (!darkMode) {
                    holder.planTitleBar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.red));
                } else {
                    holder.planTitleBar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.redDark));

                }
            } else {
                // Everything sent: the indicator is hidden again.
                holder.syncStatusIndicator.setVisibility(View.GONE);
            }


        }


        // get sites count
        List<Site> sites = dataMaster.getSites(plan.getId());
        // Only collection-type sites are counted: for sites [collection done, collection skip,
        // collection pending, other done] this gives done 1 and skipped 1. Each site needs a
        // non-null type, because intValue() unboxes it.
        int sitesDone = 0;
        int sitesSkipped = 0;
        for (Site site : sites) {
            // type 1 is a collection site
            if (Constants.SITE_TYPE_COLLECTION == site.getType().intValue()) {
                // if site is marked as done
                if ("done".equals(site.getStatus())) {
                    sitesDone++;
                } else if ("skip".equals(site.getStatus())) {
                    sitesSkipped++;
                }
            }
        }
        holder.planSitesDone.setText(String.valueOf(sitesDone));
        holder.planSitesSkipped.setText(String.valueOf(sitesSkipped));

    }

    @Override
    public int getItemCount() {
        // One card per plan, with no extra rows.
        return this.mPlansList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Empties the shared list and redraws every row.
     */
    public void clear() {
        mPlansList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends to the shared list and redraws every row.
     */
    public void addAll(List<Plan> list) {
        mPlansList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Receives the plan of the card that was tapped.
     */
    public interface PlanCardClickListener {
        void onPlanCardClick(Plan plan);
    }

    /**
     * View fields and format strings are filled by ButterKnife through the matching view binding
     * when the holder is built.
     */
    public static class PlanViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.plans_cardview)
        CardView mCardView;

        @BindView(R.id.plan_title_bar)
        View planTitleBar;

        @BindView(R.id.plan_title)
        TextView mTitle;

        @BindView(R.id.plan_content_type)
        TextView mContentType;

        @BindView(R.id.plan_content_type_icon)
        ImageView mContentTypeIcon;

        @BindView(R.id.plan_site_count)
        TextView mSiteCount;

        @BindView(R.id.plan_vehicle)
        TextView mVehicle;

        @BindView(R.id.plan_primary_button)
        TextView planPrimaryButton;

        @BindView(R.id.sync_status_indicator)
        TextView syncStatusIndicator;

        @BindView(R.id.plan_card_sites_done_number)
        TextView planSitesDone;

        @BindView(R.id.plan_card_sites_skipped_number)
        TextView planSitesSkipped;

        @BindString(R.string.site_count)
        String siteCount;

        @BindString(R.string.plan_start)
        String planStart;


        public PlanViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

    }
}
