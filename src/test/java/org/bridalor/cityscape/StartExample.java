/*
 * Runs a whole app start: StandIn.start sets the API property before MainActivity is built, so the
 * app's first requests reach the local server. The test then waits until the pager has categories
 * and a message list exists, leaves late loads time to finish, and draws the decor view offscreen
 * into a PNG.
 */
package org.bridalor.cityscape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.bridalor.cityscape.ui.activities.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the backend stand-in, then the app (App, then its launcher
 * MainActivity) under Robolectric; once the first page has loaded, the screen goes to
 * target/start.png. Run it with: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        HttpServer server = StandIn.start();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
                // An adapter with at least one page means categories arrived; the recycler view
                // means a page was created.
                return pager.getAdapter() != null && pager.getAdapter().getCount() > 0
                        && activity.findViewById(R.id.message_recycler_view) != null;
            }
        });
        // Lets work running off the main thread finish before the screen is drawn.
        Thread.sleep(2000);
        // Always true, so this only idles the main looper once, running whatever that work posted
        // back.
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        });
        View root = activity.getWindow().getDecorView();
        // Exact specs make the picture 1080 by 1920 whatever the test display size is.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // The NATIVE graphics mode above is what lets this canvas hold real pixels.
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop(0);
    }
}
