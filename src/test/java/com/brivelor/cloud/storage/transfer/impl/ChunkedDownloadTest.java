/*
 * Robolectric tests of TransferTask downloads against a local CloudServer, with a 4-byte chunk
 * size so the first chunk covers bytes 0 to 3 of the 10-byte body. The helper run starts a task,
 * idles the main looper until onError has been called once and returns its argument, where null
 * means success. Two Store subclasses inject faults between chunks: one changes the body on the
 * server after the first chunk, the other fails one progress save. Together the cases show that
 * forDownload hands back a suspended task at its saved offset but never a finished or terminated
 * one, and that a change of the body ends the task.
 */
package com.brivelor.cloud.storage.transfer.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.brivelor.cloud.standin.CloudServer;
import com.brivelor.cloud.storage.CloudTestSupport;
import com.brivelor.cloud.storage.exception.http.StatusCodeException;
import com.brivelor.cloud.storage.transfer.ProgressAdapter;
import com.brivelor.cloud.storage.transfer.TransferSuspendedException;
import com.brivelor.cloud.storage.transfer.TransferTerminatedException;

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
import org.robolectric.RuntimeEnvironment;

/** The ranged download: chunks with Range and If-Match, suspend and resume, a body changed meanwhile. */
@RunWith(RobolectricTestRunner.class)
public class ChunkedDownloadTest {
    /**
     * Both bodies are 10 bytes, so replacing one with the other changes only the content, not the
     * length.
     */
    private static final byte[] BODY = "0123456789".getBytes(StandardCharsets.UTF_8);
    private static final byte[] NEW_BODY = "abcdefghij".getBytes(StandardCharsets.UTF_8);

    private CloudServer server;
    private TransferTask task;
    private File dest;

    /** Saves progress like the real store, but runs an action after the first chunk. */
    private static final class AfterFirstChunk extends TransferTask.Store {
        /**
         * Cleared before it runs, so the action fires once, at the first progress save.
         */
        private Runnable action;

        AfterFirstChunk(Runnable action) {
            this.action = action;
        }

        @Override
        boolean saveProgress(TransferTask t) throws StoreException {
            Runnable a = action;
            action = null;
            if (a != null) {
                a.run();
            }
            // The normal save still follows, so the download goes on to request the next chunk.
            return super.saveProgress(t);
        }
    }

    /** Fails to save the progress after the first chunk. */
    private static final class FailsOnce extends TransferTask.Store {
        private boolean failed;

        @Override
        boolean saveProgress(TransferTask t) throws StoreException {
            if (!failed) {
                failed = true;
                // This one failure after the first chunk is what suspends the task in the tests.
                throw new StoreException("disk full");
            }
            return super.saveProgress(t);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = CloudTestSupport.start();
        server.putObject("files", "data.bin", BODY, "application/octet-stream");
        dest = new File(RuntimeEnvironment.getApplication().getCacheDir(), "data.bin");
        task = TransferTask.forDownload(Uri.parse("kiicloud://buckets/files/objects/data.bin"), dest);
        // Set before handle so the download proceeds in 4-byte chunks.
        task.chunkSize = 4;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Exception run(TransferTask t) throws Exception {
        List<Exception> end = new ArrayList<>();
        List<Long> progress = new ArrayList<>();
        // The tests use onError as the end callback: null for a finished download, otherwise the
        // exception that ended it.
        t.handle(new ProgressAdapter() {
            @Override
            public void onProgress(long done, long total) {
                progress.add(done);
            }

            @Override
            public void onError(Exception e) {
                end.add(e);
            }
        });
        // The task reports on the main looper, so the helper keeps idling it until the end
        // callback arrives, for ten seconds at most.
        CloudTestSupport.idleUntil(() -> !end.isEmpty());
        // Each run must end with exactly one report.
        assertEquals(1, end.size());
        return end.get(0);
    }

    @Test
    public void downloadsTheBodyInRangedChunks() throws Exception {
        assertNull(run(task));
        assertArrayEquals(BODY, Files.readAllBytes(dest.toPath()));
        // A finished download is not reused: forDownload for the same uri returns a new task.
        assertTrue(TransferTask.forDownload(task.getUri(), dest) != task);
    }

    @Test
    public void aBodyChangedBetweenChunksEndsTheDownload() throws Exception {
        task.store = new AfterFirstChunk(() -> server.putObject("files", "data.bin", NEW_BODY, "application/octet-stream"));

        Exception e = run(task);

        assertTrue(e instanceof TransferTerminatedException);
        // The cause holds 412: the second chunk's If-Match no longer matches the changed body.
        assertEquals(412, ((StatusCodeException) e.getCause()).status);
        // Only the first 4-byte chunk reached the file before the change ended the download.
        assertEquals(4, dest.length());
    }

    @Test
    public void aSuspendedDownloadResumesWhereItStopped() throws Exception {
        task.store = new FailsOnce();

        assertTrue(run(task) instanceof TransferSuspendedException);
        TransferTask resumed = TransferTask.forDownload(task.getUri(), dest);
        // forDownload returns the suspended task itself, still at offset 4 after its first chunk.
        assertTrue(resumed == task);
        assertEquals(4, task.offset);
        // The resumed run fetches only the remaining bytes, and the file then matches the whole
        // body.
        assertNull(run(resumed));
        assertArrayEquals(BODY, Files.readAllBytes(dest.toPath()));
    }

    @Test
    public void aResumeAfterTheBodyChangedStartsAgainFromTheBeginning() throws Exception {
        task.store = new FailsOnce();
        assertTrue(run(task) instanceof TransferSuspendedException);
        // The body changes while the task is suspended, so the resumed request no longer matches
        // it.
        server.putObject("files", "data.bin", NEW_BODY, "application/octet-stream");

        Exception e = run(task);

        assertTrue(e instanceof TransferTerminatedException);
        // The terminated task's offset goes back to 0, and forDownload now gives a new task that
        // downloads the new body from the start.
        assertEquals(0, task.offset);
        TransferTask fresh = TransferTask.forDownload(task.getUri(), dest);
        assertTrue(fresh != task);
        assertNull(run(fresh));
        assertArrayEquals(NEW_BODY, Files.readAllBytes(dest.toPath()));
    }
}
