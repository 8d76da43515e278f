package ru.braralio.funnypictures;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a launcher would and writes a picture of its window to
 * target/funnypictures.png. Run with: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // Draws the whole window, panels and toolbars included, not only the canvas view.
        Bitmap shot = Device.shown(Device.start().getWindow().getDecorView());
        File out = new File("target/funnypictures.png");
        try (FileOutputStream f = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 has no effect on the file.
            shot.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        System.out.println("The editor's window: " + out.getAbsolutePath());
    }
}
