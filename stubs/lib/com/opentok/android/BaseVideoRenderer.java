// Stand-in for the OpenTok Android SDK: a video renderer. Here it only gives the View a publisher or
// subscriber shows (a plain black View).
package com.opentok.android;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public abstract class BaseVideoRenderer {
    public static final String STYLE_VIDEO_SCALE = "STYLE_VIDEO_SCALE";
    public static final String STYLE_VIDEO_FILL = "STYLE_VIDEO_FILL";

    public abstract View getView();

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
