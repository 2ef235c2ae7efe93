/*
 * Shows and edits profile items: nickname, due date, bound mobile number and avatar. Name, due
 * date and avatar address come from intent extras into static fields, so static setters can change
 * them from elsewhere and onResume shows the latest name and due date. Changing the avatar chains
 * activity results: a picture from the album or camera, then a square crop to 500 by 500 pixels
 * written into a file with a fixed name on external storage, then an upload on a new thread while
 * a progress dialog shows. That crop file is deleted when the activity is destroyed.
 */
package com.pelralia.peanutobstetrics.app.UI;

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
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.CircleImageView;
import com.pelralia.peanutobstetrics.app.Util.FileUtil;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

import java.io.File;
import java.io.InputStream;

public class PersonalSettingActivity extends BaseActivity {
    private String tag = "PersonalSettingActivity";
    /**
     * Static, so it outlives this instance. It is filled from the intent in onCreate, replaced by
     * setUserName, and shown in onResume.
     */
    static String userName;
    private static String userDueDate;
    private static String userHeadUrl;
    ImageButton leftButton, rightButton, previousButton, nextButton;
    private LinearLayout nameBack, dueDateBack;
    /**
     * The mobile row views are static so that the static setMobile can reach them. They point at
     * the views of whichever instance last ran initContent.
     */
    private static LinearLayout mobileBack;
    private TextView nameText, dueDateText;
    private static TextView mobileText;
    private ImageView nameImage, dueDateImage, changeHeadImage;
    private static ImageView mobileImage;
    TextView titleView;
    CircleImageView headImage;
    Context context;
    /**
     * The three request codes differ, which is what lets onActivityResult tell the album, camera
     * and crop results apart.
     */
    private final static int REQUEST_CAMERA = 100;
    private final static int REQUEST_ALBUM = 101;
    private final static int REQUEST_CROP = 3;
    /**
     * Width and height in pixels of the cropped avatar. The crop also fixes a 1:1 aspect.
     */
    private final int cropSize = 500;
    ProgressDialog progressDialog;
    /**
     * Path of the picture to crop. An empty string means there is nothing to crop, and cropImage
     * checks for that.
     */
    private String imagePath = "";
    /**
     * The crop writes its output here, and the upload follows a successful crop.
     */
    File tempFile;
    /**
     * Built with this activity so that messages it receives can act on the screen.
     */
    Handler handler = new HeadUploadHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_setting);
        context = this;
        // Created once here and shown by uploadHead before the upload thread starts.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.personal_setting_post_head));
        // The name never changes, so each new crop overwrites the previous file at the root of
        // external storage.
        tempFile = new File(Environment.getExternalStorageDirectory(), getHeadFileName());
        Intent intent = getIntent();
        userName = intent.getStringExtra("userName");
        userDueDate = intent.getStringExtra("userDueDate");
        userHeadUrl = intent.getStringExtra("userHeadUrl");
        initTitleBar();
        initContent();
    }

    private void initTitleBar() {
        try {
            leftButton = (ImageButton) findViewById(R.id.title_btn_left);
            rightButton = (ImageButton) findViewById(R.id.title_btn_right);
            previousButton = (ImageButton) findViewById(R.id.title_previous);
            nextButton = (ImageButton) findViewById(R.id.title_next);
            titleView = (TextView) findViewById(R.id.title_title);

            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.INVISIBLE);
            previousButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(getString(R.string.personal_setting));

            InputStream inputStream = context.getResources().openRawResource(R.raw.back_button);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            leftButton.setImageBitmap(bitmap);
            inputStream.close();
            leftButton.setOnClickListener(new PersonalSettingCloseListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initContent() {
        try {
            headImage = (CircleImageView) findViewById(R.id.personalSettingHeadImage);
            nameBack = (LinearLayout) findViewById(R.id.personalSettingNameBack);
            dueDateBack = (LinearLayout) findViewById(R.id.personalSettingDueDateBack);
            nameText = (TextView) findViewById(R.id.personalSettingNameText);
            dueDateText = (TextView) findViewById(R.id.personalSettingDueDateText);
            nameImage = (ImageView) findViewById(R.id.personalSettingNameImage);
            dueDateImage = (ImageView) findViewById(R.id.personalSettingDueDateImage);
            mobileText = (TextView) findViewById(R.id.personalSettingMobileText);
            mobileImage = (ImageView) findViewById(R.id.personalSettingMobileImage);
            mobileBack = (LinearLayout) findViewById(R.id.personalSettingMobileBack);
            changeHeadImage = (ImageView) findViewById(R.id.personalSettingChangeHeadImage);

            AppUtils.displayDrawableImage(nameImage, R.drawable.personal_right_arrow_small, false);
            AppUtils.displayDrawableImage(dueDateImage, R.drawable.personal_right_arrow_small, false);
            AppUtils.displayDrawableImage(mobileImage, R.drawable.personal_right_arrow_small, false);
            AppUtils.displayDrawableImage(changeHeadImage, R.drawable.change_head_camera, false);


            String mobile = SharedPrefsHelper.getString(context, "userInfo_Mobile", "");
            // The empty default treats a missing key and a stored empty value alike. Either way
            // the row reads as unbound and becomes clickable for binding.
            if(mobile.equals("")){
                mobileText.setText(getString(R.string.personal_setting_no_mobile));
                mobileImage.setVisibility(View.VISIBLE);
                mobileBack.setOnClickListener(new BindMobileClickListener(this));
            }
            else{
                mobileText.setText(mobile);
                // Once a number is bound, clearing the listener stops the row from reacting and
                // the arrow is hidden.
                mobileBack.setOnClickListener(null);
                mobileImage.setVisibility(View.INVISIBLE);
            }

            // The default head drawable serves both as the placeholder and as the image shown on
            // failure.
            AppUtils.displayImage(headImage, userHeadUrl, R.drawable.default_head, R.drawable.default_head);
            headImage.setOnClickListener(new AvatarClickListener(this));
            nameBack.setOnClickListener(new NickNameClickListener(this));
            dueDateBack.setOnClickListener(new DueDateClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stores the value. The label changes on the next onResume.
     */
    public static void setUserName(String name) {
        userName = name;
    }

    public static void setUserDueDate(String dueDate) {
        userDueDate = dueDate;
    }

    /**
     * Needs initContent to have run, because the static views are null before that. It switches
     * the row to the same bound state as the non-empty branch in initContent.
     */
    public static void setMobile(String mobile){
        mobileText.setText(mobile);
        mobileImage.setVisibility(View.INVISIBLE);
        mobileBack.setOnClickListener(null);
    }

    final void showPhotoChooser() {
        // The dialog listener is given the position of the tapped item in this array, so album is
        // 0 and camera is 1.
        String[] view = {getString(R.string.write_post_get_pic_from_album),
                getString(R.string.write_post_get_pic_from_camera)};

        new AlertDialog.Builder(context)
                .setItems(view, new PersonalSettingDialogListener(this))
                .show();
    }

    final void pickFromAlbum() {
        // The picker returns a content Uri that onActivityResult turns into a file path before
        // cropping.
        Intent getAlbum = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(getAlbum, REQUEST_ALBUM);
    }

    final void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        StringBuffer path = new StringBuffer();
        // Uses external storage when it is mounted and takes no photo otherwise. The folder is
        // "MyPicture".
        if (FileUtil.isSdCardMounted()) {
            path.append(Environment.getExternalStorageDirectory().getPath() + "/MyPicture/");
        } else {
            return;
        }
        File dir = new File(path.toString());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The file name is the current time in milliseconds, so successive photos get distinct
        // files.
        File file = new File(dir, String.valueOf(System.currentTimeMillis()) + ".jpg");
        // Saved before the camera starts because the camera writes to the EXTRA_OUTPUT file, and
        // the REQUEST_CAMERA branch crops this path.
        imagePath = file.getPath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent requestData) {
        switch (requestCode) {
            case REQUEST_ALBUM:
                if (resultCode == RESULT_OK) {
                    Uri uri = requestData.getData();
                    // This local value shadows the field, and the next line copies it into the
                    // field that cropImage reads.
                    String imagePath = FileUtil.getPathFromUri(context, uri);
                    this.imagePath = imagePath;
                    cropImage();
                } else {
                    // A cancelled pick clears the path so an older picture is not cropped later.
                    this.imagePath = "";
                }
                break;
            case REQUEST_CAMERA:
                if (resultCode == RESULT_OK) {
                    cropImage();
                } else {
                    this.imagePath = "";
                }
                break;
            case REQUEST_CROP:
                // Upload starts only when the crop succeeded.
                if (resultCode == RESULT_OK) {
                    uploadHead();
                }
                break;
            default:
                break;
        }
    }

    private void cropImage() {
        try {
            // An empty path, left by a cancelled pick or capture, skips the crop and so the
            // upload.
            if(!imagePath.equals("")) {
                File file = new File(imagePath);
                // The crop is requested through this action string. If no app handles it, the
                // exception is caught below and printed, and no crop result arrives.
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setType("image/*");
                intent.setDataAndType(Uri.fromFile(file), "image/jpg");
                intent.putExtra("crop", "true");
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("outputX", cropSize);
                intent.putExtra("outputY", cropSize);
                // With return-data false and EXTRA_OUTPUT set, the cropped image goes to tempFile
                // instead of coming back inside the result intent.
                intent.putExtra("return-data", false);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, getCropOutputUri());
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                startActivityForResult(intent, REQUEST_CROP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Uri getCropOutputUri() {
        return Uri.fromFile(tempFile);
    }

    private void uploadHead() {
        progressDialog.show();
        // The upload work runs off the UI thread inside HeadUploadTask, which is given this
        // activity.
        new Thread(new HeadUploadTask(this)).start();
    }

    final void showToast(String info) {
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("PersonalSettingActivity");
        // Reads the static fields again on each resume, so values changed through the setters
        // appear when the user comes back to this screen.
        nameText.setText(userName);
        dueDateText.setText(userDueDate);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("PersonalSettingActivity");
    }

    private String getHeadFileName() {
        return "natihead.jpg";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The file exists only if a crop wrote it, so the check skips a delete when no crop ran.
        if(tempFile != null && tempFile.exists()) {
            tempFile.delete();
        }
    }
}
