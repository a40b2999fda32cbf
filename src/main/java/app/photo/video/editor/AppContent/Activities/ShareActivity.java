package app.photo.video.editor.AppContent.Activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import piper.app.maniya.newyearphotoframeeditor.R;

/** Shows the picture that the editor saved, and shares the saved file. */
public class ShareActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ImageView picture = findViewById(R.id.iv_share);
        picture.setImageBitmap(ImageEditingActivity.finalBitmap);
        findViewById(R.id.btn_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The file is shared by its file:// address, which the default policy of API 24 and later
        // refuses to hand to another app.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/jpeg");
        send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(ImageEditingActivity.savedImagePath)));
        startActivity(Intent.createChooser(send, getString(R.string.share)));
    }
}
