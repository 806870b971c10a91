/*
 * Builds one object from a DependencyContainer, choosing the recipe by variant; the stored key is
 * used by both recipes.
 */
package app.core;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessagingRegistrar;

import java.util.concurrent.Executor;

public final class ComponentFactory3 implements InstanceFactory {

	public final int variant;
	public final QualifiedKey key;

	public ComponentFactory3(QualifiedKey cloudMessagingRuntimeProvider, int i) {
		this.variant = i;
		this.key = cloudMessagingRuntimeProvider;
	}

	@Override
	public final Object create(DependencyContainer container) {
		switch(variant) {
			case 0:
				// Variant 0 assembles a FeatureComponent from the container's Context, the
				// AppConfig value, a ProvidedService provider, a deferred DeferredService, and the
				// Executor registered under key.
				return new FeatureComponent((Context) container.get(Context.class), ((AppConfig) container.get(AppConfig.class)).value(), container.getProvider(QualifiedKey.of(ProvidedService.class)), container.getDeferred(DeferredService.class), (Executor) container.getByKey(key));
			default:
				// Any other variant, negative ones included, hands key and container to
				// FirebaseMessagingRegistrar.VSD.
				return FirebaseMessagingRegistrar.VSD(key, container);
		}
	}
}
