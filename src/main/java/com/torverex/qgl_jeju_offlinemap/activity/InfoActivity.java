/*
 * Shows an info page in a WebView whose address is built from three string resources: the host,
 * then the page path, then a "platform" query parameter. Load errors are logged as an analytics
 * event named "network_error" before the default WebViewClient error handling runs.
 */
package com.torverex.qgl_jeju_offlinemap.activity;

import android.os.Bundle;
import android.view.Menu;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torverex.qgl_jeju_offlinemap.R;
import com.torverex.qgl_jeju_offlinemap.common.CommonActivity;
import com.umeng.analytics.MobclickAgent;

public class InfoActivity extends CommonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		
		WebView webViewShow = (WebView) findViewById(R.id.webViewShow);
        // The page is only loaded when the layout contains the WebView. Otherwise the screen shows
        // the layout with nothing loaded.
        if (webViewShow != null) {
        	webViewShow.setWebViewClient(new WebViewClient() {
        		@Override
        		public void onReceivedError(WebView view, int errorCode,
        				String description, String failingUrl) {
        			MobclickAgent.onEvent(view.getContext(), "network_error");
        			super.onReceivedError(view, errorCode, description, failingUrl);
        		}
        		
    		});
        	String loadUrl = this.getResources().getString(R.string.gonglue_api_host)
        	+ this.getResources().getString(R.string.gonglue_api_info_page)
        	+ "?platform=" + this.getResources().getString(R.string.gonglue_api_platform);
        	webViewShow.loadUrl(loadUrl);
        }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.info, menu);
		// Returning false stops the inflated menu from being displayed, so this screen shows no
		// options menu.
		return false;
	}

}
