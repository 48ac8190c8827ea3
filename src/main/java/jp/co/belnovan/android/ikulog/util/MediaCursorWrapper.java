/*
 * Wraps a cursor so that _data and mime_type always exist. Each one the wrapped cursor lacks gets
 * a virtual column after the real ones, and every column-name, index, type and string query for
 * those positions is answered here. Virtual _data reads as null, and virtual mime_type reads as
 * mimeTypeValue, which the public constructor leaves null. An index of -1 marks a column the
 * wrapped cursor already has.
 */
package jp.co.belnovan.android.ikulog.util;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.provider.MediaStore.Images.ImageColumns;

import java.util.Arrays;

/**
 * Cursorをラッピングし、_data, mime_typeカラムが存在しない場合に
 * それらのカラムを追加して扱えるようにするクラス。
 *
 */
public final class MediaCursorWrapper extends CursorWrapper {

    /**追加した_dataカラムのインデックス。元のCursorに存在する場合は-1。*/
    final int dataColumnIndex;

    /**追加したmime_typeカラムのインデックス。元のCursorに存在する場合は-1。*/
    final int mimeColumnIndex;

    /**mimeTypeカラムの値。*/
    private final String mimeTypeValue;

    /**
     * _DATAカラムを確実に取得できるようにするCursorWrapper。
     * @param cursor ラッピングするCursor。
     */
    public MediaCursorWrapper(Cursor cursor) {
        this(cursor, null);
    }

    /**
     * _DATA, mime_typeカラムを確実に取得できるようにするCursorWrapper。
     * @param cursor ラッピングするCursor。
     * @param mimeTypeValue mimeTypeのカラムの値。
     */
    private MediaCursorWrapper(Cursor cursor, String mimeTypeValue) {
        super(cursor);

        if (cursor.getColumnIndex(ImageColumns.DATA) >= 0) {
            dataColumnIndex = -1;
        } else {
            // Takes the first slot past the real columns: a 5-column cursor lacking both puts
            // _data at 5 and mime_type at 6, while one lacking only mime_type puts it at 5.
            dataColumnIndex = cursor.getColumnCount();
        }

        if (cursor.getColumnIndex(ImageColumns.MIME_TYPE) >= 0) {
            mimeColumnIndex = -1;
        } else {
            if (dataColumnIndex == -1)
                mimeColumnIndex = cursor.getColumnCount();
            else
                mimeColumnIndex = dataColumnIndex + 1;
        }
        this.mimeTypeValue = mimeTypeValue;
    }

    /**
     * _DATAカラムが元のCursorに存在するかどうかを返す。
     * @return 存在する場合はtrue
     */
    private boolean isDataColumnAdded() {
        return dataColumnIndex == -1;
    }

    /**
     * mime_typeカラムが元のCursorに存在するかどうかを返す。
     * @return 存在する場合はtrue
     */
    private boolean isMimeColumnAdded() {
        return mimeColumnIndex == -1;
    }

    @Override
    public int getColumnCount() {
        // Adds one per virtual column, so 5 real columns lacking both report 7.
        int result = super.getColumnCount();
        if (!isDataColumnAdded())
            ++result;
        if (!isMimeColumnAdded())
            ++result;
        return result;
    }

    @Override
    public int getColumnIndex(String columnName) {
        // equalsIgnoreCase lets "_DATA" find the virtual column too.
        if (!isDataColumnAdded() && ImageColumns.DATA.equalsIgnoreCase(columnName))
            return dataColumnIndex;
        else if (!isMimeColumnAdded() && ImageColumns.MIME_TYPE.equalsIgnoreCase(columnName))
            return mimeColumnIndex;
        else
            return super.getColumnIndex(columnName);
    }

    @Override
    public String getColumnName(int idx) {
        // A real column's index is -1, which no valid idx matches, so no extra check is needed.
        if (idx == dataColumnIndex)
            return ImageColumns.DATA;
        else if (idx == mimeColumnIndex)
            return ImageColumns.MIME_TYPE;
        else
            return super.getColumnName(idx);
    }

    @Override
    public String[] getColumnNames() {
        String[] result;
        if (isDataColumnAdded() && isMimeColumnAdded()) {
            result = super.getColumnNames();
        } else {
            // copyOf pads with nulls up to the new count before the virtual names fill their
            // slots, e.g. ["_id","title"] becomes ["_id","title","_data","mime_type"].
            result = Arrays.copyOf(super.getColumnNames(), getColumnCount());
            if (!isDataColumnAdded())
                result[dataColumnIndex] = ImageColumns.DATA;
            if (!isMimeColumnAdded())
                result[mimeColumnIndex] = ImageColumns.MIME_TYPE;
        }

        return result;
    }

    @Override
    public String getString(int columnIndex) {
        if (!isDataColumnAdded() && columnIndex == dataColumnIndex)
            return null;
        else if (!isMimeColumnAdded() && columnIndex == mimeColumnIndex)
            return mimeTypeValue;
        else
            return super.getString(columnIndex);
    }

    @Override
    public int getType(int columnIndex) {
        // Virtual columns report string type even though _data's value is null.
        if ((!isDataColumnAdded() && columnIndex == dataColumnIndex)
                || (!isMimeColumnAdded() && columnIndex == mimeColumnIndex))
            return Cursor.FIELD_TYPE_STRING;
        else
            return super.getType(columnIndex);
    }

}
