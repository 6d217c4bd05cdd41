/*
 * Serialized form of a StoredCookie that PersistentCookieStore writes for each cookie: the same
 * field sequence as SerializableHttpCookie, followed by the time the cookie was added, so
 * age-based expiry keeps working after a reload. When writing, the wrapped cookie comes from the
 * constructor; after reading, the rebuilt one is held separately and getCookie prefers it.
 */
package com.ralnofen.common.helper.cookie;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpCookie;

/**
 * A class to serialize / deserialize HttpCookie objects
 */

public class SerializableHttpCookieV2 implements Serializable {

    private static final long serialVersionUID = 6374381323722046732L;

    /**
     * writeObject reads the cookie from this field, so it must be non-null when the object is
     * written.
     */
    private final transient StoredCookie storedCookie;

    private transient StoredCookie restoredCookie;

    public SerializableHttpCookieV2(StoredCookie storedCookie) {
        this.storedCookie = storedCookie;
    }

    /**
     * Get storedCookie
     */
    public StoredCookie getCookie() {
        StoredCookie bestStoredCookie = storedCookie;
        if (restoredCookie != null) {
            bestStoredCookie = restoredCookie;
        }
        return bestStoredCookie;
    }

    /**
     * Save storedCookie out
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(storedCookie.getCookie().getName());
        out.writeObject(storedCookie.getCookie().getValue());
        out.writeObject(storedCookie.getCookie().getComment());
        out.writeObject(storedCookie.getCookie().getCommentURL());
        out.writeObject(storedCookie.getCookie().getDomain());
        out.writeLong(storedCookie.getCookie().getMaxAge());
        out.writeObject(storedCookie.getCookie().getPath());
        out.writeObject(storedCookie.getCookie().getPortlist());
        out.writeInt(storedCookie.getCookie().getVersion());
        out.writeBoolean(storedCookie.getCookie().getSecure());
        out.writeBoolean(storedCookie.getCookie().getDiscard());
        // The trailing long is the added time, in milliseconds from System.currentTimeMillis as
        // set by PersistentCookieStore.add; it is the only field beyond the older layout.
        out.writeLong(storedCookie.getAddedTime());
    }

    /**
     * Read storedCookie
     */
    private void readObject(ObjectInputStream in) throws IOException,
            ClassNotFoundException {
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        HttpCookie cookie = new HttpCookie(name, value);
        cookie.setComment((String) in.readObject());
        cookie.setCommentURL((String) in.readObject());
        cookie.setDomain((String) in.readObject());
        cookie.setMaxAge(in.readLong());
        cookie.setPath((String) in.readObject());
        cookie.setPortlist((String) in.readObject());
        cookie.setVersion(in.readInt());
        cookie.setSecure(in.readBoolean());
        cookie.setDiscard(in.readBoolean());
        // The added time is read last, matching the write order, and the restored wrapper keeps it
        // for CustomCookieManager.isExpired.
        long addedTime = in.readLong();
        restoredCookie = new StoredCookie(cookie, addedTime);
    }
}
