package tw.gov.jaltaza.onlineregapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import tw.gov.jaltaza.onlineregapp.activity.MainActivity;

/**
 * The start: sets up what the host device would (key store, server stand-in), builds MainActivity
 * under Robolectric, then performs the clicks given in -Dclicks (comma separated visible texts; BACK
 * presses Back, WAIT lets background work finish). After each step it prints the visible texts and
 * saves target/launch/step-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(AppLauncher.class);
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        MainActivity activity = Ui.startFresh();
        snapshot(0);
        String clicks = System.getProperty("clicks", "");
        int step = 1;
        for (String text : clicks.split(",")) {
            text = text.trim();
            if (text.isEmpty()) continue;
            if (text.equals("BACK")) {
                activity.onBackPressed();
            } else if (!text.equals("WAIT")) {
                View v = Ui.find(text);
                if (v == null) {
                    System.out.println("step " + step + ": no visible view with text [" + text + "]");
                    snapshot(step++);
                    continue;
                }
                Ui.press(v);
            }
            snapshot(step++);
        }
    }

    static void snapshot(int step) throws Exception {
        Ui.settle();
        List<View> roots = Ui.roots();
        List<String> texts = new ArrayList<>();
        for (String t : Ui.texts()) texts.add("[" + t + "]");
        View base = roots.get(0);
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        for (View r : roots) {
            int save = canvas.save();
            canvas.translate((base.getWidth() - r.getWidth()) / 2f, (base.getHeight() - r.getHeight()) / 2f);
            r.draw(canvas);
            canvas.restoreToCount(save);
        }
        File dir = new File(System.getProperty("launch.dir", "target/launch"));
        dir.mkdirs();
        File file = new File(dir, "step-" + step + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("step " + step + ": " + file + " texts: " + String.join(" ", texts));
    }
}
