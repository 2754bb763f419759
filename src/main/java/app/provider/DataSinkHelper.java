/*
 * Queries a content provider through a held client: query runs the fixed selection with the given
 * arguments, close releases the client.
 */
package app.provider;

import android.database.Cursor;
import android.net.Uri;

public interface DataSinkHelper {

    Cursor query(Uri uri, String[] projection, String[] selectionArgs);

    void close();
}
