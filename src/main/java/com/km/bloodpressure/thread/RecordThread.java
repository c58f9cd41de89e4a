/*
 * Owns one AudioRecord for the life of run(): it is created, started and read in fixed 200 ms
 * chunks, and it is always stopped and released in finally. mRunning is volatile because pause()
 * is called from another thread while run() checks it between reads and inside the fill loop.
 */
package com.km.bloodpressure.thread;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

/**
 * Listens to the microphone (16-bit mono PCM) and reports its volume to the handler: one message
 * every 200 ms of sound, what = 1, obj = the mean absolute sample value of that stretch as a String
 * (about 0 to 32767; blowing at the microphone gives thousands). Runs until pause().
 */
public class RecordThread extends Thread {

    private static final int SAMPLE_RATE = 8000;
    /** Samples in one reading: 200 ms. */
    private static final int READING = SAMPLE_RATE / 5;

    private final Handler mHandler;
    private volatile boolean mRunning = true;

    public RecordThread(Handler handler) {
        mHandler = handler;
    }

    /** Stops listening and releases the microphone. */
    public void pause() {
        mRunning = false;
    }

    @Override
    public void run() {
        // Room for at least two readings of 16-bit samples (2 × 1600 × 2 = 6400 bytes), or the
        // device minimum if that is larger.
        int bufferSize = Math.max(2 * READING * 2, AudioRecord.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        // If the recorder could not be set up, it is released and the thread ends without sending
        // any message.
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            return;
        }
        short[] buffer = new short[READING];
        record.startRecording();
        try {
            while (mRunning) {
                int filled = 0;
                // read may return fewer samples than asked for, so the buffer is filled piece by
                // piece. A negative result is an error code and ends the thread through finally.
                while (mRunning && filled < READING) {
                    int read = record.read(buffer, filled, READING - filled);
                    if (read < 0) {
                        return;
                    }
                    filled += read;
                }
                // A partial reading cut short by pause() is dropped instead of reported.
                if (!mRunning) {
                    break;
                }
                long sum = 0;
                // Each short becomes an int before Math.abs, so -32768 counts as 32768. For
                // example, 1600 samples of ±1000 sum to 1,600,000, which gives a level of 1000.
                for (short sample : buffer) {
                    sum += Math.abs(sample);
                }
                // The level is sent as a String, so the receiver must parse it; what = 1
                // identifies the message.
                mHandler.obtainMessage(1, String.valueOf(sum / READING)).sendToTarget();
            }
        } finally {
            record.stop();
            record.release();
        }
    }
}
