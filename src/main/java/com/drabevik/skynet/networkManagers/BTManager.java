package com.drabevik.skynet.networkManagers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.ParcelUuid;
import android.util.Log;

import com.drabevik.skynet.Constants;
import com.drabevik.skynet.events.LiftEvent;
import com.drabevik.skynet.events.ScaleConnectionEvent;

import java.io.IOException;
import java.io.InputStream;
import java.util.Set;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * BT manager class for handling all bluetooth connection with the scale
 */
public class BTManager {

    private static final String TAG = "BTManager";

    private static BTManager instance = null;

    public static synchronized BTManager getInstance() {
        if (instance == null) {
            instance = new BTManager();
        }
        return instance;
    }

    private BluetoothAdapter btAdapter = null;
    private BluetoothDevice btDevice = null;

    private ConnectThread connectThread = null;
    private ConnectedThread connectedThread = null;

    private boolean btReconnectTimerStarted = false;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, which
     * is the first caller of getInstance. That thread needs a Looper, and btReconnectRunnable
     * always runs on it.
     */
    private Handler btReconnectHandler = new Handler();

    /**
     * When true, a disconnect is expected, so scaleDisconnected neither posts an event nor
     * schedules a reconnect.
     */
    private boolean connectionCanBeClosed = false;

    private boolean scaleIsConnected = false;

    /**
     * Checks if device supports bluetooth and it is enabled.
     *
     * @return true if bluetooth is supported and is enabled, false otherwise
     */
    public boolean checkBluetooth() {
        Log.d(TAG, "Getting the bluetooth adapter");
        btAdapter = BluetoothAdapter.getDefaultAdapter();

        if (btAdapter == null) {
            Log.e(TAG, "Bluetooth is not supported on this device");
            return false;
        }
        return btAdapter.isEnabled();
    }

    /**
     * Opens a connection to the bonded BT devices. Starts the reconnect timer if there are none.
     */
    public void connectToFirstAvailableDevice() {
        // Cleared first so that disconnects after this call schedule reconnects again.
        connectionCanBeClosed = false;
        if (btAdapter == null) {
            checkBluetooth();
        }
        Log.d(TAG, "Trying to connect to the first available BT device");
        Set<BluetoothDevice> pairedDevices = btAdapter.getBondedDevices();
        if (pairedDevices.size() > 0) {
            // Each bonded device is stored in btDevice and handed to openBtConnection in turn.
            for (BluetoothDevice device : pairedDevices) {
                Log.d(TAG, "Connected BT devices.");
                Log.d(TAG, device.toString());
                btDevice = device;
                openBtConnection();
            }
        } else {
            Log.e(TAG, "No available BT device");
            // The flag keeps the timer from being posted twice; while it is pending the runnable
            // re-arms itself instead.
            if (btReconnectTimerStarted == false) {
                startBtReconnectTimer();
            }
        }
    }

    /**
     * Starts the BT reconnect timer with 8 sec delay.
     */
    private void startBtReconnectTimer() {
        Log.d(TAG, "BT reconnect timer start");
        btReconnectTimerStarted = true;

        // Runs btReconnectRunnable once after 8000 ms (8 s) on the Handler's thread.
        btReconnectHandler.postDelayed(btReconnectRunnable, Constants.TIMER_DELAY_BT_RECONNECT);
    }

    /**
     * stops the BT reconnect timer
     */
    private void stopBtReconnectTimer() {
        Log.d(TAG, "BT reconnect timer stop");
        btReconnectTimerStarted = false;

        // Clearing the flag also stops the runnable from re-arming itself after its current
        // attempt.
        btReconnectHandler.removeCallbacks(btReconnectRunnable);
    }

