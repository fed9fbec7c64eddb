/*
 * Looks up the host package's resource ids at run time by reflection on its generated R inner
 * classes. getInstance builds one shared instance from the first Context's package name, the
 * constructor loads each R$ class into a static field (left null if the class can't be found), and
 * the get*Id methods read a named public static int from the matching class.
 */
package com.tencent.readsdk.module.home.main;

import android.content.Context;

import java.lang.reflect.Field;

public class ResourceHelper {
    private static ResourceHelper instance = null;
    private static String packageName = null;
    private static Class layoutClass = null;
    private static Class drawableClass = null;
    private static Class idClass = null;
    private static Class stringClass = null;
    private static Class attrClass = null;
    private static Class animClass = null;

    /**
     * The first call fixes both packageName and the instance, so later calls ignore the Context
     * they pass.
     */
    public static ResourceHelper getInstance(Context context) {
        if (instance == null) {
            //自动获取宿主包名
            if (packageName == null) {
                packageName = context.getPackageName();
            }
            instance = new ResourceHelper(packageName);
        }
        return instance;
    }

    /**
     * The loaded classes go into static fields, so building another instance replaces the lookup
     * tables that every instance reads.
     */
    public ResourceHelper(String packageName) {
        //初始化层，动画等xml编译出来的变量
        try {
            layoutClass = Class.forName(packageName + ".R$layout");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        try {
            drawableClass = Class.forName(packageName + ".R$drawable");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        try {
            idClass = Class.forName(packageName + ".R$id");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        try {
            stringClass = Class.forName(packageName + ".R$string");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        try {
            attrClass = Class.forName(packageName + ".R$attr");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        try {
            animClass = Class.forName(packageName + ".R$anim");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null class means its R$ lookup failed in the constructor, and this throws
     * IllegalArgumentException. Any failure to find or read the field is printed and yields -1, so
     * an unknown name returns -1 rather than throwing. getInt's argument is ignored because the
     * field is static.
     */
    private int getResourceId(Class resClass, String field) {
        if (resClass == null) {
            throw new IllegalArgumentException("ResClass is not initialized. "
                    + "Please make sure you have added neccessary resources. "
                    + "Also make sure you have " + packageName
                    + ".R$* configured in obfuscation. field="
                    + field);
        }

        try {
            Field idField = resClass.getField(field);
            return idField.getInt(field);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    public int getDrawableId(String name) {
        return getResourceId(drawableClass, name);
    }

    public int getLayoutId(String name) {
        return getResourceId(layoutClass, name);
    }

    public int getViewId(String name) {
        return getResourceId(idClass, name);
    }

    public int getAnimId(String name) {
        return getResourceId(animClass, name);
    }
}
