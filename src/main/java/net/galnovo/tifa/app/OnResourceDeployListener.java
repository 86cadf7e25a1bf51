/*
 * Callback contract for resource deployment, with a start and a complete call for each stage and a
 * final onResourceDeployComplete.
 */
package net.galnovo.tifa.app;

public interface OnResourceDeployListener {

    /**
     * Check and download results share 0 for success and 1 for failure, so either pair can be
     * compared with the result arguments.
     */
    public static final int ERROR_CODE_CHECK_UPDATE_SUCCESS = 0;
    public static final int ERROR_CODE_CHECK_UPDATE_FAIL = 1;

    public static final int ERROR_CODE_DOWNLOAD_SUCCESS = 0;
    public static final int ERROR_CODE_DOWNLOAD_FAIL = 1;

    void onCopyAssetsResourceStart();

    void onCopyAssetsResourceComplete();

    void onCheckUpdateStart();

    void onCheckUpdateComplete(int result, boolean hasNewUpdate, long version, long resourceSize);

    void onDownloadResourceStart();

    /**
     * percentage is the download progress as a whole number.
     */
    void onDownloadResourceProgressChange(int percentage);

    void onDownloadResourceComplete(int result);

    void onCopyUpdateResourceStart();

    void onCopyUpdateResourceComplete();

    void onVerifyResourceStart();

    void onVerifyResourceComplete(boolean hasError);

    void onResourceDeployComplete();
}
