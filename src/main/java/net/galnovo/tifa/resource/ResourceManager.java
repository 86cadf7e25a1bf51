/*
 * Deploys the app's web resources into a work folder and keeps them current. A deploy unzips
 * either the bundled asset package or a downloaded update into workPath. Entries named in
 * requiredFiles are kept as text in the "resConfig" prefs instead of on disk, and ResourceVerifier
 * then checks the stored manifest against its sign. checkUpdate asks ResourceUpdater for a newer
 * package, and finishDeploy loads the configuration and style before telling the listener. Every
 * listener notification is posted to mainHandler, so it runs on the main looper whichever thread
 * does the copying.
 */
package net.galnovo.tifa.resource;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.galnovo.tifa.settings.ConfigLoader;
import net.galnovo.tifa.settings.TifaConfig;
import net.galnovo.tifa.app.Debug;
import net.galnovo.tifa.app.OnResourceDeployListener;
import net.galnovo.tifa.app.TIFA;
import net.galnovo.tifa.config.AppConfig;
import net.galnovo.tifa.util.FileUtils;
import net.galnovo.tifa.util.Logger;
import net.galnovo.tifa.util.PrefsStore;
import net.galnovo.tifa.util.StreamUtils;
import net.galnovo.tifa.util.TaskExecutor;

public class ResourceManager {
    static final String TAG = ResourceManager.class.getSimpleName();

    /**
     * volatile lets the double-checked locking in getInstance hand out only a fully constructed
     * instance.
     */
    private volatile static ResourceManager instance;

    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Holds the text of each required file under its zip entry name; hasManifest and the get*Text
     * methods read it back.
     */
    private PrefsStore resConfig;

    private Context context;

    /**
     * Unzip paths are built as workPath + File.separator + entry name, so setWorkPath has to run
     * before any deploy.
     */
    private String workPath = null;

    public static ResourceManager getInstance() {
        if (instance == null) {
            synchronized (ResourceManager.class) {
                if (instance == null) {
                    instance = new ResourceManager();
                }
            }
        }
        return instance;
    }

    private ResourceManager() {
        context = TIFA.getApplicationContext();
        resConfig = PrefsStore.getInstance(context, "resConfig");
    }

    /**
     * Without a stored manifest the folder is treated as stale: it is deleted, then recreated by
     * mkdirs when missing.
     */
    public void setWorkPath(String workPath) {
        this.workPath = workPath;
        File file = new File(this.workPath);
        if(!hasManifest()) {
            file.delete();
        }
        if(!file.exists()) {
            file.mkdirs();
        }
    }

    boolean hasManifest() {
        return !TextUtils.isEmpty(getManifestText());
    }

    /**
     * Blanking all four stored texts makes hasManifest report false; the resource root folder is
     * also deleted from disk.
     */
    void cleanResources() {
        resConfig.putString("manifest","");
        resConfig.putString("TIFA.conf", "");
        resConfig.putString("sign", "");
        resConfig.putString("TIFA.style", "");
        String resourceRootPath = TIFA.getResourceRootPath();
        File file = new File(resourceRootPath);
        if(file.exists()) {
            FileUtils.deleteRecursively(file);
        }
    }

    /**
     * The deploy work itself runs in ResourceDeployTask, submitted to TaskExecutor.
     * redeployAssetsRes and a failed post-update verification both come back here.
     */
    public void deployResource(OnResourceDeployListener listener) {
        Logger.debug(TAG, "[ResourceManager] begin deployResource");
        TaskExecutor.submit(new ResourceDeployTask(this, listener));
    }


    void redeployAssetsRes(OnResourceDeployListener listener) {
        // 清理资源后重新部署
        cleanResources();
        deployResource(listener);
    }

    String getTifaConf() {
        return resConfig.getString("TIFA.conf");
    }

    String getTifaStyle() {
        return resConfig.getString("TIFA.style");
    }


    String getManifestText() {
        return resConfig.getString("manifest");
    }

    String getSignText() {
        return resConfig.getString("sign");
    }




