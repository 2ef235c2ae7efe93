// Stand-in for the obfuscated Universal Image Loader (assist.ImageScaleType): each constant stands
// for the real ImageScaleType of the same name. Only the constant the app uses.
package com.b.a.b.a;

public enum d {
	IN_SAMPLE_POWER_OF_2
}
