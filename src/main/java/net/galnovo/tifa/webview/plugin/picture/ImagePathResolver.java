/*
 * Turns a picture uri into a file path by one of three routes. A file uri gives its path directly.
 * A media-documents uri is mapped to its row in the media store's image table. Any other uri is
 * queried as it is for its data column. Both query routes go through queryData, which reads the
 * first row and always closes the cursor.
 */
package net.galnovo.tifa.webview.plugin.picture;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Finds the file behind a picture the gallery returned, so it can be handed to the crop activity.
 */
class ImagePathResolver {

    /**
     * Returns null when the provider knows no file for the uri.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    static String getPath(Context context, Uri uri) {
        // The scheme check ignores case.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // A document id such as "image:42" names row 42 of the media store's images.
            String id = DocumentsContract.getDocumentId(uri).split(":")[1];
            // The id is bound as a selection argument, not pasted into the where clause.
            return queryData(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media._ID + "=?", new String[] { id });
        }
        return queryData(context, uri, null, null);
    }

    private static String queryData(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = { MediaStore.Images.Media.DATA };
        // The projection has the single DATA column, so getString(0) reads that column.
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
        if (cursor == null) {
            return null;
        }
        try {
            // An empty result gives null, as a null cursor does, and finally closes the cursor on
            // both paths.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
