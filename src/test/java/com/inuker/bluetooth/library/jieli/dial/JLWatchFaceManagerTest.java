/*
 * Exercises the JLWatchFaceManager singleton against SimulatedWatch. It covers listing the dial
 * files and sorting them into system dials, server dials and a picture dial, switching the current
 * dial, and transferring a photo dial as two converted images with progress. Each test starts from
 * a released manager and a reset watch, then initialises the SDK after a remote device is placed
 * on RcspAuthManager. Work is posted to the main looper, so every action is followed by runLooper
 * before its outcome is checked.
 */
package com.inuker.bluetooth.library.jieli.dial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.inuker.bluetooth.library.jieli.RcspAuthManager;
import com.jieli.jl_fatfs.model.FatFile;
import com.jieli.jl_rcsp.impl.SimulatedWatch;
import com.jieli.jl_rcsp.model.base.BaseError;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class JLWatchFaceManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The manager and the watch are shared singletons, so their state carries across tests unless
     * setUp clears it.
     */
    private final JLWatchFaceManager manager = JLWatchFaceManager.getInstance();
    private final SimulatedWatch watch = SimulatedWatch.get();
    private final List<String> events = new ArrayList<>();
    private final List<Integer> progress = new ArrayList<>();

    private final JLWatchFaceManager.OnWatchDialInfoGetListener dialListener =
            new JLWatchFaceManager.OnWatchDialInfoGetListener() {
                public void onWatchDialInfoGetStart() { events.add("start"); }
                public void onWatchDialInfoGetSuccess(List<FatFile> system, List<FatFile> server, FatFile pic) {
                    events.add("success " + paths(system) + " " + paths(server) + " " + pic.getPath());
                }
                public void onWatchDialInfoGetFailed(BaseError error) { events.add("failed"); }
                public void onWatchDialInfoGetComplete() { events.add("complete"); }
                public void onGettingWatchDialInfo() { events.add("getting"); }
            };

    private final JLWatchFaceManager.JLTransferPicDialListener transferListener =
            new JLWatchFaceManager.JLTransferPicDialListener() {
                public void onJLTransferPicDialStart() { events.add("transfer start"); }
                public void onTransferPicDialProgress(int p) { progress.add(p); }
                public void onScaleBGPFileTransferComplete() { events.add("small done"); }
                public void onBigBGPFileTransferComplete() { events.add("big done"); }
                public void onTransferComplete() { events.add("transfer complete"); }
                public void onTransferError(int err, String message) { events.add("error " + err); }
            };

    @Before
    public void setUp() {
        // Releasing first drops the dial lists of an earlier test; the init that follows lists the
        // dials again.
        manager.release();
        watch.reset();
        // A device built from the default adapter is placed on RcspAuthManager before init runs.
        RcspAuthManager.getInstance().device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        manager.checkJLSDKAndInit(dialListener);
        runLooper();
        // Clears the init events so each test sees only its own callbacks.
        events.clear();
    }

    private static String paths(List<FatFile> files) {
        List<String> paths = new ArrayList<>();
        for (FatFile f : files) {
            paths.add(f.getPath());
        }
        return paths.toString();
    }

    private static void runLooper() {
        // Five seconds of simulated time runs all posted work, including delayed steps, without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private String png(String name, int w, int h) throws Exception {
        File file = tmp.newFile(name);
        // Writes a black RGB image of w × h pixels as a PNG file to serve as a dial source.
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getAbsolutePath();
    }

    @Test
    public void listsAndClassifiesDialsAndSwitches() {
        // The second call reuses the initialised file system and lists again.
        manager.checkJLSDKAndInit(dialListener);
        runLooper();
        // The listing puts /WATCH0 and /WATCH1 among the system dials, /WATCH2 among the server
        // dials and /WATCH3 as the picture dial.
        assertEquals(List.of("start", "success [/WATCH0, /WATCH1] [/WATCH2] /WATCH3", "complete"), events);

        // The argument indexes the system list, so 1 selects /WATCH1.
        JLWatchFaceManager.switch2SystemDial(1);
        runLooper();
        assertEquals("/WATCH1", watch.getCurrentDial());
        JLWatchFaceManager.switch2ServerDial();
        runLooper();
        assertEquals("/WATCH2", watch.getCurrentDial());
        JLWatchFaceManager.switch2PicDial();
        runLooper();
        assertEquals("/WATCH3", watch.getCurrentDial());
    }

    @Test
    public void transfersPhotoDialWithProgress() throws Exception {
        String big = png("crop.png", 60, 50);
        String small = png("small.png", 20, 16);
        // The first path is the large image and the second the small one; the events show that the
        // small one is sent first.
        manager.startTransferPicDial(big, small, transferListener);
        runLooper();

        assertEquals(List.of("transfer start", "small done", "big done", "transfer complete"), events);
        // Progress starts at 0, ends at 100, never goes back, and passes through 50.
        assertEquals(0, (int) progress.get(0));
        assertEquals(100, (int) progress.get(progress.size() - 1));
        for (int i = 1; i < progress.size(); i++) {
            assertTrue(progress.toString(), progress.get(i) >= progress.get(i - 1));
        }
        assertTrue(progress.toString(), progress.contains(50));
        // Both images converted (2 bytes a pixel after a 5-byte header) and written; the big one enabled.
        assertEquals(5 + 20 * 16 * 2, watch.read("/BGP_W000").length);
        assertEquals(5 + 60 * 50 * 2, watch.read("/BGP_W001").length);
        // After the transfer the picture dial is selected, with the large image as its custom
        // background.
        assertEquals("/WATCH3", watch.getCurrentDial());
        assertEquals("/BGP_W001", watch.getCustomBackground());
    }

    @Test
    public void badInputsChangeNothing() throws Exception {
        JLWatchFaceManager.switch2SystemDial(1);
        runLooper();
        // With two system dials, index 2 and index -1 are out of range, so /WATCH1 stays selected.
        JLWatchFaceManager.switch2SystemDial(2);
        JLWatchFaceManager.switch2SystemDial(-1);
        runLooper();
        assertEquals("/WATCH1", watch.getCurrentDial());


        // A missing large image stops the transfer before any callback, any progress or any file
        // write.
        manager.startTransferPicDial(new File(tmp.getRoot(), "missing.png").getAbsolutePath(), "x", transferListener);
        runLooper();
        assertTrue(events.isEmpty());
        assertTrue(progress.isEmpty());
        assertEquals(null, watch.read("/BGP_W001"));

        // a transfer without a listener still writes both images
        manager.startTransferPicDial(png("crop.png", 60, 50), png("small.png", 20, 16), null);
        runLooper();
        assertEquals(5 + 60 * 50 * 2, watch.read("/BGP_W001").length);
        // with no system dials listed, none is switched to
        manager.release();
        // /WATCH3, selected by the photo transfer above, remains current after this call.
        JLWatchFaceManager.switch2SystemDial();
        runLooper();
        assertEquals("/WATCH3", watch.getCurrentDial());
    }
}
