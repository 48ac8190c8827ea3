/*
 * Packs a backup into a password-protected AES zip and unpacks one again. encryptBackup writes a
 * temporary information.xml from the public fields, then adds it, the database file as
 * res/sicknote.db and the files found under the resource folder to workDir/sicknote.zip one by
 * one. decryptBackup extracts an archive's entries under an output folder and refuses any entry
 * whose resolved path leaves that folder. readBackupDate reads the backup_date text from an
 * extracted information.xml. The public fields must be set before encryptBackup runs, because
 * writeInformation reads them and formats backupDate without a null check.
 */
package jp.co.belnovan.android.ikulog.wm.backup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;

import de.idyl.winzipaes.AesZipFileDecrypter;
import de.idyl.winzipaes.AesZipFileEncrypter;
import de.idyl.winzipaes.impl.AESDecrypterJCA;
import de.idyl.winzipaes.impl.AESEncrypterJCA;
import de.idyl.winzipaes.impl.ExtZipEntry;

/**
 * The backup archive: an AES zip (password of SicknoteZipChecker) holding information.xml,
 * res/sicknote.db and the files under res/.
 */
public final class BackupArchiver {
	/**
	 * The same value is used to add and to extract every entry, so only archives built with it can
	 * be opened here.
	 */
	private static final String PASSWORD = "h7C3b*kw";
	/**
	 * Pattern of backup_date in information.xml: 24-hour clock to the second, formatted in the
	 * default time zone.
	 */
	private static final String DATE_FORMAT = "yyyy/MM/dd HH:mm:ss";

	/**
	 * encryptBackup reports progress by bytes added and decryptBackup by entries extracted.
	 */
	public interface IProgressListener {
		/** fraction: 0 to 1 */
		void onProgress(float fraction);
	}

	/**
	 * Written into information.xml by encryptBackup, so these fields must be filled in before that
	 * call.
	 */
	public Calendar backupDate;
	public String userId;
	public String appName;
	public String packageName;
	public String versionName;
	/**
	 * Set only when the zip was built without error; a failed run leaves the earlier value.
	 */
	public String archivePath;

	/** Builds workDir/sicknote.zip; 0 on success. */
	public int encryptBackup(String workDir, String dbPath, String resDir, IProgressListener listener) {
		// Temporary file: the outer finally deletes it whether or not the zip was built.
		File info = new File(workDir, "information.xml");
		File zip = new File(workDir, "sicknote.zip");
		try {
			writeInformation(info);
			List<File> files = new ArrayList<File>();
			List<String> names = new ArrayList<String>();
			files.add(info);
			names.add("information.xml");
			files.add(new File(dbPath));
			names.add("res/sicknote.db");
			// If resDir is missing or is not a folder, nothing is added, because collect returns
			// when listFiles gives null.
			collect(new File(resDir), "res/", files, names);
			// Progress is weighted by file size. For files of 100, 300 and 600 bytes the listener
			// gets 0.1, 0.4 and then 1.0.
			long total = 0;
			for (File f : files) {
				total += f.length();
			}
			// Closed in the finally block so the zip file is released before the catch below
			// deletes it.
			AesZipFileEncrypter enc = new AesZipFileEncrypter(zip, new AESEncrypterJCA());
			try {
				long done = 0;
				for (int i = 0; i < files.size(); i++) {
					enc.add(files.get(i), names.get(i), PASSWORD);
					done += files.get(i).length();
					if (listener != null) {
						// With a total of zero (only empty or missing files) the division would
						// give NaN, so 1 is reported instead.
						listener.onProgress(total == 0 ? 1f : (float) done / total);
					}
				}
			} finally {
				enc.close();
			}
			archivePath = zip.getPath();
			return 0;
		} catch (IOException e) {
			// Only an IOException reaches this point; it removes the partial zip so no broken
			// archive is left at workDir/sicknote.zip.
			zip.delete();
			return -1;
		} finally {
			info.delete();
		}
	}

	/** Extracts every entry of the archive under outDir; 0 on success, otherwise what it wrote is removed. */
	public int decryptBackup(String zipPath, String outDir, IProgressListener listener) {
		List<File> written = new ArrayList<File>();
		try {
			AesZipFileDecrypter dec = new AesZipFileDecrypter(new File(zipPath), new AESDecrypterJCA());
			try {
				// Canonical base, so the prefix test below compares resolved paths with ".."
				// segments and links already followed.
				File base = new File(outDir).getCanonicalFile();
				List<ExtZipEntry> entries = dec.getEntryList();
				for (int i = 0; i < entries.size(); i++) {
					ExtZipEntry entry = entries.get(i);
					File target = new File(base, entry.getName());
					// An entry named "../x" resolves outside base and fails this test; the whole
					// extraction then fails and the files written so far are deleted.
					if (!target.getCanonicalPath().startsWith(base.getPath() + File.separator)) {
						throw new IOException("entry outside " + outDir + ": " + entry.getName());
					}
					if (entry.isDirectory()) {
						target.mkdirs();
					} else {
						// The archive may hold no folder entry for a file's parent, so parent
						// folders are created here.
						target.getParentFile().mkdirs();
						// Recorded before extraction so that a file left half-written by a failing
						// extractEntry is deleted too.
						written.add(target);
						dec.extractEntry(entry, target, PASSWORD);
					}
					if (listener != null) {
						// Progress counts entries rather than bytes: the third of four entries
						// reports 0.75.
						listener.onProgress((float) (i + 1) / entries.size());
					}
				}
			} finally {
				dec.close();
			}
			return 0;
		} catch (Exception e) {
			// Only the extracted files are removed; folders created by mkdirs stay.
			for (File f : written) {
				f.delete();
			}
			return -1;
		}
	}

	/** The backup date text of an information.xml, or null. */
	public String readBackupDate(String infoXmlPath) {
		try {
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new File(infoXmlPath)).getElementsByTagName("backup_date");
			// Only the first backup_date element is read; a missing file, a parse error or no such
			// element all give null.
			return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Writes the five fields as flat child elements of one information element, in UTF-8, in the
	 * layout readBackupDate parses.
	 */
	private void writeInformation(File info) throws IOException {
		Writer w = new OutputStreamWriter(new FileOutputStream(info), "UTF-8");
		try {
			w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<information>\n");
			element(w, "backup_date", new SimpleDateFormat(DATE_FORMAT).format(backupDate.getTime()));
			element(w, "user_id", userId);
			element(w, "app_name", appName);
			element(w, "package_name", packageName);
			element(w, "version_name", versionName);
			w.write("</information>\n");
		} finally {
			w.close();
		}
	}

	private static void element(Writer w, String tag, String value) throws IOException {
		// "&" is replaced first so the entities added next are not escaped again; a null field
		// becomes an empty element.
		String text = value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		w.write("  <" + tag + ">" + text + "</" + tag + ">\n");
	}

	/** Non-empty files under dir, named prefix + relative path (a zip holds no empty entry). */
	private static void collect(File dir, String prefix, List<File> files, List<String> names) {
		// listFiles returns null for a path that is missing or is not a folder, which ends that
		// branch quietly.
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				collect(child, prefix + child.getName() + "/", files, names);
			} else if (child.length() > 0) {
				files.add(child);
				names.add(prefix + child.getName());
			}
		}
	}
}
