package com.brivelor.cloud.storage.g;

import android.net.Uri;

import com.brivelor.cloud.storage.KiiUser;
import com.brivelor.cloud.storage.exception.UserBatchException;
import com.brivelor.cloud.storage.exception.http.BadRequestException;
import com.brivelor.cloud.storage.exception.http.ConflictException;
import com.brivelor.cloud.storage.exception.http.ForbiddenException;
import com.brivelor.cloud.storage.exception.http.NotFoundException;
import com.brivelor.cloud.storage.exception.http.StatusCodeException;
import com.brivelor.cloud.storage.exception.http.UnauthorizedException;
import com.brivelor.cloud.storage.exception.local.LocalErrorReason;
import com.brivelor.cloud.storage.exception.local.LocalStateException;
import com.brivelor.cloud.storage.d_2;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class a_2 {
    /**
     * Multiplies the value by 1000, throwing on long overflow.
     */
    public static final long a(long seconds)
            throws ArithmeticException{
        // With the multiplier fixed at the positive 1000, the first branch decides: the limits are
        // Long.MAX_VALUE / 1000 = 9223372036854775 and its negative, so 9223372036854775 seconds
        // converts to 9223372036854775000 ms while 9223372036854776 throws.
        if (1000L > 0L ?
                seconds > 9223372036854775L
                ||seconds < -9223372036854775L :
                    1000L < -1L ?
                            seconds > -9223372036854775L
                            ||seconds < 9223372036854775L
                            : 1000L == -1L && seconds == Long.MIN_VALUE) {
            throw new ArithmeticException("Multiplication of " + seconds + " and "+ 1000 + " result in long overflow");
        }

        return seconds * 1000L;

    }

    /**
     * Adds two values, throwing on long overflow.
     */
    public static final long a(long x, long y) throws ArithmeticException {
        // Each bound stays in range itself: Long.MAX_VALUE - y for y > 0, Long.MIN_VALUE - y for y
        // <= 0. Example: x = Long.MAX_VALUE - 1, y = 2 gives bound Long.MAX_VALUE - 2, which x
        // exceeds, so it throws.
        if (y > 0L
                ? x > Long.MAX_VALUE - y
                : x < Long.MIN_VALUE - y) {
            throw new ArithmeticException("Addition of " + x + " and " + y
                    + " result in long overflow");
        }
        return x + y;
    }

    /**
     * Replaces the "kiicloud://" scheme with the application's base path.
     */
    public static Uri a(Uri kikUri) {
        String str = kikUri.toString();
        str = str.replace("kiicloud://",
                a(d_2.a(), "apps", d_2.c(), "/"));
        return Uri.parse(str);
    }

    /**
     * Joins the non-empty parts with "/", flattening nested arrays.
     */
    public static String a(Object... path) {
        String ret = "";
        boolean isFirst = true;
        for (Object p : path) {
            // Nested arrays, including typed ones such as String[], are joined first by a
            // recursive call and then count as one part, dropped like null, blank strings or empty
            // maps and lists when empty.
            if (p instanceof Object[]) {
                p = a((Object[])p);
            }
            if (a(p)) {
                continue;
            }
            if (isFirst) {
                ret = p.toString();
                isFirst = false;
            } else {
                // A slash is inserted only when neither side supplies one: ("a/", "b", "", "/c")
                // gives "a/b/c", but "a/" followed directly by "/c" keeps both slashes as "a//c".
                ret += (ret.endsWith("/") || p.toString().startsWith("/")) ? "" : "/";
                ret += p.toString();
            }
        }
        return ret;
    }

    /**
     * Rethrows the cause of the given exception with its own type.
     */
    public static void a(
            UserBatchException e)
            throws BadRequestException, IOException,
            UnauthorizedException, ForbiddenException,
            ConflictException, NotFoundException,
            StatusCodeException {
        // The cause is tested in the order below and the first match is rethrown unchanged; a null
        // cause or any other type ends in an unchecked LocalStateException wrapping the batch
        // exception with reason __UNKNOWN__.
        Throwable t = e.getCause();
        if (t instanceof BadRequestException) {
            throw (BadRequestException)t;
        }

        if (t instanceof UnauthorizedException) {
            throw (UnauthorizedException)t;
        }

        if (t instanceof ForbiddenException) {
            throw (ForbiddenException)t;
        }

        if (t instanceof ConflictException) {
            throw (ConflictException)t;
        }

        if (t instanceof NotFoundException) {
            throw (NotFoundException)t;
        }

        if (t instanceof StatusCodeException) {
            throw (StatusCodeException)t;
        }

        if (t instanceof IOException) {
            throw (IOException)t;
        }

        throw new LocalStateException(
                LocalErrorReason.__UNKNOWN__.toString(),
                e,
                LocalErrorReason.__UNKNOWN__);
    }

    /**
     * Checks that the client is initialized and, if required, that a user is logged in.
     */
    public static void a(boolean requireUser) {
        // A null d_2.c() counts as an uninitialized client and is reported before a missing user.
        if(d_2.c() == null) {
            throw new IllegalStateException(
                    "KiiClient is not initialized!");
        }
        if (requireUser && KiiUser.getCurrentUser() == null) {
            throw new IllegalStateException(
                    "No login user, please login first!");
        }
    }


    /**
     * Returns true for null, blank strings and empty maps or lists.
     */
    public static boolean a(Object o) {
        // Only String, Map and List are inspected; whitespace-only strings count as empty, while
        // empty arrays or sets count as non-empty.
        if (o == null) {return true;}
        if (o instanceof String) {
            if (((String)o).trim().length() == 0) {return true;}
        }
        if (o instanceof Map) {
            if (((Map<?, ?>)o).isEmpty()) {return true;}
        }
        if (o instanceof List) {
            if (((List<?>)o).isEmpty()) {return true;}
        }
        return false;
    }

    /**
     * The regex pattern of valid name.
     */
    private final static Pattern a = Pattern.compile(
            "^[a-zA-Z0-9-_\\.]{2,100}$");

    /**
     * Verify if the input string is valid name.
     *
     */
    public static boolean a(String str) {
        // Whole-string match of 2 to 100 allowed characters: "ab.c" passes, "a" and "a b" fail; a
        // null argument throws NullPointerException.
        Matcher matcher = a.matcher(str);
        boolean ret = matcher.matches();
        return ret;
    }
    

    /**
     * Verify if the input string has "th." prefix.
     *
     */
    public static boolean b(String str) {
        // Null and blank input return false before startsWith runs; the prefix test is
        // case-sensitive and leading spaces are kept, so " th.x" is false.
        if (a_2.a((Object) str)) {
            return false;
        }
        return str.startsWith("th.");
    }


    /**
     * Verify if the input string consists of 2 to 64 letters, digits, '-' or '_'.
     */
    public static boolean c(String value) {
        // Unlike a(String), '.' is not allowed and the maximum is 64, so "a.b" fails here.
        return Pattern.matches("^[a-zA-Z0-9-_]{2,64}$", value);
    }
}
