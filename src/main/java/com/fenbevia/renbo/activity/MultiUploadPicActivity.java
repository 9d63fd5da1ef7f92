/*
 * Manages several image-picker areas, each described by a target from createTargets, and uploads
 * their images one at a time. onCreate puts an ImgAddFragment into each target's container and
 * keys an empty result by that container id. The add button opens a chooser; camera or gallery
 * records currentTargetId, so onActivityResult adds the new images to the right fragment.
 * startUpload walks the targets by position and uploads each target's paths in order through
 * ImageUploadTask, with onResult chaining to the next image or target and finally calling
 * onUploadFinished. A failure calls onUploadError, and the chain stops there.
 */
package com.fenbevia.renbo.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseArray;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.annotation.PermissionAnnotation;
import com.fenbevia.renbo.app.AppConstants;
import com.fenbevia.renbo.bean.ImgFragmentResult;
import com.fenbevia.renbo.bean.ImgFragmentTarget;
import com.fenbevia.renbo.bean.UrlEntity;
import com.fenbevia.renbo.exception.CodedCheckedException;
import com.fenbevia.renbo.fragment.ImgAddFragment;
import com.fenbevia.renbo.fragment.UploadImgFragment;
import com.fenbevia.renbo.image.PhotoFolderActivity;
import com.fenbevia.renbo.model.FileUploadRequest;
import com.fenbevia.renbo.model.ImageUploadTask;
import com.fenbevia.renbo.model.RequestTask;
import com.fenbevia.renbo.model.ResultListener2;
import com.fenbevia.renbo.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class MultiUploadPicActivity extends LoadingActivity implements ResultListener2<Object> {

  /**
   * Set just before the camera is launched and read back when the camera result arrives.
   */
  private String photoPath;

  /**
   * Keyed by container id. Paths holds the local files captured when the upload starts; thumbnails
   * holds the server URLs in the same order.
   */
  private SparseArray<ImgFragmentResult> results;
  /**
   * Looked up both by container id (targets.get(currentTargetId)) and by position (keyAt), so the
   * keys must equal container ids. Position order is ascending key order, because SparseArray
   * keeps its keys sorted.
   */
  private SparseArray<ImgFragmentTarget> targets;
  /**
   * Container id of the target whose chooser fired last; it routes camera and gallery results.
   */
  private int currentTargetId;
  /**
   * The images already chosen in the chooser, handed to the gallery picker as its starting
   * selection.
   */
  private List<String> pickedImages;

  protected abstract void onUploadFinished(SparseArray<ImgFragmentResult> results);

  protected abstract void onUploadError(String msg, int status);

  protected abstract SparseArray<ImgFragmentTarget> createTargets();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    targets = createTargets();

    // One result per target, created once, so results.get(containerId) never misses later.
    results = new SparseArray<>(targets.size());
    for (int i = 0; i < targets.size(); i++) {
      final ImgFragmentTarget target = targets.get(targets.keyAt(i));
      results.put(target.getContainerId(), new ImgFragmentResult(target, new ArrayList<String>(0), new ArrayList<String>(0)));
      ImgAddFragment fragment = ImgAddFragment.newInstance(new String[0]);
      fragment.setAddListener(new ImgAddFragment.AddListener() {
        @Override
        public void onImagesSelected(List<String> items) {
          UploadImgFragment imgFragment = new UploadImgFragment();
          imgFragment.setResultListener(new UploadImgFragment.UploadResultListener() {
            @Override
            public void onUploadResult(int type, List<String> images) {
              // Recorded before launching, so the activity result is added to this target's
              // fragment.
              currentTargetId = target.getContainerId();
              switch (type) {
                // btn_id_0 means camera and btn_id_2 means gallery; any other id does nothing.
                case R.id.btn_id_0:
                  takePhoto();
                  break;
                case R.id.btn_id_2:
                  pickedImages = images;
                  pickImages();
                  break;
              }
            }
          });
          imgFragment.setSelectedImages(items);
          // A time-based tag gives each chooser a distinct fragment tag.
          imgFragment.show(getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()));
        }
      });
      // The target name is the fragment tag that findFragmentAt and getCurrentFragment search for,
      // so names must be unique.
      getSupportFragmentManager().beginTransaction().add(target.getContainerId(), fragment, target.getName()).commit();
    }

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled results are ignored, as are results when currentTargetId matches no target.
    if (resultCode == RESULT_OK) {
      ImgAddFragment fragment = getCurrentFragment();
      if (null == fragment) return;
      switch (requestCode) {
        case AppConstants.requestCodeCamera:
          // The camera can report OK without writing the file; a missing or empty file is skipped.
          File img = new File(photoPath);
          if (img.exists() && img.length() > 0) {
            fragment.addImage(img.getPath());
          }
          break;
        case AppConstants.requestCodeGallery:
          fragment.addImages(data.getStringArrayListExtra("image_fetch_tag"));
          break;

        case AppConstants.imageRequestCode:
          // A third source, imageRequestCode, returns its list under "view_image_tag" instead of
          // "image_fetch_tag".
          fragment.addImages(data.getStringArrayListExtra("view_image_tag"));
          break;
      }
    }
  }

  @Override
  public void onResult(Object target, int requestCode, RequestTask request) {
    switch (requestCode) {
      case FileUploadRequest.TYPE_UPLOAD:
        UrlEntity urlEntity = (UrlEntity) target;
        ImageUploadTask uploadTask = (ImageUploadTask) request;
        // index is the image's place in the target's paths; position is the target's place in key
        // order.
        int index = uploadTask.getIndex();
        int position = uploadTask.getTargetPosition();
        int targetId = getTargetIdAt(position);
        ImgFragmentResult targetResult = results.get(targetId);
        List<String> origPaths = targetResult.getPaths();
        targetResult.getThumbnails().add(urlEntity.getUrl());

        // upload the next image of this target, then move on to the next target
        if (index < origPaths.size() - 1) {
          index++;
          new ImageUploadTask(position, index, origPaths.get(index), "", this, this, this).start();
        } else if (position < targets.size() - 1) {
          // For example, with target A holding 2 images and target B holding none: A[0] leads to
          // A[1], then uploadAt(1) finds B empty and, B being last, calls onUploadFinished.
          uploadAt(position + 1);
        } else {
          onUploadFinished(results);
        }
        break;
    }
  }

  @Override
  public void onRequestFailure(String errorMsg, int code, int requestCode, RequestTask request) {
    // Keeps the error toast from LoadingActivity.
    super.onRequestFailure(errorMsg, code, requestCode, request);
    switch (requestCode) {
      case FileUploadRequest.TYPE_UPLOAD:
        // No further task is started. Results keep what was uploaded so far, and the next
        // startUpload clears them target by target.
        onUploadError(errorMsg, code);
        break;
    }
  }

  /**
   * The permission code equals the camera request code, so PermissionHandlerActivity calls this
   * method again once access is granted.
   */
  @PermissionAnnotation(permissionCode = AppConstants.requestCodeCamera)
  public void takePhoto() {
    try {
      // Throws when a permission is missing, skipping the launch until the method is invoked again
      // after the grant.
      requirePermissions(AppConstants.requestCodeCamera, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
      Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

      // A timestamped file in the cache directory; the camera writes the photo there.
      photoPath = FileUtils.getCachePath()
              .concat("up_load_image_")
              .concat(String.valueOf(System.currentTimeMillis()))
              .concat(".jpg");
      Uri uri = FileUtils.getFileUri(intent, new File(photoPath));
      intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
      startActivityForResult(intent, AppConstants.requestCodeCamera);
    } catch (CodedCheckedException e) {
      e.printStackTrace();
    }
  }

  @PermissionAnnotation(permissionCode = AppConstants.requestCodeGallery)
  public void pickImages() {
    try {
      // Without a matching target, the picker limit falls back to 4.
      ImgFragmentTarget target = targets.get(currentTargetId);
      requirePermissions(AppConstants.requestCodeGallery, Manifest.permission.WRITE_EXTERNAL_STORAGE);
      // The picker gets its own copy of the current selection.
      Intent intent = PhotoFolderActivity.newIntent(this, pickedImages == null ? new ArrayList<String>() : new ArrayList<>(pickedImages), target == null ? 4 : target.getMaxCount());
      startActivityForResult(intent, AppConstants.requestCodeGallery);
    } catch (CodedCheckedException e) {
      e.printStackTrace();
    }
  }

  protected void startUpload() {
    // Restarts the whole chain from the first target; each target's results are reset as it is
    // reached.
    uploadAt(0);
  }

  /**
   * An out-of-range position, or a target whose fragment is not found, gives null.
   */
  private ImgAddFragment findFragmentAt(int position) {
    ImgAddFragment fragment = null;
    if (position >= 0 && position < targets.size()) {
      ImgFragmentTarget target = targets.get(targets.keyAt(position));
      if (target != null) {
        fragment = (ImgAddFragment) getSupportFragmentManager().findFragmentByTag(target.getName());
      }
    }
    return fragment;
  }

  /**
   * Gives -1 for an out-of-range position.
   */
  private int getTargetIdAt(int position) {
    int targetId = -1;
    if (position >= 0 && position < targets.size()) {
      ImgFragmentTarget target = targets.get(targets.keyAt(position));
      if (target != null) {
        targetId = target.getContainerId();
      }
    }
    return targetId;
  }

  private ImgAddFragment getCurrentFragment() {
    ImgFragmentTarget target = targets.get(currentTargetId);
    return null == target ? null : (ImgAddFragment) getSupportFragmentManager().findFragmentByTag(target.getName());
  }

  /**
   * Joins the target's uploaded URLs with commas and removes the trailing comma. For example
   * ["a","b"] becomes "a,b"; a missing target or empty list gives "".
   */
  public static String joinPaths(SparseArray<ImgFragmentResult> results, int targetId) {
    ImgFragmentResult result = results.get(targetId);
    StringBuilder imgs = new StringBuilder();
    if (result != null && result.getThumbnails() != null) {
      for (String path : result.getThumbnails()) {
        imgs.append(path).append(",");
      }
      if (result.getThumbnails().size() > 0) {
        imgs.deleteCharAt(imgs.length() - 1);
      }
    }
    return imgs.toString();
  }

  /**
   * Copies the fragment's current paths into the result and clears old URLs, so a repeated upload
   * starts fresh. If no fragment is found, neither onUploadFinished nor onUploadError is called.
   */
  private void uploadAt(int position) {
    ImgAddFragment fragment = findFragmentAt(position);
    if (null != fragment) {
      int targetId = getTargetIdAt(position);
      ImgFragmentResult result = results.get(targetId);
      List<String> paths = fragment.getImagePaths();
      result.getPaths().clear();
      result.getPaths().addAll(paths);
      result.getThumbnails().clear();
      if (null != paths && paths.size() > 0) {
        new ImageUploadTask(position, 0, paths.get(0), "", this, this, this).start();
      } else if (position < targets.size() - 1) {
        // Empty targets are skipped by recursing to the next position.
        uploadAt(position + 1);
      } else {
        onUploadFinished(results);
      }
    }
  }
}
