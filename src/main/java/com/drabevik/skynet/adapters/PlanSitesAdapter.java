/*
 * Builds the list rows for a plan's sites: a list number and fill level for collection sites, a
 * type icon for terminal and dump sites, plus name, address and a done or skip status. Each
 * getView call first hides the optional parts of the row and then shows only those that fit the
 * site, so a reused row does not keep the previous site's state. Done and skipped sites are
 * dimmed, and other sites are drawn at full opacity.
 */
package com.drabevik.skynet.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabevik.skynet.Constants;
import com.drabevik.skynet.R;
import com.drabevik.skynet.db.models.Site;
import com.drabevik.skynet.db.models.SiteContentType;
import com.drabevik.skynet.stateManagers.StateManager;

import java.util.List;

public class PlanSitesAdapter extends ArrayAdapter<Site> {
    SiteListItemClickListener listener;
    private long planId;

    public interface SiteListItemClickListener {
        void onSiteListItemClick(long siteId);
    }

    public PlanSitesAdapter(Context context, List<Site> sites, SiteListItemClickListener listener, long planId) {
        // Resource id 0 is passed because getView inflates its own layout and never uses the base
        // adapter's default row view.
        super(context, 0, sites);
        this.listener = listener;
        this.planId = planId;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // getItem can return null, and the site != null check below handles that case.
        final Site site = getItem(position);

        // The theme is set on the adapter's context before inflating a new row, so the row's
        // attributes follow the current dark mode setting. A reused row keeps the theme it was
        // first inflated with.
        if (convertView == null) {
            if(!StateManager.getInstance().isDarkMode()) {
                Log.d("THEME", "Current theme is LIGHT");
                getContext().setTheme(R.style.AppTheme);
            }
            else {
                Log.d("THEME", "Current theme is DARK");
                getContext().setTheme(R.style.AppThemeDark);
            }

            convertView = LayoutInflater.from(getContext()).inflate(R.layout.sites_list_item, parent, false);
        }

        // A new holder is bound on every call, since no holder is stored on the row view for
        // reuse.
        PlanSitesAdapter.ViewHolder holder = new PlanSitesAdapter.ViewHolder(convertView);
        // Starts from a known state by hiding every optional view. The fill bar's layout is made
        // visible again here, because a forced-visit row may have hidden it.
        holder.siteIcon.setVisibility(View.INVISIBLE);
        holder.siteNumber.setVisibility(View.INVISIBLE);
        holder.fillLevel.setVisibility(View.INVISIBLE);
        holder.fillLevelBar.setVisibility(View.INVISIBLE);

        holder.siteStatusIcon.setVisibility(View.INVISIBLE);
        holder.siteStatusChangedTime.setVisibility(View.INVISIBLE);
        holder.siteStatusReportIcon.setVisibility(View.INVISIBLE);
        holder.forcedVisitOrMaxIntervalText.setVisibility(View.GONE);
        holder.fillLevelBarLayout.setVisibility(View.VISIBLE);

        if (site != null) {
            int fillLevel;
            switch (site.getType()) {
                case Constants.SITE_TYPE_COLLECTION:
                    // Only the first content type's fill level is shown for a collection site.
                    SiteContentType sct = site.getSiteContentTypes().get(0);
                    fillLevel = sct.getFillLevel();
                    holder.siteNumber.setText(String.format("%d", site.getListNumber()));
                    holder.siteNumber.setVisibility(View.VISIBLE);

                    boolean forcedVisit = false;
                    boolean maxIntervalVisit = false;

                    // An exception from either getter is caught and leaves its flag false, so the
                    // row then shows the plain fill level.
                    try {
                        forcedVisit = site.getForcedVisit();
                    } catch (NullPointerException e) {

                    }
                    try {
                        maxIntervalVisit = site.getMaxIntervalVisit();
                    } catch (NullPointerException e) {

                    }

                    // A forced visit hides the whole fill bar layout and shows the forced-visit
                    // text instead.
                    if(forcedVisit){
                        holder.fillLevelBarLayout.setVisibility(View.GONE);
                        holder.forcedVisitOrMaxIntervalText.setVisibility(View.VISIBLE);
                        holder.forcedVisitOrMaxIntervalText.setText(R.string.forced_visit_text);
                    }
                    // When both flags are set, the max-interval text replaces the forced-visit
                    // text. The bar layout stays hidden, so only the percentage label and text
                    // show.
                    if(maxIntervalVisit) {
                        holder.forcedVisitOrMaxIntervalText.setVisibility(View.VISIBLE);
                        holder.forcedVisitOrMaxIntervalText.setText(R.string.max_interaval_text);
                        // fillLevelPercentage is used as the format pattern, with the fill level
                        // as its only argument.
                        holder.fillLevel.setText(String.format(holder.fillLevelPercentage, fillLevel));
                        holder.fillLevelBar.setProgress(fillLevel);
                        holder.fillLevel.setVisibility(View.VISIBLE);
                        holder.fillLevelBar.setVisibility(View.VISIBLE);

                    }
                    // The plain case: only the fill label and bar are shown, and the visit text
                    // stays hidden.
                    if(!forcedVisit && !maxIntervalVisit) {
                        holder.fillLevel.setText(String.format(holder.fillLevelPercentage, fillLevel));
                        holder.fillLevelBar.setProgress(fillLevel);
                        holder.fillLevel.setVisibility(View.VISIBLE);
                        holder.fillLevelBar.setVisibility(View.VISIBLE);
                        holder.forcedVisitOrMaxIntervalText.setVisibility(View.GONE);
                    }



                    break;
                // Terminal and dump rows show only a type icon, and their number and fill views
                // stay hidden. Other site types show just name, address and status.
                case Constants.SITE_TYPE_TERMINAL:
                    holder.siteIcon.setVisibility(View.VISIBLE);
                    holder.siteIcon.setImageResource(R.drawable.vehicle_48dp);
                    break;
                case Constants.SITE_TYPE_DUMP:
                    holder.siteIcon.setVisibility(View.VISIBLE);
                    holder.siteIcon.setImageResource(R.drawable.site_type_unloading);
                    break;
            }
            holder.siteName.setText(site.getName());
            holder.siteAddress.setText(site.getAddress());

            // The constant-first equals also handles a null status, which falls through to the
            // full-opacity branch.
            if("done".equals(site.getStatus())){
                holder.siteStatusIcon.setImageResource(R.drawable.ic_done_green);
                holder.siteStatusIcon.setVisibility(View.VISIBLE);

                holder.siteStatusChangedTime.setText(site.getSiteStatusChangedAt());
                holder.siteStatusChangedTime.setVisibility(View.VISIBLE);


                // The note icon appears only on done sites whose skip reason id is not zero.
                if(site.getSiteSkipReasonId()!=0) {
                    holder.siteStatusReportIcon.setImageResource(R.drawable.ic_note_add_blue);
                    holder.siteStatusReportIcon.setVisibility(View.VISIBLE);
                }
                // Done and skipped rows are drawn at 30 percent opacity.
                convertView.setAlpha((float) 0.3);
            } else if("skip".equals(site.getStatus())) {
                holder.siteStatusIcon.setImageResource(R.drawable.ic_redo_orange);
                holder.siteStatusIcon.setVisibility(View.VISIBLE);

                holder.siteStatusChangedTime.setText(site.getSiteStatusChangedAt());
                holder.siteStatusChangedTime.setVisibility(View.VISIBLE);

                convertView.setAlpha((float) 0.3);
            }else {
                holder.siteStatusIcon.setVisibility(View.INVISIBLE);
                holder.siteStatusChangedTime.setVisibility(View.INVISIBLE);
                // Opacity is reset here because a reused row may still be dimmed from a done or
                // skipped site.
                convertView.setAlpha((float) 1);
            }
        }
        // The row is returned even when the site is null; in that case only the hidden state set
        // above is applied.
        return convertView;
    }

    // view lookup cache
    static class ViewHolder {
        @BindView(R.id.site_icon) ImageView siteIcon;
        @BindView(R.id.site_number) TextView siteNumber;
        @BindView(R.id.site_name) TextView siteName;
        @BindView(R.id.site_adress) TextView siteAddress;
        @BindView(R.id.site_fill_level_bar) ProgressBar fillLevelBar;
        @BindView(R.id.site_fill_level_text) TextView fillLevel;
        @BindView(R.id.plan_site_status_icon) ImageView siteStatusIcon;
        @BindView(R.id.plan_site_status_report_icon) ImageView siteStatusReportIcon;
        @BindView(R.id.status_changed_time) TextView siteStatusChangedTime;
        @BindView(R.id.fill_level_bar_layout) LinearLayout fillLevelBarLayout;
        @BindView(R.id.forced_visit_or_max_interval_text) TextView forcedVisitOrMaxIntervalText;
        /**
         * Filled with the string resource when the holder is bound, and used as the fill-level
         * format pattern.
         */
        @BindString(R.string.site_fill_level_percentage) String fillLevelPercentage;

        /**
         * ButterKnife.bind runs the matching _ViewBinding class, which fills every field above
         * from the given row view.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
