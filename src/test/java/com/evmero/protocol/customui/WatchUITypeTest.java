/*
 * Robolectric tests of how WatchUIType packs watch-face images. Solid-colour photos make every
 * pixel predictable, and u16 and le32 read big- and little-endian fields out of the stream that
 * getSendInputStream returns. The chip kind is saved to preferences before each ZK stream is
 * built, because the stream format changes with it. Further tests check every type's sizes against
 * its constant name, and which element positions round screens accept.
 */
package com.evmero.protocol.customui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.enums.EWatchUIElementPosition;
import com.evmero.protocol.model.enums.EWatchUIElementType;
import com.evmero.protocol.model.enums.EWatchUIType;
import com.evmero.protocol.shareprence.VpSpSaveUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WatchUITypeTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static Bitmap photo(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Big-endian read: bytes F8 00 give 0xF800.
     */
    private static int u16(byte[] data, int at) {
        return (data[at] & 0xff) << 8 | data[at + 1] & 0xff;
    }

    /**
     * Little-endian read: bytes 10 00 00 00 give 16.
     */
    private static int le32(byte[] data, int at) {
        return data[at] & 0xff | (data[at + 1] & 0xff) << 8 | (data[at + 2] & 0xff) << 16 | (data[at + 3] & 0xff) << 24;
    }

    /**
     * The chip kind as the device reports it in function package 3: 2 is ZK, 3 its 569X model.
     */
    private void storeCpuType(int cpuType) {
        FunctionDeviceSupportData data = new FunctionDeviceSupportData();
        data.setCpuType(cpuType);
        // Saved where the ZK stream builder reads it, so each call decides the format of the next
        // stream built.
        VpSpSaveUtil.getVpSpVariInstance(context).saveDeviceFunctionA7(data);
    }

    @Test
    public void plainPathPacksHeaderBigAndSmallImages() throws IOException {
        WatchUIType ui = WatchUIType.getInstance(EWatchUIType.RECT_240_280);
        byte[] stream = ui.getSendInputStream(context, photo(100, 120, Color.RED), true).readAllBytes();

        int smallWidth = ui.getSmallBitmapWidth();
        int smallHeight = ui.getSmallBitmapHeight();
        // Two bytes per pixel: 240 × 280 × 2 = 134400 bytes.
        int bigSize = 240 * 280 * 2;
        // An 8-byte header of four 16-bit sizes, then both images, then one trailing byte.
        assertEquals(8 + bigSize + smallWidth * smallHeight * 2 + 1, stream.length);
        assertEquals(240, u16(stream, 0));
        assertEquals(280, u16(stream, 2));
        assertEquals(smallWidth, u16(stream, 4));
        assertEquals(smallHeight, u16(stream, 6));
        // The photo is stretched over the whole screen and into the small image's content area.
        assertEquals(0xF800, u16(stream, 8));
        assertEquals(0xF800, u16(stream, 8 + bigSize - 2));
        int broad = ui.getSmallBroad();
        // Offset of pixel (broad, broad), the first content pixel inside the border: row broad
        // times smallWidth, plus column broad, at two bytes each.
        assertEquals(0xF800, u16(stream, 8 + bigSize + (broad * smallWidth + broad) * 2));
        // Pixel (0, 0) of the small image lies in its border, not in the photo.
        assertNotEquals(0xF800, u16(stream, 8 + bigSize));
        assertEquals(1, stream[stream.length - 1]);
    }

    @Test
    public void zkPathPacksTwoLengthPrefixedParBlocks() throws IOException {
        WatchUIType ui = WatchUIType.getInstance(EWatchUIType.ZK_ROUND_360);
        Bitmap photo = photo(360, 360, Color.BLUE);
        storeCpuType(2);
        byte[] stream = ui.getSendInputStream(context, photo).readAllBytes();

        // Each block starts with its own total length, little-endian, so the small block begins at
        // offset bigLength and the two blocks together fill the stream.
        int bigLength = le32(stream, 0);
        assertEquals("PAR", new String(stream, 4, 3));
        assertEquals(1, stream[7] & 1); // compressed
        assertEquals(360, u16(stream, 8));
        assertEquals(360, u16(stream, 10));
        // Bytes 12..15 hold the payload size as two big-endian halves: the block's length minus
        // its 16-byte header.
        assertEquals(bigLength - 16, u16(stream, 12) << 16 | u16(stream, 14));
        // A single colour compresses below one byte for each of the 129600 pixels.
        assertTrue(bigLength < 360 * 360);
        int smallLength = le32(stream, bigLength);
        assertEquals(bigLength + smallLength, stream.length);
        assertEquals("PAR", new String(stream, bigLength + 4, 3));
        assertEquals(ui.getSmallBitmapWidth(), u16(stream, bigLength + 8));
        assertEquals(ui.getSmallBitmapHeight(), u16(stream, bigLength + 10));

        // The 569X model takes the pixels uncompressed, low byte first.
        storeCpuType(3);
        stream = ui.getSendInputStream(context, photo).readAllBytes();
        int smallPixels = ui.getSmallBitmapWidth() * ui.getSmallBitmapHeight();
        // Uncompressed: 16 + 259200 = 259216 bytes for the big block, then 16 plus two bytes per
        // small pixel.
        assertEquals(16 + 360 * 360 * 2 + 16 + smallPixels * 2, stream.length);
        assertEquals(16 + 360 * 360 * 2, le32(stream, 0));
        assertEquals(0, stream[7] & 1);
        // A round screen's corners are cut away; its centre keeps the photo.
        assertEquals(0, u16(stream, 16));
        // Pixel (180, 180) sits at 16 + (64800 + 180) × 2 = 129976.
        int centre = 16 + (180 * 360 + 180) * 2;
        // Blue is 0x001F in RGB565; low byte first gives 1F, then 00.
        assertEquals(0x1F, stream[centre]);
        assertEquals(0, stream[centre + 1]);
    }

    @Test
    public void everyTypeGetsLayoutSizedByItsName() {
        for (EWatchUIType type : EWatchUIType.values()) {
            WatchUIType ui = WatchUIType.getInstance(type);
            assertEquals(type, ui.getUIType());
            List<String> sizes = new ArrayList<>();
            // Name parts that start with a digit are sizes: the first is the width and the last is
            // the height.
            for (String part : type.name().split("_")) {
                if (Character.isDigit(part.charAt(0))) {
                    sizes.add(part);
                }
            }
            String height = sizes.get(sizes.size() - 1);
            assertEquals(type.name(), Integer.parseInt(sizes.get(0)), ui.getBigBitmapWidth());
            // A part ending in X is checked by its first two digits against height / 10, so "46X"
            // matches heights 460 to 469.
            if (height.endsWith("X")) {
                assertEquals(type.name(), height.substring(0, 2), String.valueOf(ui.getBigBitmapHeight() / 10));
            } else {
                assertEquals(type.name(), Integer.parseInt(height), ui.getBigBitmapHeight());
            }
            assertEquals(type.name(), type.name().contains("ROUND"), ui.isRoundScreen());
            // The small image is its content plus a border of getSmallBroad on each side.
            assertEquals(ui.getSmallBitmapContentWidth() + 2 * ui.getSmallBroad(), ui.getSmallBitmapWidth());
            assertEquals(ui.getSmallBitmapContentHeight() + 2 * ui.getSmallBroad(), ui.getSmallBitmapHeight());
        }
    }

    @Test
    public void roundScreenTakesNoCornerElements() {
        WatchUIType round = WatchUIType.getInstance(EWatchUIType.ROUND_JL_466_466);
        WatchUIType rect = WatchUIType.getInstance(EWatchUIType.RECT_JL_368_448);
        assertTrue(round.isSupportPosition(EWatchUIElementPosition.TOP));
        assertFalse(round.isSupportPosition(EWatchUIElementPosition.LEFT_TOP));
        assertTrue(rect.isSupportPosition(EWatchUIElementPosition.LEFT_TOP));
        // An unsupported position gives image 0, while a supported one gives a non-zero image.
        assertEquals(0, round.getElementImg(EWatchUIElementType.STEP, EWatchUIElementPosition.LEFT_TOP));
        assertNotEquals(0, round.getElementImg(EWatchUIElementType.STEP, EWatchUIElementPosition.TOP));
    }
}
