/*
 * Runs one KiiObject operation on a worker thread, chosen by the type value through the b$1 table,
 * then reports back on the main thread. Exceptions from the operation are caught into d, and b
 * later hands that value to the callback. Cases 3 and 5 send authenticated DELETE requests for the
 * whole object or for its body.
 */
package com.brivelor.cloud.task;

import android.text.TextUtils;

import com.brivelor.cloud.storage.KiiObject;
import com.brivelor.cloud.storage.d_2;
import com.brivelor.cloud.storage.w;
import com.brivelor.cloud.storage.callback.Callback;
import com.brivelor.cloud.storage.transport.DefaultTransport;

import org.apache.http.client.methods.HttpDelete;

public final class b_2 implements d, Runnable {
    Exception d;
    public int f;
    int a;
    Callback b_3;
    KiiObject c;
    /**
     * Extra arguments. Cases 1 and 2 read a Boolean at index 0 and pass it as the second argument
     * of a(...).
     */
    Object[] e;

    public b_2(int type, KiiObject kiiObject, Callback callback, Object... args) {
        this.a = type;
        this.b_3 = callback;
        this.c = kiiObject;
        this.e = args;
    }

    @Override
    public final int a() {
        return this.f;
    }

    @Override
    public final void a(int index) {
        this.f = index;
    }

    @Override
    public final void b() {
        // Without a callback nothing is reported. Only case 4 calls back, through onError with the
        // stored exception, which is null if e() succeeded. The other mapped cases stay silent.
        if (this.b_3 != null) {
            // type is 1-based. A value outside 1..c.a().length throws
            // ArrayIndexOutOfBoundsException, and a type left unmapped in b$1 reads 0 and reaches
            // default.
            switch (b$1.a[this.a - 1]) {
                case 1:
                case 2:
                case 3:
                case 5:
                    break;
                case 4:
                    this.b_3.onError(this.c, this.d);
                    break;
                default:
                    throw new RuntimeException("Unknown type.");
            }
        }
    }

    @Override
    public final void run() {
        switch (b$1.a[this.a - 1]) {
            case 1:
                try {
                    // With a Boolean first argument, that value is passed on. A non-Boolean first
                    // argument skips the whole operation.
                    if (this.e != null && this.e.length > 0) {
                        if (this.e[0] instanceof Boolean) {
                            boolean refreshBody = (Boolean) this.e[0];
                            KiiObject kiiObject = this.c;
                            kiiObject.b();
                            // When field e is empty after b(), c() runs instead of a(...).
                            if (TextUtils.isEmpty(kiiObject.e)) {
                                kiiObject.c();
                                break;
                            }
                            kiiObject.a(true, refreshBody);
                        }
                        break;
                    }
                    // With no arguments, the same sequence runs with true as the second flag.
                    KiiObject kiiObject = this.c;
                    kiiObject.b();
                    if (TextUtils.isEmpty(kiiObject.e)) {
                        kiiObject.c();
                        break;
                    }
                    kiiObject.a(true, true);
                    break;
                } catch (Exception ex) {
                    this.d = ex;
                    break;
                }
            case 2:
                try {
                    // Case 2 requires a Boolean first argument. These RuntimeExceptions are caught
                    // below and stored in d like any other failure.
                    if (this.e == null || this.e.length <= 0) {
                        throw new RuntimeException("Unexpected error");
                    }
                    if (!(this.e[0] instanceof Boolean)) {
                        throw new RuntimeException("Unexpected error");
                    }
                    boolean refreshBody = (Boolean) this.e[0];
                    KiiObject kiiObject = this.c;
                    kiiObject.b();
                    if (TextUtils.isEmpty(kiiObject.e)) {
                        kiiObject.c();
                        break;
                    }
                    // Differs from case 1 only by passing false as the first argument of a.
                    kiiObject.a(false, refreshBody);
                    break;
                } catch (Exception ex) {
                    this.d = ex;
                    break;
                }
            case 3:
                try {
                    KiiObject kiiObject = this.c;
                    com.brivelor.cloud.storage.g.a_2.a(false);
                    // Both d and e must be non-empty before a request is built; otherwise the
                    // IllegalStateException ends up in field d of this task.
                    if (TextUtils.isEmpty(kiiObject.d)) {
                        throw new IllegalStateException("Missing entity type");
                    }
                    String objectId = kiiObject.e;
                    if (TextUtils.isEmpty(objectId)) {
                        throw new IllegalStateException("Missing unique identifier");
                    }
                    // The path joins g() and the id, and case 5 appends a further body segment.
                    String joinPath = com.brivelor.cloud.storage.g.a_2.a(new Object[]{kiiObject.g(), objectId});
                    HttpDelete httpDelete = new HttpDelete(joinPath);
                    DefaultTransport.addAuthHeaders(httpDelete);
                    httpDelete.setHeader("X-Kii-AppID", d_2.c());
                    httpDelete.setHeader("X-Kii-AppKey", d_2.d());
                    httpDelete.setHeader("X-Kii-SDK", w.a());
                    // The local state changes below run only if execute2 returns without throwing.
                    DefaultTransport.getInstance().execute2(httpDelete);
                    kiiObject.d();
                    kiiObject.f = true;
                    break;
                } catch (Exception ex) {
                    this.d = ex;
                    break;
                }
            case 4:
                try {
                    this.c.e();
                    break;
                } catch (Exception ex) {
                    this.d = ex;
                    break;
                }
            case 5:
                try {
                    KiiObject kiiObject = this.c;
                    com.brivelor.cloud.storage.g.a_2.a(false);
                    if (TextUtils.isEmpty(kiiObject.d)) {
                        throw new IllegalStateException("Missing entity type");
                    }
                    String objectId = kiiObject.e;
                    if (TextUtils.isEmpty(objectId)) {
                        throw new IllegalStateException("Missing unique identifier");
                    }
                    String joinPath = com.brivelor.cloud.storage.g.a_2.a(kiiObject.g(), objectId, "body");
                    HttpDelete httpDelete = new HttpDelete(joinPath);
                    DefaultTransport.addAuthHeaders(httpDelete);
                    httpDelete.setHeader("X-Kii-AppID", d_2.c());
                    httpDelete.setHeader("X-Kii-AppKey", d_2.d());
                    httpDelete.setHeader("X-Kii-SDK", w.a());
                    DefaultTransport.getInstance().execute2(httpDelete);
                    // Cleared only after the body DELETE has succeeded.
                    kiiObject.g = null;
                    break;
                } catch (Exception ex) {
                    this.d = ex;
                    break;
                }
            default:
                // This throw leaves run, so the wrapping FutureTask records it in a_2.b instead of
                // d, as it does for any Error.
                throw new RuntimeException("Unknown type.");
        }
    }
}
