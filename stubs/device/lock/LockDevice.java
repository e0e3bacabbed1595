// Stand-in for the smart lock itself (a BLE device, no software of this project), for tests and the
// start under Robolectric's Bluetooth shadows: it advertises with its MAC and name, takes GATT
// connections, offers service 0000ffe5 (write characteristic 0000ffe9) and service 0000ffe0 (notify
// characteristic 0000ffe4 with its CCCD 00002902), and answers the app's frames by notifications.
package lock;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.obnetor.lcok.utils.BleDataUtils;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import server.BackendServer;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One lock in range of the phone. {@link #install} puts it there (call it on the test's main
 * thread, after Robolectric set up the application); the phone's Bluetooth stays the test's
 * business (switch it on with {@code shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)}).
 * <p>
 * GATT events come from the lock's own "radio" thread a few milliseconds after the app's call, as
 * they come from a binder thread on a phone; scan results come on the main looper. Both need the
 * test to keep idling the main looper ({@code shadowOf(getMainLooper()).idle()}) while real time
 * passes.
 */
public class LockDevice {

    public static final UUID WRITE_SERVICE = UUID.fromString("0000ffe5-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_CHARACTERISTIC = UUID.fromString("0000ffe9-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_CHARACTERISTIC = UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb");
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static final int RSSI = -60;
    private static LockDevice current;

    private final String deviceNumber;
    private final String address;
    private final String name;
    private final byte[] password;
    private final byte[] cookie;
    private final BluetoothDevice device;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ScheduledExecutorService radio = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "lock-radio");
        thread.setDaemon(true);
        return thread;
    });
    private final AtomicBoolean advertisePending = new AtomicBoolean();
    /** Scan callbacks this lock was reported to, once per scan as long as they stay registered. */
    private final Set<Object> reported = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
    private final SecureRandom random = new SecureRandom();

    private volatile boolean chunked;
    private volatile int opened;
    private volatile int lastCommand = -1;
    private byte[] token;
    /** The last GATT connection made to this lock. */
    private volatile Link link;

    private LockDevice(String deviceNumber, String mac, String password, String cookie) {
        this.deviceNumber = deviceNumber;
        this.address = mac.toUpperCase().replaceAll("(..)(?!$)", "$1:");
        this.name = "OBLOCK-" + deviceNumber.substring(Math.max(0, deviceNumber.length() - 4));
        this.password = password.getBytes(StandardCharsets.UTF_8);
        this.cookie = cookie.getBytes(StandardCharsets.UTF_8);
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setName(name);
        shadowDevice.setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadowDevice.setGattConnectionInterceptor(this::onNewGatt);
    }

    /** Puts the backend's seed lock in range (e.g. {@code BackendServer.seedLocks().get(0)}). */
    public static LockDevice install(BackendServer.Lock lock) {
        return install(lock.deviceNum, lock.bluetoothMac, lock.bluePassword, lock.cookieNum);
    }

    /**
     * Puts a lock in range, replacing the one installed before. {@code mac} is the backend's 12
     * hex digits; the lock advertises it as AA:BB:CC:DD:EE:FF, named OBLOCK- and the last four
     * characters of its device number. A password other than the backend's makes the app fall
     * back on the cookie.
     */
    public static LockDevice install(String deviceNumber, String mac, String password, String cookie) {
        uninstall();
        current = new LockDevice(deviceNumber, mac, password, cookie);
        current.radio.scheduleWithFixedDelay(current::advertise, 0, 100, TimeUnit.MILLISECONDS);
        return current;
    }

    /** Takes the lock away (its radio stops); tests call it when they end. */
    public static void uninstall() {
        if (current != null) {
            current.radio.shutdownNow();
            ((ShadowBluetoothDevice) Shadow.extract(current.device)).setGattConnectionInterceptor(null);
            current = null;
        }
    }

    public String address() {
        return address;
    }

    public String name() {
        return name;
    }

    /** How many times the lock opened. */
    public int opened() {
        return opened;
    }

    /** The command byte of the last frame that decoded, -1 before any. */
    public int lastCommand() {
        return lastCommand;
    }

    /** The lock goes out of range: its last connection drops. */
    public void dropLink() {
        Link dropped = link;
        later(() -> ((ShadowBluetoothGatt) Shadow.extract(dropped.gatt)).notifyDisconnection(address), 0);
    }

    /** true: each answer comes as two notifications of 12 and 8 bytes. */
    public void setChunked(boolean chunked) {
        this.chunked = chunked;
    }

    // ---- advertising ----

    private void advertise() {
        if (advertisePending.compareAndSet(false, true)) {
            main.post(() -> {
                advertisePending.set(false);
                if (current == this) {
                    reportToScans();
                }
            });
        }
    }

    private void reportToScans() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (!adapter.isEnabled()) {
            reported.clear();
            return;
        }
        List<Object> scanning = new ArrayList<>();
        byte[] record = scanRecord();
        ShadowBluetoothAdapter shadowAdapter = Shadow.extract(adapter);
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowAdapter.getLeScanCallbacks())) {
            scanning.add(callback);
            if (reported.add(callback)) {
                callback.onLeScan(device, RSSI, record);
            }
        }
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner != null) {
            ShadowBluetoothLeScanner shadowScanner = Shadow.extract(scanner);
            ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(record), RSSI, SystemClock.elapsedRealtimeNanos());
            for (ShadowBluetoothLeScanner.ScanParams scan : new ArrayList<>(shadowScanner.getActiveScans())) {
                if (scan.scanCallback() == null) {
                    continue;
                }
                scanning.add(scan.scanCallback());
                if (matches(scan.scanFilters(), result) && reported.add(scan.scanCallback())) {
                    scan.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                }
            }
        }
        reported.retainAll(scanning);
    }

    private static boolean matches(List<ScanFilter> filters, ScanResult result) {
        for (ScanFilter filter : filters) {
            if (filter.matches(result)) {
                return true;
            }
        }
        return filters.isEmpty();
    }

    /** Flags, the two 16-bit service UUIDs and the complete local name, as a lock advertises them. */
    private byte[] scanRecord() {
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{2, 0x01, 0x06, 5, 0x03, (byte) 0xe0, (byte) 0xff, (byte) 0xe5, (byte) 0xff}, 0, 9);
        out.write(nameBytes.length + 1);
        out.write(0x09);
        out.write(nameBytes, 0, nameBytes.length);
        return out.toByteArray();
    }

    // ---- GATT ----

    /** Each connectGatt to this lock: serve its services, and report the connection shortly. */
    private void onNewGatt(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadowGatt = Shadow.extract(gatt);
        Link link = new Link(gatt, shadowGatt.getGattCallback());
        this.link = link;
        shadowGatt.setGattCallback(link);

        BluetoothGattService writeService = new BluetoothGattService(WRITE_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        writeService.addCharacteristic(new BluetoothGattCharacteristic(WRITE_CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattService notifyService = new BluetoothGattService(NOTIFY_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        link.notifyCharacteristic = new BluetoothGattCharacteristic(NOTIFY_CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        link.notifyCharacteristic.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        notifyService.addCharacteristic(link.notifyCharacteristic);
        shadowGatt.addDiscoverableService(writeService);
        shadowGatt.addDiscoverableService(notifyService);
        shadowGatt.allowCharacteristicNotification(link.notifyCharacteristic);

        later(() -> shadowGatt.notifyConnection(address), 30);
    }

    /** Runs on the radio thread after a delay; an uninstalled lock does nothing more. */
    private void later(Runnable event, long millis) {
        try {
            radio.schedule(event, millis, TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException e) {
            // the lock was taken away
        }
    }

    /** Answers one frame written to 0000ffe9, on the radio thread. */
    private void answer(Link link, byte[] frame) {
        byte[] plain = BleDataUtils.decodeBleWriteData(frame, null);
        if (plain == null) {
            return; // a frame that fails to decrypt or to check is dropped
        }
        lastCommand = plain[1];
        byte[] data = new byte[17];
        switch (plain[1]) {
            case 4: // connection test: the device number
                byte[] number = deviceNumber.getBytes(StandardCharsets.UTF_8);
                System.arraycopy(number, 0, data, 1, Math.min(16, number.length));
                break;
            case 1: // a one-time token for command 2
                token = new byte[6];
                random.nextBytes(token);
                System.arraycopy(token, 0, data, 1, 6);
                break;
            case 2: // unlock: [2] 0 password or token, 1 cookie; [3..8] the secret; [9..12] user id
                byte[] secret = Arrays.copyOfRange(plain, 3, 9);
                boolean open;
                if (plain[2] == 0) {
                    open = Arrays.equals(secret, Arrays.copyOf(password, 6)) || (token != null && Arrays.equals(secret, token));
                    data[0] = (byte) (open ? 0 : 1);
                } else {
                    open = Arrays.equals(secret, Arrays.copyOf(cookie, 6));
                    data[0] = (byte) (open ? 0 : 2);
                }
                if (open) {
                    token = null;
                    opened++;
                }
                break;
            default:
                return;
        }
        byte[] reply = BleDataUtils.encodeBleWriteData(plain[0], (byte) (plain[1] | 0xC0), data);
        if (chunked) {
            link.notifyApp(Arrays.copyOfRange(reply, 0, 12));
            link.notifyApp(Arrays.copyOfRange(reply, 12, 20));
        } else {
            link.notifyApp(reply);
        }
    }

    /** The lock's end of one GATT connection: hands every event on to the app's callback. */
    private class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCallback app;
        BluetoothGattCharacteristic notifyCharacteristic;
        volatile boolean notifying;

        Link(BluetoothGatt gatt, BluetoothGattCallback app) {
            this.gatt = gatt;
            this.app = app;
        }

        void notifyApp(byte[] value) {
            ShadowBluetoothGatt shadowGatt = Shadow.extract(gatt);
            if (notifying && shadowGatt.isConnected() && !shadowGatt.isClosed()) {
                notifyCharacteristic.setValue(value);
                app.onCharacteristicChanged(gatt, notifyCharacteristic, value);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            final byte[] value = characteristic.getValue() == null ? null : characteristic.getValue().clone();
            app.onCharacteristicWrite(g, characteristic, status);
            if (WRITE_CHARACTERISTIC.equals(characteristic.getUuid())) {
                later(() -> answer(this, value), 20);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            if (CCCD.equals(descriptor.getUuid()) && NOTIFY_CHARACTERISTIC.equals(descriptor.getCharacteristic().getUuid())) {
                notifying = !Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            }
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            app.onCharacteristicRead(g, characteristic, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            app.onCharacteristicRead(g, characteristic, value, status);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorRead(g, descriptor, status);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status, byte[] value) {
            app.onDescriptorRead(g, descriptor, status, value);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            app.onReadRemoteRssi(g, rssi, status);
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt g, int status) {
            app.onReliableWriteCompleted(g, status);
        }

        @Override
        public void onPhyRead(BluetoothGatt g, int txPhy, int rxPhy, int status) {
            app.onPhyRead(g, txPhy, rxPhy, status);
        }

        @Override
        public void onPhyUpdate(BluetoothGatt g, int txPhy, int rxPhy, int status) {
            app.onPhyUpdate(g, txPhy, rxPhy, status);
        }
    }
}
