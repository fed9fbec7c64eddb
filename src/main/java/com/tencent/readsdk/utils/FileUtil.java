/*
 * Locked file reading and writing, GZIP compression, Base64 object serialization and cache-root
 * setup. Every file access takes a ReentrantReadWriteLock from a shared table keyed by path
 * string: writers take the write lock, readers take the read lock. This serializes work on the
 * same path across threads and across FileTraverser. ensureFile creates missing parents and goes
 * through ensureCacheDir and getCacheRoot first. Most methods report failure by returning false,
 * null or "" rather than by throwing. deserializeFromBase64 is the exception: it rethrows whatever
 * fails.
 */
package com.tencent.readsdk.utils;

import android.annotation.SuppressLint;
import android.os.Environment;

import com.tencent.readsdk.job.memory.ByteArrayPoolManager;
import com.tencent.readsdk.system.SdkContext;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.util.ByteArrayBuffer;

/**
 * ClassName: FileUtil <br/>
 * Function: 文件读写，封装文件锁，带锁读写文件<br/>
 */
@SuppressLint("SimpleDateFormat")
public class FileUtil {

    private static final SimpleDateFormat fileTimeFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SS");

    private final static SimpleDateFormat logTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SS");

    private static int counter = 0;

    /**
     * This is passed as the threshold to each DeleteVisitor that cleanFiles creates.
     */
    private static long visitThresholdMs = 200;

    /**
     * The table is guarded by synchronizing on itself, and entries are never removed in this code.
     * Keys are the exact strings given, so a relative spelling and an absolute spelling of one
     * file get separate locks.
     */
    private static HashMap<String, ReadWriteLock> fileLocks = new HashMap<String, ReadWriteLock>();

    /**
     * 取得文件对应的读写锁
     *
     * @param filePath 需要上锁的文件路径
     */
    public static ReadWriteLock getFileLock(String filePath) {
        synchronized (fileLocks) {
            if (filePath == null) {
                throw new NullPointerException("can not lock a null file");
            }
            // Looking up and inserting under one monitor ensures that two threads asking for a new
            // path receive the same lock object.
            ReadWriteLock lock = fileLocks.get(filePath);
            if (null != lock) {
                return lock;
            } else {
                lock = new ReentrantReadWriteLock();
                fileLocks.put(filePath, lock);

                return lock;
            }
        }
    }

    /**
     * 带锁文件操作，对指定的文件加上独占锁，然后进行写操作
     *
     * @param filePath 文件完整路径
     * @param content  指定的内容
     */
    public static boolean writeString(final String filePath, String content, boolean append) {
        if (filePath == null || content == null) {
            return false;
        }
        final Lock fileLock = FileUtil.getFileLock(filePath).writeLock();
        try {
            fileLock.lock();
            FileOutputStream fos = null;
            try {
                File file = ensureFile(filePath);
                fos = new FileOutputStream(file, append);
                // getBytes uses the platform default charset.
                fos.write(content.getBytes());
                fos.flush();
                // sync forces the bytes to the storage device before the lock is released and true
                // is returned.
                fos.getFD().sync();
            } catch (Exception e) {
                return false;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e) {
                        // A failed close turns an otherwise successful write into false.
                        return false;
                    }
                }
            }

