package app.photo.video.editor.AppContent.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

import app.photo.video.editor.AppContent.Utilities.AppState;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): runs the manifest's launcher activity under Robolectric, lets it
 * resume and writes a picture of its window to target/editor.png. Not a test: it asserts nothing,
 * and its name keeps it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** A photo for the editor, as a gallery pick would give one: a sky over a field with a sun. */
    static Bitmap samplePhoto() {
        Bitmap photo = Bitmap.createBitmap(240, 180, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.rgb(120, 180, 235));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(70, 150, 60));
        canvas.drawRect(0, 120, 240, 180, paint);
        paint.setColor(Color.rgb(250, 200, 40));
        canvas.drawCircle(170, 60, 30, paint);
        return photo;
    }

    @Test
    public void start() throws Exception {
        AppState.photoBitmap = samplePhoto();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(activity.getMainLooper()).idle();
        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/editor.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/editor.png from " + launcher.getSimpleName());
    }
}
