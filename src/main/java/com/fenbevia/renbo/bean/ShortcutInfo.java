/*
 * Describes a shortcut by name, priority, description and url, with a hash of the name kept for
 * lookups.
 */
package com.fenbevia.renbo.bean;

public class ShortcutInfo {
    private String name;
    private int priority;
    private String description;
    private String url;
    private int nameHash;

    /**
     * Name and description must be non-null, since both are trimmed.
     */
    public ShortcutInfo(String name, int priority, String description, String url) {
        this.name = name.trim();
        this.priority = priority;
        this.description = description.trim();
        this.url = url;
        // The hash is taken from the untrimmed name, so names that differ only in surrounding
        // spaces get different hashes while getName returns the same text.
        nameHash = name.hashCode();
    }

    public String getName() {
        return name;
    }

    public int getPriority() {
        return priority;
    }

    public String getDescription() {
        return description;
    }

    public int getNameHash() {
        return nameHash;
    }

    public String getUrl() {
        return url;
    }

}
