/*
 * Holds the phase, error flag, response text and ad type of one ad event. Each setter returns the
 * same object, so callers can build an event in one chained expression and pass it straight to
 * Util.dispatchEvent.
 */
package plugin.startapp;

public class BaseEvent {
    private boolean isError;
    private String phase, response, type;

    public BaseEvent(String phase) {
        this.phase = phase;
    }

    public BaseEvent setResponse(String response) {
        this.response = response;
        return this;
    }

    public BaseEvent setError(boolean isError) {
        this.isError = isError;
        return this;
    }

    public BaseEvent setType(String type) {
        this.type = type;
        return this;
    }

    public boolean isError() {
        return isError;
    }

    public String getPhase() {
        return phase;
    }

    public String getResponse() {
        return response;
    }

    public String getType() {
        return type;
    }
}
