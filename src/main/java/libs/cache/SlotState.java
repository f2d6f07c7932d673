/*
 * Lifecycle marks of a cache slot; None slots save as ".".
 */
package libs.cache;

public enum SlotState {
	None,
	Loaded,
	Used,
}
