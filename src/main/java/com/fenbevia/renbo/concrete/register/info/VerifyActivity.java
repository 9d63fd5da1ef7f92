/*
 * Lets the user attach a photo for each of three documents, by camera or gallery, and open it or a
 * sample image in a viewer. In initViews each image view is tagged with its layout id and each
 * example view with an asset path. Tapping an image asks for permissions and shows the upload
 * dialog, which calls back onImageAction. dispatchImageAction launches the camera or gallery with
 * a request code built as base plus offset. onActivityResult splits that code back into layout and
 * source, and handleImageResult checks the file. On success the path goes into the layout's tag
 * and the layout is marked selected. cameraPath carries the capture path from launch to result.
 */
package com.fenbevia.renbo.concrete.register.info;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.activity.ImageViewerActivity;
import com.fenbevia.renbo.activity.LoadingActivity;
import com.fenbevia.renbo.annotation.InitTitle;
import com.fenbevia.renbo.exception.CodedCheckedException;
import com.fenbevia.renbo.exception.PlainException;
import com.fenbevia.renbo.imageLoader.ImageLoader;
import com.fenbevia.renbo.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

@InitTitle(titleResId = R.string.register_hint5, rightTextResId = R.string.common_commit)
public class VerifyActivity extends LoadingActivity implements View.OnClickListener, MultiUploadImgFragment.OnUploadActionListener {

    /**
     * Request bases are multiples of 100, so onActivityResult can recover the layout with
     * requestCode / 100 once an offset below 100 has been added.
     */
    public static final int LAWYER_REQUEST_CODE = 100;
    public static final int CERTIFICATE_REQUEST_CODE = 200;
    public static final int JOB_REQUEST_CODE = 300;
    // 打开照相机返回的请求码的偏移量
    public static final int CAMERA_REQUEST_OFFSET = 5;
    // 打开文件夹返回到请求码的偏移量
    public static final int GALLERY_REQUEST_OFFSET = 7;
    /**
     * Built once, when the class loads. The %d is filled with System.nanoTime(), so each capture
     * gets a new file name.
     */
    public static final String AVATAR_FILE_FORMAT = FileUtils.getImageDir().concat("big_avatar%d.jpg");
    /**
     * After a successful pick, each layout's R.id.common_data tag holds the file path of its image
     * and its selected state is true.
     */
    protected ViewGroup lawyerLicenseLayout;
    protected ViewGroup certificateLayout;
    protected ViewGroup jobLicenseLayout;
    private MultiUploadImgFragment uploadFragment;
    /**
     * Where the camera writes the capture in progress. It becomes the layout's image only once
     * the capture succeeds, so a cancelled one keeps the image shown.
     */
    private String cameraPath;


    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Must come before the findViewById calls below, which read from this layout.
        setContentView(R.layout.verification_layout);
        // 初始化界面
        lawyerLicenseLayout = (ViewGroup) findViewById(R.id.common_layout_id0);
        certificateLayout = (ViewGroup) findViewById(R.id.common_layout_id1);
        jobLicenseLayout = (ViewGroup) findViewById(R.id.common_layout_id2);
        ((TextView) lawyerLicenseLayout.findViewById(R.id.common_text_view_id)).setText(R.string.common_lawyer_license);
        ((TextView) lawyerLicenseLayout.findViewById(R.id.describe_id)).setText(R.string.hint_upload_paper_image_detail2);
        ((TextView) certificateLayout.findViewById(R.id.common_text_view_id)).setText(R.string.common_qualification_certificate);
        ((TextView) certificateLayout.findViewById(R.id.describe_id)).setText(R.string.hint_upload_paper_image_detail3);
        ((TextView) jobLicenseLayout.findViewById(R.id.common_text_view_id)).setText(R.string.common_job_license);
        ((TextView) jobLicenseLayout.findViewById(R.id.describe_id)).setText(R.string.hint_upload_paper_image_detail1);

