// Stand-in for videoprocessor (com.hw.videoprocessor): there is no codec, so process() copies the
// input unchanged to the output (the bitrate is not applied) and then reports progress 1.
package com.hw.videoprocessor;

import android.content.Context;
import com.hw.videoprocessor.util.VideoProgressListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class VideoProcessor {
    public static Processor processor(Context context) { return new Processor(); }

    public static class Processor {
        private String input, output;
        private Integer bitrate;
        private VideoProgressListener listener;

        public Processor input(String path) {
            input = path;
            return this;
        }

        public Processor output(String path) {
            output = path;
            return this;
        }

        public Processor bitrate(int bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public Processor progressListener(VideoProgressListener listener) {
            this.listener = listener;
            return this;
        }

        public void process() throws Exception {
            Files.copy(new File(input).toPath(), new File(output).toPath(), StandardCopyOption.REPLACE_EXISTING);
            if (listener != null) listener.onProgress(1f);
        }
    }
}
