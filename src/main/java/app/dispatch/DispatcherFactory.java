/*
 * Builds a TransportEventDispatcher from five untyped providers. get() asks each provider for one
 * value, casts it to the matching parameter type and hands all five to createDispatcher, so every
 * call to get() constructs a new dispatcher. create is a static wrapper around the constructor.
 * createDispatcher lets callers that already hold the dependencies build a dispatcher without any
 * providers.
 */
package app.dispatch;

import backend.TransportRegistry;

import inject.InstanceFactory;

import java.util.concurrent.Executor;

import provider.InstanceProvider;

import store.EventQueue;

import sync.LockGuard;

import upload.UploadScheduler;

// 의존성 주입을 사용한 팩토리 메서드를 구현
public final class DispatcherFactory implements InstanceFactory {

    /**
     * Providers are stored unresolved and only read inside get(), so nothing is requested from
     * them at construction time.
     */
    private final InstanceProvider executorProvider;
    private final InstanceProvider transportRegistryProvider;
    private final InstanceProvider uploaderProvider;
    private final InstanceProvider eventQueueProvider;
    private final InstanceProvider lockGuardProvider;

    /**
     * The five providers are positional and share one type, so passing them in the wrong order
     * compiles and only fails with ClassCastException once get() casts the values.
     */
    public DispatcherFactory(
            InstanceProvider executorProvider,
            InstanceProvider transportRegistryProvider,
            InstanceProvider uploaderProvider,
            InstanceProvider eventQueueProvider,
            InstanceProvider lockGuardProvider) {
        this.executorProvider = executorProvider;
        this.transportRegistryProvider = transportRegistryProvider;
        this.uploaderProvider = uploaderProvider;
        this.eventQueueProvider = eventQueueProvider;
        this.lockGuardProvider = lockGuardProvider;
    }

    public static DispatcherFactory create(
            InstanceProvider executorProvider,
            InstanceProvider transportRegistryProvider,
            InstanceProvider uploaderProvider,
            InstanceProvider eventQueueProvider,
            InstanceProvider lockGuardProvider) {
        return new DispatcherFactory(
                executorProvider,
                transportRegistryProvider,
                uploaderProvider,
                eventQueueProvider,
                lockGuardProvider);
    }

    public static TransportEventDispatcher createDispatcher(
            Executor executor,
            TransportRegistry transportRegistry,
            UploadScheduler uploader,
            EventQueue eventQueue,
            LockGuard lockGuard) {
        return new TransportEventDispatcher(executor, transportRegistry, uploader, eventQueue, lockGuard);
    }

    @Override
    public TransportEventDispatcher get() {
        // Each provider is read once per get() call, in this order.
        return createDispatcher(
                (Executor) executorProvider.get(),
                (TransportRegistry) transportRegistryProvider.get(),
                (UploadScheduler) uploaderProvider.get(),
                (EventQueue) eventQueueProvider.get(),
                (LockGuard) lockGuardProvider.get());
    }
}
