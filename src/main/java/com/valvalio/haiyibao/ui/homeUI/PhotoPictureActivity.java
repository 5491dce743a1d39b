/*
 * Lets the user pick one image from the device's external image store and hands its file path back
 * to the caller. initPhoto queries the MediaStore on a background thread, newest DATE_TAKEN first.
 * It builds one ImageItem per row into imageUrls and also groups the rows into ImageBucket entries
 * by bucket id. It then posts to the main thread to attach PhotoPictureAdapter over that same
 * list. Tapping a cell's checkbox clears every other selection and stores the path through
 * setImagePath. The right-hand title text then returns realImagePath under RESULT_DATA with
 * RESULT_OK and finishes.
 */
package com.valvalio.haiyibao.ui.homeUI;

import ai.eve.http.EImageLoader;
import ai.eve.util.ELog;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.ui.baseUI.BaseTitleActivity;
import com.valvalio.haiyibao.widget.DividerGridItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoPictureActivity extends BaseTitleActivity {
    /**
     * Path of the most recently ticked image; stays null until a checkbox is clicked, and is
     * exactly what the confirm button returns.
     */
    private String realImagePath;
    private RecyclerView recyclerView_photo_picture;
    private ContentResolver contentResolver;
    /**
     * Bucket id to ImageBucket, filled only on the loader thread with one entry per distinct
     * BUCKET_ID value.
     */
    private Map<String, ImageBucket> bucketList = new HashMap<>();
    /**
     * Every queried image in cursor order. Written only on the loader thread before the adapter
     * exists; afterwards the adapter reads and mutates this same list object.
     */
    private ArrayList<ImageItem> imageUrls = new ArrayList<>();
    /**
     * Created in a field initializer while the activity is built on the main thread, so runnables
     * posted here run on the UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Intent extra key for the chosen path; ScanActivity reads the result through this same
     * constant.
     */
    public static final String RESULT_DATA = "imagePath";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picture);
        // The load starts before recyclerView_photo_picture is looked up. This works because the
        // adapter assignment is posted to the main thread, so it cannot run until onCreate has
        // returned.
        initPhoto();
        setCenterTitle("选择图片");
        setRightTextAndColor("确定", getResources().getColor(R.color.blue));

        // Three columns, scrolling vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView_photo_picture = (RecyclerView) findViewById(R.id.recyclerView_photo_picture);
        recyclerView_photo_picture.addItemDecoration(new DividerGridItemDecoration(this));
        recyclerView_photo_picture.setLayoutManager(layoutManager);
        // Routes the right title text's clicks to onClick below, which returns the current
        // selection.
        tv_title_rightTextView.setOnClickListener(this);
    }

    private void initPhoto() {
        contentResolver = this.getContentResolver();
        // Querying and walking the cursor happen off the UI thread; only the final adapter hookup
        // is posted back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] photoColumns = {
                        MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.BUCKET_ID,
                        MediaStore.Images.Media.PICASA_ID,
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.DISPLAY_NAME,
                        MediaStore.Images.Media.TITLE,
                        MediaStore.Images.Media.SIZE,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME

                };
                String order = MediaStore.Images.Media.DATE_TAKEN;
                // With no selection arguments, every external image is returned, ordered newest
                // taken first.
                Cursor imageCursor = contentResolver.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        photoColumns,
                        null,
                        null,
                        order + " DESC"
                );
                // If the query returns null, nothing is loaded and the grid never gets an adapter.
                if (imageCursor != null) {
                    for (int i = 0; i < imageCursor.getCount(); i++) {
                        imageCursor.moveToPosition(i);
                        int photoIDIndex = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                        int photoPathIndex = imageCursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        int bucketIdIndex = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
                        int bucketDisplayNameIndex = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

                        String _id = imageCursor.getString(photoIDIndex);
                        String path = imageCursor.getString(photoPathIndex);
                        String bucketId = imageCursor.getString(bucketIdIndex);
                        String bucketName = imageCursor.getString(bucketDisplayNameIndex);

                        // The first row of a bucket creates its ImageBucket with that row's
                        // display name; later rows only append, so count always equals
                        // imageList.size().
                        ImageBucket bucket = bucketList.get(bucketId);
                        if (bucket == null) {
                            bucket = new ImageBucket();
                            bucketList.put(bucketId, bucket);
                            bucket.imageList = new ArrayList<>();
                            bucket.bucketName = bucketName;
                        }
                        bucket.count++;
                        ImageItem imageItem = new ImageItem();
                        imageItem.imageId = _id;
                        imageItem.imagePath = path;
                        bucket.imageList.add(imageItem);
                        ELog.E("ImageItem:::" + imageItem);
                        imageUrls.add(imageItem);

                    }
                    imageCursor.close();
                    // RecyclerView may only be touched on the main thread, hence the post; the
                    // adapter receives the imageUrls list itself.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            PhotoPictureAdapter adapter = new PhotoPictureAdapter(imageUrls);
                            recyclerView_photo_picture.setAdapter(adapter);
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Sends realImagePath as it stands, which is null if no checkbox was ever clicked.
            case R.id.tv_title_rightTextView:
                Intent intent = new Intent();
                intent.putExtra(RESULT_DATA, realImagePath);
                ELog.E("回调realImagePath", realImagePath);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * One image row. isSelected holds the checkbox state in the model, so recycled cells can be
     * redrawn correctly.
     */
    public class ImageItem implements Serializable {
        public String imageId;
        public String imagePath;
        public boolean isSelected = false;
    }

    /**
     * Single-selection grid over the list it is given; toggling state lives in each ImageItem
     * rather than in the views.
     */
    private class PhotoPictureAdapter extends RecyclerView.Adapter<PhotoPictureAdapter.PhotoViewHolder> {
        private ArrayList<ImageItem> imageUrls;
        private LayoutInflater inflater = LayoutInflater.from(PhotoPictureActivity.this);

        public PhotoPictureAdapter(ArrayList<ImageItem> imageUrls) {
            this.imageUrls = imageUrls;
        }

        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_photo_picture, parent, false);
            PhotoViewHolder holder = new PhotoViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final PhotoViewHolder holder, final int position) {
            final ImageItem imageItem = imageUrls.get(position);
            String imageLoadPath = "file://" + imageItem.imagePath;
            EImageLoader.loadImage(imageLoadPath, holder.imageView, R.drawable.ic_default_picture, 0);
            //改变状态
            holder.checkBox.setChecked(imageItem.isSelected);
            // The checked state is set from the model before a fresh listener is attached, so a
            // recycled holder shows this item's state rather than the previous item's.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //记录选中图片的路径
                    String realImagePath = imageUrls.get(position).imagePath;
                    ELog.E("imagePath", realImagePath);
                    // The local realImagePath shadows the activity field; this call is what makes
                    // the path visible to the confirm button.
                    setImagePath(realImagePath);
                    //其余全置为false
                    int size = getItemCount();
                    // Clearing every item first, then setting only the tapped one, keeps at most
                    // one image selected.
                    for (int i = 0; i < size; i++) {
                        imageUrls.get(i).isSelected = false;
                    }
                    //只选中点击的位置
                    imageUrls.get(position).isSelected = true;
                    // A full refresh redraws every cell, so the previously ticked cell turns
                    // unchecked.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return imageUrls.size();
        }

        class PhotoViewHolder extends RecyclerView.ViewHolder {

            private ImageView imageView;
            private CheckBox checkBox;

            public PhotoViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.iv_photo);
                checkBox = (CheckBox) itemView.findViewById(R.id.cb_check);
            }
        }

    }

    /**
     * Groups images sharing a BUCKET_ID, with count kept in step with imageList.
     */
    private class ImageBucket {
        public int count = 0;
        public String bucketName;
        public List<ImageItem> imageList;

    }

    /**
     * Stores the tapped path for onClick to return.
     */
    private void setImagePath(String imagePath) {
        realImagePath = imagePath;
    }

}
