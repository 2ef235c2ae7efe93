/*
 * Screen for composing a circle post with a title, body text and up to three photos. Photos come
 * from the gallery or the camera through onActivityResult into selectedImages, and the inner grid
 * adapter shows them with an extra add cell. validateAndPublish checks the text, shows the
 * progress dialog, and then either starts WritePostUploadRunnable with this activity or calls
 * publishPost directly. isSending guards against starting a send twice. publishPost sends the
 * title, the content and each photo's uploaded-image value as JSON to ARTICLE_CREATE_FINISH_URL
 * through the RequestManager queue.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.FileUtil;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;
import com.pelralia.peanutobstetrics.app.model.PhotoItem;
import com.pelralia.peanutobstetrics.app.network.request.RequestManager;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class WritePostActivity extends Activity {

	Context context;

	/**
	 * Read from the launching intent's "circleId" extra and URL-encoded into the publish address.
	 */
	private String circleId;

	/**
	 * Built once in onCreate and used for every grid thumbnail: no memory or disk caching, RGB_565
	 * bitmaps and power-of-two subsampling.
	 */
	private DisplayImageOptions imageOptions;

	private final String tag = "WritePostActivity";

	ProgressDialog progressDialog;

	private EditText titleEdit, contentEdit;

	private GridView imageGrid;
	
	TextView publishButton;

	PostImageAdapter imageAdapter;

	/**
	 * Chosen photos in selection order; onActivityResult caps the list at three, and both the
	 * adapter and publishPost read it.
	 */
	ArrayList<PhotoItem> selectedImages = new ArrayList<PhotoItem>();

	/**
	 * Request codes that onActivityResult matches to tell a gallery pick from a camera capture.
	 */
	private static final int REQUEST_PICK = 101;

	private static final int REQUEST_CAPTURE = 100;

	/**
	 * Target file of the pending camera capture; it is saved and restored across recreation so the
	 * capture result can still find the photo.
	 */
	private String cameraImagePath = "";
	
	/**
	 * Snapshot of the two fields taken by validateAndPublish or confirmExit; publishPost sends
	 * these values, not the live EditText text.
	 */
	private String title,content;
	
	private final String tempFileName = "temppic.jpg";
	
	/**
	 * Single output file for compressImage, reused by every call and deleted in onDestroy.
	 */
	private File tempFile;
	
	/**
	 * Set before an upload or publish starts; within this class, publishPost clears it only when
	 * building or queueing the request throws.
	 */
	boolean isSending = false;

	Handler handler = new WritePostHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_post);
		context = this;
		// savedInstanceState is non-null only after the activity was recreated, for example while
		// the camera app was in front; restoring the path lets that capture still be added.
		if(savedInstanceState!=null){
			String savedPath = savedInstanceState.getString("cameraImagePath");
			if(savedPath!=null){
				cameraImagePath = savedPath;
			}
		}
		circleId = getIntent().getStringExtra("circleId");

		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(getString(R.string.write_post_publishing));
		// Initialize image options.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false)
				.showImageOnFail(R.drawable.list_pic_load_failed)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
		// Initialize temp file.
		tempFile = new File(Environment.getExternalStorageDirectory(),tempFileName);

		initTitleBar();

		initContentViews();
	}

	private void initTitleBar() {
		ImageButton btnLeft = (ImageButton) findViewById(R.id.title_btn_left);
		publishButton = (TextView) findViewById(R.id.title_btn_right);

		TextView title = (TextView) findViewById(R.id.title_title);
		title.setText(getString(R.string.write_post_title));

		AppUtils.displayDrawableImage(btnLeft, R.drawable.back_button, false);
		btnLeft.setOnClickListener(new WritePostExitClickListener(this));
		publishButton.setOnClickListener(new WritePostPublishClickListener(this));
	}

	private void initContentViews() {
		titleEdit = (EditText) findViewById(R.id.writePostTitle);
		contentEdit = (EditText) findViewById(R.id.writePostContent);

		imageGrid = (GridView) findViewById(R.id.writeAddImage);
		imageAdapter = new PostImageAdapter(context);
		imageGrid.setAdapter(imageAdapter);

	}

	/**
	 * Validate input data. If valid, upload images or directly publish the post.
	 */
	final void validateAndPublish(){
		title = titleEdit.getText().toString();
		// Only an exactly empty string is rejected, so a title or body of spaces passes; the title
		// is checked first and stops before the body is read.
		if(title.equals("")){
			showToast(getString(R.string.write_post_title_cannot_be_null));
			return;
		}
		content = contentEdit.getText().toString();
		if(content.equals("")){
			showToast(getString(R.string.write_post_content_cannot_be_null));
			return;
		}
		
		// Shown only after both fields pass, before either the upload or the direct publish
		// starts.
		progressDialog.show();
		if(selectedImages.size()>0){
			uploadImages();
		} else{
			publishPost();
		}
	}
	
	/**
	 * Start background thread to upload images.
	 */
	private void uploadImages(){
		// A second tap while a send is running shows the busy toast instead of starting another
		// upload thread.
		if(isSending){
			showToast(getString(R.string.toast_is_sending));
			return;
		}
		isSending = true;
		new Thread(new WritePostUploadRunnable(this)).start();
	}

	/**
	 * Compress a source image into the temp file.
	 * @param src the source image file.
	 * @return the compressed image file, or null on failure.
	 */
	final File compressImage(String src){
		File dest = null;
		try{
			// First decode with inJustDecodeBounds = true to check dimensions .
			final BitmapFactory.Options options = new BitmapFactory.Options();  
		    // A bounds-only decode fills outWidth and outHeight without allocating pixels.
		    options.inJustDecodeBounds = true;  
		    BitmapFactory.decodeFile(src, options);
		    
		    // Calculate inSampleSize: the smallest power of two not below sqrt(pixels / 1000000) + 1
		    int scale = (int) Math.sqrt(options.outHeight * options.outWidth / 1000000) + 1;
		    // Example: a 4000x3000 photo gives 12000000 / 1000000 = 12, sqrt 3.46 truncated to 3,
		    // plus 1 = 4; the loop goes 1, 2, 4 and stops, so the photo decodes at about 1000x750.
		    // Below one million pixels the integer division gives 0, scale is 1, and the photo
		    // decodes at full size.
		    int inSampleSize = 1;
		    while(scale > inSampleSize){
		    	inSampleSize *= 2;
		    }
		    
		    // Decode bitmap with inSampleSize set
		    options.inSampleSize = inSampleSize;
		    options.inJustDecodeBounds = false;
		    
		    // A file that cannot be decoded yields a null bitmap, so compress throws and the
		    // method returns null.
		    Bitmap bitmap = BitmapFactory.decodeFile(src, options);  
		    // Every call rewrites the same file, so the previous compressed result is lost and the
		    // caller must use the file before compressing another image.
		    if(tempFile.exists()){
		    	tempFile.delete();
		    }
		    tempFile.createNewFile();
		    FileOutputStream fos = new FileOutputStream(tempFile);
		    
		    try{
		    	// JPEG at quality 70; the stream is closed in finally even when compression
		    	// throws.
		    	bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
		    	fos.flush();
		    } finally{
		    	fos.close();
		    }
		    
		    // The bitmap is released once written, because only the file is returned.
		    if(!bitmap.isRecycled()){
		    	bitmap.recycle();
		    }
		    
		    dest = tempFile;
		} catch(Exception ex){
			ex.printStackTrace();
		}
		return dest;
	}
	
	/**
	 * Publish the post with its title, content and image list.
	 */
	final void publishPost(){
		// With photos selected, uploadImages has already set isSending, so this check only stops a
		// repeated text-only publish.
		if(isSending&&selectedImages.size()<=0){
			showToast(getString(R.string.toast_is_sending));
			return;
		}
		isSending = true;
		
		try{
			// Token, user id and circle id are URL-encoded as UTF-8 and appended after the common
			// parameters.
			String call = AppConstants.ARTICLE_CREATE_FINISH_URL
					+ CommonParam.commonParam() + "&access="
					+ URLEncoder.encode(SharedPrefsHelper.getString(context, "token", ""), "UTF-8")
					+ "&userid="
					+ URLEncoder.encode(SharedPrefsHelper.getString(context, "userid", ""), "UTF-8")
					+ "&circleid="
					+ URLEncoder.encode(circleId, "UTF-8");
			
			// Initialize params
			Map<String,Object> params = new HashMap<String,Object>();
			params.put("title", title);
			params.put("content", content);
			JSONArray jsonArray = new JSONArray();
			PhotoItem photoItem;
			// Photos are added in selection order; with no photos, imglist is sent as an empty
			// array.
			for(int i=0;i<selectedImages.size();i++){
				photoItem = selectedImages.get(i);
				jsonArray.put(photoItem.getUploadedImage());
			}
			params.put("imglist", jsonArray);
			JSONObject jsonObj = new JSONObject(params);
			
			PublishRequest request = new PublishRequest(this, 1, call, jsonObj, new PublishResponseListener(this), new PublishErrorListener(this));
			RequestManager.getInstance(context).addToRequestQueue(request);
		} catch(Exception ex){
			ex.printStackTrace();
			// Clearing the flag after any exception while building or queueing the request lets
			// the user try publishing again.
			isSending = false;
		}
	}
	
	final void showToast(String msg){
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	
	final void confirmExit(){
		// The fields are re-read so unsaved edits count. With nothing typed and no photos the
		// screen closes without asking.
		title = titleEdit.getText().toString();
		content = contentEdit.getText().toString();
		
		if(title.equals("")&&content.equals("")&&selectedImages.size()<=0){
			finish();
		} else{
			// The positive button carries the cancel label and is wired to NoopDialogListener; the
			// negative button carries the confirm label and uses FinishOnClickListener.
			new AlertDialog.Builder(context).setMessage(getString(R.string.write_post_quit_msg)).setTitle(getString(R.string.write_post_quit_title)).setPositiveButton(getString(R.string.write_post_quit_cancel), 
					new NoopDialogListener(this)).setNegativeButton(getString(R.string.write_post_quit_sure), 
							new FinishOnClickListener(this)).show();
		}
	}
	
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	    // Back goes to confirmExit, and super is not called for that key, so the activity closes
	    // only through confirmExit's paths.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	confirmExit();
	    	return false;
	    } else{
	    	return super.onKeyDown(keyCode, event);
	    }
	}  
	
	
	final void showPickDialog(){
		// ImageSourceDialogListener receives the tapped index: 0 for the album entry and 1 for the
		// camera entry.
		new AlertDialog.Builder(context).setItems(
				new String[] {
						getString(R.string.write_post_get_pic_from_album),
						getString(R.string.write_post_get_pic_from_camera) },
				new ImageSourceDialogListener(this)).show();
	}

	final void pickImageFromAlbum(){
		// The result comes back to onActivityResult as REQUEST_PICK, with the chosen image's Uri
		// in the intent data.
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, REQUEST_PICK);
	}
	
	final void captureImage(){
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 指定开启系统相机的Action
		i.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		StringBuffer sDCIMFile = new StringBuffer();
		// Without external storage no photo is taken.
		if (FileUtil.isSdCardMounted()) {
			// 存放照片的文件目录
			sDCIMFile.append(Environment.getExternalStorageDirectory()
					.getPath() + "/MyPicture/");
		} else {
			return;
		}
		// 文件夹不存在就直接创建
		File sDirFile = new File(sDCIMFile.toString());
		// mkdirs also creates any missing parent folders.
		if (!sDirFile.exists()) {
			sDirFile.mkdirs();
		}
		// The name is the current time in milliseconds, so each capture gets its own file.
		File out = new File(sDirFile, String.valueOf(System
				.currentTimeMillis()) + ".jpg");
		// The path is kept before launching because the camera writes to EXTRA_OUTPUT and its
		// result intent is not read for the image.
		cameraImagePath = out.getPath();
		// 保存位置及文件名
		i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
		startActivityForResult(i, REQUEST_CAPTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String path = "";
		switch (requestCode) {
		case REQUEST_PICK:
			// Results that arrive while three photos are already held are dropped, and a cancelled
			// pick adds nothing.
			if (selectedImages.size() < 3) {
				if (resultCode == RESULT_OK) {
					Uri selectedImage = data.getData();
					// The Uri is converted to a file path because PhotoItem and the adapter work
					// with paths.
					path = FileUtil.getPathFromUri(context, selectedImage);
					selectedImages.add(new PhotoItem(path));
					imageAdapter.notifyDataSetChanged();

				}
			}
			break;
		case REQUEST_CAPTURE:
			if (selectedImages.size() < 3) {
				if (resultCode == RESULT_OK) {
					// A capture result uses the path chosen in captureImage rather than anything
					// in the returned intent.
					selectedImages.add(new PhotoItem(cameraImagePath));
					imageAdapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the pending capture path across recreation; onCreate reads it back.
		outState.putString("cameraImagePath", cameraImagePath);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.a.g.b(this);
		com.umeng.a.g.a(tag);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.g.a(this);
		com.umeng.a.g.b(tag);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Delete temp image file, if it exists.
		if(tempFile!=null&&tempFile.exists()){
			tempFile.delete();
		}
		System.gc();
	}

	/*
	 * Image adapter.
	 */
	class PostImageAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		/**
		 * Holds the views of the cell being bound; the field is shared and reassigned on every
		 * getView call.
		 */
		private ViewHolder holder;

		final WritePostActivity activity = WritePostActivity.this;

		public PostImageAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// One extra cell for the add button while fewer than three photos are chosen. Two
			// photos give 3 cells with the add cell last; three photos give exactly 3 cells with
			// no add cell.
			if (selectedImages.size() < 3) {
				return selectedImages.size() + 1;
			} else {
				return 3;
			}
		}

		@Override
		public Object getItem(int position) {
			return selectedImages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public class ViewHolder {
			public ImageView thumbnail;
			public ImageButton deleteButton;
			public RelativeLayout container;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View itemView = null;
			try {
				// A recycled view already carries its holder in the tag and its sized thumbnail; a
				// new view gets both here.
				if (convertView != null) {
					itemView = convertView;
					holder = (ViewHolder) convertView.getTag();
				} else {
					itemView = inflater.inflate(R.layout.write_post_add_pic,
							null);
					holder = new ViewHolder();
					holder.thumbnail = (ImageView) itemView
							.findViewById(R.id.addPicImage);
					holder.deleteButton = (ImageButton) itemView
							.findViewById(R.id.addPicDelete);
					holder.container = (RelativeLayout) itemView
							.findViewById(R.id.addPicBack);
					// Square thumbnails, sized from the screen width by getItemSize.
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							getItemSize(), getItemSize());

					holder.thumbnail.setLayoutParams(params);
					itemView.setTag(holder);
				}
				AppUtils.displayDrawableImage(holder.deleteButton,
						R.drawable.write_post_pic_delete, false);
				// The delete listener is replaced on every bind because a recycled view may now
				// show a different position.
				holder.deleteButton.setOnClickListener(new ImageRemoveListener(this, position));

				// Photo cells show the local file with delete visible; the cell right after the
				// last photo is the add cell.
				if (position < selectedImages.size()) {
					String imageUrl = ImageDownloader.Scheme.FILE
							.wrap(selectedImages.get(position).getPath());
					ImageLoader.getInstance().displayImage(imageUrl, holder.thumbnail,
							imageOptions);
					holder.deleteButton.setVisibility(View.VISIBLE);
					// Clearing the click listener removes an add listener left on a recycled view.
					holder.thumbnail.setOnClickListener(null);
				} else if (position == selectedImages.size()) {
					String imageUrl = ImageDownloader.Scheme.DRAWABLE
							.wrap("2130837798");
					ImageLoader.getInstance().displayImage(imageUrl, holder.thumbnail,
							imageOptions);
					// The add cell hides delete, and tapping its image goes to ImageAddListener.
					holder.deleteButton.setVisibility(View.GONE);
					holder.thumbnail.setOnClickListener(new ImageAddListener(this));
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return itemView;
		}

		private int getItemSize() {
			// Width left after subtracting dpToPx of 24, 32 and 110, split into three columns. If
			// those calls return 72, 96 and 330 on a 1080-pixel-wide screen, each cell is (1080 -
			// 498) / 3 = 194 pixels. SCREEN_WIDTH is set in WelcomeActivity.initSettings.
			int imageSize = (AppConstants.SCREEN_WIDTH
					- AppUtils.dpToPx(context, 24)
					- AppUtils.dpToPx(context, 32) - AppUtils.dpToPx(context,
					110)) / 3;
			return imageSize;
		}

	}

}
