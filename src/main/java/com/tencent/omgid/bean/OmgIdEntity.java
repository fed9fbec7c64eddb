/*
 * Holds an ID record made of an id string, ra, a timestamp and a type, and converts it to JSON and
 * reads it back from a JSON string. parse and encode use the same four tag names. compairTo ranks
 * two records first by validity, as judged by OmgHelper.isMidValid, and then by timestamp.
 */
package com.tencent.omgid.bean;

import com.tencent.omgid.utils.OmgHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class OmgIdEntity {
    /**
     * These values are the ones stored in OmgIdItem.type.
     */
    public static final int TAG_TYPE_OMGID = 0;
    public static final int TAG_TYPE_OTHERID = 1;

    public static class OmgIdItem {
        public static final String TAG_OMGID = "id";
        public static final String TAG_RA = "ra";
        public static final String TAG_TM = "tm";
        public static final String TAG_TYPE = "type";

        public String id;
        public int ra;
        public long tm;
        public int type;// 0:omgid,1:otherid

        public OmgIdItem() {

        }

        public OmgIdItem(String id, int ra, long tm, int type) {
            super();
            this.id = id;
            this.ra = ra;
            this.tm = tm;
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public int getRa() {
            return ra;
        }

        public long getTm() {
            return tm;
        }

        public int getType() {
            return type;
        }

        public boolean isMidValid() {
            return OmgHelper.isMidValid(this.id, this.type, true);
        }

        /**
         * Returns null when the string fails isStringValid or has no non-null "id"; a missing ra,
         * tm or type stays 0. For example {"id":"a","tm":5} gives id "a", ra 0, tm 5 and type 0.
         */
        public static OmgIdItem parse(String jstonStr) {
            OmgIdItem omgInfo = null;
            if (OmgHelper.isStringValid(jstonStr) == false) {
                return omgInfo;
            }

            try {
                JSONObject obj = new JSONObject(jstonStr);
                if (obj.isNull(TAG_OMGID) == false) {
                    omgInfo = new OmgIdItem();
                    omgInfo.id = obj.getString(TAG_OMGID);
                } else {
                    return null;
                }

                if (obj.isNull(TAG_RA) == false) {
                    omgInfo.ra = obj.getInt(TAG_RA);
                }

                if (obj.isNull(TAG_TM) == false) {
                    omgInfo.tm = obj.getLong(TAG_TM);
                }

                if (obj.isNull(TAG_TYPE) == false) {
                    omgInfo.type = obj.getInt(TAG_TYPE);
                }

            } catch (JSONException e) {
                // Malformed text fails in the JSONObject constructor and yields null; a bad value
                // read after id yields a partly filled item.
                OmgHelper.logWarn("parse", e);
            }

            return omgInfo;

        }

        /**
         * Returns 1 for a null argument. When both ids are valid, equal ids give 0 and otherwise
         * the later tm wins, with ties going to this record, so tm 100 against 200 gives -1. When
         * either id is invalid, the result is 1 only if this one is valid, so each of two invalid
         * records ranks below the other.
         */
        public int compairTo(OmgIdItem idItem) {
            if (idItem == null) {
                return 1;
            }

            if (this.isMidValid() && idItem.isMidValid()) {
                if (this.id.equals(idItem.id)) {
                    return 0;
                }
                return this.tm >= idItem.tm ? 1 : -1;
            } else {
                return isMidValid() ? 1 : -1;
            }
        }

        @Override
        public String toString() {
            return encode().toString();
        }

        /**
         * If a put fails, the failure is logged and the object is returned with whatever keys were
         * already written.
         */
        JSONObject encode() {
            JSONObject obj = new JSONObject();
            try {
                OmgHelper.jsonPut(obj, TAG_OMGID, this.id);
                OmgHelper.jsonPutInt(obj, TAG_RA, this.ra);
                OmgHelper.jsonPutLong(obj, TAG_TM, this.tm);
                OmgHelper.jsonPutInt(obj, TAG_TYPE, this.type);
            } catch (JSONException e) {
                OmgHelper.logWarn("encode", e);
            }
            return obj;
        }
    }

    public String appId;

}
