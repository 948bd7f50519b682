/*
 * Serializable holder for the version data parsed by JsonUtil: latest version, download URL, app
 * name, minimum version and description, with plain getters and setters.
 */
package utils;

import java.io.Serializable;

public class VersionInfo implements Serializable {

    /**
     * Every field starts as an empty string, so a field that parsing never reached reads as ""
     * rather than null; versionNumber comes from the appVersion key, versionUrl from appUrl and
     * apkName from appName.
     */
    public String versionNumber = "";
    public String versionUrl = "";
    public String apkName = "";

    public String minVersion = "";
    public String desc = "";

    public String getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public void setVersionUrl(String versionUrl) {
        this.versionUrl = versionUrl;
    }

    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
