/*
 * Finds devices on the local network by probing TCP port 8080 and keeping those that answer a
 * fixed 20-byte request with a matching 20-byte reply. The constructor loads the address prefix
 * from function.getConnectInfo2int. findDevice_Thread sweeps host numbers under that prefix,
 * findDevice_ap probes only apAddress(), updFindDeviceHandler takes addresses from messages, and
 * useStore reprobes saved ones. All of them feed sendIDhandler, which skips addresses already in
 * connectActivity.localDeviceData, sends the request and passes the open socket to getID. getID
 * polls for the reply, adds the device, posts to connectActivity.searchHandler and saves every
 * known address as a slash-separated string in the sp2 preferences.
 */
package com.app.TCP;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.app.function.function;
import com.app.kelo.connectActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.HashMap;

public class mTCP {
    private final static String TAG = "mainController_mTCP";
    public Context context;
    /**
     * Address prefix: entries 0 to 2 become the first three parts of every swept address. When
     * null, findDevice_Thread probes only the access-point address and never enters its loop.
     */
    private int[] gate_ip;
    /**
     * Static and volatile, so a setRun call from any thread is seen by a running sweep, and every
     * new mTCP resets it to true for all instances.
     */
    private volatile static boolean find_run;
    /**
     * Working copy of the saved address list, shaped like "/a.b.c.d/a.b.c.e"; getID and useStore
     * both reload it from the preferences before use.
     */
    public static String ipStoreString = "";
    /**
     * False while findDevice_Thread is scanning. Set true only when the scan reaches the end of
     * the range, so it stays false if the scan is stopped early or gate_ip is null.
     */
    static boolean ifEnd=true;
    /**
     * Connect timeout in milliseconds for every probe and for the identity request. A full sweep
     * makes 254 probes, so with no device answering it can take up to about 254 × 200 ms, roughly
     * 51 seconds.
     */
    public static int tryTime=200;

    public mTCP(Context _context) {
        find_run = true;
        Log.d("mTCP", "mTCP()");
        this.context = _context;

        // Read once here, so the sweep keeps this prefix for the life of the object, while
        // useStore reads the prefix afresh on each call.
        gate_ip = function.getConnectInfo2int(_context);
        Log.d("mTCP", "gate_ip" + Arrays.toString(gate_ip));
    }

    /**
     * The light's own access-point address, read from the setting kelo.ap.address.
     */
    static String apAddress() {
        // System.getProperty returns the built-in fallback when the property is unset.
        return System.getProperty("kelo.ap.address", "192.168.0.99");
    }

    /**
     * Passing false ends findDevice_Thread at its next loop check, after the probe under way;
     * sendIDhandler threads already started still run.
     */
    public void setRun(Boolean b) {
        find_run = b;
    }

