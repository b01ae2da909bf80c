/*
 * Checks that RequestManager.syncExecGetChannelStatistics returns null rather than failing when
 * the answer is an error status, truncated JSON, or JSON with no statistics object. Each case
 * starts a local JDK HttpServer and points the base URL system property at it. The earlier value
 * is restored when the try-with-resources block closes.
 */
package apptest;

import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import logic.network.RequestManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {

    /**
     * A server on 127.0.0.1 that answers every request with the given status and body.
     */
    private static ChannelStatisticsFrom answering(int status, String body) throws Exception {
        // Port 0 lets the OS pick a free port, which is read back when the base URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length sent is the byte count of the body, so the client reads the whole body
            // before the exchange closes.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return new ChannelStatisticsFrom(server);
    }

    private static class ChannelStatisticsFrom implements AutoCloseable {
        final HttpServer server;
        /**
         * Read before the constructor overwrites the property; if it was unset, close sets it to
         * the empty string.
         */
        final String previous = System.getProperty(RequestManager.BASE_URL_PROPERTY, "");

        ChannelStatisticsFrom(HttpServer server) {
            this.server = server;
            System.setProperty(RequestManager.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        }

        @Override
        public void close() {
            server.stop(0);
            System.setProperty(RequestManager.BASE_URL_PROPERTY, previous);
        }
    }

    @Test
    public void httpErrorOrMalformedAnswerGivesNoStatistics() throws Exception {
        String valid = "{\"items\":[{\"statistics\":{\"subscriberCount\":\"5\"}}]}";
        try (ChannelStatisticsFrom ignored = answering(500, valid)) {
            // The body is valid here, so only the 500 status can make the result null.
            assertNull(RequestManager.syncExecGetChannelStatistics("UC1"));
        }
        try (ChannelStatisticsFrom ignored = answering(200, "{\"items\":[{\"statistics\":")) {
            assertNull(RequestManager.syncExecGetChannelStatistics("UC1"));
        }
        try (ChannelStatisticsFrom ignored = answering(200, "{\"items\":[{\"id\":\"UC1\"}]}")) {
            assertNull(RequestManager.syncExecGetChannelStatistics("UC1"));
        }
    }
}
