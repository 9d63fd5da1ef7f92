/*
 * Holds a tag string identifying health plan sharing.
 */
package com.fenbevia.renbo.app;

/**
 * <p>描述：分享TAG</p>
 */
public interface ShareTags {
    String healthPlanShareTag = "health_plan_share";
}
