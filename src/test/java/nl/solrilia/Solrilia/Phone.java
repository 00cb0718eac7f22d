/*
 * Shared static harness behind the Robolectric tests. It keeps its own stack of activity
 * controllers, starts every intent the app fires on top of that stack, and moves AsyncTask work to
 * one background thread so that settle() can wait for it. A test calls launch() or
 * launchWithRegions(), then next(), back(), tapRow() and settle() after each step. The stack, the
 * pending data folder and the running counter are static and shared by all tests in one JVM.
 * launch() clears the stack, and serveCopy() must come before the launch it is meant for.
 */
package nl.solrilia.Solrilia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import nl.solrilia.Solrilia.Models.NewsArticle;
import nl.solrilia.stubs.ApiServer;

import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Drives the app the way a phone does: the launcher starts MainActivity, every activity the app
 * starts is started on top of the one in front, and a finished activity is destroyed and the one
 * below it resumed. Work in the background is awaited by idling the main looper until the
 * AsyncTasks are done: they run one at a time, as execute() runs them, on a thread that counts
 * each from its handing over until it has run.
 */
final class Phone {

    /**
     * Activity controllers from bottom to top: the last one is the activity in front. settle()
     * removes the finished ones.
     */
    private static final ArrayList<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Folder the API server serves by default. A system property can point it elsewhere.
     */
    private static final File DATA = new File(System.getProperty("solrilia.api.data", "stubs/data"));
    /**
     * Copy made by serveCopy() for the next launch only. launch() clears it after use, so later
     * launches go back to DATA.
     */
    private static File served;
    /**
     * One thread runs the tasks in hand-over order, one at a time. It is a daemon, so it never
     * keeps the JVM alive after the tests.
     */
    private static final ExecutorService background = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "async-task");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Tasks handed over and not yet finished. settle() counts the app as idle only when this is
     * zero.
     */
    private static final AtomicInteger running = new AtomicInteger();

    private Phone() {
    }

    /** Launches the app as the phone's launcher does, with the stand-in API server running. */
    static MainActivity launch() {
        // Controllers left over from an earlier test are dropped from the stack without any
        // lifecycle calls.
        stack.clear();
        ApiServer.start(served != null ? served : DATA);
        served = null;
        return start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("nl.solrilia.Solrilia"));
    }

    /** A first start through the intro and region choice, tapping these region rows, until the news is in. */
    static MainActivity launchWithRegions(int... regionRows) {
        MainActivity main = launch();
        // After launch, the first activity the app starts is the intro; skipping it leads to the
        // region screen.
        Activity intro = next();
        intro.findViewById(R.id.introSkipButton).performClick();
        settle();
        RegionActivity regions = next();
        ListView list = (ListView) regions.findViewById(R.id.regionListView);
        for (int row : regionRows) {
            tapRow(list, row);
        }
        regions.findViewById(R.id.regionSaveButton).performClick();
        settle();
        // Saving the regions starts the news download in the background. The test waits for
        // articles, then settles once more so the views fill before it looks at them.
        waitUntil(() -> main.listWithAllArticles.size() > 0);
        settle();
        return main;
    }

    /** Serves a fresh copy of the stand-in's data to the next launch, which the test may change. */
    static File serveCopy(TemporaryFolder temporaryFolder) {
        // Files.walk gives each directory before its contents, so Files.copy creates every folder
        // before the files inside it. The root resolves to the new folder itself, which
        // REPLACE_EXISTING lets the copy overwrite. The try-with-resources block closes the
        // stream.
        try (Stream<Path> paths = Files.walk(DATA.toPath())) {
            File copy = temporaryFolder.newFolder();
            for (Path path : (Iterable<Path>) paths::iterator) {
                Files.copy(path, copy.toPath().resolve(DATA.toPath().relativize(path).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
            // served makes the next launch use the copy, and the server switches to it at once, so
            // a test can edit the files before launching.
            served = copy;
            ApiServer.start(copy);
            return copy;
        } catch (IOException e) {
            // Turned unchecked so the helper can be called from tests without a throws clause.
            throw new UncheckedIOException(e);
        }
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Solrilia", Context.MODE_PRIVATE);
    }

    /** The fragment on a page of the main pager. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(MainActivity main, int index) {
        // Uses the tag scheme of FragmentPagerAdapter: the switcher prefix, the pager's view id
        // and the page index. A page that has not been made yet gives null.
        return (T) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pagerAdapter + ":" + index);
    }

    /** The position of the article with this title in a list of articles. */
    static int row(ListView list, String title) {
        // Scans every adapter item, including rows off screen, and compares titles exactly. Every
        // item must be a NewsArticle or the cast fails.
        for (int i = 0; i < list.getCount(); i++) {
            if (((NewsArticle) list.getItemAtPosition(i)).title.equals(title)) {
                return i;
            }
        }
        // A title that is not found fails the test, with the title as the message.
        throw new AssertionError(title);
    }

    /** Taps a row of a list as the user does, and lets what it starts finish. */
    static void tapRow(ListView list, int position) {
        // The row view is built fresh from the adapter rather than taken from the list, so
        // off-screen positions can be tapped too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        settle();
    }

    /** Starts the activity an intent names on top of the one in front, as the system does. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) {
        try {
            // The class is loaded from the intent's component, so the intent must name one.
            Class<T> activityClass = (Class<T>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) {
                // The activity in front is paused and stopped before the new one is created, in
                // the order a device uses.
                stack.get(stack.size() - 1).pause().stop();
            }
            // The executor is set again on every start, so tasks from every activity go to the one
            // background thread and are counted in running.
            ShadowPausedAsyncTask.overrideExecutor(task -> {
                // The count goes up before the hand-over, not inside the task. Otherwise settle()
                // could see zero while a task still waits in the queue.
                running.incrementAndGet();
                background.execute(() -> {
                    try {
                        task.run();
                    } finally {
                        // The finally block keeps the count right when a task throws.
                        running.decrementAndGet();
                    }
                });
            });
            ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent);
            // The controller is added before setup, so an activity that finishes during creation
            // is still found and torn down by settle().
            stack.add(controller);
            // setup() drives the activity through create, start, post-create, resume and visible.
            controller.setup();
            settle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next intent the app started, or null. */
    static Intent nextIntent() {
        // Takes the oldest recorded intent, so each intent is handed out once. null means the app
        // started nothing more.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the next activity the app asked for. */
    static <T extends Activity> T next() {
        Intent intent = nextIntent();
        if (intent == null) {
            throw new AssertionError("no activity was started");
        }
        return start(intent);
    }

    /** Presses the phone's back button on the activity in front. */
    static void back() {
        // If the activity finishes on back, settle() destroys it and resumes the one below.
        stack.get(stack.size() - 1).get().onBackPressed();
        settle();
    }

    /**
     * Idles the main looper, destroying finished activities and resuming the one then in front,
     * until no AsyncTask runs and no message waits, twice in a row.
     */
    static void settle() {
        // quiet counts idle passes in a row. Two are needed so that a task which finishes just
        // after a check, and posts its result to the looper, gets one more pass.
        int quiet = 0;
        // After ten seconds the loop stops without failing; only waitUntil throws on a timeout.
        long end = System.currentTimeMillis() + 10000;
        while (quiet < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The loop walks from the top, so removing an entry does not shift the entries still
            // to visit.
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    // Only the end of the front activity resumes the one below; a finished
                    // activity lower in the stack is just torn down.
                    boolean front = i == stack.size() - 1;
                    stack.remove(i).pause().stop().destroy();
                    if (front && !stack.isEmpty()) {
                        stack.get(stack.size() - 1).restart().resume();
                    }
                    // With -1 here, the step below gives 0 at best, so any teardown starts the
                    // count of idle passes again.
                    quiet = -1;
                }
            }
            boolean idle = running.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
            quiet = idle ? quiet + 1 : 0;
            // The short sleep gives the background thread time to run before the next check.
            pause();
        }
    }

    /** Idles the main looper until the condition holds, or fails after ten seconds. */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // The check comes before each settle(), and one settle() can itself take ten seconds,
            // so the total time can run past ten seconds.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            settle();
        }
    }

    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // The interrupt flag is set again so that callers can still see it.
            Thread.currentThread().interrupt();
        }
    }

    /** The texts of the visible text views below a view, one a line. */
    static String texts(View view) {
        StringBuilder builder = new StringBuilder();
        // A view that is GONE or INVISIBLE is skipped together with all its children.
        if (view.getVisibility() == View.VISIBLE) {
            // Empty texts add no line, so the result has one line per non-empty visible text, in
            // depth-first order, such as "Centrum\nNoord\n".
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                builder.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    builder.append(texts(group.getChildAt(i)));
                }
            }
        }
        return builder.toString();
    }
}
