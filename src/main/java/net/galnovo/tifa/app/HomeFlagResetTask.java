/*
 * When run, sets exitPending on the home activity back to false.
 */
package net.galnovo.tifa.app;

/**
 * 任务:退出标志重置，主界面使用
 */
class HomeFlagResetTask implements Runnable {
	
	final TIFAHomeActivity home;

	HomeFlagResetTask(TIFAHomeActivity home) {
		this.home = home;
	}
	
	@Override
	public void run() {
		home.exitPending = false;
	}

}
