// Stand-in for the Umeng social SDK (listener types): only the members the app implements.
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.az;
import com.umeng.socialize.bean.q;

import java.util.Map;

public class SocializeListeners {

	/** Share listener: a() when a share starts, a(platform, code, entity) with its result (200 = done). */
	public interface SnsPostListener {
		void a();

		void a(q platform, int code, az entity);
	}

	/** Sign-in listener: a(Bundle, platform) on success, a(error, platform) on failure. */
	public interface UMAuthListener {
		void b(q platform);

		void a(Bundle values, q platform);

		void a(com.umeng.socialize.a.a_2 error, q platform);

		void a(q platform);
	}

	/** Account data listener: b() when the request starts, a(status, info) with its result (200 = done). */
	public interface UMDataListener {
		void b();

		void a(int status, Map<String, Object> info);
	}
}
