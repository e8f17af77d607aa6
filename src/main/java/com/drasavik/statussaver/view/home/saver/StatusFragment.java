/*
 * initViews reads the folder, kind and saved flag from the arguments. loadData then runs a
 * LoadTask that filters and sorts the folder's files, and the task hands the list back through
 * LoadCallback, which this fragment serves as. Any MessageEvent on the EventBus reloads the grid.
 * accepts decides which file names each kind shows.
 */
package com.drasavik.statussaver.view.home.saver;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.view.ActionMode;

import com.drasavik.statussaver.R;
import com.drasavik.statussaver.model.SaverItem;
import com.drasavik.statussaver.view.base.BaseFragment;
import com.drasavik.statussaver.view.home.saver.adapter.SaverAdapter;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppUtils;
import unnamed.LoadCallback;
import unnamed.MessageEvent;

/**
 * A grid of one folder's images, videos, or both (the saved files).
 */
public class StatusFragment extends BaseFragment {

    /**
     * Kind codes, passed to newInstance and then on to accepts.
     */
    public static final int IMAGES = 0;
    public static final int VIDEOS = 1;
    public static final int ALL = 2;

    public String folder;
    public int kind;
    public boolean isSaved;

    public static StatusFragment newInstance(String folder, int kind, boolean isSaved) {
        StatusFragment fragment = new StatusFragment();
        Bundle args = new Bundle();
        args.putString("folder", folder);
        args.putInt("kind", kind);
        args.putBoolean("is_saved", isSaved);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        Bundle args = requireArguments();
        folder = args.getString("folder");
        kind = args.getInt("kind");
        isSaved = args.getBoolean("is_saved");
        // The adapter is told whether this is the Saved tab.
        adapter = new SaverAdapter(getActivity(), isSaved);
    }

    @Override
    public void loadData() {
        cancelTask();
        // THREAD_POOL_EXECUTOR lets the tabs load at the same time, instead of queueing one after
        // another on AsyncTask's serial executor.
        task = new LoadTask(folder, kind, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Status tabs only save, the Saved tab only deletes.
     */
    @Override
    public void populateActionMenu(ActionMode actionMode, Menu menu) {
        menu.findItem(R.id.action_delete).setVisible(isSaved);
        menu.findItem(R.id.action_save).setVisible(!isSaved);
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        // Every event reloads, whatever its message holds.
        loadData();
    }

    /**
     * Images are .jpg, .jpeg and .png; videos .mp4 and .gif; ALL takes both.
     */
    public static boolean accepts(String name, int kind) {
        // Matching is case-sensitive, so a name such as "photo.JPG" falls in no kind.
        boolean image = name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
        boolean video = AppUtils.isVideo(name);
        // For example, "c.gif" with IMAGES gives false, and with VIDEOS or ALL gives true.
        return kind == IMAGES ? image : kind == VIDEOS ? video : image || video;
    }

    /**
     * Lists the folder off the main thread, newest first. A missing folder gives no items.
     */
    public static class LoadTask extends AsyncTask<Void, Void, List<SaverItem>> {

        public String folder;
        public int kind;
        public LoadCallback<List<SaverItem>> callback;

        public LoadTask(String folder, int kind, LoadCallback<List<SaverItem>> callback) {
            this.folder = folder;
            this.kind = kind;
            this.callback = callback;
        }

        @Override
        protected List<SaverItem> doInBackground(Void... voids) {
            List<File> files = new ArrayList<>();
            // listFiles returns null when the path is missing or is not a directory, hence the
            // check that follows.
            File[] listed = new File(folder).listFiles();
            if (listed != null) {
                for (File file : listed) {
                    // Subfolders are skipped. Names that no kind accepts, such as ".nomedia" or
                    // "note.txt", are dropped as well.
                    if (file.isFile() && accepts(file.getName(), kind)) {
                        files.add(file);
                    }
                }
            }
            // Descending by lastModified: files stamped 5 and 9 come out as 9, then 5.
            Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            List<SaverItem> items = new ArrayList<>();
            for (File file : files) {
                // 1 for mp4 or gif and 2 for anything else, the same type codes SaverItem and
                // repost use.
                items.add(new SaverItem(file.getPath(), AppUtils.isVideo(file.getName()) ? 1 : 2));
            }
            return items;
        }

        @Override
        protected void onPostExecute(List<SaverItem> items) {
            // onPostExecute runs on the main thread, so the callback may touch views.
            callback.setItems(items);
        }
    }
}
