/*
 * Supplies HERE map marker Images and handles camera photo files. Each fixed marker sits in a
 * static field that stays null until its getter first runs. The getter calls a create method that
 * loads a drawable once, and every later call returns the same Image. drawSiteNumberToBitmap
 * instead builds a fresh Image on each call by painting text onto a drawable. The photo helpers
 * create a uniquely named JPEG file, rewrite a photo rotated to match its EXIF orientation tag,
 * and decode a photo downsampled to a view's measured size.
 */
package com.drabevik.skynet.helpers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Environment;
import android.view.View;

import com.drabevik.skynet.R;
import com.here.android.mpa.common.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class ImageCreator {
    private static Image currentLocationMarker;
    private static Image depotMarker;
    private static Image unloadingMarker;
    private static Image truckNavigationMarker;
    private static Image siteMarker;
    /**
     * Holds the flag siteMarker was built with, so createSiteMarker can tell whether the cached
     * Image matches the request.
     */
    private static boolean siteMarkerNumbered;
    private static Image siteDoneMarker;
    private static Image siteSkippedMarker;
    /**
     * Each drawSiteNumberToBitmap call replaces this with that call's Image.
     */
    private static Image numberedSiteMarker;

    private static void createCurrentLocationMarker() {
        if (currentLocationMarker != null) {
            return;
        }

        currentLocationMarker = new Image();

        // If setImageResource throws, the trace is printed and the Image stays in the field as
        // created, so later getters return it without loading again. The other create methods
        // follow the same pattern.
        try {
            currentLocationMarker.setImageResource(R.drawable.map_truck);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Image getCurrentLocationMarker() {
        createCurrentLocationMarker();
        return currentLocationMarker;
    }

    private static void createTruckNavigationMarker() {
        if (truckNavigationMarker != null) {
            return;
        }

        truckNavigationMarker = new Image();

        try {
            truckNavigationMarker.setImageResource(R.drawable.truck_navi);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Image getTruckNavigationMarker() {
        createTruckNavigationMarker();
        return truckNavigationMarker;
    }

    /**
     * The marker is cached for the flag it was made with; a call with the other flag makes it
     * anew. A false flag selects map_number_template.
     */
    private static void createSiteMarker(boolean numbered) {
        if (siteMarker != null && siteMarkerNumbered == numbered) {
            return;
        }

        siteMarker = new Image();
        siteMarkerNumbered = numbered;

        try {
            if (!numbered) {
                siteMarker.setImageResource(R.drawable.map_number_template);
            } else {
                siteMarker.setImageResource(R.drawable.map_site);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Image getSiteMarker(boolean numbered) {
        // Asking for the other flag replaces the shared field. An Image returned earlier stays
        // with its caller but is no longer the cached one.
        createSiteMarker(numbered);
        return siteMarker;
    }

    private static void createSiteDoneMarker() {
        if (siteDoneMarker != null) {
            return;
        }

        siteDoneMarker = new Image();

        try {
            siteDoneMarker.setImageResource(R.drawable.map_done);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Image getSiteDoneMarker() {
        createSiteDoneMarker();
        return siteDoneMarker;
    }

    private static void createSiteSkippedMarker() {
        if (siteSkippedMarker != null) {
            return;
        }

        siteSkippedMarker = new Image();

        try {
            siteSkippedMarker.setImageResource(R.drawable.map_skipped);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Image getSiteSkippedMarker() {
        createSiteSkippedMarker();
        return siteSkippedMarker;
    }

    private static void createDepotMarker() {
        if (depotMarker != null) {
            return;
        }

        depotMarker = new Image();

        try {
            depotMarker.setImageResource(R.drawable.map_depot);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Image getDepotMarker() {
        if (depotMarker == null) {
            createDepotMarker();
        }
        return depotMarker;
    }

    private static void createUnloadingMarker() {
        if (unloadingMarker != null) {
            return;
        }

        unloadingMarker = new Image();

        try {
            unloadingMarker.setImageResource(R.drawable.map_unloading);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Image getUnloadingMarker() {
        createUnloadingMarker();
        return unloadingMarker;
    }

    public static Image drawSiteNumberToBitmap(Context context, int resourceId, String text) {
        Resources resources = context.getResources();
        // Text size scales with screen density: at a density of 2.0 it is 44 px.
        float scale = resources.getDisplayMetrics().density;
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resourceId);

        Bitmap.Config bitmapConfig = bitmap.getConfig();
        // set default bitmap config if none
        if(bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        // resource bitmaps are imutable,
        // so we need to convert it to mutable one
        bitmap = bitmap.copy(bitmapConfig, true);

        Canvas canvas = new Canvas(bitmap);
        // new antialiased Paint
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // text color - white
        paint.setColor(Color.rgb(255, 255, 255));
        // text size in pixels
        paint.setTextSize((int) (22 * scale));

        // draw text to the Canvas center
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Centers the text. x leaves equal margins left and right, and y is a baseline placed half
        // the text height below the middle. For a 60 x 80 bitmap and 24 x 16 text bounds, x = 18
        // and y = 48.
        int x = (bitmap.getWidth() - bounds.width()) / 2;
        int y = (bitmap.getHeight() + bounds.height()) / 2;

        canvas.drawText(text, x, y, paint);

        numberedSiteMarker = new Image();
        numberedSiteMarker.setBitmap(bitmap);
        return numberedSiteMarker;
    }

    public static File createImageFile(Context context) throws IOException {
        // The name is JPEG_, then a yyyyMMdd_HHmmss timestamp in the default locale, then an
        // underscore. createTempFile adds a generated unique part before .jpg and creates the
        // empty file under the app's external Pictures directory, so two calls in the same second
        // still get distinct files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        return File.createTempFile(imageFileName, ".jpg", context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
    }

    public static void correctPhotoOrientation(String photoPath) {
        // The whole photo is decoded before the EXIF tag is read, even when no rotation follows.
        Bitmap myBitmap = BitmapFactory.decodeFile(photoPath);

        ExifInterface ei = null;
        try {
            ei = new ExifInterface(photoPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If the EXIF data cannot be read, the file is left unchanged.
        if (ei == null) {
            return;
        }
        // A photo without the tag reads as ORIENTATION_UNDEFINED and falls to the default branch,
        // as do normal and mirrored orientations. Only the three rotation values rewrite the file.
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        switch(orientation) {

            case ExifInterface.ORIENTATION_ROTATE_90:
                rotateImage(photoPath, myBitmap, 90);
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
                rotateImage(photoPath, myBitmap, 180);
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                rotateImage(photoPath, myBitmap, 270);
                break;

            case ExifInterface.ORIENTATION_NORMAL:
            default:
                break;
        }
    }

    public static Bitmap getReportThumbnail(String photoPath, View imageView) {
        int targetW = imageView.getMeasuredWidth();
        int targetH = imageView.getMeasuredHeight();

        // Before the view's first measure pass, both sizes are 0. Returning null here also keeps
        // the divisions below from dividing by zero, so callers must handle null.
        if ((targetW == 0) || (targetH == 0)) {
            return null;
        }
        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoPath, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        // Determine how much to scale down the image
        int scaleFactor = Math.min(photoW/targetW, photoH/targetH);

        // Decode the image file into a Bitmap sized to fill the view
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inPurgeable = true;

        return BitmapFactory.decodeFile(photoPath, bmOptions);
    }

    private static void rotateImage(String photoPath, Bitmap bitmap, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        // The rotated pixels overwrite the original file as a quality-100 JPEG. At 90 or 270
        // degrees the width and height swap. try-with-resources closes the stream even when
        // compress or the write fails.
        try (FileOutputStream out = new FileOutputStream(photoPath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
