/*
 * Boots the app as a device would and records the home screen. It then waits twice: first until
 * the radio list's adapter reports items, then until every visible radio image holds a drawable.
 * Only after that is the window measured and laid out at a fixed 1080x1920 and printed row by row.
 * The same laid-out window is drawn into a bitmap of that exact size, so the picture matches what
 * was printed.
 */
package com.cylavel.coreradio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start (not a test; surefire's default run skips this name): Robolectric creates the
 * App that the manifest names and opens the manifest's launcher activity, then this prints what
 * the screen shows and writes its picture to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // @Config names App, so TestApp's own binding does not happen here. The service is bound
        // by hand before the activity's media browser connects.
        TestUtil.bindMediaService(app);
        // Null if the manifest declares no launcher activity; the next line would then throw.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible, so the fragments' views
        // exist and their first loads have started.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        RecyclerView list = activity.findViewById(R.id.radios_recycle_view);
        TestUtil.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        // Glide hands the radios' pictures over after its own threads are done.
        TestUtil.idleUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                android.widget.ImageView image = list.getChildAt(i).findViewById(R.id.radio_image);
                // A visible image without a drawable is still loading. Gone or invisible images
                // are not waited for.
                if (image != null && image.getVisibility() == View.VISIBLE && image.getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });

        View decor = activity.getWindow().getDecorView();
        // Exact measure specs force the window to 1080x1920, matching the bitmap drawn below.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        System.out.println("Toolbar: " + toolbar.getTitle());
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab: " + tabs.getTabAt(i).getText() + (tabs.getTabAt(i).isSelected() ? " (selected)" : ""));
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.radio_name);
            TextView metadata = list.getChildAt(i).findViewById(R.id.radio_metadata);
            // A row without radio_name is treated as an ad slot. Every other row is expected to
            // have radio_metadata too.
            System.out.println(name == null ? "Row: (ad slot)"
                    : "Row: " + name.getText() + " | " + metadata.getText());
        }

        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Relative to the working directory; FileOutputStream throws if target/ does not exist.
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
