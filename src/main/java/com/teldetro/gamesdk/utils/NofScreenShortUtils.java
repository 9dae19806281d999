/*
 * Captures the activity's window by drawing its decor view into a bitmap, then writes it as a PNG
 * into the shared image collection through MediaStore. On Android 6 through 9, a missing write
 * permission is requested instead of capturing.
 */
package com.teldetro.gamesdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.IOException;
import java.io.OutputStream;

/** 截取当前界面，保存到手机相册 */
public class NofScreenShortUtils {

    public static void copyToCustomPictureLib(Activity activity) throws IOException {
        // From Android 10 the MediaStore insert needs no storage permission, and below 6 the
        // permission is granted at install, so only these versions check it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && activity.checkSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 先申请存储权限，授权后 NofPlatform.onRequestPermissionsResult 再截图
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    Constants.REQUEST_SCREENSHORT);
            // Throwing keeps the caller from taking the request for a saved screenshot.
            throw new IOException("storage permission requested");
        }
        View view = activity.getWindow().getDecorView();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // A view that is not yet laid out reports 0, so the display size is used instead.
        int width = view.getWidth() > 0 ? view.getWidth() : dm.widthPixels;
        int height = view.getHeight() > 0 ? view.getHeight() : dm.heightPixels;
        // ARGB_8888 takes 4 bytes per pixel, so 1080 by 1920 is about 8.3 MB.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "account_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        ContentResolver resolver = activity.getContentResolver();
        // A null Uri means the provider refused the insert.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            throw new IOException("cannot save the screenshot");
        }
        OutputStream out = resolver.openOutputStream(uri);
        if (out == null) {
            throw new IOException("cannot save the screenshot");
        }
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("cannot save the screenshot");
            }
        } finally {
            // The stream is closed and the bitmap freed whether or not compression succeeded.
            out.close();
            bitmap.recycle();
        }
    }
}
