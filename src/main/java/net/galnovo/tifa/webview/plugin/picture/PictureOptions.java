/*
 * Holds the picture request options parsed from the JSON string that the page passes to
 * getPicture. Missing keys fall back to defaults, and a malformed string yields null, so
 * getPicture returns false.
 */
package net.galnovo.tifa.webview.plugin.picture;

import java.io.Serializable;

import net.galnovo.tifa.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class PictureOptions implements Serializable {
    int sourceType;
    int destinationType;
    boolean allowEdit;
    int width;
    int height;
    int quality;
    int encodingType;
    String callback;

    private PictureOptions(int sourceType, int destinationType, boolean allowEdit, int width, int height, int quality, int encodingType, String callback) {
        this.sourceType = sourceType;
        this.destinationType = destinationType;
        this.allowEdit = allowEdit;
        this.width = width;
        this.height = height;
        this.quality = quality;
        this.encodingType = encodingType;
        this.callback = callback;
    }

    /**
     * Returns null on a JSON syntax error, and the caller treats that as a rejected request.
     */
    static PictureOptions parse(String jsonString) {
        try {
            return parse(new JSONObject(jsonString));
        } catch (JSONException e) {

            return null;
        }
    }

    /**
     * Defaults are sourceType 1 (camera), destinationType 1 (anything but 2 means a file path),
     * quality 75, encodingType 1 (anything but 2 means JPEG), edit 1 and width 640. height and
     * callback use the JsonUtils overloads that take no default.
     */
    static PictureOptions parse(JSONObject options) {
        int sourceType = JsonUtils.getInt(options, "sourceType", 1);
        int destinationType = JsonUtils.getInt(options, "destinationType", 1);
        int quality = JsonUtils.getInt(options, "quality", 75);
        int encodingType = JsonUtils.getInt(options, "encodingType", 1);
        int edit = JsonUtils.getInt(options, "edit", 1);
        int width = JsonUtils.getInt(options, "width", 640);
        int height = JsonUtils.getInt(options, "height");
        String callback = JsonUtils.getString(options, "callback");
        // Only edit equal to 1 turns cropping on; for example, "edit":0 or "edit":2 both disable
        // it.
        return new PictureOptions(sourceType, destinationType, edit == 1, width, height, quality, encodingType, callback);
    }
}
