package com.ab.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for AndBase's AbRequestParams (AndBase is served by no registry): the fields of a
 * form post. Text fields alone go as application/x-www-form-urlencoded; with a file or bytes the
 * whole form goes as multipart/form-data.
 */
public class AbRequestParams {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final Map<String, String> texts = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();
    private final Map<String, Object[]> bytes = new LinkedHashMap<>();
    private final String boundary = "AbBoundary" + UUID.randomUUID().toString().replace("-", "");

    public void put(String key, String value) {
        if (key != null && value != null) {
            texts.put(key, value);
        }
    }

    public void put(String key, File file) {
        if (key != null && file != null) {
            files.put(key, file);
        }
    }

    public void put(String key, String fileName, byte[] data) {
        if (key != null && data != null) {
            bytes.put(key, new Object[]{fileName, data});
        }
    }

    /** The text fields, url-encoded: "a=1&b=x%20y". */
    public String getParamString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : texts.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    boolean isMultipart() {
        return !files.isEmpty() || !bytes.isEmpty();
    }

    String getContentType() {
        return isMultipart() ? "multipart/form-data; boundary=" + boundary
                : "application/x-www-form-urlencoded; charset=utf-8";
    }

    void writeTo(OutputStream out) throws IOException {
        if (!isMultipart()) {
            out.write(getParamString().getBytes(UTF8));
            return;
        }
        for (Map.Entry<String, String> e : texts.entrySet()) {
            part(out, e.getKey(), null, null);
            out.write(e.getValue().getBytes(UTF8));
            out.write("\r\n".getBytes(UTF8));
        }
        for (Map.Entry<String, File> e : files.entrySet()) {
            part(out, e.getKey(), e.getValue().getName(), "application/octet-stream");
            try (InputStream in = new FileInputStream(e.getValue())) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            out.write("\r\n".getBytes(UTF8));
        }
        for (Map.Entry<String, Object[]> e : bytes.entrySet()) {
            Object fileName = e.getValue()[0];
            part(out, e.getKey(), fileName == null ? e.getKey() : fileName.toString(), "application/octet-stream");
            out.write((byte[]) e.getValue()[1]);
            out.write("\r\n".getBytes(UTF8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(UTF8));
    }

    private void part(OutputStream out, String name, String fileName, String type) throws IOException {
        StringBuilder sb = new StringBuilder("--").append(boundary).append("\r\n")
                .append("Content-Disposition: form-data; name=\"").append(name).append('"');
        if (fileName != null) {
            sb.append("; filename=\"").append(fileName).append('"');
        }
        sb.append("\r\n");
        if (type != null) {
            sb.append("Content-Type: ").append(type).append("\r\n");
        }
        out.write(sb.append("\r\n").toString().getBytes(UTF8));
    }
}
