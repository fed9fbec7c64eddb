/*
 * A Properties variant that handles nulls itself instead of letting Hashtable reject them. Each
 * null is reported by printing a new exception's stack trace. A null key makes writes store
 * nothing and return null, and makes reads return an empty string. A null value is stored as an
 * empty string. The copy constructor copies only non-empty tables, through putAll, so those
 * entries also go through the checked put.
 */
package com.tencent.readsdk.system;

import java.util.Hashtable;
import java.util.Properties;

public class PropertiesSafeWrapper extends Properties {
    
    public PropertiesSafeWrapper() {
        super();
    }

    public PropertiesSafeWrapper(Hashtable<Object, Object> h) {
        super();
        if (h != null && h.size() > 0) {
            this.putAll(h);
        }
    }

    @Override
    public Object setProperty(String key, String value) {
        if (key == null) {
            new Exception().printStackTrace();
            return null;
        }

        if (value == null) {
            new Exception().printStackTrace();
            value = "";
        }
        return super.setProperty(key, value);
    }

    @Override
    public synchronized Object put(Object key, Object value) {
        if (key == null) {
            new Exception().printStackTrace();
            return null;
        }

        if (value == null) {
            new Exception().printStackTrace();
            value = "";
        }

        return super.put(key, value);
    }

    @Override
    public String getProperty(String key) {
        if (key == null) {
            new Exception().printStackTrace();
            return "";
        } else {
            return super.getProperty(key);
        }
    }
    
    @Override
    public String getProperty(String key, String defaultStr) {
        if (key == null) {
            new Exception().printStackTrace();
            return "";
        } else {
            return super.getProperty(key, defaultStr);
        }
    }
}
