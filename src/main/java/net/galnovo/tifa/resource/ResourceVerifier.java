/*
 * Holds the parsed resource manifest and answers two questions: is the stored manifest text
 * correctly signed, and does a resource file still match it? initAndVerify checks a SHA1withRSA
 * signature over the manifest's UTF-8 bytes and only then parses it into ResourceManifest.
 * verifyFile later compares a file's recorded code in that manifest with the last 8 hex characters
 * of the file's MD5. verifyFile therefore depends on a successful initAndVerify having run first.
 */
package net.galnovo.tifa.resource;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;

import net.galnovo.tifa.app.Debug;
import net.galnovo.tifa.app.TIFA;
import net.galnovo.tifa.util.HexUtils;
import net.galnovo.tifa.util.Logger;
import net.galnovo.tifa.util.Md5Utils;
import net.galnovo.tifa.util.RsaUtils;
import net.galnovo.tifa.util.StreamUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ResourceVerifier {

    static final String TAG = ResourceVerifier.class.getSimpleName();

    private ResourceManifest manifest;

    private static ResourceVerifier instance;

    public static ResourceVerifier getInstance() {
        if (instance == null) {
            synchronized (ResourceVerifier.class) {
                if (instance == null) {
                    instance = new ResourceVerifier();
                }
            }
        }
        return instance;
    }

    private ResourceVerifier() {

    }

    /**
     * The manifest field changes only when the signature verifies and the JSON parses. On either
     * failure it keeps its previous value and false is returned.
     */
    public boolean initAndVerify(String manifestText, String signText) {
        Logger.debug(TAG, "[ResourceManager] init and verify manifest");
        byte[] manifestBytes = new byte[0];
        try {
            manifestBytes = manifestText.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
        }
        // 校验清单
        if (verifyManifest(manifestBytes, extractSignature(signText), getAppKey(signText))) {
            // 初始化清单信息
            try {
                this.manifest = ResourceManifest.parse(new JSONObject(manifestText));
                Logger.debug(TAG, "manifest:" + manifest);
            } catch (JSONException jsonEx) {
                Logger.debug(TAG, "[ResourceManager] init error:" + jsonEx.getMessage(), jsonEx);
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * The public key always comes from TIFA.getAppKey; signText is not consulted.
     */
    private String getAppKey(String signText) {
        return TIFA.getAppKey();
    }

    /**
     * signText must hold at least 256 characters. The first 256 are taken as the hex signature,
     * which decodes to 128 bytes.
     */
    private String extractSignature(String signText) {
        return signText.substring(0, 256);
    }

    public ResourceManifest getManifest() {
        return manifest;
    }

    /**
     * Returns false when no public key can be built from publicKeyStr or when the signature API
     * throws; otherwise it returns the result of Signature.verify.
     */
    boolean verifyManifest(byte[] data, String signStr, String publicKeyStr) {
        Logger.debug(TAG, "verifyManifest:");
        PublicKey publicKey = RsaUtils.getPublicKey(publicKeyStr);
        if (publicKey != null) {
            Logger.debug(TAG, "verifyManifest:" + publicKey);
            byte[] sign = HexUtils.fromHex(signStr);
            try {
                Signature rsaSignature = Signature.getInstance("SHA1withRSA");
                rsaSignature.initVerify(publicKey);
                rsaSignature.update(data);
                boolean isVerify = rsaSignature.verify(sign);
                Logger.debug(TAG, "isVerify:" + isVerify);
                return isVerify;
            } catch (NoSuchAlgorithmException e) {
                Logger.debug(TAG, "verifyManifest", e);
            } catch (SignatureException e) {
                Logger.debug(TAG, "verifyManifest", e);
            } catch (InvalidKeyException e) {
                Logger.debug(TAG, "verifyManifest", e);
            }
            return false;
        }
        return false;
    }

    /**
     * Returns true without checking for an empty URL and in debug builds. Otherwise the URL is
     * normalized to a path under the resource root, then made relative to look up the file's entry
     * in the manifest.
     */
    boolean verifyFile(String originFileUrl) {
        Logger.debug(TAG, "[VerifyFile] verifyFile:" + originFileUrl);
        String fileUrl = originFileUrl;
        if(TextUtils.isEmpty(fileUrl)) {
            Logger.error(TAG, "[VerifyFile] emptyUrl:" + fileUrl);
            return true;
        } else if (Debug.isDebug) {
            return true;
        } else {
            if (fileUrl.startsWith("/")) {
                if (!fileUrl.startsWith(TIFA.getResourceRootPath())) {
                    fileUrl = TIFA.getResourceRootPath() + fileUrl;
                }
            } else if (fileUrl.startsWith("file://")) {
                fileUrl = fileUrl.substring("file://".length());
            }
            String file = fileUrl.substring(TIFA.getResourceRootPath().length() + 1);
            String orgSign = this.manifest.getFileSigns().get(file);
            if (TextUtils.isEmpty(orgSign)) {
                File f = new File(fileUrl);
                // 清单中没有校验码时，文件存在即视为校验失败
                if(f.exists()) {
                    return false;
                } else {
                    return true;
                }
            } else {
                String sign = getFileSign(fileUrl);
                Logger.debug(TAG, "[VerifyFile] getFileSign:"+ fileUrl + ", " + sign);
                // A file that cannot be opened fails verification.
                if (sign == null) {
                    return false;
                }
                // 取md5的后8位
                sign = sign.substring(sign.length() - 8);
                Logger.debug(TAG, "[VerifyFile] file:"+ file + ", sign:" + sign + ", orgSign:" + orgSign);
                if (sign.equalsIgnoreCase(orgSign)) {
                    return true;
                } else {
                    Logger.error(TAG, "[VerifyFile] fileUrl:" + fileUrl + ", sign:" + sign + ", manifestSign:" + orgSign);
                }
                return false;
            }
        }
    }

    /**
     * Reads the whole file into memory and returns its MD5 as hex, or null when the file is not
     * found.
     */
    private static String getFileSign(String fileUrl) {
        Logger.debug(TAG, "[VerifyFile] getFileSign:"+fileUrl);
        try {
            return Md5Utils.md5Hex(StreamUtils.readBytes(new FileInputStream(fileUrl)));
        } catch (FileNotFoundException e) {
            Logger.verbose(TAG, "[VerifyFile] getFileSign error:"+fileUrl, e);
            e.printStackTrace();
            return null;
        }
    }

}
