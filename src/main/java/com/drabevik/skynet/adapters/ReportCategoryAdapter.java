/*
 * Renders report categories as grid items with an icon, title and description, highlighting the
 * item whose reasonId equals the selected id. New item views are inflated after the adapter's
 * context is given the light or dark app theme; recycled views are reused as they are. Every
 * getView call builds a fresh ViewHolder on the item view to reach its children.
 */
package com.drabevik.skynet.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabevik.skynet.R;
import com.drabevik.skynet.models.ReportCategory;
import com.drabevik.skynet.stateManagers.StateManager;

import java.util.List;

public class ReportCategoryAdapter extends ArrayAdapter<ReportCategory> {

    ReportCategoryGridItemClickListener listener;
    /**
     * Compared against each item's reasonId in getView to pick the highlighted item.
     */
    int selectedCategoryId;

    public ReportCategoryAdapter(Context context, List<ReportCategory> reportCategoryList, ReportCategoryGridItemClickListener listener, int selectedCategoryId) {
        // The layout id is 0 because getView inflates its own layout.
        super(context, 0, reportCategoryList);
        this.listener = listener;
        this.selectedCategoryId = selectedCategoryId;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final ReportCategory reportCategoryItem = getItem(position);

        boolean darkMode = StateManager.getInstance().isDarkMode();

        View reportCategoryGridItem = convertView;
        // The theme is applied only before inflating, so a recycled view keeps the theme it was
        // first inflated with.
        if (reportCategoryGridItem == null) {
            if (!darkMode) {
                getContext().setTheme(R.style.AppTheme);
            } else {
                getContext().setTheme(R.style.AppThemeDark);
            }
            reportCategoryGridItem = LayoutInflater.from(getContext()).inflate(R.layout.report_grid_item, parent, false);
        }

        // A new holder is bound on every call, so the child views are looked up again each time.
        final ViewHolder viewHolder = new ViewHolder(reportCategoryGridItem);

        viewHolder.reportCategoryTitle.setText(reportCategoryItem.reasonTitle);
        viewHolder.reportCategoryDescription.setText(reportCategoryItem.reasonDescription);
        viewHolder.reportCategoryImage.setImageResource(reportCategoryItem.reasonImage);

        // Both branches set the background, so a recycled view never keeps an old highlight; with
        // selectedCategoryId 3, only the item whose reasonId is 3 turns light grey.
        if (reportCategoryItem.reasonId == selectedCategoryId) {
            reportCategoryGridItem.setBackgroundColor(Color.LTGRAY); // highlight selected report category
        } else {
            reportCategoryGridItem.setBackgroundColor(Color.WHITE);
        }

        return reportCategoryGridItem;
    }

    public interface ReportCategoryGridItemClickListener {
        /**
         * The callback carries the chosen category together with container and report details.
         */
        void onSkipReasonGridItemClick(ReportCategory reportCategory, int containersAmount, long containerId, boolean isSkippingReport, String currentReport, String reportPhotoPath);
    }

    /**
     * Filled by ButterKnife when constructed on an item view.
     */
    static class ViewHolder {
        @BindView(R.id.report_category_icon)
        ImageView reportCategoryImage;

        @BindView(R.id.report_category_item_title)
        TextView reportCategoryTitle;

        @BindView(R.id.report_category_item_description)
        TextView reportCategoryDescription;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
