/*
 * Shows the signed-in doctor's profile from the session preferences and lets the user edit some of
 * it. Tapping a row opens an editor with a request code. onActivityResult routes each result: it
 * updates a row, sends the text to the server, or moves the avatar on to the next step. The avatar
 * runs through the picker sheet, onPickAction, the camera or gallery, a crop under code 10010, the
 * image upload and then the head icon request. Along the way the avatar view's tag (key
 * R.id.avatar) carries the pending file path and, after upload, the UrlEntity.
 */
package com.fenbevia.renbo.concrete.mine.info;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.activity.ImageViewerActivity;
import com.fenbevia.renbo.activity.LoadingActivity;
import com.fenbevia.renbo.annotation.InitTitle;
import com.fenbevia.renbo.app.AppConstants;
import com.fenbevia.renbo.annotation.PermissionAnnotation;
import com.fenbevia.renbo.bean.UrlEntity;
import com.fenbevia.renbo.concrete.base.bean.Department;
import com.fenbevia.renbo.concrete.base.bean.Hospital;
import com.fenbevia.renbo.concrete.base.bean.Title;
import com.fenbevia.renbo.concrete.base.request.ExperienceRequest;
import com.fenbevia.renbo.concrete.base.request.HeadIconRequest;
import com.fenbevia.renbo.concrete.base.request.ResumeUpdateRequest;
import com.fenbevia.renbo.concrete.register.info.HospitalSearchFragment;
import com.fenbevia.renbo.exception.CodedCheckedException;
import com.fenbevia.renbo.fragment.BaseUploadFragment;
import com.fenbevia.renbo.fragment.UploadAvatarFragment;
import com.fenbevia.renbo.imageLoader.ImageLoader;
import com.fenbevia.renbo.model.ImageUploadRequest;
import com.fenbevia.renbo.model.FileUploadRequest;
import com.fenbevia.renbo.model.RequestTask;
import com.fenbevia.renbo.model.ResultListener2;
import com.fenbevia.renbo.preferences.AccountPreferences;
import com.fenbevia.renbo.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

