// Replacement of the JPush demo's ExampleUtil: a small stand-in written from this app's one call
// (isEmpty on a broadcast's extras in MainActivity).
package jpushdemo;

public class ExampleUtil {

	/** True for null, "" and text made only of spaces. */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
