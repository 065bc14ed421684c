/*
 * Abstract description of one watch-face screen layout, used to turn a user picture into the byte
 * stream sent to a watch. `getInstance` maps an `EWatchUIType` to a concrete subclass, and each
 * subclass supplies its bitmap sizes, images and supported element positions through the abstract
 * getters. `getSendInputStream` then takes one of two paths, chosen by the ZK-device flag read
 * through `VpSpGetUtil`. Non-ZK devices get a stream built by `ImagePacker.packToStream` from the
 * subclass's big bitmap, background bitmap and small-bitmap dimensions. ZK devices get a stream in
 * which a big and a small image are each encoded with `ParTool`, prefixed with a 4-byte length and
 * joined by `ImagePacker.packPair`.
 */
package com.evmero.protocol.customui;

import android.content.Context;
import android.graphics.Bitmap;

import com.bluetrum.abpartool.ParTool;
import com.bluetrum.abpartool.utils.ImageUtils;
import com.evmero.protocol.model.enums.EWatchUIElementPosition;
import com.evmero.protocol.model.enums.EWatchUIElementType;
import com.evmero.protocol.model.enums.EWatchUIType;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.BitmapUtils;
import com.evmero.protocol.util.ByteUtil2;
import com.evmero.protocol.util.FileUtil;
import com.evmero.protocol.util.ImagePacker;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