@InitTitle(titleResId = R.string.mine_hint8)
public class MyInfoActivity extends LoadingActivity implements View.OnClickListener,
        HospitalSearchFragment.OnHospitalSelectedListener, ResultListener2<Object>, BaseUploadFragment.UploadListener {
    /**
     * Row request codes run from 102 to 107. They share one switch in onActivityResult with the
     * camera, gallery and 10010 crop codes.
     */
    public static final int REQUEST_NAME = 100 + 7;
    public static final int REQUEST_HOSPITAL = 100 + 2;
    public static final int REQUEST_DEPARTMENT = 100 + 3;
    public static final int REQUEST_TITLE = 100 + 4;
    public static final int REQUEST_INTRODUCE = 100 + 5;
    public static final int REQUEST_EXPERIENCE = 100 + 6;
    private String avatarUrl;
    private ImageView avatarView;
    private TextView nameView;
    private TextView hospitalView;
    private TextView departmentView;
    private TextView titleView;
    private TextView introduceView;
    private TextView experienceView;
    private TextView idCardView;


    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        AccountPreferences preferences = getApp().getUserSession();
        setContentView(R.layout.my_info_layout);
        findViewById(R.id.common_forward).setOnClickListener(this);
        avatarView = (ImageView) findViewById(R.id.avatar);
        avatarView.setOnClickListener(this);
        // doctor_head is the placeholder while the saved avatar loads.
        ImageLoader.getInstance().display(preferences.getAvatar(), R.drawable.doctor_head, avatarView);
        nameView = bindRow(R.id.name, R.string.common_name);
        nameView.setText(preferences.getName());
        hospitalView = bindRow(R.id.common_hospital, R.string.common_hospital);
        hospitalView.setText(preferences.getHospital());
        // The tag, keyed by the row id, keeps the Hospital object behind the displayed name.
        // onHospitalSelected replaces it.
        hospitalView.setTag(R.id.common_hospital, new Hospital(preferences.getHospitalId(), preferences.getHospital()));
        departmentView = bindRow(R.id.common_department, R.string.common_department);
        departmentView.setText(preferences.getDepartment());
        departmentView.setTag(R.id.common_department, new Department(preferences.getDepartmentId(), preferences.getDepartment()));
        titleView = bindRow(R.id.title_, R.string.common_title);
        titleView.setText(preferences.getTitle());
        introduceView = bindRow(R.id.common_introduce, R.string.mine_hint10);
        experienceView = bindRow(R.id.common_experience, R.string.mine_hint11);
        idCardView = bindRow(R.id.common_id_card, R.string.common_id_card);
        // Keeps the first 6 digits and the last 4 characters and turns the 8 digits between them
        // into five asterisks, so "123456789012345678" shows as "123456*****5678". Text that does
        // not match stays as it is.
        if (!TextUtils.isEmpty(preferences.getIcCard())) {
            idCardView.setText(preferences.getIcCard().replaceAll("(\\d{6})\\d{8}(\\w{4})", "$1*****$2"));
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.common_forward:
                // The sheet reports the chosen action back through onPickAction.
                new UploadAvatarFragment().show(getSupportFragmentManager(), null);
                break;
            case R.id.avatar:
                // Opens the viewer on a one-item list at index 0, holding the avatar URL from the
                // session.
                startActivity(ImageViewerActivity.createIntent(v.getContext(), 0, new ArrayList<>(Collections.singletonList(getApp().getUserSession().getAvatar()))));
                break;
            case R.id.common_experience:
                intent = new Intent(this, EditExpActivity.class);
                startActivityForResult(intent, REQUEST_EXPERIENCE);
                break;
            case R.id.common_introduce:
                intent = new Intent(this, EditResumeActivity.class);
                startActivityForResult(intent, REQUEST_INTRODUCE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch below needs RESULT_OK, so a cancelled camera, gallery or crop is ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        String s;
        File file;
        Uri uri;
        String path;
        Department department = null;
        Title title = null;
        switch (requestCode) {
            case REQUEST_NAME:
                s = data == null ? "" : data.getStringExtra("content");
                nameView.setText(s == null ? "" : s);
                break;
            case REQUEST_HOSPITAL:
                // Opens the hospital search, whose choice comes back through onHospitalSelected.
                new HospitalSearchFragment().show(getSupportFragmentManager(), null);
                break;
            case REQUEST_DEPARTMENT:
                department = data == null ? null : (Department) data.getParcelableExtra("content");
                if (department != null) {
                    departmentView.setTag(R.id.common_department, department);
                    departmentView.setText(department.getName() == null ? "" : department.getName());
                }
                break;
            case REQUEST_TITLE:
                title = data == null ? null : (Title) data.getParcelableExtra("content");
                titleView.setTag(R.id.common_data, title);
                titleView.setText(title == null ? "" : title.getName());
                break;
            case REQUEST_INTRODUCE:
                s = data == null ? "" : data.getStringExtra("content");
                // The edited text goes straight to the server. Success is shown as a toast in
                // onResult.
                new ResumeUpdateRequest(s, this, this, this).startRequest();
                break;
            case REQUEST_EXPERIENCE:
                s = data == null ? "" : data.getStringExtra("content");
                new ExperienceRequest(s, this, this, this).startRequest();
                break;
            case AppConstants.requestCodeCamera://拍照
                // The tag holds the path given to the camera in openCamera. Without it there
                // is nothing to crop.
                Object object = avatarView.getTag(R.id.avatar);
                if (object == null) {
                    break;
                }
                file = new File(object.toString());
                // An image file that is missing or empty stops the flow before cropping.
                if (!file.exists() || file.length() < 1) {
                    break;
                }
                // nanoTime gives each crop target a new name. Writing it into the tag is what lets
                // the 10010 branch find the cropped file.
                path = FileUtils.getCachePath().concat("avatar" + System.nanoTime());
                avatarView.setTag(R.id.avatar, path);
                FileUtils.cropImage(this, file, new File(path), 10010);
                break;
            case AppConstants.requestCodeGallery://选择照片
                if (data == null) {
                    break;
                }
                uri = data.getData();
                if (uri == null) {
                    break;
                }
                // The content Uri is turned into a file path so the same existence and size checks
                // as the camera branch apply.
                path = FileUtils.getRealPath(this, uri);
                file = new File(path);
                if (!file.exists() || file.length() < 1) {
                    break;
                }
                path = FileUtils.getCachePath().concat("avatar" + System.nanoTime());
                avatarView.setTag(R.id.avatar, path);
                FileUtils.cropImage(this, file, new File(path), 10010);
                break;
            // The crop finished, so the tag holds the cropped file's path. A missing tag sends an
            // empty path.
            case 10010:
                path = avatarView.getTag(R.id.avatar) == null ? "" : avatarView.getTag(R.id.avatar).toString();
                new ImageUploadRequest(path, this, this, this).startRequest();
                break;
        }
    }

    @Override
    public void onHospitalSelected(Hospital hospital) {
        // Both the tag and the visible name are updated, matching how initViews stores the
        // hospital.
        hospitalView.setTag(R.id.common_hospital, hospital);
        hospitalView.setText(hospital.getName() == null ? "" : hospital.getName());
    }

    @Override
    public void onPickAction(int action) {
        try {
            switch (action) {
                // btn_id_0 starts the camera and btn_id_2 the gallery. A CodedCheckedException
                // from either means the permission was just requested, so nothing is started yet.
                case R.id.btn_id_0:
                    openCamera();
                    break;
                case R.id.btn_id_2:
                    openGallery();
                    break;
            }
        } catch (CodedCheckedException e) {
            // The exception is only logged, and the pick is not retried here.
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(Object bean, int requestID, RequestTask requestTask) {
        switch (requestID) {
            case FileUploadRequest.TYPE_UPLOAD:
                // After upload the new URL is shown at once. The tag is then replaced with the
                // UrlEntity, so it no longer holds a path.
                UrlEntity entity = (UrlEntity) bean;
                if (entity == null) {
                    break;
                }
                ImageLoader.getInstance().display(entity.getUrl(), R.drawable.doctor_head, avatarView);
                avatarView.setTag(R.id.avatar, entity);
                // Saves the uploaded URL as the avatar. Its result arrives under
                // HeadIconRequest.TYPE.
                new HeadIconRequest(entity.getUrl(), this, this, this).startRequest();
                break;
            case HeadIconRequest.TYPE:
                showToast("头像更新成功");
                // The icon is read from the finished request and sent in a local broadcast,
                // "tab_me_update_avatar", for other screens that show the avatar.
                HeadIconRequest request = (HeadIconRequest) requestTask;
                LocalBroadcastManager.getInstance(getApp()).
                        sendBroadcast(new Intent("tab_me_update_avatar").putExtra("avatar", request.getIcon()));
                break;
            case ExperienceRequest.TYPE:
                showToast("经历更新成功");
                break;
            case ResumeUpdateRequest.TYPE:
                showToast("简介更新成功");
                break;
        }
    }

    @PermissionAnnotation(permissionCode = AppConstants.requestCodeCamera)
    public void openCamera() throws CodedCheckedException {
        // If this throws, the tag and the camera launch below are skipped.
        requirePermissions(AppConstants.requestCodeCamera, new String[]{Manifest.permission.CAMERA});
        // The capture path is kept in the tag so the camera result branch can find the file.
        String path = FileUtils.getCachePath().concat(String.format(Locale.CHINA, "%d.jpg", System.nanoTime()));
        avatarView.setTag(R.id.avatar, path);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full image to that file instead of returning it
        // in the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getFileUri(intent, new File(path)));
        startActivityForResult(intent, AppConstants.requestCodeCamera);
    }

    @PermissionAnnotation(permissionCode = AppConstants.requestCodeGallery)
    public void openGallery() throws CodedCheckedException {
        requirePermissions(AppConstants.requestCodeGallery, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), AppConstants.requestCodeGallery);
    }

    /**
     * Every row layout has a label view (common_left) and a value view (common_right). The row
     * itself gets the click listener, and the value view is returned for the caller to fill.
     */
    private TextView bindRow(int id, int keyHint) {
        View view = findViewById(id);
        view.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.common_left)).setText(keyHint);
        return (TextView) view.findViewById(R.id.common_right);
    }
}
