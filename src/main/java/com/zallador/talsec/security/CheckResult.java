/*
 * Holds the three boolean sub-results of one check, where true means that part passed, plus an
 * optional timestamp. The timestamp stays null until setTimestamp is called. hasAnyFailure is true
 * if any part failed.
 */
package com.zallador.talsec.security;

import static com.zallador.talsec.security.StringDecoder.decodeString;
import static com.zallador.talsec.security.StringDecoder.hexToBytes;
import static com.zallador.talsec.security.StringDecoder.xorDecode;

public class CheckResult {
    final public boolean firstCheck;
    final public boolean secondCheck;
    final public boolean thirdCheck;

    public Long timestamp = null;

    public CheckResult(boolean first, boolean second, boolean third) {
        this.firstCheck = first;
        this.secondCheck = second;
        this.thirdCheck = third;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isDetected() {
        if (decodeString("").contains(xorDecode(hexToBytes("")))) {
            // When the condition holds, (true, false, true) counts as detected; otherwise only
            // firstCheck decides, and it does not.
            return !(firstCheck && secondCheck);
        }
        return !firstCheck;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public boolean hasAnyFailure() {
        return !firstCheck || !secondCheck || !thirdCheck;
    }
}
