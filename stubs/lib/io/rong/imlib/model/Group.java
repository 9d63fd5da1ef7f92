// Stand-in for the Rong Cloud IM library: not the real library; only what this app calls.
package io.rong.imlib.model;

import android.net.Uri;

/**
 * Name and portrait of a group, as a group-info provider supplies them.
 */
public class Group {
    private final String id;
    private final String name;
    private final Uri portraitUri;

    public Group(String id, String name, Uri portraitUri) {
        this.id = id;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }
}
