/*
 * Firebase component factory whose index, fixed at construction, chooses which registrar method
 * builds the component from the container. One class thus serves many components.
 */
package firebase.components;

import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.perf.FirebasePerfRegistrar;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

public final class ComponentFactoryImpl implements ComponentFactory {
	public final int index;

	public ComponentFactoryImpl(int index) {
		this.index = index;
	}

	@Override
	public final Object create(ComponentContainer container) {
		switch (this.index) {
			// Indexes 0 through 11 each map to one registrar method.
			case 0:
				return AbtRegistrar.a(container);
			case 1:
				return TransportRegistrar.c(container);
			case 2:
				return TransportRegistrar.b(container);
			case 3:
				return TransportRegistrar.a(container);
			case 4:
				return FirebasePerfRegistrar.a(container);
			case 5:
				return ExecutorsRegistrar.g(container);
			case 6:
				return ExecutorsRegistrar.e(container);
			case 7:
				return ExecutorsRegistrar.a(container);
			case 8:
				return ExecutorsRegistrar.d(container);
			case 9:
				return FirebaseInstallationsRegistrar.a(container);
			case 10:
				return DefaultUserAgentPublisher.a(container);
			case 11:
				return FirebaseSessionsRegistrar.b(container);
			// Any other index, including negative ones, takes this branch.
			default:
				return FirebaseSessionsRegistrar.a(container);
		}
	}
}
