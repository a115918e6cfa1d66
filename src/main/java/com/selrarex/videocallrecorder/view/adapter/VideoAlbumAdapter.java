package com.selrarex.videocallrecorder.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrarex.videocallrecorder.R;
import com.selrarex.videocallrecorder.model.VideoAlbum;
import com.selrarex.videocallrecorder.util.RecordingUtils;
import com.selrarex.videocallrecorder.view.activity.VideoTrimmerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the recorded and edited lists. Each row shows an album's thumbnail, name, duration,
 * size and date; a tap plays it through the listener. On the recorded list (editedOnly false) each
 * row also has a trim action, which opens the trimmer. While a recording runs, the first row also
 * shows a stop item that calls onStopClick; it is part of that row, so the list's positions stay
 * the rows' positions, which the list's paging counts on.
 */
public class VideoAlbumAdapter extends RecyclerView.Adapter<VideoAlbumAdapter.AlbumHolder> {
    private final Activity activity;
    private final VideoAlbumListener listener;
    private final boolean editedOnly;
    private boolean recording;
    private List<VideoAlbum> videoList = new ArrayList<>();

    public VideoAlbumAdapter(Activity activity, VideoAlbumListener listener, boolean recording, boolean editedOnly) {
        this.activity = activity;
        this.listener = listener;
        this.recording = recording;
        this.editedOnly = editedOnly;
    }

    /**
     * Copies the list, so the rows change only when the caller refreshes the adapter, not while
     * the loading thread appends to its own list.
     */
    public void setVideoList(List<VideoAlbum> videoList) {
        this.videoList = new ArrayList<>(videoList);
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    @Override
    public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.video_album_item, parent, false);
        return new AlbumHolder(view);
    }

    @Override
    public void onBindViewHolder(AlbumHolder holder, int position) {
        VideoAlbum album = videoList.get(position);
        holder.album = album;
        holder.stop.setVisibility(recording && position == 0 ? View.VISIBLE : View.GONE);
        holder.name.setText(album.getName());
        holder.duration.setText(album.getDuration());
        holder.size.setText(album.getSize());
        holder.date.setText(album.getDate());
        // Cleared first: a reused row must not keep another video's frame when this one has none.
        holder.thumb.setImageDrawable(null);
        RecordingUtils.loadThumbnail(album.getPath(), holder.thumb);
        holder.trim.setVisibility(editedOnly ? View.GONE : View.VISIBLE);
    }

    /**
     * One row's views.
     */
    class AlbumHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView thumb;
        final TextView name;
        final TextView duration;
        final TextView size;
        final TextView date;
        final ImageView trim;
        final View stop;
        VideoAlbum album;

        AlbumHolder(View view) {
            super(view);
            thumb = view.findViewById(R.id.video_thumb);
            name = view.findViewById(R.id.video_name);
            duration = view.findViewById(R.id.video_duration);
            size = view.findViewById(R.id.video_size);
            date = view.findViewById(R.id.video_date);
            trim = view.findViewById(R.id.trim_btn);
            stop = view.findViewById(R.id.stop_item);
            view.setOnClickListener(this);
            trim.setOnClickListener(this);
            stop.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.stop_item) {
                listener.onStopClick();
            } else if (view.getId() == R.id.trim_btn) {
                VideoTrimmerActivity.openTrimmer(activity, album.getPath(), album.getName());
            } else {
                listener.onVideoClick(album.getPath());
            }
        }
    }
}
