/*
 * Comparator that RefreshListRunnable applies to the video list with Collections.sort. Example:
 * two type-1 albums created at 100 and 200 tie on type; compareAlbums(album100, album200) returns
 * 1, so the album created at 200 sorts first. Elements that are not VideoAlbum throw
 * ClassCastException in compare.
 */
package com.selrarex.videocallrecorder.view.recordedlist;

import java.util.Comparator;

import com.selrarex.videocallrecorder.model.VideoAlbum;

class VideoAlbumComparator implements Comparator {
    final RefreshListRunnable refreshListRunnable;

    VideoAlbumComparator(RefreshListRunnable refreshListRunnable) {
        this.refreshListRunnable = refreshListRunnable;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return compareAlbums((VideoAlbum) obj, (VideoAlbum) obj2);
    }

    // Ascending by type, then newest first by creation date
    public int compareAlbums(VideoAlbum lhs, VideoAlbum rhs) {
        if (rhs.getType() < lhs.getType()) {
            return 1;
        }
        if (rhs.getType() > lhs.getType()) {
            return -1;
        }
        if (lhs.getCreatedDate() < rhs.getCreatedDate()) {
            return 1;
        }
        return lhs.getCreatedDate() > rhs.getCreatedDate() ? -1 : 0;
    }
}
