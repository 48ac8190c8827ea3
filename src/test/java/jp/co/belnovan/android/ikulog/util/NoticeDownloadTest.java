/*
 * Drives the notice download the way the main screen starts it. A cloud task fetches an object
 * from the Notification bucket through a FileDownloader callback into the cache folder. The notice
 * listener then saves the file as ikulogNotice.xml and loads its notices into
 * NoticeManager.config. Each test gets a fresh local cloud server and a cleared config, and it
 * waits until a result has been recorded.
 */
package jp.co.belnovan.android.ikulog.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.brivelor.cloud.standin.CloudServer;
import com.brivelor.cloud.storage.CloudTestSupport;
import com.brivelor.cloud.storage.KiiObject;
import com.brivelor.cloud.storage.d_2;
import com.brivelor.cloud.storage.exception.http.NotFoundException;
import com.brivelor.cloud.storage.exception.http.NotFoundReason;
import com.brivelor.cloud.storage.g_2;

import jp.co.belnovan.android.ikulog.ikulog_notice.NoticeManager;
import jp.co.belnovan.android.ikulog.ikulog_notice.NoticeManager$1;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 27: the notice file download as MainActivity.loadNoticeData starts it. */
@RunWith(RobolectricTestRunner.class)
public class NoticeDownloadTest {
    private CloudServer server;
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Exception> results = new ArrayList<>();
    private final File savedNotices = new File(context.getFilesDir(), "ikulogNotice.xml");

    @Before
    public void setUp() throws Exception {
        server = CloudTestSupport.start();
        // Cleared so the check sees this download's load and not one left by an earlier test.
        NoticeManager.config = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void download(String objectId) throws Exception {
        FileDownloader downloader = new FileDownloader();
        NoticeManager$1 noticeListener = new NoticeManager$1(savedNotices);
        // Each result goes to the notice listener first and is recorded after, so by the time the
        // wait ends the listener's work has run.
        downloader.listener = (dir, name, e) -> {
            noticeListener.onDownloadError(dir, name, e);
            results.add(e);
        };
        g_2 bucket = d_2.a("Notification");
        // Builds the object reference from the bucket's two fields and the object id, which is
        // also the file name in the cache folder.
        KiiObject noticeObject = new KiiObject(bucket.a, bucket.b, objectId);
        com.brivelor.cloud.task.e.a().execute(new com.brivelor.cloud.task.b_2(com.brivelor.cloud.task.c.d,
                noticeObject, downloader.new DownloadCallback(context.getCacheDir().getAbsolutePath(), objectId, context)));
        CloudTestSupport.idleUntil(() -> !results.isEmpty());
    }

    @Test
    public void downloadsTheNoticeFileAndSwapsInItsNotices() throws Exception {
        download("ikulogNotice.xml");

        assertEquals(1, results.size());
        // A null entry means the download succeeded.
        assertEquals(null, results.get(0));
        assertArrayEquals(CloudServer.NOTICE_XML.getBytes(StandardCharsets.UTF_8), Files.readAllBytes(savedNotices.toPath()));
        assertEquals(1, NoticeManager.config.items.size());
        assertEquals("Welcome to the notices.", NoticeManager.config.items.get(0).body);
    }

    @Test
    public void aMissingObjectReachesTheListenerAsNotFound() throws Exception {
        download("noSuchNotice.xml");

        assertEquals(1, results.size());
        // A missing object is reported with its reason, and neither a cache file nor a saved
        // notice file is left behind.
        assertEquals(NotFoundReason.OBJECT_NOT_FOUND, ((NotFoundException) results.get(0)).reason);
        assertTrue(!new File(context.getCacheDir(), "noSuchNotice.xml").exists());
        assertTrue(!savedNotices.exists());
    }
}
