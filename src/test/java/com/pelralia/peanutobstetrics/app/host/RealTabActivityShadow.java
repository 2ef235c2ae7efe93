package com.pelralia.peanutobstetrics.app.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;

/**
 * The host's part: Robolectric's own TabActivity shadow hands out a detached TabHost. This one
 * implements nothing, so the real TabActivity runs with the TabHost of its layout.
 */
@Implements(TabActivity.class)
public class RealTabActivityShadow extends ShadowActivityGroup {
}
