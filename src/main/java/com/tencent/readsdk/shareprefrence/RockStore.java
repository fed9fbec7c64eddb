package com.tencent.readsdk.shareprefrence;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Map;

/**
 * 将Map序列化保存到外部存储的rockstore文件中
 */
public class RockStore {
	/**
	 * Both paths are relative. save prepends the external storage root to them.
	 */
	static String storePath                       = "/tencent/TencentReading/rockstore";
	static String bootStorePath           = "/tencent/TencentReading/rockstoreBoot";
	Map<String, Object> store;
	Map<String, Object> bootStore;

	/**
	 * Writes the whole map as one serialized object to a .tmp file, then renames it over the file,
	 * so a failed write keeps the previous contents. Any exception, including a non-serializable
	 * value, returns false, and so does a parent directory that cannot be created.
	 */
	final boolean save(String path, Map<String, Object> map)
	{
		boolean result = false;
		ObjectOutputStream out = null;

		try {
			File file = new File(Environment.getExternalStorageDirectory() + path);
			// Parent directories are created only when the file itself does not exist yet.
			if(!file.exists()) {
				File dir = file.getParentFile();
				if(!dir.exists() && !dir.mkdirs()) {
					return false;
				}
			}
			File tmp = new File(file.getPath() + ".tmp");
			out = new ObjectOutputStream(new FileOutputStream(tmp));
			out.writeObject(map);
			out.close();
			result = tmp.renameTo(file);
		} catch(Exception e) {
			return false;
		} finally{
            // The stream is closed on every path. A failing close is ignored and does not change
            // the result.
            if(out != null){
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }

        }
		return result;
	}
}
