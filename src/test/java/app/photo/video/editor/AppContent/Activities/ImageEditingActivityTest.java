/*
 * Robolectric tests that drive ImageEditingActivity through its views. Inputs are clicks on tool
 * buttons, item clicks on the lists and MotionEvents sent to the main layout. After each input the
 * main looper is run forward, so posted and delayed work finishes. Every test starts from set
 * AppState fields and a newly built editor. It then checks the shown bitmaps, the AppState fields,
 * the sticker layer's children, the started intents and the toasts.
 */
package app.photo.video.editor.AppContent.Activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import app.photo.video.editor.AppContent.Utilities.AppState;
import com.zomato.photofilters.imageprocessors.Filter;
import filter.FilterFactory;
import piper.app.maniya.newyearphotoframeeditor.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each tool of the editor, started from ImageEditingActivity as a person would. */
@RunWith(RobolectricTestRunner.class)
public class ImageEditingActivityTest {
    private ImageEditingActivity activity;
    private FrameLayout mainLayout;
    private FrameLayout stickerLayer;
    private ImageView photoView;

    @Before
    public void openEditor() {
        // AppState and activeSticker are static and outlive each activity, so the photo, frame and
        // selection are set again here. Without this, values from an earlier test would carry
        // over.
        AppState.photoBitmap = StartApp.samplePhoto();
        AppState.frameResId = R.drawable.frm_1;
        AppState.selectedFrame = 0;
        ImageEditingActivity.activeSticker = null;
        // setup() runs create, start and resume. The idle after it runs what the editor posted
        // while opening.
        activity = Robolectric.buildActivity(ImageEditingActivity.class).setup().get();
        idle(0);
        mainLayout = activity.findViewById(R.id.fl_main);
        stickerLayer = activity.findViewById(R.id.fl_sticker);
        // The photo view is expected to be the first child of the gallery layout.
        photoView = (ImageView) ((FrameLayout) activity.findViewById(R.id.fl_gallery_img)).getChildAt(0);
    }

    private void idle(long millis) {
        // Runs the main looper's tasks that fall due within the given time. A delayed task runs
        // only once millis reaches its delay.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    private void tapItem(int listId, int position) {
        AdapterView<?> list = activity.findViewById(listId);
        // Clicks the item the way the list would, with no row view. The 100 ms idle lets work
        // posted by the click run.
        list.performItemClick(null, position, position);
        idle(100);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // Sent to the main layout rather than to a child, so normal dispatch reaches the top
        // sticker under the point, or falls through to the photo. Coordinates are therefore
        // relative to the main layout.
        mainLayout.dispatchTouchEvent(event);
        // Events come from a shared pool and go back to it once dispatched.
        event.recycle();
        idle(20);
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private static Bitmap shownBitmap(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static boolean marked(AdapterView<?> list, int position) {
        // A row is built without a recycled view, so its background shows the adapter's current
        // selection and not an older row.
        View item = list.getAdapter().getView(position, null, list);
        return item.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) item.getBackground()).getColor() == item.getContext().getColor(R.color.colorPrimaryDark1);
    }

    @Test
    public void opensWithPhotoFirstFrameMarkedListAndAsksForStorage() {
        assertSame(AppState.photoBitmap, shownBitmap(photoView));
        ImageView frame = activity.findViewById(R.id.frame_img);
        assertEquals(R.drawable.frm_1, shadowOf(frame.getDrawable()).getCreatedFromResId());
        AdapterView<?> frames = activity.findViewById(R.id.hlv_frame);
        assertEquals(View.VISIBLE, frames.getVisibility());
        assertTrue(marked(frames, 0));
        // Index 1 is the write permission because the storage request lists the read permission
        // first.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[1]);

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void frameToolTogglesListAndTapPutsThatFrameOverThePhoto() {
        AdapterView<?> frames = activity.findViewById(R.id.hlv_frame);
        // The frame list starts shown, so the first click hides it and the second shows it again.
        click(R.id.frame);
        assertEquals(View.GONE, frames.getVisibility());
        click(R.id.frame);
        assertEquals(View.VISIBLE, frames.getVisibility());

        tapItem(R.id.hlv_frame, 3);
        ImageView frame = activity.findViewById(R.id.frame_img);
        // Position 3 of the frame list is expected to hold frm_8.
        assertEquals(R.drawable.frm_8, shadowOf(frame.getDrawable()).getCreatedFromResId());
        assertTrue(marked(frames, 3));
        assertFalse(marked(frames, 0));
        // Picking a frame changes only the frame view; the photo bitmap is the same object as
        // before.
        assertSame(AppState.photoBitmap, shownBitmap(photoView));
    }

    @Test
    public void adjustBarsFilterThePhotoFromAllThreeBars() {
        click(R.id.adjust);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_adjust).getVisibility());
        // Opening adjust hides the frame list, so the tools' panels do not show together.
        assertEquals(View.GONE, activity.findViewById(R.id.hlv_frame).getVisibility());

