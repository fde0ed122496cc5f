/*
 * Copies the audio track of a video chosen through ToolActivity's picker into an MPEG-4 file in
 * the app's music folder and shows its path. onPicked replaces the base version, so nothing is
 * decoded as a picture and image() is never needed. Samples move one at a time from MediaExtractor
 * to MediaMuxer with their times and flags, without decoding or re-encoding.
 */
package com.tools.box.tools;

import android.media.*;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/** 视频提取音频: copies the picked video's audio track, unchanged, into an .m4a file. */
public class AudioExtractActivity extends ToolActivity {

    private TextView path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        button("选择视频", view -> pick("video/*"));
        path = text();
    }

    @Override
    protected void onPicked(Uri uri) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(this, uri, null);
            // Scanning from the last track down selects the last audio track when there are
            // several; an index of -1 afterwards means no track was audio.
            int track = extractor.getTrackCount() - 1;
            while (track >= 0 && !extractor.getTrackFormat(track).getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                track--;
            }
            if (track < 0) {
                toast("视频没有音轨");
                // The finally block still releases the extractor on this early return.
                return;
            }
            extractor.selectTrack(track);
            // The millisecond timestamp gives each extraction a new file.
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), "audio_" + System.currentTimeMillis() + ".m4a");
            MediaMuxer muxer = new MediaMuxer(file.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int out = muxer.addTrack(extractor.getTrackFormat(track));
            muxer.start();
            // Each sample must fit in this 1 MiB buffer, which is reused for every sample.
            ByteBuffer buffer = ByteBuffer.allocate(1 << 20);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // readSampleData returns -1 after the last sample, which ends the loop; its result is
            // also the size written.
            while ((info.size = extractor.readSampleData(buffer, 0)) >= 0) {
                info.presentationTimeUs = extractor.getSampleTime();
                info.flags = extractor.getSampleFlags();
                muxer.writeSampleData(out, buffer, info);
                extractor.advance();
            }
            muxer.stop();
            muxer.release();
            path.setText(file.getPath());
        } finally {
            extractor.release();
        }
    }
}
