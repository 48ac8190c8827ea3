package jp.co.belnovan.android.ikulog.util;

// ユーザエントリ
final class ZipLocalEntry {
    // signature
    static int signature = 0x04034b50;

    // unsigned two bytes, the minimum needed version to extract
    int versionNeeded;

    // unsigned two bytes, general purpose bit flags
    int flags;

    // unsigned two bytes, compression method
    int compressionMethod;

    // unsigned two bytes, modification time
    int modTime;

    // unsigned two bytes, modification date
    int modDate;

    // unsigned four bytes, crc-32 of uncompressed data
    long crc32;

    // four bytes, compressed size
    long compressedSize;

    // four bytes, uncompressed size
    long uncompressedSize;

    // unsigned two bytes, filename length
    int nameLength;

    // unsigned two bytes, extra field length
    int extraLength;

    // file name name (variable size)
    String name;

}
