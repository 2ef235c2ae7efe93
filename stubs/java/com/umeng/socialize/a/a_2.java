// Stand-in for the Umeng social SDK (obfuscated exception handed to UMAuthListener on errors).
package com.umeng.socialize.a;

public class a_2 extends RuntimeException {
	public a_2(String message) {
		super(message);
	}
}
