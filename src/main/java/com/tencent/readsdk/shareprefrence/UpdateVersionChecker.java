package com.tencent.readsdk.shareprefrence;

import android.content.Context;

import com.tencent.readsdk.system.SdkContext;
import com.tencent.readsdk.utils.DeviceUtils;

public class UpdateVersionChecker {
    /**
     * Defaults to -1 when nothing has been saved.
     */
    private static int getSavedVersionCode(){
        return SdkContext.getInstance().getContext().getSharedPreferences("sp_update_version_code", Context.MODE_PRIVATE).getInt("sp_update_version_code", -1);
    }

    /**
     * 0:不需要更新 1:是首次安装 2:是版本升级
     */
    public static int getUpdateState(){
        int savedVersionCode = getSavedVersionCode();
        // Only the missing-value default reads as a first install.
        if(savedVersionCode == -1){
            return 1;
        } else if(DeviceUtils.getVersionCode() != savedVersionCode){
            return 2;
        }
        return 0;
    }
}
