/*
 * Stand-in for the Wi-Fi LED light (a device these machines don't have): a small program that
 * answers the app on TCP 8080 and UDP 988 of one loopback address, as ../shared/PROTOCOL.md says,
 * from the state it keeps. It logs every frame it gets and sends, in hex.
 *
 *   java stubs/standin/LightStandIn.java ADDRESS TYPE MAC     e.g. 127.0.0.5 21 0A1B
 *
 * TYPE is the series code in decimal (21 AE200, 30 AR150, 10 AR100, 40 AO100), MAC two bytes in hex.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LightStandIn {
    public static final int STORM = 1, CLOUD = 2, LUNAR = 3;

    public final String address;
    final int type;
    final int[] mac;
    private ServerSocket server;
    private DatagramSocket udp;
    private final List<String> log = new ArrayList<>();
    private final List<Socket> clients = new ArrayList<>();

    // the state the light keeps
    int[] levels;
    boolean manual, locked, on, signal;
    long clockOffsetSeconds;
    int[][] points;             // program points, [n-1] = {h, m, a, b, c, d, e, f}
    int[][] effects;            // [t] = {on, sh, sm, eh, em, v} for t = 1 storm, 2 cloud, 3 lunar
    int demoType, demoStrength; // 0 = no demo running
    private final byte[] homeNetwork = new byte[60];

    public LightStandIn(String address, int type, String mac) {
        this.address = address;
        this.type = type;
        this.mac = new int[]{Integer.parseInt(mac.substring(0, 2), 16), Integer.parseInt(mac.substring(2, 4), 16)};
        restoreDefaults();
    }

    public static void main(String[] args) throws Exception {
        new LightStandIn(args[0], Integer.parseInt(args[1]), args[2]).start();
        Thread.currentThread().join(); // serve until killed
    }

    synchronized void restoreDefaults() {
        levels = new int[6];
        manual = locked = signal = false;
        on = true;
        clockOffsetSeconds = 0;
        points = new int[0][];
        effects = new int[4][6];
        demoType = demoStrength = 0;
    }

    public LightStandIn start() throws IOException {
        InetAddress bind = InetAddress.getByName(address);
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(bind, 8080));
        udp = new DatagramSocket(new InetSocketAddress(bind, 988));
        daemon(this::acceptLoop);
        daemon(this::udpLoop);
        log("listening on " + address + ":8080 tcp and :988 udp, type " + type);
        return this;
    }

    public void stop() {
        try {
            server.close();
            synchronized (clients) {
                for (Socket client : clients) client.close();
            }
        } catch (IOException ignored) {
        }
        udp.close();
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                synchronized (clients) {
                    clients.add(s);
                }
                daemon(() -> serve(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void udpLoop() {
        byte[] buf = new byte[64];
        while (!udp.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                udp.receive(p);
                String text = new String(buf, 0, p.getLength(), StandardCharsets.US_ASCII);
                log("udp <- " + p.getSocketAddress() + " " + text);
                if (text.startsWith("HLK")) {
                    byte[] answer = String.format("HLK-M30,%02X%02X", mac[0], mac[1]).getBytes(StandardCharsets.US_ASCII);
                    udp.send(new DatagramPacket(answer, answer.length, p.getSocketAddress()));
                    log("udp -> " + p.getSocketAddress() + " " + new String(answer, StandardCharsets.US_ASCII));
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    /**
     * Reads 20-byte frames (F1 ... F3) from one connection and answers each; a bare connect that
     * closes at once, and a connection that writes one frame and closes, end here quietly.
     */
    private void serve(Socket s) {
        try (Socket socket = s; InputStream in = socket.getInputStream(); OutputStream out = socket.getOutputStream()) {
            ByteArrayOutputStream pending = new ByteArrayOutputStream();
            byte[] buf = new byte[256];
            int n;
            while ((n = in.read(buf)) > 0) {
                pending.write(buf, 0, n);
                byte[] data = pending.toByteArray();
                int i = 0;
                while (data.length - i >= 20) {
                    if ((data[i] & 0xff) == 0xF1 && (data[i + 19] & 0xff) == 0xF3) {
                        byte[] frame = Arrays.copyOfRange(data, i, i + 20);
                        log("<- " + hex(frame));
                        byte[] answer = answer(frame);
                        if (answer != null) {
                            log("-> " + hex(answer));
                            out.write(answer);
                            out.flush();
                        }
                        i += 20;
                    } else {
                        i++;
                    }
                }
                pending.reset();
                pending.write(data, i, data.length - i);
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * The light's answer to one frame, or null when it answers nothing.
     */
    synchronized byte[] answer(byte[] f) {
        int cmd = f[1] & 0xff, op = f[2] & 0xff;
        switch (cmd) {
            case 0xE1:
                if (op == 0xFA) {
                    int what = f[3] & 0xff, x = f[4] & 0xff;
                    if (what == 1) locked = x == 1;
                    else if (what == 2) on = x == 1;
                    else if (what == 3) signal = x == 1;
                    else if (what == 4) restoreDefaults();
                    else if (what == 5) {
                        manual = x == 1;
                        if (!manual) locked = false;
                    }
                }
                return status();
            case 0xE2:
                if (op == 0xFA) {
                    for (int c = 0; c < 6; c++) levels[c] = f[3 + c] & 0xff;
                }
                return frame(0xE2, 0xFC, levels[0], levels[1], levels[2], levels[3], levels[4], levels[5]);
            case 0xE3:
                if (op == 0xFA) {
                    LocalDateTime set = LocalDateTime.of(2000 + (f[3] & 0xff), f[4], f[5], f[6], f[7], f[8]);
                    clockOffsetSeconds = java.time.Duration.between(LocalDateTime.now(), set).getSeconds();
                }
                LocalDateTime now = clock();
                return frame(0xE3, 0xFC, now.getYear() % 100, now.getMonthValue(), now.getDayOfMonth(),
                        now.getHour(), now.getMinute(), now.getSecond());
            case 0xE4:
                int index = f[3] & 0xff;
                if (op == 0xFA) {
                    int count = f[18] & 0xff;
                    if (index == 1 || points.length != count) points = new int[count][];
                    if (index >= 1 && index <= count) {
                        int[] p = new int[8];
                        for (int k = 0; k < 8; k++) p[k] = f[5 + k] & 0xff;
                        points[index - 1] = p;
                    }
                    return new byte[]{(byte) 0xF5};
                }
                if (index == 0) {
                    byte[] header = frame(0xE4, 0xFC, 0, 0);
                    header[18] = (byte) storedPoints();
                    return header;
                }
                if (index > storedPoints()) return null;
                int[] p = points[index - 1];
                return frame(0xE4, 0xFC, index, 1, p[0], p[1], p[2], p[3], p[4], p[5], p[6], p[7]);
            case 0xE5:
                int t = f[3] & 0xff;
                if (t < 1 || t > 3) return null;
                if (op == 0xFA) {
                    effects[t] = new int[]{f[4] & 0xff, f[6] & 0xff, f[7] & 0xff, f[8] & 0xff, f[9] & 0xff, f[10] & 0xff};
                } else if (op == 0xFB) {
                    demoType = (f[4] & 0xff) == 1 ? t : 0;
                    demoStrength = demoType == 0 ? 0 : f[5] & 0xff;
                    return status();
                }
                int[] e = effects[t];
                return frame(0xE5, 0xFC, t, e[0], t, e[1], e[2], e[3], e[4], e[5]);
            case 0xE6:
                int part = f[3] & 0xff;
                int at = part == 1 ? 0 : part == 2 ? 15 : part == 4 ? 30 : part == 8 ? 45 : -1;
                if (at >= 0) System.arraycopy(f, 4, homeNetwork, at, 15);
                if (part == 16) {
                    log("home network: ssid=\"" + text(0, 30) + "\" password=\"" + text(30, 60) + "\"");
                }
                return null;
            default:
                return null;
        }
    }

    private String text(int from, int to) {
        int end = from;
        while (end < to && homeNetwork[end] != 0) end++;
        return new String(homeNetwork, from, end - from, StandardCharsets.UTF_8);
    }

    int storedPoints() {
        int n = 0;
        while (n < points.length && points[n] != null) n++;
        return n;
    }

    LocalDateTime clock() {
        return LocalDateTime.now().plusSeconds(clockOffsetSeconds);
    }

    /**
     * 0 program, 1 manual locked, 2 storm running, 3 cloud running, 4 storm demo, 5 cloud demo, 8 off.
     */
    int state() {
        if (!on) return 8;
        if (demoType == STORM) return 4;
        if (demoType == CLOUD) return 5;
        if (locked) return 1;
        int minute = clock().getHour() * 60 + clock().getMinute();
        if (running(STORM, minute)) return 2;
        if (running(CLOUD, minute)) return 3;
        return 0;
    }

    private boolean running(int t, int minute) {
        int[] e = effects[t];
        return e[0] == 1 && minute >= e[1] * 60 + e[2] && minute < e[3] * 60 + e[4];
    }

    private byte[] status() {
        byte[] s = frame(0xE1, 0xFC, 0, state(), 0, 0, 1, 2, 0x14, type);
        s[16] = (byte) mac[0];
        s[17] = (byte) mac[1];
        return s;
    }

    private static byte[] frame(int... body) {
        byte[] f = new byte[20];
        f[0] = (byte) 0xF1;
        for (int i = 0; i < body.length; i++) f[i + 1] = (byte) body[i];
        f[19] = (byte) 0xF3;
        return f;
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x ", b & 0xff));
        return sb.toString().trim();
    }

    private void log(String line) {
        synchronized (log) {
            log.add(line);
        }
        System.out.println("[light " + address + "] " + line);
        System.out.flush();
    }

    /**
     * What the light logged so far.
     */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }
}
