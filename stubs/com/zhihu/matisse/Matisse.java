/*
 * Stand-in for the Matisse image picker (com.zhihu.matisse), which no reachable registry serves.
 * It hands the pick on to the system's content picker and reads the picked Uris back.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public final class Matisse {
    final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(MimeType mimeType) {
        return new SelectionCreator(this, mimeType);
    }

    /** The Uris the picker returned, single or multiple. */
    public static List<Uri> obtainResult(Intent data) {
        // Reads the system picker's Uris, not Matisse's own result extra.
        List<Uri> uris = new ArrayList<>();
        if (data == null) return uris;
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }
}
