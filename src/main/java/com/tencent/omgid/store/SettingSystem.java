/*
 * Stores the encoded ids in Settings.System, the device-wide system settings; UnifiedStorage keeps
 * this store under TYPE_STOREAGE_SETTING. It is used only when the app holds WRITE_SETTINGS. The
 * last-request time is not kept here: writeLastTime does nothing and readLastTime returns null.
 */
package com.tencent.omgid.store;

import android.content.Context;
import android.provider.Settings;

import com.tencent.omgid.bean.OmgIdEntity;
import com.tencent.omgid.utils.OmgHelper;

public class SettingSystem extends StorageInterface {

	public SettingSystem(Context context) {
		super(context);
	}

	@Override
	public int getType() {
		return TYPE_STOREAGE_SETTING;
	}

	@Override
	protected boolean checkPermission() {
		boolean hasPermission = OmgHelper.checkPermission(context,
				"android.permission.WRITE_SETTINGS");
		return hasPermission;
	}

	@Override
	protected String read(int type) {
		synchronized (this) {
			OmgHelper.logInfo("read omgid from Settings.System");
			String omgid = Settings.System.getString(
					context.getContentResolver(), getStorageKey(type));
			return omgid;
		}
	}

	@Override
	protected void write(String omgid) {
		synchronized (this) {
			OmgHelper.logInfo("write omgid to Settings.System");
			// Decoded only to read the id's type, which chooses the key; the encoded value is what
			// gets stored.
			String decodeMid = OmgHelper.decode(omgid);
			int t = OmgIdEntity.OmgIdItem.parse(decodeMid).getType();
			Settings.System.putString(context.getContentResolver(),
					getStorageKey(t), omgid);
		}
	}

	@Override
	protected void writeLastTime(String value) {
	}

	@Override
	protected String readLastTime() {
		return null;
	}

	@Override
	protected void clear() {
		// Blanks both id keys with empty strings; there is no last-time key here to clear.
		synchronized (this) {
			Settings.System
					.putString(context.getContentResolver(), getStorageKey(OmgIdEntity.TAG_TYPE_OMGID),
							"");
			Settings.System
					.putString(context.getContentResolver(), getStorageKey(OmgIdEntity.TAG_TYPE_OTHERID),
							"");
		}
	}

}
