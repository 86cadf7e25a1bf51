/*
 * Runs the deployment sequence: make sure a manifest exists in the workspace, copying the assets
 * resource if not, load the config file, verify the manifest, then either redeploy the assets or
 * go on to check for updates. Verification start and result are posted to the deployer's main
 * handler, so listeners hear of them on that handler's thread while this work carries on.
 */
package net.galnovo.tifa.resource;

import net.galnovo.tifa.app.OnResourceDeployListener;
import net.galnovo.tifa.util.Logger;

class ResourceDeployTask implements Runnable {

    final ResourceManager deployer;
    OnResourceDeployListener listener;

    ResourceDeployTask(ResourceManager deployer, OnResourceDeployListener listener) {
        this.deployer = deployer;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!deployer.hasManifest()) {//资源部署的第一步，如果进入到app的workspace下发现没有清单文件，则尝试将app
            //的assets中的res文件进行内容的复制
            if (!deployer.copyAssetsResToWorkPath(listener)) {
                Logger.error(ResourceManager.TAG, "[ResourceManager] >_< !!!! you " +
                        "should copy the res.zip file input your assets dir!");

                return;//这里直接return，因为没有资源，程序无法执行
            }
        } else {
            Logger.debug(ResourceManager.TAG, "[ResourceManager] assets res has been deployed");
        }
        deployer.initTIFAConfigFile();

        //校验资源配置文件清单
        deployer.mainHandler.post(new VerifyStartTask(this));
        boolean hasValid = deployer.verifyManifest();
        Logger.debug(ResourceManager.TAG, "[ResourceManager] verifyManifestComplete manifest hasValid:" + hasValid);

        deployer.mainHandler.post(new VerifyCompleteTask(this, hasValid));

        // An invalid manifest ends this run after the redeploy; the update check follows only a
        // valid one.
        if (!hasValid) {
            Logger.error(ResourceManager.TAG, "[ResourceManager] manifest is invalid, The init assets will be  " +
                    "redeploy!");
            deployer.redeployAssetsRes(listener);
            return;
        }

        deployer.checkUpdate(listener);


    }


}
