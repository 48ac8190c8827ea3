package jp.co.belnovan.android.ikulog.util;

// End of Central Directory
final class ZipEndRecord {
    // position of the record in the zip file
    long offset;

    // unsigned two bytes : disk Number
    int diskNumber;

    // unsigned two bytes : centralDirDiskNumber
    int centralDirDisk;

    // unsigned two bytes : entriesOnDisk
    int entriesOnDisk;

    // unsigned two bytes : totalEntries
    int totalEntries;

    // unsigned four bytes : centralDirSize
    long centralDirSize;

    // four bytes : centralDirOffset
    long centralDirOffset;

    // unsigned two bytes : commentLength
    int commentLength;
}
