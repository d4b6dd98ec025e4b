/*
 * Stand-in for Firebase Storage's StorageMetadata: name, content type, creation and update times
 * and size of a file on the stand-in quiz web service; its Builder sets the content type of an
 * upload.
 */
package com.google.firebase.storage;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class StorageMetadata {
    private String name;
    private String contentType;
    private long creationTimeMillis;
    private long updatedTimeMillis;
    private long sizeBytes;

    public StorageMetadata() {
    }

    /** The service's answer: name, contentType, created, updated and size, one key=value a line. */
    static StorageMetadata parse(byte[] text) throws IOException {
        Properties p = new Properties();
        p.load(new InputStreamReader(new ByteArrayInputStream(text), StandardCharsets.UTF_8));
        StorageMetadata m = new StorageMetadata();
        m.name = p.getProperty("name");
        m.contentType = p.getProperty("contentType");
        m.creationTimeMillis = Long.parseLong(p.getProperty("created", "0"));
        m.updatedTimeMillis = Long.parseLong(p.getProperty("updated", "0"));
        m.sizeBytes = Long.parseLong(p.getProperty("size", "0"));
        return m;
    }

    public String getName() {
        return name;
    }

    public String getContentType() {
        return contentType;
    }

    public long getCreationTimeMillis() {
        return creationTimeMillis;
    }

    public long getUpdatedTimeMillis() {
        return updatedTimeMillis;
    }

    public long getSizeBytes() {
        return sizeBytes;
    }

    public static class Builder {
        private final StorageMetadata metadata = new StorageMetadata();

        public Builder setContentType(String contentType) {
            metadata.contentType = contentType;
            return this;
        }

        public StorageMetadata build() {
            return metadata;
        }
    }
}
