/*
 * Checks Utility's bitmap crop and scale, the ListView sizing that fits the rows, and the two
 * string helpers, including their null results for null, empty or zero input.
 */
package com.torverex.qgl_jeju_offlinemap.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

    private static Bitmap bitmap(int width, int height) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void cutScaleBitMapCropsTheCentreToTheRatio() {
        // The ratio is width over height and the centre is cut to it: 400x200 at 1.0 keeps the
        // height and gives 200x200, while 200x400 at 2.0 keeps the width and gives 200x100.
        Bitmap wide = Utility.cutScaleBitMap(bitmap(400, 200), 1.0f);
        assertEquals(200, wide.getWidth());
        assertEquals(200, wide.getHeight());
        Bitmap tall = Utility.cutScaleBitMap(bitmap(200, 400), 2.0f);
        assertEquals(200, tall.getWidth());
        assertEquals(100, tall.getHeight());
        Bitmap square = bitmap(100, 100);
        // A bitmap that already has the ratio comes back as the same object, not a copy.
        assertSame(square, Utility.cutScaleBitMap(square, 1.0f));
    }

    @Test
    public void scaleBitMapScalesOnlyABitmapByAPositiveScale() {
        Bitmap half = Utility.scaleBitMap(bitmap(400, 200), 0.5f);
        assertEquals(200, half.getWidth());
        assertEquals(100, half.getHeight());
        // A null bitmap or a scale of 0 gives null instead of a bitmap.
        assertNull(Utility.scaleBitMap(null, 0.5f));
        assertNull(Utility.scaleBitMap(bitmap(400, 200), 0));
    }

    @Test
    public void setListViewHeightBasedOnChildrenFitsEveryRow() {
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        list.setLayoutParams(new ViewGroup.LayoutParams(100, 10));
        list.setDividerHeight(2);
        // Resource 0 is never inflated because getView is overridden; each row is a plain view
        // with a minimum height of 40.
        list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), 0, new String[] {"a", "b", "c"}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = new View(getContext());
                row.setMinimumHeight(40);
                return row;
            }
        });

        Utility.setListViewHeightBasedOnChildren(list);

        // Three rows of 40 plus the 2 dividers between them, 2 each, make 124, which replaces the
        // 10 set above.
        assertEquals(3 * 40 + 2 * 2, list.getLayoutParams().height);
    }

    @Test
    public void trimAllRemovesEveryBlankAndReplaceParenthesesWidensThem() {
        assertEquals("+82641234567", Utility.trimAll(" +82 64\t123 4567\n"));
        // Only the ASCII parentheses change, to full-width ones; the text between them is kept.
        assertEquals("Tapdong-ro 1（Jeju City）", Utility.replaceParentheses("Tapdong-ro 1(Jeju City)"));
        assertNull(Utility.trimAll(""));
        assertNull(Utility.trimAll(null));
        assertNull(Utility.replaceParentheses(""));
        assertNull(Utility.replaceParentheses(null));
    }
}
