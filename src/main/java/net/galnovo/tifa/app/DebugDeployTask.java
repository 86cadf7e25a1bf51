/*
 * Prepares the config and style files through the ResourceManager singleton, then reports
 * deployment complete, with no copy, update check or download step in between.
 */
package net.galnovo.tifa.app;

import net.galnovo.tifa.resource.ResourceManager;

/**
 * Runs the config file setup, then the style config setup, then reports completion. The listener
 * must not be null.
 */
final class DebugDeployTask implements Runnable {
	
	final OnResourceDeployListener listener;
	
	DebugDeployTask(OnResourceDeployListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		ResourceManager.getInstance().initTIFAConfigFile(); // 预处理部署配置文件
		ResourceManager.getInstance().initTIFAStyleConfig(); // 预处理部署样式配置文件
		// Runs on whatever thread executes this task; the call is not posted to the main looper.
		listener.onResourceDeployComplete();
	}
}
