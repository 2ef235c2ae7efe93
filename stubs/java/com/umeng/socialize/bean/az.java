// Stand-in for the Umeng social SDK (obfuscated share entity handed to the share listener): it
// carries the service's descriptor and the default share text and media.
package com.umeng.socialize.bean;

import com.umeng.socialize.media.UMediaObject;

public class az {
	public final String descriptor;
	public String shareContent;
	public UMediaObject shareMedia;

	public az(String descriptor) {
		this.descriptor = descriptor;
	}
}
