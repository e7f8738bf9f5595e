/*
 * Opens a device link, frames commands into byte packets and relays incoming bytes to the
 * activity. A connect call opens the socket and builds the writers on a worker thread. It then
 * starts the _getTCP reader once and swaps in a fresh sendDataDelayThread queue. Framing methods
 * hand their packets to SendStream. SendStream needs mainActivity.connected set, copies each
 * packet to the extra addresses in mainActivity.MultipleIP and queues it on myThread. The connect
 * threads and _getTCP share socketKelo, out and in without locking.
 */
package com.app.TCP;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.app.function.Light;
import com.app.kelo.mainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;

/**
 * Owns one TCP link to a device on port 8080 and the writers over it. Connection work runs on
 * background threads, and results are posted to mainActivity.connectHandler.
 */
public class ConnectTcp {

    /**
     * Replaced by each connect attempt and read again by _getTCP on every poll, so the reader
     * follows whichever socket was stored last.
     */
    private Socket socketKelo;
    private OutputStream out;
    private InputStream in;
    private PrintWriter outputTCP=null;
    private PrintStream outputTCPPrintStream;
    private InetAddress deviceAddressForTCP = null;
    private Context context;
    /**
     * The send queue bound to the current output stream. Until a connect succeeds it is null and
     * SendStream drops every packet.
     */
    private sendDataDelayThread myThread;
    public ConnectTcp(Context context, Socket socketKelo , PrintWriter outputTCP , PrintStream outputTCPPrintStream ,OutputStream out ,InputStream in ) {
        this.context = context;
        this.socketKelo = socketKelo ;
        this.outputTCP=outputTCP;
        this.outputTCPPrintStream =outputTCPPrintStream;
        this.out =out;
        this.in =in;
    }
    /**
     * Opens the link on a new thread and starts the send queue. It reports to connectHandler under
     * the key "connect", with the ip on success or "connectfail" on failure.
     */
    public void tryConnect(final String ip)
    {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The unconnected placeholder stays stored if the lookup or open below fails, so
                // getSocket then returns a socket that never connected.
                socketKelo = new Socket();//new socket
                Log.d("runThread","tryConnect "+Thread.currentThread().getName());
                try {
                    // A name that can't be looked up fails like a refused connect, below.
                    deviceAddressForTCP = InetAddress.getByName(ip);
                    socketKelo = new Socket(deviceAddressForTCP, 8080);
                    try {
                        // connected is set after this pause and before isConnected is checked,
                        // unlike Connect.
                        Thread.sleep(100);
                    } catch (Exception e) {
                    }
                    mainActivity.connected=true;
                    Log.d("getSocket", "new Socket 8080");

                    try {
                        out = socketKelo.getOutputStream();
                        outputTCP = new PrintWriter(out, true);
                        outputTCPPrintStream = new PrintStream(out);
                        if (socketKelo.isConnected()) {
                            Log.d("getkelo","isConnected=");

                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("connect", ip);
                            message.setData(bundle);
                            mainActivity.connectHandler.sendMessage(message);

                            if (_getTCP.isAlive() == false) {
                                _getTCP.start();
                            }
                            // This must exist before the handshake is sent, since SendStream drops
                            // data when myThread is null. The queue of an earlier link ends.
                            if (myThread != null) {
                                myThread.interrupt();
                            }
                            myThread = new sendDataDelayThread(out, outputTCPPrintStream);
                            if (myThread.isAlive() == false) {
                                myThread.start();
                            }
                            // The two bytes go through SendType2V1msg, so they reach the queue as
                            // a 20-byte frame: the head byte, these two, 16 zero bytes and the end
                            // byte.
                            byte[] msg = {(byte)0xe3, (byte)0xfc,};
                            SendType2V1msg(msg);


                        }

                        // Posted once the writers exist, whether or not isConnected passed. A
                        // stream failure skips it.
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putInt("sysTime", 1);
                        message.setData(bundle);
                        mainActivity.connectHandler.sendMessage(message);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } // try

                catch (IOException e1) {
                    // Only a failed lookup or socket open lands here. A stream failure inside is
                    // only printed.
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("connect", "connectfail");
                    message.setData(bundle);
                    mainActivity.connectHandler.sendMessage(message);
                    e1.printStackTrace();
                }

            }
        }).start();
    }
    public Socket getSocket()
    {
        return socketKelo;
    }
    /**
     * Like tryConnect, but it reports under the key "type" and sends no handshake. It sets
     * connected only after isConnected.
     */
    public void Connect(final String ip) {
        new Thread(new Runnable() {
            @Override
            public void run() {


                // As in tryConnect, this placeholder is what remains stored when the connect below
                // throws.
                socketKelo = new Socket();
                try {
                    deviceAddressForTCP = InetAddress.getByName(ip);
                    socketKelo = new Socket(deviceAddressForTCP, 8080);
                    try {
                        out = socketKelo.getOutputStream();
                        outputTCP = new PrintWriter(out, true);
                        outputTCPPrintStream = new PrintStream(out);
                        if (socketKelo.isConnected()) {
                            Log.d("getkelo","isConnected=");
                            mainActivity.connected=true;
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "connected");
                            message.setData(bundle);
                            mainActivity.connectHandler.sendMessage(message);
                            if (_getTCP.isAlive() == false) {
                                _getTCP.start();
                                Log.d("asdf","_getTCP: ");
                            }
                            // The send queue writes to the stream it was made with, so the new
                            // link gets its own and the old one ends.
                            if (myThread != null) {
                                myThread.interrupt();
                            }
                            // Started without an isAlive check, since the object was just created.
                            myThread = new sendDataDelayThread(out, outputTCPPrintStream);
                            myThread.start();


                        }
                        // Sent after every attempt that reaches the writers, like the matching
                        // message in tryConnect.
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putInt("sysTime", 1);
                        message.setData(bundle);
                        mainActivity.connectHandler.sendMessage(message);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                catch (IOException e1) {
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "connectfail");
                    message.setData(bundle);
                    mainActivity.connectHandler.sendMessage(message);
                    e1.printStackTrace();
                }

            }
        }).start();


    }
    /**
     * The order matters: the connected check comes first, the copy to other addresses comes before
     * the null check, and queueing comes last. A null msg therefore still reaches MultipleIPsend,
     * which only logs it.
     */
    public void SendStream(byte[] msg)
    {
        Log.d("kelosendstream","SendType2V1msg: "+ Arrays.toString(msg));
        if(mainActivity.connected == false)
            return;
        if(mainActivity.MultipleIP!=null&&mainActivity.MultipleIP.length>0)
        {
            Log.d("MultipleIPData","length()"+mainActivity.MultipleIP.length);
            MultipleIPsend(msg, mainActivity.MultipleIP);
        }
        if (msg==null) {
            return;
        }
        if (myThread != null)
        {
            myThread.addData(msg);
        }
    }
    /**
     * Frames the payload with formatType2V1msg and hands it to SendStream. Nothing is framed while
     * disconnected.
     */
    public void SendType2V1msg(byte[] data)
    {
        if(mainActivity.connected == false)
            return;
        Log.d("","SendType2V1msg: "+ Arrays.toString(data));
        byte[] msg = formatType2V1msg(data);
        SendStream(msg);
    }
    /**
     * Pads short payloads to 18 bytes and wraps them in one head byte and one end byte. A 2-byte
     * payload gives 1 + 18 + 1 = 20 bytes, with 16 zero bytes after the payload. A payload of 18
     * or more bytes is used as is, so 25 bytes give a 27-byte frame. data must not be null.
     */
    public byte[] formatType2V1msg(byte[] data)
    {
        byte[] msgHead = {(byte)0xf1,};
        byte[] msgEnd = {(byte)0xf3,};
        byte[] newdata = new byte[18];
        if(data.length < 18)
        {
            for(int i=0;i<data.length;i++)
            {
                newdata[i] = data[i];
            }
            if(data.length<18)
            {
                for(int i=data.length;i<18;i++)
                {
                    newdata[i]=0x00;
                }

            }

        }
        else
        {
            newdata =data;
        }

        byte[] bs = new byte[msgHead.length + newdata.length  + msgEnd.length];
        System.arraycopy(msgHead, 0, bs, 0, msgHead.length);
        System.arraycopy(newdata, 0, bs, msgHead.length, newdata.length);
        System.arraycopy(msgEnd, 0, bs, msgHead.length + newdata.length, msgEnd.length);

        return bs;

    }
    /**
     * Builds one 20-byte timer frame: a 5-byte head, 14 bytes of body and the end byte. The fourth
     * head byte is the 1-based timer index, so numtimer 0 is sent as 1. The last body byte is the
     * list size. The byte casts keep only the low 8 bits of each value.
     */
    public void SendType2TimerSetting2(int numtimer,List<Light> timerOpen)
    {
        if(mainActivity.connected == false)
            return;

        if((timerOpen == null) || (timerOpen.size()==0))
            return;
        // An index at or past the end of the list sends nothing.
        if(numtimer < timerOpen.size())
        {
            byte[] msg = new byte[14];
            msg[0]=(byte)timerOpen.get(numtimer).getHour();
            msg[1]=(byte)timerOpen.get(numtimer).getMinute();
            Log.d("getnew3","Hour="+msg[0]);
            Log.d("getnew3","Min="+msg[1]);
            msg[2]=(byte)timerOpen.get(numtimer).getA();
            msg[3]=(byte)timerOpen.get(numtimer).getB();
            msg[4]=(byte)timerOpen.get(numtimer).getC();
            msg[5]=(byte)timerOpen.get(numtimer).getD();
            msg[6]=(byte)timerOpen.get(numtimer).getE();
            msg[7]=(byte)timerOpen.get(numtimer).getF();
            msg[8]=(byte)0x00;
            msg[9]=(byte)0x00;
            msg[10]=(byte)0x00;
            msg[11]=(byte)0x00;
            msg[12]=(byte)0x00;
            msg[13]=(byte)timerOpen.size();
            byte[] msgHead = new byte[]{(byte)0xf1,(byte)0xe4,(byte)0xfa,(byte)(numtimer+1),(byte)(0x01)};
            byte[] msgEnd = new byte[]{(byte)0xf3,};
            byte[] bsSet = new byte[msgHead.length + msg.length+ msgEnd.length];

            System.arraycopy(msgHead, 0, bsSet, 0, msgHead.length);
            System.arraycopy(msg, 0, bsSet, msgHead.length, msg.length);
            System.arraycopy(msgEnd, 0, bsSet, msgHead.length+msg.length, msgEnd.length);
            SendStream(bsSet);
        }
    }
    public void NewgetType2Manager(byte[] data, int ndatacount, int PackageFlag)
    {

        // Fewer than three bytes returns before any index is read. The header check then compares
        // only the first two bytes.
        if (ndatacount <3)
            return;
        if((data[0] == (byte)0xf1) && (data[1] == (byte)0xe1)){
            byte msg = data[2];
            switch(msg)		//data[2]
            {
                default:
                    break;
            }
        }
    }
    /**
     * Starts one sending thread per address, skipping the one equal to mainActivity.ip, since the
     * main link already covers it. A null msg stops the loop at the first address.
     */
    private static void MultipleIPsend(final byte[] msg, final String[] ipstring)
    {
        for(String s : ipstring)
        {
            if(msg !=null)
            {
                if(!s.equals(mainActivity.ip))
                {
                    Log.d("MultipleIPData", "send_Thread" + s);
                    send_Thread(msg, s);
                }
            }else{
                Log.d("MultipleIPData", "msg == null " + s);
                break;
            }
        }
    }
    /**
     * Each packet gets its own connection to port 8080: it opens, writes, flushes and closes. It
     * does not wait for a reply, and failures are only printed.
     */
    private static void send_Thread(final byte[] msg, final String ipstring)
    {
        Thread send_Thread = new Thread() {
            public void run() {
                Log.d("ipcon","MultipleIPsend: "+ ipstring);
                Log.d("runThread","send_Thread "+currentThread().getName());
                try
                {
                    Socket socket=new Socket(ipstring,8080);
                    OutputStream out1 = socket.getOutputStream();

                    PrintStream outputTCPPrintStream1 = new PrintStream(out1);
                    outputTCPPrintStream1.write(msg);
                    outputTCPPrintStream1.flush();
                    if(socket.isClosed()==false) {
                        try {
                            socket.close();
                            out1.close();
                            Log.d("getSocket", "send_Thread close: ");
                        } catch (IOException e) {
                            e.printStackTrace();
                            Log.d("getSocket", "send_Thread close fail: ");
                        }
                    }
                }
                catch (IOException e){e.printStackTrace();}
            }
        };
        send_Thread.start();
    }
    /**
     * Started at most once by the connect methods. The loop never exits, so isAlive stays true
     * afterwards. A read failure is printed and the poll repeats.
     */
    public Thread _getTCP =new Thread() {
        public void run() {
            while (true) {
                try {
                    int length;
                    in = socketKelo.getInputStream();
                    // The buffer is sized to the bytes already waiting. With none waiting it has
                    // length 0, read returns 0 and nothing is posted. With 5 waiting, one message
                    // carries those 5 bytes.
                    byte[] buffer = new byte[in.available()];
                    length = in.read(buffer);
                    if (length > 0) {
                            Message message = new Message();
                            Bundle bundle=new Bundle();
                            bundle.putByteArray("msg",Arrays.copyOf(buffer, length)); //put接收到的byte資料
                            message.setData(bundle);
                            mainActivity.getMsgHandler.sendMessage(message);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
