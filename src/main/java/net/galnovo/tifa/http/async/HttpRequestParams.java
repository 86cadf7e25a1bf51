/*
 * Collects named text fields and files, then renders them either as a query string or as a request
 * body. getEntity picks a url-encoded form when there are no files, and a multipart body with a
 * random boundary when there are. getFieldPairs is the one place fields become name/value pairs,
 * so both forms list fields in the same order.
 */
package net.galnovo.tifa.http.async;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;

/**
 * Form fields and files of a request: the query string of a GET or DELETE, the body of a POST or
 * PUT.
 */
public class HttpRequestParams {

    /**
     * Insertion-ordered, so parameters go out in put order; putting an existing key replaces its
     * value but keeps its original position.
     */
    private Map<String, String> fields = new LinkedHashMap<>();
    private Map<String, File> files = new LinkedHashMap<>();

    public void put(String key, String value) {
        fields.put(key, value);
    }

    public void put(String key, File file) throws FileNotFoundException {
        // Existence is checked only here; the file is read again later, when the multipart body is
        // written.
        if (!file.exists()) {
            throw new FileNotFoundException(file.getPath());
        }
        files.put(key, file);
    }

    /**
     * With files, a multipart body; otherwise a url-encoded form.
     */
    public HttpEntity getEntity() {
        if (files.isEmpty()) {
            // With no fields and no files this is an empty form body.
            return new UrlEncodedFormEntity(getFieldPairs(), Consts.UTF_8);
        }
        // A random UUID without its dashes gives a 32-character hex boundary, unique per call.
        String boundary = UUID.randomUUID().toString().replace("-", "");
        MultipartEntityBuilder builder = MultipartEntityBuilder.create().setBoundary(boundary)
                .setCharset(Consts.UTF_8);
        // Text parts are labelled utf-8 so non-ASCII field values keep their bytes.
        ContentType text = ContentType.create("text/plain", Consts.UTF_8);
        // Fields are added before files, so text parts precede file parts in the body.
        for (Iterator<NameValuePair> iterator = getFieldPairs().iterator(); iterator.hasNext(); ) {
            NameValuePair field = iterator.next();
            builder.addTextBody(field.getName(), field.getValue(), text);
        }
        for (Iterator<Map.Entry<String, File>> iterator = files.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, File> entry = iterator.next();
            File file = entry.getValue();
            // Each file is sent as octet-stream under its own file name, whatever its real type.
            builder.addBinaryBody(entry.getKey(), file, ContentType.APPLICATION_OCTET_STREAM, file.getName());
        }
        // The boundary is kept beside the built entity so callers can read it back through
        // getBoundary.
        return new MultipartBodyEntity(boundary, builder.build());
    }

    /**
     * The url-encoded fields, for a query string.
     */
    public String getParamString() {
        // For example, fields a=1 and b="x y" give a=1&b=x+y; with no fields the result is an
        // empty string.
        return URLEncodedUtils.format(getFieldPairs(), Consts.UTF_8);
    }

    private List<NameValuePair> getFieldPairs() {
        List<NameValuePair> pairs = new ArrayList<>();
        for (Iterator<Map.Entry<String, String>> iterator = fields.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, String> entry = iterator.next();
            pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        return pairs;
    }
}
