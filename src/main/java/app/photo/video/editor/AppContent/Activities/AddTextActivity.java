/*
 * Collects a line of text and an alpha from a seek bar, and on Done turns the text into a bitmap
 * for the editor. The bitmap is sized from the text's measured width and font height and drawn in
 * red at the field's text size. The bitmap and the alpha go through AppState fields, and only then
 * are the result set and the screen closed.
 */
package app.photo.video.editor.AppContent.Activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Toast;

import app.photo.video.editor.AppContent.Utilities.AppState;

import piper.app.maniya.newyearphotoframeeditor.R;

/**
 * Takes a text and its transparency. Done renders the text into AppState.textBitmap, stores the
 * chosen alpha (0-255) in AppState.textAlpha and returns RESULT_OK; back returns nothing.
 */
public class AddTextActivity extends Activity implements View.OnClickListener {
    private EditText textField;
    private SeekBar alphaBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text);
        textField = findViewById(R.id.et_text);
        alphaBar = findViewById(R.id.seek_alpha);
        findViewById(R.id.btn_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so text made only of spaces counts as empty: it gets the toast, and the screen
        // stays open.
        String text = textField.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(this, R.string.type_text, Toast.LENGTH_SHORT).show();
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        paint.setTextSize(textField.getTextSize());
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Just large enough for the text.
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)),
                (int) Math.ceil(metrics.descent - metrics.ascent), Bitmap.Config.ARGB_8888);
        // The baseline is placed at -ascent (ascent is negative), so the tallest glyphs reach the
        // top edge and descenders fill the rest of the height.
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        // Both fields are written before setResult and finish, so they are in place when the
        // editor receives RESULT_OK.
        AppState.textBitmap = bitmap;
        AppState.textAlpha = alphaBar.getProgress();
        setResult(RESULT_OK);
        finish();
    }
}
