/*
 * Glide decodes the cell's thumbnail and calls setResource on the main thread. The bitmap is
 * wrapped in a BitmapDrawable built with the adapter context's resources, which gives it the
 * screen's density.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.drasavik.statussaver.view.home.saver.adapter.SaverAdapter;

/**
 * Glide target of a grid cell: shows the decoded thumbnail in the holder's image view.
 */
public class SaverThumbTarget extends BitmapImageViewTarget {

    public SaverAdapter adapter;
    public SaverAdapter.SaverHolder holder;

    public SaverThumbTarget(SaverAdapter adapter, ImageView view, SaverAdapter.SaverHolder holder) {
        super(view);
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    protected void setResource(Bitmap resource) {
        holder.ivThumb.setImageDrawable(new BitmapDrawable(adapter.context.getResources(), resource));
    }
}
