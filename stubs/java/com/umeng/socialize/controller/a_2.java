// Stand-in for the Umeng social SDK (obfuscated UMServiceFactory): one service per descriptor.
package com.umeng.socialize.controller;

public class a_2 {
	public static UMSocialService a(String descriptor) {
		return SocialService.get(descriptor);
	}
}
