/*
 * Receives the stages of a resource update: the check result, then the start, progress and
 * completion of the package download along with the downloaded file path.
 */
package net.galnovo.tifa.resource;

public interface DownloadCallback {

    /**
     * @param errorCode 0--成功
     * @param hasUpdate 是否需要更新
     * @param updateVersion 新版本号
     * @param updateSize 更新包大小
     */
    void onCheckUpdateComplete(int errorCode, boolean hasUpdate, long updateVersion, long updateSize);
    void onDownloadStart();
    void onDownloadProgress(int progress);
    void onDownloadComplete(boolean isSuc, String filePath);

}
