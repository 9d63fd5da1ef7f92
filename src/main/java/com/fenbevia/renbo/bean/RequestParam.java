/*
 * Pairs a name with a text value or with one upload payload: a File, a ByteArrayBody or an
 * InputStreamBody. Each constructor fixes the type, and the typed getters check it and throw
 * MessageException on a mismatch. For payloads, the value is the file name, so every parameter
 * still has a text value.
 */
package com.fenbevia.renbo.bean;

import com.fenbevia.renbo.exception.MessageException;

import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.InputStreamBody;

import java.io.File;

/**
 * <p>描述：请求参数（名称/值），也用于请求头和配置项；上传时可携带文件、字节或流</p>
 */
public class RequestParam {
    private String name;
    private String value;
    private DataSourceType type;
    private File file;
    private ByteArrayBody body;
    private InputStreamBody stream;

    public RequestParam(String name, String value) {
        this.name = name;
        this.value = value;
        this.type = DataSourceType.TEXT_;
    }

    public RequestParam(String name, File file) {
        this.name = name;
        // A null file throws NullPointerException here.
        this.value = file.getName();
        this.file = file;
        this.type = DataSourceType.FILE_;
    }

    public RequestParam(String name, ByteArrayBody body) {
        this.name = name;
        this.value = body.getFilename();
        this.body = body;
        this.type = DataSourceType.BYTE_ARRAY_;
    }

    public RequestParam(String name, InputStreamBody stream) {
        this.name = name;
        this.value = stream.getFilename();
        this.stream = stream;
        this.type = DataSourceType.INPUT_STREAM_;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the same field as getName; CacheStore stores config entries under this key.
     */
    public String getKey() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public DataSourceType getType() {
        return type;
    }

    public File getFile() throws MessageException {
        // Checking the type first stops a text parameter from being read as a null file, and the
        // message names the parameter.
        if (type != DataSourceType.FILE_) {
            throw new MessageException("参数不是文件类型: " + name);
        }
        return file;
    }

    public ByteArrayBody getBody() throws MessageException {
        if (type != DataSourceType.BYTE_ARRAY_) {
            throw new MessageException("参数不是字节类型: " + name);
        }
        return body;
    }

    public InputStreamBody getStream() throws MessageException {
        if (type != DataSourceType.INPUT_STREAM_) {
            throw new MessageException("参数不是流类型: " + name);
        }
        return stream;
    }
}
