/*
 * Immutable description of an update-check response. fromJson is the only way to build one, since
 * the constructor is private.
 */
package net.galnovo.tifa.resource;

import org.json.JSONObject;

import net.galnovo.tifa.util.JsonUtils;

class UpdateInfo {

    /** 是否有更新包 */
    private boolean isUpdated;

    /** 源版本号 */
    private long sourceVersion;

    /** 更新包升级到目标版本号 */
    private long targetVersion;

    /** 更新包大小  */
    private long pkgSize;

    /** 请求码 */
    private String requestCode;

    private UpdateInfo(boolean isUpdated,
                       long sourceVersion, long targetVersion,
                       long pkgSize, String requestCode) {
        this.isUpdated = isUpdated;
        this.sourceVersion = sourceVersion;
        this.targetVersion = targetVersion;
        this.pkgSize = pkgSize;
        this.requestCode = requestCode;
    }




    public boolean isUpdated() {
        return isUpdated;
    }

    /** 源版本号 */
    public long getSourceVersion() {
        return sourceVersion;
    }

    /** 更新包升级到目标版本号 */
    public long getTargetVersion() {
        return targetVersion;
    }
    /** 更新包大小 */
    public long getPkgSize() {
        return pkgSize;
    }
    /** 请求码 */
    public String getRequestCode() {
        return requestCode;
    }

    /**
     * Reads the keys "updated", "sourceVersion", "targetVersion", "pkgSize" and "requestCode" and
     * stores them as they are. No value is checked here; for example, a targetVersion below
     * sourceVersion is accepted.
     */
    public static UpdateInfo fromJson(JSONObject json) {
        boolean isUpdated = JsonUtils.getBoolean(json, "updated");
        long sourceVersion = JsonUtils.getLong(json, "sourceVersion");
        long targetVersion = JsonUtils.getLong(json, "targetVersion");
        long pkgSize = JsonUtils.getLong(json, "pkgSize");
        String requestCode = JsonUtils.getString(json, "requestCode");
        return new UpdateInfo(isUpdated, sourceVersion, targetVersion, pkgSize, requestCode);
    }

}
