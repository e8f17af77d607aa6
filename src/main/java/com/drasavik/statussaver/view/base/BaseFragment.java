/*
 * Abstract fragment that shows a three-column grid of SaverItem entries. A tap opens a photo or
 * video preview, and a long press starts a multi-select action mode whose menu saves, shares,
 * selects all or deletes the chosen entries. Subclasses supply initViews, loadData and
 * populateActionMenu: loadData runs on each onStart and on each swipe refresh, and setItems puts
 * results into the adapter. The action mode callbacks switch the adapter's selection mode on and
 * off and keep the mode title equal to the selected count. Saving copies files in SaveFilesTask
 * off the main thread, and both saving and deleting post a MessageEvent on EventBus.
 */
package com.drasavik.statussaver.view.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.drasavik.statussaver.R;
import com.drasavik.statussaver.model.SaverItem;
import com.drasavik.statussaver.view.home.activity.MainActivity;
import com.drasavik.statussaver.view.home.saver.adapter.SaverAdapter;
import com.drasavik.statussaver.view.preview.PhotoPreviewActivity;
import com.drasavik.statussaver.view.preview.VideoPreviewActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.view.ActionMode;
import unnamed.AdsManager;
import androidx.appcompat.app.AlertDialog;
import unnamed.AppUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.LoadCallback;
import unnamed.MessageEvent;
import unnamed.OnItemCheckedListener;
import unnamed.OnItemLongClickListener;
import unnamed.StorageUtils;

public abstract class BaseFragment extends Fragment implements OnItemCheckedListener, OnItemLongClickListener, LoadCallback<List<SaverItem>>, SaverAdapter.OnItemClickListener, ActionMode.Callback, SwipeRefreshLayout.OnRefreshListener {
    public RecyclerView rvCommon;
    /**
     * Not bound from the layout: setupRecyclerView dereferences it right after initViews, so a
     * subclass must assign it in initViews or earlier.
     */
    public SaverAdapter adapter;
    public FrameLayout adContainerView;
    public FrameLayout nativeAds;
    public FrameLayout nativeAdsHeader;
    public TextView txtEmpty;
    public ProgressBar progressBar;
    public SwipeRefreshLayout mSwipe;
    /**
     * Set in onAttach by casting the host context, so this fragment can only be hosted by
     * MainActivity.
     */
    public MainActivity activity;
    /**
     * Non-null only while the multi-select mode is running; onItemClick uses it to choose between
     * opening a preview and toggling selection, and onDestroyActionMode clears it.
     */
    public ActionMode actionMode;
    public AdView adView;
    /**
     * The load in progress, if any; cancelTask cancels and forgets it, and setItems clears it when
     * results arrive.
     */
    public AsyncTask task;
    /**
     * Reused for every photo tap: it is cleared and refilled before each photo preview is started.
     */
    public List<SaverItem> photoItems = new ArrayList<>();
    public long lastClickTime = 0L;

    public abstract void populateActionMenu(ActionMode actionMode, Menu menu);

    public abstract void initViews();

    public abstract void loadData();

    /**
     * Finds the item's adapter position, treats it as selected when that position's entry is in
     * selectedItems, and flips it. An item not in the adapter changes nothing, but the title is
     * still refreshed, so actionMode must already be set.
     */
    public final void toggleItemSelection(SaverItem saverItem) {
        boolean isSelected = adapter.indexOfItem(saverItem) != -1
                && adapter.selectedItems.contains(adapter.items.get(adapter.indexOfItem(saverItem)));
        if (!isSelected) {
            int position = adapter.indexOfItem(saverItem);
            if (position != -1) {
                adapter.setItemSelected(position, true);
                adapter.notifyItemChanged(position);
            }
        } else {
            int position = adapter.indexOfItem(saverItem);
            if (position != -1) {
                adapter.setItemSelected(position, false);
                adapter.notifyItemChanged(position);
            }
        }

        updateSelectionCount();
    }

