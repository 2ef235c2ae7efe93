package com.pelralia.peanutobstetrics.app.config;

/**
 * The startup config the server sends at launch (see StartupConfigParser for its XML). Every value
 * is kept as the string the server sent; an attribute the server left out reads as "".
 */
public class AppSession {
	final Startup startup = new Startup();
	final Alert alert = new Alert();
	final VersionInfo versionInfo = new VersionInfo();
	final ConsultSetting consultSetting = new ConsultSetting();
	final CallInfo callInfo = new CallInfo();
	final UserInfo userInfo = new UserInfo();
	final ServiceInfo serviceInfo = new ServiceInfo();

	public Startup getStartup() {
		return startup;
	}

	public Alert getAlert() {
		return alert;
	}

	public VersionInfo getVersionInfo() {
		return versionInfo;
	}

	public ConsultSetting getConsultSetting() {
		return consultSetting;
	}

	public CallInfo getCallInfo() {
		return callInfo;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public ServiceInfo getServiceInfo() {
		return serviceInfo;
	}

	/** The tab MainActivity opens on, "0" to "4". */
	public static class Startup {
		String tab = "";

		public String getTab() {
			return tab;
		}
	}

	/** The launch alert: shown when enabled is "1"; showOnce "1" shows it on every launch. */
	public static class Alert {
		String id = "";
		String enabled = "";
		String showOnce = "";
		String title = "";
		String message = "";
		String positiveText = "";
		String negativeText = "";
		String jumpUrl = "";

		public String getId() {
			return id;
		}

		public String getEnabled() {
			return enabled;
		}

		public String getShowOnce() {
			return showOnce;
		}

		public String getTitle() {
			return title;
		}

		public String getMessage() {
			return message;
		}

		public String getPositiveText() {
			return positiveText;
		}

		public String getNegativeText() {
			return negativeText;
		}

		public String getJumpURL() {
			return jumpUrl;
		}
	}

	/** Where the alert's positive button leads: updateCommand (JSON) or, when "", downloadUrl. */
	public static class VersionInfo {
		String downloadUrl = "";
		String updateCommand = "";

		public String getDownloadUrl() {
			return downloadUrl;
		}

		public String getUpdateCommand() {
			return updateCommand;
		}
	}

	public static class ConsultSetting {
		String waitMinutes = "";
		String payIntroduction = "";
		String rechargeSwitch = "";

		public String getWaitMinutes() {
			return waitMinutes;
		}

		public String getPayIntroduction() {
			return payIntroduction;
		}

		public String getRechargeSwitch() {
			return rechargeSwitch;
		}
	}

	/** The number the doctor's call comes from. */
	public static class CallInfo {
		String inboundPhone = "";

		public String getInboundPhone() {
			return inboundPhone;
		}
	}

	/** waitLevel is a 1-based index into R.array.wait_minutes. */
	public static class UserInfo {
		String waitLevel = "";

		public String getWaitLevel() {
			return waitLevel;
		}
	}

	/** Customer service: shown when serviceStatus is not "0" and servicePhone is not empty. */
	public static class ServiceInfo {
		String servicePhone = "";
		String serviceStatus = "";

		public String getServicePhone() {
			return servicePhone;
		}

		public String getServiceStatus() {
			return serviceStatus;
		}
	}
}
