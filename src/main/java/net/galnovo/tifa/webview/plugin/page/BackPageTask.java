/*
 * Closes the web view's activity and first sets a RESULT_CODE_FINISH result when page data or a
 * return url was given. An intent is built only if at least one of them is non-empty, so a bare
 * back call finishes with no result intent.
 */
package net.galnovo.tifa.webview.plugin.page;

import android.content.Intent;
import android.text.TextUtils;

import net.galnovo.tifa.app.TIFAWebViewActivity;
import net.galnovo.tifa.util.UrlUtils;

class BackPageTask implements Runnable{
    final String data;
    final String url;
    final TIFAPluginPage plugin;

    BackPageTask(TIFAPluginPage plugin, String data, String url) {
        this.plugin = plugin;
        this.data = data;
        this.url = url;
    }

    @Override
    public void run() {
        Intent intent = null;
        if (!TextUtils.isEmpty(data)) {
            intent = new Intent();
            intent.putExtra(TIFAWebViewActivity.Param.DATA, data);
        }
        if (!TextUtils.isEmpty(url)) {
            if (intent == null) {
                intent = new Intent();
            }
            // url relative to the current page
            intent.putExtra(TIFAWebViewActivity.RESULT_DATA_KEY_URL, UrlUtils.resolve(url, plugin.webView.getCurrentUrl()));
        }
        if (intent != null) {
            plugin.webView.getActivity().setResult(TIFAWebViewActivity.RESULT_CODE_FINISH, intent);
        }
        // Finish is called whether or not a result was set.
        plugin.webView.getActivity().finish();
    }
}
