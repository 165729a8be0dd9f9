/*
 * Dialog button handler that closes its dialog and then calls VersionUtils.downloadUpdate, passing
 * null for both the context and the update URL.
 */
package com.dorraro.tuxiaoliu.util;

import android.content.DialogInterface;

final class DismissAndUpdateClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        VersionUtils.downloadUpdate(null, null);
    }
}
