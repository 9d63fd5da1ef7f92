/*
 * Lets a web page ask the user for one image and upload it, then hands the resulting URL to the
 * page. The page calls selectUploadImg, which shows a camera or gallery chooser. Each launcher
 * checks permissions first and is run again through its PermissionAnnotation after a grant.
 * onActivityResult turns a non-empty image file into an ImageUploadRequest held in pendingTask,
 * which onResumeFragments starts. onResult then calls the page's _onImgUploaded with the uploaded
 * URL.
 */
package com.fenbevia.renbo.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.annotation.PermissionAnnotation;
import com.fenbevia.renbo.bean.UrlEntity;
import com.fenbevia.renbo.exception.CodedCheckedException;
import com.fenbevia.renbo.fragment.BaseUploadFragment;
import com.fenbevia.renbo.fragment.UploadAvatarFragment;
import com.fenbevia.renbo.model.BaseModel;
import com.fenbevia.renbo.model.FileUploadRequest;
import com.fenbevia.renbo.model.ImageUploadRequest;
import com.fenbevia.renbo.model.RequestTask;
import com.fenbevia.renbo.model.ResultListener2;
import com.fenbevia.renbo.util.FileUtils;

import java.io.File;
import java.util.Locale;

public abstract class UpLoadCompactActivity extends UpLoadWebActivity implements ResultListener2<Object> {

  /**
   * Each code is both a request code and a permission code, so one value routes the permission
   * retry and the activity result.
   */
  public static final int REQUEST_TAKE_PHOTO = 0xc9;
  public static final int REQUEST_PICK_IMAGE = 0xca;

  /**
   * The file the camera is told to write to; null until takePhotoForUpload runs.
   */
  private String cameraImagePath;
  private UploadAvatarFragment avatarFragment;
  /**
   * Holds at most one upload. A second result before the next resume replaces the first, and the
   * field is cleared once the upload starts.
   */
  private BaseModel pendingTask;

  protected abstract WebView getWebView();


  // the upload is started only once the fragments have resumed
  @Override
  protected void onResumeFragments() {
    super.onResumeFragments();
    if (null != pendingTask) {
      pendingTask.start();
      pendingTask = null;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case REQUEST_TAKE_PHOTO:
          // A null path becomes "", whose file does not exist, so the photo is skipped instead of
          // throwing.
          File img = new File(cameraImagePath == null ? "" : cameraImagePath);
          if (img.exists() && img.length() > 0) {
            pendingTask = new ImageUploadRequest(cameraImagePath, this, this, this);
          }
          break;
        case REQUEST_PICK_IMAGE:
          if (data == null) return;
          Uri pickUri = data.getData();
          if (null == pickUri) return;
          // The gallery returns a content Uri, which FileUtils turns into a file path the upload
          // can read.
          String imgPath = FileUtils.getRealPath(this, pickUri);
          File imgFile = new File(imgPath);
          if (imgFile.exists() && imgFile.length() > 0) {
            pendingTask = new ImageUploadRequest(imgPath, this, this, this);
          }
          break;
      }
    }
  }

  @Override
  public void onResult(Object target, int requestCode, RequestTask request) {
    switch (requestCode) {
      case FileUploadRequest.TYPE_UPLOAD:
        UrlEntity uploadUrl = (UrlEntity) target;
        // The URL is passed to the page as a quoted string argument.
        getWebView().loadUrl(String.format("javascript:_onImgUploaded('%1s')", uploadUrl.getUrl()));
        break;
    }
  }

  @JavascriptInterface
  public void selectUploadImg() {
    // The chooser is built once and reused; a nanoTime-based tag gives each show its own fragment
    // tag.
    if (null == avatarFragment) {
      avatarFragment = new UploadAvatarFragment();
      avatarFragment.setUploadListener(new BaseUploadFragment.UploadListener() {
        @Override
        public void onPickAction(int action) {
          switch (action) {
            case R.id.btn_id_0:
              try {
                // A CodedCheckedException here only means permissions were requested; the retry
                // comes through PermissionHandlerActivity.
                takePhotoForUpload();
              } catch (CodedCheckedException e) {
                e.printStackTrace();
              } catch (RuntimeException e) {
                e.printStackTrace();
              }
              break;
            case R.id.btn_id_2:
              try {
                pickImageFromGallery();
              } catch (CodedCheckedException e) {
                e.printStackTrace();
              } catch (RuntimeException e) {
                e.printStackTrace();
              }
              break;
          }
        }
      });
    }
    avatarFragment.show(getSupportFragmentManager(), String.format(Locale.CHINA, "select_upload_way_4.4_%d", System.nanoTime()));
  }

  @PermissionAnnotation(permissionCode = REQUEST_TAKE_PHOTO)
  public void takePhotoForUpload() throws CodedCheckedException {
    requirePermissions(REQUEST_TAKE_PHOTO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    // A new nanoTime-based file name in the cache for every photo.
    cameraImagePath = FileUtils.getCachePath()
            .concat(String.valueOf(System.nanoTime()))
            .concat("_web_upload")
            .concat(".jpg");

    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    Uri uri = FileUtils.getFileUri(intent, new File(cameraImagePath));
    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
    startActivityForResult(intent, REQUEST_TAKE_PHOTO);
  }

  @PermissionAnnotation(permissionCode = REQUEST_PICK_IMAGE)
  public void pickImageFromGallery() throws CodedCheckedException {
    requirePermissions(REQUEST_PICK_IMAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // ACTION_PICK on external images returns the chosen item as a content Uri in the result data.
    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK_IMAGE);
  }
}
