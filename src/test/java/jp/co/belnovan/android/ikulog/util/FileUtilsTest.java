/*
 * Exercises the FileUtils file moves against the app's files and cache folders under Robolectric.
 * One test builds a small res tree, sizes it, renames it over an older backup tree and removes it.
 * The other moves a picked image into the cache and clears it. The write helper creates the parent
 * folders first and goes through copyStreamToFile, so that copy is checked on each use.
 */
package jp.co.belnovan.android.ikulog.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The file moves that restore, migration, photos and the image picker rely on. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static File write(File f, String text) throws Exception {
        f.getParentFile().mkdirs();
        assertTrue(FileUtils.copyStreamToFile(new ByteArrayInputStream(text.getBytes("UTF-8")), f));
        return f;
    }

    @Test
    public void renameReplacesAnOldTargetTreeAndSizesAndRemovalAreRecursive() throws Exception {
        File files = context.getFilesDir();
        write(new File(files, "res/1/child.jpg"), "abcd");
        write(new File(files, "res/1/MEMO/2015-03-07.jpg"), "123456");
        write(new File(files, "res.bak/stale/x.jpg"), "old");
        String res = files + "/res/", bak = files + "/res.bak";

        // Sizes add up across subfolders: 4 bytes plus 6 bytes gives 10.
        assertEquals(10, FileUtils.getDirectorySize(res));
        // The old res.bak, with its stale folder, is replaced as a whole rather than merged.
        assertTrue(FileUtils.renameFile(res, bak));
        assertFalse(FileUtils.fileExists(res));
        assertFalse(new File(bak, "stale").exists());
        assertEquals("123456", new String(Files.readAllBytes(new File(bak, "1/MEMO/2015-03-07.jpg").toPath()), "UTF-8"));
        // The second rename fails because res is already gone, and the backup copy stays in place.
        assertFalse(FileUtils.renameFile(res, bak)); // a missing source leaves the target alone
        assertTrue(FileUtils.fileExists(bak + "/1/child.jpg"));

        FileUtils.removeDirectory(bak);
        assertFalse(new File(bak).exists());
        // getAvailableStorageBytes reads its context from AppState, so the field is set just for
        // this call and cleared afterwards.
        AppState.context = context;
        assertTrue(FileUtils.getAvailableStorageBytes() > 0);
        AppState.context = null;
    }

    @Test
    public void pickedImageCopyMovesToTheCacheUntilCleared() throws Exception {
        Uri temp = FileUtils.getTempImage3Uri(context);
        write(new File(temp.getPath()), "jpeg");
        // After the move the source file is gone and the copy sits directly in the cache folder.
        Uri cached = FileUtils.moveToCacheDir(context, temp);
        assertNotNull(cached);
        assertFalse(new File(temp.getPath()).exists());
        assertEquals(context.getCacheDir(), new File(cached.getPath()).getParentFile());
        assertTrue(new File(cached.getPath()).exists());

        // clearCachedFile takes no argument, yet it removes the file this move put in the cache.
        FileUtils.clearCachedFile();
        assertFalse(new File(cached.getPath()).exists());
    }
}
