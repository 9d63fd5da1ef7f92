/*
 * Handles each intent on the IntentService worker thread, reading the URL, version code and file
 * name that newIntent put in. A file already in the download directory is reused when its length
 * and MD5 match the values stored for that version. Otherwise it is downloaded and its length and
 * MD5 are stored. Either way the installer opens. The download runs through DownloadRequest, and
 * the worker blocks on a latch until its callback arrives, so intents are handled one at a time.
 */
package com.fenbevia.renbo.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fenbevia.renbo.callback.ResultCallback;
import com.fenbevia.renbo.model.BaseRequest;
import com.fenbevia.renbo.model.DownloadRequest;
import com.fenbevia.renbo.preferences.AppPreferences;
import com.fenbevia.renbo.util.FileUtils;
import com.fenbevia.renbo.util.Md5Util;

import java.io.File;
import java.util.concurrent.CountDownLatch;

/**
 * <p>描述：下载新版本安装包到下载目录，完成后打开系统安装界面</p>
 * 下载完成时按版本号记下文件长度和MD5；同一版本的文件已完整存在时不再下载，直接安装。
 */
public class DownloadApkService extends IntentService {

    private static final String urlKey = "url";
    private static final String versionCodeKey = "version_code";
    private static final String fileNameKey = "file_name";

    private static final String apkMimeType = "application/vnd.android.package-archive";

    public DownloadApkService() {
        super("DownloadApkService");
    }

    public static Intent newIntent(Context context, String url, int versionCode, String fileName) {
        Intent intent = new Intent(context, DownloadApkService.class);
        intent.putExtra(urlKey, url);
        intent.putExtra(versionCodeKey, versionCode);
        intent.putExtra(fileNameKey, fileName);
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String url = intent.getStringExtra(urlKey);
        // A missing version code reads as 0, and the stored length and MD5 are then looked up
        // under version 0.
        int versionCode = intent.getIntExtra(versionCodeKey, 0);
        String fileName = intent.getStringExtra(fileNameKey);
        // Without a URL or a file name, the intent is ignored and nothing is installed.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName)) {
            return;
        }
        File apk = new File(FileUtils.getDownloadDir().concat(fileName));
        AppPreferences preferences = new AppPreferences(this);
        if (!isDownloaded(apk, preferences, versionCode)) {
            if (!download(versionCode, url, apk.getAbsolutePath())) {
                // On a failed or interrupted download, no length or MD5 is stored and no install
                // is started.
                return;
            }
            // Stored only after a successful download, so the next isDownloaded check compares
            // against this exact file.
            preferences.setVersionLength(versionCode, apk.length());
            preferences.setVersionMd5(versionCode, Md5Util.md5Upper(apk));
        }
        install(apk);
    }

    private boolean isDownloaded(File apk, AppPreferences preferences, int versionCode) {
        // The cheap checks (regular file, non-empty, length equal to the stored length) come
        // first, so a mismatched file is never hashed. The hash uses the same md5Upper that
        // produced the stored value.
        return apk.isFile() && apk.length() > 0
                && apk.length() == preferences.getVersionLength(versionCode)
                && Md5Util.md5Upper(apk).equals(preferences.getVersionMd5(versionCode));
    }

    /**
     * 用DownloadRequest下载（结果在主线程回调），本工作线程等到结果后返回是否成功
     */
    private boolean download(int versionCode, String url, String savePath) {
        final CountDownLatch latch = new CountDownLatch(1);
        // A one-element array because the anonymous callback can capture only effectively final
        // locals. It is written on the callback thread and read after await, and the latch makes
        // that write visible.
        final boolean[] success = new boolean[1];
        DownloadRequest request = new DownloadRequest(versionCode, url, savePath);
        request.addResultCallback(new ResultCallback() {
            @Override
            public void onResult(int code, String desc, String data, int extra, boolean finished, BaseRequest task) {
                // Any call of this overload counts down once, and only its finished flag decides
                // success.
                success[0] = finished;
                latch.countDown();
            }

            @Override
            public void onResult(int code, String desc, String data, BaseRequest task) {
                // 开始下载
            }
        });
        // Blocking below is fine because this runs on the service's worker thread, while the
        // callback is delivered on the main thread.
        request.start();
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            // An interrupt counts as failure.
            return false;
        }
        // Success also requires that a regular file exists at the save path.
        return success[0] && new File(savePath).isFile();
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileUtils.getFileUri(intent, apk), apkMimeType);
        // NEW_TASK is needed because the activity is started from a service, not from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
