/*
 * Shows the start screen while the guide data is read into memory, then opens the main screen.
 * After creation, a background task fills the shared guide cache through GongLueFactory. When the
 * task finishes, the start button is enabled and MainActivity is launched without waiting for a
 * tap.
 */
package com.torverex.qgl_jeju_offlinemap.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import com.torverex.qgl_jeju_offlinemap.R;
import com.torverex.qgl_jeju_offlinemap.common.CommonActivity;
import com.torverex.qgl_jeju_offlinemap.common.GongLueFactory;

public class StartUpActivity extends CommonActivity {
    ImageView startButton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_up);
        startButton = (ImageView)findViewById(R.id.imageViewStartUp);
        // Kept disabled until the background load completes, so a tap cannot open the main screen
        // before the data is in memory.
        startButton.setEnabled(false);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        try {
            // Blocks the UI thread for 100 ms before the load begins.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        new AsyncLoader().execute((Void)null);
    }

    class AsyncLoader extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            startButton.setEnabled(true);
            // Runs on the UI thread once loading ends; the result value is ignored.
            startGongLue();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            //Load Json file, data in memory for visiting
            loadGongLue();
            return null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.start_up, menu);
        return true;
    }

    public void loadGongLue() {
        GongLueFactory.loadGongLue(this);
    }

    public void startGongLue() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the same screen as the automatic launch after loading.
     */
    public void onClick_Start(View clickView) {
        startGongLue();
    }
}
