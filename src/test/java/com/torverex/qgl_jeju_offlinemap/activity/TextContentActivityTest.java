/*
 * Starts TextContentActivity with title and content extras and checks that the title is shown in
 * TitleText and the content reaches the WebView unchanged as text/html through
 * loadDataWithBaseURL, while an empty title leaves TitleText at Jeju.
 */
package com.torverex.qgl_jeju_offlinemap.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.torverex.qgl_jeju_offlinemap.AppTest;
import com.torverex.qgl_jeju_offlinemap.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class TextContentActivityTest extends AppTest {

    /**
     * Builds the intent with both extras and passes it to start, so each test only chooses the two
     * strings.
     */
    private static TextContentActivity open(String title, String content) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextContentActivity.class);
        return start(TextContentActivity.class, intent.putExtra("title", title).putExtra("content", content));
    }

    @Test
    public void showsTheTitleAndTheHtmlContent() {
        TextContentActivity activity = open("Getting there", "Take <b>bus 100</b>");

        assertEquals("Getting there", ((TextView) activity.findViewById(R.id.TitleText)).getText().toString());
        WebView content = (WebView) activity.findViewById(R.id.webViewShow);
        assertEquals("Take <b>bus 100</b>", shadowOf(content).getLastLoadDataWithBaseURL().data);
        assertEquals("text/html", shadowOf(content).getLastLoadDataWithBaseURL().mimeType);
    }

    @Test
    public void anEmptyTitleKeepsTheLayoutsTitle() {
        TextContentActivity activity = open("", "Take bus 100");

        // An empty title extra leaves TitleText showing Jeju rather than blank.
        assertEquals("Jeju", ((TextView) activity.findViewById(R.id.TitleText)).getText().toString());
    }
}
