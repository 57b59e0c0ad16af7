package drabeVan;

import drabeVan.deviceCOM.DeviceCOMViewObserver;
import drabeVan.model.DeviceMapObserver;
import drabeVan.model.InputConfigObserver;
import drabeVan.model.LogDataObserver;
import drabeVan.model.ModelInterface;
import drabeVan.model.OutputConfigObserver;
import drabeVan.model.ValveTuningObserver;

import java.lang.reflect.Proxy;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.fail;

/**
 * An observer of all six kinds that records the name of every event, with its argument.
 */
public class Events {

	private final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<String>();

	public Events(ModelInterface model) {
		Object o = Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { DeviceCOMViewObserver.class, DeviceMapObserver.class, InputConfigObserver.class,
						OutputConfigObserver.class, LogDataObserver.class, ValveTuningObserver.class },
				(proxy, method, args) -> {
					if (method.getDeclaringClass() == Object.class) {
						return method.getName().equals("equals") ? proxy == args[0] : (Object) System.identityHashCode(proxy);
					}
					events.add(method.getName() + (args == null ? "" : "(" + args[0] + ")"));
					return null;
				});
		model.registerDeviceCOMViewObserver((DeviceCOMViewObserver) o);
		model.registerDeviceMapObserver((DeviceMapObserver) o);
		model.registerInputConfigObserver((InputConfigObserver) o);
		model.registerOutputConfigObserver((OutputConfigObserver) o);
		model.registerLogDataObserver((LogDataObserver) o);
		model.registerValveTuningObserver((ValveTuningObserver) o);
	}

	/**
	 * Waits for the named event, dropping those before it; fails after 10 s.
	 */
	public void await(String event) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		String e;
		while ((e = events.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
			if (e.equals(event)) {
				return;
			}
		}
		fail("no " + event);
	}

	/**
	 * True if the named event has been recorded and not yet awaited.
	 */
	public boolean seen(String event) {
		return events.contains(event);
	}
}
