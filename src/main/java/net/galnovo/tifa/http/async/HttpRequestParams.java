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

    private Map fields = new LinkedHashMap();
    private Map files = new LinkedHashMap();

    public void put(String key, String value) {
        fields.put(key, value);
    }

    public void put(String key, File file) throws FileNotFoundException {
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
            return new UrlEncodedFormEntity(getFieldPairs(), Consts.UTF_8);
        }
        String boundary = UUID.randomUUID().toString().replace("-", "");
        MultipartEntityBuilder builder = MultipartEntityBuilder.create().setBoundary(boundary)
                .setCharset(Consts.UTF_8);
        ContentType text = ContentType.create("text/plain", Consts.UTF_8);
        for (Iterator iterator = getFieldPairs().iterator(); iterator.hasNext(); ) {
            NameValuePair field = (NameValuePair) iterator.next();
            builder.addTextBody(field.getName(), field.getValue(), text);
        }
        for (Iterator iterator = files.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iterator.next();
            File file = (File) entry.getValue();
            builder.addBinaryBody((String) entry.getKey(), file, ContentType.APPLICATION_OCTET_STREAM, file.getName());
        }
        return new MultipartBodyEntity(boundary, builder.build());
    }

    /**
     * The url-encoded fields, for a query string.
     */
    public String getParamString() {
        return URLEncodedUtils.format(getFieldPairs(), Consts.UTF_8);
    }

    private List getFieldPairs() {
        List pairs = new ArrayList();
        for (Iterator iterator = fields.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iterator.next();
            pairs.add(new BasicNameValuePair((String) entry.getKey(), (String) entry.getValue()));
        }
        return pairs;
    }
}
