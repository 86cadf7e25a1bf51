/*
 * Static entry point that wires the framework into an app. init stores the application context and
 * key, attaches lifecycle tracking, registers the JavaScript plugins for web views, starts
 * background services, fixes the resource root and starts network monitoring. init must run before
 * deployResource and goMainPage, which throw if appContext is still null. setupHtmlRootPath then
 * turns a loaded config into the URL prefix returned by getHttpRootPath, based on the debug flag
 * and the root chosen in init. All state lives in static fields shared by every caller.
 */
package net.galnovo.tifa.app;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

import net.galnovo.tifa.app.bootstrap.AppBootstrap;
import net.galnovo.tifa.config.AppConfig;
import net.galnovo.tifa.config.MenuStyle;
import net.galnovo.tifa.network.NetworkMonitor;
import net.galnovo.tifa.resource.ResourceManager;
import net.galnovo.tifa.settings.TifaConfig;
import net.galnovo.tifa.util.Logger;
import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPlugin;
import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPluginManager;
import net.galnovo.tifa.webview.plugin.browser.TIFAPluginBrowser;
import net.galnovo.tifa.webview.plugin.call.TIFAPluginPhone;
import net.galnovo.tifa.webview.plugin.connection.TIFAPluginConnection;
import net.galnovo.tifa.webview.plugin.core.TIFAPluginCore;
import net.galnovo.tifa.webview.plugin.datapicker.TIFAPluginDatePicker;
import net.galnovo.tifa.webview.plugin.device.TIFAPluginDevice;
import net.galnovo.tifa.webview.plugin.dialog.TIFAPluginDialog;
import net.galnovo.tifa.webview.plugin.dropdown.TIFAPluginDropdown;
import net.galnovo.tifa.webview.plugin.file.TIFAPluginFile;
import net.galnovo.tifa.webview.plugin.header.TIFAPluginHeader;
import net.galnovo.tifa.webview.plugin.http.TIFAPluginHttp;
import net.galnovo.tifa.webview.plugin.loading.TIFAPluginLoading;
import net.galnovo.tifa.webview.plugin.menu.TIFAPluginMenu;
import net.galnovo.tifa.webview.plugin.page.TIFAPluginPage;
import net.galnovo.tifa.webview.plugin.picture.TIFAPluginCamera;
import net.galnovo.tifa.webview.plugin.storage.TIFAPluginStorage;

public final class TIFA {
    private static final String TAG = TIFA.class.getSimpleName();
    private static Context appContext;
    private static String resourceRootPath;
    /**
     * Bound to the main looper when the class loads, so tasks posted by deployResource run on the
     * UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static String httpRootPath;
    private static String appKey;

    /**
     * The order matters: appContext must be set before attach and initAppServices use it, and
     * initResourceRootPath must run before setWorkPath reads the root.
     */
    public static void init(Context applicationContext, String appKey) {
        TIFA.appKey = appKey;
        Logger.info(TAG, "TIFA.init");
        // Keeps the application context, not the one passed in; a null argument throws
        // NullPointerException here.
        appContext = applicationContext.getApplicationContext();
        // 注册全局生命周期
        TIFAApplicationWrapper.getInstance().attach(appContext);
        // 注册插件
        registerPlugins();
        // 初始化应用后台服务
        initAppServices();
        // 初始化资源根路径
        initResourceRootPath();
        // 设置资源工作路径
        ResourceManager.getInstance().setWorkPath(getResourceRootPath());
        // 网络监听器
        NetworkMonitor.getInstance().register();
    }

    /**
     * 设置TIFA日志打印等级.
     *
     * @param level 日志打印等级
     */
    public static void setLogLevel(int level) {
        Logger.level = level;
    }

    /**
     * @return app key
     */
    public static String getAppKey() {
        return appKey;
    }

    public static void deployResource(OnResourceDeployListener listener) {
        Logger.debug(TAG, "[ResourceManager] ====================================================================");
        Logger.debug(TAG, "[ResourceManager] deployResource");
        // Fails fast when init has not set appContext.
        if (appContext == null) {
            throw new RuntimeException("You should be init before!");
        }

        // Debug mode skips ResourceManager and runs DebugDeployTask on the main thread after
        // 2000 ms. Otherwise the listener is wrapped and deployment goes through ResourceManager.
        if (Debug.isDebug) {
            mainHandler.postDelayed(new DebugDeployTask(listener), 2000);
        } else {
            DelegatingResourceDeployListener resourceDeployListener = new DelegatingResourceDeployListener(listener);
            ResourceManager.getInstance().deployResource(resourceDeployListener);
        }
    }

    /**
     * Changing the flag after init does not recompute resourceRootPath, which init fixed from the
     * flag at that time.
     */
    public static void setDebug(boolean newDebug) {
        Debug.isDebug = newDebug;
    }

