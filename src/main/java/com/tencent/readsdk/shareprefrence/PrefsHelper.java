/*
 * Generic string put, get and remove on any named private SharedPreferences file. Writes go
 * through ConfigPreferences.commitEditor. SdkContext's context must be set before any call, since
 * it is used here without a null check.
 */
package com.tencent.readsdk.shareprefrence;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.readsdk.system.SdkContext;

public class PrefsHelper {
  public static void putString(String key, String value, String spName) {
    SharedPreferences sp = SdkContext.getInstance().getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    editor.putString(key, value);
    ConfigPreferences.commitEditor(editor);
  }

  public static String getString(String key, String spName) {
    // A missing key reads as "", the same as a stored empty string.
    return SdkContext.getInstance().getContext().getSharedPreferences(spName, Context.MODE_PRIVATE).getString(key, "");
  }

  public static void removeString(String key, String spName) {
    SharedPreferences sp = SdkContext.getInstance().getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    editor.remove(key);
    ConfigPreferences.commitEditor(editor);
  }
}
