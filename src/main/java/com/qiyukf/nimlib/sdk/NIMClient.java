package com.qiyukf.nimlib.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry to the SDK's services: each service interface is served by the implementation the SDK
 * registered for it when it started.
 */
public class NIMClient {

    /**
     * Keyed by interface class; registering a type again replaces its service.
     */
    private static final Map<Class<?>, Object> services = new HashMap<>();

    public static synchronized <T> void registerService(Class<T> type, T service) {
        services.put(type, service);
    }

    /**
     * Null while the SDK has not started.
     */
    public static synchronized <T> T getService(Class<T> type) {
        // cast checks the type, so a wrong registration fails here.
        return type.cast(services.get(type));
    }
}
