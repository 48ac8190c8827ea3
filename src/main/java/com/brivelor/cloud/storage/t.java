package com.brivelor.cloud.storage;

import android.os.Bundle;

/**
 * A message sent to a topic, with the topic's scope and owner.
 */
public final class t extends u {
    /** Group id, for a group-scope topic. */
    public final String a;
    /** User id, for a user-scope topic. */
    public final String b;
    /** Thing id, for a thing-scope topic. */
    public final String c;
    public final v d;

    t(Bundle data) {
        super(q.b, data);
        a = data.getString("groupID");
        b = data.getString("userID");
        c = data.getString("thingID");
        // When several ids are present, group wins over user and user over thing. With none, the
        // scope is APP.
        d = a != null ? v.APP_AND_GROUP : b != null ? v.APP_AND_USER : c != null ? v.APP_AND_THING : v.APP;
    }
}
