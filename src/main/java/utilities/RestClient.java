package utilities;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import api.ApiClient;

/**
 * Fetches a URL with HttpURLConnection and keeps the body as a String. Execute throws what the
 * connection throws (a server that can't be reached gives a ConnectException, an error status an
 * IOException); getResponse then returns null.
 */
public class RestClient {

    public enum RequestMethod {
        GET
    }

    private String url;
    private String response;

    public RestClient(String url) {
        this.url = url;
    }

    public String getResponse() {
        return response;
    }

    public void Execute(RequestMethod method) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiClient.toServer(url)).openConnection();
        try {
            connection.setRequestMethod(method.name());
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            InputStream in = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            StringBuilder body = new StringBuilder();
            char[] buffer = new char[4096];
            int read;
            while ((read = reader.read(buffer)) != -1) {
                body.append(buffer, 0, read);
            }
            reader.close();
            response = body.toString();
        } finally {
            connection.disconnect();
        }
    }
}
