/*
 * Saves a response body to a file. Chunks go to a .tmp file beside the save path, which is renamed
 * onto the save path only on status 200. Otherwise the temp file is deleted on a new thread after
 * the result is dispatched. Subclasses follow progress through onProgress, and the byte count is
 * reset each time listeners are notified.
 */
package com.fenbevia.renbo.model;

import android.text.TextUtils;

import com.fenbevia.renbo.bean.Response;
import com.fenbevia.renbo.exception.CodedUncheckedException;
import com.fenbevia.renbo.util2.FileDeleteTask;
import com.fenbevia.renbo.util.FileUtils;
import com.fenbevia.renbo.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * 请求结果保存文件
 * @see DownloadRequest
 */
public abstract class FileSaveRequest extends BaseRequest {
    /**
     * Running total of bytes written across write calls since the last notifyListeners.
     */
    private long bytesWritten;
    /**
     * Stays null until the first chunk arrives.
     */
    private FileOutputStream output;
    private final String savePath;
    private final String tempPath;

    /**
     * 构造
     * @param savePath 文件保存路径,可为null
     */
    public FileSaveRequest(String savePath) {
        // With no path given, the name is the file dir plus nanoTime plus a random int, with no
        // separator. For example, 5123 and -42 give "5123-42", and the int may add a minus sign.
        this.savePath = TextUtils.isEmpty(savePath) ? FileUtils.getFileDir().concat(String.valueOf(System.nanoTime()))
                .concat(String.valueOf(new Random().nextInt()))
                : savePath;
        // Data goes to the .tmp file first and reaches savePath only through the rename on status
        // 200.
        tempPath = this.savePath.concat(".tmp");
        Logger.log(String.format("FileRequest save path : %s", this.savePath));
    }

    @Override
    public void write(byte[] bytes, int offset, int length, long total) throws IOException {
        // The temp file is opened on the first chunk. If a 200 response had no body, there is no
        // file to rename, and checkStatus throws.
        if (null == output) {
            output = new FileOutputStream(tempPath);
        }
        output.write(bytes, offset, length);
        bytesWritten += length;
        // total is passed through as the caller gave it. For example, after chunks of 8192 and
        // 4000 bytes, onProgress receives 12192.
        onProgress(bytesWritten, total);
    }

    @Override
    public void close() throws IOException {
        // With no chunks received, no stream was opened and close does nothing.
        if (null != output) {
            output.close();
        }
    }

    @Override
    protected void checkStatus(int status) throws CodedUncheckedException {
        if (status == 200) {
            // Any other status leaves the temp file in place for dispatchResult to delete.
            if (!new File(tempPath).renameTo(new File(savePath))) {
                // renameTo returns false on failure, which becomes an unchecked exception with
                // code -409600.
                throw new CodedUncheckedException("重命名失败", -409600);
            }
        }
    }

    @Override
    protected void dispatchResult(Response<Void> response) {
        // Listeners receive the response before the temp file cleanup starts.
        super.dispatchResult(response);
        if (response.getCode() != 200) {
            // The temp file is deleted on a separate thread for every non-200 code.
            new Thread(new FileDeleteTask(tempPath)).start();
        }
    }

    @Override
    protected void notifyListeners() {
        // The count is reset before listeners run, so getBytesWritten() reads 0 during
        // notification.
        bytesWritten = 0;
        super.notifyListeners();
    }

    public String getSavePath() {
        return savePath;
    }

    /**
     * Hook called after each chunk with the running total; it does nothing by default.
     */
    protected void onProgress(long written, long total) {

    }

    public long getBytesWritten() {
        return bytesWritten;
    }

    public String getTempPath() {
        return tempPath;
    }
}
