// Stand-in for GPUVideo-android's encoder (a GL renderer, not served here), which would draw the
// filter into a new mp4: this one copies the video unchanged, reporting its progress in percent.
// An interrupt (the executor shut down) stops it and removes the partial file.
package com.daasuu.gpuv.composer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;

import unnamed.GlFilter;

public class VideoComposer implements Runnable {

    public String source;
    public String destination;
    public GlFilter filter;
    public Listener listener;

    public VideoComposer(String source, String destination, GlFilter filter, Listener listener) {
        this.source = source;
        this.destination = destination;
        this.filter = filter;
        this.listener = listener;
    }

    @Override
    public void run() {
        File input = new File(source);
        File output = new File(destination);
        try (InputStream in = new FileInputStream(input); OutputStream out = new FileOutputStream(output)) {
            long total = Math.max(input.length(), 1);
            long done = 0;
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (Thread.currentThread().isInterrupted()) {
                    throw new InterruptedIOException("save cancelled");
                }
                out.write(buffer, 0, read);
                done += read;
                listener.onProgress((int) (done * 100 / total));
            }
        } catch (IOException e) {
            output.delete();
            listener.onFailed(e);
            return;
        }
        listener.onCompleted();
    }

    public interface Listener {
        void onProgress(int percent);

        void onCompleted();

        void onFailed(Exception e);
    }
}
