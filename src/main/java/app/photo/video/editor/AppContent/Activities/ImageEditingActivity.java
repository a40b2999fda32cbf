/*
 * Runs the photo frame editor screen. It shows the shared photo from AppState inside a chosen
 * frame and lets the user pick frames, run photo filter effects, tune brightness, contrast and
 * saturation, add image and text stickers, swap the photo from the gallery and save the composed
 * result. Tool buttons route through onClick, which keeps at most one option panel open and tints
 * the tapped button, while list taps and returned activity results change the photo, frame or
 * sticker layer directly. Saving draws the whole main layout into one bitmap, writes it as a JPEG
 * and opens the share screen when the write worked. The static activeSticker and deselectListener
 * keep one sticker in edit mode at a time, and an interstitial ad is reloaded on each resume and
 * offered after a save.
 */
package app.photo.video.editor.AppContent.Activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import app.photo.video.editor.AppContent.Utilities.AppState;
import app.photo.video.editor.AppContent.Utilities.HorizontalListView;
import app.photo.video.editor.AppContent.adsplashexit.activity.StoragePermissionActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zomato.photofilters.imageprocessors.Filter;

import adapter.EffectAdapter;
import adapter.FrameAdapter;
import adapter.StickerAdapter;
import filter.FilterFactory;
import model.ThemeItem;
import touch.PhotoTouchListener;
import sticker.OnDeselectListener;
import sticker.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import piper.app.maniya.newyearphotoframeeditor.R;

@SuppressLint("WrongViewCast")
public class ImageEditingActivity extends StoragePermissionActivity implements View.OnClickListener {

    /**
     * Absolute path of the JPEG from the latest save, or null after a failed write; shareImage
     * reads it to choose between opening the share screen and showing the failure toast.
     */
    public static String savedImagePath;
    /**
     * Snapshot of the main layout from the latest save; it is static, so it stays reachable from
     * outside this activity after the share screen is started.
     */
    public static Bitmap finalBitmap = null;
    /**
     * Shared listener that takes the active sticker out of edit mode. The null check lets it run
     * before any sticker is added. It is called on every touch of the main layout and at the start
     * of every tool button case in onClick.
     */
    public static OnDeselectListener deselectListener = new OnDeselectListener() {
        @Override
        public void onDeselect() {
            if (ImageEditingActivity.activeSticker != null) {
                ImageEditingActivity.activeSticker.setInEdit(false);
            }
        }
    };
    /**
     * The one sticker in edit mode; selectSticker and each sticker's onEdit switch it, turning the
     * previous one off first.
     */
    public static StickerView activeSticker;
    private FrameLayout galleryLayout;
    private FrameLayout listPanel;
    private FrameLayout stickerLayout;
    private FrameLayout mainLayout;
    private ImageView photoView;
    private ImageView frameView;
    private ImageView effectButton;
    private ImageView frameButton;
    private ImageView adjustButton;
    private ImageView stickerButton;
    private ImageView textButton;
    private ImageView resetButton;
    private ImageView saveButton;
    private Uri imageUri;
    private int frameResId;
    private int selectedEffect;
    /**
     * Set only when the first effect item, the original photo, is tapped, then read and reset
     * within that same click, so it never carries over to a later tap.
     */
    private boolean effectPending = false;
    private LinearLayout adjustPanel;
    private EffectAdapter effectAdapter;
    private FrameAdapter frameAdapter;
    private SeekBar brightnessBar;
    private SeekBar contrastBar;
    private SeekBar saturationBar;
    private CardView progressCard;
    /**
     * Mutable copy of AppState.photoBitmap made for the latest effect run; each run replaces it
     * with a fresh copy.
     */
    private Bitmap effectBitmap;
    /**
     * Recreated on every onResume. The ad listener sets it to null once the ad closes or fails to
     * load, so showInterstitialAd skips it until the next resume.
     */
    private InterstitialAd interstitialAd;

    private HorizontalListView effectList;
    private HorizontalListView frameList;
    private HorizontalListView stickerList;

