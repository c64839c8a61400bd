package com.cytenor.anterroom.rcommon;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.util.Foreground;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import cn.finalteam.galleryfinal.model.PhotoInfo;

/**
 * Shared helpers of the app: text, JSON, files, images, sharing and device checks.
 */
public class RUtils {

    private static final String TAG = "RUtils";

    /** WeChat open-platform id the share calls register with. */
    public static final String WX_APP_ID = "wx_anterroom";

    /** Longest side of a picture compressed for upload. */
    private static final int UPLOAD_IMAGE_SIDE = 1280;

    /************************************ text ************************************/

    /** Null, blank and the text "null" count as empty. */
    public static boolean isEmpty(String s) {
        if (s == null) {
            return true;
        }
        String t = s.trim();
        return t.length() == 0 || t.equals("null");
    }

    /** The text itself, or "" for null and the text "null". */
    public static String filerEmpty(String s) {
        if (s == null || s.equals("null")) {
            return "";
        }
        return s;
    }

    /** The first length characters followed by "..." when the text is longer; "" for null. */
    public static String getSubString(String s, int length) {
        s = filerEmpty(s);
        if (length >= 0 && s.length() > length) {
            return s.substring(0, length) + "...";
        }
        return s;
    }

    /** A title made from a text: its first line, cut to 20 characters. */
    public static String subTitle(String content) {
        content = filerEmpty(content).trim();
        int lineEnd = content.indexOf('\n');
        if (lineEnd >= 0) {
            content = content.substring(0, lineEnd).trim();
        }
        return getSubString(content, 20);
    }

    /** The text cut to length characters, with "..." when something was cut. */
    public static String subTitle(String content, int length) {
        return getSubString(content, length);
    }

    public static void setTextView(TextView textView, String text) {
        if (textView != null) {
            textView.setText(filerEmpty(text));
        }
    }

    /** Shows the text cut to length characters. */
    public static void setTextView(TextView textView, String text, int length) {
        if (textView != null) {
            textView.setText(getSubString(text, length));
        }
    }

    /** Comma-joined items. */
    public static String listToString(List<String> list) {
        if (list == null) {
            return "";
        }
        return TextUtils.join(",", list);
    }

    /** Whether the text is a whole number. */
    public static boolean isNumber(String s) {
        return !isEmpty(s) && s.trim().matches("-?\\d+");
    }

