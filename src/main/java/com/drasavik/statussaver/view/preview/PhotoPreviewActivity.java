/*
 * Pages through a list of photos, starting at the one whose path matches the key_preview extra,
 * and acts on the photo being shown. currentPath and position follow the pager through its page
 * callbacks, and the menu actions read them: delete removes the file, download may show a loading
 * overlay and an ad first, repost hands the file on, and set wallpaper opens a chooser. Saved
 * photos offer delete, and found ones offer download. Deleting and downloading post a
 * photo_preview_event so other screens can refresh.
 */
package com.drasavik.statussaver.view.preview;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.drasavik.statussaver.R;
import com.drasavik.statussaver.model.SaverItem;
import com.drasavik.statussaver.view.base.BaseActivity;

import java.io.File;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import unnamed.AdsManager;
import unnamed.AppUtils;
import unnamed.MediaHelper;
import unnamed.MessageEvent;
import unnamed.PhotoPagerAdapter;

public class PhotoPreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    public List<SaverItem> photos;
    public boolean isSaved;
    /**
     * Path the menu actions act on; the page callbacks keep it up to date.
     */
    public String currentPath;
    public Toolbar mToolbar;
    public ViewPager mPagerPreview;
    public RelativeLayout rlLoadingAds;
    public PhotoPagerAdapter pagerAdapter;
    /**
     * Index into photos of the shown page; delete removes the entry at this index.
     */
    public int position;

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_preview;
    }

    @Override
    public void initViews() {
        setSupportActionBar(mToolbar);

        // Throws if the theme gives no action bar, so the layout's toolbar must be installed
        // first.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Intent intent = getIntent();
        if (intent != null) {
            photos = intent.getParcelableArrayListExtra("photos_path");
            isSaved = intent.getBooleanExtra("is_saved", false);
            String keyPreview = intent.getStringExtra("key_preview");
            // The loop does not stop at the first match, so the last matching path wins; with
            // key_preview matching indexes 1 and 3, position is 3. If nothing matches, position
            // stays 0 and the first photo opens.
            for (int i = 0; i < photos.size(); i++) {
                if (photos.get(i).path.equals(keyPreview)) {
                    position = i;
                }
            }
            currentPath = photos.get(position).path;
            pagerAdapter = new PhotoPagerAdapter(this, photos);
            mPagerPreview.setAdapter(pagerAdapter);
            // false jumps straight to the page without a scroll animation.
            mPagerPreview.setCurrentItem(position, false);
            mPagerPreview.addOnPageChangeListener(this);
        }
    }

    @Override
    public void onPageScrolled(int page, float offset, int offsetPixels) {
        // Called while dragging with the left-hand visible page, so currentPath can point to the
        // page being left until onPageSelected sets both fields.
        currentPath = photos.get(page).path;
    }

    @Override
    public void onPageSelected(int page) {
        position = page;
        currentPath = photos.get(page).path;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_photo_preview, menu);

        MenuItem itemDelete = menu.findItem(R.id.action_delete);
        MenuItem itemDownload = menu.findItem(R.id.action_download);

        // Delete is offered only for saved photos and download only for found ones.
        itemDelete.setVisible(isSaved);
        itemDownload.setVisible(!isSaved);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.action_confirm);
                builder.setMessage(R.string.action_delete_file);
                builder.setPositiveButton(R.string.action_yes, (dialogInterface, i) -> {
                    new File(currentPath).delete();
                    // The scan broadcast lets the media store notice that the file is gone.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(currentPath))));
                    // The list entry is removed after the file, and the pager is refreshed; once
                    // the list is empty, the screen closes.
                    photos.remove(position);
                    pagerAdapter.notifyDataSetChanged();
                    if (photos.size() <= 0) {
                        PhotoPreviewActivity.this.finish();
                    }
                    EventBus.getDefault().post(new MessageEvent("photo_preview_event"));
                });
                builder.setNegativeButton(R.string.action_no, null);
                builder.show();
                break;
            case R.id.action_download:
                // Show an ad before the download at most once every 40 seconds
                if (MediaHelper.shouldShowAds(this)) {
                    // Worked case: last ad stored at 100000 ms and now 130000 ms gives 30000,
                    // below 40000, so the file downloads at once with no ad.
                    if (System.currentTimeMillis() - AppUtils.getLong(this, "show_ads_download") >= 40000L) {
                        rlLoadingAds.setVisibility(View.VISIBLE);
                        // The overlay shows for 500 ms before the download and ad run; the
                        // timestamp is stored and the overlay hidden only in the ad-finished
                        // callback.
                        Handler handler = new Handler();
                        handler.postDelayed(() -> {
                            MediaHelper.download(PhotoPreviewActivity.this, currentPath);
                            EventBus.getDefault().post(new MessageEvent("photo_preview_event"));
                            AdsManager.getInstance().showAd(() -> {
                                AppUtils.putLong(PhotoPreviewActivity.this, "show_ads_download", System.currentTimeMillis());
                                rlLoadingAds.setVisibility(View.GONE);
                            });
                        }, 500);
                    } else {
                        MediaHelper.download(PhotoPreviewActivity.this, currentPath);
                    }
                } else {
                    MediaHelper.download(PhotoPreviewActivity.this, currentPath);
                }


                // Posted straight away, and again once a delayed download has run.
                EventBus.getDefault().post(new MessageEvent("photo_preview_event"));
                break;
            case R.id.action_repost:
                MediaHelper.repost(PhotoPreviewActivity.this, currentPath, 2);
                break;
            case R.id.action_set_wallpaper:
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    uri = FileProvider.getUriForFile(this, "com.drasavik.statussaver.fileprovider", new File(currentPath));
                } else {
                    uri = Uri.fromFile(new File(currentPath));
                }
                intent.setDataAndType(uri, "image/jpeg");
                intent.putExtra("mimeType", "image/jpeg");
                startActivity(Intent.createChooser(intent, getString(R.string.set_wallpaper)));
                break;
        }

        // Returns true for every item, handled ones and others alike.
        return true;
    }
}
