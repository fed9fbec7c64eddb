/*
 * Resolves and caches the SDK's root cache directory as a path string. setCacheRootDir prefers the
 * external cache root when storage is mounted, falls back to the app files directory and appends a
 * trailing separator. getCacheRootDir instead overwrites the same field with the configured card
 * file path, so whichever ran last decides the cached value.
 */
package com.tencent.readsdk.utils;

import android.content.Context;
import android.os.Environment;

import com.tencent.readsdk.module.startup.StartupTracker;
import com.tencent.readsdk.system.SdkConfig;
import com.tencent.readsdk.system.SdkContext;

import java.io.File;

public class StorageUtils {

	private static String cachedRootDir = null;

	/**
	 * Stores the card file path in cachedRootDir, replacing any path set by setCacheRootDir.
	 */
	public static String getCacheRootDir() {
		cachedRootDir = SdkConfig.getInstance().getCardFilePath();
		return cachedRootDir;
	}

	private static boolean preferExternal = true;

	public static String setCacheRootDir() {
		// Start and end events are recorded only while the startup tracker is running.
		if (StartupTracker.getInstance().isStarted()) {
			StartupTracker.getInstance().recordEvent(
					StartupTracker.bootTag,
					"StorageUtil setCacheRootDir start");
		}

		resolveCacheDir(SdkContext.getInstance().getContext(), preferExternal,
				true);
		if (StartupTracker.getInstance().isStarted()) {
			StartupTracker.getInstance().recordEvent(
					StartupTracker.bootTag, "StorageUtil setCacheRootDir end");
		}
		return cachedRootDir;
	}

	private static void resolveCacheDir(final Context context, boolean external,
			boolean addSuffix) {
		File cacheRoot = null;
		if (external && isExternalStorageMounted()) {
			cacheRoot = getExternalCacheDir(context);
		}
		if (cacheRoot == null) {

			cacheRoot = getInternalFilesDir(context);
		}
		// An empty string results when neither directory could be obtained, and appendSeparator
		// leaves it empty.
		cachedRootDir = (cacheRoot != null ? cacheRoot.getAbsolutePath() : "");
		if (addSuffix) {
			cachedRootDir = appendSeparator(cachedRootDir);
		}
	}

	public static File getExternalCacheDir(final Context context) {
		File cacheDir = null;
		cacheDir = FileUtil.getCacheRoot();
		// When the cache root is missing and cannot be created, FileUtil.ensureCacheDir supplies
		// the directory instead.
		if (cacheDir != null && !cacheDir.exists() && !cacheDir.mkdirs()) {
			return FileUtil.ensureCacheDir();
		}
		return cacheDir;
	}

	public static File getInternalFilesDir(final Context context) {
		File cacheDir = null;
		cacheDir = context.getFilesDir();
		if (null == cacheDir) {
			// Fallback path built from the package name when getFilesDir returns null.
			String cacheDirPath = "/data/data/" + context.getPackageName()
					+ "/files/";
			cacheDir = new File(cacheDirPath);
		}

		if (cacheDir != null){
			// null is returned only when creation fails and no directory exists at the path, so a
			// directory that appeared between the checks still counts.
			if (!cacheDir.exists() && !cacheDir.mkdirs()) {
				if (!cacheDir.isDirectory()) {
					return null;
				}
			}
		}
		
		return cacheDir;
	}

	public static boolean isExternalStorageMounted() {
		String state = Environment.getExternalStorageState();
		if (state != null && state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	public static String appendSeparator(String filePath) {
		// Adds File.separator only when missing, e.g. "/sdcard/x" becomes "/sdcard/x/" while
		// "/sdcard/x/" stays as is.
		if (!StringUtils.isEmpty(filePath)
				&& !filePath.substring(filePath.length() - 1).equals(
						File.separator)) {
			filePath = filePath + File.separator;
		}
		return filePath;
	}
}