        View view;
        // The three image views share one id, so onClick cannot tell them apart by id. The Integer
        // layout id stored in the tag tells which layout was tapped.
        view = lawyerLicenseLayout.findViewById(R.id.common_image_view_id);
        view.setOnClickListener(this);
        view.setTag(R.id.common_data, R.id.common_layout_id0);
        view = certificateLayout.findViewById(R.id.common_image_view_id);
        view.setOnClickListener(this);
        view.setTag(R.id.common_data, R.id.common_layout_id1);
        view = jobLicenseLayout.findViewById(R.id.common_image_view_id);
        view.setOnClickListener(this);
        view.setTag(R.id.common_data, R.id.common_layout_id2);

        // The example views' tags hold asset URIs, which onClick passes straight to the image
        // viewer.
        view = lawyerLicenseLayout.findViewById(R.id.view_example_id);
        view.setTag(R.id.common_data, String.format("assets://%s", "certification_bg.png"));
        view.setOnClickListener(this);
        view = certificateLayout.findViewById(R.id.view_example_id);
        view.setTag(R.id.common_data, String.format("assets://%s", "qualification_bg.png"));
        view.setOnClickListener(this);
        view = jobLicenseLayout.findViewById(R.id.view_example_id);
        view.setTag(R.id.common_data, String.format("assets://%s", "staff_bg.png"));
        view.setOnClickListener(this);

