/*
 * Contract with two request paths, each taking a configuration, an ad type and a result callback:
 * process returns a result, while dispatch returns nothing.
 */
package app.core;

public interface AdRequestHandler2 {
    public Object process(AdConfiguration request, AdType type, ResultCallback callback) throws AdLoadException, AdProcessingException;
    public void dispatch(AdConfiguration request, AdType type, ResultCallback callback) throws AdProcessingException;
}
