package com.pelralia.peanutobstetrics.app.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's part: Robolectric's own TabHost shadow keeps the tabs in a list and starts none of
 * them. This one implements nothing, so the real TabHost starts each tab's activity.
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {
}
