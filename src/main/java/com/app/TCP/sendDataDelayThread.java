package com.app.TCP;

import android.util.Log;

import com.app.function.function;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Sends queued frames one at a time, oldest first, at most one every 200 ms. Frames are queued
 * from other threads, so the list is synchronized. An interrupt ends the thread.
 */
class sendDataDelayThread extends Thread {

    List<byte[]> dataList = Collections.synchronizedList(new ArrayList<>());
    private OutputStream out;
    private PrintStream outputTCPPrintStream;

    public sendDataDelayThread(OutputStream out, PrintStream outputTCPPrintStream) {
        this.out = out;
        this.outputTCPPrintStream = outputTCPPrintStream;
    }

    @Override
    public void run() {
        // An interrupt, when a new link replaces this one, ends the loop.
        while (true) {
            try {
                sleep(200);//200毫秒延迟后，逐条发送收到的信息并删除
            } catch (InterruptedException e) {
                return;
            }
            if (dataList.size() > 0 && out != null && outputTCPPrintStream != null) {
                Log.d("runThread", "MyThread0 " + sendDataDelayThread.currentThread().getName() + " msg" + function.bytesToHexString(dataList.get(0)));
                try {
                    out.write(dataList.get(0));
                    outputTCPPrintStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Removed even when the write failed, so a failed frame is dropped, not retried.
                // While out or the stream is null, frames stay queued.
                dataList.remove(0);
            }
        }
    }

    void addData(byte[] msg) {
        dataList.add(msg);
    }
}
