package com.torverex.qgl_jeju_offlinemap.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.torverex.qgl_jeju_offlinemap.AppTest;
import com.torverex.qgl_jeju_offlinemap.R;
import com.torverex.qgl_jeju_offlinemap.common.GongLueFactory;
import com.torverex.qgl_jeju_offlinemap.pojo.GongLue;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartUpActivityTest extends AppTest {

    @Test
    public void loadsTheGuideThenOpensTheMap() {
        StartUpActivity activity = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        View startButton = activity.findViewById(R.id.imageViewStartUp);
        assertFalse(startButton.isEnabled());

        runBackground();

        assertTrue(startButton.isEnabled());
        GongLue gonglue = GongLueFactory.getGongLue(activity);
        assertEquals(6, gonglue.getTypes().size());
        assertEquals("Ocean View Hotel", GongLueFactory.getPinByPath("pin://hotel#jeju_city#101", gonglue).getPoi_name());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // getNextStartedActivity takes the intent it returns off the queue, so the check after
        // this click sees a new start of MainActivity, not the one made by loading.
        startButton.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPinPathNamesTypeSectionAndIdAfterPin() {
        startApp();
        GongLue gonglue = GongLueFactory.getGongLue("jeju");

        assertNull(GongLueFactory.getPinByPath("hotel#jeju_city#101", gonglue));
        assertNull(GongLueFactory.getPinByPath("pin://hotel#101", gonglue));
        assertNull(GongLueFactory.getPinByPath("pin://spa#jeju_city#101", gonglue));
        assertNull(GongLueFactory.getPinByPath("pin://hotel#harbour#101", gonglue));
    }
}
