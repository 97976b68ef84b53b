/*
 * Stands in for a car's BLE module in Robolectric tests. nearby and nearbyB build the module's
 * GATT services and hand them to reach, which switches Bluetooth on, names the device, and
 * installs a connection interceptor. When the app connects, the interceptor wraps the app's GATT
 * callback. Every characteristic write is then parsed by onWrite ("C") or onWriteB ("B"), and each
 * reply is posted to the main looper as a change on the notify characteristic. advertise and
 * scanning work through the static address of the last peer created. A peer must therefore be put
 * in reach before the app scans, and advertise only helps once scanning is true.
 */
package com.valvavo.ucarselfdrive.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import cn.zaldarix.ble_control.service.BluetoothLeService;
import cn.zaldarix.ble_control.util.ByteUtils;
import cn.zaldarix.common.crypto.aes.AesCipher;
import com.vise.baseble.enmu.ControlCmd;
import com.vise.baseble.utils.ByteArrayUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * The car's BLE module of a "C" device, for tests: it advertises its name, offers the ffe5/ffe9
 * write and ffe0/ffe4 notify characteristics through Robolectric's GATT shadows, and answers each
 * control frame (7E 10 len content sum16) it receives: an ACK (60 01) and a result (02 95 code),
 * code 0 when the password matches and the command is known, 4 for a wrong password.
 * A "B" module (nearbyB) offers fff0 with fff1 (write) and fff4 (notify) and answers FE..EF frames:
 * a token (10 01) with a random code, zeros for a wrong token; a control (10 03) whose pin is the
 * AES of that code under its key, with status 00, or 01 when it refuses to lock an open door.
 */
public class BleCarPeer {

    /**
     * locked and powered change only when a frame with the right password or pin is applied; the
     * tests read them to see what the car did.
     */
    public boolean locked = true;
    public boolean powered = false;
    /** "B" module: a door is open, so it refuses to lock */
    public boolean doorOpen = false;
    /**
     * Names of the ControlCmd constants applied, in order; resends, wrong passwords and unknown
     * commands add nothing.
     */
    public final List<String> commands = new ArrayList<String>();

    /**
     * Static, so the most recent nearby or nearbyB call decides which device advertise announces.
     */
    private static String address;
    private int token;
    private byte[] key;
    /**
     * Code issued by the last token frame; a control frame is accepted only while it is set, and
     * using it clears it.
     */
    private byte[] rand;

    /**
     * Null marks a "B" module; the write relay in reach picks onWriteB instead of onWrite on that
     * basis.
     */
    private final byte[] pwd;
    /**
     * Collects a "C" frame written in several chunks until its declared length has arrived.
     */
    private final ByteArrayOutputStream in = new ByteArrayOutputStream();
    /**
     * Incremented before each "C" reply, so the first reply carries 0x0101; onWriteB uses its low
     * byte, which starts at 0.
     */
    private int seq = 0x100;
    /**
     * Starts at -1, which no 16-bit sequence read from a frame can equal, so the first request is
     * never mistaken for a resend.
     */
    private int lastRequestSeq = -1;

    private BleCarPeer(byte[] pwd) {
        this.pwd = pwd;
    }

    private static UUID uuid(String s) {
        // Expands a 16-bit Bluetooth UUID into the base UUID, for example "ffe9" becomes
        // 0000ffe9-0000-1000-8000-00805f9b34fb.
        return UUID.fromString("0000" + s + "-0000-1000-8000-00805f9b34fb");
    }