public abstract class WatchUIType {
    /**
     * Returns a fresh layout object on every call, so callers never share one; a null `type` makes
     * the enum switch throw `NullPointerException`.
     */
    public static WatchUIType getInstance(EWatchUIType type) {
        // Built before the switch and returned only by the default branch; every matched case
        // returns its own new object instead.
        Round240240WatchUIType instance = new Round240240WatchUIType();
        switch (type) {
            case ROUND_240_240:
                return new Round240240WatchUIType();
            case RECT_240_240:
                return new Rect240240WatchUIType();
            case RECT_240_280:
                return new Rect240280WatchUIType();
            case RECT_240_280_QFN:
                return new Rect240280QFNWatchUIType();
            case ROUND_240_240_QFN:
                return new Round240240QFNWatchUIType();
            case RECT_240_295:
                return new Rect240295WatchUIType();
            case RECT_240_295_QFN:
                return new Rect240295QFNWatchUIType();
            case ROUND_360_360_QFN:
                return new Round360360QFNWatchUIType();
            case RECT_240_280_BLACK_QFN:
                return new Rect240280QFNBlackWatchUIType();
            case RECT_80_160:
                return new Rect80160QFNWatchUIType();
            case RECT_135_240_QFN:
                return new Rect135240WatchUIType();
            case RECT_172_320_QFN:
                return new Rect172320WatchUIType();
            case RECT_167_240_QFN:
                return new Rect167240WatchUIType();
            case RECT_240_284_QFN:
                return new Rect240284QFNWatchUIType();
            case RECT_240_286_QFN:
                return new Rect240286QFNWatchUIType();
            case RECT_320_380_QFN:
                return new Rect320380QFNWatchUIType();
            case RECT_200_320_QFN:
                return new Rect200320WatchUIType();
            case ROUND_JL_360_360:
                return new JLRound360WatchUIType();
            case RECT_JL_240_280:
                return new JLRect240280WatchUIType();
            case RECT_JL_240_284:
                return new JLRect240284WatchUIType();
            case RECT_JL_240_286:
                return new JLRect240286WatchUIType();
            case RECT_JL_368_448:
                return new JLRect368448WatchUIType();
            case ROUND_JL_466_466:
                return new JLRound466WatchUIType();
            case ROUND_JL_412_412:
                return new JLRound412WatchUIType();
            case RECT_JL_320_380:
                return new JLRect320380WatchUIType();
            case RECT_JL_240_296:
                return new JLRect240296WatchUIType();
            case RECT_JL_320_386:
                return new JLRect320386WatchUIType();
            case RECT_JL_410_502:
                return new JLRect410502WatchUIType();
            case RECT_JL_240_292:
                return new JLRect240292WatchUIType();
            case ROUND_JL_240_240:
                return new JLRound240WatchUIType();
            case RECT_JL_200_320:
                return new JLRect200320WatchUIType();
            case RECT_JL_172_320:
                return new JLRect172320WatchUIType();
            case ROUND_JL_390_390:
                return new JLRound390WatchUIType();
            case RECT_JL_390_450:
                return new JLRect390450WatchUIType();
            case ROUND_JL_416_416:
                return new JLRound416WatchUIType();
            case RECT_JL_240_296_APPLE:
                return new JLRect240296AppleWatchUIType();
            case ROUND_JL_320_320:
                return new JLRound320WatchUIType();
            case RECT_JL_240_280_APPLE:
                return new JLRect240280AppleWatchUIType();
            case RECT_JL_240_284_APPLE:
                return new JLRect240284AppleWatchUIType();
            case RECT_JL_240_286_APPLE:
                return new JLRect240286AppleWatchUIType();
            case RECT_JL_368_448_APPLE:
                return new JLRect368448AppleWatchUIType();
            case RECT_JL_320_380_APPLE:
                return new JLRec320380AppleWatchUIType();
            case RECT_JL_320_386_APPLE:
                return new JLRec320386AppleWatchUIType();
            case RECT_JL_410_502_APPLE:
                return new JLRec410502AppleWatchUIType();
            case RECT_JL_240_292_APPLE:
                return new JLRect240292AppleWatchUIType();
            case ROUND_JL_240_240_APPLE:
                return new JLRound240AppleWatchUIType();
            case ROUND_JL_360_360_APPLE:
                return new JLRound360AppleWatchUIType();
            case ROUND_JL_412_412_APPLE:
                return new JLRound412AppleWatchUIType();
            case ROUND_JL_466_466_APPLE:
                return new JLRound466AppleWatchUIType();
            case ROUND_JL_480_480:
                return new JLRound480WatchUIType();
            case RECT_JL_240_240:
                return new JLRect240240WatchUIType();
            case RECT_JL_228_460:
                return new JLRect228460WatchUIType();
            case RECT_JL_320_360:
                return new JLRect320360WatchUIType();
            case ROUND_JL_360_360_QHYF:
                return new JLRound360QhyfWatchUIType();
            case RECT_JL_410_502_TYPE1:
                return new JLRect410502Type1WatchUIType();
            case RECT_JL_360_360:
                return new JLRect360360WatchUIType();
            case ROUND_JL_480_480_EARTH:
                return new JLRound480EarthWatchUIType();
            case RECT_JL_360_360_LANDSCAPE:
                return new JLRect360360LandscapeWatchUIType();
            case RECT_JL_320_386_EARTH:
                return new JLRect320386EarthWatchUIType();
            case RECT_JL_320_386_CANTON_TOWER:
                return new JLRect320386CantonTowerUIType();
            case ZK_ROUND_466:
                return new ZKRound466WatchUIType();
            case ZK_ROUND_360:
                return new ZKRound360WatchUIType();
            case ZK_RECT_240_296:
                return new ZKRect240296WatchUIType();
            case ZK_RECT_240_280:
                return new ZKRect240280WatchUIType();
            case ZK_RECT_240_284:
                return new ZKRect240284WatchUIType();
            case ZK_RECT_200_320:
                return new ZKRect200320WatchUIType();
            case ZK_RECT_240_296_YIHUI:
                return new ZKRect240296YiHuiWatchUIType();
            case ZK_RECT_368_448:
                return new ZKRect368448WatchUIType();
            case ZK_RECT_240_284_XMD:
                return new ZKRect240284XmdWatchUIType();
            case ZK_RECT_172_320:
                return new ZKRect172320WatchUIType();
            case ZK_RECT_320_386:
                return new ZKRect320386WatchUIType();
            case ZK_ROUND_466_P569X:
                return new ZKRound466P569XWatchUIType();
            case ZK_ROUND_360_P569X:
                return new ZKRound360P569XWatchUIType();
            case ZK_RECT_240_296_P569X:
                return new ZKRect240296P569XWatchUIType();
            case ZK_RECT_240_280_P569X:
                return new ZKRect240280P569XWatchUIType();
            case ZK_RECT_240_284_P569X:
                return new ZKRect240284P569XWatchUIType();
            case ZK_RECT_200_320_P569X:
                return new ZKRect200320P569XWatchUIType();
            case ZK_RECT_368_448_P569X:
                return new ZKRect368448P569XWatchUIType();
            case ZK_RECT_172_320_P569X:
                return new ZKRect172320P569XWatchUIType();
            case ZK_RECT_320_386_P569X:
                return new ZKRect320386P569XWatchUIType();
            case ZK_RECT_410_502:
                return new ZKRect410502WatchUIType();
            case ZK_RECT_410_502_P569X:
                return new ZKRect410502P569XWatchUIType();
            case ZK_RECT_390_450:
                return new ZKRect390450WatchUIType();
            case ZK_RECT_390_450_P569X:
                return new ZKRect390450P569XWatchUIType();
            case ZK_RECT_360_360:
                return new ZKRect360360WatchUIType();
            case ZK_RECT_360_360_P569X:
                return new ZKRect360360P569XWatchUIType();
            case ZK_ROUND_360_360_EARTH_P569X:
                return new ZKRound360EarthP569XWatchUIType();
            case ZK_RECT_320_38X_EARTH_P569X:
                return new ZKRect32038XEarthP569XWatchUIType();
            case ZK_ROUND_466_466_EARTH_P569X:
                return new ZKRound466EarthP569XWatchUIType();
            case ZK_RECT_410_502_EARTH_P569X:
                return new ZKRect410502EarthP569XWatchUIType();
            case ZK_ROUND_240:
                return new ZKRound240WatchUIType();
            // Any constant not listed above falls back to the round 240 layout, so an unmapped
            // type still yields a usable object rather than null.
            default:
                return instance;
        }
    }

