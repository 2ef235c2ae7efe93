package com.pelralia.peanutobstetrics.app.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** The host's part: the real TabSpec, with its indicator and content, instead of Robolectric's. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpecShadow {
}
