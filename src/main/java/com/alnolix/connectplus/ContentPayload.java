/*
 * A read-only view of content: clip, flags, source and platform ContentInfo.
 */
package com.alnolix.connectplus;

import android.content.ClipData;
import android.view.ContentInfo;

public interface ContentPayload {
    ClipData getClip();

    int getFlags();

    ContentInfo getContentInfo();

    int getSource();
}
