/*
 * Shows attachment pictures in a grid, loaded through Fresco at 300×300. A delete button sits on
 * each cell only when visible is exactly "v". Tapping it opens a SimpleDialog, and confirming
 * removes that picture from the shared list and redraws the grid. getView inflates a new cell on
 * every call and ignores convertView, so no row is recycled.
 */
package com.jalneria.BPOCS.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.bean.PictrueBean;
import com.jalneria.BPOCS.tools.LogUtil;
import com.jalneria.BPOCS.view.dialog.SimpleDialog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;

public class AttachmentGridViewAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<PictrueBean> list;
    /**
     * Only the exact string "v" shows the delete buttons; null or any other value hides them.
     */
    private String visible;

    public ArrayList<PictrueBean> getList() {
        return list;
    }

    /**
     * Swaps the list without notifying, so the grid changes only after a later
     * notifyDataSetChanged.
     */
    public void setList(ArrayList<PictrueBean> list) {
        this.list = list;
    }

    public AttachmentGridViewAdapter(Context context, ArrayList<PictrueBean> list, String visible) {

        this.context = context;
        this.list = list;
        this.visible = visible;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A fresh view and holder are built on every call; the holder is never stored as a tag, so
        // nothing carries over between cells.
        View view = LayoutInflater.from(context).inflate(R.layout.item_attachmentgridview, null);
        ViewHolder vh = new ViewHolder();
        vh.sdv = (SimpleDraweeView) view.findViewById(R.id.sdv);
        vh.closeimage = (ImageView) view.findViewById(R.id.closeimage);
        if ("v".equals(visible)) {
            vh.closeimage.setVisibility(View.VISIBLE);
        } else {
            vh.closeimage.setVisibility(View.GONE);
        }
        // The listener captures this call's position. After a removal, notifyDataSetChanged
        // rebuilds every cell, so each listener is re-created with the shifted position.
        vh.closeimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the submit callback acts; the ignore and cancel callbacks leave the list
                // unchanged.
                new SimpleDialog(context, "您确定删除该照片吗？", "确定", "取消", View.GONE, View.VISIBLE, View.VISIBLE) {
                    @Override
                    public void dialogignoreclick() {
                    }

                    @Override
                    public void dialogsubmitclick() {
                        list.remove(position);
                        AttachmentGridViewAdapter.this.notifyDataSetChanged();
                        LogUtil.e("点击了删除按钮");
                    }

                    @Override
                    public void dialogcancelclick() {

                    }
                };
            }
        });
        int width = 300, height = 300;
        // The thumbnail URL wins when both are set, because it is checked second and overwrites
        // the small-image URL.
        String url = "";
        if (list.get(position).getSmallImageUrl() != null) {
            url = list.get(position).getSmallImageUrl();
        }
        if (list.get(position).getThumbnailUrl() != null) {
            url = list.get(position).getThumbnailUrl();
        }
        // ResizeOptions asks the pipeline to decode at about 300×300 rather than at full size, and
        // progressive rendering is off, so each image appears only once it is complete.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(width, height))
                .setProgressiveRenderingEnabled(false)
                .build();
        // The old controller of the drawee is passed in so that Fresco can reuse it while it
        // attaches the new request.
        PipelineDraweeController draweeController =
                (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                        .setOldController(vh.sdv.getController())
                        .setImageRequest(request).build();
        // A 350 ms fade-in, a focus crop to fill the square, the camera drawable as placeholder
        // and a progress bar while the image loads.
        GenericDraweeHierarchy genericDraweeHierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                .setFadeDuration(350)
                .setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP)
                .setPlaceholderImage(ContextCompat.getDrawable(context, R.drawable.icom_paizhao))
                .setProgressBarImage(new ProgressBarDrawable())
                .build();

        vh.sdv.setController(draweeController);
        vh.sdv.setHierarchy(genericDraweeHierarchy);
        return view;
    }

    private class ViewHolder {
        private SimpleDraweeView sdv;
        private ImageView closeimage;
    }
}
