/*
 * Drives one card read as a chain of callbacks: select, then balance, then zero, one or two log
 * reads. Each command is sent only from the previous reply's Receiver, so the commands run
 * strictly in order. Every reply must end in status 90 00; otherwise checkStatusWord throws and no
 * further command is sent. The transaction count in the balance reply decides how many log reads
 * follow. Each successful path ends in exactly one transmit call carrying the balance reply and
 * the log bytes.
 */
package com.tormetia.sg.reader.purse.session;

import com.tormetia.sg.reader.purse.card.CardRecordImpl;

public class ReloadSequence implements Exchanger {

    private byte[] selectCommand = {};
    private byte[] balanceCommand = {};
    private byte[] logCommand = {};
    private byte[] moreLogCommand = {};

    private Exchanger.Transmitter transmitter;

    public ReloadSequence(Exchanger.Transmitter transmitter) {
        this.transmitter = transmitter;
    }

    @Override
    public void connect() {
        transmitter.sendCommand(selectCommand, new Exchanger.Receiver() {
            @Override
            public void onResponse(byte[] receivedBuffer) {
                checkStatusWord(receivedBuffer);
                transmitter.sendCommand(balanceCommand, new Exchanger.Receiver() {
                    @Override
                    public void onResponse(final byte[] balanceResponse) {
                        checkStatusWord(balanceResponse);
                        // CardRecordImpl is used here only to read byte 40, so the balance reply
                        // must hold at least 41 bytes.
                        final int transactionCount =
                                new CardRecordImpl(balanceResponse, System.currentTimeMillis()).getTransactionCount();
                        // With zero transactions the log read is skipped and an empty log array is
                        // transmitted.
                        if (transactionCount == 0) {
                            transmitter.transmit(balanceResponse, new byte[]{ });
                            return;
                        }
                        transmitter.sendCommand(logCommand, new Exchanger.Receiver() {
                            @Override
                            public void onResponse(final byte[] logResponse) {
                                checkStatusWord(logResponse);
                                // Counts up to 15 need one log read. Larger counts need a second
                                // read, whose reply is joined onto the first.
                                if (transactionCount <= 15) {
                                    transmitter.transmit(balanceResponse, logResponse);
                                    return;
                                }
                                transmitter.sendCommand(moreLogCommand, new Exchanger.Receiver() {
                                    @Override
                                    public void onResponse(byte[] moreLogResponse) {
                                        checkStatusWord(moreLogResponse);
                                        byte[] wholeLogResponse =
                                                concatResponses(logResponse,
                                                        moreLogResponse);
                                        transmitter.transmit(balanceResponse, wholeLogResponse);
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * A null reply, one shorter than 2 bytes, or one not ending in 90 00 throws
     * IllegalStateException.
     */
    protected void checkStatusWord(byte[] bytes) {
        if (bytes == null || bytes.length < 2
                || bytes[bytes.length-2] != ((byte) 0x90)
                || bytes[bytes.length-1] != ((byte) 0x00)) {
            throw new IllegalStateException("invalid bytes");
        }
    }

    protected byte[] concatResponses(byte[] response1, byte[] response2) {
        // The 2-byte status word is dropped from each reply before joining. For example, 10-byte
        // and 6-byte replies give 8 + 4 = 12 bytes, and the second reply's data starts at index 8.
        byte[] response = new byte[response1.length + response2.length - 4];
        System.arraycopy(response1, 0, response, 0, response1.length - 2);
        System.arraycopy(response2, 0, response, response1.length - 2,
                response2.length - 2);
        return response;
    }

}
