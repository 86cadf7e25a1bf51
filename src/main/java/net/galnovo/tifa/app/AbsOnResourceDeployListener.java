/*
 * Gives empty bodies for every deployment callback except onResourceDeployComplete, so a listener
 * subclass overrides only the stages it needs. Because onResourceDeployComplete is left
 * unimplemented, each concrete subclass must still supply it.
 */
package net.galnovo.tifa.app;

public abstract class AbsOnResourceDeployListener implements OnResourceDeployListener {
    @Override
    public void onCopyAssetsResourceStart() {

    }

    @Override
    public void onCopyAssetsResourceComplete() {

    }

    @Override
    public void onCheckUpdateStart() {

    }

    @Override
    public void onCheckUpdateComplete(int result, boolean hasNewUpdate, long version, long resourceSize) {

    }

    @Override
    public void onDownloadResourceStart() {

    }

    @Override
    public void onDownloadResourceProgressChange(int percentage) {

    }

    @Override
    public void onDownloadResourceComplete(int result) {

    }

    @Override
    public void onCopyUpdateResourceStart() {

    }

    @Override
    public void onCopyUpdateResourceComplete() {

    }

    @Override
    public void onVerifyResourceStart() {

    }

    @Override
    public void onVerifyResourceComplete(boolean hasError) {

    }
}
