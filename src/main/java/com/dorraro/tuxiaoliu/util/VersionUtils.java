/*
 * Handles in-app updates. showUpdateDialog shows an UpdateDialog whose confirm action calls
 * downloadUpdate. That method shows a DownLoadDialog with progress, downloads the APK through
 * HttpHelper into the app's internal files directory, and on success opens the system installer on
 * the file. The static rootDir is shared between calls and is replaced by each downloaded file.
 */
package com.dorraro.tuxiaoliu.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.dorraro.tuxiaoliu.net.HttpHelper;
import com.dorraro.tuxiaoliu.weight.DownLoadDialog;
import com.dorraro.tuxiaoliu.weight.UpdateDialog;

import java.io.File;
import java.io.IOException;

import org.xutils.common.Callback;

public class VersionUtils {
    private static class VersionUtilsHolder {
        private static VersionUtils sInstance = new VersionUtils();
    }

    public VersionUtils() {
        downloadDir = Environment.getExternalStorageDirectory() + "/Download/";
    }

    private String downloadDir;
    private static final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";

    private static File rootDir = new File(rootPath);


    public static void showUpdateDialog(Context context, String title, String message, String url, boolean isForceUpdate) {
        UpdateDialog updateDialog = UpdateDialog.newInstance(title, message, isForceUpdate);
        // The cast requires the context to be an AppCompatActivity.
        updateDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "update",
                () -> downloadUpdate(context, url)
        );
    }

    public static void downloadUpdate(Context context, String updateUrl) {
        // Without mounted external storage, a toast is shown and no download starts.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(context, "sd卡不可用，更新失败", Toast.LENGTH_SHORT).show();
            return;
        }

        // Deletes whatever rootDir points to: the external storage root path at first, or the APK
        // from the previous successful download.
        if (rootDir.exists())
            rootDir.delete();
        DownLoadDialog pd = new DownLoadDialog(context);
        pd.show();

        HttpHelper.downloadApk(updateUrl, context.getFilesDir().getAbsolutePath()+"/tuxiaoliu.apk",
                new Callback.ProgressCallback<File>() {
                    @Override
                    public void onSuccess(File file) {
                        rootDir = file;

                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri apkFileUri;
                        // From Android 7.0 a file URI cannot be handed to another app, so the file
                        // is shared through FileProvider under the authority of the package name
                        // plus ".fileprovider", with read permission granted.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            apkFileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", rootDir);
                        }
                        else {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            apkFileUri = Uri.fromFile(rootDir);
                            // 赋予安装包读和执行权限
                            try {
                                // On older versions the file is made readable and executable with
                                // chmod, so the installer can read it from the app's private
                                // directory.
                                String command = "chmod 755 " + rootDir.getAbsolutePath();
                                Runtime.getRuntime().exec(command);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        intent.setDataAndType(apkFileUri, "application/vnd.android.package-archive");
                            context.startActivity(intent);
                        pd.dismiss();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {
                        // Multiplying before dividing keeps integer precision: 512000 of 2048000
                        // bytes gives 51200000 / 2048000 = 25.
                        int percent = (int) (current *100/total);
                        pd.setProgress(percent);
                    }

                    @Override
                    public void onWaiting() {

                    }

                    @Override
                    public void onStarted() {

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException e) {

                    }

                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        // On failure only the progress dialog closes, with no message and no
                        // retry.
                        pd.dismiss();
                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }

}
