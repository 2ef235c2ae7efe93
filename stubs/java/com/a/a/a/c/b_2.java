// Stand-in for the CC video SDK's play error codes (obfuscated com.a.a.a.c.b_2; the SDK is not
// available here). a() is the code's number, which the app compares with Message.what.
package com.a.a.a.c;

public enum b_2 {
	INVALID_REQUEST(100),
	NETWORK_ERROR(101),
	PROCESS_FAIL(102);

	private final int value;

	b_2(int value) {
		this.value = value;
	}

	public int a() {
		return value;
	}
}