    ArrayList<ThemeItem> effectItems;
    private ArrayList<ThemeItem> frameItems;
    private ArrayList<Integer> stickerIds;
    /**
     * Stickers in the order they were added; onDelete removes an entry and onBringToFront moves
     * one to the end.
     */
    private ArrayList<View> stickerViews = new ArrayList<>();

    private StickerAdapter stickerAdapter;

    /**
     * Filter picked by the latest effect tap; each tap copies it into its own delayed runnable, so
     * a later tap does not change what an earlier runnable applies.
     */
    Filter photoFilter;

    static {
        // Loaded once when the class is initialized, before any effect tap can call processFilter
        // on a Filter.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Draws the layout and all its children into a new ARGB_8888 bitmap of the layout's current
     * size, so the frame, adjusted photo and stickers end up in one image. The layout must already
     * be laid out, since Bitmap.createBitmap throws on a width or height of 0.
     */
    private Bitmap createLayoutBitmap(FrameLayout layout) {
        Bitmap result = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(result);
        layout.draw(c);
        return result;
    }

    /**
     * Builds a fresh interstitial for the ad unit id from resources and starts loading it; the
     * field is replaced on each call, so only the most recent ad can be shown.
     */
    private void loadInterstitialAd(final Context context) {
        this.interstitialAd = new InterstitialAd(context);
        this.interstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_inter));
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
        // Clearing the field on close and on load failure makes showInterstitialAd do nothing
        // afterwards; the remaining callbacks only log or call through.
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                interstitialAd = null;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                interstitialAd = null;
                Log.i("dsityadmobintr", "onAdFailedToLoad: " + errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.i("dsityadmobintr", "onAdLeftApplication: ");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into a folder under external storage, creating the
     * folder when needed. On success it asks the media scanner to index the file so gallery apps
     * list it.
     */
    private void saveBitmapToGallery(Bitmap bitmap) {

        File root = Environment.getExternalStorageDirectory();
        File myDir = new File(root.getAbsolutePath() + "/NewYear Photo Frame");
        myDir.mkdirs();
        // The name comes from the current local time to the second, so two saves within the same
        // second get the same name and the second write replaces the first file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fileName = timeStamp + ".jpeg";
        File file = new File(myDir, fileName);
        file.renameTo(file);
        // This file URI string is only logged.
        String fileUri = "file://"+root.getAbsolutePath() + "/NewYear Photo Frame/"+fileName;
        // The path is stored before the write is attempted and cleared when the write fails.
        savedImagePath=root.getAbsolutePath() + "/NewYear Photo Frame/"+fileName;
        Log.d("cache uri=",fileUri);
        // The stream is closed by try-with-resources. A false result from compress is turned into
        // an IOException, so it reaches the same catch as a stream error and clears
        // savedImagePath.
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                throw new IOException("JPEG not written: " + file);
            }
            out.flush();
            out.close();
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        } catch (Exception e) {
            e.printStackTrace();
            savedImagePath = null;
        }
    }

    /**
     * Resets all seven tool buttons to the white tint and then tints only the given one, so
     * exactly one button looks selected; it also attaches the slide-up animation to the list
     * panel.
     */
    private void highlightTool(ImageView currentButton) {
        frameButton.setColorFilter(getResources().getColor(R.color.white));
        adjustButton.setColorFilter(getResources().getColor(R.color.white));
        effectButton.setColorFilter(getResources().getColor(R.color.white));
        stickerButton.setColorFilter(getResources().getColor(R.color.white));
        textButton.setColorFilter(getResources().getColor(R.color.white));
        resetButton.setColorFilter(getResources().getColor(R.color.white));
        saveButton.setColorFilter(getResources().getColor(R.color.white));
        currentButton.setColorFilter(getResources().getColor(R.color.colorPrimaryDark1));
        listPanel.setAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_up_slide));
    }

    /**
     * Takes the previous sticker out of edit mode before making the given one active, which keeps
     * at most one sticker in edit mode.
     */
    private void selectSticker(StickerView stickerView) {
        if (activeSticker != null) {
            activeSticker.setInEdit(false);
        }
        activeSticker = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Snapshots the main layout, saves it, and opens the share screen only when savedImagePath
     * survived the write; a failed write shows the save_failed toast instead.
     */
    private void shareImage() {
        finalBitmap = createLayoutBitmap(mainLayout);
        saveBitmapToGallery(finalBitmap);
        if (savedImagePath != null) {
            startActivity(new Intent(this, ShareActivity.class));
        } else {
            Toast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT).show();
        }
        // The interstitial is offered after both outcomes, and it only shows if one has loaded.
        showInterstitialAd();
    }

    /**
     * Wires every tool button to onClick, puts the AppState photo into a new touch-handled
     * ImageView inside the gallery layout and shows the frame from AppState.frameResId. It then
     * builds the four tool panels. The panels are built after photoView and frameView exist
     * because their listeners write to those views. highlightTool runs last because it needs every
     * button and listPanel.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        frameResId = AppState.frameResId;
        frameButton = findViewById(R.id.frame);
        frameButton.setOnClickListener(this);
        adjustButton = findViewById(R.id.adjust);
        adjustButton.setOnClickListener(this);
        effectButton = findViewById(R.id.effect);
        effectButton.setOnClickListener(this);
        stickerButton = findViewById(R.id.sticker);
        stickerButton.setOnClickListener(this);
        textButton = findViewById(R.id.text);
        textButton.setOnClickListener(this);
        resetButton = findViewById(R.id.reset);
        resetButton.setOnClickListener(this);
        saveButton = findViewById(R.id.save);
        saveButton.setOnClickListener(this);
        galleryLayout = findViewById(R.id.fl_gallery_img);
        photoView = new ImageView(this);
        photoView.setImageBitmap(AppState.photoBitmap);
        photoView.setOnTouchListener(new PhotoTouchListener());
        galleryLayout.addView(photoView);
        frameView = findViewById(R.id.frame_img);
        frameView.setImageResource(frameResId);
        mainLayout = findViewById(R.id.fl_main);
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch on the main layout deselects the active sticker. Returning false
                // leaves the event unconsumed, so the layout's normal touch handling still runs.
                deselectListener.onDeselect();
                return false;
            }
        });
        stickerLayout = findViewById(R.id.fl_sticker);
        listPanel = findViewById(R.id.fl_list_panel);
        initFrameList();
        initAdjustControls();
        initEffectList();
        initStickerList();
        // The frame tool starts highlighted.
        highlightTool(frameButton);
    }

    /**
     * Request code 2 is matched in onActivityResult, which replaces the photo with the picked
     * image.
     */
    private void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 2);
    }

    /**
     * Sets up the three adjustment bars. Every listener rebuilds one color filter from the current
     * values of all three bars, so moving one keeps the others' settings. The filter is set on
     * photoView rather than written into the bitmap, so it is drawn into the saved snapshot.
     */
    private void initAdjustControls() {
        adjustPanel = findViewById(R.id.ll_adjust);
        brightnessBar = findViewById(R.id.seek_brightness);
        // Progress is set while the default max is still 100. The listeners are attached only
        // after the starting values are set, so no filter is applied during setup, and the other
        // bars a listener reads are assigned before a user can move one. Brightness is progress
        // minus 100, giving -100 to 100, with 100 meaning no change.
        brightnessBar.setProgress(100);
        brightnessBar.setMax(200);
        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                // Example: contrast at 75, brightness at 150 and saturation at 256 give
                // createColorMatrixFilter(0.75, 50, 1.0).
                photoView.setColorFilter(createColorMatrixFilter((float) ImageEditingActivity.this.contrastBar.getProgress() / 100, progress - 100, (float) ImageEditingActivity.this.saturationBar.getProgress() / 256));
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
            }
        });
        contrastBar = findViewById(R.id.seek_contrast);
        // Contrast is progress / 100, so the 0-150 range maps to 0-1.5. The starting 75 means
        // 0.75, which only takes effect once a bar is moved.
        contrastBar.setProgress(75);
        contrastBar.setMax(150);
        contrastBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                photoView.setColorFilter(ImageEditingActivity.this.createColorMatrixFilter((float) progress / 100, ImageEditingActivity.this.brightnessBar.getProgress() - 100, (float) ImageEditingActivity.this.saturationBar.getProgress() / 256));
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
            }
        });
        saturationBar = findViewById(R.id.seek_saturation);
        // The saturation is progress / 256, so the range 0-512 maps to 0-2.0, and 1.0 (progress
        // 256) leaves the colors unchanged. The max is set first, so 256 is not clamped to 100.
        saturationBar.setMax(512);
        saturationBar.setProgress(256);
        saturationBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                photoView.setColorFilter(createColorMatrixFilter((float) ImageEditingActivity.this.contrastBar.getProgress() / 100, ImageEditingActivity.this.brightnessBar.getProgress() - 100, (float) progress / 256));
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
            }
        });
    }

    /**
     * Builds the effect strip of 17 items that share one thumbnail. Item 0 restores the unfiltered
     * photo, and items 1 to 16 map to FilterFactory's effects of the same number. A tap shows the
     * progress card, marks the item and applies the result later on the main thread.
     */
    private void initEffectList() {
        effectList = findViewById(R.id.hlv_effect);
        effectItems = new ArrayList<>();
        effectItems.add(new ThemeItem(R.mipmap.theme_thumb));
        effectItems.add(new ThemeItem(R.mipmap.theme_thumb));
        effectItems.add(new ThemeItem(R.mipmap.theme_thumb));
        effectItems.add(new ThemeItem(R.mipmap.theme_thumb));
        effectItems.add(new ThemeItem(R.mipmap.theme_thumb));
        effectItems.add(new ThemeItem(R.mipmap.theme_thumb));
        effectItems.add(new ThemeItem(R.mipmap.theme_thumb));
        effectItems.add(new ThemeItem(R.mipmap.theme_thumb));
        effectItems.add(new ThemeItem(R.mipmap.theme_thumb));
        effectItems.add(new ThemeItem(R.mipmap.theme_thumb));
        effectItems.add(new ThemeItem(R.mipmap.theme_thumb));
        effectItems.add(new ThemeItem(R.mipmap.theme_thumb));
        effectItems.add(new ThemeItem(R.mipmap.theme_thumb));
        effectItems.add(new ThemeItem(R.mipmap.theme_thumb));
        effectItems.add(new ThemeItem(R.mipmap.theme_thumb));
        effectItems.add(new ThemeItem(R.mipmap.theme_thumb));
        effectItems.add(new ThemeItem(R.mipmap.theme_thumb));

        effectAdapter = new EffectAdapter(this, effectItems);
        progressCard = findViewById(R.id.llProgress);
        effectList.setAdapter(effectAdapter);
        effectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                progressCard.setVisibility(View.VISIBLE);
                effectAdapter.setSelectedPosition(position);
                effectAdapter.notifyDataSetChanged();
                selectedEffect = position;
                // Only the filter is chosen here; position 0 leaves photoFilter as it was, and
                // nothing touches the photo until the delayed runnable runs.
                switch (position) {
                    case 0:
                        effectPending = true;
                        Log.i("", "onItemClick: " + selectedEffect);
                        break;
                    case 1:
                        photoFilter = FilterFactory.filterForEffect1(getApplicationContext());
                        Log.i("", "onItemClick: " + selectedEffect);
                        break;
                    case 2:
                        photoFilter = FilterFactory.filterForEffect2(getApplicationContext());
                        Log.i("", "onItemClick: " + selectedEffect);
                        break;
                    case 3:
                        photoFilter = FilterFactory.filterForEffect3(getApplicationContext());
                        Log.i("", "onItemClick: " + selectedEffect);
                        break;
                    case 4:
                        photoFilter = FilterFactory.filterForEffect4(getApplicationContext());
                        Log.i("", "onItemClick: " + selectedEffect);
                        break;
                    case 5:
                        photoFilter = FilterFactory.filterForEffect5(getApplicationContext());
                        Log.i("", "onItemClick: " + selectedEffect);
                        break;
                    case 6:
                        photoFilter = FilterFactory.filterForEffect6(getApplicationContext());
                        Log.i("", "onItemClick: " + selectedEffect);
                        break;
                    case 7:
                        photoFilter = FilterFactory.filterForEffect7(getApplicationContext());
                        Log.i("", "onItemClick: " + selectedEffect);
                        break;
                    case 8:
                        photoFilter = FilterFactory.filterForEffect8(getApplicationContext());
                        Log.i("", "onItemClick: " + selectedEffect);
                        break;
                    case 9:
                        photoFilter = FilterFactory.filterForEffect9(getApplicationContext());
                        Log.i("", "onItemClick: " + selectedEffect);
                        break;
                    case 10:
                        photoFilter = FilterFactory.filterForEffect10(getApplicationContext());
                        Log.i("", "onItemClick: " + selectedEffect);
                        break;
                    case 11:
                        photoFilter = FilterFactory.filterForEffect11(getApplicationContext());
                        Log.i("", "onItemClick: " + selectedEffect);
                        break;
                    case 12:
                        photoFilter = FilterFactory.filterForEffect12(getApplicationContext());
                        Log.i("", "onItemClick: " + selectedEffect);
                        break;
                    case 13:
                        photoFilter = FilterFactory.filterForEffect13(getApplicationContext());
                        Log.i("", "onItemClick: " + selectedEffect);
                        break;
                    case 14:
                        photoFilter = FilterFactory.filterForEffect14(getApplicationContext());
                        Log.i("", "onItemClick: " + selectedEffect);
                        break;
                    case 15:
                        photoFilter = FilterFactory.filterForEffect15(getApplicationContext());
                        Log.i("", "onItemClick: " + selectedEffect);
                        break;
                    case 16:
                        photoFilter = FilterFactory.filterForEffect16(getApplicationContext());
                        Log.i("", "onItemClick: " + selectedEffect);
                        break;
                }
                // The result is applied 2000 ms after the tap, while the progress card stays
                // visible. Each tap queues its own runnable, which keeps the choice of its own
                // tap, so quick taps do not take each other's item.
                final boolean restoreOriginal = effectPending;
                final Filter tapFilter = photoFilter;
                effectPending = false;
                // The Handler is created inside the click callback and so posts to the main
                // thread's looper, where the filter then runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (restoreOriginal) {
                            photoView.setImageBitmap(AppState.photoBitmap);
                        } else {
                            // Each effect starts from a fresh mutable copy of
                            // AppState.photoBitmap, so effects replace each other instead of
                            // stacking, and the shared original is never the bitmap handed to
                            // processFilter.
                            effectBitmap = AppState.photoBitmap.copy(Bitmap.Config.ARGB_8888,
                                    true);
                            photoView.setImageBitmap(tapFilter.processFilter(effectBitmap));

                        }
                        progressCard.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        });
    }

    /**
     * Builds the 14-item frame strip, each item using the same drawable for thumbnail and frame,
     * and swaps frameView's image when an item is tapped.
     */
    private void initFrameList() {
        frameList = findViewById(R.id.hlv_frame);
        frameItems = new ArrayList<>();
        frameItems.add(new ThemeItem(R.drawable.frm_1, R.drawable.frm_1));
        frameItems.add(new ThemeItem(R.drawable.frm_6, R.drawable.frm_6));
        frameItems.add(new ThemeItem(R.drawable.frm_7, R.drawable.frm_7));
        frameItems.add(new ThemeItem(R.drawable.frm_8, R.drawable.frm_8));
        frameItems.add(new ThemeItem(R.drawable.frm_10, R.drawable.frm_10));
        frameItems.add(new ThemeItem(R.drawable.frm_13, R.drawable.frm_13));
        frameItems.add(new ThemeItem(R.drawable.frm_14, R.drawable.frm_14));
        frameItems.add(new ThemeItem(R.drawable.frm_15, R.drawable.frm_15));
        frameItems.add(new ThemeItem(R.drawable.frm_16, R.drawable.frm_16));
        frameItems.add(new ThemeItem(R.drawable.frm_17, R.drawable.frm_17));
        frameItems.add(new ThemeItem(R.drawable.frm_20, R.drawable.frm_20));
        frameItems.add(new ThemeItem(R.drawable.frm_23, R.drawable.frm_23));
        frameItems.add(new ThemeItem(R.drawable.frm_24, R.drawable.frm_24));
        frameItems.add(new ThemeItem(R.drawable.frm_26, R.drawable.frm_26));
        frameAdapter = new FrameAdapter(this, frameItems);
        frameList.setAdapter(frameAdapter);
        // The highlighted row comes from AppState.selectedFrame, while frameView was set from
        // AppState.frameResId, so the two match only when the caller stored both for the same
        // frame.
        frameAdapter.setSelectedPosition(AppState.selectedFrame);
        frameAdapter.notifyDataSetChanged();
        frameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                frameAdapter.setSelectedPosition(position);
                frameAdapter.notifyDataSetChanged();
                // A tap changes only the visible frame; frameResId keeps the value read at start.
                frameView.setImageResource(frameItems.get(position).getFrameResId());
            }
        });
        frameList.setVisibility(View.VISIBLE);
    }

    // Replaces the bitmap's alpha with the given value (0-255), keeping its colors.
    public Bitmap applyAlphaMask(Bitmap sourceBitmap, int alpha) {
        // A mutable input is changed in place and returned; an immutable one is copied first,
        // leaving the original untouched.
        Bitmap result = sourceBitmap;
        if (!sourceBitmap.isMutable()) {
            result = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        Canvas c = new Canvas(result);
        // Only the low 8 bits of alpha are used, so 128 gives the mask color 0x80000000, and 256
        // wraps to 0, which clears the bitmap.
        int maskColor = (alpha & 0xFF) << 24;
        // DST_IN keeps the bitmap's pixels scaled by the mask's alpha. A fully opaque pixel ends
        // at exactly the given alpha, for example 128 for about half opacity, and a transparent
        // pixel stays transparent.
        c.drawColor(maskColor, PorterDuff.Mode.DST_IN);
        return result;
    }

    /**
     * Builds the 20-item sticker strip. A tap decodes that drawable into a new StickerView, adds
     * it to stickerLayout and stickerViews, and makes it the active sticker.
     */
    private void initStickerList() {
        stickerList = findViewById(R.id.hlv_sticker);
        stickerIds = new ArrayList<>();
        stickerIds.add(R.drawable.sticker_1);
        stickerIds.add(R.drawable.sticker_2);
        stickerIds.add(R.drawable.sticker_3);
        stickerIds.add(R.drawable.sticker_4);
        stickerIds.add(R.drawable.sticker_5);
        stickerIds.add(R.drawable.sticker_6);
        stickerIds.add(R.drawable.sticker_7);
        stickerIds.add(R.drawable.sticker_8);
        stickerIds.add(R.drawable.sticker_9);
        stickerIds.add(R.drawable.sticker_10);
        stickerIds.add(R.drawable.sticker_11);
        stickerIds.add(R.drawable.sticker_12);
        stickerIds.add(R.drawable.sticker_13);
        stickerIds.add(R.drawable.sticker_14);
        stickerIds.add(R.drawable.sticker_15);
        stickerIds.add(R.drawable.sticker_16);
        stickerIds.add(R.drawable.sticker_17);
        stickerIds.add(R.drawable.sticker_18);
        stickerIds.add(R.drawable.sticker_19);
        stickerIds.add(R.drawable.sticker_20);
        stickerAdapter = new StickerAdapter(this, stickerIds);
        stickerList.setAdapter(stickerAdapter);
        stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final StickerView sticker = new StickerView(ImageEditingActivity.this);
                sticker.setBitmap(BitmapFactory.decodeResource(getResources(), stickerIds.get(position)));
                sticker.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDelete() {
                        // Deleting removes the sticker from both the tracking list and the layout.
                        stickerViews.remove(sticker);
                        stickerLayout.removeView(sticker);
                    }

                    @Override
                    public void onBringToFront(StickerView stickerView) {
                        // A sticker already last in stickerViews is left alone; otherwise it is
                        // moved to the end of the list. Only the list order changes here.
                        int index = stickerViews.indexOf(stickerView);
                        if (index == stickerViews.size() - 1) {
                            return;
                        }
                        StickerView moved = (StickerView) stickerViews.remove(index);
                        stickerViews.add(stickerViews.size(), moved);
                    }

                    @Override
                    public void onEdit(StickerView stickerView) {
                        // Relies on activeSticker being set, which holds once any sticker has been
                        // added through selectSticker.
                        activeSticker.setInEdit(false);
                        activeSticker = stickerView;
                        activeSticker.setInEdit(true);
                    }
                });
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                sticker.setLayoutParams(new FrameLayout.LayoutParams(200, 200, Gravity.CENTER));
                // The params passed to addView replace the 200 by 200 ones set on the line above,
                // so the sticker view fills stickerLayout, centered.
                stickerLayout.addView(sticker, params);
                stickerViews.add(sticker);
                // Each new sticker starts in edit mode and turns off the previous one.
                selectSticker(sticker);
            }
        });
    }

    /**
     * Shows the ad only if it still exists and has finished loading; otherwise nothing happens.
     */
    private void showInterstitialAd() {
        if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
        }
    }

    // Scales RGB by the contrast, offsets it by the brightness, then applies the saturation.
    public ColorMatrixColorFilter createColorMatrixFilter(float contrast, float bri, float sat) {
        ColorMatrix cmSaturation = new ColorMatrix();
        cmSaturation.setSaturation(sat);
        // Rows of the 4x5 matrix: each of R, G and B becomes contrast times itself plus bri, and
        // alpha passes through. For example, with contrast 0.75 and bri 50, a red value of 100
        // becomes 125; results are clamped to 0-255.
        ColorMatrix cmContrast = new ColorMatrix(new float[]{contrast, 0, 0, 0, bri, 0, contrast, 0, 0, bri, 0, 0, contrast, 0, bri, 0, 0, 0, 1, 0});
        // postConcat applies the saturation matrix after the contrast and brightness matrix; a
        // saturation of 1.0 leaves the result as it is and 0 turns it gray.
        cmContrast.postConcat(cmSaturation);
        return new ColorMatrixColorFilter(cmContrast);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and a cancelled text screen change nothing.
        if (resultCode == RESULT_OK) {
            // Request code 2 comes from pickImageFromGallery and 111 from the text tool; other
            // codes are ignored.
            if (requestCode == 2) {
                this.imageUri = data.getData();
                try {
                    // The picked image replaces AppState.photoBitmap, so later effects start from
                    // it; the frame, stickers and the adjustment filter on photoView are left as
                    // they are. If loading throws, the previous photo stays.
                    AppState.photoBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(),
                            imageUri);
                    photoView.setImageBitmap(AppState.photoBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 111) {
                StickerView sticker = new StickerView(this);
                // The text bitmap from the text screen is given the chosen alpha and then doubled
                // in size, and both results are written back to AppState.textBitmap.
                AppState.textBitmap = applyAlphaMask(AppState.textBitmap, AppState.textAlpha);
                // Doubling uses no filtering, so for example a 150 by 40 bitmap becomes 300 by 80
                // with hard pixel edges.
                AppState.textBitmap = Bitmap.createScaledBitmap(AppState.textBitmap, AppState.textBitmap.getWidth() * 2, AppState.textBitmap.getHeight() * 2, false);
                sticker.setBitmap(AppState.textBitmap);
                // Same sticker wiring as in initStickerList, applied to the text bitmap.
                sticker.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDelete() {
                        stickerViews.remove(sticker);
                        stickerLayout.removeView(sticker);
                    }

                    @Override
                    public void onBringToFront(StickerView stickerView) {
                        int index = stickerViews.indexOf(stickerView);
                        if (index == stickerViews.size() - 1) {
                            return;
                        }
                        StickerView moved = (StickerView) stickerViews.remove(index);
                        stickerViews.add(stickerViews.size(), moved);
                    }

                    @Override
                    public void onEdit(StickerView stickerView) {
                        activeSticker.setInEdit(false);
                        activeSticker = stickerView;
                        activeSticker.setInEdit(true);
                    }
                });
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                sticker.setLayoutParams(new FrameLayout.LayoutParams(200, 200, Gravity.CENTER));
                stickerLayout.addView(sticker, params);
                stickerViews.add(sticker);
                selectSticker(sticker);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Each case first deselects the active sticker, then hides the panels it does not toggle
        // and highlights its own button.
        switch (v.getId()) {
            case R.id.adjust:
                deselectListener.onDeselect();
                // The same toggle-and-hide-others pattern below keeps at most one panel open.
                if (adjustPanel.getVisibility() == View.VISIBLE) {
                    adjustPanel.setVisibility(View.GONE);
                } else {
                    adjustPanel.setVisibility(View.VISIBLE);
                }
                frameList.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                highlightTool(adjustButton);
                return;
            case R.id.effect:
                deselectListener.onDeselect();
                if (this.effectList.getVisibility() == View.VISIBLE) {
                    this.effectList.setVisibility(View.GONE);
                } else {
                    this.effectList.setVisibility(View.VISIBLE);
                }
                this.frameList.setVisibility(View.GONE);
                this.adjustPanel.setVisibility(View.GONE);
                this.stickerList.setVisibility(View.GONE);
                highlightTool(this.effectButton);
                return;
            case R.id.frame:
                deselectListener.onDeselect();
                if (this.frameList.getVisibility() == View.VISIBLE) {
                    this.frameList.setVisibility(View.GONE);
                } else {
                    this.frameList.setVisibility(View.VISIBLE);
                }
                this.adjustPanel.setVisibility(View.GONE);
                this.effectList.setVisibility(View.GONE);
                this.stickerList.setVisibility(View.GONE);
                highlightTool(this.frameButton);
                return;
            // Reset hides every panel and opens the gallery picker. The frame, stickers and
            // adjustments stay, and only the photo is replaced when a pick returns.
            case R.id.reset:
                deselectListener.onDeselect();
                this.frameList.setVisibility(View.GONE);
                this.adjustPanel.setVisibility(View.GONE);
                this.effectList.setVisibility(View.GONE);
                this.stickerList.setVisibility(View.GONE);
                highlightTool(this.resetButton);
                pickImageFromGallery();
                return;
            // The panels are hidden and the sticker deselected before shareImage snapshots the
            // layout.
            case R.id.save:
                deselectListener.onDeselect();
                this.frameList.setVisibility(View.GONE);
                this.adjustPanel.setVisibility(View.GONE);
                this.effectList.setVisibility(View.GONE);
                this.stickerList.setVisibility(View.GONE);
                shareImage();
                highlightTool(this.saveButton);
                return;
            case R.id.sticker:
                deselectListener.onDeselect();
                if (this.stickerList.getVisibility() == View.VISIBLE) {
                    this.stickerList.setVisibility(View.GONE);
                } else {
                    this.stickerList.setVisibility(View.VISIBLE);
                }
                this.frameList.setVisibility(View.GONE);
                this.adjustPanel.setVisibility(View.GONE);
                this.effectList.setVisibility(View.GONE);
                this.highlightTool(this.stickerButton);
                return;
            // The text screen's result comes back through onActivityResult under request code 111.
            case R.id.text:
                deselectListener.onDeselect();
                this.frameList.setVisibility(View.GONE);
                this.adjustPanel.setVisibility(View.GONE);
                this.effectList.setVisibility(View.GONE);
                this.stickerList.setVisibility(View.GONE);
                this.startActivityForResult(new Intent(this, AddTextActivity.class), 111);

                highlightTool(this.textButton);
                return;
            default:
                return;
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be dropped before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fullscreen hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout must be set before initViews, since every findViewById there depends on it.
        setContentView(R.layout.activity_image_editing);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new interstitial is requested on every resume, including the return from the share and
        // text screens.
        loadInterstitialAd(this);
    }

}
