/*
 * Wraps an HTTP entity so that anyone reading its content gets it gunzipped as it is read.
 */
package com.wiyun.game.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * Wrap with a GZipInputStream. Note: the entity's content length will be -1.
 */
public class GzipHttpEntity extends HttpEntityWrapper
{
    public GzipHttpEntity(HttpEntity wrappedEntity)
    {
        super(wrappedEntity);
    }

    @Override
    public long getContentLength()
    {
        return -1;
    }

    @Override
    public InputStream getContent() throws IllegalStateException, IOException
    {
        // Each call wraps a new stream from the inner entity. GZIPInputStream reads the gzip
        // header here, so content that is not gzip fails with an IOException at this point.
        return new GZIPInputStream(wrappedEntity.getContent());
    }
}