    /**
     * Needs a manifest already parsed by ResourceVerifier.initAndVerify, because its version and
     * app key are read without a null check. The outcome arrives later through
     * CheckUpdateCallback.
     */
    final void checkUpdate(OnResourceDeployListener listener) {
        Logger.debug(TAG, "[ResourceManager] begin checkUpdate");
        mainHandler.post(new CheckUpdateStartTask(listener));
        ResourceManifest manifest = ResourceVerifier.getInstance().getManifest();
        long resourceVersion = manifest.getVersion();
        String appKey = manifest.getAppKey();
        ResourceUpdater updater = new ResourceUpdater(context);
        TifaConfig tifaConfig = ConfigLoader.getInstance().getConfig();
        updater.setUrls(tifaConfig.getUpdateService(), tifaConfig.getDownloadService());
        updater.checkUpdate(resourceVersion, appKey, new CheckUpdateCallback(this, listener));
    }

    /**
     * Re-checks the manifest and sign texts currently in prefs; the verifier replaces its parsed
     * manifest only when the signature holds.
     */
    final boolean verifyManifest() {
        Logger.debug(TAG, "[ResourceManager] begin verifyManifest");
        return ResourceVerifier.getInstance().initAndVerify(getManifestText(), getSignText());
    }

    /**
     * Unzips the bundled "app.hr" asset into workPath and reports progress through posted tasks.
     * It returns false when the asset cannot be opened or the unzip fails.
     */
    final boolean copyAssetsResToWorkPath(OnResourceDeployListener listener) {
        Logger.debug(TAG, "[ResourceManager] begin copyAssetsResToWorkPath");
        mainHandler.post(new DeployStartTask(this, listener));
        InputStream is = null;
        boolean unzipResult = false;
        long s = System.currentTimeMillis();
        try {
            is = context.getAssets().open("app.hr");
            unzipResult = unZipStreamToFolder(is);
            long e = System.currentTimeMillis();
            Logger.debug(TAG, "[ResourceManager] deployedTime:" + (e - s));
            // This is posted whenever the asset opened, even if unZipStreamToFolder returned
            // false; an IOException from open skips it.
            mainHandler.post(new CopyAssetsCompleteTask(this, listener));
        } catch (IOException e) {
            unzipResult = false;
            Logger.info(TAG, "[ResourceManager] copyAssetsResToWorkPath error:" + e.getMessage(), e);
        }
        return unzipResult;
    }

    /**
     * The configuration and then the style load on the calling thread, and only after both is
     * completion posted. The listener is therefore told only once both have been loaded.
     */
    final void finishDeploy(OnResourceDeployListener listener) {
        initTIFAConfigFile();
        initTIFAStyleConfig();
        mainHandler.post(new ResourceDeployCompleteTask(this, listener));
    }

    /**
     * The start and complete tasks are posted whatever happens; an unreadable update file leaves
     * the result false.
     */
    boolean copyUpdatedResToWorkPath(String updateFile, OnResourceDeployListener listener) {
        Logger.debug(TAG, "[ResourceManager] copy copyUpdatedResToWorkPath");
        mainHandler.post(new CopyUpdateStartTask(this, listener));
        boolean unzipResult = false;
        try {
            InputStream is = new FileInputStream(updateFile);
            unzipResult = unZipStreamToFolder(is);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        mainHandler.post(new CopyUpdateCompleteTask(this, listener));
        return unzipResult;
    }

    /**
     * Returns 0 until a manifest has been verified and parsed.
     */
    public long getResourceVersion() {
        ResourceManifest manifest = ResourceVerifier.getInstance().getManifest();
        long resourceVersion = 0L;
        if (manifest != null) {
            resourceVersion = manifest.getVersion();
        }
        return resourceVersion;
    }

    /**
     * Extracts each entry in turn. Directories are created, required files go into prefs as UTF-8
     * text, and all other files are written under workPath. The first IOException ends the loop
     * and returns false, leaving the entries already written in place. Both streams are closed in
     * every case.
     */
    private boolean unZipStreamToFolder(InputStream stream) {


        Logger.debug(TAG, "unZipStreamToFolder outPathString:" + workPath);
        ZipInputStream zipInputStream = new ZipInputStream(stream);
        ZipEntry zipEntry = null;
        OutputStream outputStream = null;
        boolean success = true;
        try {
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                String fileName = zipEntry.getName();
                // 如果是文件夹，就创建个文件夹
                if (zipEntry.isDirectory()) {
                    // Drops the trailing separator of a directory entry; for example "css/"
                    // becomes "css".
                    fileName = fileName.substring(0, fileName.length() - 1);
                    File folder = new File(workPath + File.separator + fileName);
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                } else {
                    // 如果是文件，保存到缓存
                    if (isRequiredFile(fileName)) {
                        outputStream = new ByteArrayOutputStream();
                        // copyStream stops at the end of the current entry, because ZipInputStream
                        // returns -1 there rather than at the end of the archive.
                        copyStream(zipInputStream, outputStream);
                        String text = ((ByteArrayOutputStream) outputStream).toString("utf-8");
                        resConfig.putString(fileName, text);
                    } else {
                        // 将解压的文件保存到指定的文件中
                        File file = new File(workPath + File.separator + fileName);

                        // 跳过会解压到工作目录之外的条目
                        if (!file.getCanonicalPath().startsWith(new File(workPath).getCanonicalPath() + File.separator)) {
                            // Example: with workPath "/w", entry "../x" resolves to "/x", which
                            // does not start with "/w/", so it is not written.
                            continue;
                        }

                        File parentFile = new File(file.getParent());

                        if (!parentFile.exists()) {
                            parentFile.mkdirs();
                        }

                        file.createNewFile();
                        outputStream = new FileOutputStream(file);
                        copyStream(zipInputStream, outputStream);
                    }
                    // Each entry's stream is closed before the next entry; the finally block
                    // covers the last one opened when an exception interrupts the loop.
                    StreamUtils.closeQuietly(outputStream);
                }
            }
        } catch (FileNotFoundException e) {
            Logger.debug(TAG, "unZipStreamToFolder", e);
            success = false;
        } catch (IOException ioEx) {
            Logger.debug(TAG, "unZipStreamToFolder", ioEx);
            success = false;
        }finally {
            StreamUtils.closeQuietly(outputStream);
            StreamUtils.closeQuietly(zipInputStream);
        }
        return success;
    }