        ((SeekBar) activity.findViewById(R.id.seek_brightness)).setProgress(150);
        // Only the brightness bar moves. Progress 150 is expected to reach the filter as 50, with
        // the other bars at their starting values.
        ColorMatrix shown = new ColorMatrix();
        ((ColorMatrixColorFilter) photoView.getColorFilter()).getColorMatrix(shown);
        ColorMatrix expected = new ColorMatrix();
        // Contrast starts at 75, saturation at 256 (unchanged colours).
        activity.createColorMatrixFilter(0.75f, 50, 1f).getColorMatrix(expected);
        // Compared entry by entry with a small tolerance, because both matrices come from float
        // arithmetic.
        assertArrayEquals(expected.getArray(), shown.getArray(), 1e-6f);

        click(R.id.adjust);
        // A second click on the tool hides the adjust panel again.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_adjust).getVisibility());
    }

    @Test
    public void effectShowsTheFilteredPhotoAfterTwoSecondsAndItemZeroRestoresIt() {
        click(R.id.effect);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hlv_effect).getVisibility());
        View progress = activity.findViewById(R.id.llProgress);
        // Quick taps: each applies its own item, and item 0 twice before any effect is no crash.
        tapItem(R.id.hlv_effect, 0);
        // Effect work is delayed, so each check idles 2000 ms before reading the photo.
        tapItem(R.id.hlv_effect, 0);
        idle(2000);
        assertSame(AppState.photoBitmap, shownBitmap(photoView));

        tapItem(R.id.hlv_effect, 4);
        // While the effect is pending, the progress view shows and the photo is still the
        // original.
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertSame(AppState.photoBitmap, shownBitmap(photoView));
        idle(2000);
        assertEquals(View.GONE, progress.getVisibility());
        int once = shownBitmap(photoView).getPixel(10, 10);
        // The pixel at (10, 10) is a sample of the change; it must differ from the original.
        assertNotEquals(AppState.photoBitmap.getPixel(10, 10), once);

        // A second effect starts from the unfiltered photo again.
        tapItem(R.id.hlv_effect, 4);
        idle(2000);
        // Applying effect 4 twice gives the same pixel, which it would not if the second run
        // worked on the first result.
        assertEquals(once, shownBitmap(photoView).getPixel(10, 10));

        tapItem(R.id.hlv_effect, 4);
        tapItem(R.id.hlv_effect, 0);
        idle(2000);
        // Item 0, tapped while effect 4 is still pending, wins: after the idle the original bitmap
        // is shown.
        assertSame(AppState.photoBitmap, shownBitmap(photoView));
    }

    @Test
    public void everyEffectGivesADifferentPicture() throws Exception {
        Set<String> results = new HashSet<>();
        for (int i = 1; i <= 16; i++) {
            // Found by name through reflection, so renaming or dropping any of the 16 methods
            // fails here.
            Filter filter = (Filter) FilterFactory.class.getMethod("filterForEffect" + i, Context.class).invoke(null, activity);
            // Each filter gets its own mutable ARGB_8888 copy, so no effect works on another's
            // output.
            Bitmap picture = filter.processFilter(AppState.photoBitmap.copy(Bitmap.Config.ARGB_8888, true));
            // Three sampled pixels make a key. 16 distinct keys means no two effects agree at all
            // three points.
            results.add(picture.getPixel(10, 10) + " " + picture.getPixel(100, 150) + " " + picture.getPixel(170, 60));
        }
        assertEquals(16, results.size());
    }

    @Test
    public void stickersAreAddedOneInEditMovedBroughtToFrontAndDeletedByTheirHandle() {
        click(R.id.sticker);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hlv_sticker).getVisibility());
        tapItem(R.id.hlv_sticker, 0);
        tapItem(R.id.hlv_sticker, 1);
        View first = stickerLayer.getChildAt(0);
        View second = stickerLayer.getChildAt(1);
        // Each sticker added goes on top of the layer and becomes the active one, so after two
        // taps the second is active.
        assertSame(second, ImageEditingActivity.activeSticker);

        Bitmap sticker = BitmapFactory.decodeResource(activity.getResources(), R.drawable.sticker_1);
        float left = (stickerLayer.getWidth() - sticker.getWidth()) / 2f;
        float top = (stickerLayer.getHeight() - sticker.getHeight()) / 2f;
        // Both stickers start centred, so their edges follow from the layer and bitmap sizes. The
        // press at left + 20 lands on both, and the second, on top and in edit, takes the 80 px
        // drag.
        float centreY = stickerLayer.getHeight() / 2f;
        // Drag the second sticker 80 px to the right, off the first.
        touch(MotionEvent.ACTION_DOWN, left + 20, centreY);
        touch(MotionEvent.ACTION_MOVE, left + 100, centreY);
        touch(MotionEvent.ACTION_UP, left + 100, centreY);

        // A tap on the first sticker puts it in edit, in front.
        tap(left + 20, centreY);
        // After the drag only the first sticker lies under left + 20. The tap selects it and moves
        // it to the end of the children.
        assertSame(first, ImageEditingActivity.activeSticker);
        assertSame(first, stickerLayer.getChildAt(1));

        // Its delete handle removes it.
        tap(left, top);
        // (left, top) is the first sticker's top-left corner, where its delete handle is drawn.
        assertEquals(1, stickerLayer.getChildCount());
        assertSame(second, stickerLayer.getChildAt(0));

        // The second one is not in edit: its handle spot selects it first, then deletes it.
        tap(left + 80, top);
        // After its 80 px drag, the second sticker's top-left corner is at left + 80. Not in edit,
        // it has no handle, so the first tap there selects it. Once it is in edit, the same spot
        // deletes it.
        assertEquals(1, stickerLayer.getChildCount());
        assertSame(second, ImageEditingActivity.activeSticker);
        tap(left + 80, top);
        assertEquals(0, stickerLayer.getChildCount());
    }

    @Test
    public void photoIsDraggedAndPinchZoomedAndATouchOnItDropsTheStickerSelection() {
        tapItem(R.id.hlv_sticker, 0);
        Bitmap sticker = BitmapFactory.decodeResource(activity.getResources(), R.drawable.sticker_1);
        float left = (stickerLayer.getWidth() - sticker.getWidth()) / 2f;
        float top = (stickerLayer.getHeight() - sticker.getHeight()) / 2f;

        float[] before = new float[9];
        photoView.getImageMatrix().getValues(before);
        // The press at (10, 10) is away from the centred sticker, so the photo gets it. The move
        // to (30, 50) is a step of (20, 40), expected as the same change in translation.
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_MOVE, 30, 50);
        float[] after = new float[9];
        photoView.getImageMatrix().getValues(after);
        assertEquals(before[Matrix.MTRANS_X] + 20, after[Matrix.MTRANS_X], 0.01f);
        assertEquals(before[Matrix.MTRANS_Y] + 40, after[Matrix.MTRANS_Y], 0.01f);

        // A second finger 100 px away moves to 200 px: the photo doubles.
        pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 130);
        // The POINTER_DOWN before this packs index 1 into the action with
        // ACTION_POINTER_INDEX_SHIFT, marking the second finger as the one that went down. The
        // span then goes from 100 to 200, giving scale 2.
        pinch(MotionEvent.ACTION_MOVE, 230);
        photoView.getImageMatrix().getValues(after);
        assertEquals(before[Matrix.MSCALE_X] * 2, after[Matrix.MSCALE_X], 0.01f);
        touch(MotionEvent.ACTION_UP, 30, 50);

        // The touch on the photo took the sticker out of edit: its delete handle does not delete.
        tap(left, top);
        // The press on the photo took the sticker out of edit, so this tap on its corner selects
        // it and deletes nothing.
        assertEquals(1, stickerLayer.getChildCount());
    }

    // A two-finger event: the first finger stays at (30, 50), the second is at (x, 50).
    private void pinch(int action, float x) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[0].id = 0;
        properties[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = 30;
        coords[0].y = 50;
        coords[1].x = x;
        coords[1].y = 50;
        long now = SystemClock.uptimeMillis();
        // After the two arrays come meta state, button state, x and y precision of 1, then device
        // id, edge flags, source and flags, all 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        mainLayout.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void textToolBringsTheTypedTextBackAsAStickerAtTheChosenAlpha() {
        click(R.id.text);
        // The text tool starts AddTextActivity for a result. The same intent both builds that
        // screen and delivers its result back.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AddTextActivity.class.getName(), request.getComponent().getClassName());
        AddTextActivity addText = Robolectric.buildActivity(AddTextActivity.class, request).setup().get();

        addText.findViewById(R.id.btn_done).performClick();
        // Done with an empty field shows the toast and leaves the screen open.
        assertEquals(addText.getString(R.string.type_text), ShadowToast.getTextOfLatestToast());
        assertFalse(addText.isFinishing());

        ((EditText) addText.findViewById(R.id.et_text)).setText("Happy");
        ((SeekBar) addText.findViewById(R.id.seek_alpha)).setProgress(128);
        // Progress 128 is the alpha that the text sticker is expected to carry.
        addText.findViewById(R.id.btn_done).performClick();
        assertTrue(addText.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(addText).getResultCode());

        // The result is handed to the editor by hand, with the same request intent.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(1, stickerLayer.getChildCount());
        assertSame(stickerLayer.getChildAt(0), ImageEditingActivity.activeSticker);
        int maxAlpha = 0;
        Bitmap text = AppState.textBitmap;
        for (int x = 0; x < text.getWidth(); x++) {
            for (int y = 0; y < text.getHeight(); y++) {
                maxAlpha = Math.max(maxAlpha, text.getPixel(x, y) >>> 24);
            }
        }
        // Text pixels are the most opaque in the bitmap, so the highest alpha over all pixels
        // should be 128, within 1 for rounding.
        assertEquals(128, maxAlpha, 1);
    }

    @Test
    public void resetReplacesThePhotoWithThePickedImage() {
        Bitmap photo = AppState.photoBitmap;
        click(R.id.reset);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Reset opens the system picker with ACTION_PICK.
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
        // A 100 by 50 PNG is registered under a content URI, so reading the picked image returns
        // these bytes.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        assertNotSame(photo, AppState.photoBitmap);
        // The decoded picture replaces AppState.photoBitmap and is the bitmap the photo view
        // shows.
        assertSame(AppState.photoBitmap, shownBitmap(photoView));
    }

    @Test
    public void saveWritesTheLayoutAsJpegAndShareSendsThatFile() throws Exception {
        // A failed write (a file stands where the folder goes) says so and opens no share screen.
        File folder = new File(Environment.getExternalStorageDirectory(), "NewYear Photo Frame");
        folder.getParentFile().mkdirs();
        // createNewFile must return true, meaning nothing stood at that path before.
        assertTrue(folder.createNewFile());
        // Clears intents started earlier, so the null check below sees only what this save starts.
        shadowOf(activity).clearNextStartedActivities();
        click(R.id.save);
        assertEquals(activity.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The blocking file is removed, so the second save can make the folder.
        assertTrue(folder.delete());

        // The saved JPEG is expected to have the main layout's size, so the whole layout is drawn
        // into it.
        int width = mainLayout.getWidth();
        int height = mainLayout.getHeight();
        click(R.id.save);
        File saved = new File(ImageEditingActivity.savedImagePath);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "NewYear Photo Frame"), saved.getParentFile());
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(width, jpeg.getWidth());
        assertEquals(height, jpeg.getHeight());
        // A successful save also broadcasts a media-scan request.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());

        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), open.getComponent().getClassName());
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, open).setup().get();
        // The share screen shows the same bitmap object the editor saved, read from the static
        // field.
        assertSame(ImageEditingActivity.finalBitmap, shownBitmap(share.findViewById(R.id.iv_share)));

        share.findViewById(R.id.btn_share).performClick();
        // Share wraps the send intent in a chooser. The inner intent carries the JPEG type and the
        // saved file's URI.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
