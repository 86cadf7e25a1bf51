/*
 * Posted to the main looper to tell a deploy listener the update check is beginning.
 */
package net.galnovo.tifa.resource;

import net.galnovo.tifa.app.OnResourceDeployListener;

/**
 * Posted before the update check is sent; a null listener is skipped.
 */
class CheckUpdateStartTask implements Runnable {

    final OnResourceDeployListener listener;

    CheckUpdateStartTask(OnResourceDeployListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // A null listener makes the post harmless instead of throwing on the main thread.
        if (listener != null) {
            listener.onCheckUpdateStart();
        }
    }
}
