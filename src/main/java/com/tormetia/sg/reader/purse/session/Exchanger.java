/*
 * Callback contract: the Transmitter sends commands, passes each reply to a Receiver, and takes
 * the final balance and log bytes.
 */
package com.tormetia.sg.reader.purse.session;

public interface Exchanger {
    interface Receiver {
        void onResponse(byte[] receivedBuffer);
    }
    interface Transmitter {
        void sendCommand(byte[] apduCommand, Receiver receiver);
        void transmit(byte[] balanceResponse, byte[] logResponse);
    }
    void connect();
}
