/*
 * Accepts files whose names contain the host app's package name, matched as a regular expression,
 * so dots in the package name match any character.
 */
package com.tencent.readsdk.utils;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

import com.tencent.readsdk.system.SdkContext;

public class PackageFileFilter implements FileFilter {

	@Override
	public boolean accept(File file) {
		String packageName = SdkContext.getInstance().getContext().getPackageName();
		if (Pattern.matches(".*" + packageName + ".*", file.getName())) {
			return true;
		}
		return false;
	}
}