    private Runnable btReconnectRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "BT Reconnect timer run");
            connectToFirstAvailableDevice();
            // Re-arms only while the flag stays set. A connection that reaches ConnectedThread.run
            // clears it through stopBtReconnectTimer, which ends the 8 s polling.
            if(btReconnectTimerStarted) {
                startBtReconnectTimer();
            }
        }
    };

    /**
     * Opens BT connection between app and device
     */
    private void openBtConnection() {
        Log.d(TAG, "Opening bluetooth connection");
        if(btDevice != null) {
            // Taken now, as the caller moves btDevice on to the next bonded device.
            final BluetoothDevice device = btDevice;
            // ConnectThread.run is called directly on this new thread, so the blocking connect and
            // the read loop never run on the caller's thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    connectThread = new ConnectThread(device);
                    connectThread.run();
                }
            }).start();
        } else {
            // With no device chosen, fall back to scanning the bonded devices.
            connectToFirstAvailableDevice();
        }
    }

    /**
     * Closes BT connection between app and device
     */
    public void closeBtConnection() {
        Log.d(TAG, "Closing bluetooth connection");
        // Set before cancelling, so the disconnect that closing the socket causes is not reported
        // and does not restart the timer.
        connectionCanBeClosed = true;
        stopBtReconnectTimer();
        if(connectThread != null) {
            connectThread.cancel();
        }
        btDevice = null;
    }

    /**
     * Check if scale is connected or not
     * @return true if the scale is connected
     */
    public boolean isScaleIsConnected() {
        return scaleIsConnected;
    }

    /**
     * Callback for a disconnected scale
     */
    private void scaleDisconnected() {
        Log.d(TAG, "Scale is disconnected!");
        scaleIsConnected = false;
        btDevice = null;
        // Only an unexpected loss is reported. Stopping before starting resets the 8 s delay and
        // keeps a single pending run.
        if(!connectionCanBeClosed) {
            EventBus.getDefault().post(new ScaleConnectionEvent(scaleIsConnected));
            stopBtReconnectTimer();
            startBtReconnectTimer();
        }
    }

    /**
     * Connects to the chosen bluetooth device.
     */
    private class ConnectThread extends Thread {

        private final BluetoothSocket btSocket;

        /**
         * Writes the outer btDevice field. The socket stays with this thread, so run() and cancel()
         * use the socket created for this device.
         */
        ConnectThread(BluetoothDevice device) {
            btDevice = device;
            // Use a temporary object that is later assigned to btSocket
            BluetoothSocket tmp = null;
            // Only the first service UUID is used; a null or empty array throws inside the try and
            // is reported as a disconnect, and the socket stays null.
            ParcelUuid[] uuidArr = device.getUuids();

            try {
                // Get a BluetoothSocket to connect with the given BluetoothDevice,
                // using the first UUID the device reports.
                tmp = device.createRfcommSocketToServiceRecord(UUID.fromString(uuidArr[0].toString()));
            } catch (Exception e) {
                Log.e(TAG, "Socket's create() method failed", e);
                scaleDisconnected();
            }
            btSocket = tmp;
        }

        @Override
        public void run() {
            Log.d(TAG, "Connect Thread running");
            if (btSocket == null) {
                return;
            }
            // Cancel discovery because it otherwise slows down the connection.
            if(btAdapter.isDiscovering()) {
                btAdapter.cancelDiscovery();
            }
            try {
                btSocket.connect();
            } catch (IOException connectException) {
                Log.e(TAG, connectException.getMessage());
                // Reported before closing, so the reconnect timer is armed even if close fails.
                scaleDisconnected();
                // Unable to connect; close the socket and return.
                try {
                    btSocket.close();
                } catch (IOException closeException) {
                    Log.e(TAG, "Could not close the client socket", closeException);
                }
                return;
            }
            // The connection attempt succeeded. Handle the connection
            // on this same thread.
            connectedThread = new ConnectedThread(btSocket);
            connectedThread.run();
        }

        // Closes the client socket and causes the thread to finish.
        void cancel() {
            try {
                // Closing the socket makes a blocking connect() or read() throw, which ends the
                // worker through its catch path.
                if (btSocket != null) {
                    btSocket.close();
                }
                if(connectedThread != null) {
                    connectedThread.cancel();
                }
            } catch (IOException e) {
                Log.e(TAG, "Could not close the client socket", e);
            }
        }
    }

    /**
     * Reads incoming messages from the bluetooth socket, parses the byte array message
     */
    private class ConnectedThread extends Thread {

        private static final String TAG = "BTManager";

        private final BluetoothSocket btSocket;
        private final InputStream btInStream;

        private byte[] btBuffer; // byte buffer

        private long currentLiftNumber = 0;

        private long currentWeight = 0;

        private int elapsedHoursNum = 0;

        private int elapsedMinutesNum = 0;

        private int elapsedSecondsNum = 0;

        private int errorByteNum = 0;

        private int confByteNum = 0;

        private boolean connectedNotificationSent = false; // for sending the event only once

        /**
         * Indexed by nibble value 0-15.
         */
        private final char[] hexArray = "0123456789ABCDEF".toCharArray();

        ConnectedThread(BluetoothSocket socket) {
            btSocket = socket;
            InputStream tmpIn = null;

            // Get the input stream; using a temp object because
            // the member stream is final.
            try {
                tmpIn = socket.getInputStream();
            } catch (IOException e) {
                Log.e(TAG, "Error occurred when creating input stream", e);
                scaleDisconnected();
            }
            btInStream = tmpIn;
        }

        @Override
        public void run() {
            Log.d(TAG, "Connected Thread running");
            // One read fills at most 32 bytes; a frame is parsed only when a single read returns
            // 21 or more.
            btBuffer = new byte[32];
            while (true) {
                try {
                    // Marked connected on every pass. A pending reconnect timer means this is a
                    // fresh connection, so the connected event may go out again.
                    scaleIsConnected = true;
                    if (btReconnectTimerStarted) {
                        connectedNotificationSent = false;
                        stopBtReconnectTimer();
                    }
                    // Blocks until data arrives and throws once the socket is closed, which leaves
                    // the loop below.
                    int bytesRead = btInStream.read(btBuffer);

                    // if read buffer is at least 21 bytes, the checksum included ...
                    if (bytesRead >= 21) {
                        // Frame layout: bytes 0-2 are hours, minutes and seconds; 3-4 the lift
                        // number; 5-6 the weight; 7 the error byte; 18 the configuration byte; 19
                        // the CRC; 20 the checksum.
                        byte[] timeBytes = new byte[1];

                        timeBytes[0] = btBuffer[0];
                        String elapsedHours = bytesToHex(timeBytes);

                        timeBytes[0] = btBuffer[1];
                        String elapsedMinutes = bytesToHex(timeBytes);

                        timeBytes[0] = btBuffer[2];
                        String elapsedSeconds = bytesToHex(timeBytes);

                        byte[] liftNumberBytes = new byte[2];

                        // Two-byte fields arrive low byte first; swapping makes the hex string
                        // big-endian. For example, byte 3 = 0x34 and byte 4 = 0x12 give "1234" =
                        // 4660.
                        liftNumberBytes[1] = btBuffer[3]; // REVERSE
                        liftNumberBytes[0] = btBuffer[4]; // REVERSE
                        String liftNumberInHex = bytesToHex(liftNumberBytes);

                        byte[] weightBytes = new byte[2];

                        weightBytes[1] = btBuffer[5]; // REVERSE
                        weightBytes[0] = btBuffer[6]; // REVERSE
                        String liftWeight = bytesToHex(weightBytes);

                        byte[] errorBytes = new byte[1];

                        errorBytes[0] = btBuffer[7];
                        String errorByte = bytesToHex(errorBytes);

                        byte[] confByte = new byte[1];

                        confByte[0] = btBuffer[18];
                        // Masked to 0-255, then left-padded with zeros to 16 characters, e.g. 0x05
                        // gives "0000000000000101".
                        String confByteInBinary = String.format("%16s", Integer.toBinaryString(confByte[0] & 0xFF)).replace(' ', '0');
                        String confByteFromScale = bytesToHex(confByte);

                        // Fields are decoded and posted only when both CRC and checksum match;
                        // otherwise only the lift number is logged.
                        if (isMessageIntact(btBuffer)) {
                            currentLiftNumber = hexToLong(liftNumberInHex);
                            currentWeight = hexToLong(liftWeight);
                            elapsedHoursNum = (int) hexToLong(elapsedHours);
                            elapsedMinutesNum = (int) hexToLong(elapsedMinutes);
                            elapsedSecondsNum = (int) hexToLong(elapsedSeconds);
                            errorByteNum = (int) hexToLong(errorByte);
                            confByteNum = (int) hexToLong(confByteFromScale);

                            EventBus.getDefault().post(new LiftEvent(elapsedHoursNum, elapsedMinutesNum, elapsedSecondsNum, errorByteNum, currentLiftNumber, currentWeight, confByteNum, confByteInBinary));

                        } else {
                            Log.e("SCALE", "Scale message with lift id " + hexToLong(liftNumberInHex) + " is broken, ignoring!");
                        }
                    }
                    // Sent once per connection; the flag is cleared on failure or when a reconnect
                    // timer was pending.
                    if(!connectedNotificationSent) {
                        EventBus.getDefault().post(new ScaleConnectionEvent(scaleIsConnected));
                        connectedNotificationSent = true;
                    }
                } catch (Exception e) {
                    // Any exception, including a closed socket or a parse error, ends this
                    // connection and hands over to scaleDisconnected.
                    connectedNotificationSent = false;
                    Log.e(TAG, e.getMessage());
                    scaleDisconnected();
                    break;
                }
            }
        }

        // Closes the connected socket.
        public void cancel() {
            try {
                btSocket.close();
            } catch (IOException e) {
                Log.e(TAG, "Could not close the connect socket", e);
            }
        }

        /**
         * CRC and checksum checker
         * @param messageBuffer message buffer; bytes 19 and 20 are overwritten with the computed values
         * @return true if both CRC and checksum match the ones sent by the scale
         */
        boolean isMessageIntact(byte[] messageBuffer) {
            char checksum;
            char crc = 0xFF;
            boolean isMessageIntact = false;

            // The received values are saved first because bytes 19 and 20 are overwritten with the
            // computed ones.
            byte crcFromScale = (byte) (messageBuffer[19] & 0xFF);
            byte chkSumFromScale = (byte) (messageBuffer[20] & 0xFF);

            messageBuffer[19] = (byte) crc;
            // CRC-8 starting from 0xFF over bytes 0-18.
            for (char i = 0; i < 19; ++i) {
                messageBuffer[19] = (byte) crcByte(messageBuffer[19], messageBuffer[i]);
            }

            checksum = 0;
            messageBuffer[20] = (byte) checksum;
            // An 8-bit sum of bytes 0-19 that wraps modulo 256; byte 19 now holds the computed
            // CRC. For example, a total of 0x1FE stores 0xFE.
            for (char i = 0; i < 20; ++i) {
                messageBuffer[20] += (byte) (messageBuffer[i] & 0xFF);
            }

            if (crcFromScale == messageBuffer[19] && chkSumFromScale == messageBuffer[20]) {
                isMessageIntact = true;
            }

            return isMessageIntact;
        }

        /**
         * converts byte array to HEX string
         *
         * @param bytes bytes to convert
         * @return HEX string
         */
        private String bytesToHex(byte[] bytes) {
            // Two characters per byte, high nibble first, e.g. {0x0A, 0xFF} gives "0AFF".
            char[] hexChars = new char[bytes.length * 2];
            for (int j = 0; j < bytes.length; j++) {
                // Masking avoids a negative index for bytes 0x80 and above.
                int v = bytes[j] & 0xFF;
                hexChars[j * 2] = hexArray[v >>> 4];
                hexChars[j * 2 + 1] = hexArray[v & 0x0F];
            }
            return new String(hexChars);
        }

        /**
         * converts a Hex string to long
         *
         * @param hexString HEX string
         * @return returns long
         */
        private long hexToLong(String hexString) {
            // Inputs here come from bytesToHex, so they are unsigned: one byte gives 0-255, two
            // bytes give 0-65535.
            return Long.parseLong(hexString, 16);
        }

        /**
         * One CRC-8 step over a byte, least significant bit first. The shift and OR with 0x80
         * equal (crc >> 1) ^ 0x8C, the reflected form of polynomial 0x31.
         */
        public int crcByte(int crcbyte, int datum) {
            // datum is shifted right once per bit; only its low 8 bits are consumed over the 8
            // passes.
            for (int i = 0; i < 8; ++i, datum >>= 1) {
                int data = datum & 0xFF; // must convert to valid unsigned byte values
                int crc = crcbyte & 0xFF;
                crcbyte = ((((crc ^ data) & 1) != 0) ? (crc ^ 0x18) >> 1 | 0x80 : crc >> 1) & 0xFF;
            }
            return crcbyte;
        }
    }
}
