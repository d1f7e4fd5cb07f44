// Stand-in for the OpenTok Android SDK: a video renderer. Here it only gives the View a publisher or
// subscriber shows (a plain black View by default) and keeps the styles set on it.
package com.opentok.android;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseVideoRenderer {
    public static final String STYLE_VIDEO_SCALE = "STYLE_VIDEO_SCALE";
    public static final String STYLE_VIDEO_FILL = "STYLE_VIDEO_FILL";
    public static final String STYLE_VIDEO_FIT = "STYLE_VIDEO_FIT";

    private final Map<String, String> styles = new HashMap<>();

    public abstract View getView();

    public void setStyle(String key, String value) {
        styles.put(key, value);
    }

    /** The value last set for this style key, or null. */
    public String getStyle(String key) {
        return styles.get(key);
    }

    public void onVideoPropertiesChanged(boolean videoEnabled) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /** The default renderer: one plain View, made when first asked for. */
    static class PlainRenderer extends BaseVideoRenderer {
        private final Context context;
        private View view;

        PlainRenderer(Context context) {
            this.context = context;
        }

        @Override
        public View getView() {
            if (view == null) {
                view = new View(context);
                view.setBackgroundColor(Color.BLACK);
            }
            return view;
        }
    }
}
