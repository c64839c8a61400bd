/*
 * doInBackground writes the picture named by the first parameter to a new file under the public
 * pictures folder and returns it, or null on any failure; onPostExecute then, on the main thread,
 * toasts the failure or asks the media scanner to index the file and toasts its path. A data: URI
 * is base64-decoded in memory, and any other address is fetched with HttpURLConnection.
 */
package com.cytenor.anterroom.find.asynctask;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Base64;
import android.widget.Toast;

import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves a picture of a web page (an http(s) address or a base64 data: URI) into the phone's
 * picture folder, tells the media scanner, and says where it went or that it failed.
 */
public class SaveImageTask extends AsyncTask<String, Void, File> {

    @Override
    protected File doInBackground(String... params) {
        if (params == null || params.length == 0 || params[0] == null) {
            return null;
        }
        String url = params[0];
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "anterroom");
        // A folder that is missing and cannot be made yields null and so the failure toast.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // Named by the current time in milliseconds plus an extension guessed by extensionOf.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + extensionOf(url));
        try {
            if (url.startsWith("data:")) {
                // The payload starts after the first comma; base64 that cannot be decoded throws
                // IllegalArgumentException, which the catch below turns into null.
                int comma = url.indexOf(',');
                byte[] data = Base64.decode(url.substring(comma + 1), Base64.DEFAULT);
                OutputStream out = new FileOutputStream(file);
                try {
                    out.write(data);
                } finally {
                    out.close();
                }
            } else {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Times out after 15 seconds connecting or 30 seconds waiting on a read; a timeout
                // is an IOException, so it ends as a failed save.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                try {
                    // Any final status but 200 fails before the output file is opened, so nothing
                    // is written.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return null;
                    }
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                } finally {
                    connection.disconnect();
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            // A malformed address throws MalformedURLException, which is an IOException too; any
            // partly written file is removed.
            file.delete();
            return null;
        }
        // A save that wrote zero bytes also counts as failure.
        if (file.length() > 0) {
            return file;
        }
        file.delete();
        return null;
    }

    private static String extensionOf(String url) {
        String lower = url.toLowerCase();
        // Lowercased first, so .PNG matches; png wins over gif and the match can be anywhere, e.g.
        // a.png?s=1 gives .png, while anything else, jpeg or webp included, gets .jpg.
        if (lower.startsWith("data:image/png") || lower.contains(".png")) {
            return ".png";
        } else if (lower.startsWith("data:image/gif") || lower.contains(".gif")) {
            return ".gif";
        }
        return ".jpg";
    }

    @Override
    protected void onPostExecute(File file) {
        MyApplication app = MyApplication.getInstance();
        if (file == null) {
            Toast.makeText(app, app.getString(R.string.picture_save_fail), Toast.LENGTH_SHORT).show();
            return;
        }
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        Toast.makeText(app, app.getString(R.string.picture_save_to) + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
    }
}
