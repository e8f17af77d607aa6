/*
 * Builds the state the Robolectric tests share: it writes status files with rising modification
 * times, copies a test clip, starts MainActivity with an optional "type" extra, and drives the
 * main looper until a tab's grid has loaded. The helpers chain together. startMain gives the
 * activity, and tab picks a StatusFragment from the shown section's pager and waits for it to
 * load. holder, tap and refresh then act on that grid. The clock in time is static and never
 * reset, so within one JVM every file written is newer than all files written before it, across
 * calls and tests alike.
 */
package com.drasavik.statussaver;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.drasavik.statussaver.view.home.activity.MainActivity;
import com.drasavik.statussaver.view.home.saver.SaverFragment;
import com.drasavik.statussaver.view.home.saver.StatusFragment;
import com.drasavik.statussaver.view.home.saver.adapter.SaverAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Shared setup of the tests: status files, the main screen, waiting for loaders. */
public final class TestSupport {

    /**
     * Base modification time in epoch milliseconds; files moves it one minute forward per file, so
     * sorting by date follows the order of writing.
     */
    private static long time = 1_000_000_000_000L;

    private TestSupport() {
    }

    /** Writes the named files into dir, each newer than the one before. */
    public static void files(String dir, String... names) throws IOException {
        File folder = new File(dir);
        // The result of mkdirs is not checked, so a folder that already exists is simply reused.
        folder.mkdirs();
        for (String name : names) {
            File file = new File(folder, name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Each file's bytes include its own name, so files with different names never
                // share content.
                out.write(("content of " + name).getBytes());
            }
            // The clock is advanced before it is used: with an untouched clock, the first file
            // gets 1_000_000_060_000 and the second 1_000_000_120_000.
            file.setLastModified(time += 60_000);
        }
    }

    /** Copies the one-second 32x64 test video into dir under the given name. */
    public static File clip(String dir, String name) throws IOException {
        File file = new File(dir, name);
        // The target's folder is created first, because copying into a folder that does not exist
        // fails.
        file.getParentFile().mkdirs();
        // If the resource is missing from the test classpath, getResourceAsStream gives null and
        // Files.copy then throws NullPointerException.
        try (InputStream in = TestSupport.class.getResourceAsStream("/media/clip.mp4")) {
            // REPLACE_EXISTING lets a later test, or a second call in the same test, write over an
            // earlier copy.
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    /** The grid's cell at position, once the grid has been laid out. */
    public static SaverAdapter.SaverHolder holder(StatusFragment grid, int position) {
        // The main looper is paused under Robolectric, so the layout passes it holds only run when
        // its clock moves; before that, findViewHolderForAdapterPosition can give null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return (SaverAdapter.SaverHolder) grid.rvCommon.findViewHolderForAdapterPosition(position);
    }

    /** Taps the grid cell, past the grid's 1 s double-tap guard, and returns what it started. */
    public static Intent tap(StatusFragment grid, int position) {
        // The clock moves 1 s here and another 100 ms inside holder, so the click lands well past
        // the previous tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        holder(grid, position).itemView.performClick();
        // getNextStartedActivity takes the next recorded intent off the queue, so each started
        // activity is returned once; it gives null if the tap started nothing.
        return shadowOf(grid.requireActivity()).getNextStartedActivity();
    }

    /** Runs the main looper, 10 ms a step, until the condition holds while background work goes on. */
    public static void waitFor(BooleanSupplier condition) {
        // The limit is 20 s of wall-clock time, not looper time, because loaders run on real
        // threads that only real time lets finish.
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            // Each round moves the looper's clock 10 ms and runs whatever falls due, then checks
            // the condition.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // Ten milliseconds of real sleep give the worker threads time to progress between
                // checks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of letting the loop spin on.
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    /**
     * Starts MainActivity through Robolectric's setup (create, start, resume). The "type" extra is
     * added only when type is not null.
     */
    public static MainActivity startMain(String type) {
        // FileProvider keeps its roots in a static cache, which would point at an earlier test's
        // external storage folder.
        try {
            // If FileProvider has no field by this name, the reflective lookup throws and the test
            // fails at once through the AssertionError below.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            // The field is private, so access has to be opened first; get(null) then reads it as a
            // static field.
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (type != null) {
            intent.putExtra("type", type);
        }
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** The grid of tab 0 (Images), 1 (Videos) or 2 (Saved) of the shown section, once loaded. */
    public static StatusFragment tab(MainActivity activity, int index) {
        // The shown section is whatever fragment sits in R.id.container; anything other than a
        // SaverFragment makes this cast throw ClassCastException.
        SaverFragment section = (SaverFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        StatusFragment grid = (StatusFragment) section.pagerAdapter.getItem(index);
        // A grid counts as loaded once its task is cleared and an adapter is set; waitFor fails
        // the test if this does not happen within 20 s.
        waitFor(() -> grid.task == null && grid.rvCommon.getAdapter() != null);
        return grid;
    }

    /** Pulls the grid to refresh and waits until it lists count files. */
    public static StatusFragment refresh(StatusFragment grid, int count) {
        // onRefresh is called directly, just as the swipe-to-refresh gesture would call it.
        grid.onRefresh();
        // Waiting for the count as well as a finished task keeps the list from an earlier load
        // from passing the check.
        waitFor(() -> grid.task == null && grid.adapter.getItemCount() == count);
        return grid;
    }

    /**
     * Registers fake file-system stats for external storage: megabytes of free and available
     * space, and twice that in total. For example, with 4096-byte blocks, freeSpaceMb(5) gives 5 *
     * 256 = 1280 free blocks and 2560 blocks in total.
     */
    public static void freeSpaceMb(int megabytes) {
        int blocks = megabytes * (1024 * 1024 / ShadowStatFs.BLOCK_SIZE);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks * 2, blocks, blocks);
    }
}
