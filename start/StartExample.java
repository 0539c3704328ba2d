/*
 * Prints what the app's first settled screen shows. It starts the stub server on the port taken
 * from Url.WebIP and launches MainActivity under Robolectric. While the current activity is
 * finishing, it builds the activity that one started last. It then walks the final activity's view
 * tree and prints the visible text. The finally block stops the server even when a launch throws.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrivik.lluser.http.Url;
import com.dorrivik.lluser.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The start example: starts the replacement server, launches the manifest's launcher activity
 * under Robolectric, follows the activities it starts and prints what the screen shows.
 * Run: mvn -B -q test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        // The greedy pattern removes everything up to the last colon, so an address ending in
        // ":8080" gives port 8080.
        StubServer server = StubServer.start(Integer.parseInt(Url.WebIP.replaceAll(".*:", "")));
        try {
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            Intent next;
            // The loop stops at the first activity that is not finishing or that started nothing.
            // The next intent is fetched only when the activity is finishing, because && skips the
            // right-hand side otherwise.
            while (activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null) {
                activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
            }
            System.out.println("== screen: " + activity.getClass().getSimpleName() + " ==");
            print(activity.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view) {
        // A hidden view returns before recursing, so none of its children are printed either.
        if (!view.isShown()) return;
        if (view instanceof EditText) {
            EditText e = (EditText) view;
            // An empty field prints its hint in brackets, so a blank input still shows what it
            // asks for.
            System.out.println("[" + (e.getText().length() > 0 ? e.getText() : e.getHint()) + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
