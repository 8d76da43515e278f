package ru.braralio.funnypictures;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    @Test
    public void startsOnWhiteCanvasWithItsPanels() {
        MainActivity a = Device.start();
        Bitmap b = Device.canvas(a).getBtm();
        assertEquals(Device.canvas(a).getWidth(), b.getWidth());
        assertEquals(Color.WHITE, b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
        assertEquals(View.VISIBLE, a.findViewById(R.id.h_toolbox).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.toolbox).getVisibility());
        assertFalse(a.findViewById(R.id.d_back).isEnabled());
    }

    @Test
    public void penStrokeLandsInThePicture() {
        MainActivity a = Device.start();
        Draw2Dr d = Device.canvas(a);
        Device.drag(d, 50, 200, 250, 200);
        assertEquals(Color.BLACK, d.getBtm().getPixel(150, 200));
        assertEquals(Color.WHITE, d.getBtm().getPixel(150, 230));
        assertTrue(a.findViewById(R.id.d_back).isEnabled());
    }
}
