/*
 * Tests multi-select in the status grids. A long press starts an action mode whose title is the
 * selected count; taps and checkboxes toggle items, and select-all selects everything or, when all
 * are selected, nothing. setUp seeds three images and 500 MB free; the helpers fire action-mode
 * items through onActionItemClicked and wait for the toast that ends a save, since saving runs
 * asynchronously. Saving copies into the save folder, refuses on low space and skips files already
 * saved; deleting goes through a confirmation dialog.
 */
package com.drasavik.statussaver;

import static com.drasavik.statussaver.TestSupport.files;
import static com.drasavik.statussaver.TestSupport.holder;
import static com.drasavik.statussaver.TestSupport.freeSpaceMb;
import static com.drasavik.statussaver.TestSupport.refresh;
import static com.drasavik.statussaver.TestSupport.startMain;
import static com.drasavik.statussaver.TestSupport.tab;
import static com.drasavik.statussaver.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.drasavik.statussaver.view.home.activity.MainActivity;
import com.drasavik.statussaver.view.home.saver.StatusFragment;
import com.drasavik.statussaver.view.home.saver.adapter.SaverAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import unnamed.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class SelectionTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        files(AppUtils.getStatusDir(), "a.jpg", "b.jpg", "c.jpg");
        freeSpaceMb(500);
        activity = startMain(null);
    }

    private static void menu(StatusFragment grid, int id) {
        // The item comes from the live action mode's menu, so the fragment handles it as a real
        // tap; actionMode must be open.
        grid.onActionItemClicked(grid.actionMode, grid.actionMode.getMenu().findItem(id));
    }

    private static String[] savedNames(MainActivity activity) {
        String[] names = new File(AppUtils.getSaveDirectory(activity)).list();
        // File.list gives no defined order, so names are sorted for a stable comparison.
        java.util.Arrays.sort(names);
        return names;
    }

    private static void saveAndWaitFor(StatusFragment grid, int toast) {
        // Resetting first keeps a toast from an earlier save from satisfying the wait; every save
        // ends by closing the action mode.
        ShadowToast.reset();
        menu(grid, R.id.action_save);
        String expected = grid.getString(toast);
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(grid.actionMode);
    }

    @Test
    public void longPressSelectsAndTapsAndCheckBoxesToggle() {
        StatusFragment images = tab(activity, 0);
        // On the status tab the mode offers save and hides delete.
        assertTrue(holder(images, 0).itemView.performLongClick());
        assertEquals("1", images.actionMode.getTitle().toString());
        assertFalse(images.actionMode.getMenu().findItem(R.id.action_delete).isVisible());
        assertTrue(images.actionMode.getMenu().findItem(R.id.action_save).isVisible());

        holder(images, 1).itemView.performClick();
        assertEquals("2", images.actionMode.getTitle().toString());
        SaverAdapter.SaverHolder first = holder(images, 0);
        assertTrue(first.checkBox.isChecked());
        // Clicking the checkbox deselects, just as tapping the cell would.
        first.checkBox.performClick();
        assertEquals("1", images.actionMode.getTitle().toString());

        // With 1 of 3 selected, select-all gives 3; pressed again with all selected it clears to 0
        // while the mode stays open.
        menu(images, R.id.action_select_all);
        assertEquals("3", images.actionMode.getTitle().toString());
        menu(images, R.id.action_select_all);
        assertEquals("0", images.actionMode.getTitle().toString());
    }

    @Test
    public void saveCopiesTheSelectionOnceAndTheSavedTabListsIt() {
        StatusFragment images = tab(activity, 0);
        holder(images, 0).itemView.performLongClick();
        holder(images, 2).itemView.performClick();
        saveAndWaitFor(images, R.string.download_success);
        assertEquals("[a.jpg, c.jpg]", java.util.Arrays.toString(savedNames(activity)));
        StatusFragment saved = tab(activity, 2);
        // The saved tab picks up the two copies without a manual refresh.
        waitFor(() -> saved.adapter.getItemCount() == 2);

        // Cell 0 is already saved, so the toast is file_downloaded and no second copy is made.
        holder(images, 0).itemView.performLongClick();
        saveAndWaitFor(images, R.string.file_downloaded);
        assertEquals(2, savedNames(activity).length);
    }

    @Test
    public void saveWithLowSpaceCopiesNothing() {
        // Set after setUp's 500 MB, so this save sees no free space and copies nothing.
        freeSpaceMb(0);
        StatusFragment images = tab(activity, 0);
        holder(images, 0).itemView.performLongClick();
        saveAndWaitFor(images, R.string.space_low);
        assertEquals(0, savedNames(activity).length);
    }

    @Test
    public void shareSendsEverySelectedFile() {
        StatusFragment images = tab(activity, 0);
        holder(images, 0).itemView.performLongClick();
        holder(images, 1).itemView.performClick();
        // Share starts a chooser wrapping one send-multiple intent that holds a content URI for
        // each selected file.
        menu(images, R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        assertEquals("content", uris.get(0).getScheme());
    }

    @Test
    public void deleteOnTheSavedTabAsksThenEmptiesIt() throws Exception {
        // Two saved files, which the refreshed saved tab must list.
        files(AppUtils.getSaveDirectory(activity), "x.jpg", "y.mp4");
        StatusFragment saved = refresh(tab(activity, 2), 2);
        holder(saved, 0).itemView.performLongClick();
        // On the saved tab the mode hides save.
        assertFalse(saved.actionMode.getMenu().findItem(R.id.action_save).isVisible());
        // Tapping the only selected cell leaves nothing selected, so delete shows no dialog.
        holder(saved, 0).itemView.performClick();
        menu(saved, R.id.action_delete);
        assertNull(ShadowDialog.getLatestDialog());

        // Select-all then delete asks first; confirming removes both files, empties the adapter,
        // shows the empty text and closes the mode.
        menu(saved, R.id.action_select_all);
        menu(saved, R.id.action_delete);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, savedNames(activity).length);
        assertEquals(0, saved.adapter.getItemCount());
        assertEquals(View.VISIBLE, saved.txtEmpty.getVisibility());
        assertNull(saved.actionMode);
    }
}
