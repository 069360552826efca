// Stand-in for Alibaba's real-person verification SDK: a verification token answers with the audit
// a test recorded for it (none recorded: the verification is still open, no answer).
package com.alibaba.security.rp;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class RPSDK {
    public enum AUDIT {
        AUDIT_PASS, AUDIT_FAIL, AUDIT_NOT, AUDIT_EXCEPTION
    }

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit, String message);
    }

    private static final Map<String, AUDIT> AUDITS = new HashMap<>();
    private static final Map<String, String> MESSAGES = new HashMap<>();

    /** The verification behind token ends with this audit and message. */
    public static void setAudit(String token, AUDIT audit, String message) {
        AUDITS.put(token, audit);
        MESSAGES.put(token, message);
    }

    public static void start(String token, Context context, RPCompletedListener listener) {
        if (AUDITS.containsKey(token)) {
            listener.onAuditResult(AUDITS.get(token), MESSAGES.get(token));
        }
    }
}
