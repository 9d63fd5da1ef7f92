/*
 * Uploads the file at filePath as a multipart part named "file" to /base/file and parses the reply
 * object into a UrlEntity. The file is read inside fillParams, which the parent calls on every
 * getParams. That includes the calls made for the POST body and for getCacheKey, so the file is
 * read again for each of them.
 */
package com.fenbevia.renbo.model;

import com.fenbevia.renbo.annotation.RequireLogin;

import java.io.File;
import java.util.List;

import org.apache.http.entity.mime.content.ByteArrayBody;
import org.json.JSONException;
import org.json.JSONObject;

import com.fenbevia.renbo.bean.RequestParam;
import com.fenbevia.renbo.bean.UrlEntity;
import com.fenbevia.renbo.util.FileUtils2;

/**
 * 上传文件的请求
 */
@RequireLogin
public class FileUploadRequest extends FormParamRequest<UrlEntity> {
    public static final int TYPE_UPLOAD = 7;
    private final String filePath;

    public FileUploadRequest(String filePath, ResultListener2<? super UrlEntity> listener) {
        this(filePath, null, null, listener);
    }

    public FileUploadRequest(String filePath,
                             LoadingListener loadingListener,
                             FailureListener failureListener,
                             ResultListener2<? super UrlEntity> listener) {
        super(TYPE_UPLOAD, loadingListener, failureListener, listener);
        this.filePath = filePath;
    }

    @Override
    protected void fillParams(List<RequestParam> params) {
        File file = new File(filePath);
        // Reads the whole file into memory, so the file's size sets the memory used per upload.
        byte[] bytes = FileUtils2.readBytes(file);
        // An unreadable file fails the request instead of sending an empty part.
        if (bytes == null) {
            throw new RuntimeException("文件读取失败");
        }
        // Only the file's own name is sent as the part name; for example, "/sdcard/a.jpg" is sent
        // as "a.jpg".
        params.add(new RequestParam("file", new ByteArrayBody(bytes, file.getName())));
    }

    protected UrlEntity createResult(JSONObject json) throws JSONException {
        return new UrlEntity(json);
    }

    @Override
    protected String getPath() {
        return "/base/file";
    }

    @Override
    protected UrlEntity parseJson(JSONObject json) throws JSONException {
        return createResult(json);
    }

    public String getFilePath() {
        return filePath;
    }
}
