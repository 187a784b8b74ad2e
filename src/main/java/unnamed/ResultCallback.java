/*
 * Callback interface that receives a CallResult through its single method.
 */
package unnamed;

public interface ResultCallback {
    void onResult(CallResult result);
}
