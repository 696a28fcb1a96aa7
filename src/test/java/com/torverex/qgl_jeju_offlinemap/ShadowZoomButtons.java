package com.torverex.qgl_jeju_offlinemap;

import android.widget.ZoomButtonsController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowZoomButtonsController;

/**
 * Robolectric's own shadow builds the map's zoom buttons without their controls and owner view,
 * so showing them or greying one out would fail; here both do nothing.
 */
@Implements(ZoomButtonsController.class)
public class ShadowZoomButtons extends ShadowZoomButtonsController {

    /**
     * These no-ops apply only where a test's Robolectric config lists this shadow, and the zoom
     * buttons' state is then never recorded.
     */
    @Implementation
    protected void setVisible(boolean visible) {
    }

    @Implementation
    protected void setZoomInEnabled(boolean enabled) {
    }

    @Implementation
    protected void setZoomOutEnabled(boolean enabled) {
    }
}
