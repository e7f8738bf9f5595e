/*
 * Finds devices on the local network by UDP. startSearch clears the shared stop flag and tick
 * count, starts the SearchModule listener on port 2000, and schedules a timer that sends a probe
 * to port 988 every 2 s. Each reply is turned into text plus "+/" plus the sender address and
 * handed to handler. Replies whose text starts with "HLK-M30" have their address posted to
 * connectActivity.mtcp.updFindDeviceHandler. The timer stops itself and sets ifStopGetThread,
 * which ends the listener.
 */
package com.app.TCP;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.app.kelo.connectActivity;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.Timer;
import java.util.TimerTask;

public class UDPsearch {
    private static final int MAX_DATA_PACKET_LENGTH = 40;
    private static byte[] buffer = new byte[MAX_DATA_PACKET_LENGTH];
    private static DatagramPacket dataPacket;
    private static MulticastSocket multiSocket;
    private static DatagramPacket pack = null;
    private static byte[] DataReceive;
    private static String udpresult;
    public void startSearch()
    {
        ifStopGetThread = false;
        countClose=0;
        SearchModule();
        final Timer timer = new Timer(true);
        TimerTask task = new TimerTask() {
            public void run() {
                // Every tick counts, sent or not, so the search ends after the 11th either way.
                countClose++;
                // The first tick runs at once and later ones every 2 s, so the 11th tick, at 20 s,
                // is the one that stops the timer. That tick still sends its probe.
                if(countClose>10)
                {
                    timer.cancel();
                    ifStopGetThread=true;
                }
                try {
                    // A fresh socket is made for each tick. If it can't be opened, for example
                    // because the listener already holds port 2000, the tick sends nothing but was
                    // still counted.
                    searchSocket= new MulticastSocket(2000);
                }catch(Exception e1){
                    try {
                        e1.printStackTrace();
                    }catch(Exception e2){
                        e2.printStackTrace();
                    }
                    return;
                }
                try{
                    searchSocket.setTimeToLive(4);
                    byte[] data = "HLK".getBytes();
                    // The target comes from the kelo.udp.address system property and defaults to
                    // the limited broadcast address.
                    InetAddress ia = InetAddress.getByName(System.getProperty("kelo.udp.address", "255.255.255.255"));
                    System.out.println(ia.isMulticastAddress());
                    DatagramPacket dp = new DatagramPacket(data, data.length, ia, 988);
                    searchSocket.send(dp);
                    Log.d("Androidsearchddd","UDPSearchStart");
                }catch(Exception e1){
                    e1.printStackTrace();
                }finally{
                    // Runs whether the send worked or not, so no probe socket outlives its tick.
                    searchSocket.close();
                }
            }

        };
        timer.schedule(task, 0, 2000);
    }
    private static MulticastSocket searchSocket;
    int ip;
    InetAddress receiveAddress;
    public void SearchModule() {
        Thread t = new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        MulticastSocket ds = null;
                        byte[] data = new byte[1024];
                        DatagramPacket dp = new DatagramPacket(data, 1024);

                        try {
                            // If this fails, ds stays null. The loop then calls no receive and
                            // reports nothing until the flag is set.
                            ds = new MulticastSocket(2000);
                            ds.setSoTimeout(2000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The flag is seen after receive returns, at the latest when it gives up
                        // waiting after 2 s, so the loop ends within 2 s of the last send.
                        while (!ifStopGetThread) {
                            try {
                                // A new packet each pass has no address, so a receive that timed
                                // out leaves getAddress null and nothing is reported.
                                dp = new DatagramPacket(data, data.length);
                                if (ds != null) {
                                    ds.receive(dp);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String info = null;
                            if (dp.getAddress() != null) {
                                handler(1, ((info = new String(data, 0, dp.getLength())) + "+/" + dp.getAddress()));
                                System.out.println("client ip : " + info);
                            }
                        }
                        if (ds != null) {
                            ds.close();
                        }
                    }
                }
        );
        t.start();
    }

    /**
     * Only case 1 is reached from the listener. Cases 2 and 3 start another listener thread.
     */
    void handler(int i, String s) {
        String str;
        switch (i) {
            case 1:
                String addr;
                if (s.indexOf("+/") == -1)break;
                addr = s.substring(s.indexOf("+/") + 2);
                str = s.substring(0, s.indexOf("+/"));
                Log.d("Androidsearch","str1="+str+"--"+addr);
                if(str.startsWith("HLK-M30")) {
                    Log.d("Androidsearch", "getM30=" + str + "--" + addr);
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("addr", addr);
                    message.setData(bundle);
                    connectActivity.mtcp.updFindDeviceHandler.sendMessage(message);
                }
                if(!str.startsWith("HLK-RM04") && !str.startsWith("Simalai")) {
                    return;
                }
                break;
            case 2:
                Message mes=new Message();
                mes.what=2;
                SearchModule();
                break;
            case 3:
                SearchModule();
                break;
        }
    }


    /**
     * Static, so every UDPsearch instance and thread shares the same stop flag and tick count, and
     * a new startSearch resets them for all.
     */
    static boolean ifStopGetThread = false;
    static int countClose=0;

}