    /**
     * Supplies the large image; both non-ZK send paths pass its result to
     * `ImagePacker.packToStream` as the first bitmap.
     */
    public abstract Bitmap getBigBitmap(Context context, Bitmap bitmap);

    public abstract int getBigBitmapHeight();

    /**
     * Zero means the ZK paths skip `BitmapUtils.roundCorners`; any non-zero value is used as the
     * corner argument for the big image before encoding.
     */
    public int getBigBitmapRoundedCorner() {
        return 0;
    }

    public abstract int getBigBitmapWidth();

    public abstract int getDefaultImg();

    public abstract int getElementImg(EWatchUIElementType elementType, EWatchUIElementPosition position);

    /**
     * Passed to `ImagePacker.packToStream` as the second bitmap in both non-ZK send paths.
     */
    public abstract Bitmap getSmallBackgroundBitmap(Context context);

    public abstract Bitmap getSmallBitmap(Bitmap bitmap);

    /**
     * The content width and height are passed to the packer separately from the overall small
     * bitmap width and height below.
     */
    public abstract int getSmallBitmapContentHeight();

    public abstract int getSmallBitmapContentWidth();

    public abstract int getSmallBitmapHeight();

    public int getSmallBitmapRadius() {
        return 0;
    }

    public abstract int getSmallBitmapWidth();

    /**
     * Passed unchanged to `ImagePacker.packToStream` as its `smallBroad` argument.
     */
    public abstract int getSmallBroad();

    /**
     * Read by `isSupportPosition`, which scans the returned list on every call.
     */
    public abstract List<EWatchUIElementPosition> getSupportPosition();

    public abstract EWatchUIType getUIType();

    /**
     * Convenience form that never appends the factory setting: it passes `false` for
     * `isAppendFactorySet`.
     */
    public InputStream getSendInputStream(Context context, Bitmap bitmap) {
        return getSendInputStream(context, bitmap, false);
    }

