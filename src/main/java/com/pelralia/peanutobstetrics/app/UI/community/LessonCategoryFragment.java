/*
 * Shows one tagged set of lesson categories in an XListView, loaded page by page from a server,
 * with a SharedPreferences copy as fallback. loadPage starts FetchLessonRunnable on a worker
 * thread; its reply reaches fetchHandler, which calls handleLessonData, and ParseLessonRunnable
 * then fills categoryList through parseCategory while queuing images in thumbnailList. dataHandler
 * builds the adapter on success, after which DownloadThumbnailsRunnable fetches thumbnails,
 * notifies thumbnailHandler and, on a fresh load, calls saveToCache. The flags page, firstLoad,
 * refreshing, loadingMore, emptyShown and loadFailed are shared across these threads and handlers
 * and decide between appending, replacing, showing the cache or showing the no-network view.
 */
package com.pelralia.peanutobstetrics.app.UI.community;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.FileManager;
import com.pelralia.peanutobstetrics.app.Util.MyApplication;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;
import com.pelralia.peanutobstetrics.app.XListView.XListView;
import com.pelralia.peanutobstetrics.app.adapter.LessonCategoryAdapter;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own XListView listener, so pull-to-refresh and load-more both arrive here as
 * onRefresh and onLoadMore.
 */
public class LessonCategoryFragment extends Fragment implements XListView.XListViewListener {
    /**
     * Argument key under which the caller passes the category tag.
     */
    public static String categoryKey = "lessonCategory";
    private View rootView;
    /**
     * Prefixes every cache key and thumbnail file name and is sent as the tag query parameter; "a"
     * is used when no arguments are given.
     */
    private String categoryTag = "a";
    /**
     * Each entry is a map with "vd_set_title" and "detailList", a list of lesson item maps; it is
     * replaced on a fresh load and appended to on a load-more.
     */
    ArrayList<HashMap<String, Object>> categoryList = new ArrayList<HashMap<String, Object>>();
    /**
     * The next page a load-more asks for; UiHandler sets it to 1 after a fresh load and adds one
     * after each successful load-more.
     */
    int page = 0;
    /**
     * While true, a failed load falls back to the cache or the no-network view rather than a
     * toast; cleared after the first success or the first cache fallback.
     */
    boolean firstLoad = true;
    /**
     * True puts the fragment in load-more mode, where a reply is appended to categoryList;
     * onRefresh sets it back to false so the next reply replaces the list.
     */
    boolean refreshing = false;
    boolean loadingMore = false;
    /**
     * Set while the no-network view is showing, so the next loadPage brings the loading view back.
     */
    private boolean emptyShown = false;
    /**
     * Set when the server answered with a non-OK result; onLoadError then skips its generic toast
     * because UiHandler shows the server's own error.
     */
    boolean loadFailed = false;
    /**
     * Download queue built by parseCategory; each entry holds the strings imageName, imageUrl,
     * category and detail.
     */
    ArrayList<HashMap<String, String>> thumbnailList = new ArrayList<HashMap<String, String>>();
    XListView listView;
    LessonCategoryAdapter adapter;
    Context context;
    private MyApplication app;
    LinearLayout loadingLayout;
    LinearLayout noNetLayout;

