package com.fenbevia.renbo.util.download;

import java.io.IOException;

/**
 * <p>描述：接收下载的数据块，下载结束时关闭</p>
 */
public interface ProgressListener {
    /**
     * 写入一块数据；buffer会被复用，需在返回前处理完
     */
    void write(byte[] buffer, int offset, int length, long total) throws IOException;

    /**
     * 下载结束（无论成功与否）时调用
     */
    void close() throws IOException;
}
