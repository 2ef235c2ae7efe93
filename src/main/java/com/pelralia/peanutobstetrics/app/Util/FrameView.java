package com.pelralia.peanutobstetrics.app.Util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view whose frame (left, top, right, bottom) is set from outside through FrameSetterTask.
 * setFrame is overridden only to open it to this package.
 */
public class FrameView extends View {

    public FrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean setFrame(int left, int top, int right, int bottom) {
        return super.setFrame(left, top, right, bottom);
    }

    class FrameUpdater {
        final FrameView outer = FrameView.this;
    }
}
