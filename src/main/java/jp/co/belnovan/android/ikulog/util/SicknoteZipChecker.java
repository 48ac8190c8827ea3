package jp.co.belnovan.android.ikulog.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.ZipException;

public final class SicknoteZipChecker {
    private ZipSource source;
    public ZipLocalEntry sicknoteEntry;

    /**
     * Reads the local header that each central entry points to, in central directory order. A bad
     * signature anywhere aborts the whole read.
     */
    private static List<ZipLocalEntry> readLocalHeaders(
            RandomAccessFile f,
            List<ZipCentralEntry> ents) throws IOException {
        final int entryCount = ents.size();
        List<ZipLocalEntry> result = new ArrayList<ZipLocalEntry>();

        for (int i = 0; i < entryCount; i++) {
            final ZipCentralEntry centralEnt = ents.get(i);
            ZipLocalEntry entry = new ZipLocalEntry();
            byte[] nameBytes;
            byte[] extra;

            // ユーザエントリの取得
            f.seek(centralEnt.localHeaderOffset);

            // signature
            final int signature = Integer.reverseBytes(f.readInt());

            // The file is read big-endian, so each value is byte-reversed to get the little-endian
            // zip field.
            if (signature != ZipLocalEntry.signature) {
                throw new ZipException("Local Header signature not match.");
            }

            // unsigned two bytes, the minimum needed version to extract
            entry.versionNeeded = Short.reverseBytes(f.readShort()) & 0xffff;

            // unsigned two bytes, general purpose bit flags
            entry.flags = Short.reverseBytes(f.readShort()) & 0xffff;

            // unsigned two bytes, compression method
            entry.compressionMethod = Short.reverseBytes(f.readShort()) & 0xffff;

            // unsigned two bytes, modification time
            entry.modTime = Short.reverseBytes(f.readShort()) & 0xffff;

            // unsigned two bytes, modification date
            entry.modDate = Short.reverseBytes(f.readShort()) & 0xffff;

            // unsigned four bytes, crc-32 of uncompressed data
            entry.crc32 = Integer.reverseBytes(f.readInt()) & 0xffffffffL;

            // four bytes, compressed size
            entry.compressedSize = Integer.reverseBytes(f.readInt()) & 0xffffffffL;

            // four bytes, uncompressed size
            entry.uncompressedSize = Integer.reverseBytes(f.readInt()) & 0xffffffffL;

            // unsigned two bytes, filename length
            entry.nameLength = Short.reverseBytes(f.readShort()) & 0xffff;

            // unsigned two bytes, extra field length
            entry.extraLength = Short.reverseBytes(f.readShort()) & 0xffff;

            // file name name (variable size)
            nameBytes = new byte[entry.nameLength];
            f.readFully(nameBytes);
            entry.name = new String(nameBytes, "UTF-8");

            // extra field (variable size)
            extra = new byte[entry.extraLength];
            // The extra field is read only to move past it, and its contents are dropped.
            f.readFully(extra);

            final long loc2 = f.getFilePointer();

            new StringBuilder().append(entry.name).append("\n");

            result.add(entry);
        }

        return result;
    }