    public static boolean isEmail(String email) {
        return !isEmpty(email) && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email.trim());
    }

    /**
     * Whether phone is a mobile number for the area code: in China (86 or no code) an 11-digit
     * number starting with 13 to 19, elsewhere 5 to 15 digits.
     */
    public static boolean isMobileNO(String phone, String areaCode) {
        if (isEmpty(phone)) {
            return false;
        }
        String number = phone.replaceAll("[\\s-]", "");
        String code = filerEmpty(areaCode).replace("+", "").trim();
        if (code.length() == 0 || code.equals("86")) {
            if (number.startsWith("+86")) {
                number = number.substring(3);
            }
            return number.matches("^1[3-9]\\d{9}$");
        }
        return number.matches("^\\d{5,15}$");
    }

    /** Half-width characters to full-width ones, so mixed text lines up. */
    public static String ToSBC(String input) {
        if (input == null) {
            return "";
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] > 32 && c[i] < 127) {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    /** A number without exponent or trailing zeros: 8.50 gives "8.5", 1500.0 gives "1500". */
    public static String getDoubleString(double value) {
        String s = new java.math.BigDecimal(String.valueOf(value)).toPlainString();
        if (s.indexOf('.') > 0) {
            s = s.replaceAll("0+?$", "").replaceAll("[.]$", "");
        }
        return s;
    }

    /**
     * The date filter labels, in the order the filters index them: all, today, this week, this
     * month, the six months before, and a custom month.
     */
    public static ArrayList<String> getDateList(Context context) {
        ArrayList<String> list = new ArrayList<>();
        list.add(context.getString(R.string.all));
        list.add(context.getString(R.string.today));
        list.add(context.getString(R.string.this_week));
        list.add(context.getString(R.string.this_month));
        SimpleDateFormat format = new SimpleDateFormat("yyyy年M月", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 1; i <= 6; i++) {
            calendar.add(Calendar.MONTH, -1);
            list.add(format.format(calendar.getTime()));
        }
        list.add(context.getString(R.string.custom));
        return list;
    }

    /************************************ JSON ************************************/

    public enum JSON_TYPE {
        JSON_TYPE_OBJECT, JSON_TYPE_ARRAY, JSON_TYPE_ERROR
    }

    /** Whether the text is a JSON object, a JSON array or neither. */
    public static JSON_TYPE getJSONType(String str) {
        if (isEmpty(str)) {
            return JSON_TYPE.JSON_TYPE_ERROR;
        }
        try {
            Object value = new JSONTokener(str.trim()).nextValue();
            if (value instanceof JSONObject) {
                return JSON_TYPE.JSON_TYPE_OBJECT;
            }
            if (value instanceof JSONArray) {
                return JSON_TYPE.JSON_TYPE_ARRAY;
            }
        } catch (JSONException e) {
            // not JSON
        }
        return JSON_TYPE.JSON_TYPE_ERROR;
    }

    /** The value under key in a JSON object text, or "" when absent or not JSON. */
    public static String JSONObject2String(String key, String json) {
        if (isEmpty(json)) {
            return "";
        }
        try {
            JSONObject object = new JSONObject(json);
            return object.has(key) && !object.isNull(key) ? object.getString(key) : "";
        } catch (JSONException e) {
            return "";
        }
    }

    /** The query parameters of a URL, decoded. */
    public static Map<String, String> URLRequest(String url) {
        Map<String, String> map = new HashMap<>();
        if (isEmpty(url)) {
            return map;
        }
        int start = url.indexOf('?');
        if (start < 0) {
            return map;
        }
        String query = url.substring(start + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("[&]")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (Exception e) {
                // keep it as it is
            }
            map.put(name, value);
        }
        return map;
    }

    /************************************ files ************************************/

    /** The extension of a path or name, without the dot and in lower case; "" when none. */
    public static String getFileExt(String path) {
        path = filerEmpty(path);
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < slash) {
            return "";
        }
        return path.substring(dot + 1).toLowerCase(Locale.ENGLISH);
    }

    /** The name of a path or URL without folder and extension. */
    public static String getFileName(String path) {
        path = filerEmpty(path);
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private static String ext(String ext) {
        ext = filerEmpty(ext).trim().toLowerCase(Locale.ENGLISH);
        return ext.startsWith(".") ? ext.substring(1) : ext;
    }

    public static boolean isImage(String ext) {
        switch (ext(ext)) {
            case "jpg": case "jpeg": case "png": case "gif": case "bmp": case "webp":
                return true;
            default:
                return false;
        }
    }

    public static boolean isVideo(String ext) {
        switch (ext(ext)) {
            case "mp4": case "3gp": case "mov": case "avi": case "mkv": case "wmv": case "flv":
            case "rmvb": case "m4v": case "mpg": case "mpeg":
                return true;
            default:
                return false;
        }
    }

    /** Whether the path names a JPEG file, the only kind that carries EXIF dates. */
    public static boolean isJPG(String path) {
        String e = getFileExt(path);
        return e.equals("jpg") || e.equals("jpeg");
    }

    /** The MIME type of a file from its extension, or "*&#47;*" when unknown. */
    public static String getMIMEType(File file) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExt(file.getName()));
        return type == null ? "*/*" : type;
    }

    /** Creates a folder under the external storage root: 1 when it exists afterwards, else -1. */
    public static int CreateFileToSDCard(String path) {
        if (isEmpty(path) || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return -1;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), path);
        return dir.exists() || dir.mkdirs() ? 1 : -1;
    }

    /** Copies from to to; with rewrite an existing target is replaced, otherwise kept. */
    public static boolean copyfile(File from, File to, boolean rewrite) {
        if (from == null || to == null || !from.exists() || !from.isFile() || !from.canRead()) {
            return false;
        }
        if (to.getParentFile() != null && !to.getParentFile().exists()) {
            to.getParentFile().mkdirs();
        }
        if (to.exists()) {
            if (!rewrite) {
                return false;
            }
            to.delete();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    public static boolean copyfile(String from, String to, boolean rewrite) {
        return copyfile(new File(from), new File(to), rewrite);
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }

    /**
     * A uri for a file. With share set, other apps get a content uri from this app's
     * FileProvider (authority: package name + ".fileprovider"), which Android 7 and later require;
     * without it, or where the provider is not declared, a file uri.
     */
    public static Uri getUriFromFile(File file, boolean share) {
        if (share && Build.VERSION.SDK_INT >= 24) {
            Context context = MyApplication.getInstance();
            try {
                return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            } catch (Exception e) {
                Log.w(TAG, "getUriFromFile: no FileProvider, using a file uri", e);
            }
        }
        return Uri.fromFile(file);
    }

    public static Uri getUriFromFile(File file) {
        return getUriFromFile(file, false);
    }

    /** The file path behind a uri (file, media, document or download uri), or null. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                try {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                String[] split = docId.split(":");
                Uri contentUri = null;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri != null && split.length > 1) {
                    return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                }
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return getPath(context, uri);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("_data");
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /** Hands a file URL to the system download manager, which saves it to Downloads. */
    public static void downloadFile(Context context, String url) {
        if (isEmpty(url)) {
            return;
        }
        try {
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            String name = uri.getLastPathSegment() == null ? getFileName(url) : uri.getLastPathSegment();
            request.setTitle(name);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);
            Toast.makeText(context, context.getString(R.string.start_download) + name, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.download_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /** Total size in KB of the files in the list that exist locally and still need uploading. */
    private static double localSizeKB(List<String> paths) {
        double size = 0;
        for (String path : paths) {
            if (!isEmpty(path)) {
                File f = new File(path);
                if (f.exists()) {
                    size += f.length() / 1024.0;
                }
            }
        }
        return size;
    }

    /** Whether the local files of the list fit in the remaining cloud space, in KB. */
    public static boolean isHaveSpaceSize(List<ProjectFileInfo> fileInfos, double overplusKB) {
        List<String> paths = new ArrayList<>();
        if (fileInfos != null) {
            for (ProjectFileInfo info : fileInfos) {
                paths.add(info.getLocalPath());
            }
        }
        return localSizeKB(paths) <= overplusKB;
    }

    /** Whether the picked photos fit in the remaining cloud space, in KB. */
    public static boolean isHaveCloudSize(List<PhotoInfo> photoInfos, double overplusKB) {
        List<String> paths = new ArrayList<>();
        if (photoInfos != null) {
            for (PhotoInfo info : photoInfos) {
                paths.add(info.getPhotoPath());
            }
        }
        return localSizeKB(paths) <= overplusKB;
    }

    /************************************ device ************************************/

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /** Whether the touch lies outside the view's area on screen. */
    public static boolean outSideView(MotionEvent event, View view) {
        if (view == null) {
            return true;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        return x < location[0] || x > location[0] + view.getWidth()
                || y < location[1] || y > location[1] + view.getHeight();
    }

    /** Opens the dialer with the number filled in. */
    public static void onCall(Context context, String phone) {
        if (isEmpty(phone)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean hasExternalStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean isInstalled(Context context, String... packages) {
        PackageManager pm = context.getPackageManager();
        for (String p : packages) {
            try {
                PackageInfo info = pm.getPackageInfo(p, 0);
                if (info != null) {
                    return true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // not this one
            }
        }
        return false;
    }

    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isQQClientAvailable(Context context) {
        return isInstalled(context, "com.tencent.mobileqq", "com.tencent.qqlite");
    }

    public static boolean isWeiboInstalled(Context context) {
        return isInstalled(context, "com.sina.weibo");
    }

    /** Whether the activity of the given class name is the one the user sees now. */
    public static boolean isForeground(Context context, String className) {
        if (context == null || isEmpty(className)) {
            return false;
        }
        return className.equals(Foreground.getResumedActivityName());
    }

    /************************************ images ************************************/

    /** Loads a head picture into the view, cut to a circle, with the default head meanwhile. */
    public static void setSmallHead(ImageView view, String path) {
        setSmallHead(view, path, true);
    }

    /**
     * As setSmallHead; without useCache the picture is read again rather than from Glide's
     * caches, so one's own head shows a new picture under the same path at once.
     */
    public static void setSmallHead(ImageView view, String path, boolean useCache) {
        if (view == null) {
            return;
        }
        if (isEmpty(path)) {
            view.setImageBitmap(getCircleBitmap(BitmapFactory.decodeResource(view.getResources(), R.mipmap.contacts_head_icon)));
            return;
        }
        DrawableRequestBuilder<String> request = Glide.with(view.getContext()).load(path)
                .bitmapTransform(new CircleTransform(view.getContext()))
                .placeholder(R.mipmap.contacts_head_icon)
                .error(R.mipmap.contacts_head_icon)
                .dontAnimate();
        if (!useCache) {
            request = request.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        request.into(view);
    }

    // Adapters tag the image views that setIcon fills (CompanyFolderAdapter: setTag("folder")), so
    // Glide keeps its request under a tag id of its own. It takes the id only before its first request.
    static {
        ViewTarget.setTagId(R.id.glide_tag);
    }

    /**
     * Loads an icon or preview picture (a URL or a local path) into the view, as a circle when
     * circle is set; useCache as in setSmallHead.
     */
    public static void setIcon(ImageView view, String path, boolean circle, boolean useCache) {
        if (view == null) {
            return;
        }
        if (isEmpty(path)) {
            view.setImageResource(circle ? R.mipmap.contacts_head_icon : R.mipmap.cloud_file_image);
            return;
        }
        DrawableRequestBuilder<String> request = Glide.with(view.getContext()).load(path).dontAnimate()
                .error(circle ? R.mipmap.contacts_head_icon : R.mipmap.cloud_file_image);
        if (circle) {
            request = request.bitmapTransform(new CircleTransform(view.getContext()));
        }
        if (!useCache) {
            request = request.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        request.into(view);
    }

    /** A circle cut from the middle of the bitmap. */
    public static Bitmap getCircleBitmap(Bitmap source) {
        if (source == null) {
            return null;
        }
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }

    private static class CircleTransform extends BitmapTransformation {
        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return getCircleBitmap(toTransform);
        }

        @Override
        public String getId() {
            return "com.cytenor.anterroom.rcommon.RUtils.CircleTransform";
        }
    }

    /** The rotation in degrees that the EXIF data of a picture asks for. */
    public static int readPictureDegree(String path) {
        if (isEmpty(path)) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** The bitmap turned by the given degrees (itself for 0). */
    public static Bitmap rotaingImageView(int degree, Bitmap bitmap) {
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** inSampleSize that brings a width x height picture near reqWidth x reqHeight. */
    private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int size = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return 1;
        }
        while (width / (size * 2) >= reqWidth && height / (size * 2) >= reqHeight) {
            size *= 2;
        }
        return size;
    }

    /** The factor by which the bitmap is larger than reqWidth x reqHeight, at least 1. */
    public static int calculateInSampleSize(Bitmap bitmap, int reqWidth, int reqHeight) {
        if (bitmap == null || reqWidth <= 0 || reqHeight <= 0) {
            return 1;
        }
        int ratio = Math.max(Math.round(bitmap.getWidth() / (float) reqWidth), Math.round(bitmap.getHeight() / (float) reqHeight));
        return Math.max(ratio, 1);
    }

    /** Decodes a picture file so that it is not much larger than maxSide on its longer side. */
    private static Bitmap decodeSampled(String path, int maxSide) {
        if (isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, maxSide, maxSide);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private static int screenSide() {
        android.util.DisplayMetrics dm = MyApplication.getInstance().getResources().getDisplayMetrics();
        return Math.max(Math.max(dm.widthPixels, dm.heightPixels), 480);
    }

    /** A picture file decoded to about screen size and turned upright from its EXIF data. */
    public static Bitmap GetRightOritationNew(String path) {
        return rotaingImageView(readPictureDegree(path), decodeSampled(path, screenSide()));
    }

    /** A picture file decoded to about screen size. */
    public static Bitmap getNormalBitmap(String path) {
        return decodeSampled(path, screenSide());
    }

    /** A picture file decoded as it is. */
    public static Bitmap getBitmapForFile(String path) {
        if (isEmpty(path)) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /** A picture from a content or file uri, decoded to about screen size. */
    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        InputStream in = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            close(in);
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight, screenSide(), screenSide());
            options.inJustDecodeBounds = false;
            in = context.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    private static boolean writeJpg(Bitmap bitmap, File file, int quality) {
        if (bitmap == null || file == null) {
            return false;
        }
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    /** Writes the bitmap as a JPEG file. */
    public static boolean saveBitmap(Bitmap bitmap, File file) {
        return writeJpg(bitmap, file, 100);
    }

    /**
     * Writes the bitmap as a new JPEG file in the named folder of the external storage and
     * returns its path, or "" when it could not be written.
     */
    public static String saveBitmap(String folder, Bitmap bitmap) {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        File file = new File(dir, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.ENGLISH).format(new java.util.Date()) + ".jpg");
        return writeJpg(bitmap, file, 100) ? file.getAbsolutePath() : "";
    }

    /**
     * Writes a smaller, upright JPEG copy of a picture for upload: its longer side scaled down to
     * 1280 pixels, quality 80. With deleteSource the original file is removed afterwards.
     */
    public static boolean saveImageToJPG(File source, File target, boolean deleteSource) {
        if (source == null || !source.exists()) {
            return false;
        }
        Bitmap bitmap = decodeSampled(source.getAbsolutePath(), UPLOAD_IMAGE_SIDE);
        if (bitmap == null) {
            return false;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > UPLOAD_IMAGE_SIDE) {
            float scale = UPLOAD_IMAGE_SIDE / (float) longer;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        bitmap = rotaingImageView(readPictureDegree(source.getAbsolutePath()), bitmap);
        boolean ok = writeJpg(bitmap, target, 80);
        if (ok && deleteSource) {
            source.delete();
        }
        return ok;
    }

    /**
     * Makes the preview picture uploaded beside a file: a small JPEG of a picture, or of a video's
     * first frame, written next to the photos, and returns its path ("" when none could be made).
     */
    public static String makeThumb_ka(String srcPath) {
        Bitmap thumb;
        if (isVideo(getFileExt(srcPath))) {
            thumb = ThumbnailUtils.createVideoThumbnail(srcPath, MediaStore.Images.Thumbnails.MINI_KIND);
        } else {
            thumb = rotaingImageView(readPictureDegree(srcPath), decodeSampled(srcPath, 320));
        }
        if (thumb == null) {
            return "";
        }
        File file = new File(MyBaseActivity.PHOTO_ROOT, getFileName(srcPath) + "_thumb.jpg");
        return writeJpg(thumb, file, 70) ? file.getAbsolutePath() : "";
    }

    /** A QR code of the text, black on white, 500 pixels square; null when it cannot be made. */
    public static Bitmap generateQRCode(String text) {
        if (isEmpty(text)) {
            return null;
        }
        int size = 500;
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    /************************************ IM ************************************/

    /** Sets the user's nickname on the IM account, so others see it on messages. */
    public static void uploadTxUserNick(final String nick) {
        if (isEmpty(nick)) {
            return;
        }
        TIMFriendshipManager.getInstance().setNickName(nick, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "uploadTxUserNick failed: " + code + " " + desc);
            }

            @Override
            public void onSuccess() {
                Log.i(TAG, "uploadTxUserNick: " + nick);
            }
        });
    }

    /************************************ WeChat ************************************/

    /** The WeChat api of this app, registered under WX_APP_ID. */
    public static IWXAPI initWX(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
        return api;
    }

    private static int scene(int flag) {
        return flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
    }

    private static void send(IWXAPI api, WXMediaMessage msg, int flag, String kind) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = kind + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene(flag);
        api.sendReq(req);
    }

    /** Sends a text: flag 0 to a chat, any other value to the moments. */
    public static void shareWX(IWXAPI api, String text, int flag) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        msg.description = text;
        send(api, msg, flag, "text");
    }

    /** Sends a web page link: shareType 0 to a chat, any other value to the moments. */
    public static void shareWX(Context context, IWXAPI api, int shareType, String title, String content, String url) {
        if (!isWeixinAvilible(context)) {
            Toast.makeText(context, R.string.install_weixin, Toast.LENGTH_SHORT).show();
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        msg.thumbData = bitmapToBytes(getWXThumb(context, null));
        send(api, msg, shareType, "webpage");
    }

    /** Sends a prepared message with the bitmap, or the app logo, as its thumbnail. */
    public static void shareWX(Context context, IWXAPI api, WXMediaMessage msg, Bitmap thumb, int flag) {
        if (!isWeixinAvilible(context)) {
            Toast.makeText(context, R.string.install_weixin, Toast.LENGTH_SHORT).show();
            return;
        }
        msg.thumbData = bitmapToBytes(getWXThumb(context, thumb));
        send(api, msg, flag, "webpage");
    }

    /** Sends a picture; a null bitmap sends nothing and says so. */
    public static void shareWX(Context context, IWXAPI api, Bitmap bitmap, int flag) {
        if (!isWeixinAvilible(context)) {
            Toast.makeText(context, R.string.install_weixin, Toast.LENGTH_SHORT).show();
            return;
        }
        if (bitmap == null) {
            Toast.makeText(context, R.string.share_picture_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        msg.thumbData = bitmapToBytes(getWXThumb(context, bitmap));
        send(api, msg, flag, "img");
    }

    /**
     * A thumbnail WeChat accepts (at most 150 pixels a side): the bitmap scaled down, or the app
     * logo when there is none.
     */
    public static Bitmap getWXThumb(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(ContextCompat.getColor(context, R.color.blue));
            }
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > 150) {
            float scale = 150f / longer;
            return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        return bitmap;
    }

    private static byte[] bitmapToBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }

    /** Shares the text with the module's local pictures to a WeChat chat, through the system share. */
    public static void shareImageToWXFriend(Context context, String text, List<ProjectFileInfo> fileInfos) {
        shareImages(context, text, fileInfos, "com.tencent.mm.ui.tools.ShareImgUI");
    }

    /** Shares the text with the module's local pictures to the WeChat moments. */
    public static void shareImageToWX(Context context, String text, List<ProjectFileInfo> fileInfos) {
        shareImages(context, text, fileInfos, "com.tencent.mm.ui.tools.ShareToTimeLineUI");
    }

    private static void shareImages(Context context, String text, List<ProjectFileInfo> fileInfos, String target) {
        if (!isWeixinAvilible(context)) {
            Toast.makeText(context, R.string.install_weixin, Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        if (fileInfos != null) {
            for (ProjectFileInfo info : fileInfos) {
                String path = !isEmpty(info.getLocalOriginalPath()) ? info.getLocalOriginalPath() : info.getLocalPath();
                if (!isEmpty(path) && new File(path).exists() && isImage(getFileExt(path))) {
                    uris.add(getUriFromFile(new File(path), true));
                }
            }
        }
        if (uris.isEmpty()) {
            Toast.makeText(context, R.string.share_picture_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        intent.setClassName("com.tencent.mm", target);
        intent.setType("image/*");
        if (uris.size() == 1) {
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.putExtra(Intent.EXTRA_TEXT, filerEmpty(text));
        intent.putExtra("Kdescription", filerEmpty(text));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.share_picture_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
