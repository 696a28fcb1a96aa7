/*
 * Shared helpers for the app's screens. They read the guide id and asset path from string
 * resources, check for a connected network, show a short toast and hide the progressBar view. None
 * of them keeps state, so they can be called in any order.
 */
package com.torverex.qgl_jeju_offlinemap.common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

import com.torverex.qgl_jeju_offlinemap.R;

/**
 * Base of every screen: the guide's id and asset folder, the connection state, short messages and
 * the loading progress bar.
 */
public class CommonActivity extends Activity {

    public String getGonglueId() {
        return getResources().getString(R.string.gonglue_id);
    }

    public String getGongluePath() {
        return getResources().getString(R.string.gonglue_path);
    }

    /**
     * Uses the given context rather than this activity. The result is false when there is no
     * active network, since getActiveNetworkInfo then returns null, and also when a network exists
     * but is not connected.
     */
    public boolean isConnect(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns without effect on a layout that has no progressBar view. GONE also frees the space
     * the bar took.
     */
    public void hideProgressBar() {
        View progressBar = findViewById(R.id.progressBar);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
