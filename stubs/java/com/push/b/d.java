// Stand-in for the com.push push wrapper (obfuscated clicked-message result): a is the message's
// content, b its custom content.
package com.push.b;

public class d {
	public final String a;
	public final String b;

	public d(String a, String b) {
		this.a = a;
		this.b = b;
	}
}
