/*
 * Checks, under Robolectric, that BTManager turns bytes from a bonded Bluetooth device into
 * LiftEvent and ScaleConnectionEvent posts on the default EventBus. The scale is faked by a shadow
 * device that advertises the SPP UUID. The test writes raw frames into that device's socket
 * through the shadow's input feeder. The test class subscribes itself, and both event types go
 * into one blocking queue, so assertions read them in arrival order with a 5-second timeout. Setup
 * must run before bond, which reads the shadow adapter and starts the manager's connection, and
 * each test ends by closing that connection.
 */
package com.drabevik.skynet.networkManagers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;

import com.drabevik.skynet.events.LiftEvent;
import com.drabevik.skynet.events.ScaleConnectionEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.PipedOutputStream;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The Bluetooth scale: frames written to the bonded device's socket become lift events. */
@RunWith(RobolectricTestRunner.class)
public class BTManagerTest {
    /**
     * The Serial Port Profile UUID: the fake device advertises it, and the socket made for it is
     * the one the test feeds and blocks.
     */
    private static final String SPP = "00001101-0000-1000-8000-00805F9B34FB";
    /**
     * One queue for both subscribers keeps their relative order; it is thread-safe, and poll waits
     * for events posted from other threads.
     */
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();
    /**
     * The writing end of the socket's input: bytes written here are what the manager reads from
     * the scale.
     */
    private PipedOutputStream scale;
    private BluetoothAdapter adapter;
    private BluetoothDevice device;
    private BTManager manager;

    @Subscribe
    public void onLift(LiftEvent e) {
        events.add(e);
    }

    @Subscribe
    public void onConnection(ScaleConnectionEvent e) {
        events.add(e);
    }

    @Before
    public void connect() throws Exception {
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice("00:11:22:33:44:55");
        // A device without this UUID is treated as unreachable, as the second test shows.
        shadowOf(device).setUuids(new ParcelUuid[]{ParcelUuid.fromString(SPP)});
        scale = shadowOf(device.createRfcommSocketToServiceRecord(UUID.fromString(SPP))).getInputStreamFeeder();
        // Registered before any bond, so the first connection event cannot be missed; unregistered
        // after each test because the default bus outlives the test instance.
        EventBus.getDefault().register(this);
        manager = BTManager.getInstance();
        assertTrue(manager.checkBluetooth());
    }

    private void bond(BluetoothDevice... devices) {
        // LinkedHashSet keeps argument order, so in bond(device, headset) the scale is the first
        // bonded device.
        shadowOf(adapter).setBondedDevices(new LinkedHashSet<>(Arrays.asList(devices)));
        manager.connectToFirstAvailableDevice();
    }

    @After
    public void disconnect() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Turns space-separated hex into bytes, e.g. "EF" gives 239, stored as the byte -17. It writes
     * and flushes the frame, then waits for the next event. A timeout returns null, which fails
     * the caller's cast or field read.
     */
    private Object send(String hex) throws Exception {
        String[] parts = hex.split(" ");
        byte[] frame = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            frame[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        scale.write(frame);
        scale.flush();
        return events.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void framesFromTheScaleBecomeLiftsInGrams() throws Exception {
        bond(device);
        // 4660 is 0x1234 from the bytes 34 12, low byte first; 3 is the byte 03. 100000 g is 0x64,
        // that is 100, times 1000.
        LiftEvent kilograms = (LiftEvent) send("01 02 03 34 12 64 00 00 00 00 00 00 00 00 00 00 00 00 01 3E EF");
        assertEquals("4660", kilograms.liftNumber);
        assertEquals("3", kilograms.seconds);
        assertEquals(100000, kilograms.convertedWeight);
        // The test expects the connection event queued behind the first lift, not ahead of it.
        assertTrue(((ScaleConnectionEvent) events.poll(5, TimeUnit.SECONDS)).connected);

        LiftEvent pounds = (LiftEvent) send("00 00 00 01 00 32 00 00 00 00 00 00 00 00 00 00 00 00 00 B2 E5");
        assertEquals("1", pounds.liftNumber);
        // 22680 g is 0x32, that is 50, pounds at 453.6 g each.
        assertEquals(22680, pounds.convertedWeight);

        // a frame whose CRC does not match is dropped; the next good one still comes through
        scale.write(new byte[]{0, 0, 0, 7, 0, 9, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 2});
        scale.flush();
        // A dropped frame posts nothing to poll for, so a short pause stands in before the next
        // frame is written.
        Thread.sleep(300);
        LiftEvent next = (LiftEvent) send("00 00 00 01 00 32 00 00 00 00 00 00 00 00 00 00 00 00 00 B2 E5");
        assertEquals("1", next.liftNumber);
        manager.closeBtConnection();
    }

    @Test
    public void aBondedDeviceWithoutServiceUuidsNeitherCrashesClosingNorKeepsTheScaleFromConnecting() throws Exception {
        BluetoothDevice headset = adapter.getRemoteDevice("00:11:22:33:44:66");
        bond(headset);
        // The headset has no service UUIDs, so its attempt posts a not-connected event.
        assertFalse(((ScaleConnectionEvent) events.poll(5, TimeUnit.SECONDS)).connected);
        Thread.sleep(300);
        manager.closeBtConnection();

        // the scale is bonded first and connects only after the headset's attempt has failed,
        // which takes neither its device nor its socket
        ShadowBluetoothSocket socket = shadowOf(device.createRfcommSocketToServiceRecord(UUID.fromString(SPP)));
        // Holds the scale's connect until it is unblocked, so its success cannot come before the
        // headset's failure.
        socket.blockConnect();
        bond(device, headset);
        assertFalse(((ScaleConnectionEvent) events.poll(5, TimeUnit.SECONDS)).connected);
        Thread.sleep(300);
        socket.unblockConnect();
        // A lift arriving after the unblock is what proves the scale connected.
        LiftEvent lift = (LiftEvent) send("00 00 00 01 00 32 00 00 00 00 00 00 00 00 00 00 00 00 00 B2 E5");
        assertEquals("1", lift.liftNumber);
        manager.closeBtConnection();
    }
}
