/*
 * Derives every size, image and element slot of a custom watch UI from four constructor values.
 * The big image is the given bitmap stretched to the exact screen size. The small preview halves
 * the screen and adds a fixed border. A round flag turns on circular radii and cuts the element
 * slots to two. Subclasses only call the constructor, and nothing is computed until a getter runs.
 */
package com.evmero.protocol.customui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evmero.protocol.R;
import com.evmero.protocol.model.enums.EWatchUIElementPosition;
import com.evmero.protocol.model.enums.EWatchUIElementType;
import com.evmero.protocol.model.enums.EWatchUIType;
import com.evmero.protocol.util.BitmapUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Shared parent of the named layouts: everything follows from the type, the screen size and the
 * shape. The small preview is the screen at half size inside a border of SMALL_BROAD pixels on
 * every side. Round screens round both images into circles and take elements only at the top and
 * the bottom, since the upper corners fall outside the screen.
 */
public abstract class SizedWatchUIType extends WatchUIType {
    private static final int SMALL_BROAD = 4;

    private final EWatchUIType type;
    private final int width;
    private final int height;
    private final boolean round;

    protected SizedWatchUIType(EWatchUIType type, int width, int height, boolean round) {
        this.type = type;
        this.width = width;
        this.height = height;
        this.round = round;
    }

    @Override
    public Bitmap getBigBitmap(Context context, Bitmap bitmap) {
        // Stretches to exactly width by height, ignoring aspect ratio, so a 480 by 640 photo
        // becomes 240 by 280 on a RECT_240_280 screen; filtering is on.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    @Override
    public int getBigBitmapHeight() {
        return height;
    }

    @Override
    public int getBigBitmapRoundedCorner() {
        // Half the width gives a full circle on a square round screen, for example 466 gives 233.
        // Only width is used, so this relies on round layouts being square.
        return round ? width / 2 : 0;
    }

    @Override
    public int getBigBitmapWidth() {
        return width;
    }

    @Override
    public int getDefaultImg() {
        return R.drawable.watch_ui_default;
    }

    /**
     * 0 (no image) for a position this layout does not take.
     */
    @Override
    public int getElementImg(EWatchUIElementType elementType, EWatchUIElementPosition position) {
        // An unsupported position returns 0 before the element type is looked at, for example
        // LEFT_TOP on any round layout.
        if (!isSupportPosition(position)) {
            return 0;
        }
        switch (elementType) {
            case DATE:
                return R.drawable.watch_ui_element_date;
            case HEART_RATE:
                return R.drawable.watch_ui_element_heart_rate;
            // Any element type other than DATE and HEART_RATE falls through to the step image,
            // including types added to the enum later.
            default:
                return R.drawable.watch_ui_element_step;
        }
    }

    @Override
    public Bitmap getSmallBackgroundBitmap(Context context) {
        // Scales the default drawable to the whole small size including the border, unlike
        // getSmallBitmap, which uses the content size. For 240 by 280 that is 128 by 148.
        Bitmap image = BitmapFactory.decodeResource(context.getResources(), getDefaultImg());
        return Bitmap.createScaledBitmap(image, getSmallBitmapWidth(), getSmallBitmapHeight(), true);
    }

    @Override
    public Bitmap getSmallBitmap(Bitmap bitmap) {
        Bitmap small = Bitmap.createScaledBitmap(bitmap, getSmallBitmapContentWidth(), getSmallBitmapContentHeight(), true);
        // Scaled to the content size only, so the border is left to the caller. Corners are
        // rounded only when the radius is non-zero, which means only for round screens.
        return getSmallBitmapRadius() == 0 ? small : BitmapUtils.roundCorners(small, getSmallBitmapRadius());
    }

    @Override
    public int getSmallBitmapContentHeight() {
        // Integer division drops an odd pixel: a height of 295 gives 147.
        return height / 2;
    }

    @Override
    public int getSmallBitmapContentWidth() {
        return width / 2;
    }

    @Override
    public int getSmallBitmapHeight() {
        // The border is added on both sides: 147 + 2 × 4 = 155.
        return getSmallBitmapContentHeight() + 2 * SMALL_BROAD;
    }

    @Override
    public int getSmallBitmapRadius() {
        // Half the content width, so a round 360 screen has content 180 and radius 90.
        return round ? getSmallBitmapContentWidth() / 2 : 0;
    }

    @Override
    public int getSmallBitmapWidth() {
        return getSmallBitmapContentWidth() + 2 * SMALL_BROAD;
    }

    @Override
    public int getSmallBroad() {
        return SMALL_BROAD;
    }

    @Override
    public List<EWatchUIElementPosition> getSupportPosition() {
        if (round) {
            // Arrays.asList returns a fixed-size list made fresh on each call, so callers cannot
            // add or remove positions without an UnsupportedOperationException.
            return Arrays.asList(EWatchUIElementPosition.TOP, EWatchUIElementPosition.BOTTOM);
        }
        return Arrays.asList(EWatchUIElementPosition.TOP, EWatchUIElementPosition.BOTTOM,
                EWatchUIElementPosition.LEFT_TOP, EWatchUIElementPosition.RIGHT_TOP);
    }

    @Override
    public EWatchUIType getUIType() {
        return type;
    }

    @Override
    public Boolean isRoundScreen() {
        return round;
    }
}
