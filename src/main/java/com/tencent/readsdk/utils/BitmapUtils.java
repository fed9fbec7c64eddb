package com.tencent.readsdk.utils;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;

import java.lang.reflect.Field;

@SuppressLint("Math")
public class BitmapUtils {
	private static boolean useNativeAlloc = true;
	private static float sampleScale = 0f;

	/**
	 * Always returns the same Options instance. On Honeycomb or later it is returned
	 * untouched; otherwise inNativeAlloc is set only if the field exists, and any reflection
	 * failure is ignored.
	 */
	public static Options enableNativeAlloc(Options options){
		if(ApiLevel.isHoneycombOrLater()){
			return options;
		}
		// inNativeAlloc is a hidden field, so it is set by reflection where it exists
		try {
			Field s = Options.class.getField("inNativeAlloc");
			s.setBoolean(options, true);
		} catch (Exception e) {
		}
		return options;
	}
	
    /**
     * Decodes at full size (sample size 1) in the given config. Returns null instead of throwing
     * on OutOfMemoryError or IllegalArgumentException.
     */
    public static Bitmap decodeResource(Resources res, int id, Config config) {
        try {
        	Options opts = enableNativeAlloc(new Options());
        	opts.inSampleSize = 1;
        	opts.inJustDecodeBounds = false;
        	opts.inDither = false;
        	opts.inPreferredConfig = config;
        	opts.inPurgeable = true;
        	opts.inInputShareable = true;
            return BitmapFactory.decodeResource(res, id, opts);
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
        } catch(IllegalArgumentException illegalArgumentException){
        	illegalArgumentException.printStackTrace();
        }
        return null;
    }  
    
    public static Bitmap decodeResourceArgb8888(Resources res,int id){
    	return decodeResource(res, id, Config.ARGB_8888);
    }
}
