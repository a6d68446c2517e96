// Stand-in for the platform media store's images table (authority "media"), which Robolectric
// does not carry; tests and runs register it with Robolectric. It lists the image files found
// under external storage, with the columns _id, bucket_display_name (the folder's name),
// _display_name and _data (the path); it answers a "<column> = ?" selection and a single image's
// URI, and deleting content://media/external/images/media/<id> deletes that file.
package stub.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaStoreImagesProvider extends ContentProvider {
    private static final String[] COLUMNS = {"_id", "bucket_display_name", "_display_name", "_data"};
    private static final Pattern SELECTION = Pattern.compile("\\s*(\\w+)\\s*=\\s*\\?\\s*");
    private final Map<String, Long> ids = new HashMap<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    /** One row per image file under external storage, in path order. */
    private List<Object[]> rows() {
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), files);
        ids.keySet().retainAll(files.stream().map(File::getAbsolutePath).toList());
        List<Object[]> rows = new ArrayList<>();
        for (File file : files) {
            String path = file.getAbsolutePath();
            long id = ids.computeIfAbsent(path, p -> nextId++);
            rows.add(new Object[]{id, file.getParentFile().getName(), file.getName(), path});
        }
        return rows;
    }

    private static void collect(File dir, List<File> files) {
        File[] children = dir.listFiles();
        if (children == null) return;
        Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) collect(child, files);
            else if (child.getName().toLowerCase().matches(".*\\.(png|jpe?g|webp|gif|bmp)")) files.add(child);
        }
    }

    /** The rows that the URI (a single image's, or the table's) and the selection name. */
    private List<Object[]> select(Uri uri, String selection, String[] selectionArgs) {
        String last = uri.getLastPathSegment();
        List<Object[]> rows = rows();
        if (last != null && last.matches("\\d+")) {
            rows.removeIf(row -> (long) row[0] != Long.parseLong(last));
        }
        if (selection != null) {
            Matcher matcher = SELECTION.matcher(selection);
            if (!matcher.matches()) throw new IllegalArgumentException("Unsupported selection: " + selection);
            int column = Arrays.asList(COLUMNS).indexOf(matcher.group(1));
            if (column < 0) throw new IllegalArgumentException("No column " + matcher.group(1));
            rows.removeIf(row -> !String.valueOf(row[column]).equals(selectionArgs[0]));
        }
        return rows;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection == null ? COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : select(uri, selection, selectionArgs)) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row[Arrays.asList(COLUMNS).indexOf(columns[i])];
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int deleted = 0;
        for (Object[] row : select(uri, selection, selectionArgs)) {
            if (new File((String) row[3]).delete()) deleted++;
        }
        return deleted;
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Images are added as files");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Images are changed as files");
    }
}
