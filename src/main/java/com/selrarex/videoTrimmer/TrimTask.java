package com.selrarex.videoTrimmer;

import android.net.Uri;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;
import com.selrarex.videoTrimmer.interfaces.OnTrimVideoListener;
import com.selrarex.videoTrimmer.utils.BackgroundTask;
import com.selrarex.videoTrimmer.utils.TrimOutput;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Cuts startMs..endMs out of an MP4 into a new MP4 with isoparser, without re-encoding. A video
 * track can only begin on a sync sample, so the start moves back to the sync sample at or before
 * it, and every track is cut from there to the end.
 */
class TrimTask extends BackgroundTask {
    final OnTrimVideoListener listener;
    final File source;
    final File destination;
    final int startMs;
    final int endMs;

    TrimTask(OnTrimVideoListener listener, File source, File destination, int startMs, int endMs) {
        super("", 0L, "");
        this.listener = listener;
        this.source = source;
        this.destination = destination;
        this.startMs = startMs;
        this.endMs = endMs;
    }

    @Override
    public void execute() {
        try {
            Movie movie = MovieCreator.build(source.getPath());
            List<Track> tracks = movie.getTracks();
            double start = startMs / 1000.0;
            double end = endMs / 1000.0;
            for (Track track : tracks) {
                if (track.getSyncSamples() != null && track.getSyncSamples().length > 0) {
                    start = syncTimeBefore(track, start);
                }
            }
            List<Track> cropped = new ArrayList<>();
            for (Track track : tracks) {
                long[] durations = track.getSampleDurations();
                double time = 0;
                // Samples that begin before the start are dropped, and so are those from the end on.
                int from = 0;
                int to = 0;
                for (int i = 0; i < durations.length; i++) {
                    if (time < start) {
                        from = i + 1;
                    }
                    if (time < end) {
                        to = i + 1;
                    }
                    time += (double) durations[i] / track.getTrackMetaData().getTimescale();
                }
                cropped.add(new CroppedTrack(track, from, to));
            }
            movie.setTracks(cropped);
            destination.getParentFile().mkdirs();
            Container out = new DefaultMp4Builder().build(movie);
            try (FileOutputStream stream = new FileOutputStream(destination)) {
                out.writeContainer(stream.getChannel());
            }
            for (Track track : tracks) {
                track.close();
            }
            TrimOutput.path = destination.getPath();
            listener.onTrimResult(Uri.fromFile(destination));
        } catch (Exception e) {
            e.printStackTrace();
            listener.onTrimResult(null);
        }
    }

    /**
     * The time of the last sync sample that begins at or before the given time, in seconds.
     */
    private static double syncTimeBefore(Track track, double seconds) {
        long[] syncSamples = track.getSyncSamples();
        long[] durations = track.getSampleDurations();
        double time = 0;
        double syncTime = 0;
        for (int i = 0; i < durations.length && time <= seconds; i++) {
            // Sync sample numbers count from 1.
            if (Arrays.binarySearch(syncSamples, i + 1) >= 0) {
                syncTime = time;
            }
            time += (double) durations[i] / track.getTrackMetaData().getTimescale();
        }
        return syncTime;
    }
}
