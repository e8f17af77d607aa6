package com.drasavik.statussaver;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.drasavik.statussaver.view.home.activity.MainActivity;
import com.drasavik.statussaver.view.home.saver.SaverFragment;
import com.drasavik.statussaver.view.home.saver.StatusFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Shared setup of the tests: status files, the main screen, waiting for loaders. */
public final class TestSupport {

    private static long time = 1_000_000_000_000L;

    private TestSupport() {
    }

    /** Writes the named files into dir, each newer than the one before. */
    public static void files(String dir, String... names) throws IOException {
        File folder = new File(dir);
        folder.mkdirs();
        for (String name : names) {
            File file = new File(folder, name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(("content of " + name).getBytes());
            }
            file.setLastModified(time += 60_000);
        }
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    public static MainActivity startMain(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (type != null) {
            intent.putExtra("type", type);
        }
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** The grid of tab 0 (Images), 1 (Videos) or 2 (Saved) of the shown section, once loaded. */
    public static StatusFragment tab(MainActivity activity, int index) {
        SaverFragment section = (SaverFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        StatusFragment grid = (StatusFragment) section.pagerAdapter.getItem(index);
        waitFor(() -> grid.task == null && grid.rvCommon.getAdapter() != null);
        return grid;
    }

    public static void freeSpaceMb(int megabytes) {
        int blocks = megabytes * (1024 * 1024 / ShadowStatFs.BLOCK_SIZE);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks * 2, blocks, blocks);
    }
}
