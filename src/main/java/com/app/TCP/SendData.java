package com.app.TCP;

import android.util.Log;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Each send stores msg in a shared field and starts a new thread over one SendTask instance.
 */
public class SendData {

    OutputStream out;
    PrintStream outputTCPPrintStream;
    String msg;
    SendTask sendTask = new SendTask();

    SendData(OutputStream stream, PrintStream printStream) {
        out = stream;
        outputTCPPrintStream = printStream;
    }

    public void send(String message) {
        msg = message;
        Log.d("thtest","send: "+msg);
        new Thread(sendTask).start();
    }

    class SendTask implements Runnable {
        public void run() {
            Log.d("thtest","run: "+msg);
            // All runs lock the same SendTask object, so they run one at a time, each holding the
            // lock 5 s when both streams are set. msg is read at run time, so a later send may
            // already have replaced it.
            synchronized (this) {
                if (out == null || outputTCPPrintStream == null)
                {
                    Log.d("thtest","else: "+msg);
                }
                else {
                    Log.d("thtest","if: "+msg);
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }



}
