/*
 * Feeds a RecyclerView with one card per Video, showing its title, duration and a thumbnail loaded
 * by Picasso. onCreateViewHolder inflates single_row_videos, and the holder finds its views once.
 * onBindViewHolder fills them and sets a click listener that copies the video's fields into an
 * Intent for DetailVideo. Up to three link URLs are passed as url1 to url3, each read separately,
 * so a missing link drops only its own extra.
 */
package com.fennovan.komakavaliyevideo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.List;

public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.VideosViewHolder> {
    /**
     * Used for assets, for Picasso and to start DetailVideo.
     */
    Context mContext;
    Typeface tf;

    public static class VideosViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        /**
         * The view with this id in single_row_videos must be a SquareImageView, or the cast in the
         * constructor fails.
         */
        SquareImageView imageView;
        TextView txtDuration;
        TextView txt_title_video;

        VideosViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            txtDuration = (TextView) itemView.findViewById(R.id.txtDuration);
            txt_title_video = (TextView) itemView.findViewById(R.id.txt_title_video);
            imageView = (SquareImageView) itemView.findViewById(R.id.imageView);
        }
    }

    /**
     * Stored by reference; getItemCount and every bind read it directly, so the caller's later
     * changes to this list show through it.
     */
    List<Video> videoDataList;

    VideosAdapter(List<Video> _videoDataList, Context context) {
        this.videoDataList = _videoDataList;
        this.mContext = context;
    }

    @Override
    public VideosViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        // Inflated with the parent for layout parameters but not attached, since RecyclerView
        // attaches the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_row_videos, viewGroup, false);
        return new VideosViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final VideosViewHolder viewHolder, final int position) {
        // The font is loaded from assets again on every bind.
        tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/font_bold.ttf");
        viewHolder.txt_title_video.setTypeface(tf);
        viewHolder.txtDuration.setTypeface(tf);
        viewHolder.txt_title_video.setText(videoDataList.get(position).getTITLE());
        viewHolder.txtDuration.setText(videoDataList.get(position).getDuration());
        // Picasso loads the thumbnail URL into the image without blocking this method.
        Picasso.with(mContext).load(videoDataList.get(position).getThumbnail()).into(viewHolder.imageView);
        // The listener reads the position captured at bind time, so the list and the bound rows
        // must stay in step.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(mContext, DetailVideo.class);
                    // The "_id" extra carries the category id, not the video's own ID.
                    intent.putExtra("_id", videoDataList.get(position).getCatID());
                    intent.putExtra("_title", videoDataList.get(position).getTITLE());
                    intent.putExtra("_desc", videoDataList.get(position).getDescription());
                    intent.putExtra("_catName", videoDataList.get(position).getCatName());
                    intent.putExtra("_fullUrl", videoDataList.get(position).getFullURL());
                    intent.putExtra("_shareUrl", videoDataList.get(position).getShareURL());
                    intent.putExtra("_duration", videoDataList.get(position).getDuration());
                    intent.putExtra("_resolution", videoDataList.get(position).getResolution());
                    String url1 = "";
                    String url2 = "";
                    String url3 = "";
                    // Each link read is wrapped on its own, so if reading one index throws, only
                    // that extra is left out; a null Links list makes all three reads throw, and
                    // no URL extra is added.
                    try {
                        url1 = videoDataList.get(position).getLinks().get(0).getUrl();
                        intent.putExtra("url1", url1);
                    } catch (Exception e) {
                        Log.w("getError: ", e.getMessage());
                    }
                    try {
                        url2 = videoDataList.get(position).getLinks().get(1).getUrl();
                        intent.putExtra("url2", url2);
                    } catch (Exception e) {
                        Log.w("getError: ", e.getMessage());
                    }
                    try {
                        url3 = videoDataList.get(position).getLinks().get(2).getUrl();
                        intent.putExtra("url3", url3);
                    } catch (Exception e) {
                        Log.w("getError: ", e.getMessage());
                    }
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    // Any other failure while building or starting the Intent shows a short, fixed
                    // error toast instead.
                    Toast.makeText(mContext, "\u062e\u0637\u0627 \u062f\u0631 \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631\u060c \u0644\u0637\u0641\u0627 \u0628\u0639\u062f\u0627 \u0627\u0645\u062a\u062d\u0627\u0646 \u06a9\u0646\u06cc\u062f", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Only defers to the base class.
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size at each call.
        return videoDataList.size();
    }
}
