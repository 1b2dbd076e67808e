/*
 * Assembles a JSON header describing the app, the device and the signed-in user. buildHeaderJson
 * gathers values from the small helpers here, the push client id, UserInfo and AppInfoUtils into
 * an HttpHeaderBean. It then serializes the bean with fastjson and stores the JSON in preferences.
 * The helpers read from the Context or Build each time, so the only state left between calls is
 * that preferences entry.
 */
package com.velvora.toelfzj.db.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.velvora.baselib.util.DeviceIdHelper;
import com.velvora.toelfzj.Models.HttpHeaderBean;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.utils.AppInfoUtils;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.igexin.sdk.PushManager;

/**
 * 组装请求头的类
 * 
 */
public class RequestHeaders {

    public static String getDeviceId(Context context) {
        return DeviceIdHelper.getDeviceId(context);
    }

    /**
     * Throws if the package lookup fails; buildHeaderJson catches this, but only after the fields
     * set before it.
     */
    public static String getAppVersion(Context context) throws Exception {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
        return info.versionName;
    }

    public static String getDeviceModel(Context context) {
        String model = Build.MODEL;
        String brand = Build.BRAND;
        // Puts the brand first, then the model passed through encodeUnicode, so CJK characters in
        // the model become hex text.
        return brand + "" + encodeUnicode(model);
    }

    /**
     * Walks the string one char at a time, replacing each char the range test accepts with its hex
     * code and copying every other char unchanged. A null input throws inside the try, and the
     * catch returns whatever was built so far.
     */
    public static String encodeUnicode(String gbString) {
        String result = "";
        try {
            for (int i = 0; i < gbString.length(); i++) {
                char c = gbString.charAt(i);

                // Example: '中' is 0x4E2D, inside the range, so it is appended as 4e2d; 'A' is 0x41
                // and is copied as A.
                if (c >= 0x4E00 && c <= 0x29FA5)// 表示是汉字
                    result += "" + Integer.toHexString(c);
                else
                    result += gbString.charAt(i);
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static String getSystemVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String buildHeaderJson(Context context) {

        String app_name = "".equals(AppInfoUtils.getAppPackageName(context)) ? "" : "";
        // Called before the try, so a failure here is not caught and reaches the caller; the same
        // holds for UserInfo.getInstance.
        String cid = PushManager.getInstance().getClientid(context);
        HttpHeaderBean bean = new HttpHeaderBean();
        UserInfo info = UserInfo.getInstance(context);
        // All setters share one try. If any call throws, for example getAppVersion, the later
        // fields stay unset and the bean is still serialized, partly filled.
        try {
            bean.setApp_name(app_name);
            bean.setApp_version(getAppVersion(context));
            bean.setCid(cid);
            bean.setDevice(getDeviceModel(context));
            bean.setDevice_id(getDeviceId(context));
            // The country code of the current locale, such as CN.
            bean.setNationality(context.getResources().getConfiguration().locale.getCountry());
            bean.setSystem("Android");
            bean.setSystem_version(getSystemVersion(context));
            bean.setDevice_token("");
            bean.setLogin_key(info.login_key);
            // Concatenation turns the numeric user id into a string.
            bean.setUid("" + info.userId);
            bean.setVersion_code("" + AppInfoUtils.getAppVersionCode(context));
            bean.setChannel_name(getChannelName(context));
            bean.setPackage_name(context.getPackageName());
            bean.android_md5_sign = "";
        } catch (Exception e) {
        }

        // fastjson turns the bean's properties into a JSON object string.
        String result = JSONObject.toJSON(bean).toString();

        // 请求头含登录凭据，只记录长度
        LogUtil.logDebug("parameters length:" + result.length());
        // Stores the same JSON under the key parameters; each call overwrites the earlier copy.
        PrefsUtil.putString(context, "parameters", result);
        return result;
    }

    public static String getChannelName(Context context) {
        String channelName = "";

        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Reads the channel entry from the application's manifest meta-data. Only
            // NameNotFoundException is caught, and in that case the initial value is returned.
            channelName = applicationInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {

        }
        return channelName;
    }

}
