package com.tencent.readsdk.slidingout;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Forces the child's display list to be recreated through reflection
 * before invalidating its region; falls back to a plain invalidate.
 */
class ReflectiveInvalidator extends CompatInvalidator {
    private Method displayListMethod;
    private Field recreateDisplayListField;

    ReflectiveInvalidator() {
        try {
            displayListMethod = View.class.getDeclaredMethod("getDisplayList");
        } catch (NoSuchMethodException e) {
            // failed to find getDisplayList()
        }

        try {
            recreateDisplayListField = View.class
                    .getDeclaredField("mRecreateDisplayList");
            recreateDisplayListField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            // failed to find field mRecreateDisplayList
        }
    }

    @Override
    public void invalidateChild(SlidingLayout slidingLayout, View child) {
        // If either hidden member was not found, the child falls back to a plain invalidate.
        if (displayListMethod == null || recreateDisplayListField == null) {
            child.invalidate();
            return;
        }

        try {
            // The flag must be set before getDisplayList runs so that the call rebuilds the list.
            // Reflection errors are ignored, and the region is still invalidated below.
            recreateDisplayListField.setBoolean(child, true);
            displayListMethod.invoke(child);
        } catch (Exception e) {
            // noop
        }

        super.invalidateChild(slidingLayout, child);
    }
}
