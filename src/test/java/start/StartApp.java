/*
 * Runs as a JUnit test but asserts nothing. It seeds storage and media through Host, then builds
 * whichever screen RootActivity starts, using the intent it started. It advances that screen's
 * looper clock by about 2.2 seconds, then walks the view tree and draws the decor view. NATIVE
 * graphics mode is what lets the draw produce real pixels in the PNG.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import co.norrolix.ui.root.RootActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import testing.Host;

/**
 * Starts the app as Android does, with a few pictures in two folders and the media permission
 * granted: App.onCreate, then RootActivity from the launcher intent, then the screen it opens.
 * Prints that screen's texts and writes a picture of it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Host host = new Host().grantMediaPermission();
        // Taken one hour, two hours and one day before now, across two folders.
        host.addPicture("DCIM/Camera/", "beach.jpg", System.currentTimeMillis() - 3_600_000L);
        host.addPicture("DCIM/Camera/", "dinner.jpg", System.currentTimeMillis() - 7_200_000L);
        host.addPicture("DCIM/Holiday/", "mountain.jpg", System.currentTimeMillis() - 86_400_000L);

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(host.app, RootActivity.class.getName());
        ActivityController<RootActivity> root = Robolectric.buildActivity(RootActivity.class, launcher).setup();
        Intent next = shadowOf(root.get()).getNextStartedActivity();
        // The class comes from the started intent, so the same code builds MainActivity or
        // onboarding, whichever RootActivity chose.
        ActivityController<?> screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(android.app.Activity.class), next).setup();
        // The condition returns true on its first call, so this advances the clock once by 200 ms;
        // Host.await turns any exception into an AssertionError.
        Host.await(() -> {
            shadowOf(screen.get().getMainLooper()).idleFor(Duration.ofMillis(200));
            return true;
        });
        shadowOf(screen.get().getMainLooper()).idleFor(Duration.ofSeconds(2));

        View content = screen.get().getWindow().getDecorView();
        System.out.println("Screen: " + screen.get().getClass().getSimpleName());
        printTexts(content);
        // Sized from the laid-out decor view; a zero width or height would make createBitmap
        // throw.
        Bitmap picture = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
        content.draw(new Canvas(picture));
        // The path is relative to the working directory; if no target folder exists there, opening
        // the file throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start-screen.png");
        screen.pause().stop().destroy();
        root.pause().stop().destroy();
    }

    /**
     * Walks depth-first, skipping the whole subtree under any view that is not VISIBLE. It prints
     * each non-empty TextView, buttons included, indented two spaces.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
