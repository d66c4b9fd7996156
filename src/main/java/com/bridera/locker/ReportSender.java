package com.bridera.locker;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

import java.util.List;

/**
 * Sends one product's channel info and report entries to the report server, whose address is the
 * servers' setting (ServerSetting). Each call answers the server's code, 0 on success, or -1 when
 * no address is set or the send failed.
 */
public class ReportSender extends HttpTransport {
    private final ContextConfig product;

    public ReportSender(ContextConfig product) {
        this.product = product;
    }

    public int sendChannelInfo() {
        return post("channel", product.getConfigValue());
    }

    /**
     * One line per entry: id, count, time and fields, tab-separated.
     */
    public int send(List<ReportItem> items) {
        StringBuilder sb = new StringBuilder();
        for (ReportItem item : items) {
            // An entry's fields must hold no tab or newline, which would split its line; a null
            // extra is written as an empty field.
            sb.append(item.reportId).append('\t').append(item.count).append('\t').append(item.time)
                    .append('\t').append(item.extra == null ? "" : item.extra).append('\n');
        }
        return post("entries", sb.toString());
    }

    private int post(String kind, String body) {
        String base = ServerSetting.base();
        if (base == null) {
            return -1;
        }
        try {
            HttpPost request = new HttpPost(base + "/report/" + kind + "?product=" + product.getProductId());
            request.setEntity(new StringEntity(body == null ? "" : body, "UTF-8"));
            HttpResponse response = createClient().execute(request);
            String reply = EntityUtils.toString(response.getEntity()).trim();
            if (response.getStatusLine().getStatusCode() != 200) {
                return -1;
            }
            // A reply that is not a number throws and ends as -1, like any other failure.
            return Integer.parseInt(reply);
        } catch (Exception e) {
            Logger.info("ReportSender", "send " + kind + " error : " + e.getMessage());
            return -1;
        }
    }
}
