/*
 * Constraint rule for work whose required network type code is 5; such work counts as satisfied
 * when the tracked network is disconnected or not metered.
 */
package app.core;

public final class NetworkMeteredConstraint extends ConstraintRule {

	static {
		NullChecks.checkExpressionNotNull(LogTags.tagWithPrefix("NetworkMeteredCtrlr"), "tagWithPrefix(\"NetworkMeteredCtrlr\")");
	}

	public NetworkMeteredConstraint(final StateTracker tracker) {
		super(tracker);
	}

	@Override
	public final boolean isConstrained(final WorkSpecRecord workSpec) {
		NullChecks.checkParameterNotNull(workSpec, "workSpec");
		return workSpec.constraints.requiredNetworkType == 5;
	}

	@Override
	public final boolean isSatisfied(final Object o) {
		final NetworkSnapshot value = (NetworkSnapshot)o;
		NullChecks.checkParameterNotNull(value, "value");
		// A disconnected snapshot counts as satisfied as well, not only an unmetered connection.
		return !value.connected || !value.metered;
	}
}
