/*
 * Older serialized form of a single HttpCookie, read back by PersistentCookieStore.decodeCookie
 * for entries written before SerializableHttpCookieV2. Both fields are transient, so the stream
 * holds only what writeObject writes, and readObject must read the same values in the same order.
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

public class SerializableHttpCookie implements Serializable {

    private static final long serialVersionUID = 6374381323722046732L;

    private transient HttpCookie cookie;

    private transient HttpCookie restoredCookie;

    /**
     * Get cookie
     */
    public HttpCookie getCookie() {
        // Prefers the cookie rebuilt by readObject; otherwise the held field is returned.
        HttpCookie bestCookie = cookie;
        if (restoredCookie != null) {
            bestCookie = restoredCookie;
        }

        return bestCookie;
    }

    /**
     * Save cookie out
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // The order is name, value, comment, comment URL, domain, max age as a long, path, port
        // list, version as an int, then the secure and discard flags; readObject mirrors it
        // exactly.
        out.writeObject(cookie.getName());
        out.writeObject(cookie.getValue());
        out.writeObject(cookie.getComment());
        out.writeObject(cookie.getCommentURL());
        out.writeObject(cookie.getDomain());
        out.writeLong(cookie.getMaxAge());
        out.writeObject(cookie.getPath());
        out.writeObject(cookie.getPortlist());
        out.writeInt(cookie.getVersion());
        out.writeBoolean(cookie.getSecure());
        out.writeBoolean(cookie.getDiscard());
    }

    /**
     * Read cookie
     */
    private void readObject(ObjectInputStream in) throws IOException,
            ClassNotFoundException {
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        // Name and value go through the constructor; every other field is set from the stream in
        // the written order.
        restoredCookie = new HttpCookie(name, value);
        restoredCookie.setComment((String) in.readObject());
        restoredCookie.setCommentURL((String) in.readObject());
        restoredCookie.setDomain((String) in.readObject());
        restoredCookie.setMaxAge(in.readLong());
        restoredCookie.setPath((String) in.readObject());
        restoredCookie.setPortlist((String) in.readObject());
        restoredCookie.setVersion(in.readInt());
        restoredCookie.setSecure(in.readBoolean());
        restoredCookie.setDiscard(in.readBoolean());
    }
}