    /**
     * One-shot probe of the access-point address: a refused or timed-out connect is only logged,
     * isConnected() stays false and nothing is sent. Like the other Thread fields, it can be
     * started only once per instance.
     */
    public Thread findDevice_ap=new Thread(){
        @Override
        public void run() {
            String tryConnect_ip=apAddress();
            Socket tryConnect_Socket=new Socket();
            InetSocketAddress try_socketAddress = new InetSocketAddress(tryConnect_ip, 8080);
            try {
                tryConnect_Socket.connect(try_socketAddress , tryTime);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            try {
                if (tryConnect_Socket.isConnected()) {
                    Log.d("succeedconnect", "succeed to connect---" + tryConnect_ip);
                    // The probe socket is closed right after this; sendIDhandler opens its own
                    // connection for the request.
                    sendIDhandler(tryConnect_ip);
                }
                tryConnect_Socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    };
    /**
     * Sweeps host numbers 1 to 254 in five bands that take turns one address at a time: 1–51,
     * 52–102, 103–153, 154–204 and 205–254. Saved addresses are retried through useStore at the
     * start, when band one reaches 25, and at the end.
     */
    public Thread findDevice_Thread = new Thread() {
        @Override
        public void run() {
            Log.d("mTCP", "findDevice_Thread start");
            int band = 1;
            int ipCount = 0;

            int ipCount1 = 1;
            int ipCount2 = 52;
            int ipCount3 = 103;
            int ipCount4 = 154;
            int ipCount5 = 205;

            ifEnd=false;//线程开始,值置为false

            Log.d("finderror", "findDevice_Thread");
            // Sent before the loop, so the access-point address is tried even when gate_ip is
            // null.
            sendIDhandler(apAddress());
            while(find_run&&gate_ip!=null) {
                switch (band) {
                    case 1:
                        ipCount = ipCount1;
                        if (ipCount == 1||ipCount==25) {
                            useStore(context);
                        }
                        break;
                    case 2:
                        ipCount = ipCount2;
                        break;
                    case 3:
                        ipCount = ipCount3;
                        break;
                    case 4:
                        ipCount = ipCount4;
                        break;
                    case 5:
                        ipCount = ipCount5;
                        break;
                }
                // For example, prefix entries a, b, c with ipCount 37 give "a.b.c.37".
                String tryConnect_ip = gate_ip[0] + "." + gate_ip[1] + "." + gate_ip[2] + "." + ipCount;

                Socket tryConnect_Socket = new Socket();
                InetSocketAddress try_socketAddress = new InetSocketAddress(tryConnect_ip, 8080);
                try {
                    // A refused or timed-out connect throws and is caught below, so the sweep goes
                    // on to the next address; on success sendIDhandler checks the device on a
                    // fresh connection.
                    tryConnect_Socket.connect(try_socketAddress, tryTime);
                    if (tryConnect_Socket.isConnected()) {
                        sendIDhandler(tryConnect_ip);
                    }
                    tryConnect_Socket.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                Message message = new Message();
                Bundle bundle = new Bundle();
                // The progress value is ipCount1, not the address just probed: it is 1 for the
                // first probe and 2 for the rest of round one, and it reaches 52 by the last
                // probe.
                bundle.putInt("pro", ipCount1);
                message.setData(bundle);
                connectActivity.searchHandler.sendMessage(message);
                // Checked after each probe. Band five ends at .254 one pass before the others, so
                // the scan ends once band four has tried its last address, .204; stored addresses
                // are retried once more before the scan ends.
                if (band == 4 && ipCount4 == 204) {
                    useStore(context);
                    ifEnd = true;//查找到了254
                    break;
                }

                // Only the band just probed advances, then the turn passes on, wrapping from band
                // five back to one. So round n probes n, 51+n, 102+n, 153+n and 204+n.
                switch (band) {
                    case 1:
                        ipCount1++;
                        break;
                    case 2:
                        ipCount2++;
                        break;
                    case 3:
                        ipCount3++;
                        break;
                    case 4:
                        ipCount4++;
                        break;
                    case 5:
                        ipCount5++;
                        break;
                }
                if (band == 5)
                    band = 1;
                else
                    band++;
            }
            Log.d("mTCP", "findDevice_Thread over");
        }

    };


    /**
     * Built with the no-argument constructor, so it handles messages on the Looper of the thread
     * that creates mTCP. Each message must carry an "addr" string; every '/' is removed, so
     * "/a.b.c.d" becomes "a.b.c.d" before the check.
     */
    public Handler updFindDeviceHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String tmpstr = msg.getData().getString("addr");
            tmpstr = tmpstr.replace("/", "");
            sendIDhandler(tmpstr);
            Log.d("Androidsearch", "getMsgHandler" + tmpstr);
        }
    };

    /**
     * Returns at once; the duplicate check, the connect and the request all run on a new thread
     * per call. Addresses already in localDeviceData are skipped without connecting, and a failed
     * connect is only logged.
     */
    public static void sendIDhandler(String ip) {
        Thread sendID_Thread = new Thread() {
            @Override
            public void run() {
                boolean same = false;
                for (int k = 0; k < connectActivity.localDeviceData.size(); k++) {
                    if (connectActivity.localDeviceData.get(k).get("deviceIP").equals(ip)) {
                        same = true;
                    }
                }
                if (same) {
                    return;
                }
                Socket setId_Socket = new Socket();
                InetSocketAddress try_socketAddress = new InetSocketAddress(ip, 8080);
                try {
                    setId_Socket.connect(try_socketAddress, tryTime);

                    // 20-byte request; getID accepts only a 20-byte reply that begins with the
                    // same two bytes and ends with the same last byte.
                    byte[] data = {(byte) 0xF1, (byte) 0xE1, (byte) 0xFC, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0xF3};
                    OutputStream out = setId_Socket.getOutputStream();
                    PrintStream outputTCPPrintStream = new PrintStream(out);
                    outputTCPPrintStream.write(data);
                    outputTCPPrintStream.flush();
                    // The socket stays open and is handed to getID, which reads the reply and
                    // closes it.
                    getID(ip, setId_Socket);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        };
        sendID_Thread.start();
    }

    /**
     * Polls the socket every 100 ms, eleven times in all (num runs 1 to 11, about 1.1 s), reading
     * whatever is available. Only a read of exactly 20 bytes is examined; any other size,
     * including zero, goes on to the next poll. A recorded reply does not end the loop, so the
     * socket closes only when the polls run out or an unrecognised framed reply breaks out.
     */
    private static void getID(String ip, Socket socket) {
        Thread getID_Thread = new Thread() {
            InputStream IDinputStream;

            @Override
            public void run() {

                Log.d("ipS", "getID=" + ip);
                int num = 0;
                do {
                    try {
                        sleep(100);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    num++;
                    try {
                        IDinputStream = socket.getInputStream();
                        byte[] buffer = new byte[IDinputStream.available()];
                        IDinputStream.read(buffer);
                        if (buffer.length == 20) {
                            if (buffer[0] == (byte) 0xf1 && buffer[1] == (byte) 0xe1 && buffer[19] == (byte) 0xf3) {
                                // A framed reply with another value at index 9 ends polling
                                // without recording the device; the socket is closed below.
                                if (buffer[9] != (byte) 0x14) {
                                    Log.d("tt", "net kelo light" + buffer[9] + "--" + buffer[10]);
                                    break;
                                }
                                String[] hexBytes = bytesToHexStringArray(buffer);

                                Log.d("kelotcp", "run: " + Arrays.toString(hexBytes));

                                HashMap<String, Object> item = new HashMap<String, Object>();
                                item.put("deviceIP", ip);
                                // mac joins bytes 16 and 17 as upper-case hex, so 0x0A and 0xB3
                                // give "0AB3"; type is byte 10 as a signed decimal, so 0x85 gives
                                // "-123".
                                item.put("mac", hexBytes[16] + hexBytes[17]);
                                item.put("type", buffer[10] + "");
                                // The video message with value 2 is sent only when a device is
                                // actually added. Replies can arrive together, so the check, the add
                                // and the update of the stored list are one step.
                                synchronized (mTCP.class) {
                                    if (connectActivity.localDeviceData.size() <= 0) {
                                        connectActivity.localDeviceData.add(item);

                                        Message message = new Message();
                                        Bundle bundle_video = new Bundle();
                                        bundle_video.putInt("video", 2);
                                        message.setData(bundle_video);
                                        connectActivity.searchHandler.sendMessage(message);

                                    } else {
                                        boolean same = false;
                                        for (int k = 0; k < connectActivity.localDeviceData.size(); k++) {
                                            if (connectActivity.localDeviceData.get(k).get("deviceIP").equals(ip)) {
                                                same = true;
                                            }
                                        }
                                        if (!same) {
                                            connectActivity.localDeviceData.add(item);

                                            Message message = new Message();
                                            Bundle bundle_video = new Bundle();
                                            bundle_video.putInt("video", 2);
                                            message.setData(bundle_video);
                                            connectActivity.searchHandler.sendMessage(message);
                                        }
                                    }

                                    ipStoreString = connectActivity.sp2.getString("ipStoreString", "/0.0.0.000");
                                    if (!ipStoreString.equals("/0.0.0.000")) {
                                        String[] str = ipStoreString.split("/");
                                        for (int i = 0; i < connectActivity.localDeviceData.size(); i++) {
                                            boolean same = false;
                                            for (String aStr : str) {
                                                if (connectActivity.localDeviceData.get(i).get("deviceIP").equals(aStr)) {
                                                    same = true;
                                                }
                                            }
                                            if (!same) {
                                                ipStoreString = ipStoreString + "/" + connectActivity.localDeviceData.get(i).get("deviceIP");
                                            }
                                        }
                                    } else {
                                        for (int i = 0; i < connectActivity.localDeviceData.size(); i++) {
                                            ipStoreString = ipStoreString + "/" + connectActivity.localDeviceData.get(i).get("deviceIP");
                                        }
                                    }
                                    // commit() writes synchronously. Doing it inside the lock
                                    // keeps two replies from each saving a list that lacks the
                                    // other's address.
                                    connectActivity.editor.putString("ipStoreString", ipStoreString);
                                    connectActivity.editor.commit();
                                }
                            }
                        } else {
                            continue;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } while (num <= 10);
                try {
                    socket.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        };
        getID_Thread.start();
    }


    /**
     * Despite the name, writes each byte as an unsigned decimal padded to at least two digits and
     * followed by a space, so {5, (byte) 0xFF} gives "05 255 ". Null or empty input returns null.
     */
    private static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (byte aSrc : src) {
            int v = aSrc & 0xFF;
            String hv = Integer.toString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
            stringBuilder.append(" ");
        }
        return stringBuilder.toString();
    }

    /**
     * Concatenates the lower-case hex of each int, padded to two digits, so {10, 255} gives
     * "0aff". A negative value gives eight digits, as -1 gives "ffffffff".
     */
    private static String intToHexString(int[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        for (int aSrc : src) {
            String hv = Integer.toHexString(aSrc);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
            stringBuilder.append("");
        }
        return stringBuilder.toString();
    }

    /**
     * Unsigned value of each byte, 0 to 255, so (byte) 0xF1 becomes 241.
     */
    private static int[] bytesToInt(byte[] src) {
        int[] data = new int[src.length];
        for (int i = 0; i < src.length; i++) {
            data[i] = src[i] & 0xFF;
        }
        return data;
    }

    /**
     * With nothing saved, the default string holds only the access-point address. Each saved entry
     * is probed when, after dropping its last one, two or three characters, it equals the current
     * prefix "a.b.c.", so "a.b.c.7" and "a.b.c.200" match while entries from another network are
     * skipped. Entries of six characters or fewer, such as the empty first part left by the
     * leading '/', are ignored, and so is every entry when the prefix is null.
     */
    public static void useStore(Context context) {//使用本地存储ip，直接发送身份检测包
        ipStoreString = connectActivity.sp2.getString("ipStoreString", "/" + apAddress());

        String[] str = ipStoreString.split("/");
        Log.d("ipS", "ipStoreString =" + ipStoreString);
        int[] connectInfo_ip = function.getConnectInfo2int(context);

        if (!ipStoreString.equals("")) {
            for (String aStr : str) {
                if (aStr.length() > 6 && connectInfo_ip != null) {
                    if (aStr.substring(0, (aStr.length() - 1)).equals(connectInfo_ip[0] + "." + connectInfo_ip[1] + "." + connectInfo_ip[2] + ".")
                            || aStr.substring(0, (aStr.length() - 2)).equals(connectInfo_ip[0] + "." + connectInfo_ip[1] + "." + connectInfo_ip[2] + ".")
                            || aStr.substring(0, (aStr.length() - 3)).equals(connectInfo_ip[0] + "." + connectInfo_ip[1] + "." + connectInfo_ip[2] + ".")) {
                        sendIDhandler(aStr);
                    }
                }
            }
        }
    }

    /**
     * Upper-case two-digit hex per byte, one string each, in an array of the input's length, so
     * (byte) 0x0A gives "0A" and (byte) 0xB3 gives "B3".
     */
    public static String[] bytesToHexStringArray(byte[] src) {

        String[] data = new String[src.length];

        for (int i = 0; i < src.length; i++) {
            StringBuilder stringBuilder = new StringBuilder("");
            String hv = Integer.toHexString(src[i] & 0xFF).toUpperCase();
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);

            data[i] = stringBuilder.toString();
        }
        return data;
    }
}
