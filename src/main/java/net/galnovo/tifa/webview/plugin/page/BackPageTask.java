package net.galnovo.tifa.webview.plugin.page;

import android.content.Intent;
import android.text.TextUtils;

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
        // A result is set only when data or url is non-empty. Otherwise the activity just
        // finishes.
        Intent intent = null;
        if (!TextUtils.isEmpty(data)) {
            intent = new Intent();
            intent.putExtra("data", data);
        }
        if (!TextUtils.isEmpty(url)) {
            if (intent == null) {
                intent = new Intent();
            }
            // url relative to the current page
            intent.putExtra("result_data_key_url", UrlUtils.resolve(url, plugin.webView.getCurrentUrl()));
        }
        if (intent != null) {
            // Result code 51, not RESULT_OK; the receiving side must match this value.
            plugin.webView.getActivity().setResult(51, intent);
        }
        plugin.webView.getActivity().finish();
    }
}
