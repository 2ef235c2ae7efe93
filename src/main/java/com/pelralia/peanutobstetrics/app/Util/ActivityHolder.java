/*
 * Holds static references to the app's screens so any code can reach a particular activity
 * instance without passing it around. Each field starts as null and keeps whatever instance was
 * last stored in it. No method here sets or clears the fields, so a reader should check for null
 * before using one.
 */
package com.pelralia.peanutobstetrics.app.Util;

import com.pelralia.peanutobstetrics.app.UI.CompleteConsultActivity;
import com.pelralia.peanutobstetrics.app.UI.ConsultCallFailActivity;
import com.pelralia.peanutobstetrics.app.UI.ConsultCallingActivity;
import com.pelralia.peanutobstetrics.app.UI.ConsultWaitActivity;
import com.pelralia.peanutobstetrics.app.UI.FindSecretActivity;
import com.pelralia.peanutobstetrics.app.UI.LogInActivity;
import com.pelralia.peanutobstetrics.app.UI.RegisterCaptchaActivity;
import com.pelralia.peanutobstetrics.app.UI.RegisterPhoneActivity;
import com.pelralia.peanutobstetrics.app.UI.SubmitOrderActivity;
import com.pelralia.peanutobstetrics.app.UI.TodayActivity;

/**
 * 方便获得Activity的方法.
 */
public class ActivityHolder {
    public static TodayActivity todayActivity;

    public static ConsultWaitActivity consultWaitActivity;
    public static ConsultCallingActivity consultCallingActivity;
    public static CompleteConsultActivity completeConsultActivity;
    public static ConsultCallFailActivity consultCallFailActivity;
    public static SubmitOrderActivity submitOrderActivity;

    public static RegisterPhoneActivity registerPhoneActivity;
    public static RegisterCaptchaActivity registerCaptchaActivity;
    public static LogInActivity logInActivity;
    public static FindSecretActivity findSecretActivity;
}