    /**
     * cancel(true) may interrupt a running load; the field is nulled either way, so a later check
     * sees no pending load.
     */
    public void cancelTask() {
        if (task != null) {
            if (!task.isCancelled()) {
                task.cancel(true);
            }
            task = null;
        }
    }

    /**
     * This fragment is the single handler for item taps, long presses, checkbox changes and
     * pull-to-refresh.
     */
    public void setupRecyclerView() {
        mSwipe.setOnRefreshListener(this);
        adapter.itemClickListener = this;
        adapter.longClickListener = this;
        adapter.checkedChangeListener = this;

        rvCommon.setAdapter(adapter);
        rvCommon.setHasFixedSize(true);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        rvCommon.setLayoutManager(layoutManager);
    }

    public void refreshSelection() {
        updateSelectionCount();
    }

    /**
     * Precondition: actionMode is non-null. With 3 entries selected, the title reads "3".
     */
    public final void updateSelectionCount() {
        actionMode.setTitle(String.valueOf(adapter.selectedItems.size()));
    }

    /**
     * Exactly one of the grid and the empty text is visible. The progress bar is hidden here,
     * because this runs once data has been set or changed.
     */
    public void updateEmptyState() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        rvCommon.setVisibility(adapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
        txtEmpty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) context;
    }

    /**
     * ButterKnife.bind fills the view fields through BaseFragment_ViewBinding; the returned
     * Unbinder is not kept.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.common_layout, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    /**
     * Reloads on every start, then subscribes to EventBus; onStop unsubscribes, so events are only
     * received while the fragment is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        loadData();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * initViews must run first because setupRecyclerView uses the adapter that subclasses create
     * there.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        setupRecyclerView();
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked, Object item) {
        refreshSelection();
    }

    /**
     * Returns true to consume the long press, so it does not also count as a tap.
     */
    @Override
    public boolean onItemLongClick(View v, Object data) {
        return handleItemClick((SaverItem)data);
    }

    /**
     * The adaptive banner width is in dp, from pixel width divided by density. For example, 1080
     * px at density 2.75 gives 392.7, truncated to 392. The given string is registered as a test
     * device on the request.
     */
    public void loadAd(AdView adView) {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("YOUR_TEST_DEVICE_ID");
        AdRequest adRequest = builder.build();

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        AdSize adaptiveSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), adWidth);
        adView.setAdSize(adaptiveSize);
        adView.loadAd(adRequest);
    }

    /**
     * items and allItems are refilled with the same entries; clearing task marks the load as
     * finished.
     */
    public void setItems(List<SaverItem> saverItems) {
        adapter.items.clear();
        adapter.allItems.clear();
        adapter.allItems.addAll(saverItems);
        adapter.items.addAll(saverItems);
        adapter.notifyDataSetChanged();
        updateEmptyState();
        task = null;
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        // Runs when startSupportActionMode is called from handleItemClick. Subclasses get the
        // inflated menu_mode items to adjust, and returning true lets the mode start.
        activity.setActionMode(actionMode);
        adapter.setSelectionMode(true);
        MenuInflater inflater = actionMode.getMenuInflater();
        inflater.inflate(R.menu.menu_mode, menu);
        populateActionMenu(actionMode, menu);
        return true;
    }

    @Override
    public void onRefresh() {
        loadData();
        // The spinner is hidden as soon as loadData returns, not when setItems later delivers
        // results.
        mSwipe.setRefreshing(false);
    }

    /**
     * Starts the action mode on the first long press, then toggles the pressed item; later presses
     * reuse the running mode.
     */
    public boolean handleItemClick(SaverItem saverItem) {
        if (actionMode == null) {
            actionMode = activity.startSupportActionMode(this);
        }

        toggleItemSelection(saverItem);

        return true;
    }

    @Override
    public void onItemClick(int position, List<SaverItem> data, boolean isSaved) {
        // Outside selection mode a tap opens a preview; inside it, a tap only toggles the item.
        if (actionMode == null) {
            // Preventing multiple clicks, using threshold of 1000 ms
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            if (AppUtils.isVideo(data.get(position).path)) {

                // Open video preview
                Intent intent = new Intent(activity, VideoPreviewActivity.class);
                intent.putExtra("key_preview", data.get(position).path);
                intent.putExtra("is_saved", isSaved);
                startActivity(intent);
            } else {

                // Builds the list the photo viewer pages through. Entries whose type is
                // Integer.MIN_VALUE are always left out, and video paths are also dropped when
                // isSaved is true.
                photoItems.clear();
                if (isSaved) {
                    for (SaverItem item : data) {
                        if (item.type != Integer.MIN_VALUE && !AppUtils.isVideo(item.path)) {
                            photoItems.add(item);
                        }
                    }
                } else {
                    for (SaverItem item : data) {
                        if (item.type != Integer.MIN_VALUE) {
                            photoItems.add(item);
                        }
                    }
                }

                // Open photo preview
                Intent intent = new Intent(activity, PhotoPreviewActivity.class);
                // The cast holds because photoItems is created as an ArrayList; SaverItem must be
                // Parcelable for this extra.
                intent.putParcelableArrayListExtra("photos_path", (ArrayList<? extends Parcelable>) photoItems);
                intent.putExtra("key_preview", data.get(position).path);
                intent.putExtra("is_saved", isSaved);
                startActivity(intent);
            }

        } else {
            toggleItemSelection(data.get(position));
        }
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // Returning false tells the framework the menu was not changed.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_save:

                // The task reads adapter.selectedItems on a background thread and ends the action
                // mode when done.
                new SaveFilesTask().execute();

                return true;

            case R.id.action_share:
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    ArrayList<Uri> uris = new ArrayList<>();
                    for (SaverItem saverItem : adapter.selectedItems) {
                        Uri uri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            uri = FileProvider.getUriForFile(activity, "com.drasavik.statussaver.fileprovider", new File(saverItem.path));
                        } else {
                            uri = Uri.fromFile(new File(saverItem.path));
                        }
                        uris.add(uri);
                    }
                    // The action becomes SEND_MULTIPLE even for a single item, with a wildcard
                    // type so photos and videos can be mixed.
                    intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    intent.setType("*/*");
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                    activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.share_with)));
                } catch (Exception e) {
                    // Failures, such as a path outside the FileProvider's configured roots, are
                    // only logged; the mode stays open.
                    e.printStackTrace();
                }
                return true;

            case R.id.action_select_all:
                // Selects all when any item is unselected and clears all otherwise. With 2 of 5
                // selected, all 5 become selected; with 5 of 5, none remain.
                adapter.selectAll(adapter.selectedItems.size() < adapter.items.size());
                updateSelectionCount();
                return true;

            case R.id.action_delete:
                // With nothing selected, no dialog is shown.
                if (!adapter.selectedItems.isEmpty()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.action_confirm);
                    builder.setMessage(R.string.action_delete_all_file);
                    builder.setPositiveButton(R.string.action_yes, (dialog, which) -> {
                        // Each file is deleted and a media scan is requested for its path, so the
                        // media index can drop it. The result of delete is not checked.
                        for (SaverItem saverItem : adapter.selectedItems) {
                            new File(saverItem.path).delete();
                            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(saverItem.path))));
                        }
                        // Entries leave both adapter lists before the selection is cleared,
                        // because the removal loop iterates selectedItems.
                        for (SaverItem saverItem : adapter.selectedItems) {
                            adapter.items.remove(saverItem);
                            adapter.allItems.remove(saverItem);
                        }
                        adapter.selectedItems.clear();
                        updateEmptyState();
                        if (actionMode != null) {
                            // Finishing runs onDestroyActionMode, which calls notifyDataSetChanged
                            // so the grid shows the removals.
                            actionMode.finish();
                        }

                        EventBus.getDefault().post(new MessageEvent("delete_item"));
                    });
                    builder.setNegativeButton(R.string.action_no, null);
                    builder.show();
                }
                return true;

            default:
                return false;
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        this.actionMode = null;
        activity.clearActionMode();
        adapter.setSelectionMode(false);
        adapter.selectedItems.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns 100 when space runs out, 200 when a copy fails and 400 when every item is handled.
     * Either 100 or 200 stops the loop, and files copied before that stay saved. alreadySaved is
     * overwritten per item, so it reflects only the last one handled.
     */
    public class SaveFilesTask extends AsyncTask<Void, Void, Integer> {
        public boolean alreadySaved;
        public ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(BaseFragment.this.getActivity());
            progressDialog.setMessage(BaseFragment.this.getString(R.string.downloading));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public Integer doInBackground(Void... voids) {
            for (SaverItem saverItem : adapter.selectedItems) {
                File file = new File(saverItem.path);
                // Truncated whole megabytes: 5,500,000 bytes gives 5371 KB and then 5 MB, so files
                // under 1 MB count as 0.
                long fileSizeInBytes = file.length();
                long fileSizeInKB = fileSizeInBytes / 1024;
                long fileSizeInMB = fileSizeInKB / 1024;

                // Above 100 MB free, files are copied without a size check. At or below it, a copy
                // needs the free space minus the file size to stay above zero.
                if (StorageUtils.getFreeSpaceMb() > 100) {
                    String sourcePath = saverItem.path;
                    String fileName = sourcePath.substring(sourcePath.lastIndexOf("/") + 1);

                    File source = new File(saverItem.path);
                    File destinationPath = new File(AppUtils.getSaveDirectory(activity), fileName);
                    // An existing file with the same name is never overwritten and counts as
                    // already saved, even if it came from a different source.
                    if (!destinationPath.exists()) {
                        try {
                            AppUtils.copyFile(source, destinationPath);

                            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(destinationPath)));
                            alreadySaved = false;
                        } catch (IOException e) {
                            e.printStackTrace();
                            return 200;
                        }
                    } else {
                        alreadySaved = true;
                    }

                } else {
                    long freeSpace = StorageUtils.getFreeSpaceMb() - fileSizeInMB;

                    if (freeSpace > 0) {
                        String sourcePath = saverItem.path;
                        String fileName = sourcePath.substring(sourcePath.lastIndexOf("/") + 1);

                        File source = new File(saverItem.path);
                        File destinationPath = new File(AppUtils.getSaveDirectory(activity), fileName);
                        if (!destinationPath.exists()) {
                            try {
                                AppUtils.copyFile(source, destinationPath);

                                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(destinationPath)));
                                alreadySaved = false;
                            } catch (IOException e) {
                                e.printStackTrace();
                                return 200;
                            }
                        } else {
                            alreadySaved = true;
                        }

                    } else {
                        return 100; // Not enough free space
                    }
                }
            }

            return 400;
        }

        @Override
        public void onPostExecute(Integer result) {
            super.onPostExecute(result);

            // This runs for every result code: the dialog is dismissed, selection mode ends and
            // download_item is posted even after a failure.
            progressDialog.dismiss();
            if (actionMode != null) {
                actionMode.finish();
            }
            EventBus.getDefault().post(new MessageEvent("download_item"));

            if (result == 100) {
                Toast.makeText(activity, activity.getString(R.string.space_low), Toast.LENGTH_SHORT).show();
            } else if (result == 200) {
                Toast.makeText(activity, activity.getString(R.string.download_failed), Toast.LENGTH_SHORT).show();
            } else {
                // Reached for 400; the ad is shown only on this path, and its callback stores the
                // current time under "show_ads_download".
                if (alreadySaved) {
                    Toast.makeText(activity, activity.getString(R.string.file_downloaded), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, activity.getString(R.string.download_success), Toast.LENGTH_SHORT).show();
                }

                AdsManager.getInstance().showAd(BaseFragment.this.getActivity(),
                        () -> AppUtils.putLong(getActivity(), "show_ads_download", System.currentTimeMillis()));
            }
        }
    }
}