            return true;
        } finally {
            fileLock.unlock();
        }
    }

    public static boolean writeBytes(String filePath, byte[] content, boolean append) {
        // Unlike writeString, there is no null check here. A null filePath throws
        // NullPointerException from getFileLock, and a null content is caught below and returns
        // false.
        Lock fileLock = FileUtil.getFileLock(filePath).writeLock();
        try {
            fileLock.lock();
            FileOutputStream fos = null;
            try {
                File file = ensureFile(filePath);
                fos = new FileOutputStream(file, append);
                fos.write(content);
                fos.flush();
                fos.getFD().sync();
            } catch (Exception e) {
                LogUtils.error("FileUtil", "write : " + filePath + " error : " + e.toString(), e);
                return false;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        return false;
                    }
                }
            }
            return true;
        } finally {
            fileLock.unlock();
        }
    }

    /**
     * Integer.MAX_VALUE as the limit means the whole file is read in practice.
     */
    public static byte[] readBytes(File file) {
        return readBytes(file, Integer.MAX_VALUE);
    }

    public static byte[] readBytes(File f, long size) {
        if (f == null) {
            return null;
        }
        final Lock lock = FileUtil.getFileLock(f.getAbsolutePath()).readLock();
        try {
            lock.lock();
            // A missing file gives null, not an empty array. That lets callers tell "absent" apart
            // from "empty".
            if (!f.exists()) {
                return null;
            }

            byte[] result = null;
            InputStream is = null;
            final byte[] buffer = new byte[4096];
            try {
                is = new FileInputStream(f);
                final ByteArrayBuffer bab = new ByteArrayBuffer(0);
                int len;
                while (-1 != (len = is.read(buffer, 0, 4096))) {
                    bab.append(buffer, 0, len);
                    // The limit is checked only after each whole chunk, so the result can exceed
                    // size by up to 4095 bytes. For example, a size of 5000 on a 10000-byte file
                    // stops after the second chunk and returns 8192 bytes. A size of 0 or less
                    // reads everything.
                    if (size > 0 && bab.length() >= size) {
                        break;
                    }
                }
                // On an IOException, result stays null, so a partly read file is never returned.
                result = bab.toByteArray();
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        return null;
                    }
                }
            }

            return result;
        } finally {
            lock.unlock();
        }
    }

    /**
     * ensureFile:(判断文件是否存在，如果不存在，建立目录和文件). <br/>
     *
     * @param filePath 需要判断的文件路径
     * @return 存在的文件
     * @throws IOException 创建目录失败
     */

    public static synchronized File ensureFile(String filePath) throws IOException {
        File file = new File(filePath);
        File parentFile = new File(file.getParent());
        if (parentFile.exists()) {
            if (!file.exists()) {
                file.createNewFile();
            }
        } else {
            // The cache root is set up first, because the parent may lie under it. The parent is
            // then checked again, since creating the root may also have created the parent.
            ensureCacheDir();

            if (!parentFile.exists()) {
                boolean mkdirs = parentFile.mkdirs();
                if (mkdirs) {
                    file.createNewFile();
                } else {
                    // Only a failed mkdirs throws. A false result from createNewFile, meaning the
                    // file already exists, is ignored.
                    throw new IOException("创建目录失败！");
                }
            } else {
                file.createNewFile();
            }
        }
        return file;
    }

    public static synchronized File ensureCacheDir() {
        File dir = getCacheRoot();
        if (!dir.isDirectory()) {
            // A plain file sitting where the root directory should be is removed, so that the
            // directory can be created in its place.
            dir.delete();
        }

        if (!dir.exists()) {
            File parent = dir.getParentFile();
            // The directory is built under a sibling named temp and then renamed into place. A
            // stale temp is deleted first so that mkdirs starts fresh.
            File temp = new File(parent, "temp");
            if (temp.exists()) {
                temp.delete();
            }

            if (temp.mkdirs()) {
                if (temp.renameTo(dir)) {
                    return temp;
                }
            }
        }

        // Null is returned both when the root already existed and when creation failed. Callers
        // such as ensureFile do not rely on the value.
        return null;
    }

    public static synchronized File getCacheRoot() {
        File file = null;
        if (file == null) {
            // getExternalFilesDir returns null when shared storage is unavailable. In that case
            // the same Android/data/<package>/files path is built by hand under the external
            // storage directory.
            file = SdkContext.getInstance().getContext().getExternalFilesDir(null);
            if (file == null) {
                File dir = new File(Environment.getExternalStorageDirectory(), "Android");
                dir = new File(dir, "data");
                file = new File(new File(dir, SdkContext.getInstance().getContext().getPackageName()), "files");
            }
        }

        if (file == null) {
            File dir = new File(Environment.getExternalStorageDirectory(), "ExampleVendor");
            file = new File(dir, "ExampleBooks");
        }

        return file;
    }

    public static boolean writeDataStream(final String filePath, byte[] content) {
        final Lock fileLock = FileUtil.getFileLock(filePath).writeLock();
        try {
            fileLock.lock();

            DataOutputStream out = null;
            try {
                File file = ensureFile(filePath);
                // The file is opened without append, so existing content is replaced. Unlike
                // writeBytes, there is no fd sync here.
                out = new DataOutputStream(new FileOutputStream(file));
                out.write(content);
                out.flush();
            } catch (Exception e) {
                return false;
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    return false;
                }
            }

            return true;
        } finally {
            fileLock.unlock();
        }
    }

    /**
     * compress:(使用GZIP压缩字节数组). <br/>
     *
     * @param input 输入内容
     * @return 压缩后的内容
     */
    public static byte[] compressGzip(byte[] input) {
        // Null and empty input come back unchanged, so an empty array is never wrapped in a GZIP
        // header.
        if (input == null || input.length == 0) {
            return input;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        try {
            gzip = new GZIPOutputStream(baos);
            gzip.write(input);
            // Closing writes the GZIP trailer, which must happen before toByteArray or the output
            // would be truncated. Setting the stream to null stops the finally block from closing
            // it a second time.
            gzip.close();
            gzip = null;
            return baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (gzip != null) {
                    gzip.close();
                    gzip = null;
                }
                if (baos != null) {
                    baos.close();
                    baos = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * decompress:(使用GZIP解压缩数据). <br/>
     *
     * @param input 输入内容
     * @return 解压后的内容
     */
    public static byte[] decompressGzip(byte[] input) {
        // Unlike compressGzip, empty input gives null here rather than an empty array.
        if (input == null || input.length <= 0) {
            return null;
        }

        byte[] parts = null;
        ByteArrayInputStream bais = new ByteArrayInputStream(input);
        GZIPInputStream gzip = null;
        byte[] buffer = new byte[4096];
        ByteArrayBuffer bab = null;

        try {
            gzip = new GZIPInputStream(bais);
            bab = new ByteArrayBuffer(0);
            int len;
            while ((len = gzip.read(buffer)) != -1) {
                bab.append(buffer, 0, len);
            }
            parts = bab.toByteArray();
        } catch (IOException e) {
            parts = null;
        } finally {
            try {
                bais.close();
                bais = null;
                if (gzip != null) {
                    gzip.close();
                    gzip = null;
                }
            } catch (IOException e) {
                return null;
            }
        }
        return parts;
    }

    /**
     * Method cleanFiles. (遍历下面所有的文件并删除)
     *
     * @param file 文件名
     * @return void
     */
    public static void cleanFiles(File file, boolean afterSave) {
        // Delete visits are paced with visitThresholdMs and a pause of 200 ms. Any exception is
        // printed and swallowed, including the NullPointerException that traverse throws for a
        // null file, so callers get no signal of failure.
        FileTraversal fileTraverser = new FileTraverser();
        try {
            fileTraverser
                    .traverse(file, true, new DeleteVisitor(visitThresholdMs, 200, file, afterSave));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * serializeToBase64:将指定对象序列化传递，以 Base64 编码的字符串方式返回 <br/>
     *
     * @param content 需要序列化的对象
     * @return Base64序列化后的字符串
     */
    public static String serializeToBase64(Object content) {
        String serializedStr = null;
        ByteArrayOutputStream byteArrayOutput = new ByteArrayOutputStream();
        ObjectOutputStream objectOutput = null;
        try {
            objectOutput = new ObjectOutputStream(byteArrayOutput);
            // A content object that is not Serializable raises NotSerializableException, an
            // IOException. That case yields "".
            objectOutput.writeObject(content);
            byte[] serializedData = Base64.encodeBase64(byteArrayOutput
                    .toByteArray());
            serializedStr = new String(serializedData);
        } catch (IOException e1) {
        } catch (OutOfMemoryError e) {
        } finally {
            try {
                if (objectOutput != null) {
                    objectOutput.close();
                    objectOutput = null;
                }
            } catch (IOException e2) {
            }
        }

        // The result is never null. Any failure, including OutOfMemoryError, gives an empty
        // string.
        if (serializedStr == null) {
            serializedStr = "";
        }

        return serializedStr;
    }

    /**
     * deserializeFromBase64:(将指定的字符串反序列化，以对象返回). <br/>
     *
     * @param content --反序列化的字符串
     * @return 反序列化后的对象
     */
    public static Object deserializeFromBase64(String content) {
        try {
            // A null content throws NullPointerException here. Like every other failure in this
            // method, it is rethrown to the caller unchanged.
            byte[] base64Bytes = Base64.decodeBase64(content.getBytes());
            // Input that decodes to no bytes, such as an empty string, gives null without
            // attempting deserialization.
            if (base64Bytes == null || base64Bytes.length == 0) {
                return null;
            }

            ByteArrayInputStream byteArrayInput = null;
            ObjectInputStream objectInput = null;
            try {
                byteArrayInput = new ByteArrayInputStream(base64Bytes);
                objectInput = new ObjectInputStream(byteArrayInput);
                return objectInput.readObject();
            } finally {
                if (null != objectInput) {
                    objectInput.close();
                    objectInput = null;
                }
                if (null != byteArrayInput) {
                    byteArrayInput.close();
                    byteArrayInput = null;
                }
            }
        } catch (Throwable t) {
            // 受检异常不声明，原样抛出
            throw FileUtil.<RuntimeException>sneakyThrow(t);
        }
    }

    /**
     * loadObject:(读取缓存对象). <br/>
     *
     * @param filePath 文件路径
     * @return 缓存对象
     */
    public static Object loadObject(String filePath) {
        return loadObjectFile(filePath);
    }

    public static String readAssetText(String assetFile) {
        // A null or empty asset name, or any failure while opening or reading, yields "" rather
        // than null.
        if (assetFile == null || assetFile.equals("")) {
            return "";
        }

        String result = "";
        InputStream is = null;
        try {
            is = SdkContext.getInstance().getContext().getAssets().open(assetFile);
            // readStreamText already closes the stream, so the close in finally below is a second
            // close whose error is ignored.
            result = readStreamText(is, null);
        } catch (Exception e) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

        return result;
    }

    /**
     * The whole stream is read into memory and decoded. With a null or empty encoding, the
     * platform default charset is used. The caller's stream is always closed. Any Exception or
     * OutOfMemoryError leaves the result as "".
     */
    public static String readStreamText(final InputStream inputStream, String encoding) {
        String result = "";

        ByteArrayOutputStream oos = null;
        BufferedInputStream buffer = null;
        try {
            buffer = new BufferedInputStream(inputStream);
            oos = new ByteArrayOutputStream();

            byte[] b = new byte[4096];
            int len;
            while ((len = buffer.read(b)) != -1) {
                oos.write(b, 0, len);
            }
            if (encoding != null && encoding.length() > 0) {
                result = new String(oos.toByteArray(), encoding);
            } else {
                result = new String(oos.toByteArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (buffer != null) {
                try {
                    buffer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * readObjectFile:(读取缓存对象). <br/>
     *
     * @param file 文件
     * @return 缓存对象
     */
    public static Object readObjectFile(File file) {
        // The existence check happens before the read lock is taken.
        if (file == null || !file.exists()) {
            return null;
        }

        final Lock lock = FileUtil.getFileLock(file.getAbsolutePath()).readLock();
        try {
            lock.lock();
            ObjectInputStream oin = null;
            FileInputStream fin = null;
            ByteArrayInputStream bain = null;
            byte[] buffer = null;
            try {
                fin = new FileInputStream(file);
                // The buffer is requested from ByteArrayPoolManager sized to the file length and
                // is handed back in finally on every path. Only the first len bytes from a single
                // read are handed to the deserializer.
                buffer = ByteArrayPoolManager.getInstance().get((int) file.length());
                int len = fin.read(buffer);
                bain = new ByteArrayInputStream(buffer, 0, len);
                oin = new ObjectInputStream(bain);
                return oin.readObject();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                return null;
            } finally {
                if (buffer != null) {
                    ByteArrayPoolManager.getInstance().put(buffer);
                }
                // The streams are closed from the outermost wrapper inward, with any close errors
                // ignored.
                closeQuietly(oin);
                closeQuietly(bain);
                closeQuietly(fin);
            }
        } finally {
            lock.unlock();
        }
    }

    public static Object loadObjectFile(String filePath) {
        // A null or empty path gives null without touching the filesystem.
        if (filePath != null && filePath.length() > 0) {
            return FileUtil.readObjectFile(new File(filePath));
        }
        return null;
    }

    /**
     * Returns true only when close succeeded. A null argument or an IOException gives false.
     */
    public static boolean closeQuietly(final Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
                return true;
            } catch (final IOException ioe) {
                return false;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
