// Stand-in for the watch itself (a device, not code of ours): the dial file system behind the
// Jieli watch operations. It starts with two system dials, one market (server) dial, one photo dial
// and one file that is no dial; a dial's message carries its kind's marker.
package com.jieli.jl_rcsp.impl;

import com.jieli.jl_fatfs.model.FatFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SimulatedWatch {

    static final int SDK_TYPE = 9;
    private static final int CAPACITY = 1 << 20;
    private static final String SYSTEM = "00000000-0000-0000-0000-000000000000";
    private static final String SERVER = "22222222-2222-2222-2222-222222222222";
    private static final String PHOTO = "11111111-1111-1111-1111-111111111111";

    private static final SimulatedWatch INSTANCE = new SimulatedWatch();

    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Map<String, String> messages = new HashMap<>();
    private String currentDial;
    private String customBackground;

    public static SimulatedWatch get() {
        return INSTANCE;
    }

    private SimulatedWatch() {
        reset();
    }

    /** Back to the factory file system, with the first system dial current. */
    public synchronized void reset() {
        files.clear();
        messages.clear();
        addDial("/WATCH0", SYSTEM, 96 * 1024);
        addDial("/WATCH1", SYSTEM, 96 * 1024);
        addDial("/WATCH2", SERVER, 128 * 1024);
        addDial("/WATCH3", PHOTO, 32 * 1024);
        files.put("/FONT", new byte[64 * 1024]);
        currentDial = "/WATCH0";
        customBackground = null;
    }

    private void addDial(String path, String marker, int size) {
        files.put(path, new byte[size]);
        messages.put(path, "{\"uuid\":\"" + marker + "\",\"version\":\"W001\"}");
    }

    public synchronized String getCurrentDial() {
        return currentDial;
    }

    public synchronized String getCustomBackground() {
        return customBackground;
    }

    public synchronized byte[] read(String path) {
        return files.get(path);
    }

    synchronized List<FatFile> list() {
        List<FatFile> list = new ArrayList<>();
        for (Map.Entry<String, byte[]> e : files.entrySet()) {
            list.add(new FatFile(e.getKey(), e.getValue().length));
        }
        return list;
    }

    synchronized String message(String path) {
        return messages.get(path);
    }

    synchronized FatFile selectDial(String path) {
        if (!messages.containsKey(path)) {
            return null;
        }
        currentDial = path;
        return new FatFile(path, files.get(path).length);
    }

    synchronized boolean hasSpaceFor(String path, int size) {
        int used = 0;
        for (Map.Entry<String, byte[]> e : files.entrySet()) {
            if (!e.getKey().equals(path)) {
                used += e.getValue().length;
            }
        }
        return used + size <= CAPACITY;
    }

    synchronized void write(String path, byte[] data) {
        files.put(path, data);
    }

    /** Makes a written file the background of the current dial; null when there is no such file. */
    synchronized FatFile enableBackground(String path) {
        if (!files.containsKey(path) || messages.containsKey(path)) {
            return null;
        }
        customBackground = path;
        return new FatFile(currentDial, files.get(currentDial).length);
    }
}
