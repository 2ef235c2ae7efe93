package com.pelralia.peanutobstetrics.app;

public final class R {

	public static final class array {
		public static final int personal_items_title = 0x7f070000;
		public static final int topic_no_data_array_above = 0x7f070001;
		public static final int topic_no_data_array_below = 0x7f070002;
		public static final int umeng_fb_contact_key_array = 0x7f070003;
		public static final int umeng_fb_contact_type_array = 0x7f070004;
		public static final int umeng_fb_tabs_title = 0x7f070005;
		public static final int wait_minutes = 0x7f070006;
	}

	public static final class anim {
		public static final int loding = 0x7f040000;
		public static final int slide_in_from_bottom = 0x7f040001;
		public static final int slide_in_from_top = 0x7f040002;
		public static final int slide_out_to_bottom = 0x7f040003;
		public static final int slide_out_to_top = 0x7f040004;
		public static final int umeng_fb_audio_play_anim = 0x7f040005;
		public static final int umeng_fb_dialog_enter_anim = 0x7f040006;
		public static final int umeng_fb_dialog_exit_anim = 0x7f040007;
		public static final int umeng_socialize_fade_in = 0x7f040008;
		public static final int umeng_socialize_fade_out = 0x7f040009;
		public static final int umeng_socialize_shareboard_animation_in = 0x7f04000a;
		public static final int umeng_socialize_shareboard_animation_out = 0x7f04000b;
		public static final int umeng_socialize_slide_in_from_bottom = 0x7f04000c;
		public static final int umeng_socialize_slide_out_from_bottom = 0x7f04000d;
	}

	public static final class animator {
		public static final int slide_in_left = 0x7f050000;
		public static final int slide_in_right = 0x7f050001;
		public static final int slide_out_left = 0x7f050002;
		public static final int slide_out_right = 0x7f050003;
	}
public static final class attr {
		public static final int animationBitmapFormat = 0x7f01000a;
		public static final int animationDuration = 0x7f01000b;
		public static final int border_color = 0x7f010008;
		public static final int border_width = 0x7f010007;
		public static final int borderRadius = 0x7f010000;
		public static final int circleBackground = 0x7f010002;
		public static final int closedHandle = 0x7f010012;
		public static final int content = 0x7f01000e;
		public static final int firstChildPosition = 0x7f010003;
		public static final int handle = 0x7f01000d;
		public static final int isRotating = 0x7f010005;
		public static final int linearFlying = 0x7f01000f;
		public static final int max = 0x7f01002b;
		public static final int name = 0x7f010006;
		public static final int openedHandle = 0x7f010011;
		public static final int orientation = 0x7f010009;
		public static final int position = 0x7f01000c;
		public static final int ptrAdapterViewBackground = 0x7f010023;
		public static final int ptrAnimationStyle = 0x7f01001f;
		public static final int ptrDrawable = 0x7f010019;
		public static final int ptrDrawableBottom = 0x7f010025;
		public static final int ptrDrawableEnd = 0x7f01001b;
		public static final int ptrDrawableStart = 0x7f01001a;
		public static final int ptrDrawableTop = 0x7f010024;
		public static final int ptrHeaderBackground = 0x7f010014;
		public static final int ptrHeaderSubTextColor = 0x7f010016;
		public static final int ptrHeaderTextAppearance = 0x7f01001d;
		public static final int ptrHeaderTextColor = 0x7f010015;
		public static final int ptrListViewExtrasEnabled = 0x7f010021;
		public static final int ptrMode = 0x7f010017;
		public static final int ptrOverScroll = 0x7f01001c;
		public static final int ptrRefreshableViewBackground = 0x7f010013;
		public static final int ptrRotateDrawableWhilePulling = 0x7f010022;
		public static final int ptrScrollingWhileRefreshingEnabled = 0x7f010020;
		public static final int ptrShowIndicator = 0x7f010018;
		public static final int ptrSubHeaderTextAppearance = 0x7f01001e;
		public static final int rotateToCenter = 0x7f010004;
		public static final int roundColor = 0x7f010026;
		public static final int roundProgressColor = 0x7f010027;
		public static final int roundWidth = 0x7f010028;
		public static final int style = 0x7f01002d;
		public static final int textColor = 0x7f010029;
		public static final int textIsDisplayable = 0x7f01002c;
		public static final int textSize = 0x7f01002a;
		public static final int type = 0x7f010001;
		public static final int weight = 0x7f010010;
	}
}
