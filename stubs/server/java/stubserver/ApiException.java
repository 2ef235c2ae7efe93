package stubserver;

/**
 * Part of the stand-in server (replaces the app's server in tests and the start). A refusal the
 * app handles: the reply is {"result":"fail","errcode":code,"errmsg":message}. The codes are the
 * ones AppUtils.showErrorByCode knows (R.string.error_<code>).
 */
public class ApiException extends Exception {
	/** A required parameter or body key is missing. */
	public static final int MISSING_PARAMETER = 10001;
	/** A parameter has a value the server does not accept (format, length, unknown choice). */
	public static final int BAD_PARAMETER = 10002;
	/** No such interface. */
	public static final int UNKNOWN_INTERFACE = 10003;
	/** Wrong HTTP method or a body that is not the JSON the call takes. */
	public static final int BAD_REQUEST = 10004;
	/** No user with that phone number. */
	public static final int USER_NOT_FOUND = 30001;
	/** Wrong password. */
	public static final int WRONG_PASSWORD = 30002;
	/** The phone number already belongs to an account. */
	public static final int PHONE_TAKEN = 30003;
	/** Access token missing, unknown, revoked or expired: AppUtils.showErrorByCode logs the user out. */
	public static final int NOT_LOGGED_IN = 30005;
	/** Wrong verification code, or no verified code for this step. */
	public static final int WRONG_CODE = 30006;
	/** Nothing to show (empty list, unknown item); ConsultRecord and Coupon show their empty view. */
	public static final int NO_DATA = 30007;
	/** Verification code id unknown, used, expired, or issued for another phone or use. */
	public static final int CODE_EXPIRED = 30008;
	/** Anything the server did not expect. */
	public static final int SERVER_ERROR = 90000;

	final int code;

	public ApiException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
