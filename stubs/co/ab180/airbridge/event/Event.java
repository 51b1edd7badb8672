// Stand-in for the Airbridge SDK's Event.
package co.ab180.airbridge.event;

import co.ab180.airbridge.event.model.SemanticAttributes;

import java.util.Map;

public class Event {
    private final String category;
    private String label;
    private SemanticAttributes semanticAttributes;
    private Map<String, Object> customAttributes;

    public Event(String category) {
        this.category = category;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSemanticAttributes(SemanticAttributes semanticAttributes) {
        this.semanticAttributes = semanticAttributes;
    }

    public void setCustomAttributes(Map<String, Object> customAttributes) {
        this.customAttributes = customAttributes;
    }

    @Override
    public String toString() {
        return category + " label=" + label + " semantic=" + semanticAttributes + " custom=" + customAttributes;
    }
}
