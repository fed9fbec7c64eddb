/*
 * Loads one bitmap off the main thread and hands it to a BitmapCallback on the main thread.
 * doInBackground delegates to loadBitmap, which picks one of three sources. A "photo:" address is
 * resolved to a contact photo, and a local file is decoded with sampling when sourceType is
 * "local". A URL is served from the disk cache under LocalPaths.imagePath plus cacheSubDir, or
 * else downloaded, scaled, written back as PNG and put in the shared memory cache. onPostExecute
 * passes the result through deliverResult at most once, and onCancelled disconnects any open
 * connection.
 */
package com.tencent.readsdk.job.image;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.BaseColumns;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;

import com.tencent.readsdk.path.LocalPaths;
import com.tencent.readsdk.system.SdkContext;
import com.tencent.readsdk.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ImageLoadTask extends AsyncTask<String, Integer, Bitmap> {
    private ImageCache<String, Bitmap> memoryCache = ImageCacheHolder.getSharedCache();

    private BitmapCallback callback;
    private int reqWidth;
    private int reqHeight;
    /**
     * Kept as a field so that onCancelled can disconnect it.
     */
    private HttpURLConnection connection;
    /**
     * Joined to LocalPaths.imagePath by saveToFile, loadFromFile and deleteFromCache; the leading
     * slash means no extra separator is added.
     */
    private String cacheSubDir = "/ImageCache";
    private boolean compressed;
    private boolean saveToDisk = true;
    private boolean useMemoryCache = true;
    private String sourceUrl;

    private boolean scaleBitmap = true;

    private int roundRadius = -1;
    private boolean circle;
    private String sourceType;
    private String compressType;

    public ImageLoadTask(BitmapCallback callback, int width, int height) {
        this.callback = callback;
        reqWidth = width;
        reqHeight = height;
        compressed = false;
    }

    public ImageLoadTask(BitmapCallback callback, int width, int height, String sourceType) {
        this.callback = callback;
        reqWidth = width;
        reqHeight = height;
        this.sourceType = sourceType;
        compressed = false;
    }

    public void setScaleBitmap(boolean scaleBitmap) {
        this.scaleBitmap = scaleBitmap;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    /**
     * Looks the address up in PhoneLookup, takes the first row's _ID to build a Contacts URI, and
     * decodes that contact's photo scaled to 40x40. A missing resolver, cursor, match or photo
     * stream yields null. The cursor is closed before the photo stream is opened.
     */
    private Bitmap loadContactPhoto(Context context, String address) {
        Uri lookupUri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(address));

        Bitmap bm = null;
        ContentResolver cr = context.getContentResolver();
        if (cr == null) {
            return null;
        }
        Cursor cursor = cr.query(lookupUri, new String[]{BaseColumns._ID}, null, null, null);
        if (cursor == null) {
            return null;
        }
        Uri personUri = null;
        if (cursor.moveToFirst()) {
            int idColumn = cursor.getColumnIndex(BaseColumns._ID);
            long userID = cursor.getLong(idColumn);
            personUri = ContentUris.withAppendedId(Contacts.CONTENT_URI, userID);
        }
        cursor.close();

        if (personUri == null) {
            return null;
        }
        InputStream input = Contacts.openContactPhotoInputStream(cr, personUri);
        if (input == null) {
            return null;
        }
        bm = BitmapFactory.decodeStream(input);
        if (bm != null) {
            bm = Bitmap.createScaledBitmap(bm, 40, 40, false);
        }
        try {
            input.close();
        } catch (IOException e) {
            // ignore
        }
        return bm;
    }

    protected Bitmap loadBitmap(String... params) {
        if (params == null || params.length <= 0) {
            return null;
        }

        // A zero size means none was requested; 103 by 88 then becomes the scaling and sampling
        // target.
        if (reqWidth == 0) {
            reqWidth = 103;
        }
        if (reqHeight == 0) {
            reqHeight = 88;
        }

        String imgUrl = params[0];
        InputStream in = null;
        sourceUrl = imgUrl;

        try {
            // "photo:<address>" loads the contact photo of that address
            String[] urlParts = imgUrl.split(":");
            // Example: "photo:5551234" splits into "photo" and "5551234", while an http URL yields
            // the scheme "http" and falls through. Exceptions here, such as one from a null
            // imgUrl, are swallowed so the later branches still run.
            if (urlParts != null && urlParts.length > 0) {
                String scheme = urlParts[0];
                if (scheme != null) {
                    if (scheme.equals("photo")) {
                        if (urlParts.length > 1) {
                            String address = urlParts[1];
                            return loadContactPhoto(SdkContext.getInstance().getContext(), address);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        // Local files are cached in memory under their path; a failed decode passes null, which
        // BitmapCache.put drops.
        if (sourceType != null && "local".equals(sourceType)) {
            Bitmap bitmap = loadLocalFile(imgUrl);
            if (sourceUrl != null && useMemoryCache) {
                memoryCache.put(sourceUrl, bitmap);
            }
            return bitmap;
        } else {
            String key = "";
            if (imgUrl != null) {
                key = cacheKey(imgUrl);
            }
            Bitmap diskBitmap = loadFromFile(key, cacheSubDir);
            // The disk copy is used only when saveToDisk is true; otherwise the image is
            // downloaded again.
            if (diskBitmap == null || !saveToDisk) {
                try {
                    URL url;
                    if (compressed) {
                        url = new URL(imgUrl);
                    } else {
                        url = new URL(imgUrl);
                    }
                    // isCancelled is checked before connecting, after opening the stream and after
                    // decoding, so a cancelled task stops at the next of these points and returns
                    // null.
                    if (url != null && !this.isCancelled()) {
                        connection = (HttpURLConnection) url.openConnection();
                        in = connection.getInputStream();
                        if (in == null) {
                            return null;
                        } else if (this.isCancelled()) {
                            in.close();
                            return null;
                        }

                        Bitmap bitmap = BitmapFactory.decodeStream(in);

                        // Rescales only when a dimension differs, because createScaledBitmap may
                        // return the source itself when the sizes match, and recycling it would
                        // then destroy the result. Example: a 200x176 download with the default
                        // 103x88 target is scaled, and the original is recycled.
                        if (scaleBitmap && bitmap != null && !compressed && (bitmap.getWidth() != reqWidth || bitmap.getHeight() != reqHeight)) {
                            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true);
                            bitmap.recycle();
                            bitmap = scaledBitmap;
                        }

                        in.close();
                        in = null;

                        if (bitmap == null || this.isCancelled()) {
                            return null;
                        }

                        String hash = cacheKey(imgUrl);
                        if (hash == null) {
                            return bitmap;
                        } else {
                            if (saveToDisk) {
                                // A failed write deletes the partial file, so a later loadFromFile
                                // does not decode a truncated PNG.
                                boolean result = saveToFile(cacheSubDir, hash, bitmap);
                                if (!result) {
                                    deleteFromCache(cacheSubDir, hash);
                                }
                            }
                            if (useMemoryCache && sourceUrl != null && bitmap != null) {
                                memoryCache.put(sourceUrl, bitmap);
                            }
                            return bitmap;
                        }
                    } else {
                        return null;
                    }
                } catch (Throwable e) {
                    // A failure after connecting, such as running out of memory while scaling,
                    // closes the stream and the connection here.
                    FileUtil.closeQuietly(in);
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            } else {
                if (sourceUrl != null && useMemoryCache) {
                    memoryCache.put(sourceUrl, diskBitmap);
                }
                return diskBitmap;
            }

        }

        // Reached only when the download branch throws; its catch closes the stream and connection
        // and then falls through to here.
        return null;
    }

    /**
     * AsyncTask calls this on the main thread after a cancelled task's doInBackground returns, in
     * place of onPostExecute, so no callback is delivered.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (connection != null) {
            try {
                connection.disconnect();
                connection = null;
            } catch (Exception e) {
            }

        }
    }

    /**
     * Calls the callback at most once and clears it afterwards; a callback already cleared by
     * detachCallback receives nothing.
     */
    protected void deliverResult(Bitmap result) {
        if (callback != null) {
            callback.onLoaded(result);
            callback = null;
        }
        super.onPostExecute(result);
    }

    public void detachCallback() {
        callback = null;
    }

    public void setSaveToDisk(boolean saveToDisk) {
        this.saveToDisk = saveToDisk;
    }

    public void setUseMemoryCache(boolean useMemoryCache) {
        this.useMemoryCache = useMemoryCache;
    }

    public void setCompressType(String compressType) {
        this.compressType = compressType;
    }

    public void setRoundRadius(int radius) {
        this.roundRadius = radius;
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
    }

    /**
     * Creates the cache directory when the file is missing, then writes the bitmap as lossless
     * PNG, where quality 100 has no effect. Returns false on any exception, and the stream is
     * closed in every case.
     */
    private boolean saveToFile(String subDir, String fileName, Bitmap bitmap) {
        File file = null;
        FileOutputStream os = null;
        String cacheDir = null;

        cacheDir = LocalPaths.imagePath;
        if (subDir != null && subDir.startsWith("/")) {
            cacheDir += subDir;
        } else {
            cacheDir += "/" + subDir;
        }

        try {
            file = new File(cacheDir, fileName);
            if (!file.exists()) {
                File dir = new File(cacheDir + "/");
                dir.mkdirs();
            }
            file.createNewFile();
            os = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.flush();
            return true;
        } catch (Exception se) {
            return false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Returns "" for a null URL, otherwise hashUrl's result; the same key names the file in both
     * saveToFile and loadFromFile.
     */
    public static String cacheKey(String url) {
        String fileName = "";
        if (url != null) {
            fileName = hashUrl(url);
        }
        return fileName;
    }

    /**
     * Turns the 16-byte MD5 digest into a signed BigInteger, takes its absolute value and writes
     * it in base 36. Keys therefore use only 0-9 and a-z and are at most 25 characters long, since
     * 2^127 needs 25 base-36 digits.
     */
    public static String hashUrl(String url) {
        byte[] digest = md5(url.getBytes());
        return new java.math.BigInteger(digest).abs().toString(36);
    }

    private static byte[] md5(byte[] source) {
        byte[] tmp = null;
        try {
            final MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(source);
            tmp = md.digest();
        } catch (NoSuchAlgorithmException e) {
        }
        return tmp;
    }

    /**
     * Decodes the cached file for key, or returns null if it is absent or decoding throws.
     */
    private Bitmap loadFromFile(String key, String subDir) {
        if (key == null) {
            return null;
        }
        String cacheDir = null;

        FileInputStream fs = null;
        File file = null;
        Bitmap bitmap = null;

        cacheDir = LocalPaths.imagePath;
        if (subDir != null && subDir.startsWith("/")) {
            cacheDir += subDir;
        } else {
            cacheDir += "/" + subDir;
        }
        try {
            file = new File(cacheDir, key);
            if (file.exists()) {
                fs = new FileInputStream(file);
                bitmap = BitmapFactory.decodeStream(fs);
            }
        } catch (Exception e) {
            bitmap = null;
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                }
            }
        }
        return bitmap;
    }

    private void deleteFromCache(String subDir, String fileName) {
        String cacheDir = null;

        File file = null;
        cacheDir = LocalPaths.imagePath;
        if (subDir != null && subDir.startsWith("/")) {
            cacheDir += subDir;
        } else {
            cacheDir += "/" + subDir;
        }
        try {
            file = new File(cacheDir, fileName);
            if (file != null) {
                file.delete();
            }
        } catch (Exception se) {
        }
    }

    private Bitmap loadLocalFile(String key) {
        if (key == null) {
            return null;
        }

        File file = null;
        Bitmap bitmap = null;
        try {
            file = new File(key);
            if (file.exists()) {
                bitmap = decodeSampled(file, reqWidth, reqHeight);
            }
        } catch (Exception e) {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Decodes twice: first only the bounds, to pick inSampleSize from the image size, then the
     * pixels at that reduced size, so a large file is never loaded at full resolution.
     */
    public Bitmap decodeSampled(File file, int reqWidth, int reqHeight) {
        final Options options = new Options();

        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getPath(), options);

    }

    /**
     * Returns the smaller of the rounded height and width ratios, or 1 when the image already
     * fits. Example: a 1000x800 image with a 103x88 target gives round(800/88) = 9 and
     * round(1000/103) = 10, so 9 is used.
     */
    public int calculateInSampleSize(Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        deliverResult(result);
    }

    @Override
    protected Bitmap doInBackground(String[] params) {
        return loadBitmap(params);
    }
}
