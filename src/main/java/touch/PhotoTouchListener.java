package touch;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import app.photo.video.editor.AppContent.Activities.ImageEditingActivity;

/** Moves the photo: one finger drags it, two fingers pinch-zoom it about their midpoint. */
public class PhotoTouchListener implements View.OnTouchListener {
    private final Matrix matrix = new Matrix();
    private float lastX;
    private float lastY;
    private float lastSpan;

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ImageView photo = (ImageView) view;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch on the photo, outside the stickers, drops the sticker selection.
                ImageEditingActivity.deselectListener.onDeselect();
                // Start from what is shown, so switching to a matrix does not move the photo.
                matrix.set(photo.getImageMatrix());
                photo.setScaleType(ImageView.ScaleType.MATRIX);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpan = span(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays goes on dragging from where it is.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float span = span(event);
                    float scale = span / lastSpan;
                    matrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    lastSpan = span;
                } else {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                }
                photo.setImageMatrix(matrix);
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
