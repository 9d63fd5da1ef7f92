package com.fenbevia.renbo.bean;

/**
 * Tells which kind of source the data is read from.
 */
public enum DataSourceType {
    //get data from text source
    TEXT_,
    //get data from local file source
    FILE_,
    //get data from byte array source
    BYTE_ARRAY_,
    //get data from inputStream source
    INPUT_STREAM_;
}
