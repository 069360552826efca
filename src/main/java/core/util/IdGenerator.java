package core.util;

import java.util.UUID;

public final class IdGenerator {

    /** A new request id. */
    public static String next() {
        return UUID.randomUUID().toString();
    }
}
