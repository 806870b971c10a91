/*
 * Pairs a RefTarget with an index; all instances share one static SignatureComparator.
 */
package app.core;

public final class TargetRef {

	public static final SignatureComparator cache = new SignatureComparator(16);
	
	public final RefTarget target;
	public final int index;
	
	public TargetRef(RefTarget target, int index) {
		this.target = target;
		this.index = index;
	}
}
