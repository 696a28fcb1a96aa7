/*
 * Shows a title and an HTML body passed in the starting intent's extras "title" and "content".
 */
package com.torverex.qgl_jeju_offlinemap.activity;

import android.os.Bundle;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.TextView;

import com.torverex.qgl_jeju_offlinemap.R;
import com.torverex.qgl_jeju_offlinemap.common.CommonActivity;

public class TextContentActivity extends CommonActivity {
    private WebView webViewShow = null;
    String mimeType = "text/html";
    String encoding = "utf-8";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are read before the layout is set; the intent must carry extras, since
        // getExtras() returning null would make this line throw.
        String titleStr = (String)getIntent().getExtras().get("title");
        String contentStr = (String)getIntent().getExtras().get("content");
        setContentView(R.layout.activity_text_content);

        TextView textTitle = (TextView)findViewById(R.id.TitleText);
        // An empty or missing title leaves the layout's own text in place.
        if (textTitle != null && titleStr != null && titleStr.length() > 0) {
            textTitle.setText(titleStr);
        }
        webViewShow = (WebView)findViewById(R.id.webViewShow);
        if (webViewShow != null) {
            // The body is rendered as UTF-8 HTML with an empty base URL.
            webViewShow.loadDataWithBaseURL("", contentStr, mimeType, encoding, "");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated but not shown.
        getMenuInflater().inflate(R.menu.text_content, menu);
        return false;
    }
}
