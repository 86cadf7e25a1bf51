/*
 * Main-thread task that shows a non-cancelable warning dialog naming the suspect file; its single
 * button is handled by TamperAlertClickListener.
 */
package net.galnovo.tifa.resource;

import android.app.AlertDialog;
import android.content.Context;

final class TamperAlertTask implements Runnable {

    final Context context;
    final String path;

    TamperAlertTask(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle("警告");
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        int pos = this.path.lastIndexOf("/");
        String fileName = this.path;
        // Example: "/r/a/b.js" gives "b.js". With no slash, pos is -1 and substring(0) keeps the
        // whole path; a slash only at index 0 also keeps the whole path.
        if(pos != 0) {
            fileName = this.path.substring(pos + 1);
        }
        builder.setMessage("发现安全隐患(" + fileName + "文件异常)，应用已完成自动修复，请重新启动应用");
        builder.setPositiveButton("关闭程序", new TamperAlertClickListener(this));
        builder.show();
    }
}
