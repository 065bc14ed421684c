/*
 * Tests a logger whose lines, logged through static calls, are written by one background thread
 * named "VpSDK-Logger" into one file per log type. Each line is stamped as LINE describes,
 * clearing empties chosen files, and sharing zips the files behind a FileProvider content URI sent
 * through a chooser. The test synchronizes with that thread by polling: writeAndAwait waits until
 * the writer is alone and WAITING, runs the write, polls the type's file for the finished line,
 * then waits for idle again. messages checks and strips each stamp, and sharedZip follows the
 * shared URI to the zip and reads its entries. tearDown stops the monitor and joins the writers so
 * no writer outlives its test.
 */
package com.inuker.bluetooth.library.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@RunWith(RobolectricTestRunner.class)
public class VPLocalLoggerTest {

    private static final String AUTHORITY = "yjk.Watchyskjk.fileprovider";
    /**
     * A stamped line is a date, a time, "||", three digits and ":-->", followed by the message,
     * which group 1 captures.
     */
    private static final Pattern LINE =
            Pattern.compile("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}\\|\\|\\d{3}:-->(.*)");

    /**
     * Built and set up by Robolectric, the activity is both the context handed to the logger and
     * the place where shadowOf finds the chooser intents that shares start.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void tearDown() throws InterruptedException {
        // Stopping first lets each writer thread end, and the joins below wait for that. Without
        // them the next test's awaitIdleWriter could see two writers and time out.
        VPLocalLogger.stopMonitor();
        for (Thread t : writers()) {
            // The join is bounded, so a writer that never ends costs at most ten seconds per
            // thread instead of hanging the run.
            t.join(10_000);
        }
    }

    @Test
    public void linesReachTheirFilesStampedAndClearEmptiesThem() throws Exception {
        // No writer yet: dropped, so the write file below holds only "w1".
        VPLocalLogger.bleWriteLog("before start");
        // Writes need a running monitor. The "before start" line above was logged while no writer
        // existed.
        VPLocalLogger.startMonitor(activity);
        writeAndAwait(LogType.BLE_WRITE, "w1", () -> VPLocalLogger.bleWriteLog("w1"));
        writeAndAwait(LogType.BLE_CONNECT, "c1", () -> VPLocalLogger.bleConnectLog("c1"));
        // The three bytes reach the change file as upper-case hex pairs joined by spaces: 0x0A,
        // 0xFF, 0x01 give "0A FF 01".
        writeAndAwait(LogType.BLE_CHANGE, "0A FF 01",
                () -> VPLocalLogger.onCharacteristicChanged(new byte[]{0x0A, (byte) 0xFF, 0x01}));

        // Each file holds only its own type's message, so types never share a file.
        assertEquals(Arrays.asList("w1"), messages(LogType.BLE_WRITE));
        assertEquals(Arrays.asList("c1"), messages(LogType.BLE_CONNECT));
        assertEquals(Arrays.asList("0A FF 01"), messages(LogType.BLE_CHANGE));

        // clearHBLogger(false) empties the write and change files but keeps the connect file. Only
        // the call with true, below, empties the connect file as well.
        VPLocalLogger.clearHBLogger(false);
        assertEquals(new ArrayList<String>(), messages(LogType.BLE_WRITE));
        assertEquals(new ArrayList<String>(), messages(LogType.BLE_CHANGE));
        assertEquals(Arrays.asList("c1"), messages(LogType.BLE_CONNECT));
        VPLocalLogger.clearHBLogger(true);
        assertEquals(new ArrayList<String>(), messages(LogType.BLE_CONNECT));

        // a line that cannot be written is given up, and the lines after it are written
        File writeFile = new File(VPLocalLogger.getInstance().getFilePathByLogType(LogType.BLE_WRITE));
        // A directory now stands at the write file's path, so appending w2 fails. Because
        // writeAndAwait first waits for an idle writer, w2 has been tried and dropped before c2 is
        // handed over.
        writeFile.delete();
        assertTrue(writeFile.mkdirs());
        VPLocalLogger.bleWriteLog("w2");
        writeAndAwait(LogType.BLE_CONNECT, "c2", () -> VPLocalLogger.bleConnectLog("c2"));
    }

    @Test
    public void shareZipsLogFilesBehindProviderUri() throws Exception {
        VPLocalLogger.startMonitor(activity);
        VPLocalLogger logger = VPLocalLogger.getInstance();
        logger.shareLogFile(activity, AUTHORITY);
        // With no line written yet, the share starts no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());

        writeAndAwait(LogType.BLE_WRITE, "w1", () -> VPLocalLogger.bleWriteLog("w1"));
        writeAndAwait(LogType.BLE_CONNECT, "c1", () -> VPLocalLogger.bleConnectLog("c1"));
        logger.shareLogFile(activity, AUTHORITY);
        // sharedZip takes the next started intent, so each call reads the share made just before
        // it.
        Map<String, String> zip = sharedZip();
        // Only files that received lines are zipped. The change file gets nothing in this test and
        // is absent.
        assertEquals(new HashSet<>(Arrays.asList("ble_write.txt", "ble_connect.txt")), zip.keySet());
        assertTrue(zip.get("ble_write.txt").contains(":-->w1"));
        assertTrue(zip.get("ble_connect.txt").contains(":-->c1"));
        // a second share replaces the first zip inside the log folder
        logger.shareLogFile(activity, AUTHORITY);
        File root = activity.getExternalFilesDir(null);
        // The root holds no zip while LOG_ROOT_DIR holds exactly one. This shows the archive is
        // written only inside the log folder and that two shares leave a single file there.
        assertEquals(0, root.listFiles((dir, name) -> name.endsWith(".zip")).length);
        assertEquals(1, new File(root, VPLocalLogger.LOG_ROOT_DIR).listFiles((dir, name) -> name.endsWith(".zip")).length);
        // Names and contents match the first zip, since nothing was logged between the two shares.
        assertEquals(zip, sharedZip());

        File watchDir = new File(activity.getExternalFilesDir(null), "logcat");
        assertTrue(watchDir.mkdirs());
        write(new File(watchDir, "watch.txt"), "dial log");
        write(new File(watchDir, "dump.bin"), "raw");
        // This shares the "logcat" folder under the external files directory. The checks below
        // show that watch.txt is taken and dump.bin is left out.
        logger.shareJLWatchLog(activity, AUTHORITY);
        zip = sharedZip();
        assertEquals(new HashSet<>(Arrays.asList("watch.txt")), zip.keySet());
        assertEquals("dial log", zip.get("watch.txt"));
    }

    /**
     * This helper checks that the chooser wraps an ACTION_SEND of application/zip carrying a
     * content URI under AUTHORITY. It then finds the zip behind that URI and returns its entries
     * as name to UTF-8 text, sorted by name.
     */
    private Map<String, String> sharedZip() throws Exception {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/zip", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(AUTHORITY, uri.getAuthority());
        File zipFile = null;
        // The zip is found by asking FileProvider for each zip's URI and comparing it with the
        // shared one. This way the test assumes neither the zip's name nor its folder.
        try (Stream<Path> paths = Files.walk(activity.getExternalFilesDir(null).toPath())) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                File f = path.toFile();
                if (f.getName().endsWith(".zip") && uri.equals(FileProvider.getUriForFile(activity, AUTHORITY, f))) {
                    zipFile = f;
                }
            }
        }
        assertNotNull("no zip behind " + uri, zipFile);
        Map<String, String> entries = new TreeMap<>();
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                zin.transferTo(out);
                entries.put(entry.getName(), out.toString(StandardCharsets.UTF_8.name()));
            }
        }
        return entries;
    }

    /** Writes one line once the writer is idle, then waits until the writer is idle again. */
    private void writeAndAwait(LogType type, String message, Runnable write) throws Exception {
        // Waiting for idle first ensures the previous line is fully handled before this one is
        // handed over.
        awaitIdleWriter();
        write.run();
        long end = System.currentTimeMillis() + 10_000;
        File file = new File(VPLocalLogger.getInstance().getFilePathByLogType(type));
        // The line counts only once ":-->message" is followed by the line separator, so a
        // half-written line never ends the wait. The file may not exist yet, and the loop gives up
        // after ten seconds.
        while (!file.exists() || !new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                .contains(":-->" + message + System.lineSeparator())) {
            if (System.currentTimeMillis() > end) {
                fail("not written: " + message);
            }
            Thread.sleep(5);
        }
        // The writer is awaited again so that whatever it does after the append has ended before
        // the caller inspects or changes files.
        awaitIdleWriter();
    }

    // Lines are handed over one at a time while the writer waits.
    private static void awaitIdleWriter() throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            List<Thread> writers = writers();
            // Idle means exactly one live writer and that writer in WAITING. A leftover second
            // writer, or one still busy, keeps the loop polling until the ten-second limit fails
            // the test.
            if (writers.size() == 1 && writers.get(0).getState() == Thread.State.WAITING) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("writer thread not idle");
            }
            Thread.sleep(5);
        }
    }

    private static List<Thread> writers() {
        List<Thread> list = new ArrayList<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Writers are found by thread name among all live threads in the JVM.
            if (t.getName().equals("VpSDK-Logger") && t.isAlive()) {
                list.add(t);
            }
        }
        return list;
    }

    /** Messages of the type's file; every non-blank line must carry the timestamp. */
    private static List<String> messages(LogType type) throws Exception {
        List<String> result = new ArrayList<>();
        File file = new File(VPLocalLogger.getInstance().getFilePathByLogType(type));
        // A missing file counts as no messages, the same as an emptied one.
        if (!file.exists()) {
            return result;
        }
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            // Blank lines are skipped. Any other line must match LINE or the test fails with that
            // line in the message.
            if (line.isEmpty()) {
                continue;
            }
            Matcher m = LINE.matcher(line);
            assertTrue("unstamped line: " + line, m.matches());
            result.add(m.group(1));
        }
        return result;
    }

    private static void write(File file, String text) throws Exception {
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }
}
