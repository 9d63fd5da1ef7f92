// Stand-in for the Rong Cloud IM library: not the real library; only what this app calls.
package io.rong.imlib.model;

/**
 * Base type of every message body (text, image, voice, rich content, file).
 */
public abstract class MessageContent {
}
