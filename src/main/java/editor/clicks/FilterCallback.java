/*
 * Declares no methods; clicks cast instances to a concrete callback type.
 */
package editor.clicks;

public interface FilterCallback {
}
