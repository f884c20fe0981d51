/*
 * Caches bitmaps by URL at two levels: an in-memory LruCache sized in kilobytes, and PNG files in
 * a directory on external storage, or in the app cache dir when that storage is not mounted. Both
 * levels use getCacheKey, which flattens the URL into one name. Reads fall back from memory to
 * disk and copy disk hits into memory, while disk writes run on a two-thread pool. imagePaths
 * holds keys known to be on disk, seeded from the directory listing and extended by put and get,
 * so getBitmapWithItemId can find a key by the item id inside it.
 */
package com.dalrator.sdk.tools.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.util.LruCache;

import com.dalrator.sdk.tools.AyLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WebImageCache {
    private static final String DISK_CACHE_PATH = "/dalrator/cachecom.dalrator.apps.dianlanshangcheng_/";
    private static String mSdRootPath = Environment.getExternalStorageDirectory().getPath();
    private static String mDataRootPath = null;
    long MAX_HEAD;
    /**
     * Set only in the constructor, from whether the directory exists after mkdirs; when false,
     * disk reads are skipped though puts still try to write files.
     */
    boolean diskCacheEnabled = false;
    String diskCachePath;
    /**
     * Holds cache keys, not URLs; it is synchronized because pool threads add to it while callers
     * iterate it.
     */
    private List<String> imagePaths;
    private ExecutorService writeThread;
    private LruCache<String, Bitmap> mMemoryCache;

    public WebImageCache(Context context) {
        // Must run before getStorageDirectory, which reads this static field; each new instance
        // overwrites it for all instances.
        mDataRootPath = context.getApplicationContext().getCacheDir().getAbsolutePath();
        this.diskCachePath = getStorageDirectory();
        this.imagePaths = Collections.synchronizedList(new ArrayList<String>());
        File outFile = new File(this.diskCachePath);
        outFile.mkdirs();
        initImagePaths(this.diskCachePath);
        this.diskCacheEnabled = outFile.exists();
        this.writeThread = getThreadPool();
        // an eighth of the available heap, in kilobytes
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024L) / 8;
        this.mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            protected int sizeOf(String key, Bitmap bitmap) {
                // Kilobytes, to match the cache limit: a 100x100 ARGB_8888 bitmap has 400 row
                // bytes, so 400*100/1024 = 39, and a bitmap under 1 KB counts as 0.
                return (bitmap.getRowBytes() * bitmap.getHeight()) / 1024;
            }
        };
    }

    private void cacheBitmapToDisk(final String url, final Bitmap bitmap) {
        this.writeThread.execute(new Runnable() {
            public void run() {
                String filePath = WebImageCache.this.getFilePath(url);
                try {
                    // Writes to the key-named file, replacing any earlier image with the same key;
                    // the key is recorded only after the stream is closed.
                    FileOutputStream out = new FileOutputStream(filePath);
                    if (out != null) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                        out.close();
                        if (WebImageCache.this.imagePaths == null) {
                            WebImageCache.this.imagePaths = Collections.synchronizedList(new ArrayList<String>());
                        }
                        // The check keeps a key from appearing twice when the same URL is written
                        // again.
                        if (WebImageCache.this.imagePaths.indexOf(getCacheKey(url)) == -1) {
                            WebImageCache.this.imagePaths.add(getCacheKey(url));
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void cacheBitmapToMemory(String url, Bitmap bitmap) {
        addBitmapToMemoryCache(getCacheKey(url), bitmap);
    }

    private Bitmap getBitmapFromDisk(String url) {
        Bitmap bitmap = null;
        if (this.diskCacheEnabled) {
            String path = getFilePath(url);
            if (new File(path).exists()) {
                bitmap = readBitMap(path);
            }
        }
        return bitmap;
    }

    public static String getCacheKey(String url) {
        if (url != null) {
            return url.replaceAll("[.:/,%?&=]", "+").replaceAll("[+]+", "+");
        }
        // get(null) reaches this and throws, since get catches only OutOfMemoryError.
        throw new RuntimeException("Null url passed in");
    }

    private String getCacheTypeFromCacheUrl(String url) {
        String type = "";
        String _url = url.replace("+", "&");
        try {
            String[] params = _url.split("&");
            // Returns the tenth '+'/'&'-separated field, or "" when there are fewer than ten.
            type = params[9];
        } catch (Exception e) {
        }
        return type;
    }

    private String getFilePath(String url) {
        return this.diskCachePath + getCacheKey(url);
    }

    private Long getItemIdFromUrl(String url) {
        String id;
        try {
            id = url.split("id=")[1].split("&type=")[0];
        } catch (Exception e) {
            return null;
        }
        Long itemId = 0L;
        try {
            itemId = Long.parseLong(id);
        } catch (Exception e) {
        }
        return itemId;
    }

    private String getStorageDirectory() {
        String state = Environment.getExternalStorageState();
        // Otherwise the app cache dir is used.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return mSdRootPath + DISK_CACHE_PATH;
        }
        return mDataRootPath + DISK_CACHE_PATH;
    }

    private String getTypeFromUrl(String imgurl) {
        try {
            // Takes the text between "&type=" and "&native=", or all the rest when "&native=" is
            // absent; null when "&type=" is missing.
            return imgurl.split("&type=")[1].split("&native=")[0];
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the first entry whose id parameter is the item id, or null if none is.
     */
    private String getUrlWithItemId(Long itemId) {
        String urlString = null;
        for (int i = 0; i < this.imagePaths.size(); i++) {
            String tempUrlString = this.imagePaths.get(i);
            try {
                // The '+' on both sides keeps item 5 from matching a key holding "+id+52+".
                if (tempUrlString.contains("+id+" + itemId + "+")) {
                    return tempUrlString;
                }
            } catch (Exception e) {
                return urlString;
            }
        }
        return urlString;
    }

    private void initImagePaths(String path) {
        File bufferFile = new File(path);
        File[] buffers = bufferFile.listFiles();
        if (buffers != null) {
            // File names are cache keys because getFilePath names every written file by its key.
            for (File tempBufferFile : buffers) {
                String fileName = tempBufferFile.getName();
                this.imagePaths.add(fileName);
                AyLog.d("initImagePathsMap", fileName);
            }
        }
    }

    public static Bitmap readBitMap(String filePath) {
        Bitmap bitmap = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        opts.inJustDecodeBounds = false;
        try {
            InputStream is = new FileInputStream(filePath);
            bitmap = BitmapFactory.decodeStream(is, null, opts);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void saveImgPath(String url) {
        Long itemId = getItemIdFromUrl(url);
        // Only URLs with a nonzero numeric id are recorded, so ids that are 0 or fail to parse are
        // never found by getBitmapWithItemId.
        if (itemId != null && itemId.longValue() != 0 && !this.imagePaths.contains(getCacheKey(url))) {
            imagePaths.add(getCacheKey(url));
        }
    }

    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // An existing entry is kept, so putting a new bitmap under a cached key leaves the old one
        // in memory.
        if (getBitmapFromMemCache(key) == null) {
            this.mMemoryCache.put(key, bitmap);
        }
    }

    /**
     * Deletes the files but keeps the directory; the memory cache and imagePaths are left as they
     * are.
     */
    public void clear() {
        File file = new File(this.diskCachePath);
        if (file.exists() && file.isDirectory()) {
            for (File child : file.listFiles()) {
                if (child.exists() && child.isFile()) {
                    child.delete();
                }
            }
        }
    }

    /**
     * Unlike clear, this also removes the directory itself, and it too leaves memory and
     * imagePaths untouched.
     */
    public void deleteFile() {
        File dir = new File(this.diskCachePath);
        if (dir.exists()) {
            if (dir.isDirectory()) {
                String[] children = dir.list();
                for (int i = 0; i < children.length; i++) {
                    new File(dir, children[i]).delete();
                }
            }
            dir.delete();
        }
    }

    public Bitmap get(String url) {
        Bitmap bitmap =  null;
        try {
            // The key is recorded even when no bitmap is found at either level.
            saveImgPath(url);
            bitmap = getBitmapFromMemCache(getCacheKey(url));
            if (bitmap == null) {
                bitmap = getBitmapFromDisk(url);
                if (bitmap != null) {
                    cacheBitmapToMemory(url, bitmap);
                }
            }
        }catch(OutOfMemoryError e){
            e.printStackTrace();
        }
        return bitmap;
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return this.mMemoryCache.get(key);
    }

    public Bitmap getBitmapWithItemId(Long itemId) {
        Bitmap bitmap = null;
        try {
            String urlString = getUrlWithItemId(itemId);
            if (urlString != null) {
                // urlString is already a key, and getCacheKey returns a key unchanged, so the
                // memory and disk lookups below resolve to the same name.
                bitmap = getBitmapFromMemCache(urlString);
                if (bitmap == null) {
                    bitmap = getBitmapFromDisk(urlString);
                    if (bitmap != null) {
                        cacheBitmapToMemory(urlString, bitmap);
                    }
                }
            }
        }catch(OutOfMemoryError e){
            e.printStackTrace();
        }
        return bitmap;
    }

    public ExecutorService getThreadPool() {
        if (this.writeThread == null) {
            // The lock is on a class object shared by every instance, and the constructor calls
            // this, so writeThread is set before any put.
            synchronized (ExecutorService.class) {
                if (this.writeThread == null) {
                    this.writeThread = Executors.newFixedThreadPool(2);
                }
            }
        }
        return this.writeThread;
    }

    public void put(String url, Bitmap bitmap, boolean isToDisk) {
        // Memory is updated first; for a key already in memory the new bitmap is not stored there,
        // but it is still written to disk.
        cacheBitmapToMemory(url, bitmap);
        if (isToDisk) {
            saveImgPath(url);
            cacheBitmapToDisk(url, bitmap);
        }
    }

    /**
     * Only the disk file is removed, so a copy in memory or its key in imagePaths can still be
     * returned.
     */
    public void remove(String url) {
        if (url != null) {
            File file = new File(this.diskCachePath, getCacheKey(url));
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        }
    }
}