    /**
     * Walks the entries one after another from the central directory offset. Each next position
     * comes from the lengths just read.
     */
    private static List<ZipCentralEntry> readCentralDirectory(
            RandomAccessFile f,
            ZipEndRecord endRec) throws IOException {
        final int entryCount = endRec.totalEntries;
        long loc = endRec.centralDirOffset;
        List<ZipCentralEntry> result = new ArrayList<ZipCentralEntry>();

        for (int i = 0; i < entryCount; i++) {
            ZipCentralEntry ent = new ZipCentralEntry();
            byte[] nameBytes;
            byte[] extra;
            byte[] comment;

            f.seek(loc);

            // signature
            final int signature = Integer.reverseBytes(f.readInt());

            if (signature != ZipCentralEntry.signature) {
                throw new ZipException("Central Directory signature not match.");
            }

            // unsigned two bytes, version made by
            ent.versionMadeBy = Short.reverseBytes(f.readShort()) & 0xffff;

            // unsigned two bytes, the minimum needed version to extract
            ent.versionNeeded = Short.reverseBytes(f.readShort()) & 0xffff;

            // unsigned two bytes, general purpose bit flags
            ent.flags = Short.reverseBytes(f.readShort()) & 0xffff;

            // unsigned two bytes, compression method
            ent.compressionMethod = Short.reverseBytes(f.readShort()) & 0xffff;

            // unsigned two bytes, modification time
            ent.modTime = Short.reverseBytes(f.readShort()) & 0xffff;

            // unsigned two bytes, modification date
            ent.modDate = Short.reverseBytes(f.readShort()) & 0xffff;

            // unsigned four bytes, crc-32 of uncompressed data
            ent.crc32 = Integer.reverseBytes(f.readInt()) & 0xffffffffL;

            // four bytes, compressed size
            ent.compressedSize = Integer.reverseBytes(f.readInt()) & 0xffffffffL;

            // four bytes, uncompressed size
            ent.uncompressedSize = Integer.reverseBytes(f.readInt()) & 0xffffffffL;

            // unsigned two bytes, filename length
            ent.nameLength = Short.reverseBytes(f.readShort()) & 0xffff;

            // unsigned two bytes, extra field length
            ent.extraLength = Short.reverseBytes(f.readShort()) & 0xffff;

            // unsigned two bytes, file comment length
            ent.commentLength = Short.reverseBytes(f.readShort()) & 0xffff;

            // unsigned two bytes, disk number start
            ent.diskNumberStart = Short.reverseBytes(f.readShort()) & 0xffff;

            // unsigned two bytes, internal file attributes
            ent.internalAttributes = Short.reverseBytes(f.readShort()) & 0xffff;

            // unsigned four bytes, external file attributes
            ent.externalAttributes = Integer.reverseBytes(f.readInt()) & 0xffffffffL;

            // four bytes, relative offset of local file header
            ent.localHeaderOffset = Integer.reverseBytes(f.readInt()) & 0xffffffffL;

            // file name name (variable size)
            nameBytes = new byte[ent.nameLength];
            f.readFully(nameBytes);
            ent.name = new String(nameBytes, "UTF-8");

            // extra field (variable size)
            extra = new byte[ent.extraLength];
            f.readFully(extra);

            // file comment
            comment = new byte[ent.commentLength];
            f.readFully(comment);

            loc = f.getFilePointer();

            new StringBuilder().append(ent.name).append("\n");

            result.add(ent);
        }

        new StringBuilder("エントリー数：").append(result.size()).append("\n");

        if (endRec.totalEntries != result.size()) {
            throw new ZipException("End of Central Directory entries not match Central Header count.");
        }

        // The four bytes after the last entry must be the end record signature. That means
        // nothing, such as a zip64 record, may sit between them.
        if (Integer.reverseBytes(f.readInt()) != 0x06054B50) {
            throw new ZipException("End of Central Directory signature not match.");
        }

        return result;
    }

    /**
     * Scans backward from the last possible start of the 22-byte end record. It goes back at most
     * 65536 bytes, the largest comment length.
     */
    private static ZipEndRecord readEndRecord(RandomAccessFile f) throws IOException {
        long loc;
        ZipEndRecord result = new ZipEndRecord();

        // First, locate the "end O' central directory" record, which tells us
        // where the rest of the stuff is.
        loc = f.length() - 22;
        if (loc < 0) {
            throw new ZipException("File too short to be a zip file: " + f.length());
        }

        // 先頭のヘッダー
        f.seek(0);
        // A file must begin with a local header. An archive whose first record is the end record
        // is empty and is refused.
        int sign = f.readInt();
        if (Integer.reverseBytes(sign) == 0x06054B50) {
            throw new ZipException("Empty zip archive not supported");
        }
        if (Integer.reverseBytes(sign) != ZipLocalEntry.signature) {
            throw new ZipException("Not a zip archive");
        }

        long stop = loc - 65536;
        if (stop < 0) {
            stop = 0;
        }

        while (true) {
            f.seek(loc);

            if (Integer.reverseBytes(f.readInt()) == 0x06054B50) {
                break;
            }

            // 終了を示すシグネチャーでなければ、さらにひとつ前の位置から
            // 比較してゆく。
            loc--;
            if (loc < stop) {
                throw new ZipException("End Of Central Directory signature not found");
            }
        }

        // Read in the end record.

        // スタートポインタを移動
        f.seek(loc + 4);

        // The 18 bytes after the signature are disk numbers, entry counts, the directory size and
        // offset, and the comment length.
        byte[] buf = new byte[18];
        f.readFully(buf);

        ByteBuffer bb = ByteBuffer.allocate(18);
        bb.clear();
        bb.put(buf);
        bb.position(0);

        // unsigned two bytes, number of this disk
        result.diskNumber = Short.reverseBytes(bb.getShort()) & 0xffff;

        // unsigned two bytes, disk on which central directory starts
        result.centralDirDisk = Short.reverseBytes(bb.getShort()) & 0xffff;

        // unsigned two bytes, number of central directory entries on this disk
        result.entriesOnDisk = Short.reverseBytes(bb.getShort()) & 0xffff;

        // unsigned two bytes, total number of central directory entries
        result.totalEntries = Short.reverseBytes(bb.getShort()) & 0xffff;

        // unsigned four bytes, size of central directory
        result.centralDirSize = Integer.reverseBytes(bb.getInt()) & 0xffffffffL;

        // unsigned four bytes, offset of central directory
        result.centralDirOffset = Integer.reverseBytes(bb.getInt()) & 0xffffffffL;

        // unsigned two bytes, zip file comment length
        result.commentLength = Short.reverseBytes(bb.getShort()) & 0xffff;

        result.offset = loc;

        new StringBuilder("エントリー数：").append(result.totalEntries).append("\n");

        return result;
    }