        // Starting unselected tells the upload dialog that no image is set yet. A ViewGroup passes
        // setSelected on to its children, so the image view reports the same state.
        lawyerLicenseLayout.setSelected(false);
        certificateLayout.setSelected(false);
        jobLicenseLayout.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_image_view_id: {
                fetchTakePhotoPermission(v);
            }
            break;
            case R.id.view_example_id: {
                // The tag is a String only on the example views; the image views hold Integers and
                // take the other branch.
                startImageViewer((String) v.getTag(R.id.common_data));
            }
            break;
        }
    }

    @Override
    public void onImageAction(int action, int layoutId) {
        // The dialog is closed before any camera, gallery or preview activity is started.
        if (uploadFragment != null) uploadFragment.dismiss();
        switch (layoutId) {
            case R.id.common_layout_id0: {
                dispatchImageAction(lawyerLicenseLayout, action, LAWYER_REQUEST_CODE);
            }
            break;
            case R.id.common_layout_id1: {
                dispatchImageAction(certificateLayout, action, CERTIFICATE_REQUEST_CODE);
            }
            break;
            case R.id.common_layout_id2: {
                dispatchImageAction(jobLicenseLayout, action, JOB_REQUEST_CODE);
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 是否成功获取到图片信息
        if (resultCode == RESULT_OK) {
            // For example, a gallery pick for the certificate returns 200 + 7 = 207, and 207 / 100
            // = 2 selects certificateLayout. Any other quotient is ignored.
            switch (requestCode / 100) {
                case 1://lawyer
                {
                    handleImageResult(lawyerLicenseLayout, requestCode, data);
                }
                break;
                case 2://certification
                {
                    handleImageResult(certificateLayout, requestCode, data);
                }
                break;
                case 3: //job license
                {
                    handleImageResult(jobLicenseLayout, requestCode, data);
                }
                break;
            }
        }
    }

    /**
     * The view's tag must be an Integer layout id, as set in initViews. If the permission request
     * throws, the exception is only printed and the dialog is not shown.
     */
    public void fetchTakePhotoPermission(View v) {
        try {
            requirePermissions(100, new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"});
            // Created on first use and then reused for every layout.
            if (uploadFragment == null) uploadFragment = new MultiUploadImgFragment();
            // 显示dialog，提示用户怎么选择图片
            uploadFragment.showUploadDialog(this, (Integer) v.getTag(R.id.common_data), v.isSelected());
        } catch (CodedCheckedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据用户点击菜单加载图片。<br/>
     *
     * @see MultiUploadImgFragment.OnUploadActionListener
     */
    private void dispatchImageAction(ViewGroup view, int action, int requestCode) {
        switch (action) {
            case R.id.btn_id_0: {
                // Preview shows the path stored on the layout, or nothing if none is stored yet.
                openPhotoPreview(view);
            }
            break;
            case R.id.btn_id_1: {
                // 打开照相机，并提供对于文件位置
                String imgPath = String.format(Locale.CHINA, AVATAR_FILE_FORMAT, System.nanoTime());
                // The path is kept before launching, because the result handler reads the camera's
                // output path back from it.
                cameraPath = imgPath;
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getFileUri(cameraIntent, new File(imgPath)));
                // For example, the lawyer layout launches with 100 + 5 = 105.
                startActivityForResult(cameraIntent, requestCode + CAMERA_REQUEST_OFFSET);
            }
            break;
            case R.id.btn_id_2: {
                // 打开文件夹
                Intent openGalleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // For example, the job layout launches with 300 + 7 = 307.
                startActivityForResult(openGalleryIntent, requestCode + GALLERY_REQUEST_OFFSET);
            }
            break;
        }
    }

    /**
     * 根据请求码决定获取图片信息的方式。
     */
    private void handleImageResult(View view, int requestCode, Intent data) {
        try {
            // The remainder names the source: 5 for the camera, 7 for the gallery. Any other
            // remainder does nothing.
            switch (requestCode % 100) {
                case CAMERA_REQUEST_OFFSET: // 点击照相机
                {
                    String filePath = "";
                    // A missing path leaves the empty one, which then fails the existence check
                    // below.
                    if (cameraPath != null) filePath = cameraPath;
                    File file = new File(filePath);
                    // A missing or zero-length file counts as a failure, even though the result
                    // was RESULT_OK.
                    if (!file.exists() || file.length() < 1) {
                        throw new PlainException();
                    }
                    // The path is set on the layout, not on the image view, so the image view
                    // keeps its Integer layout-id tag for the next tap.
                    view.setTag(R.id.common_data, filePath);
                    view.setSelected(true);
                    ImageLoader.getInstance().display("file://"+filePath, R.drawable.place_holder, (ImageView) view.findViewById(R.id.common_image_view_id));
                }
                break;
                case GALLERY_REQUEST_OFFSET: // 点击文件夹
                {
                    // A null Intent ends the method without a toast. Only a null Uri or a bad file
                    // shows the failure message.
                    if (data != null) {
                        Uri selectedImageUri = data.getData();
                        if (selectedImageUri == null) throw new PlainException();
                        // 读取用户选择的文件，获取文件的路径
                        String filePath;
                        filePath = FileUtils.getRealPath(VerifyActivity.this, selectedImageUri);
                        File file = new File(filePath);
                        if (!file.exists() || file.length() < 1) {
                            throw new PlainException();
                        }
                        view.setTag(R.id.common_data, filePath);
                        view.setSelected(true);
                        ImageLoader.getInstance().display("file://" + filePath, R.drawable.place_holder, (ImageView) view.findViewById(R.id.common_image_view_id));
                    }
                }
                break;
            }
        } catch (PlainException e) {
            e.printStackTrace();
            showToast(getString(R.string.text_fail_get_image));
        }
    }

    /**
     * 显示预览界面
     */
    public void openPhotoPreview(ViewGroup view) {
        // With no tag the empty string is passed on, and startImageViewer then opens nothing.
        startImageViewer(view.getTag(R.id.common_data) == null ? "" : view.getTag(R.id.common_data).toString());
    }

    private void startImageViewer(String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            // The viewer takes a list of paths and a start index. Here the list holds the one path
            // and the index is 0.
            ArrayList<String> urlList = new ArrayList<>(Collections.singletonList(imagePath));
            startActivity(ImageViewerActivity.createIntent(VerifyActivity.this, 0, urlList));
        }
    }
}
