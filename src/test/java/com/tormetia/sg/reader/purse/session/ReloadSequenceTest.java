/*
 * Checks the status-word test and the joining of log replies in ReloadSequence. Both run without
 * the constructor argument.
 */
package com.tormetia.sg.reader.purse.session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/** The status-word check and the joining of two log replies, on which a card read rests. */
public class ReloadSequenceTest {

    @Test
    public void statusWordMustBeNinetyZeroAtTheEnd() {
        // Passing null works here because neither method under test uses it.
        ReloadSequence sequence = new ReloadSequence(null);
        sequence.checkStatusWord(new byte[]{(byte) 0x90, 0});
        sequence.checkStatusWord(new byte[]{1, 2, (byte) 0x90, 0});
        // A reply is accepted only with at least two bytes ending in 0x90 0x00. Null, a single
        // byte, the reversed pair, a wrong second byte and 6A 82 each raise IllegalStateException.
        byte[][] bad = {null, {(byte) 0x90}, {0x00, (byte) 0x90}, {(byte) 0x90, 0x01}, {1, 0x6A, (byte) 0x82}};
        for (byte[] reply : bad) {
            try {
                sequence.checkStatusWord(reply);
                fail("accepted a bad status word");
            } catch (IllegalStateException expected) {
                // the read stops here
            }
        }
    }

    @Test
    public void twoLogRepliesAreJoinedWithoutTheirStatusWords() {
        // The last two bytes of each reply are dropped, and the payloads are joined in argument
        // order.
        byte[] joined = new ReloadSequence(null).concatResponses(new byte[]{1, 2, (byte) 0x90, 0}, new byte[]{3, (byte) 0x90, 0});
        assertArrayEquals(new byte[]{1, 2, 3}, joined);
    }
}
