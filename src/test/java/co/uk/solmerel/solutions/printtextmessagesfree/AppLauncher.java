/*
 * Runs the launch flow as a JUnit test so that Robolectric's runner sets up the Android
 * environment. It reports the outcome through the process exit code.
 */
package co.uk.solmerel.solutions.printtextmessagesfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android does, with Robolectric as the host and the device stand-in holding the
 * sample conversations (Phone): the launcher activity, its timer run out, then each activity it
 * starts, up to the main screen, whose visible texts are printed and whose picture is saved as
 * target/main-screen.png. Not a test: `mvn -B test-compile exec:exec`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /**
     * Runs this class through JUnitCore because Robolectric works only inside its runner. Each
     * failure's trace is printed, and the exit code is 1 on any failure, 0 otherwise.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Phone.withSamples();
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the paused main looper six seconds forward in simulated time so that delayed work
        // posted by the splash screen gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Follows each started intent until a MainActivity is built. If a screen starts nothing,
        // next is null and next.getComponent() throws, which ends the run as a failure.
        while (!(activity instanceof MainActivity)) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            System.out.println(activity.getClass().getSimpleName() + " -> " + next.getComponent().getShortClassName());
            // Builds the activity from the intent itself so that extras set by the previous screen
            // reach it.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // Idles the looper so that work posted during setup runs before the next intent is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The NATIVE graphics mode on the class is what lets draw render real pixels into this
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream does not create the target folder, so it must already exist, as it does
        // after a Maven build.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/main-screen.png (" + root.getWidth() + "x" + root.getHeight() + ")");
    }

    /**
     * Walks the view tree depth first and prints each non-empty TextView, Buttons included since
     * they extend TextView. A view that is not VISIBLE skips its whole subtree.
     */
    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
