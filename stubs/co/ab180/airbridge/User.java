// Stand-in for the Airbridge SDK's current user: keeps the id, email and attributes set on it.
package co.ab180.airbridge;

import java.util.LinkedHashMap;
import java.util.Map;

public class User {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void setId(String id) {
        values.put("id", id);
    }

    public void setEmail(String email) {
        values.put("email", email);
    }

    public void setAttribute(String key, Object value) {
        values.put(key, value);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