    /**
     * The ZK branch uses `waterBitmap` as the small image. The non-ZK branch does not read
     * `waterBitmap`; it builds its second image from `getSmallBackgroundBitmap` instead.
     */
    public InputStream getSendInputStream(Context context, Bitmap bitmap, Bitmap waterBitmap, boolean isAppendFactorySet) {
        // On a ZK device the method returns here, and `isAppendFactorySet` has no effect on the
        // result.
        if (VpSpGetUtil.getVpSpVariInstance(context).isZKDevice()) {
            return getZKInputStreamByte(context, bitmap, waterBitmap, this);
        }
        int smallBitmapHeight = getSmallBitmapHeight();
        int smallBitmapWidth = getSmallBitmapWidth();
        int smallBitmapContentWidth = getSmallBitmapContentWidth();
        int smallBitmapContentHeight = getSmallBitmapContentHeight();
        int smallBroad = getSmallBroad();
        // `getBigBitmap` and `getSmallBackgroundBitmap` are subclass hooks and are called once per
        // send, after the size getters.
        Bitmap bigBitmap = getBigBitmap(context, bitmap);
        Bitmap backgroundWaterBitmap = getSmallBackgroundBitmap(context);
        return ImagePacker.packToStream(bigBitmap, backgroundWaterBitmap, smallBitmapWidth, smallBitmapHeight, smallBitmapContentWidth, smallBitmapContentHeight, smallBroad, isAppendFactorySet);
    }

    /**
     * Same flow as the four-argument form, except the ZK branch derives the small image itself
     * from `bitmap` rather than taking one from the caller.
     */
    public InputStream getSendInputStream(Context context, Bitmap bitmap, boolean isAppendFactorySet) {
        if (VpSpGetUtil.getVpSpVariInstance(context).isZKDevice()) {
            return getZKInputStreamByte(context, bitmap, this);
        }
        int smallBitmapHeight = getSmallBitmapHeight();
        int smallBitmapWidth = getSmallBitmapWidth();
        int smallBitmapContentWidth = getSmallBitmapContentWidth();
        int smallBitmapContentHeight = getSmallBitmapContentHeight();
        int smallBroad = getSmallBroad();
        Bitmap bigBitmap = getBigBitmap(context, bitmap);
        Bitmap backgroundWaterBitmap = getSmallBackgroundBitmap(context);
        return ImagePacker.packToStream(bigBitmap, backgroundWaterBitmap, smallBitmapWidth, smallBitmapHeight, smallBitmapContentWidth, smallBitmapContentHeight, smallBroad, isAppendFactorySet);
    }

    /**
     * Returns a boxed `Boolean`. The default is false, and layouts with a round screen can return
     * true instead.
     */
    public Boolean isRoundScreen() {
        return Boolean.valueOf(false);
    }

    /**
     * Builds the ZK stream from one source picture. It makes a small copy, rounds the big one if
     * the layout asks for it, encodes both to PAR bytes with `ParTool`, saves each result to a
     * file, frames each with a length header and packs the two frames together.
     */
    public InputStream getZKInputStreamByte(Context context, Bitmap bitmapBig, WatchUIType uiType) {
        // The small image is made from the picture before corner rounding below, so rounding
        // affects only the big image.
        Bitmap smallBitmap = BitmapUtils.createSmallBitmap(context, uiType, bitmapBig);
        if (uiType.getBigBitmapRoundedCorner() != 0) {
            bitmapBig = BitmapUtils.roundCorners(bitmapBig, uiType.getBigBitmapRoundedCorner());
        }
        // `ImageUtils` supplies the raw pixel bytes that `rawToPar` takes, together with the
        // bitmap's own width and height.
        byte[] bigRaw = ImageUtils.getRawImageData(bitmapBig);
        // The 569X flag is passed as both the fourth and the sixth `rawToPar` argument; the fifth
        // is always false here.
        boolean isZK569X = VpSpGetUtil.getVpSpVariInstance(context).isZK569XDevice();
        byte[] bigResult = ParTool.rawToPar(bigRaw, bitmapBig.getWidth(), bitmapBig.getHeight(), isZK569X, false, isZK569X);
        // Writes a copy of the encoded big image to `bigPar.bin`; the returned stream is built
        // from the in-memory array, not from this file.
        FileUtil.saveBytes(context, bigResult, "bigPar.bin");
        byte[] smallRaw = ImageUtils.getRawImageData(smallBitmap);
        byte[] smallResult = ParTool.rawToPar(smallRaw, smallBitmap.getWidth(), smallBitmap.getHeight(), isZK569X, false, isZK569X);
        FileUtil.saveBytes(context, smallResult, "smallPar.bin");
        // Each frame's length counts its own 4-byte header. For example, a 1000-byte `bigResult`
        // gives 1004, so the header encodes 1004 and the frame is 1004 bytes long: header in bytes
        // 0–3, payload in bytes 4–1003.
        int bigHeaderSize = 4 + bigResult.length;
        int smallHeaderSize = 4 + smallResult.length;
        // Byte order is whatever `ByteUtil2.intToBytes` produces. The copy below takes exactly 4
        // bytes, so a shorter array would make `arraycopy` throw.
        byte[] bigHeader = ByteUtil2.intToBytes(bigHeaderSize);
        byte[] smallHeader = ByteUtil2.intToBytes(smallHeaderSize);
        byte[] bigAllByte = new byte[bigHeaderSize];
        byte[] smallAllByte = new byte[smallHeaderSize];
        // The header has to occupy the first 4 bytes, because the payload copy starts at offset 4.
        System.arraycopy(bigHeader, 0, bigAllByte, 0, 4);
        System.arraycopy(bigResult, 0, bigAllByte, 4, bigResult.length);
        System.arraycopy(smallHeader, 0, smallAllByte, 0, 4);
        System.arraycopy(smallResult, 0, smallAllByte, 4, smallResult.length);
        // The big frame is passed first and the small frame second; `packPair` receives them in
        // that order.
        return new ByteArrayInputStream(ImagePacker.packPair(bigAllByte, smallAllByte));
    }