    /*
     * 処理名     ：zip内のsicknote.dbを展開し、サイズの妥当性チェックを行う
     *
     * @param context
     * @param zipFile
     * @return 正常であり true, 異常であれば false
     */
    public final boolean checkSicknoteDb(final Context context, final File zipFile) {
        File f = null;

        try {
            // --------------------------------------------------
            // ＡＥＳデコーダを作成
            // --------------------------------------------------
            a.a.a.a.c decrypter = new a.a.a.a.c();

            // --------------------------------------------------
            // zipファイルをＡＥＳ暗号化のオプション付きで処理対象（zf）にセット
            // --------------------------------------------------
            a.a.a.a_2 zf = new a.a.a.a_2(zipFile, decrypter);

            // --------------------------------------------------
            // 処理対象zipファイルからsicknote.dbファイルのエントリーを展開用として取り出す
            // --------------------------------------------------
            a.a.a.a.i z = zf.a(sicknoteEntry.name);

            // --------------------------------------------------
            // sicknote.dbファイル(z)をzipckeckディレクトリ配下に展開
            // --------------------------------------------------
            final File baseDir = new File(context.getFilesDir(), "zipckeck");
            final File target = new File(baseDir, z.getName());
            // Refuses an entry name whose canonical path escapes baseDir, such as one that starts
            // with "../".
            if (!target.getCanonicalPath().startsWith(baseDir.getCanonicalPath() + File.separator)) {
                throw new ZipException("Entry is outside of the target directory: " + z.getName());
            }
            f = target;
            String path = f.getPath();
            path = path.substring(0, path.length() - f.getName().length());
            if (path.length() > 0) {
                FileUtils.ensureDirectory(path);
            }
            new StringBuilder("AESDecrypter : ").append(z.getName()).append(" => ").append(f.getPath());

            // 展開
            zf.a(z, f, "h7C3b*kw");

            // sicknote.dbファイルのサイズ比較
            if (sicknoteEntry.uncompressedSize == f.length()) {
                f.delete();
                return true;
            } else {
                f.delete();
                return false;
            }
        } catch (IOException e) {
            new StringBuilder("checkZipSicknoteDB IOException : ").append(e.getMessage());

            if (f != null) {
                f.delete();
            }

            return false;
        } catch (DataFormatException e) {
            new StringBuilder("checkZipSicknoteDB DataFormatException : ").append(e.getMessage());

            if (f != null) {
                f.delete();
            }

            return false;
        } catch (Throwable e) {
            if (f != null) {
                f.delete();
            }

            // Other errors are rethrown after the partly written file is removed.
            throw e;
        }
    }


    /**
     * Returns true if the structure parses even when no res/sicknote.db entry exists. In that case
     * sicknoteEntry keeps its earlier value.
     */
    public final boolean findSicknoteEntry(File f) {
        boolean retCode = false;
        source = null;

        new StringBuilder("zipファイル：").append(f.getAbsoluteFile()).append("\n");

        try (RandomAccessFile rf = new RandomAccessFile(f, "r")) {

            final ZipEndRecord endRec = readEndRecord(rf);
            final List<ZipCentralEntry> centralDir = readCentralDirectory(rf, endRec);
            final List<ZipLocalEntry> localHeaders = readLocalHeaders(rf, centralDir);

            if (centralDir.size() != localHeaders.size()) {
                throw new ZipException("Header count unmatch");
            }

            for(ZipLocalEntry localEntry : localHeaders) {
                // Any entry with an uncompressed size of zero makes the whole archive fail.
                if (localEntry.uncompressedSize == 0) {
                    throw new ZipException("LocalHeader uncomp_size zero");
                }
                if ("res/sicknote.db".equals(localEntry.name)) {
                    sicknoteEntry = localEntry;
                }
            }
            retCode = true;
        } catch (Exception ex) {
            new StringBuilder("エラー：").append(ex.toString()).append("\n");
            retCode = false;
        }

        return retCode;
    }
}
