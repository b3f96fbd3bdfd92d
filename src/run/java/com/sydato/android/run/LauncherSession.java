/*
 * Boots the app inside Robolectric against a stub backend seeded with demo data, follows it from
 * its launcher activity until the screen settles, then writes a PNG of that screen and, when
 * asked, keeps it running in a desktop window. Activities are tracked on a stack of
 * ActivityControllers whose top is the visible screen: start pushes newly started ones, step pops
 * finished ones and delivers their results, and follow repeats step until nothing changes. Each
 * new screen's view tree is printed. System properties run.out, run.show and run.seconds choose
 * the output file, the window and how long it stays open.
 */
package com.sydato.android.run;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.server.Accounts;
import com.sydato.android.server.ProviderSignIn;
import com.sydato.android.server.StubServer;
import com.sydato.android.testutil.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.awt.BorderLayout;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/** The start (see README); not a unit test: {@link RunApp} runs it through JUnitCore. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LauncherSession {
    /**
     * Relative to the working directory; each subdirectory is one bundle, named by its product
     * identifier.
     */
    private static final File BUNDLES = new File("stubs/guide-bundle");

    /**
     * Used as a stack: push, pop and peek act on the head, which is the current activity.
     */
    private final Deque<ActivityController<? extends Activity>> mStack = new ArrayDeque<>();
    /**
     * Set first thing in run; the instance helpers below read it.
     */
    private Application mApp;

    @Test
    public void run() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        // Stopped by the finally block that wraps the rest of the run.
        StubServer server = TestBackend.start(mApp);
        // the README's demo account, so that signing in works from the start
        Accounts.User demo = server.accounts.addUser("demo@example.com", "demo1234", "Demo", "User");
        // its Facebook user (this device's) and Google account (on this device): see ProviderSignIn
        Settings.Secure.putString(mApp.getContentResolver(), Settings.Secure.ANDROID_ID, "demo-device");
        ProviderSignIn.link(demo, "facebook", "demo-device");
        shadowOf(AccountManager.get(mApp)).addAccount(new Account("demo@gmail.com", "com.google"));
        ProviderSignIn.link(demo, "google", "demo@gmail.com");
        try {
            installBundles();
            // two attendees of the demo guide, for its Attendees screen
            for (String[] name : new String[][] {{"Ada", "Lovelace"}, {"Grace", "Hopper"}}) {
                server.attendance.setAttending(2026, server.accounts.addUser(
                        name[0].toLowerCase() + "@example.com", "demo", name[0], name[1]), true);
            }
            fillBackend(server);
            // The launcher intent names the app's main activity; follow gets that class name to
            // tell when the launcher screen has been left.
            Intent launch = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
            start(launch);
            follow(launch.getComponent().getClassName());

            View decor = current().getWindow().getDecorView();
            byte[] png = render(decor);
            File out = new File(System.getProperty("run.out", "target/launcher.png"));
            // getAbsoluteFile gives getParentFile a directory even for a bare name such as
            // launcher.png, whose relative parent would be null.
            out.getAbsoluteFile().getParentFile().mkdirs();
            Files.write(out.toPath(), png);
            System.out.println("Rendered " + decor.getWidth() + "x" + decor.getHeight() + " to " + out.getAbsolutePath());

            // Boolean.getBoolean reads the system property and is true only for the text "true",
            // ignoring case.
            if (Boolean.getBoolean("run.show")) {
                show(png);
            }
        } finally {
            server.stop();
        }
    }

    /** Installs each bundle of stubs/guide-bundle: guide.db from guide.sql, and its files. */
    private void installBundles() throws Exception {
        // The directory filter keeps only subdirectories; plain files directly in
        // stubs/guide-bundle are ignored.
        for (File bundle : BUNDLES.listFiles(File::isDirectory)) {
            String productIdentifier = bundle.getName();
            File dir = GuideBundle.getDir(mApp, productIdentifier);
            dir.mkdirs();
            // GuideBundle.createTables sets up the schema before guide.sql's statements run
            // against it.
            try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dir, GuideBundle.DATABASE), null)) {
                GuideBundle.createTables(db);
                // One statement per line: a statement spread over several lines would be run in
                // pieces; blank lines and lines starting with -- are skipped.
                for (String line : Files.readAllLines(new File(bundle, "guide.sql").toPath(), StandardCharsets.UTF_8)) {
                    if (!line.isBlank() && !line.startsWith("--")) {
                        db.execSQL(line);
                    }
                }
            }
            // Every other file of the bundle is copied beside the database; Files.copy without
            // options fails if the target already exists.
            for (File file : bundle.listFiles()) {
                if (!file.getName().equals("guide.sql")) {
                    Files.copy(file.toPath(), new File(dir, file.getName()).toPath());
                }
            }
            System.out.println("Installed guide bundle " + productIdentifier + " in " + dir);
        }
    }

    /** The demo guide's inbox and album on the backend. */
    private static void fillBackend(StubServer server) {
        // One timestamp for all seeded data, so the ages are exact: messages two hours and ten
        // minutes old, photos one hour and one minute old.
        long now = System.currentTimeMillis();
        SystemClock.setCurrentTimeMillis(now); // the app's clock (DateUtils) is Robolectric's
        server.messages.add("demo2026", 1, "Welcome", "Badges are at the front desk from 8:00.", now - 7200000);
        server.messages.add("demo2026", 1, "Keynote moved", "The opening keynote starts at 9:30 in Hall A.", now - 600000);
        server.photos.addAlbum(1, true);
        server.photos.addPhoto(1, "The opening keynote", "anna", now - 3600000, png(0xFF3366CC));
        server.photos.addPhoto(1, null, "ben", now - 60000, png(0xFFCC6633));
    }

    /**
     * A 640x480 bitmap filled with one ARGB colour, encoded as PNG.
     */
    private static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return png(bitmap);
    }

    private static byte[] png(Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        return bytes.toByteArray();
    }

    /**
     * Callable only after start has pushed an activity; on an empty stack peek returns null.
     */
    private Activity current() {
        return mStack.peek().get();
    }

    /**
     * Builds and sets up the activity the intent names and stops the previous top; implicit
     * intents, which name no component, are only logged.
     */
    private void start(Intent intent) throws ClassNotFoundException {
        if (intent.getComponent() == null) {
            System.out.println("Not followed (no activity of this app): " + intent);
            return;
        }
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Starting " + intent.getComponent().flattenToShortString());
        ActivityController<? extends Activity> previous = mStack.peek();
        // setup() runs create, start, resume and makes the window visible, so the new screen is
        // laid out before it is dumped.
        ActivityController<? extends Activity> next = Robolectric.buildActivity(activityClass, intent).setup();
        if (previous != null) {
            // The previous screen is paused and stopped only after the next one exists; if it has
            // finished itself, it is destroyed and dropped instead of kept below.
            previous.pause().stop();
            if (previous.get().isFinishing()) {
                previous.destroy();
                mStack.pop();
            }
        }
        mStack.push(next);
        // Runs tasks posted during startup before the tree is printed.
        shadowOf(Looper.getMainLooper()).idle();
        dump(next.get());
    }

    /** Runs the main looper 30 ms on, then starts or finishes an activity; true when the screen changed. */
    private boolean step() throws ClassNotFoundException {
        // Each step advances Robolectric's clock 30 ms, running delayed messages that fall due
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        // getNextStartedActivity consumes the recorded intent, so each start is handled once.
        Intent next = shadowOf(mApp).getNextStartedActivity();
        if (next != null) {
            start(next);
            return true;
        }
        // The bottom activity is never popped here, and start always pushes after any pop, so the
        // stack stays non-empty.
        if (current().isFinishing() && mStack.size() > 1) {
            Activity finished = current();
            System.out.println("Finished " + finished.getClass().getSimpleName());
            // The finished activity is paused, stopped and destroyed; the one below is restarted,
            // receives the result, then resumed, the order an activity sees when a child returns.
            mStack.pop().pause().stop().destroy();
            mStack.peek().restart();
            try {
                shadowOf(current()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                        shadowOf(finished).getResultIntent());
            } catch (NullPointerException notForResult) {
                // it was not started for a result
            }
            mStack.peek().resume();
            dump(current());
            return true;
        }
        return false;
    }

    /** Follows the app until the launcher activity is gone and nothing new starts for a second. */
    private void follow(String launcherClass) throws Exception {
        // 20 s upper bound: if the app keeps changing or never leaves the launcher, follow returns
        // when it runs out.
        long deadline = System.currentTimeMillis() + 20000;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < deadline) {
            // Each change restarts the one-second quiet period; e.g. a change 1.2 s into the loop
            // means the earliest return is after 2.2 s, and only once the current screen is no
            // longer the launcher class.
            if (step()) {
                quietSince = System.currentTimeMillis();
            } else if (!current().getClass().getName().equals(launcherClass)
                    && System.currentTimeMillis() - quietSince > 1000) {
                return;
            }
            // Real time passes between steps, letting work on other threads progress while
            // Robolectric's clock moves 30 ms per step.
            Thread.sleep(30);
        }
    }

    /**
     * Prints the screen's class and title, then its view tree indented two spaces per level.
     */
    private static void dump(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\""
                + (activity.isFinishing() ? " (finishing)" : ""));
        dump(activity.getWindow().getDecorView(), "  ");
    }

    private static void dump(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // Ids with no resource entry, such as generated ones, throw
                // Resources.NotFoundException; the hex id is printed instead, e.g. 255 as #0xff.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                line.append(" #0x").append(Integer.toHexString(view.getId()));
            }
        }
        // Position is relative to the parent: left,top then width x height.
        line.append(" [").append(view.getLeft()).append(',').append(view.getTop()).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        if (view.getVisibility() != View.VISIBLE) {
            // Any non-visible state other than GONE is INVISIBLE.
            line.append(view.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
        }
        if (view instanceof TextView) {
            line.append(" text=\"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ");
            }
        }
    }

    /**
     * A zero-sized decor view would make createBitmap throw, so each side is at least 1 pixel;
     * draw renders the whole tree into the bitmap.
     */
    private static byte[] render(View decor) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return png(bitmap);
    }

    /** A real AWT window showing the current screen; clicks become touch events of the app. */
    private void show(byte[] firstPng) throws Exception {
        // Zero or less keeps the window until the user closes it.
        long seconds = Long.getLong("run.seconds", 0L);
        // AWT listeners run on the event dispatch thread and only queue input; the loop below
        // dispatches it on this thread, the one driving the main looper, rather than the Swing
        // one.
        ConcurrentLinkedQueue<int[]> clicks = new ConcurrentLinkedQueue<>();
        ConcurrentLinkedQueue<Character> keys = new ConcurrentLinkedQueue<>();
        AtomicBoolean closed = new AtomicBoolean(false);
        JLabel label = new JLabel();
        // One-element array so the lambda can hand the frame back out; a local captured by a
        // lambda must be effectively final.
        JFrame[] frame = new JFrame[1];
        BufferedImage first = ImageIO.read(new ByteArrayInputStream(firstPng));
        String title = mApp.getString(mApp.getApplicationInfo().labelRes);
        // invokeAndWait returns only after the window is built and shown, so frame[0] is set
        // before the loop starts.
        SwingUtilities.invokeAndWait(() -> {
            JFrame f = new JFrame(title);
            f.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            label.setIcon(new ImageIcon(first));
            label.addMouseListener(new java.awt.event.MouseAdapter() {
                @Override
                public void mouseClicked(java.awt.event.MouseEvent e) {
                    // After pack the label matches the image, which is drawn at the decor view's
                    // size unscaled, so label coordinates are screen pixels.
                    clicks.add(new int[] {e.getX(), e.getY()});
                }
            });
            // Key events go to the frame, which holds focus; only typed characters are queued.
            f.addKeyListener(new java.awt.event.KeyAdapter() {
                @Override
                public void keyTyped(java.awt.event.KeyEvent e) {
                    keys.add(e.getKeyChar());
                }
            });
            f.addWindowListener(new java.awt.event.WindowAdapter() {
                @Override
                public void windowClosed(java.awt.event.WindowEvent e) {
                    // Fired after dispose, which DISPOSE_ON_CLOSE performs when the user closes
                    // the window; the loop below then ends.
                    closed.set(true);
                }
            });
            f.getContentPane().add(label, BorderLayout.CENTER);
            f.pack();
            f.setLocation(0, 0);
            f.setVisible(true);
            frame[0] = f;
        });

        long start = System.currentTimeMillis();
        int round = 0;
        // Example: run.seconds=5 ends the loop 5000 ms after start even while the window is still
        // open.
        while (!closed.get() && (seconds <= 0 || System.currentTimeMillis() - start < seconds * 1000)) {
            int[] click;
            boolean dirty = ++round % 10 == 0; // every 10th round too: shows work done meanwhile (a loaded image)
            while ((click = clicks.poll()) != null) {
                long now = SystemClock.uptimeMillis();
                // The up event comes 50 ms after the down, a short press that views read as a tap.
                MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, click[0], click[1], 0);
                MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, click[0], click[1], 0);
                current().dispatchTouchEvent(down);
                current().dispatchTouchEvent(up);
                // Obtained events come from a shared pool and are handed back once dispatched.
                down.recycle();
                up.recycle();
                System.out.println("tap at " + click[0] + "," + click[1]);
                dirty = true;
            }
            Character key;
            while ((key = keys.poll()) != null) {
                // typed into the focused text field; backspace deletes its last character
                View focus = current().getWindow().getDecorView().findFocus();
                if (focus instanceof EditText) {
                    Editable text = ((EditText) focus).getText();
                    // Backspace on an empty field is ignored, and other characters below the space
                    // are dropped.
                    if (key == '\b' && text.length() > 0) {
                        text.delete(text.length() - 1, text.length());
                    } else if (key >= ' ') {
                        text.append(key);
                    }
                    dirty = true;
                }
            }
            // step advances the app and follows activity changes; a change it reports forces a
            // redraw too.
            dirty |= step();
            if (dirty) {
                // Rendering happens on this thread; only the finished image is passed to Swing for
                // display.
                BufferedImage img = ImageIO.read(new ByteArrayInputStream(render(current().getWindow().getDecorView())));
                SwingUtilities.invokeLater(() -> label.setIcon(new ImageIcon(img)));
            }
            Thread.sleep(30);
        }
        // Also closes the window when the time limit, not the user, ended the loop.
        SwingUtilities.invokeAndWait(() -> frame[0].dispose());
    }
}