    /**
     * Copies in 2048-byte chunks, flushing after each write, until read returns -1.
     */
    private static void copyStream(InputStream src, OutputStream target) throws IOException {
        int bytesRead;
        byte[] buffer = new byte[2048];
        while( (bytesRead = src.read(buffer)) != -1) {
            target.write(buffer, 0, bytesRead);
            target.flush();
        }
    }

    private static String[] requiredFiles = new String[]{"TIFA.conf", "TIFA.style", "manifest", "sign"};

    /**
     * Compares the whole entry name ignoring case. "TIFA.conf" at the archive root therefore
     * matches, while "conf/TIFA.conf" is written to disk like any other file.
     */
    private static boolean isRequiredFile(String fileName) {
        boolean required = false;
        for (int i = 0; i < requiredFiles.length; i++) {
            if (fileName.equalsIgnoreCase(requiredFiles[i])) {
                required = true;
                break;
            }
        }
        return required;
    }

    /**
     * Debug builds read the style from the "TIFA.style" asset; other builds use the text stored
     * during unzip. An IOException from the asset is only printed.
     */
    public void initTIFAStyleConfig() {
        Logger.debug(TAG, "[ResourceManager] initTIFAStyleConfig");
        if (Debug.isDebug) {
            try {
                InputStream styleFile = TIFA.getApplicationContext().getAssets().open("TIFA.style");
                AppConfig.getInstance().loadStream(styleFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            String fileStr = getTifaStyle();
            AppConfig.getInstance().loadString(fileStr);
        }
        Logger.debug(TAG, "[ResourceManager] initTIFAStyleConfig complete styleFile:" + AppConfig.getInstance().getConfig());
    }


    /**
     * Uses the same debug-or-stored split as the style. The loaded TifaConfig then sets the HTML
     * root path and Debug.isWebDebug, even when the debug asset failed to load.
     */
    public void initTIFAConfigFile() {
        Logger.debug(TAG, "[ResourceManager] initTIFAConfigFile");
        if (Debug.isDebug) {
            try {
                InputStream confFile = this.context.getAssets().open("TIFA.conf");
                ConfigLoader.getInstance().loadFromStream(confFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            ConfigLoader.getInstance().loadFromString(getInstance().getTifaConf());
        }
        TifaConfig tifaConfig = ConfigLoader.getInstance().getConfig();
        TIFA.setupHtmlRootPath(tifaConfig);
        Debug.isWebDebug = tifaConfig.isDebugModel();
        Logger.debug(TAG, "[ResourceManager] initTIFAConfigFile complete appConfig:" + tifaConfig);
    }


}
