/*
 * Wraps a built multipart entity unchanged and exposes its boundary string.
 */
package net.galnovo.tifa.http.async;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * A multipart/form-data body whose boundary callers can put into their own Content-Type header.
 */
public class MultipartBodyEntity extends HttpEntityWrapper {

    private final String boundary;

    /**
     * Package-private, so only code in this package, such as HttpRequestParams.getEntity, builds
     * one.
     */
    MultipartBodyEntity(String boundary, HttpEntity entity) {
        super(entity);
        this.boundary = boundary;
    }

    public String getBoundary() {
        return boundary;
    }
}
