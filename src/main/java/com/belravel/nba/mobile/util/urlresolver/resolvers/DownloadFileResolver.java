/*
 * Handles DOWNLOAD_FILE links by queuing a file into the shared Downloads folder through the
 * system DownloadManager, never by returning an Intent. resolve reads url and fileName from the
 * query, then downloads at once if write-storage permission is granted, or stores the download as
 * a callback in PermissionsActivity's static setters and opens that activity to ask for the
 * permission. downloadFile refuses any name whose canonical path leaves the Downloads folder
 * before it builds the request.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.util.PermissionsActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

public class DownloadFileResolver extends AbstractYcUrlResolver {

    public static final String TAG = DownloadFileResolver.class.getCanonicalName();

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {

        parseYCUrl(ycUrl);

        final String url = ycUrl.getQueryParameter("url");
        final String mimeType = ycUrl.getQueryParameter("mimeType");
        final String fileName = ycUrl.getQueryParameter("fileName");

        Log.v(TAG, "url= " + url + " mimeType=" + mimeType + " fileName=" + fileName);

        // Both url and fileName must be non-empty, otherwise nothing starts; mimeType is only
        // logged.
        if (!url.isEmpty() && !fileName.isEmpty()) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                downloadFile(context,fileName,url);
            } else {
                // Both static settings are made before PermissionsActivity starts so they are in
                // place when it opens; the lambda captures context, fileName and url for the
                // deferred download.
                PermissionsActivity.setActionToRun(() -> {
                    downloadFile(context,fileName,url);
                });
                ArrayList<PermissionsActivity.PermissionTypes> requestPermissionList = new ArrayList<>();
                requestPermissionList.add(PermissionsActivity.PermissionTypes.WRITE_EXTERNAL_STORAGE);
                PermissionsActivity.setPermissionList(requestPermissionList);
                context.startActivity(new Intent(context, PermissionsActivity.class));
            }
        }
        // Every path ends with null; the download or the permission screen is started here as a
        // side effect instead.
        return null;
    }

    public void downloadFile(Context context, String fileName, String url) {
        // The check runs inside downloadFile itself because it is public and also runs from the
        // deferred permission callback, not only from resolve.
        if (!isWithinDownloadsDir(fileName)) {
            Log.w(TAG, "Download destination outside of downloads directory: " + fileName);
            return;
        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

        request.setTitle(fileName);
        request.setVisibleInDownloadsUi(true);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The destination is fileName relative to the public Downloads directory, the same base
        // that isWithinDownloadsDir checked.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

        // requireNonNull turns a missing download service into an immediate NullPointerException.
        DownloadManager downloadManager = Objects.requireNonNull((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));

        // enqueue queues the request and returns an id, which is discarded here; completion shows
        // in the system notification.
        downloadManager.enqueue(request);

        Log.v(TAG,"File Download Success");

    }

    /**
     * Both paths are made canonical so ".." segments and symbolic links collapse, then the target
     * must sit strictly inside the base. With a base of /sdcard/Download, "a.pdf" gives
     * /sdcard/Download/a.pdf and passes, while "../a.pdf" gives /sdcard/a.pdf and fails. Appending
     * the separator stops a sibling such as /sdcard/Downloads from matching, and any IOException
     * counts as outside.
     */
    private static boolean isWithinDownloadsDir(String fileName) {
        File base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = new File(base, fileName).getCanonicalPath();
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public String[] getFeatures() {
        return new String[] { "DOWNLOAD_FILE" };
    }

}