    public static void goMainPage(Context context) {
        if (appContext == null) {
            throw new RuntimeException("You should init before!");
        }
        Intent intent = null;
        // With no menu style, opens the web view activity as root at index.html; otherwise opens
        // the home activity.
        MenuStyle menuStyle = AppConfig.getInstance().getConfig().getMenuStyle();
        if(menuStyle == null)
        {
            intent = new Intent(context,TIFAWebViewActivity.class);
            intent.putExtra(TIFAWebViewActivity.Param.IS_ROOT, true);
            intent.putExtra(TIFAWebViewActivity.Param.URL, "/index.html");
        }
        else
        {
            intent = new Intent(context, TIFAHomeActivity.class);
        }
        // The intent sets no FLAG_ACTIVITY_NEW_TASK, so callers should pass an Activity context.
        context.startActivity(intent);
    }

    private static void initResourceRootPath() {

        // Debug mode leaves the root empty so setupHtmlRootPath builds asset URLs; otherwise the
        // root is the private directory that getDir creates as app_res.
        if (Debug.isDebug) {
            resourceRootPath = "";
        } else {
            File folder = appContext.getDir("res", Context.MODE_PRIVATE);
            resourceRootPath = folder.getAbsolutePath();
        }
    }

    public static void setupHtmlRootPath(TifaConfig config) {

        if (Debug.isDebug) {
            String htmlRootPath = config.getHtmlRootPath();
            Logger.debug(TAG, "[setupRootPath] htmlRoot:" + htmlRootPath);
            // Only one leading slash is removed.
            if (htmlRootPath.startsWith("/")) {
                htmlRootPath = htmlRootPath.substring(1);
            }
            Logger.debug(TAG, "[setupRootPath] htmlRoot:" + htmlRootPath);
            httpRootPath = "file:///android_asset" + resourceRootPath + "/" + htmlRootPath;
            Logger.debug(TAG, "[setupRootPath] htmlRoot:" + httpRootPath);
        } else {
            String htmlRootPath = config.getHtmlRootPath();
            if (htmlRootPath.startsWith("/")) {
                htmlRootPath = htmlRootPath.substring(1);
            }
            httpRootPath = "file://" + getResourceRootPath() + '/' + htmlRootPath;
        }
        if (httpRootPath.endsWith("/")) {
            httpRootPath = httpRootPath.substring(0, httpRootPath.length() - 1);
        }
    }

    public static String getHttpRootPath() {
        return httpRootPath;
    }

    public static String getResourceRootPath() {
        return resourceRootPath;
    }

    public static String getTIFAWorkspacePath() {
        // A fixed external-storage path from the package name, such as /sdcard/.com.example.app;
        // it throws NullPointerException before init.
        return "/sdcard/." + appContext.getPackageName();
    }

    public static Context getApplicationContext() {
        return appContext;
    }

    private static void initAppServices() {
        // start runs before init on what getInstance returns for appContext.
        AppBootstrap.getInstance(appContext).start();
        AppBootstrap.getInstance(appContext).init();
    }

    /**
     * 注册webview插件
     */
    private static void registerPlugins() {
        // Each name is the JavaScript-side identifier. Some plugins are registered as ready
        // instances and others as classes given to WebViewJavaScriptPluginManager.
        registerWebViewJavaScriptPlugin("_TIFA", new TIFAPluginCore());
        registerWebViewJavaScriptPlugin("_TIFAPage", TIFAPluginPage.class);
        registerWebViewJavaScriptPlugin("_TIFABrowser", TIFAPluginBrowser.class);
        registerWebViewJavaScriptPlugin("_TIFACamera", TIFAPluginCamera.class);
        registerWebViewJavaScriptPlugin("_TIFAHttp", TIFAPluginHttp.class);
        registerWebViewJavaScriptPlugin("_TIFAStorage", new TIFAPluginStorage());
        registerWebViewJavaScriptPlugin("_TIFALoading", TIFAPluginLoading.class);
        registerWebViewJavaScriptPlugin("_TIFAPhone", TIFAPluginPhone.class);
        registerWebViewJavaScriptPlugin("_TIFAMenu", new TIFAPluginMenu());
        registerWebViewJavaScriptPlugin("_TIFAHeader", TIFAPluginHeader.class);
        registerWebViewJavaScriptPlugin("_TIFADevice", new TIFAPluginDevice());
        registerWebViewJavaScriptPlugin("_TIFADialog", TIFAPluginDialog.class);
        registerWebViewJavaScriptPlugin("_TIFADatePicker", TIFAPluginDatePicker.class);
        registerWebViewJavaScriptPlugin("_TIFAConnection", new TIFAPluginConnection());
        registerWebViewJavaScriptPlugin("_TIFADropdown", TIFAPluginDropdown.class);
        registerWebViewJavaScriptPlugin("_TIFAFile", TIFAPluginFile.class);
    }

    public static void registerWebViewJavaScriptPlugin(String pluginName, WebViewJavaScriptPlugin webViewJavaScriptPlugin) {
        WebViewJavaScriptPluginManager.getInstance().registerWebViewJavaScriptPlugin(pluginName, webViewJavaScriptPlugin);
    }

    public static void registerWebViewJavaScriptPlugin(String pluginName, Class webViewJavaScriptPluginClass) {
        WebViewJavaScriptPluginManager.getInstance().registerWebViewJavaScriptPlugin(pluginName, webViewJavaScriptPluginClass);

    }

}
