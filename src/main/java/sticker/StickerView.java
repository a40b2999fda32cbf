/*
 * Draws one sticker bitmap through a Matrix and turns touches into changes of that matrix. A press
 * picks a mode by where it lands: the delete handle, the scale-and-rotate handle, the bitmap
 * itself, or nothing. Later moves apply that mode, measured from the last touch point, which is
 * kept between events. Presses on the delete handle or the bitmap call the OperationListener
 * directly, so it must be set before touches reach the view.
 */
package sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * One sticker on the photo. The view fills the sticker layer and draws its bitmap through a
 * matrix, at first in the middle. In edit mode it also draws a border, a delete handle at the
 * top-left corner and a scale-and-rotate handle at the bottom-right corner.
 */
public class StickerView extends View {

    /**
     * Callbacks for whoever holds the sticker layer. onDelete comes from the delete handle, onEdit
     * from a press on a sticker not in edit, and onBringToFront from every press on the bitmap.
     */
    public interface OperationListener {
        void onDelete();

        void onBringToFront(StickerView stickerView);

        void onEdit(StickerView stickerView);
    }

    /**
     * The gesture chosen on ACTION_DOWN. ACTION_MOVE acts only in DRAG or SCALE_ROTATE, and UP or
     * CANCEL returns to NONE.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int SCALE_ROTATE = 2;

    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final float handleRadius;
    private Bitmap bitmap;
    private boolean inEdit;
    private OperationListener operationListener;
    private int mode = NONE;
    private float lastX;
    private float lastY;

    public StickerView(Context context) {
        super(context);
        // Converts 12 dp to pixels. At density 2 the handles get a 24 px radius, and lines a
        // stroke of 24 / 6 = 4 px.
        handleRadius = 12 * context.getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(handleRadius / 6);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Centres the bitmap in the view's current size and replaces any earlier move, scale or
        // turn. For a 400 by 300 view and a 100 by 100 bitmap the translation is (150, 100).
        matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Shifts the sticker by half the change in size, keeping its place relative to the centre.
        // Suppose a bitmap w by h was set while the view was 0 by 0, giving (-w/2, -h/2). Growing
        // to 400 by 300 adds (200, 150), so the bitmap ends up centred.
        matrix.postTranslate((w - oldw) / 2f, (h - oldh) / 2f);
    }

    // The bitmap's corners on screen: top-left, top-right, bottom-right, bottom-left.
    private float[] corners() {
        // Mapped through the current matrix, so after a turn the four points form a rotated shape
        // rather than an upright box.
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, paint);
        if (!inEdit) {
            return;
        }
        float[] c = corners();
        paint.setColor(Color.WHITE);
        // Joins each corner to the next one. The % 8 wraps the last pair, so bottom-left links
        // back to top-left.
        for (int i = 0; i < 8; i += 2) {
            canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], paint);
        }
        paint.setColor(Color.RED);
        // Top-left gets a red circle with a white cross for delete, and bottom-right a blue circle
        // with a white dot for scale-and-rotate. The paint is shared, so its colour is set before
        // each drawing step.
        canvas.drawCircle(c[0], c[1], handleRadius, paint);
        paint.setColor(Color.BLUE);
        canvas.drawCircle(c[4], c[5], handleRadius, paint);
        paint.setColor(Color.WHITE);
        float r = handleRadius / 2;
        canvas.drawLine(c[0] - r, c[1] - r, c[0] + r, c[1] + r, paint);
        canvas.drawLine(c[0] - r, c[1] + r, c[0] + r, c[1] - r, paint);
        canvas.drawCircle(c[4], c[5], r / 2, paint);
    }

    private boolean onHandle(float[] corners, int index, float x, float y) {
        // A touch counts as on a handle when it is within handleRadius of that corner, which is
        // inside the drawn circle.
        return Math.hypot(x - corners[index], y - corners[index + 1]) <= handleRadius;
    }

    private boolean onBitmap(float x, float y) {
        // The touch is mapped back into bitmap coordinates, so the bounds test stays correct after
        // any scale or rotation.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // With no bitmap, the touch is not taken and goes on to what lies below.
                if (bitmap == null) {
                    return false;
                }
                float[] c = corners();
                // Handles are tested only in edit mode, and before the bitmap. On a selected
                // sticker, a press on the delete corner deletes rather than drags. On a sticker
                // not in edit, the same spot is part of the bitmap and selects it.
                if (inEdit && onHandle(c, 0, x, y)) {
                    mode = NONE;
                    // The mode is reset so the moves of this gesture change nothing after the
                    // delete.
                    operationListener.onDelete();
                } else if (inEdit && onHandle(c, 4, x, y)) {
                    mode = SCALE_ROTATE;
                } else if (onBitmap(x, y)) {
                    mode = DRAG;
                    if (!inEdit) {
                        operationListener.onEdit(this);
                    }
                    // bringToFront moves this view to the end of its parent's children, where it
                    // is drawn last and gets touches first. The listener is told afterwards.
                    bringToFront();
                    operationListener.onBringToFront(this);
                } else {
                    // Missed: the stickers below and the photo get the touch.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Moves by the finger's step since the previous event, which lastX and lastY
                    // hold.
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == SCALE_ROTATE) {
                    // Scales and turns about the centre, following the handle's distance and angle.
                    float[] c2 = corners();
                    // The midpoint of the top-left and bottom-right corners is the bitmap's centre
                    // under any scale or turn.
                    float cx = (c2[0] + c2[4]) / 2;
                    float cy = (c2[1] + c2[5]) / 2;
                    // The ratio of the finger's distance from the centre now to its distance
                    // before. Going from 50 px to 75 px away scales by 1.5. The turn is the
                    // difference of the two atan2 bearings, so the corner follows the finger
                    // round.
                    float scale = (float) (Math.hypot(x - cx, y - cy) / Math.hypot(lastX - cx, lastY - cy));
                    double degrees = Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx));
                    matrix.postScale(scale, scale, cx, cy);
                    matrix.postRotate((float) degrees, cx, cy);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // Stored for every event that gets here, DOWN included, so the first MOVE measures from
        // the press point.
        lastX = x;
        lastY = y;
        return true;
    }
}
