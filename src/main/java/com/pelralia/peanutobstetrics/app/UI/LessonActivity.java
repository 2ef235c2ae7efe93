/*
 * Shows the lesson category list, which is fetched page by page from a server, and falls back to a
 * cached copy when the first fetch fails. getLessonJsonData downloads the raw JSON on a worker
 * thread and posts it to getLessonJsonDataHandler on the main thread. That handler passes it to
 * dealLessonJsonData, which parses it on a second worker thread under a lock, downloads every
 * thumbnail, and on a refresh writes the list to shared preferences. dealLessonJsonDataHandler
 * then installs a new adapter and advances the page counter. Startup also shows an optional alert
 * from the application config, and the back key needs two presses to exit.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.APP_Sharedpreference;
import com.pelralia.peanutobstetrics.app.Util.ConstData;
import com.pelralia.peanutobstetrics.app.Util.FileSaveUtil;
import com.pelralia.peanutobstetrics.app.Util.GetCommonUrlParam;
import com.pelralia.peanutobstetrics.app.Util.StreamUtil;
import com.pelralia.peanutobstetrics.app.Util.HttpDownloadUtil;
import com.pelralia.peanutobstetrics.app.Util.MyApplication;
import com.pelralia.peanutobstetrics.app.XListView.XListView;
import com.pelralia.peanutobstetrics.app.adapter.LessonCategoryListAdapter1_0;
import com.pelralia.peanutobstetrics.app.config.AppSession;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;

public class LessonActivity extends Activity implements XListView.IXListViewListener {

	/**
	 * Time of the last back press in milliseconds; starting at 0 means the first press always
	 * shows the toast instead of finishing.
	 */
	private long exitTime = 0;

	private MyApplication m_App;
	AppSession startupData;						// 应用启动screen对应data
	TextView                      title_title;      // 标题文本

	private XListView lessonList;
	private LessonCategoryListAdapter1_0 mAdapter;

	/**
	 * Each map holds "vd_set_title" and a "detailList" of detail maps; the field is reassigned on
	 * parse threads while they hold dealLessonJsonDataLock.
	 */
	private ArrayList<HashMap<String, Object>> lessonCategoryItems = new ArrayList<HashMap<String, Object>>();

	private LinearLayout lessonNoNetBack;
	private LinearLayout lessonLoadingBack;
	private ImageView lessonNoNetImage;
	private ImageView lessonLoadingImage;
	private ImageButton lessonNoNetButton;

	/**
	 * Next page to request on pull-up. A refresh that succeeds sets it to 1, and each load-more
	 * that succeeds adds one, so refresh (page 0) then two load-mores request pages 1 and 2 and
	 * leave it at 3.
	 */
	private int willGetDataPage = 0;
	/**
	 * Stays true until a fetch succeeds or cached data is shown; while true, a failure shows the
	 * no-network page or the cache instead of only a toast.
	 */
	private boolean getDataFirstTime = true;
	/**
	 * Set by onRefresh or onLoadMore before a request and read when the parse result arrives, to
	 * decide between replacing and appending.
	 */
	private boolean pullUpToGetData = false;
	/**
	 * Set when the no-network page is shown, so the next request shows the loading overlay again.
	 */
	private boolean haveNoNetPage = false;

	/**
	 * Thumbnail downloads queued by addLessonCategory, each with "imageName" and "imageUrl";
	 * rebuilt on every parse.
	 */
	private ArrayList<HashMap<String, String>> imageUrls= new ArrayList<HashMap<String, String>>();

	/**
	 * Set after the "no more data" toast so getLessonJsonDataFailed skips its generic failure
	 * toast; cleared at the start of each request.
	 */
	private boolean showNoMoreDataToast = false;

	/**
	 * Serialises parse threads so that two overlapping responses cannot interleave while
	 * rebuilding imageUrls and lessonCategoryItems.
	 */
	private final ReentrantLock dealLessonJsonDataLock = new ReentrantLock();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lesson);

		m_App = (MyApplication) getApplication(); 

		initAlert();
		initTitleBar();
		initNoNetPageAndLoadingPage();
		initLessonList();

		// The first request always asks for page 0.
		getLessonJsonData(willGetDataPage);
	}

	//-------------------------------必显通知弹窗----------------------------
	private void initAlert(){
		try{
			// The alert shows only when enabled is "1". If showOnce is "1" it shows on every
			// create; otherwise it shows only when no id is saved yet or the saved id differs, and
			// then stores the new id. Example: saved "3", config id "4" shows it and saves "4";
			// the next launch with id "4" does not. A missing config or a non-numeric id throws,
			// and the catch below skips the dialog.
			startupData = m_App.getConsultConfig();
			boolean l_bShow = startupData.getAlert().getEnabled().equals("1");
			if(l_bShow){
				if(startupData.getAlert().getShowOnce().equals("1")){
					l_bShow = true;
				}else{
					l_bShow = false;
					String savedIdString = APP_Sharedpreference.getSharedpreferences(this, "alert_id", "-1");
					if (!savedIdString.equals("-1")) {
						int l_iAlertID = Integer.parseInt(startupData.getAlert().getId());
						int savedId = Integer.parseInt(savedIdString);
						if(savedId != l_iAlertID){
							l_bShow = true;
							APP_Sharedpreference.saveSharedpreferences(this, "alert_id", "" + l_iAlertID);
						}
					}else {
						l_bShow = true;
						APP_Sharedpreference.saveSharedpreferences(this, "alert_id", startupData.getAlert().getId());
					}
				}
			}
			Log.i("Lesson", "l_bShow=" + l_bShow);
			if(l_bShow){
				AlertDialog.Builder adlog = new AlertDialog.Builder(this);  
				adlog.setTitle(startupData.getAlert().getTitle());  
				adlog.setMessage(startupData.getAlert().getMessage());  
				adlog.setPositiveButton(startupData.getAlert().getPositiveText(), new DialogInterface.OnClickListener() {  
					public void onClick(DialogInterface dialog,   
							int which) {  
						// The positive button opens the configured jump URL with ACTION_VIEW,
						// leaving the choice of handler to the system.
						Uri uri = Uri.parse(startupData.getAlert().getJumpURL());  
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
						startActivity(intent);  
					}  
				});   

				// The empty listener still gives the negative button, which dismisses the dialog.
				adlog.setNegativeButton(startupData.getAlert().getNegativeText(), new DialogInterface.OnClickListener() {  
					public void onClick(DialogInterface dialog,   
							int which) {  

					}  
				});  
				adlog.show();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	//-------------------------------标题栏-----------------------------------
	Button title_btn_left;
	ImageButton title_btn_right;
	ImageButton title_previous;
	ImageButton title_next;

	private void initTitleBar() {
		title_btn_left    = (Button)findViewById(R.id.title_btn_left);
		title_btn_right   = (ImageButton)findViewById(R.id.title_btn_right);
		title_previous    = (ImageButton) findViewById(R.id.title_previous);
		title_next        = (ImageButton) findViewById(R.id.title_next);
		title_title       = (TextView)findViewById(R.id.title_title);

		// Only the title is visible on this screen.
		title_btn_left.setVisibility(View.INVISIBLE);
		title_btn_right.setVisibility(View.INVISIBLE);
		title_previous.setVisibility(View.INVISIBLE);
		title_next.setVisibility(View.INVISIBLE);
		title_title.setVisibility(View.VISIBLE);

		title_title.setText(getString(R.string.lesson_title));
	}

	private void initNoNetPageAndLoadingPage() {
		try{
			lessonNoNetBack = (LinearLayout)findViewById(R.id.lessonNoNetBack);
			lessonLoadingBack = (LinearLayout)findViewById(R.id.lessonLoadingBack);
			lessonNoNetImage = (ImageView)findViewById(R.id.lessonNoNetImage);
			lessonLoadingImage = (ImageView)findViewById(R.id.lessonLoadingImage);
			lessonNoNetButton = (ImageButton)findViewById(R.id.lessonNoNetButton);

			// Each raw drawable is decoded into a bitmap and its stream closed. If any step
			// throws, the rest of this block is skipped, including the reload listener and the
			// hiding of the overlays.
			InputStream is = getResources().openRawResource(R.drawable.no_net_image);
			lessonNoNetImage.setImageBitmap(BitmapFactory.decodeStream(is));
			is.close();

			is = getResources().openRawResource(R.drawable.loading_image);
			lessonLoadingImage.setImageBitmap(BitmapFactory.decodeStream(is));
			is.close();

			is = getResources().openRawResource(R.drawable.reload_button);
			lessonNoNetButton.setImageBitmap(BitmapFactory.decodeStream(is));
			is.close();

			lessonNoNetButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Reload always restarts from page 0.
					willGetDataPage = 0;
					getLessonJsonData(willGetDataPage);
				}
			});

			lessonNoNetBack.setVisibility(View.GONE);
			lessonLoadingBack.setVisibility(View.GONE);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Created on the main thread as a field, so it runs on the main looper. what 0 carries the
	 * JSON in the bundle; any other value means a network failure.
	 */
	private Handler getLessonJsonDataHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			lessonNoNetBack.setVisibility(View.GONE);
			switch (msg.what) {
			case 0:
				Bundle bundle = msg.getData();
				String lessonDataJsonString = bundle.getString("lessonDataJsonString");
				getLessonJsonDataSucceeded(lessonDataJsonString);
				break;
			default:
				getLessonJsonDataFailed();
				break;
			}
		}

	};

	private void getLessonJsonData(final int lessonDataPage) {

		// Cleared so that a failure on this request shows its toast unless a later "no more data"
		// result sets the flag again.
		showNoMoreDataToast = false;
		// The full-screen loading overlay is used only on first load or after the no-network page;
		// otherwise the list's own pull indicators show progress.
		if (haveNoNetPage || getDataFirstTime) {
			// 进入loading页面
			lessonNoNetBack.setVisibility(View.GONE);
			lessonLoadingBack.setVisibility(View.VISIBLE);
		}

		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// 获取课程数据的url
					String lessonDataUrlString = getLessonDataUrlString(lessonDataPage);
					Log.i("Lesson", "lessonDataUrlString="+lessonDataUrlString);

					URL lessonDataUrl = new URL(lessonDataUrlString);
					HttpURLConnection lessonDataConnection = (HttpURLConnection) lessonDataUrl.openConnection();
					// Only the connect timeout is set, at 5000 ms; reads use the connection's
					// default.
					lessonDataConnection.setConnectTimeout(5000);
					lessonDataConnection.setRequestMethod("GET");
					int lessonDataResponseCode = lessonDataConnection.getResponseCode();
					// Any status other than 200 is sent as failure -1, without reading the body.
					if (lessonDataResponseCode != 200) {
						getLessonJsonDataHandler.sendEmptyMessage(-1);
					}
					else {
						InputStream is = lessonDataConnection.getInputStream();
						byte[] data = StreamUtil.readStream(is);
						// The bytes are decoded with the platform default charset.
						String lessonDataJsonString = new String(data);       //json数据内容

						Message msg = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("lessonDataJsonString", lessonDataJsonString);
						msg.setData(bundle);
						msg.what = 0;
						getLessonJsonDataHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Malformed URLs, I/O errors and stream failures all end up as the same -1
					// failure message.
					getLessonJsonDataHandler.sendEmptyMessage(-1);
				}
			}
		});
		thread.start();
	}

	/**
	 * Builds head + common parameters + "&page=N"; page 2, for example, ends with "&page=2".
	 */
	private String getLessonDataUrlString(int lessonDataPage) {

		StringBuffer sb = new StringBuffer();
		sb.append(ConstData.LessonDataURLHead)
		.append(GetCommonUrlParam.getCommonUrlParam(this))
		.append("&page=")
		.append(lessonDataPage);

		return sb.toString();
	}

	private void getLessonJsonDataSucceeded(String lessonJsonDataString) {

		// A pull-up appends to the current list and is not persisted; a refresh replaces the list
		// and saves it to preferences.
		if (pullUpToGetData) {
			// 上拉更新
			dealLessonJsonData(lessonJsonDataString, false);
		}
		else {
			// 刷新
			dealLessonJsonData(lessonJsonDataString, true);
		}
	}

	private void dealLessonJsonData(final String lessonJsonDataString, final boolean saveLessonData) {

		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// The lock is held through parsing and every thumbnail download, so a second
				// response waits for the first to finish completely.
				dealLessonJsonDataLock.lock();
				try {
					imageUrls = new ArrayList<HashMap<String, String>>();
					// A refresh starts a new list. Pull-up appends to a copy, so the list the
					// adapter shows is never changed here.
					if (saveLessonData) {
						lessonCategoryItems = new ArrayList<HashMap<String, Object>>();
					}
					else {
						lessonCategoryItems = new ArrayList<HashMap<String, Object>>(lessonCategoryItems);
					}
					JSONObject json = new JSONObject(lessonJsonDataString);
					// Only a result equal to ConstData.RightResult is parsed; any other result
					// branches on errcode.
					String resultString = json.getString("result");

					if (resultString.equals(ConstData.RightResult)) {
						JSONObject jsondata = json.getJSONObject("data");
						// The page index string becomes part of each thumbnail's local filename.
						String pageString = jsondata.getString("vd_set_page_index");

						JSONArray lessonCategoryJsonArray = jsondata.getJSONArray("vd_set_list");

						// 解析出课程列表
						for(int i = 0; i < lessonCategoryJsonArray.length(); i++) {
                            addLessonCategory(lessonCategoryJsonArray.getJSONObject(i), pageString, i);
                        }

						//下载图片
						HttpDownloadUtil httpDownloadUtil = new HttpDownloadUtil();
						for(int i = 0; i < imageUrls.size(); i++) {
							HashMap<String, String> imageUrlItem = imageUrls.get(i);
							String imageNameString = imageUrlItem.get("imageName");
							String imageUrlString = imageUrlItem.get("imageUrl");
							// Any stale file with the same name is removed first. A negative
							// download result deletes the partial file and aborts the whole
							// response with -1, so nothing is shown or saved.
							deleteThisFile(ConstData.AppDirName, imageNameString);

							int whetherSucceed = httpDownloadUtil.donwload(imageUrlString, ConstData.AppDirName, imageNameString);
							if (whetherSucceed < 0) {
								deleteThisFile(ConstData.AppDirName, imageNameString);
								dealLessonJsonDataHandler.sendEmptyMessage(-1);
								return;
							}
						}
						// Persisting runs on this worker thread, after every thumbnail has
						// downloaded.
						if (saveLessonData) {
							saveLessonListToFile();
						}

						// The message carries the list built in this run, which the main-thread
						// handler wraps in a new adapter.
						dealLessonJsonDataHandler.obtainMessage(0, lessonCategoryItems).sendToTarget();
					}
					else {
						// 失败，看errcode进行下一步处理，15为没有更多数据
						String errCodeString = json.getString("errcode");

						// Errcode 15 means no more data. Any other errcode is reported as a failure.
						if (errCodeString.equals("15")) {
							dealLessonJsonDataHandler.sendEmptyMessage(15);
						}
						else {
							dealLessonJsonDataHandler.sendEmptyMessage(-1);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					dealLessonJsonDataHandler.sendEmptyMessage(-1);
				} finally {
					dealLessonJsonDataLock.unlock();
				}
			}
		});
		thread.start();
	}

	/**
	 * Keys are "lessonCategoryTotal", "vd_set_title{i}", "detailItemTotal{i}" and
	 * "vd_title{i}_{j}" and the like; the title of the second category's third item, for example,
	 * goes under "vd_title1_2". showOldLessonData reads the same scheme back. Any exception is
	 * reported to dealLessonJsonDataHandler as -1.
	 */
	private void saveLessonListToFile() {

		try {
			APP_Sharedpreference.saveSharedpreferences(this, "lessonCategoryTotal", lessonCategoryItems.size() + "");
			APP_Sharedpreference.commitSharedpreferences();

			for (int i = 0; i < lessonCategoryItems.size(); i++) {
				HashMap<String, Object> item = lessonCategoryItems.get(i);

				APP_Sharedpreference.saveSharedpreferences(this, "vd_set_title" + i, (String)item.get("vd_set_title"));
				ArrayList<HashMap<String, Object>> lessonDetailItems = (ArrayList<HashMap<String, Object>>)item.get("detailList");
				APP_Sharedpreference.saveSharedpreferences(this, "detailItemTotal" + i, "" + lessonDetailItems.size());

				for (int j = 0; j < lessonDetailItems.size(); j++) {
					HashMap<String, Object> detailMap = lessonDetailItems.get(j);

					APP_Sharedpreference.saveSharedpreferences(this, "vd_title" + i + "_" + j, (String)detailMap.get("vd_title"));
					APP_Sharedpreference.saveSharedpreferences(this, "vd_desc" + i + "_" + j, (String)detailMap.get("vd_desc"));
					APP_Sharedpreference.saveSharedpreferences(this, "vd_thumbnail" + i + "_" + j, (String)detailMap.get("vd_thumbnail"));
					APP_Sharedpreference.saveSharedpreferences(this, "vd_value_type" + i + "_" + j, (String)detailMap.get("vd_value_type"));
					APP_Sharedpreference.saveSharedpreferences(this, "vd_value" + i + "_" + j, (String)detailMap.get("vd_value"));
				}
			}

			APP_Sharedpreference.commitSharedpreferences();
		} catch(Exception e) {
			e.printStackTrace();
			dealLessonJsonDataHandler.sendEmptyMessage(-1);
		}
	}

	/**
	 * Joins path and name with "/" and deletes the file only if it exists; exceptions are printed
	 * and swallowed.
	 */
	public void deleteThisFile(String path,String fileName){

		try{
			FileSaveUtil fileSaveUtil = new FileSaveUtil();
			if (fileSaveUtil.isFileExist(path + "/" + fileName)){
				fileSaveUtil.deleteFile(path + "/" + fileName);
				fileSaveUtil.isFileExist(path + "/" + fileName);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the main thread. It always hides the loading overlay first, then handles 0 as
	 * success, 15 as no more data, and anything else as failure.
	 */
	private Handler dealLessonJsonDataHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			lessonLoadingBack.setVisibility(View.GONE);
			switch (msg.what) {
			case 0:
				// Example: after a refresh the page is 1; a pull-up that then succeeds makes it 2.
				if (pullUpToGetData) {
					willGetDataPage++;
					getDataFirstTime = false;
				}
				else {
					getDataFirstTime = false;
					willGetDataPage = 1;
				}

				haveNoNetPage = false;
				// Both branches above clear getDataFirstTime, so onLoad runs after every success.
				if (!getDataFirstTime) {
					onLoad();
				}

				// A new adapter is created for every result; after a pull-up its list holds the
				// earlier pages plus the new one.
				mAdapter = new LessonCategoryListAdapter1_0(LessonActivity.this, (ArrayList<HashMap<String, Object>>) msg.obj);
				lessonList.setAdapter(mAdapter);

				break;
			case 15:
				// The flag is set before getLessonJsonDataFailed runs, so its generic failure
				// toast is skipped.
				Toast.makeText(LessonActivity.this, getString(R.string.toast_no_more_data), Toast.LENGTH_SHORT).show();
				showNoMoreDataToast = true;

				onLoad();
				getLessonJsonDataFailed();
				break;
			default:
				onLoad();
				getLessonJsonDataFailed();
				break;
			}
		}
	};

	/**
	 * A category that fails to parse is not added and the failure is passed on to the caller, which
	 * sends -1 once and stops handling the response.
	 */
	private void addLessonCategory(JSONObject lessonCategoryItem, String pageString, int position) {

		try {
			// 添加到ListView的每项
			HashMap<String, Object> item = new HashMap<String, Object>();
			// 标题
			item.put("vd_set_title", lessonCategoryItem.getString("vd_set_title"));

			ArrayList<HashMap<String, Object>> lessonDetailItems = new ArrayList<HashMap<String, Object>>();
			JSONArray lessonDetailArray = lessonCategoryItem.getJSONArray("vd_list");

			for (int i = 0; i < lessonDetailArray.length(); i++) {
				HashMap<String, Object> detailMap = new HashMap<String, Object>();

				JSONObject detailJsonObject = lessonDetailArray.getJSONObject(i);
				detailMap.put("vd_title", detailJsonObject.getString("vd_title"));
				detailMap.put("vd_desc", detailJsonObject.getString("vd_desc"));

				// Local name is page_position_index.1; page "2", category 0, item 3 gives
				// "2_0_3.1". The stored "vd_thumbnail" is this local name, not the URL.
				String imageNameString = pageString + "_" + position + "_" + i + ".1";

				HashMap<String, String> imageUrlItem = new HashMap<String, String>();
				imageUrlItem.put("imageName", imageNameString);
				imageUrlItem.put("imageUrl", detailJsonObject.getString("vd_thumbnail"));
				imageUrls.add(imageUrlItem);
				detailMap.put("vd_thumbnail", imageNameString);

				detailMap.put("vd_value_type", detailJsonObject.getString("vd_value_type"));
				detailMap.put("vd_value", detailJsonObject.getString("vd_value"));

				lessonDetailItems.add(detailMap);
			}

			item.put("detailList", lessonDetailItems);
			lessonCategoryItems.add(item);
		} catch(Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	private void getLessonJsonDataFailed() {

		// On a first-load failure, the cached category count decides between the no-network page
		// and the cached list.
		if (getDataFirstTime) {
			// 看看是否已经存有旧数据
			String oldDataCategoryTotal = APP_Sharedpreference.getSharedpreferences(this, "lessonCategoryTotal", "0");

			Log.i("Lesson", "oldDataCategoryTotal="+oldDataCategoryTotal);
			// A count of "0", or no saved key, means there is no cache.
			if (oldDataCategoryTotal.equals("0")) {
				lessonNoNetBack.setVisibility(View.VISIBLE);
				lessonLoadingBack.setVisibility(View.GONE);
				// haveNoNetPage makes later requests show the loading overlay again until one succeeds.
				haveNoNetPage = true;
			}
			else {
				// 有旧数据
				lessonNoNetBack.setVisibility(View.GONE);
				lessonLoadingBack.setVisibility(View.GONE);
				getDataFirstTime = false;
				showOldLessonData();
			}
		}
		else {
			// Failures after the first load keep the current list, stop the pull indicators and
			// show a toast.
			getDataFirstTime = false;
			onLoad();
			if (!showNoMoreDataToast) {
				Toast.makeText(LessonActivity.this, getString(R.string.getDataFailed), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Rebuilds the list from preferences using the key scheme of saveLessonListToFile. Missing
	 * keys read as "" or "0"; a non-numeric count throws and shows the no-network page.
	 */
	private void showOldLessonData() {
		try {
			lessonCategoryItems = new ArrayList<HashMap<String, Object>>();

			int lessonCategoryTotal = Integer.parseInt(APP_Sharedpreference.getSharedpreferences(this, "lessonCategoryTotal", "0"));

			if (lessonCategoryTotal <= 0) {
				lessonNoNetBack.setVisibility(View.VISIBLE);
				haveNoNetPage = true;
			}
			else {

				for (int i = 0; i < lessonCategoryTotal; i++) {
					HashMap<String, Object> item = new HashMap<String, Object>();
					item.put("vd_set_title", APP_Sharedpreference.getSharedpreferences(this, "vd_set_title"+i, ""));
					int detailItemTotal = Integer.parseInt(APP_Sharedpreference.getSharedpreferences(this, "detailItemTotal"+i, "0"));

					ArrayList<HashMap<String, Object>> lessonDetailItems = new ArrayList<HashMap<String, Object>>();
					for (int j = 0; j < detailItemTotal; j++) {
						HashMap<String, Object> detailMap = new HashMap<String, Object>();

						detailMap.put("vd_title", APP_Sharedpreference.getSharedpreferences(this, "vd_title"+i+"_"+j, ""));
						detailMap.put("vd_desc", APP_Sharedpreference.getSharedpreferences(this, "vd_desc"+i+"_"+j, ""));
						detailMap.put("vd_thumbnail", APP_Sharedpreference.getSharedpreferences(this, "vd_thumbnail"+i+"_"+j, ""));
						detailMap.put("vd_value_type", APP_Sharedpreference.getSharedpreferences(this, "vd_value_type"+i+"_"+j, ""));
						detailMap.put("vd_value", APP_Sharedpreference.getSharedpreferences(this, "vd_value"+i+"_"+j, ""));

						lessonDetailItems.add(detailMap);
					}

					item.put("detailList", lessonDetailItems);
					lessonCategoryItems.add(item);
				}

				mAdapter = new LessonCategoryListAdapter1_0(LessonActivity.this, lessonCategoryItems);
				lessonList.setAdapter(mAdapter);
			}
		} catch (Exception e) {
			e.printStackTrace();
			lessonNoNetBack.setVisibility(View.VISIBLE);
			haveNoNetPage = true;
		}
	}

	private void initLessonList() {

		lessonList = (XListView) findViewById(R.id.lessonList);

		// 设置可以上拉加载
		lessonList.setPullLoadEnable(true);
		lessonList.setXListViewListener(this);
	}

	@Override
	public void onRefresh() {

		// A refresh always requests page 0 and replaces the list when it succeeds.
		pullUpToGetData = false;
		getLessonJsonData(0);
	}

	@Override
	public void onLoadMore() {

		pullUpToGetData = true;
		// Requests the page counter's current value; it only advances when the result succeeds.
		getLessonJsonData(willGetDataPage);
	}

	/**
	 * Stops both pull indicators and stamps the current time, formatted "yyyy-MM-dd  HH:mm", as
	 * the last refresh time.
	 */
	private void onLoad() {

		lessonList.stopRefresh();
		lessonList.stopLoadMore();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
		Date updateTime = new Date(System.currentTimeMillis());
		String updateTimeString = formatter.format(updateTime);
		lessonList.setRefreshTime(updateTimeString);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Umeng analytics session and page tracking, paired with the calls in onPause.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("LessonActivity");

		// Sets shared flags on the application object that other screens read.
		m_App.inTodayActivity = false;
		m_App.fromOtherTabToToday = true;
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("LessonActivity");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// The back key goes to exit(), which decides between a toast and finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void exit() {
		// A second press within 3000 ms finishes; otherwise the toast shows and the timer
		// restarts. Presses at t and t+2000 finish; presses at t and t+4000 show the toast twice.
		if ((System.currentTimeMillis() - exitTime) > 3000) {
			Toast.makeText(this, getResources().getString(R.string.beforeExit), Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}
}
