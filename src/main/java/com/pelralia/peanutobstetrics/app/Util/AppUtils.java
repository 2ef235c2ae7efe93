/*
 * Static helpers for an Android app, with no instance state except the lastDeviceInfoUrl key. The
 * date helpers turn year, month and day strings into display text, derive default dates by
 * shifting the current time, and count the days left until a due date. saveDueDate writes the due
 * date in the R.string.date_format pattern, and getDaysUntilDue parses it back with that pattern.
 * The HTTP helpers block the calling thread and return the response body, or "-1" on any non-200
 * status or exception; the other network calls enqueue Volley requests through RequestManager. The
 * "initiativelyExit" preference links several methods: onLoginSuccess sets it to "false", error
 * 30005 sets it to "true", and reportDeviceInfo and isNotInitiativeExit read it, treating a
 * missing value as "true".
 */
package com.pelralia.peanutobstetrics.app.Util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.igexin.sdk.PushManager;
import com.tencent.android.tpush.XGPushConfig;
import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.CircleActivity;
import com.pelralia.peanutobstetrics.app.UI.CirclePostListActivity;
import com.pelralia.peanutobstetrics.app.network.request.RequestManager;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

public class AppUtils {
    /**
     * Once-per-day key from the most recent reportDeviceInfo call: the full report URL with
     * today's yyyy-MM-dd appended directly, with no separator. It starts empty and is overwritten
     * on every report, whether or not the request is sent.
     */
    static String lastDeviceInfoUrl = "";

    // date formatting
    public static String formatDueDate(String year, String month, String day, Context context) {
        // Joins the three numbers with the localized year, month and day strings, padding values
        // below 10 to two digits, so "3" becomes "03" while a four-digit year is kept as is. A
        // null or non-numeric part makes parseInt throw, and the whole result falls back to
        // R.string.default_due_date.
        String dueDate = "";
        try {
            int dueYear = Integer.parseInt(year);
            int dueMonth = Integer.parseInt(month);
            int dueDay = Integer.parseInt(day);
            dueDate = padTwoDigits(dueYear) + context.getString(R.string.due_year) + padTwoDigits(dueMonth) + context.getString(R.string.due_month) + padTwoDigits(dueDay) + context.getString(R.string.due_day);
        } catch (Exception e) {
            e.printStackTrace();
            dueDate = context.getString(R.string.default_due_date);
        }
        return dueDate;
    }

    public static String formatDate(String year, String month, String day) {
        // Parses the parts the same way as formatDueDate but joins them with dashes, so month 3
        // and day 7 become "03" and "07". parseInt also accepts forms such as "+3" or "03". Any
        // part that fails to parse yields the fixed "0000-00-00".
        String dueDate = "";
        try {
            int dueYear = Integer.parseInt(year);
            int dueMonth = Integer.parseInt(month);
            int dueDay = Integer.parseInt(day);
            dueDate = padTwoDigits(dueYear) + "-" + padTwoDigits(dueMonth) + "-" + padTwoDigits(dueDay);
        } catch (Exception e) {
            e.printStackTrace();
            dueDate = "0000-00-00";
        }
        return dueDate;
    }

    private static String padTwoDigits(int num) {
        // Values 0 to 9 get one leading zero; 10 and above are returned unchanged, so 12 stays
        // "12" and a four-digit year keeps its four digits.
        if (num < 10) {
            return "0" + num;
        } else {
            return "" + num;
        }
    }

