/*
 * Feeds a drag-reorderable picture grid from a list of GragGridItem and appends one trailing "add"
 * cell while the list holds fewer than limitNum entries. The constructor sizes every image as a
 * square so that four fit across the screen width. getView loads the picture from disk when a file
 * exists at imagePath, and otherwise from url through the shared application loader. The dragging
 * view uses reorderItems to move an entry and setHideItem to blank the cell at an index.
 * notifyDataSetChanged also reports the cell count to a registered observer and raises lastNotMove
 * while the add cell exists.
 */
package com.evsarex.view.draggrid;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsarex.base.BaseApplication;
import com.evsarex.common.ui.imageProcess.utils.MXImageLoader;
import com.evsarex.config.DisplayImageConfig;
import com.evsarex.promo.R;
import com.evsarex.utils.TextUtils;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class MXDragGridAdapter extends MXDragGridBaseAdapter {
    private List<GragGridItem> list = null ;
    private LayoutInflater mInflater = null ;
    /**
     * -1 hides nothing, because cell positions start at 0.
     */
    private int mHidePosition = -1 ;
    private Context mContext = null ;
    /**
     * Once the list reaches this many entries, getCount drops the trailing add cell.
     */
    private int limitNum = 9 ;
    private MXImageLoader imageLoader = null ;
    /**
     * Side length in pixels of each square image, recomputed from the screen width in the
     * constructor.
     */
    private int mItemHeight = 0;
    private int addDrawableId = R.drawable.bg_add ;

    public MXDragGridAdapter(Context context, List<GragGridItem> list) {
        this.list = list;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.imageLoader = new MXImageLoader(context);
        WindowManager mWindowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(outMetrics);
        mItemHeight = (int)mContext.getResources().getDimension(R.dimen.drag_grid_image_height);
        // Example: a 1080-pixel-wide screen with 10-pixel spacing gives (1080 - 50) / 4 = 257
        // pixels per side.
        int mItemVerticalSpacing = (int)mContext.getResources().getDimension(R.dimen.drag_grid_vertical_spacing) ;
        // four square items per row, five spacings around them
        mItemHeight = (outMetrics.widthPixels - mItemVerticalSpacing*5)/4 ;
    }

    public void setLimit(int num){
        this.limitNum = num ;
    }

    public int getCount() {
        // With limitNum 9, three items give 4 cells, the last being the add cell, while nine or
        // more items give exactly that many cells.
        return list.size() >= limitNum ? list.size() : list.size()+1;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void notifyDataSetChanged() {
        // Attached views refresh first, then the observer gets the count, including the add cell
        // when it is shown.
        super.notifyDataSetChanged();
        if(observer != null && list != null){
            observer.notifyDataSetChanged(getCount());
        }

        // This method only ever sets the flag to true, and only while the add cell is present.
        if(list.size() < limitNum){
            lastNotMove = true;
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call, so no visibility, tag or background carries over
        // from a recycled cell.
        convertView = mInflater.inflate(R.layout.drag_grid_item, null);
        ImageView mImageView = (ImageView) convertView.findViewById(R.id.item_image);
        TextView mTextView = (TextView) convertView.findViewById(R.id.item_text);

        GragGridItem item = null ;
        // Any position at or past list.size() is the add cell, so item stays null.
        if(position < list.size()){
            item = list.get(position);
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mItemHeight, mItemHeight);
        mImageView.setLayoutParams(params);

        if(item != null){
            if(item.url != null && item.url.length() > 0){
            }
            // A null name leaves the text view as the layout inflated it.
            if(item.name != null){
                mTextView.setVisibility(View.VISIBLE);
                mTextView.setText(item.name);
            }

            // The path is checked on disk: an existing file is decoded at cell size, otherwise url
            // is fetched with the goods-list display options.
            String url = TextUtils.getString(item.imagePath);
            File picFile = new File(url);
            if(picFile.exists()){
                imageLoader.dispalyFileImage(mImageView,item.imagePath,mItemHeight,mItemHeight);
                mImageView.setContentDescription("Release Show Goods "+position+" pictrue with address:"+item.imagePath+";convertObject:"+convertView);
            }else{
                BaseApplication.sImageLoader.displayThumbnailImage(item.url, mImageView, DisplayImageConfig.getGoodsListImageOptions(), mItemHeight, mItemHeight);
                mImageView.setContentDescription("Release Show Goods "+position+" pictrue with address:"+item.url+";convertObject:"+convertView);
            }
            // Tag 1 marks an item cell and -1 the add cell, so code reading the tag can tell them
            // apart.
            convertView.setTag(1);
        }else{
            // trailing "add" cell
            mImageView.setImageBitmap(imageLoader.decodeResource(mContext.getResources(), addDrawableId));
            mImageView.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
            convertView.setTag(-1);
        }

        // The hidden cell keeps its slot in the grid but draws nothing.
        if (position == mHidePosition) {
            convertView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Moves the entry at oldPosition to newPosition by adjacent swaps, shifting the entries in
     * between one step. Example: [A,B,C,D] from 0 to 2 becomes [B,A,C,D], then [B,C,A,D]. Both
     * positions must index the list, not the add cell.
     */
    public void reorderItems(int oldPosition, int newPosition) {
        GragGridItem temp = list.get(oldPosition);
        if (oldPosition < newPosition) {
            for (int i = oldPosition; i < newPosition; i++) {
                Collections.swap(list, i, i + 1);
            }
        } else if (oldPosition > newPosition) {
            for (int i = oldPosition; i > newPosition; i--) {
                Collections.swap(list, i, i - 1);
            }
        }
        // The swaps have already carried temp to newPosition; with equal positions no swap runs
        // and the same item is written back.
        list.set(newPosition, temp);
    }

    /**
     * The redraw makes the new index take effect; -1 shows every cell again.
     */
    public void setHideItem(int hidePosition) {
        this.mHidePosition = hidePosition;
        notifyDataSetChanged();
    }

    /**
     * Empties the memory caches of both the shared application loader and this adapter's own
     * loader.
     */
    public void clearMemory(){
        BaseApplication.sImageLoader.clearMemoryCache();
        imageLoader.clearMemory();
    }

    public void setAddDrawableId(int addDrawableId) {
        this.addDrawableId = addDrawableId;
    }

}
