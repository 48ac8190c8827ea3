package jp.co.belnovan.android.ikulog.util;

// セントラルディレクトリ
final class ZipCentralEntry {
    // signature
    static int signature = 0x02014b50;

    // unsigned two bytes : version made by
    int versionMadeBy;

    // unsigned two bytes : versionNeeded
    int versionNeeded;

    // unsigned two bytes : flags
    int flags;

    // unsigned two bytes : compressionMethod
    int compressionMethod;

    // unsigned two bytes : modTime
    int modTime;

    // unsigned two bytes : modDate
    int modDate;

    // unsigned four bytes : crc32
    long crc32;

    // four byte : compressedSize
    long compressedSize;

    // four byte : uncompressedSize
    long uncompressedSize;

    // unsigned two bytes : nameLength
    int nameLength;

    // unsigned two bytes : extraLength
    int extraLength;

    // unsigned two bytes : commentLength
    int commentLength;

    // unsigned two bytes : diskNumberStart
    int diskNumberStart;

    // unsigned two bytes : internalAttributes
    int internalAttributes;

    // unsigned four byte : externalAttributes
    long externalAttributes;

    // four bytes : localHeaderOffset
    long localHeaderOffset;

    // file name
    String name;
}