    // date calculation
    public static int getLmpYear() {
        // Returns the year of the moment 14 days before now, in the default time zone; 1209600000
        // ms is 14 × 24 × 3,600,000. The year is formatted as a string and parsed back as an int,
        // and 0 is returned only if that fails.
        int year = 0;
        try {
            long twoWeeks = 1209600000L;
            long lmpTime = System.currentTimeMillis() - twoWeeks;
            Date lmp = new Date(lmpTime);
            SimpleDateFormat df = new SimpleDateFormat("yyyy");
            year = Integer.parseInt(df.format(lmp));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return year;
    }

    /**
     * Month (1–12) of the moment 14 days before now; the "MM" pattern yields a two-digit string
     * such as "03", which parseInt reads as 3.
     */
    public static int getLmpMonth() {
        int month = 0;
        try {
            long twoWeeks = 1209600000L;
            long lmpTime = System.currentTimeMillis() - twoWeeks;
            Date lmp = new Date(lmpTime);
            SimpleDateFormat df = new SimpleDateFormat("MM");
            month = Integer.parseInt(df.format(lmp));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return month;
    }

    /**
     * Day of month (1–31) of the moment 14 days before now, read through the "dd" pattern.
     */
    public static int getLmpDay() {
        int day = 0;
        try {
            long twoWeeks = 1209600000L;
            long lmpTime = System.currentTimeMillis() - twoWeeks;
            Date lmp = new Date(lmpTime);
            SimpleDateFormat df = new SimpleDateFormat("dd");
            day = Integer.parseInt(df.format(lmp));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return day;
    }

    public static int getDueYear() {
        int year = 0;
        try {
            // 279 * 24 is evaluated as an int (6696) and then multiplied by the long 3600000L, so
            // the product, 24,105,600,000 ms, is computed in long arithmetic without overflowing.
            long dueDateTime = System.currentTimeMillis() + 279 * 24 * 3600000L;
            Date dueDate = new Date(dueDateTime);
            SimpleDateFormat df = new SimpleDateFormat("yyyy");
            year = Integer.parseInt(df.format(dueDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return year;
    }

    /**
     * Month of the moment 279 days after now; 279 is also the upper bound that getDaysUntilDue
     * clamps to.
     */
    public static int getDueMonth() {
        int month = 0;
        try {
            long dueDateTime = System.currentTimeMillis() + 279 * 24 * 3600000L;
            Date dueDate = new Date(dueDateTime);
            SimpleDateFormat df = new SimpleDateFormat("MM");
            month = Integer.parseInt(df.format(dueDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return month;
    }

    /**
     * Day of month of the moment 279 days after now.
     */
    public static int getDueDay() {
        int day = 0;
        try {
            long dueDateTime = System.currentTimeMillis() + 279 * 24 * 3600000L;
            Date dueDate = new Date(dueDateTime);
            SimpleDateFormat df = new SimpleDateFormat("dd");
            day = Integer.parseInt(df.format(dueDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return day;
    }

    public static int getCycleStartYear() {
        int year = 0;
        try {
            // 294 * 24 = 7056 hours, and multiplying by 3,600,000 gives 25,401,600,000 ms in long
            // arithmetic; the year of that earlier moment is returned.
            long cycleStartTime = System.currentTimeMillis() - 294 * 24 * 3600000L;
            Date cycleStartTimeDate = new Date(cycleStartTime);
            SimpleDateFormat df = new SimpleDateFormat("yyyy");
            year = Integer.parseInt(df.format(cycleStartTimeDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return year;
    }

    /**
     * Month of the moment 294 days before now.
     */
    public static int getCycleStartMonth() {
        int month = 0;
        try {
            long cycleStartTime = System.currentTimeMillis() - 294 * 24 * 3600000L;
            Date cycleStartTimeDate = new Date(cycleStartTime);
            SimpleDateFormat df = new SimpleDateFormat("MM");
            month = Integer.parseInt(df.format(cycleStartTimeDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return month;
    }

    /**
     * Day of month of the moment 294 days before now.
     */
    public static int getCycleStartDay() {
        int day = 0;
        try {
            long cycleStartTime = System.currentTimeMillis() - 294 * 24 * 3600000L;
            Date cycleStartTimeDate = new Date(cycleStartTime);
            SimpleDateFormat df = new SimpleDateFormat("dd");
            day = Integer.parseInt(df.format(cycleStartTimeDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return day;
    }

    /**
     * Returns the whole days from today to dueDate, clamped to 0–279. Both dates go through the
     * R.string.date_format pattern, so dueDate must be empty or written in that pattern. It must
     * not be null, because equals is called on it. An empty dueDate is replaced by
     * R.string.default_due_date, which therefore has to parse with the same pattern.
     */
    public static int getDaysUntilDue(Context context, String dueDate) {
        SimpleDateFormat formatter = new SimpleDateFormat(context.getString(R.string.date_format));
        Date curDate = new Date(System.currentTimeMillis());
        // Formatting now and parsing it back below drops every field the pattern lacks. With a
        // date-only pattern, curDate becomes today's midnight, so both ends of the subtraction are
        // taken at the same time of day.
        String str = formatter.format(curDate);

        if (dueDate.equals("")) {
            dueDate = context.getString(R.string.default_due_date);
        }

        try {
            curDate = formatter.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date targetDate = null;
        try {
            targetDate = formatter.parse(dueDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        GregorianCalendar start = new GregorianCalendar();
        GregorianCalendar end = new GregorianCalendar();
        start.setTime(curDate);
        end.setTime(targetDate);
        // Integer division by 86,400,000 ms truncates toward zero. A due date 10 days ahead gives
        // 864,000,000 / 86,400,000 = 10, and a date already past gives a negative count.
        long l = (end.getTimeInMillis() - start.getTimeInMillis()) / (3600 * 24 * 1000);

        // A past date counts as 0 days left, and anything beyond 279 days is capped, so a 300-day
        // gap returns 279.
        if (l < 0) {
            l = 0;
        } else if (l > 279) {
            l = 279;
        }
        return (int)l;
    }

    /**
     * Opens an HTTPS connection to u without connecting it, setting 5-second connect and read
     * timeouts and enabling input. The network exchange happens later, on the caller's first
     * getResponseCode or stream call. Returns null when the URL is malformed, opening fails, or
     * the URL is not https so the cast throws. The callers in this class then get a
     * NullPointerException inside their own try and return "-1".
     */
    public static HttpsURLConnection openTrustedConnection(String u) {
        HttpsURLConnection conn = null;

        try {

            URL url = new URL(u);
            conn = (HttpsURLConnection) url.openConnection();

            conn.setReadTimeout(5000);
            conn.setConnectTimeout(5000);
            conn.setDoInput(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return conn;
    }

    /**
     * Shows a short toast whose text is chosen by errorCode alone; the message argument is never
     * displayed. Codes without a case of their own show the same R.string.error_90000 text as code
     * 90000.
     */
    public static void showErrorByCode(Context context, int errorCode, String message) {
        switch (errorCode) {
            case 30001:
                showToast(context, context.getString(R.string.error_30001));
                break;
            case 30002:
                showToast(context, context.getString(R.string.error_30002));
                break;
            case 30003:
                showToast(context, context.getString(R.string.error_30003));
                break;
            case 30004:
                showToast(context, context.getString(R.string.error_30004));
                break;
            case 30005:
                showToast(context, context.getString(R.string.error_30005));
                // Besides showing the toast, 30005 stores initiativelyExit as "true" before
                // reporting device info. The report built by reportDeviceInfo therefore leaves out
                // userid and access, which it adds only when that flag is "false".
                SharedPrefsHelper.saveString(context, "initiativelyExit", "true");

                reportDeviceInfo(context);
                break;
            case 30006:
                showToast(context, context.getString(R.string.error_30006));
                break;
            case 30007:
                showToast(context, context.getString(R.string.error_30007));
                break;
            case 30008:
                showToast(context, context.getString(R.string.error_30008));
                break;
            case 30009:
                showToast(context, context.getString(R.string.error_30009));
                break;
            case 30010:
                showToast(context, context.getString(R.string.error_30010));
                break;
            case 30011:
                showToast(context, context.getString(R.string.error_30011));
                break;
            case 30012:
                showToast(context, context.getString(R.string.error_30012));
                break;
            case 10001:
                showToast(context, context.getString(R.string.error_10001));
                break;
            case 10002:
                showToast(context, context.getString(R.string.error_10002));
                break;
            case 10003:
                showToast(context, context.getString(R.string.error_10003));
                break;
            case 10004:
                showToast(context, context.getString(R.string.error_10004));
                break;
            case 10005:
                showToast(context, context.getString(R.string.error_10005));
                break;
            case 30013:
                showToast(context, context.getString(R.string.error_30013));
                break;
            case 30014:
                showToast(context, context.getString(R.string.error_30014));
                break;
            case 30015:
                showToast(context, context.getString(R.string.error_30015));
                break;
            case 30016:
                showToast(context, context.getString(R.string.error_30016));
                break;
            case 30017:
                showToast(context, context.getString(R.string.error_30017));
                break;
            case 30018:
                showToast(context, context.getString(R.string.error_30018));
                break;
            case 30019:
                showToast(context, context.getString(R.string.error_30019));
                break;
            case 30020:
                showToast(context, context.getString(R.string.error_30020));
                break;
            case 30021:
                showToast(context, context.getString(R.string.error_30021));
                break;
            case 30022:
                showToast(context, context.getString(R.string.error_30022));
                break;
            case 20001:
                showToast(context, context.getString(R.string.error_20001));
                break;
            case 20002:
                showToast(context, context.getString(R.string.error_20002));
                break;
            case 90000:
                showToast(context, context.getString(R.string.error_90000));
                break;
            default:
                showToast(context, context.getString(R.string.error_90000));
        }
    }

    static void showToast(Context context, String text) {
        // Toast.makeText needs a thread with a Looper, so this must run on the main thread or
        // another Looper thread; Toast.LENGTH_SHORT fixes the display time.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the MD5 digest of srcString as 32 lowercase hex characters, two for each of the 16
     * digest bytes. The input bytes come from getBytes() in the platform default charset, so
     * non-ASCII text hashes according to that charset. Returns null if anything throws, for
     * example when srcString is null.
     */
    public static String md5(String srcString) {
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f' };
        String resultString = null;
        try {
            byte[] strTemp = srcString.getBytes();
            //使用MD5创建MessageDigest对象
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byteTemp = md[i];
                // The byte is widened to an int with sign extension before the shift, and masking
                // with 0xf keeps only its high nibble. For byte 0xAB (-85), 0xFFFFFFAB >>> 4 is
                // 0x0FFFFFFA, and & 0xf gives 10, which is 'a'. The next line gives 0xB, which is
                // 'b'.
                str[k++] = hexDigits[byteTemp >>> 4 & 0xf];
                str[k++] = hexDigits[byteTemp & 0xf];
            }
            resultString = new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultString;
    }

    public static void deleteFileInDir(String dirPath, String fileName) {
        // Builds the path as dirPath + "/" + fileName and deletes it through FileManager only when
        // it exists. Any exception is printed and swallowed, so the caller gets no signal of
        // failure.
        try {
            FileManager fileManager = new FileManager();
            if (fileManager.isExisting(dirPath + "/" + fileName)) {
                fileManager.deleteFile(dirPath + "/" + fileName);
                fileManager.isExisting(dirPath + "/" + fileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onLoginSuccess(Context context, String loginMethod) {
        // Marks the user as logged in by setting initiativelyExit to "false". This makes
        // isNotInitiativeExit return true and makes reportDeviceInfo attach userid and access. The
        // login method is also stored under "loginMethod".
        SharedPrefsHelper.saveString(context, "initiativelyExit", "false");

        SharedPrefsHelper.saveString(context, "loginMethod", loginMethod);


        // Raises CircleActivity.needRefresh on every login, and sets
        // CirclePostListActivity.isJoinDialogShowing only while that activity is not alive.
        CircleActivity.needRefresh = true;
        if (!CirclePostListActivity.isActivityAlive) {
            CirclePostListActivity.isJoinDialogShowing = true;
        }
    }

    public static String httpGet(String url) {
        // Performs a blocking GET and returns the body decoded with the platform default charset.
        // Returns "-1" for any status other than 200 and for any exception, including a url
        // shorter than five characters, where substring throws. It must not run on the main
        // thread, where Android rejects network access.
        String errorStatus = "-1";
        try {
            // The scheme test is case-sensitive: only a lowercase "https" prefix takes the HTTPS
            // path, which also has the 5-second read timeout from openTrustedConnection. Every
            // other url takes the plain path, which sets only a connect timeout.
            if (url.substring(0, 5).equals("https")) {
                HttpsURLConnection conn = openTrustedConnection(url);
                conn.setRequestMethod("GET");
                if (conn.getResponseCode() == 200) {
                    InputStream inStream = conn.getInputStream();
                    // The finally closes the stream and disconnects even when readStream throws.
                    // That exception then reaches the outer catch, and "-1" is returned.
                    try {
                        byte[] data = StreamUtil.readStream(inStream);
                        String result = new String(data);
                        return result;
                    } finally {
                        inStream.close();
                        conn.disconnect();
                    }
                } else {
                    conn.disconnect();
                    return errorStatus;
                }
            } else {
                URL oURL = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) oURL.openConnection();
                conn.setConnectTimeout(5000);
                conn.setRequestMethod("GET");
                if (conn.getResponseCode() == 200) {
                    InputStream inStream = conn.getInputStream();
                    byte[] data = StreamUtil.readStream(inStream);
                    String result = new String(data);
                    inStream.close();
                    conn.disconnect();
                    return result;
                } else {
                    conn.disconnect();
                    return errorStatus;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return errorStatus;
    }

    public static String httpPostJson(String url, String content) {
        // Sends content as a UTF-8 JSON body in a blocking POST, using the same "https" prefix
        // test, timeouts and "-1" result as httpGet. The response is read only on status 200 and
        // decoded with the platform default charset.
        String errorStatus = "-1";
        try {
            if (url.substring(0, 5).equals("https")) {
                HttpsURLConnection conn = openTrustedConnection(url);
                conn.setRequestMethod("POST");
                // 设置通用的请求属性
                conn.setRequestProperty("Content-Type",
                        "application/json;charset=utf-8");
                conn.setRequestProperty("Content-Length",
                        ""
                                + Integer.toString(content.getBytes().length));
                // 发送POST请求必须设置如下两行
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setUseCaches(false);

                // Headers must be set before getOutputStream, which starts the request. The body
                // is written and the stream closed before getResponseCode, which waits for the
                // reply.
                DataOutputStream out = new DataOutputStream(conn
                        .getOutputStream());
                // 发送请求参数
                out.write(content.getBytes("UTF-8"));
                // flush输出流的缓冲
                out.flush();
                // 关闭输出流
                out.close();
                if (conn.getResponseCode() == 200) {
                    InputStream inStream = conn.getInputStream();
                    byte[] data = StreamUtil.readStream(inStream);
                    String result = new String(data);
                    inStream.close();
                    conn.disconnect();
                    return result;
                } else {
                    conn.disconnect();
                    return errorStatus;
                }
            } else {
                URL oURL = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) oURL.openConnection();
                conn.setConnectTimeout(5000);
                conn.setRequestMethod("POST");
                // 设置通用的请求属性
                conn.setRequestProperty("Content-Type",
                        "application/json;charset=utf-8");
                conn.setRequestProperty("Content-Length",
                        ""
                                + Integer.toString(content.getBytes().length));
                // 发送POST请求必须设置如下两行
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setUseCaches(false);

                // Same order as the HTTPS branch: headers first, then the body, then the response
                // code.
                DataOutputStream out = new DataOutputStream(conn
                        .getOutputStream());
                // 发送请求参数
                out.write(content.getBytes("UTF-8"));
                // flush输出流的缓冲
                out.flush();
                // 关闭输出流
                out.close();
                if (conn.getResponseCode() == 200) {
                    InputStream inStream = conn.getInputStream();
                    byte[] data = StreamUtil.readStream(inStream);
                    String result = new String(data);
                    inStream.close();
                    conn.disconnect();
                    return result;
                } else {
                    conn.disconnect();
                    return errorStatus;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return errorStatus;
    }

    public static String httpPostFile(String url, File audioFile) {
        // Streams audioFile as an application/octet-stream POST body and returns the response
        // text, or "-1" on failure, as httpGet does. The url must already carry a query string,
        // because the size is appended as "&length=" plus the count from available(); a 2048-byte
        // file adds "&length=2048".
        String errorStatus = "-1";
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(audioFile);
            url = url + "&length=" + fis.available();

            byte[] buf = new byte[256];
            int len = 0;
            if (url.substring(0, 5).equals("https")) {
                HttpsURLConnection conn = openTrustedConnection(url);
                conn.setRequestMethod("POST");
                // 设置通用的请求属性
                conn.setRequestProperty("Content-Type",
                        "application/octet-stream");
                // 发送POST请求必须设置如下两行
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setUseCaches(false);
                OutputStream os = conn.getOutputStream();
                DataOutputStream out = new DataOutputStream(os);
                // Copies the file 256 bytes at a time; read returns -1 at end of file, which ends
                // the loop.
                while ((len = fis.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                // flush输出流的缓冲
                out.flush();
                // 关闭输出流
                out.close();
                // The file is closed as soon as the body is sent. The finally below closes it
                // again, which has no effect on an already closed stream.
                fis.close();
                if (conn.getResponseCode() == 200) {
                    InputStream inStream = conn.getInputStream();
                    byte[] data = StreamUtil.readStream(inStream);
                    String result = new String(data);
                    inStream.close();
                    conn.disconnect();
                    return result;
                } else {
                    conn.disconnect();
                    return errorStatus;
                }
            } else {
                URL oURL = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) oURL.openConnection();
                conn.setConnectTimeout(5000);
                conn.setRequestMethod("POST");
                // 设置通用的请求属性
                conn.setRequestProperty("Content-Type",
                        "application/octet-stream");
                // 发送POST请求必须设置如下两行
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setUseCaches(false);
                OutputStream os = conn.getOutputStream();
                DataOutputStream out = new DataOutputStream(os);
                while ((len = fis.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                // flush输出流的缓冲
                out.flush();
                // 关闭输出流
                out.close();
                fis.close();
                if (conn.getResponseCode() == 200) {
                    InputStream inStream = conn.getInputStream();
                    byte[] data = StreamUtil.readStream(inStream);
                    String result = new String(data);
                    inStream.close();
                    conn.disconnect();
                    return result;
                } else {
                    conn.disconnect();
                    return errorStatus;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Covers exits before the body was fully sent, such as a failed open or a write error,
            // so the file handle is released on every path.
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return errorStatus;
    }

    /**
     * Parses a yyyy-MM-dd string in the default time zone and returns null for a null or
     * unparseable string. SimpleDateFormat is lenient by default, so out-of-range fields roll
     * over: a month of 13 becomes January of the following year. Text after the day field is
     * ignored.
     */
    public static Date parseDate(String dateStr) {
        Date date = null;
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            date = df.parse(dateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    public static Double roundTo2Decimals(Double val) {
        // Rounds to two decimal places, with halves going away from zero. new BigDecimal(double)
        // keeps the exact binary value, so 2.675, stored as 2.67499999…, rounds to 2.67. A null
        // val, NaN or infinity makes the constructor throw, and val is returned unchanged.
        Double result = val;
        try {
            BigDecimal bg = new BigDecimal(val);
            result = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String trimTrailingZeros(String str) {
        // Removes trailing zeros after the decimal point, and the point itself when nothing else
        // is left, so "12.500" becomes "12.5" and "12.000" becomes "12". Strings without a dot, or
        // starting with one (cutOffPos 0), are returned unchanged, so "100" keeps its zeros. A
        // null str throws inside the try, and null is returned.
        try {
            int cutOffPos = str.indexOf(".");
            if (cutOffPos > 0) {
                // Scans back from the end. The first character that is neither '0' nor '.' marks
                // the new end, and the result keeps everything up to and including it.
                for (int i = str.length() - 1; i >= cutOffPos; i--) {
                    if (str.charAt(i) == '0' || str.charAt(i) == '.') {
                        continue;
                    } else {
                        str = str.substring(0, i + 1);
                        return str;
                    }
                }
                // 格式如12.000000，去掉所有0和小数点后，就会变成12，只留前边的
                str = str.substring(0, cutOffPos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public static boolean isStatusOk(int status) {
        // Only status codes 0 and 1 count as ok; every other value, negatives included, gives
        // false.
        if (status == 0 || status == 1) {
            return true;
        } else {
            return false;
        }
    }

    public static void saveOrderStatus(Context context, HashMap<String, Object> orderItem) {
        // 新获取的订单状态放在应用内全局
        int status = (Integer) orderItem.get("status");
        MyApplication myApplication = ((MyApplication) context
                .getApplicationContext());
        // An ok status is recorded both in the MyApplication fields and in preferences, with the
        // id stored as a string; any other status leaves both untouched.
        if (isStatusOk(status)) {
            myApplication.setNewestUnstable("true");
            myApplication.setUnstableOrderId(orderItem.get("id").toString());

            SharedPrefsHelper.saveString(context, "newestUnstable", "true");
            SharedPrefsHelper.saveString(context, "unstableOrderId", orderItem.get("id").toString());
        }
        // refreshUnstableOrder runs for every status, not only ok ones, and only after the fields
        // above are set.
        myApplication.refreshUnstableOrder();
    }

    public static String getMetaData(Context context, String key) {
        // Reads a string entry from the meta-data of this app's manifest, returning "" for a null
        // context or an empty key. Bundle.getString returns null when the key is absent or not a
        // string, so callers can receive null as well.
        String value = "";
        if (context == null || TextUtils.isEmpty(key)) {
            return value;
        }
        try {
            PackageManager pm = context.getPackageManager();
            if (null != pm) {
                ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (null != ai && null != ai.metaData) {
                    value = ai.metaData.getString(key);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return value;
    }

    public static String getPushToken(Context context) {
        // Returns the XG push token, or "" if the call throws; a null token is passed through
        // unchanged.
        String token = "";
        try {
            token = XGPushConfig.getToken(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token;
    }

    public static void reportDeviceInfo(Context context) {
        // Sends the device report through Volley unless the same report was already flagged today.
        // pushid, market and clientid are always present, each URL-encoded as UTF-8, and user
        // fields follow only for a logged-in user. Any exception, such as an encoding failure, is
        // printed and swallowed, and no request is sent.
        try {
            RequestManager mQueue = RequestManager.getInstance(context);
            // Until push registration has finished, the XG token and the GeTui client id are null;
            // the report then goes without them (a later one with them differs, so it is sent too).
            String pushId = AppUtils.getPushToken(context), clientId = PushManager.getInstance().getClientid(context);
            String reportDevInfoUrl = AppConstants.USER_UPDEV_URL+ CommonParam.commonParam() +"&pushid=" + URLEncoder.encode(pushId == null ? "" : pushId, "UTF-8") + "&market=" + URLEncoder.encode(AppConstants.APP_VERSION, "UTF-8")+"&clientid="+ URLEncoder.encode(clientId == null ? "" : clientId, "UTF-8");
            // Credentials are added only when initiativelyExit is exactly "false". An unset flag
            // defaults to "true", so a fresh install reports without userid and access.
            if (SharedPrefsHelper.getString(context, "initiativelyExit", "true").equals("false")) {
                reportDevInfoUrl += "&userid=" + URLEncoder.encode(SharedPrefsHelper.getString(context, "userid", ""), "UTF-8");
                reportDevInfoUrl += "&access=" + URLEncoder.encode(SharedPrefsHelper.getString(context, "token", ""), "UTF-8");
            }
            Date curDate = new Date(System.currentTimeMillis());
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            // The key is built and stored in lastDeviceInfoUrl whether or not the request goes
            // out. This method only reads updateDeviceInfoFlag and never writes it, so the check
            // below skips a send only after some other code saves the key.
            lastDeviceInfoUrl = reportDevInfoUrl + formatter.format(curDate);
            // report at most once per day for the same parameters
            if (!SharedPrefsHelper.getString(context, "updateDeviceInfoFlag", "").equals(lastDeviceInfoUrl)) {
                // With a null body the request is a GET; the response goes to PointsUpdateCallback
                // and errors go to ErrorLogCallback.
                JsonObjectRequest request = new JsonObjectRequest(reportDevInfoUrl, null,
                        new PointsUpdateCallback(context), new ErrorLogCallback());
                mQueue.addToRequestQueue(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void finishActivitiesByType(int activityType) {
        // Each case finishes three of the four held activities and leaves one: case 0 leaves
        // the wait screen, case 1 calling, case 2 call-fail, case 3 complete. Other values do
        // nothing.
        switch (activityType) {
            // Each ActivityHolder field is checked for null before finish is called, so a screen
            // that was never stored is skipped.
            case 0:
                if (ActivityHolder.consultCallingActivity != null) {
                    ActivityHolder.consultCallingActivity.finish();
                }
                if (ActivityHolder.consultCallFailActivity != null) {
                    ActivityHolder.consultCallFailActivity.finish();
                }
                if (ActivityHolder.completeConsultActivity != null) {
                    ActivityHolder.completeConsultActivity.finish();
                }
                break;
            case 1:
                if (ActivityHolder.consultWaitActivity != null) {
                    ActivityHolder.consultWaitActivity.finish();
                }
                if (ActivityHolder.consultCallFailActivity != null) {
                    ActivityHolder.consultCallFailActivity.finish();
                }
                if (ActivityHolder.completeConsultActivity != null) {
                    ActivityHolder.completeConsultActivity.finish();
                }
                break;
            case 2:
                if (ActivityHolder.consultCallingActivity != null) {
                    ActivityHolder.consultCallingActivity.finish();
                }
                if (ActivityHolder.consultWaitActivity != null) {
                    ActivityHolder.consultWaitActivity.finish();
                }
                if (ActivityHolder.completeConsultActivity != null) {
                    ActivityHolder.completeConsultActivity.finish();
                }
                break;
            case 3:
                if (ActivityHolder.consultWaitActivity != null) {
                    ActivityHolder.consultWaitActivity.finish();
                }
                if (ActivityHolder.consultCallFailActivity != null) {
                    ActivityHolder.consultCallFailActivity.finish();
                }
                if (ActivityHolder.consultCallingActivity != null) {
                    ActivityHolder.consultCallingActivity.finish();
                }
                break;
            default:
        }
    }

    public static void saveDueDate(Context context, String dueDateStr) {
        // Stores the due date in MyApplication and in the "myDueDate" preference, and sets calling
        // active in both branches. An empty string stores R.string.default_due_date as is. Any
        // other value must be yyyy-MM-dd and is rewritten into the R.string.date_format pattern,
        // which getDaysUntilDue parses. dueDateStr must not be null.
        MyApplication myApplication = ((MyApplication)context.getApplicationContext());
        if (dueDateStr.equals("")) {
            myApplication.setDueDate(context.getString(R.string.default_due_date));
            myApplication.setCallingActive(true);
            SharedPrefsHelper.saveString(context, "myDueDate", myApplication.getDueDate());
        } else {
            Date d = parseDate(dueDateStr);
            SimpleDateFormat df = new SimpleDateFormat(context.getString(R.string.date_format));
            myApplication.setDueDate(df.format(d));
            myApplication.setCallingActive(true);
            // The preference is written from getDueDate after the setter has run, so the stored
            // and in-memory values match.
            SharedPrefsHelper.saveString(context, "myDueDate", myApplication.getDueDate());
        }
    }

    public static DisplayImageOptions buildDisplayOptions(boolean cacheInMemory) {
        // Both option sets decode with RGB_565, two bytes per pixel instead of four for ARGB_8888,
        // and neither caches in memory. true adds the loading and failure placeholders plus disk
        // caching; false has no placeholders and no caching.
        DisplayImageOptions options;
        if (cacheInMemory) {
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.list_pic_loading)
                    .showImageOnFail(R.drawable.list_pic_load_failed)
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        } else {
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .cacheOnDisk(false)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return options;
    }

    public static void displayDrawableImage(ImageView iv, int resId, boolean cacheInMemory) {
        DisplayImageOptions options = buildDisplayOptions(cacheInMemory);
        String imageUri = ImageDownloader.Scheme.DRAWABLE.wrap(resId + "");
        ImageLoader.getInstance().displayImage(imageUri, iv, options);
    }

    public static void displayFileImage(ImageView iv, String filePath) {
        DisplayImageOptions options = buildDisplayOptions(false);
        String imageUri = ImageDownloader.Scheme.FILE.wrap(filePath);
        ImageLoader.getInstance().displayImage(imageUri, iv, options);
    }

    public static void displayImage(ImageView iv, String requestUrl, int loadingResId, int failResId) {
        // Uses placeholders chosen by the caller, caches on disk only and decodes as RGB_565;
        // requestUrl is passed to the loader as given.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingResId)
                .showImageOnFail(failResId)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader.getInstance().displayImage(requestUrl, iv, options);
    }

    public static boolean isAppInForeground(Context context) {
        // True only if a running process named exactly like the package has importance
        // IMPORTANCE_FOREGROUND; process names with a ":suffix" never match. A null process list
        // gives false.
        boolean isInForeground = false;
        ActivityManager am = (ActivityManager) context
                .getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

        String myPackage = context.getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(myPackage)) {
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        isInForeground = true;
                        break;
                    }
                }
            }
        }

        return isInForeground;
    }

    public static void fetchBaseInfo(Context context) {
        // Enqueues a GET for the first page (page=0) of CONSULT_HISTORY_URL, using the stored
        // userid and token and tagged with from=BaseActivity. OrderListCallback handles the reply
        // and ErrorFallbackCallback the error. Missing preferences are sent as empty strings.
        try {
            RequestManager mQueue = RequestManager.getInstance(context);
            String reportDevInfoUrl = AppConstants.CONSULT_HISTORY_URL+ CommonParam.commonParam() +"&access=" + URLEncoder.encode(SharedPrefsHelper.getString(context, "token", ""), "UTF-8") + "&userid=" + URLEncoder.encode(SharedPrefsHelper.getString(context, "userid", ""), "UTF-8");
            reportDevInfoUrl += "&page=" + URLEncoder.encode("0", "UTF-8");
            reportDevInfoUrl += "&from=" + URLEncoder.encode("BaseActivity", "UTF-8");
            JsonObjectRequest request = new JsonObjectRequest(reportDevInfoUrl, null,
                    new OrderListCallback(context), new ErrorFallbackCallback(context));
            mQueue.addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getTopActivityName(Context context) {
        // Returns the class name of the top activity in the most recent running task. The task
        // list must be non-empty, because get(0) on an empty list throws and nothing here catches
        // it.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
        ActivityManager.RunningTaskInfo info = taskList.get(0);
        return info.topActivity.getClassName();
    }

    public static void sendOperation(Context activity, String order) {
        // Enqueues a GET to POINTS_NOTIFY_URL with the stored credentials and order as the op
        // value. The no-network toast shows only when building or enqueueing the request throws; a
        // request that fails later is left to NoNetErrorCallback.
        try {
            String myurl = AppConstants.POINTS_NOTIFY_URL+ CommonParam.commonParam() +"&access=" + URLEncoder.encode(SharedPrefsHelper.getString(activity, "token", ""), "UTF-8") + "&userid=" + URLEncoder.encode(SharedPrefsHelper.getString(activity, "userid", ""), "UTF-8");
            myurl += "&op=" + URLEncoder.encode(order, "UTF-8");
            RequestManager mQueue = RequestManager.getInstance(activity);
            JsonObjectRequest request = new JsonObjectRequest(myurl, null,
                    new PointsDescriptionCallback(activity), new NoNetErrorCallback(activity));
            mQueue.addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(activity, activity.getString(R.string.toast_no_net));
        }
    }

    public static boolean isNotInitiativeExit(Context context) {
        // True when initiativelyExit holds any value other than "true". An unset flag reads as
        // "true", so this stays false until onLoginSuccess writes "false".
        return !(SharedPrefsHelper.getString(context, "initiativelyExit", "true").equals("true"));
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as not
        // connected.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    public static int dpToPx(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: at density
        // 1.5, 15 dp gives 22.5 + 0.5 = 23 px.
        int px = (int)(scale * dp + 0.5f);
        return px;
    }

    public static String formatPhoneNumber(String phoneNumber) {
        // Splits the first eleven characters into groups of 3, 4 and 4, so "01234567890" becomes
        // "012-3456-7890". Characters past the eleventh are dropped. A shorter string throws
        // StringIndexOutOfBoundsException, and null throws NullPointerException.
        return phoneNumber.substring(0, 3) + "-" + phoneNumber.substring(3, 7) + "-" + phoneNumber.substring(7, 11);
    }

    public static boolean isValidPassword(String passwd) {
        // Accepts 6 to 30 characters, each an ASCII letter, a digit or one of the listed marks. No
        // character class is required, so "aaaaaa" passes. A space or any non-ASCII character
        // fails the check; "abc 12" fails at the space. A null passwd throws NullPointerException.
        String allowedChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        String allowedDigits = "0123456789";
        // Inside the Java literal, \\ is one backslash and \" is one double quote, so both count
        // as allowed marks.
        String allowedMarks = "`~!@#$%^&*()_-+={}[]|\\:;\"'<,>.?/";

        boolean allValid = true;
        if (passwd.length() > 30 || passwd.length() < 6) {
            return false;
        } else {
            for (int i = 0; i < passwd.length(); i++) {
                char curChar = passwd.charAt(i);
                if (allowedDigits.indexOf(curChar) >= 0) {
                    continue;
                } else if (allowedChars.indexOf(curChar) >= 0) {
                    continue;
                } else if (allowedMarks.indexOf(curChar) >= 0) {
                    continue;
                } else {
                    allValid = false;
                    break;
                }
            }
        }
        return allValid;
    }

    public static boolean isValidChar(char curChar) {
        return true;
    }
}
