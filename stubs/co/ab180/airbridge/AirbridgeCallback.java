// Stand-in for the Airbridge SDK's AirbridgeCallback.
package co.ab180.airbridge;

public interface AirbridgeCallback<T> {
    void onSuccess(T result);

    void onFailure(Throwable error);

    abstract class SimpleCallback<T> implements AirbridgeCallback<T> {
    }
}
