/*
 * A command-line entry point that runs the Launch test through JUnitCore, prints each failure's
 * trace and exits with 0 on success and 1 otherwise. Launch resolves the launcher activity from
 * the package manager just as a device would and starts it under Robolectric. It then waits for
 * the preview image and prints the content view tree, one line per view with its class, id, text
 * or image size and colour, and measured size.
 */
package com.Welnedex.Scenerypicture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host here: Robolectric launches the launcher activity named by the
 * manifest, and the screen is printed as a tree of views (class, id, text).
 */
public class Start {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launch.class);
        for (org.junit.runner.notification.Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
            // The class comes from the launch intent's component; asSubclass throws if it is not
            // an Activity.
            Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
            // The selected wallpaper is decoded off the main thread; wait for it a little.
            ImageView shown = (ImageView) activity.findViewById(R.id.rewarding);
            // At most 100 rounds of 50 ms, about 5 seconds, then the tree is printed whether or
            // not the image arrived.
            for (int i = 0; i < 100 && shown.getDrawable() == null; i++) {
                shadowOf(activity.getMainLooper()).idle();
                Thread.sleep(50);
            }
            System.out.println("Screen " + launcher.getSimpleName());
            print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
        }

        private static void print(View view, String indent) {
            // Views without a positive id get no id part, since only real resource ids have an
            // entry name.
            String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            // For an image holding a bitmap, its size and top-left colour as #RRGGBB replace the
            // text part.
            if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
                text = String.format(" image %dx%d colour #%06X", bitmap.getWidth(), bitmap.getHeight(),
                        bitmap.getPixel(0, 0) & 0xFFFFFF);
            }
            System.out.println(indent + view.getClass().getSimpleName() + id + text
                    + " " + view.getWidth() + "x" + view.getHeight());
            // Recurses depth-first into children, two more spaces of indent per level.
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i), indent + "  ");
                }
            }
        }
    }
}
