package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Test-only: a shop order as the server may hold it, with no products left in it. */
public final class TestShopOrders {
    private TestShopOrders() {}

    /** Runs the step while the order has no products, then gives the order its products back. */
    public static void withoutProducts(int port, String orderId, Runnable step) {
        Store store = StandInServer.get(port).store();
        JsonObject order;
        JsonElement products;
        synchronized (store) {
            order = Store.find(store.list("shopOrders"), "id", orderId);
            products = order.remove("products");
            order.add("products", new JsonArray());
        }
        try {
            step.run();
        } finally {
            synchronized (store) {
                order.add("products", products);
            }
        }
    }
}
