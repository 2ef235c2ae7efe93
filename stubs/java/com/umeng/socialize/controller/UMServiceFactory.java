// Stand-in for the Umeng social SDK (service factory under its plain name; the obfuscated name is
// controller.a_2): one service per descriptor.
package com.umeng.socialize.controller;

public class UMServiceFactory {
	public static UMSocialService getUMSocialService(String descriptor) {
		return SocialService.get(descriptor);
	}
}