    /**
     * Variant where the caller supplies the small image. Only the big image may be corner-rounded,
     * and the small one is encoded exactly as given. Framing and packing match the three-argument
     * form.
     */
    public InputStream getZKInputStreamByte(Context context, Bitmap bitmapBig, Bitmap bitmapSmall, WatchUIType uiType) {
        if (uiType.getBigBitmapRoundedCorner() != 0) {
            bitmapBig = BitmapUtils.roundCorners(bitmapBig, uiType.getBigBitmapRoundedCorner());
        }
        byte[] bigRaw = ImageUtils.getRawImageData(bitmapBig);
        // This device flag is read separately from the ZK check in `getSendInputStream`; it
        // changes only the `rawToPar` options, not the framing.
        boolean isZK569X = VpSpGetUtil.getVpSpVariInstance(context).isZK569XDevice();
        byte[] bigResult = ParTool.rawToPar(bigRaw, bitmapBig.getWidth(), bitmapBig.getHeight(), isZK569X, false, isZK569X);
        FileUtil.saveBytes(context, bigResult, "bigPar.bin");
        byte[] smallRaw = ImageUtils.getRawImageData(bitmapSmall);
        byte[] smallResult = ParTool.rawToPar(smallRaw, bitmapSmall.getWidth(), bitmapSmall.getHeight(), isZK569X, false, isZK569X);
        // This writes to the same file names as the other ZK variant, so each call overwrites the
        // files from the previous one.
        FileUtil.saveBytes(context, smallResult, "smallPar.bin");
        // Same self-inclusive length as above. For example, a 200-byte small payload gives a
        // 204-byte frame whose header encodes 204.
        int bigHeaderSize = 4 + bigResult.length;
        int smallHeaderSize = 4 + smallResult.length;
        byte[] bigHeader = ByteUtil2.intToBytes(bigHeaderSize);
        byte[] smallHeader = ByteUtil2.intToBytes(smallHeaderSize);
        byte[] bigAllByte = new byte[bigHeaderSize];
        byte[] smallAllByte = new byte[smallHeaderSize];
        System.arraycopy(bigHeader, 0, bigAllByte, 0, 4);
        System.arraycopy(bigResult, 0, bigAllByte, 4, bigResult.length);
        System.arraycopy(smallHeader, 0, smallAllByte, 0, 4);
        System.arraycopy(smallResult, 0, smallAllByte, 4, smallResult.length);
        return new ByteArrayInputStream(ImagePacker.packPair(bigAllByte, smallAllByte));
    }

    /**
     * Matches on `getValue()` rather than on enum identity, so a listed constant counts as a match
     * whenever its value equals that of `position`. An empty supported list gives false, and a
     * null `position` throws once the list has at least one entry.
     */
    public boolean isSupportPosition(EWatchUIElementPosition position) {
        for (EWatchUIElementPosition item : getSupportPosition()) {
            if (item.getValue() == position.getValue()) {
                return true;
            }
        }
        return false;
    }
}
