/*
 * Overrides the newClientBuilder hook of Yujian to give the HTTP client fixed connect and read
 * timeouts and a logging interceptor that forwards each log line to the MessageSink passed to the
 * constructor.
 */
package com.dorlarel.application.presentation.network;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import com.dorlarel.application.framework.MessageSink;

import dorlarel.data.api.service.Yujian;

public class LoggingApiClient
    extends Yujian
{

    /**
     * Set once in the constructor and read by the interceptor for every logged line.
     */
    private MessageSink logger;



    public LoggingApiClient(
        MessageSink logger)
    {
        this.logger = logger;
    }



    @Override
    protected OkHttpClient.Builder newClientBuilder()
    {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // That is 15 s to open a connection and 20 s between reads; exceeding either makes the
        // call fail with a timeout.
        builder.connectTimeout(15000L, TimeUnit.MILLISECONDS);
        builder.readTimeout(20000L, TimeUnit.MILLISECONDS);

        HttpLoggingInterceptor loggingInterceptor =
            new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger()
            {
                @Override
                public void log(String message)
                {
                    // JSON bodies go out untitled, everything else under "Api"
                    if (message.startsWith("{"))
                    {
                        logger.showMessage(message);
                    }
                    else
                    {
                        logger.showTitledMessage("Api", message);
                    }
                }
            });
        // BASIC records request and response lines with status, timing and size, but not headers
        // or bodies.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        builder.addInterceptor(loggingInterceptor);

        return builder;
    }
}
