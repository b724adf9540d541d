/*
 * Shows a map-download dialog that cannot be cancelled, with two image buttons. Cancel only
 * dismisses. Confirm asks the MapHandler singleton to download the offline map, hides the download
 * notification through the attached MainActivity, then dismisses.
 */
package com.drabevik.skynet.fragments;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drabevik.skynet.R;
import com.drabevik.skynet.activities.MainActivity;
import com.drabevik.skynet.mapHandlers.MapHandler;

/**
 * DialogFragment class used to display the map download dialog
 *
 * allows confirming or cancelling the map download process
 * confirming starts the offline map download and hides the map download notification
 */
public class MapDownloadDialogFragment extends DialogFragment {

    @BindView(R.id.map_download_cancel_button)
    ImageButton cancelMapDownloadButton;
    @BindView(R.id.map_download_confirm_button)
    ImageButton confirmMapDownloadButton;

    /**
     * Set in onAttach and cleared in onDetach. onConfirm dereferences it, so the fragment must be
     * attached when confirm is tapped.
     */
    MainActivity mainActivity = null;

    /**
     * No arguments are set, because the dialog needs no input.
     */
    public static MapDownloadDialogFragment newInstance() {
        return new MapDownloadDialogFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mainActivity = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // disallow dialog canceling using touch outside
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
            // setCancelable(false) also blocks the back button, so only one of the two buttons
            // closes this dialog.
            setCancelable(false);
        }

        View v = inflater.inflate(R.layout.fragment_map_download, container);
        ButterKnife.bind(this, v);

        return v;

    }

    @OnClick(R.id.map_download_cancel_button)
    public void onCancel(){
        dismiss();
    }

    @OnClick(R.id.map_download_confirm_button)
    public void onConfirm(){
        // The download is started before the notification is hidden and the dialog closes.
        MapHandler.getInstance().downloadOfflineMap();
        mainActivity.hideMapDownloadNotification();
        dismiss();
    }

}