    /** Puts a module named name with password pwdHex within reach of the phone (Bluetooth on). */
    public static BleCarPeer nearby(String name, String pwdHex) {
        // The byte length of pwd decides where onWrite looks for the command count in each frame.
        final BleCarPeer peer = new BleCarPeer(ByteArrayUtil.toBytes(pwdHex));
        final BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(uuid("ffe9"),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        final BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(uuid("ffe4"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        final BluetoothGattService writeService = new BluetoothGattService(uuid("ffe5"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        writeService.addCharacteristic(write);
        final BluetoothGattService notifyService = new BluetoothGattService(uuid("ffe0"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notifyService.addCharacteristic(notify);
        return peer.reach("AA:BB:CC:DD:EE:02", name, notify, writeService, notifyService);
    }

    /** Puts a "B" module with MAC mac (AA:BB:..), token and AES key keyHex within reach; binds the app's BLE service. */
    public static BleCarPeer nearbyB(String mac, int token, String keyHex) {
        BleCarPeer peer = new BleCarPeer(null);
        peer.token = token;
        peer.key = ByteUtils.parseHex(keyHex);
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric hands this service's binder to the app whenever it binds BluetoothLeService,
        // so the app's own service code talks to the shadowed GATT.
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class),
                service.onBind(null));
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(uuid("fff1"),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
                        | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(uuid("fff4"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ);
        BluetoothGattService gattService = new BluetoothGattService(uuid("fff0"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        gattService.addCharacteristic(write);
        gattService.addCharacteristic(notify);
        return peer.reach(mac, "EQB", notify, gattService);
    }

    /** Bluetooth on, the device at addr named name, its GATT relayed to this peer. */
    private BleCarPeer reach(String addr, String name, final BluetoothGattCharacteristic notify,
            final BluetoothGattService... services) {
        final BleCarPeer peer = this;
        // Recorded for advertise and kept by the adapter shadow only through getRemoteDevice
        // below.
        address = addr;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        final BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        final android.bluetooth.BluetoothDevice dev = adapter.getRemoteDevice(addr);
        shadowOf(dev).setName(name);
        final Handler main = new Handler(Looper.getMainLooper());
        // Runs when the app connects to dev. It registers the services for discovery and allows
        // notifications on notify. It then swaps the app's callback for one that forwards every
        // event and answers writes.
        shadowOf(dev).setGattConnectionInterceptor(gatt -> {
            ShadowBluetoothGatt sg = shadowOf(gatt);
            for (BluetoothGattService service : services) {
                sg.addDiscoverableService(service);
            }
            sg.allowCharacteristicNotification(notify);
            final BluetoothGattCallback app2 = sg.getGattCallback();
            sg.setGattCallback(new BluetoothGattCallback() {
                @Override
                public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
                    app2.onConnectionStateChange(g, status, state);
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt g, int status) {
                    app2.onServicesDiscovered(g, status);
                }

                @Override
                public void onDescriptorWrite(BluetoothGatt g, android.bluetooth.BluetoothGattDescriptor d, int status) {
                    app2.onDescriptorWrite(g, d, status);
                }

                @Override
                public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
                    // Copied before the app's callback runs, so the bytes parsed are those that
                    // were written even if the characteristic is reused.
                    byte[] written = ch.getValue().clone();
                    app2.onCharacteristicWrite(g, ch, status);
                    for (final byte[] reply : peer.pwd == null ? peer.onWriteB(written) : peer.onWrite(written)) {
                        // Each reply is posted on its own, so the app gets the ACK and the result
                        // as separate notifications after its write callback has returned, in the
                        // order produced.
                        main.post(() -> {
                            notify.setValue(reply);
                            app2.onCharacteristicChanged(g, notify);
                        });
                    }
                }
            });
            // Posted so that the connected state arrives after the interceptor returns, when the
            // services and the relay callback are in place.
            main.post(() -> shadowOf(dev).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED));
        });
        return peer;
    }

    /** Answers the phone's scan with the module's advertisement. */
    public static void advertise(String name) {
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        android.bluetooth.BluetoothDevice dev = adapter.getRemoteDevice(address);
        // One advertising structure: a length byte counting the type and name, type 0x09 (complete
        // local name), then the name. For "EQB" that is 04 09 followed by 3 bytes, 5 in all; the
        // name must be one byte per character.
        byte[] ad = new byte[name.length() + 2];
        ad[0] = (byte) (name.length() + 1);
        ad[1] = 0x09;
        System.arraycopy(name.getBytes(), 0, ad, 2, name.length());
        // The callbacks are iterated over a copy, since an app callback may stop the scan and
        // remove itself during the loop.
        for (BluetoothAdapter.LeScanCallback cb : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            cb.onLeScan(dev, -50, ad);
        }
    }

    public static boolean scanning() {
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // True while the app has at least one LeScanCallback registered.
        return !shadowOf(adapter).getLeScanCallbacks().isEmpty();
    }

    /** The frames the module sends back for the bytes written to it. */
    List<byte[]> onWrite(byte[] chunk) {
        List<byte[]> replies = new ArrayList<byte[]>();
        in.write(chunk, 0, chunk.length);
        byte[] buf = in.toByteArray();
        // A buffer that does not start with 7E 10, or that holds fewer than 4 bytes, is dropped
        // whole, so a frame's first chunk must carry the full 4-byte header.
        if (buf.length < 4 || buf[0] != 0x7e || buf[1] != 0x10) {
            in.reset();
            return replies;
        }
        // The length field counts content plus the 2 checksum bytes. For example, 00 0C gives
        // total 16: content in bytes 4 to 13 and the checksum in bytes 14 and 15.
        int total = (((buf[2] & 0xff) << 8) | (buf[3] & 0xff)) + 4;
        // More chunks are still due, so the buffer is kept.
        if (buf.length < total) {
            return replies;
        }
        in.reset();
        byte[] content = Arrays.copyOfRange(buf, 4, total - 2);
        int sum = ByteArrayUtil.sum(content, 0, content.length) & 0xffff;
        // Content of 8 bytes or fewer is never a command: with a 4-byte password a command needs 2
        // (seq) + 4 + 1 (count) + its bytes.
        if (sum != (((buf[total - 2] & 0xff) << 8) | (buf[total - 1] & 0xff)) || content.length <= 8) {
            return replies; // bad frame, the app's own ACK, or a query
        }
        int requestSeq = ((content[0] & 0xff) << 8) | (content[1] & 0xff);
        int code;
        if (requestSeq == lastRequestSeq) {
            code = -1; // a resend of what was already done: only ACK it again
        } else if (!Arrays.equals(pwd, Arrays.copyOfRange(content, 2, 2 + pwd.length))) {
            code = 4;
        } else {
            int n = content[2 + pwd.length] & 0xff;
            code = apply(Arrays.copyOfRange(content, 3 + pwd.length, 3 + pwd.length + n));
        }
        // Every valid frame is ACKed with its request seq, even a resend or one with a wrong
        // password.
        replies.add(frame(new byte[]{0x60, 0x01, (byte) (requestSeq >> 8), (byte) requestSeq, 0x00}));
        if (code >= 0) {
            // A wrong password (4) or an unknown command (2) is recorded too, so a resend of that
            // request is only ACKed again.
            lastRequestSeq = requestSeq;
            replies.add(frame(new byte[]{0x02, (byte) 0x95, (byte) code, 0, 0, 0, 0}));
        }
        return replies;
    }

    /** The "B" module's answer to a frame FE type len data X EF (X the XOR of the bytes between FE and X). */
    List<byte[]> onWriteB(byte[] f) {
        List<byte[]> replies = new ArrayList<byte[]>();
        // At least 11 bytes: FE, type 2, length 2, at least 4 data bytes, checksum, EF. The
        // checksum must match xor over bytes 1 to length-3.
        if (f.length < 11 || f[0] != (byte) 0xfe || f[f.length - 1] != (byte) 0xef || f[f.length - 2] != xor(f, f.length - 2)) {
            return replies;
        }
        if (f[1] == 0x10 && f[2] == 0x01) {
            // Token request (10 01): bytes 5 to 8 are the token, big-endian. A match yields a
            // fresh code whose second byte steps with seq; a mismatch yields four zero bytes,
            // which are still stored in rand.
            int t = ((f[5] & 0xff) << 24) | ((f[6] & 0xff) << 16) | ((f[7] & 0xff) << 8) | (f[8] & 0xff);
            rand = t == token ? new byte[]{0x5a, (byte) seq++, 0x3c, 0x11} : new byte[4];
            replies.add(frameB(0x01, rand));
        } else if (f[1] == 0x10 && f[2] == 0x03 && rand != null) {
            byte[] block = new byte[16];
            // The AES block is all zeros except for the random code in its last four bytes.
            System.arraycopy(rand, 0, block, 12, 4);
            // Hex characters 2 to 9 of the encrypt result become the four pin bytes the frame must
            // carry in bytes 5 to 8.
            byte[] pin = ByteUtils.parseHex(AesCipher.encrypt(key, block).substring(2, 10));
            // A second control frame without a new token request therefore gets no reply at all.
            rand = null; // 随机码只用一次
            int status = 0;
            // The action in byte 9: 1 unlocks and 2 locks unless doorOpen is set. Any other case
            // answers status 1, and a wrong pin answers 4 without changing state.
            if (!Arrays.equals(pin, Arrays.copyOfRange(f, 5, 9))) {
                status = 4;
            } else if (f[9] == 1) {
                locked = false;
            } else if (f[9] == 2 && !doorOpen) {
                locked = true;
            } else {
                status = 1;
            }
            // The reply echoes the requested action beside the status.
            replies.add(frameB(0x03, new byte[]{f[9], (byte) status, 0, 0}));
        }
        return replies;
    }

    /**
     * Starts at index 1, so FE is left out, and stops before end, so the checksum byte itself is
     * not included.
     */
    private static byte xor(byte[] f, int end) {
        byte x = 0;
        for (int i = 1; i < end; i++) {
            x ^= f[i];
        }
        return x;
    }

    private static byte[] frameB(int type, byte[] data) {
        // Bytes 1 and 3 stay 0, giving FE 00 type 00 len data X EF. For 4 data bytes that is 11
        // bytes, the least onWriteB accepts.
        byte[] f = new byte[data.length + 7];
        f[0] = (byte) 0xfe;
        f[2] = (byte) type;
        f[4] = (byte) data.length;
        System.arraycopy(data, 0, f, 5, data.length);
        f[f.length - 2] = xor(f, f.length - 2);
        f[f.length - 1] = (byte) 0xef;
        return f;
    }

    /**
     * Compares the command bytes with each ControlCmd's bytes. A match is recorded and its effect
     * on locked or powered applied, returning 0; no match returns 2. CONTROL_OPEN_DOOR_POWER both
     * unlocks and powers.
     */
    private int apply(byte[] cmd) {
        for (ControlCmd c : ControlCmd.values()) {
            if (Arrays.equals(cmd, ByteArrayUtil.toBytes(c.getCmd()))) {
                commands.add(c.name());
                if (c == ControlCmd.CONTROL_OPEN_DOOR || c == ControlCmd.CONTROL_OPEN_DOOR_POWER) {
                    locked = false;
                }
                if (c == ControlCmd.CONTROL_CLOSE_DOOR || c == ControlCmd.CONTROL_CLOSE_DOOR_OUTAGE) {
                    locked = true;
                }
                if (c == ControlCmd.CONTROL_OPEN_DOOR_POWER) {
                    powered = true;
                }
                if (c == ControlCmd.CONTROL_CLOSE_DOOR_OUTAGE) {
                    powered = false;
                }
                return 0;
            }
        }
        return 2;
    }

    private byte[] frame(byte[] body) {
        seq++;
        byte[] content = new byte[body.length + 2];
        content[0] = (byte) (seq >> 8);
        content[1] = (byte) seq;
        System.arraycopy(body, 0, content, 2, body.length);
        // The sum is cut to 16 bits by the byte casts below. An ACK's 5-byte body gives 7 content
        // bytes, a length field of 9 and a 13-byte frame.
        int sum = ByteArrayUtil.sum(content, 0, content.length);
        int len = content.length + 2;
        byte[] f = new byte[content.length + 6];
        f[0] = 0x7e;
        f[1] = 0x10;
        f[2] = (byte) (len >> 8);
        f[3] = (byte) len;
        System.arraycopy(content, 0, f, 4, content.length);
        f[f.length - 2] = (byte) (sum >> 8);
        f[f.length - 1] = (byte) sum;
        return f;
    }
}
