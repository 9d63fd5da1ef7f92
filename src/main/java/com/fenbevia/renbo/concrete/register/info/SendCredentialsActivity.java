/*
 * Credentials step: the chosen images sit as tags under R.id.common_data on three inherited
 * layouts, and the commit button uploads them one at a time. Each upload result stores its URL in
 * a token field and starts the next upload, identified by the layout's view id passed as the
 * request kind. After the last one, a CertificationRequest sends the tokens. When that succeeds
 * the apply status becomes submitted, RESULT_OK is set and the finish screen opens.
 */
package com.fenbevia.renbo.concrete.register.info;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.annotation.InitTitle;
import com.fenbevia.renbo.bean.UrlEntity;
import com.fenbevia.renbo.concrete.base.bean.ApplyStatus;
import com.fenbevia.renbo.concrete.base.bean.CredentialsBean;
import com.fenbevia.renbo.concrete.base.request.CertificationRequest;
import com.fenbevia.renbo.concrete.base.request.MediaMessageRequest;
import com.fenbevia.renbo.model.FileUploadRequest;
import com.fenbevia.renbo.model.RequestTask;
import com.fenbevia.renbo.model.ResultListener2;

@InitTitle(titleResId = R.string.register_hint5, rightTextResId = R.string.common_commit)
public class SendCredentialsActivity extends VerifyActivity implements ResultListener2<Object> {
    /**
     * Each token field stays null until its upload succeeds, and a null token is passed to
     * submitCredentials as it is.
     */
    private String lawyerLicenseToken;//医师执业证对应的url
    private String certificateToken;//医师资格证对应的url
    private String jobLicenseToken;//工作证对应的url
    public static final String FETCH_COMPLETE_INFO_KEY = "fetch_complete_info";

    @Override
    protected void onRightClick(View v) {
        super.onRightClick(v);
        //依次上传证件图片
        if (lawyerLicenseLayout.getTag(R.id.common_data) != null && certificateLayout.getTag(R.id.common_data) != null) {
            //身份证 和 学位证件 都准备完成时, 先上传身份证
            new MediaMessageRequest(lawyerLicenseLayout.getId(), lawyerLicenseLayout.getTag(R.id.common_data).toString(), this, this, this).start();
        } else {
            showMissingImagesToast();
        }
    }

    @Override
    public void onResult(Object data, int tag, RequestTask task) {
        switch (tag) {
            case FileUploadRequest.TYPE_UPLOAD: {
                //依次排序上传, 身份证->学位证->执业证
                int key = ((MediaMessageRequest) task).getKind();
                UrlEntity entity = (UrlEntity) data;
                if (key == lawyerLicenseLayout.getId()) {
                    //身份证上传完成, 上传学位证
                    lawyerLicenseToken = entity.getUrl();
                    if (null != certificateLayout.getTag(R.id.common_data)) {
                        new MediaMessageRequest(certificateLayout.getId(), certificateLayout.getTag(R.id.common_data).toString(), this, this, this).start();
                    } else if (null != jobLicenseLayout.getTag(R.id.common_data)) {
                        new MediaMessageRequest(jobLicenseLayout.getId(), jobLicenseLayout.getTag(R.id.common_data).toString(), this, this, this).start();
                    } else {
                        submitCredentials(jobLicenseToken, certificateToken, lawyerLicenseToken);
                    }
                } else if (key == certificateLayout.getId()) {
                    //学位证件上传完成, 上传执业证
                    certificateToken = entity.getUrl();
                    if (null != jobLicenseLayout.getTag(R.id.common_data)) {
                        //判断执业证是否准备完毕, 上传执业证
                        new MediaMessageRequest(jobLicenseLayout.getId(), jobLicenseLayout.getTag(R.id.common_data).toString(), this, this, this).start();
                    } else {
                        submitCredentials(jobLicenseToken, certificateToken, lawyerLicenseToken);
                    }
                } else if (key == jobLicenseLayout.getId()) {
                    //最后一个上传完成, 上报
                    jobLicenseToken = entity.getUrl();
                    submitCredentials(jobLicenseToken, certificateToken, lawyerLicenseToken);
                }
                break;
            }
            // Reached only after the upload chain has ended in submitCredentials.
            case CertificationRequest.TYPE: {
                //申请提交成功
                getApp().getUserSession().setApplyStatus(ApplyStatus.SUBMIT.toString());
                // RESULT_OK lets the detail screen, which started this one with request code 0,
                // close itself when this screen finishes.
                setResult(RESULT_OK);
                startActivity(new Intent(this, FinishRegActivity.class));
                break;
            }
        }
    }

    /**
     * 提交证件
     */
    protected void submitCredentials(String jobLicenseToken, String certificateToken, @Nullable String lawyerLicenseToken) {
        // CredentialsBean takes them in the order job, lawyer license, certificate. Callers pass
        // jobLicenseToken, certificateToken, lawyerLicenseToken.
        new CertificationRequest(new CredentialsBean(jobLicenseToken, lawyerLicenseToken, certificateToken), this, this, this).start();
    }

    /**
     * Protected so subclasses can change the message shown when a required image is missing.
     */
    protected void showMissingImagesToast() {
        showToast(getString(R.string.register_hint8));
    }
}