    /**
     * Reads the category tag from the arguments and keeps the activity context and the application
     * object for later use.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            categoryTag = getArguments().getString(categoryKey);
        context = getActivity();
        app = (MyApplication) context.getApplicationContext();
    }

    /**
     * Runs each time the view is rebuilt, so state is reset and page 0 is fetched again instead of
     * reusing data from an earlier view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        initState();

        rootView = inflater.inflate(R.layout.fragment_lesson_classfication, container, false);
        // Views must be found before loadPage runs, because loadPage toggles noNetLayout and
        // loadingLayout, and the handlers later use listView.
        initViews();
        setupListView();
        loadPage(page);
        return rootView;
    }
    /**
     * Returns every flag to its starting value and empties both lists, so a rebuilt view behaves
     * like a first load.
     */
    private void initState() {
        page = 0;
        firstLoad = true;
        refreshing = false;
        loadingMore = false;
        emptyShown = false;
        loadFailed = false;

        categoryList.clear();
        thumbnailList.clear();
    }
    /**
     * Finds the no-network and loading overlays, sets their images, wires the retry tap, and
     * starts with both hidden; loadPage decides which one to show.
     */
    private void initViews() {
        try {
            noNetLayout = (LinearLayout) rootView
                    .findViewById(R.id.lessonNoNetBack);
            loadingLayout = (LinearLayout) rootView
                    .findViewById(R.id.lessonLoadingBack);
            ImageView no_net_image = (ImageView) rootView
                    .findViewById(R.id.lessonNoNetImage);
            ImageView loading_image = (ImageView) rootView
                    .findViewById(R.id.lessonLoadingImage);

            AppUtils.displayDrawableImage(
                    (ImageView) no_net_image,
                    R.drawable.no_net_image, false);
            AppUtils.displayDrawableImage(
                    (ImageView) loading_image,
                    R.drawable.loading_image, false);
            // Tapping the no-network image restarts loading from page 0.
            no_net_image.setOnClickListener(new LessonRetryClickListener(this));

            noNetLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears loadFailed and starts a new fetch thread on every call; the loading overlay is shown
     * only for a first load or when the no-network view is up, so a pull-to-refresh or load-more
     * keeps the list visible.
     */
    void loadPage(int page) {
        loadFailed = false;
        if (emptyShown || firstLoad) {
            emptyShown = false;
            noNetLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
        }

        new Thread(new FetchLessonRunnable(this, page)).start();
    }

    /**
     * Builds the list request from the base URL, the shared common parameters, then page, tag and
     * support_type, each URL-encoded; for example page 2 is appended as "&page=2".
     */
    String buildPageUrl(int page) {
        StringBuffer url = new StringBuffer();
        String urlStr = "";
        try {
            url.append(
                    AppConstants.VD_SET_LIST_URL
            ).append(
                    CommonParam.commonParam()
            ).append(
                    "&page="
            ).append(
                    URLEncoder.encode(page + "", "UTF-8")
            ).append(
                    "&tag="
            ).append(
                    URLEncoder.encode(categoryTag, "UTF-8")
            ).append(
                    "&support_type="
            ).append(
                    encodeSupportTypes()
            );
            urlStr = url.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns an empty string if any encoding step threw, since urlStr is assigned only after
        // the whole URL is built.
        return urlStr;
    }

    /**
     * Tells the server which video source types this device can play; the commas are encoded as
     * %2C.
     */
    private String encodeSupportTypes () {
        String result = "";
        try {
            // Devices below Gingerbread leave out M3U8, so the server is asked only for URL and
            // CCVIDEO sources there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                result = URLEncoder.encode("URL,CCVIDEO", "UTF-8");
            } else {
                result = URLEncoder.encode("URL,CCVIDEO,M3U8", "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * In load-more mode the new page is parsed into the existing categoryList; otherwise a new
     * empty list replaces it first, so a refresh drops old pages.
     */
    void handleLessonData(String lessonDataJsonString) {
        if (refreshing) {
            loadLessonData(lessonDataJsonString, false);
        } else {
            categoryList = new ArrayList<HashMap<String, Object>>();
            loadLessonData(lessonDataJsonString, true);
        }
    }

    /**
     * The boolean is passed on as ParseLessonRunnable's append flag, which in turn decides whether
     * the list is saved once thumbnails are downloaded.
     */
    private void loadLessonData(String lessonDataJsonString, boolean load) {
        // A new queue per parse means earlier pages' thumbnails are not fetched again.
        thumbnailList = new ArrayList<HashMap<String, String>>();
        new Thread(new ParseLessonRunnable(this, lessonDataJsonString, load)).start();
    }

    /**
     * Runs the downloads on a separate worker thread; called by ParseLessonRunnable after it has
     * posted the success message.
     */
    void downloadThumbnails(boolean load) {
        new Thread(new DownloadThumbnailsRunnable(this, load)).start();
    }

    /**
     * Writes the whole categoryList to SharedPreferences as strings under keys built from
     * categoryTag and the list indices, which loadFromCache reads back with the same scheme. For
     * tag "a", the third item of the second category stores its title under "a_vd_title1_2" and
     * its first detail title under "a_vd_details_title1_2_0". Counts are stored first, so the
     * reader knows how many of each key to look for.
     */
    final void saveToCache() {
        try {
            SharedPreferences.Editor editor = getActivity()
                    .getSharedPreferences(getString(R.string.shared_preferences_name),
                            Context.MODE_APPEND).edit();

            // store total number
            editor.putString(categoryTag + "_lessonCategoryTotal", "" + categoryList.size());
            // The nested loops follow categoryList, each category's detailList and each item's
            // vd_details, so every stored count matches the keys written below it.
            for (int i = 0; i < categoryList.size(); i++) {
                HashMap<String, Object> category = categoryList.get(i);
                String vd_set_title = (String) category.get("vd_set_title");
                ArrayList<HashMap<String, Object>> detailList = (ArrayList<HashMap<String, Object>>) category.get("detailList");
                // store category title
                editor.putString(categoryTag + "_vd_set_title" + i, vd_set_title);
                // store total of the detail item in the category
                editor.putString(categoryTag + "_detailItemTotal" + i, "" + detailList.size());
                for (int j = 0; j < detailList.size(); j++) {
                    HashMap<String, Object> detailItem = detailList.get(j);
                    String vd_title = (String) detailItem.get("vd_title");
                    String vd_desc = (String) detailItem.get("vd_desc");
                    String vd_thumbnail = (String) detailItem.get("vd_thumbnail");
                    String vd_screenshot = (String) detailItem.get("vd_screenshot");
                    String vd_value_type = (String) detailItem.get("vd_value_type");
                    String vd_value = (String) detailItem.get("vd_value");
                    Object vd_need_sig = detailItem.get("vd_need_sig");
                    Object vd_id = detailItem.get("vd_id");
                    Object vd_useful = detailItem.get("vd_useful");
                    Object vd_unuseful = detailItem.get("vd_unuseful");
                    Object vd_has_slides = detailItem.get("vd_has_slides");
                    String vd_slides_url = (String) detailItem.get("vd_slides_url");

                    // store the detail item
                    editor.putString(categoryTag + "_vd_title" + i + "_" + j, vd_title);
                    editor.putString(categoryTag + "_vd_desc" + i + "_" + j, vd_desc);
                    editor.putString(categoryTag + "_vd_thumbnail" + i + "_" + j, vd_thumbnail);
                    editor.putString(categoryTag + "_vd_screenshot" + i + "_" + j, vd_screenshot);
                    editor.putString(categoryTag + "_vd_value_type" + i + "_" + j, vd_value_type);
                    editor.putString(categoryTag + "_vd_value" + i + "_" + j, vd_value);
                    // Non-string values are stored through string concatenation, for example true
                    // becomes "true" and 12 becomes "12", which loadFromCache parses back.
                    editor.putString(categoryTag + "_vd_need_sig" + i + "_" + j, "" + vd_need_sig);
                    editor.putString(categoryTag + "_vd_id" + i + "_" + j, "" + vd_id);
                    editor.putString(categoryTag + "_vd_useful" + i + "_" + j, "" + vd_useful);
                    editor.putString(categoryTag + "_vd_unuseful" + i + "_" + j, "" + vd_unuseful);
                    editor.putString(categoryTag + "_vd_has_slides" + i + "_" + j, "" + vd_has_slides);
                    editor.putString(categoryTag + "_vd_slides_url" + i + "_" + j, vd_slides_url);

                    // Each item's "vd_details" list is expected here; parseCategory and
                    // loadFromCache both always set it.
                    ArrayList<HashMap<String, Object>> detailsList = (ArrayList<HashMap<String, Object>>) detailItem.get("vd_details");
                    editor.putString(categoryTag + "_vd_details_size" + i + "_" + j, "" + detailsList.size());
                    for (int k = 0; k < detailsList.size(); k++) {
                        HashMap<String, Object> itemDetail = detailsList.get(k);
                        String title = (String) itemDetail.get("title");
                        String content = (String) itemDetail.get("content");
                        editor.putString(categoryTag + "_vd_details_title" + i + "_" + j + "_" + k, title);
                        editor.putString(categoryTag + "_vd_details_content" + i + "_" + j + "_" + k, content);
                    }
                }
            }
            // apply commits all keys in one batch and writes to disk in the background.
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while saving is reported through dataHandler like a parse error, which
            // runs stopRefresh and onLoadError on the handler's looper.
            dataHandler.sendEmptyMessage(-1);
        }
    }

    /**
     * Removes the file at dirPath/name if it exists; any error is printed and ignored, so callers
     * go on regardless.
     */
    void deleteCachedFile(String dirPath, String name) {
        try {
            FileManager fm = new FileManager();
            if (fm.isExisting(dirPath + "/" + name)) {
                fm.deleteFile(dirPath + "/" + name);
                fm.isExisting(dirPath + "/" + name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts one category from the server JSON into a map appended to categoryList, queuing one
     * thumbnail per lesson item. Items start with the thumbnail value "null";
     * DownloadThumbnailsRunnable later replaces it with the file name or "fail". The JSON getters
     * throw on a missing or wrongly typed field, which abandons the whole category.
     */
    void parseCategory(JSONObject lessonCategoryJsonObject, String vd_set_page_index, int i) {
        // Remembers the queue length so a failed category can remove exactly the thumbnails it
        // queued.
        int queuedBefore = thumbnailList.size();
        try {
            HashMap<String, Object> category = new HashMap<String, Object>();
            String vd_set_title = lessonCategoryJsonObject.getString("vd_set_title");
            category.put("vd_set_title", vd_set_title);

            ArrayList<HashMap<String, Object>> detailList = new ArrayList<HashMap<String, Object>>();
            // Placeholder thumbnail value each item keeps until its download finishes.
            String thumbnail = "null";
            JSONArray vd_list = lessonCategoryJsonObject.getJSONArray("vd_list");
            for (int j = 0; j < vd_list.length(); j++) {
                HashMap<String, Object> detailItem = new HashMap<String, Object>();

                // get the lesson detail
                JSONObject lessonDetailJsonObject = vd_list.getJSONObject(j);
                String vd_title = lessonDetailJsonObject.getString("vd_title");
                String vd_desc = lessonDetailJsonObject.getString("vd_desc");
                detailItem.put("vd_title", vd_title);
                detailItem.put("vd_desc", vd_desc);

                // queue the thumbnail for download; "category" is the position this category gets in categoryList
                String imageName = categoryTag + "_" + vd_set_page_index + "_" + i + "_" + j + "" + ".1";
                HashMap<String, String> imageThumbnailMap = new HashMap<String, String>();
                imageThumbnailMap.put("imageName", imageName);
                imageThumbnailMap.put("imageUrl", lessonDetailJsonObject.getString("vd_thumbnail"));
                imageThumbnailMap.put("category", categoryList.size() + "");
                imageThumbnailMap.put("detail", j + "");
                thumbnailList.add(imageThumbnailMap);
                // The URL goes only into the download queue; the item itself keeps the placeholder
                // until the download finishes.
                detailItem.put("vd_thumbnail", thumbnail);

                detailItem.put("vd_value_type", lessonDetailJsonObject.getString("vd_value_type"));
                detailItem.put("vd_value", lessonDetailJsonObject.getString("vd_value"));
                // Booleans and ints are kept as Boolean and Integer objects here, which
                // saveToCache turns into strings and loadFromCache parses back.
                detailItem.put("vd_need_sig", lessonDetailJsonObject.getBoolean("vd_need_sig"));
                detailItem.put("vd_id", lessonDetailJsonObject.getInt("vd_id"));
                detailItem.put("vd_screenshot", lessonDetailJsonObject.getString("vd_screenshot"));
                detailItem.put("vd_useful", lessonDetailJsonObject.getInt("vd_useful"));
                detailItem.put("vd_unuseful", lessonDetailJsonObject.getInt("vd_unuseful"));
                detailItem.put("vd_has_slides", lessonDetailJsonObject.getBoolean("vd_has_slides"));
                // vd_slides_url is the only optional field; an empty string stands in when the
                // server leaves it out, and every other field must be present.
                if (lessonDetailJsonObject.has("vd_slides_url")) {
                    String vd_slides_url = lessonDetailJsonObject.getString("vd_slides_url");
                    detailItem.put("vd_slides_url", vd_slides_url);
                } else {
                    detailItem.put("vd_slides_url", "");
                }

                ArrayList<HashMap<String, Object>> detailsList = new ArrayList<HashMap<String, Object>>();
                // Each item's detail entries are copied as title/content pairs.
                JSONArray vd_details = lessonDetailJsonObject.getJSONArray("vd_details");
                for (int k = 0; k < vd_details.length(); k++) {
                    HashMap<String, Object> itemDetail = new HashMap<String, Object>();
                    JSONObject detailObject = vd_details.getJSONObject(k);
                    String title = detailObject.getString("title");
                    String content = detailObject.getString("content");
                    itemDetail.put("title", title);
                    itemDetail.put("content", content);
                    detailsList.add(itemDetail);
                }
                detailItem.put("vd_details", detailsList);

                detailList.add(detailItem);
            }
            category.put("detailList", detailList);
            // The category is added only after all its items parse, which keeps
            // categoryList.size() in step with the "category" index already queued for each
            // thumbnail.
            categoryList.add(category);
        } catch (Exception e) {
            e.printStackTrace();
            // Dropping the thumbnails queued for the failed category stops their category index
            // from pointing at whichever category is added next.
            thumbnailList.subList(queuedBefore, thumbnailList.size()).clear();
            dataHandler.sendEmptyMessage(-1);
        }
    }

    /**
     * Decides what the user sees after a failure. On the first load it shows the cached list if
     * one was saved, or the no-network view when the stored total is "0" or absent; after that it
     * only ends the refresh indicators and shows a toast, unless loadFailed says a server error
     * was already shown.
     */
    final void onLoadError() {
        try {
            if (firstLoad) {
                String total = SharedPrefsHelper.getString(
                        context,
                        categoryTag + "_lessonCategoryTotal",
                        "0");
                // A total of "0", including the default when nothing was ever saved, means there
                // is no cache to show.
                if (total.equals("0")) {
                    noNetLayout.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    emptyShown = true;
                } else {
                    noNetLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    // Clearing firstLoad here means later failures only toast, rather than
                    // reloading the cache over the list already shown.
                    firstLoad = false;
                    loadFromCache();
                }
            } else {
                firstLoad = false;
                stopRefresh();
                // loadFailed is set by UiHandler before it calls this for a server error, so the
                // generic toast is skipped there.
                if (!loadFailed)
                    Toast.makeText(
                            context,
                            getString(R.string.toast_get_data_failed), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds categoryList from the keys written by saveToCache and shows it with a new adapter.
     * Missing keys fall back to empty strings, "0" or "false", so a partly written cache yields
     * empty fields rather than a failure; a parse error shows the no-network view instead.
     */
    private void loadFromCache() {
        try {
            // Starts from an empty list, so cached data replaces whatever was loaded before.
            categoryList = new ArrayList<HashMap<String, Object>>();
            String total = SharedPrefsHelper.getString(
                            context,
                            categoryTag + "_lessonCategoryTotal",
                            "0");
            // A stored total that is not a number throws here and ends in the catch, which shows
            // the no-network view.
            int totalCategory = Integer.parseInt(total);

            if (totalCategory <= 0) {
                noNetLayout.setVisibility(View.VISIBLE);
                emptyShown = true;
            } else {
                for (int i = 0; i < totalCategory; i++) {
                    HashMap<String, Object> category = new HashMap<String, Object>();
                    String vd_set_title = SharedPrefsHelper.getString(
                                    context,
                                    categoryTag + "_vd_set_title" + i,
                                    "");
                    category.put("vd_set_title", vd_set_title);

                    String itemTotalStr = SharedPrefsHelper.getString(
                                    context,
                                    categoryTag + "_detailItemTotal" + i,
                                    "0");
                    int itemTotal = Integer.parseInt(itemTotalStr);
                    ArrayList<HashMap<String, Object>> detailList = new ArrayList<HashMap<String, Object>>();
                    for (int j = 0; j < itemTotal; j++) {
                        HashMap<String, Object> detailItem = new HashMap<String, Object>();
                        detailItem.put("vd_title", SharedPrefsHelper.getString(
                                context,
                                categoryTag + "_vd_title" + i + "_" + j,
                                ""));
                        detailItem.put("vd_desc", SharedPrefsHelper.getString(
                                context,
                                categoryTag + "_vd_desc" + i + "_" + j,
                                ""));
                        detailItem.put("vd_thumbnail", SharedPrefsHelper.getString(
                                context,
                                categoryTag + "_vd_thumbnail" + i + "_" + j,
                                ""));
                        detailItem.put("vd_screenshot", SharedPrefsHelper.getString(
                                context,
                                categoryTag + "_vd_screenshot" + i + "_" + j,
                                ""));
                        detailItem.put("vd_value_type", SharedPrefsHelper.getString(
                                context,
                                categoryTag + "_vd_value_type" + i + "_" + j,
                                ""));
                        detailItem.put("vd_value", SharedPrefsHelper.getString(
                                context,
                                categoryTag + "_vd_value" + i + "_" + j,
                                ""));
                        // Stored booleans come back through Boolean.parseBoolean, so any value
                        // other than "true", ignoring case, reads as false.
                        detailItem.put("vd_need_sig", Boolean.parseBoolean(SharedPrefsHelper.getString(
                                context,
                                categoryTag + "_vd_need_sig" + i + "_" + j,
                                "false")));
                        // Numbers use Integer.parseInt; a value that is not a number throws and
                        // sends the whole cache load to the catch.
                        detailItem.put("vd_id", Integer.parseInt(SharedPrefsHelper.getString(
                                context,
                                categoryTag + "_vd_id" + i + "_" + j,
                                "0")));
                        detailItem.put("vd_useful", Integer.parseInt(SharedPrefsHelper.getString(
                                context,
                                categoryTag + "_vd_useful" + i + "_" + j,
                                "0")));
                        detailItem.put("vd_unuseful", Integer.parseInt(SharedPrefsHelper.getString(
                                context,
                                categoryTag + "_vd_unuseful" + i + "_" + j,
                                "0")));
                        detailItem.put("vd_has_slides", Boolean.parseBoolean(SharedPrefsHelper.getString(
                                context,
                                categoryTag + "_vd_has_slides" + i + "_" + j,
                                "false")));
                        detailItem.put("vd_slides_url", SharedPrefsHelper.getString(
                                context,
                                categoryTag + "_vd_slides_url" + i + "_" + j,
                                ""));

                        // The stored detail count drives the inner loop; with the default "0" the
                        // item gets an empty vd_details list.
                        String detailSizeStr = SharedPrefsHelper.getString(
                                context,
                                categoryTag + "_vd_details_size" + i + "_" + j,
                                "0");
                        int detailSize = Integer.parseInt(detailSizeStr);
                        ArrayList<HashMap<String, Object>> detailsList = new ArrayList<HashMap<String, Object>>();
                        for (int k = 0; k < detailSize; k++) {
                            HashMap<String, Object> lessonDetailItem = new HashMap<String, Object>();
                            lessonDetailItem.put("title", SharedPrefsHelper.getString(
                                    context,
                                    categoryTag + "_vd_details_title" + i + "_" + j + "_" + k,
                                    ""));
                            lessonDetailItem.put("content", SharedPrefsHelper.getString(
                                    context,
                                    categoryTag + "_vd_details_content" + i + "_" + j + "_" + k,
                                    ""));
                            detailsList.add(lessonDetailItem);
                        }
                        detailItem.put("vd_details", detailsList);
                        detailList.add(detailItem);
                    }
                    category.put("detailList", detailList);
                    categoryList.add(category);
                }

                // The adapter is created only when there is at least one category, so the list
                // stays without an adapter in the empty case.
                adapter = new LessonCategoryAdapter(
                        context, categoryList);
                listView.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
            noNetLayout.setVisibility(View.VISIBLE);
            emptyShown = true;
        }
    }

    /**
     * Must run after the view is inflated and before any handler builds an adapter, since the
     * handlers call listView directly.
     */
    private void setupListView() {
        listView = (XListView) rootView.findViewById(R.id.lessonList);
        // Turns on pull-up loading so the list calls onLoadMore.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
    }

    @Override
    public void onRefresh() {
        com.umeng.a.g.b(context, "RefreshVideo");
        // refreshing false makes the reply replace categoryList, and page 0 restarts paging from
        // the beginning.
        refreshing = false;
        loadPage(0);
    }

    /**
     * Ends both the pull-down and pull-up indicators and stamps the header with the current time
     * as "yyyy-MM-dd  HH:mm", with two spaces between date and time.
     */
    final void stopRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        listView.setRefreshTime(str);
    }

    @Override
    public void onLoadMore() {
        com.umeng.a.g.b(context, "RefreshVideo");
        // refreshing true makes the reply append to categoryList, and loadingMore lets UiHandler
        // show the end-of-list message for server error code 15.
        refreshing = true;
        loadingMore = true;
        loadPage(page);
    }

    /**
     * Used by UiHandler to show a short message in this fragment's context.
     */
    void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // receives the raw server response
    Handler fetchHandler = new FetchResultHandler(this);
    // receives the parse result
    Handler dataHandler = new UiHandler(this);
    // receives the thumbnail download result
    Handler thumbnailHandler = new AdapterHandler(this);

}
