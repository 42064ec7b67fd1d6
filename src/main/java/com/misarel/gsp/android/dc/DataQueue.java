package com.misarel.gsp.android.dc;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The DC records waiting to be sent, oldest first. Each record gets a rising index; a sent batch
 * is dropped by the index of its last entry. flushToFile keeps the queue in the app's files, and
 * a new queue reads it back, so records survive a restart.
 */
public class DataQueue {
    private static final String TAG = "DataQueue";
    private static final String FILE_NAME = "gsp_dc_queue";
    private static final int BATCH_SIZE = 50;

    private final File file;
    private final LinkedList<Entry> entries = new LinkedList<Entry>();
    private long nextIndex = 0;

    public DataQueue(Context context) {
        file = new File(context.getFilesDir(), FILE_NAME);
        load();
    }

    public synchronized void push(String data) {
        entries.add(new Entry(nextIndex++, data));
    }

    public synchronized boolean hasData() {
        return !entries.isEmpty();
    }

    /**
     * Up to 50 entries from the head; they stay queued until delSendData.
     */
    public synchronized List<Entry> getSendData() {
        return new ArrayList<Entry>(entries.subList(0, Math.min(BATCH_SIZE, entries.size())));
    }

    /**
     * Drops every entry up to and including the one with this index.
     */
    public synchronized void delSendData(long index) {
        while (!entries.isEmpty() && entries.getFirst().index <= index) {
            entries.removeFirst();
        }
    }

    /**
     * Writes the queue, one record a line, to a new file that then replaces the old one.
     */
    public synchronized void flushToFile() {
        File tmp = new File(file.getPath() + ".tmp");
        try {
            Writer out = new OutputStreamWriter(new FileOutputStream(tmp), "UTF-8");
            try {
                for (Entry entry : entries) {
                    out.write(entry.data);
                    out.write('\n');
                }
            } finally {
                out.close();
            }
            if (!tmp.renameTo(file)) {
                throw new IOException("can't replace " + file);
            }
        } catch (IOException e) {
            Log.e(TAG, "Unable to flush the dc queue", e);
        }
    }

    private void load() {
        if (!file.exists()) {
            return;
        }
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            try {
                String line;
                while ((line = in.readLine()) != null) {
                    if (line.length() > 0) {
                        push(line);
                    }
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "Unable to read the dc queue", e);
        }
    }

    public static class Entry {
        public final long index;
        public final String data;

        Entry(long index, String data) {
            this.index = index;
            this.data = data;
        }
    }
}
