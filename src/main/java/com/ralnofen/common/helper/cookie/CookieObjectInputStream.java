/*
 * Object stream that reads cookies serialized under an older package name by mapping those class
 * names onto this package before resolving them.
 */
package com.ralnofen.common.helper.cookie;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

public class CookieObjectInputStream extends ObjectInputStream {

    protected CookieObjectInputStream() throws IOException {

    }

    public CookieObjectInputStream(InputStream in) throws IOException {
        super(in);
    }

    @Override
    protected ObjectStreamClass readClassDescriptor() throws IOException, ClassNotFoundException {
        ObjectStreamClass osc = super.readClassDescriptor();
        // For example, "com.ralnofen.shared.model.util.SerializableHttpCookie" resolves to
        // "com.ralnofen.common.helper.cookie.SerializableHttpCookie"; if no class has the new
        // name, Class.forName throws ClassNotFoundException.
        if (osc.getName().startsWith("com.ralnofen.shared.model.util.")) {
            String newClassname = osc.getName().replace("com.ralnofen.shared.model.util.", "com.ralnofen.common.helper.cookie.");
            return ObjectStreamClass.lookup(Class.forName(newClassname));
        } else {
            return osc;
        }
    }
}
