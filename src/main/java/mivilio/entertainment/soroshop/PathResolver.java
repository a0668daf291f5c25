/*
 * Maps a picked image's Uri to a plain file path: file: Uris answer from the Uri itself, content:
 * Uris through one MediaStore query, and every other case ends in null, so callers must handle
 * null.
 */
package mivilio.entertainment.soroshop;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns a picked image's Uri into a file path that BitmapFactory.decodeFile can read.
 */
public class PathResolver {

    /**
     * A file: Uri gives its path, a content: Uri the image's file path from MediaStore's data
     * column. Anything else, or a content: Uri without that path, gives null.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equals(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            // A null cursor skips straight to the null result.
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                try {
                    int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    // getColumnIndex gives -1 when the provider left the column out, and
                    // moveToFirst is false on an empty cursor; either way the method ends with
                    // null. Only the first row is read.
                    if (column >= 0 && cursor.moveToFirst()) {
                        return cursor.getString(column);
                    }
                } finally {
                    // Runs on the return from the row as well, so the cursor is closed on every
                    // path out.
                    cursor.close();
                }
            }
        }
        return null;
    }
}
