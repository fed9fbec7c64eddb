/*
 * Builds the JSON body of an id request. The body holds the app id under "ad", the locally stored
 * main and other ids read through UnifiedStorage, and the two caller-supplied values mst and bst.
 * When needExtInfo was set at construction, Env adds device environment fields as well. A stored
 * id that is missing or fails isMidValid is sent as an empty string in place of its object.
 */
package com.tencent.omgid.http;

import android.content.Context;

import com.tencent.omgid.OMGIDSdk;
import com.tencent.omgid.bean.Env;
import com.tencent.omgid.bean.OmgIdEntity;
import com.tencent.omgid.store.UnifiedStorage;
import com.tencent.omgid.utils.OmgHelper;

import org.json.JSONObject;

public class RequestPacket {
	public final static int TYPE_REQUEST_MID = 0x02;

	protected Context context = null;

	private boolean needExtInfo = false;

	public RequestPacket(Context context, boolean needExtInfo) {
		this.context = context;
		this.needExtInfo = needExtInfo;
	}

	int getType() {
		return TYPE_REQUEST_MID;
	}

	/**
	 * Any Throwable, including one raised while reading storage, is logged and the body built so
	 * far is returned, so a failure part-way leaves the later keys out.
	 */
	public JSONObject toJSONObject(int mst, int bst) {
		JSONObject body = new JSONObject();

		try {
			// 业务id
			OmgHelper.jsonPut(body, "ad", OMGIDSdk.getAppId());

			// 本地omgid
			JSONObject oi = new JSONObject();

			OmgIdEntity.OmgIdItem id = UnifiedStorage.getInstance(context).readMidEntity(OmgIdEntity.TAG_TYPE_OMGID);
			if (id != null && id.isMidValid()) {
				oi.put("id", id.getId());
				oi.put("ra", id.getRa());
				oi.put("tm", id.getTm());
				body.put("oi", oi);
			} else {
				body.put("oi", "");
			}

			body.put("mst", mst);
			body.put("bst", bst);

			OmgIdEntity.OmgIdItem nid = UnifiedStorage.getInstance(context)
					.readMidEntity(OmgIdEntity.TAG_TYPE_OTHERID);
			JSONObject ohi = new JSONObject();
			if (nid != null && nid.isMidValid()) {
				ohi.put("id", nid.getId());
				ohi.put("ra", nid.getRa());
				ohi.put("tm", nid.getTm());
				body.put("ohi", ohi);
			} else {
				body.put("ohi", "");
			}

			if (needExtInfo) {
				Env env = new Env(context);
				env.encode(body);
			}

		} catch (Throwable e) {
			OmgHelper.logWarn("encode error.", e);
		}

		return body;
	}

}
