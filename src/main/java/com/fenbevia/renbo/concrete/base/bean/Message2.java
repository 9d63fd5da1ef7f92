/*
 * Declares the id, target id and type that every message exposes, along with the type constants.
 */
package com.fenbevia.renbo.concrete.base.bean;

/**
 * 消息接口
 */

public interface Message2 {
    String getMessageId();

    String getTargetId();

    MessageType getType();

    enum MessageType {TXT, IMG, AUDIO, VIDEO, RICH_CONTENT}
}
