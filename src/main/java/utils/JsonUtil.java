/*
 * Turns a version JSON string into a VersionInfo, mapping appName, minVersion, appVersion, appUrl
 * and desc onto its fields.
 */
package utils;

import org.json.JSONObject;

public class JsonUtil {

    public static VersionInfo getAppVersion(String content) {
        VersionInfo version = new VersionInfo();
        try {
            JSONObject jsonObj = new JSONObject(content);
            System.out.println("content------------" + content);
            version.apkName = jsonObj.getString("appName");
            version.minVersion = jsonObj.getString("minVersion");
            version.versionNumber = jsonObj.getString("appVersion");
            version.versionUrl = jsonObj.getString("appUrl");
            version.desc = jsonObj.getString("desc");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }
}
