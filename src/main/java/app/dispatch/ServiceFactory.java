/*
 * Produces an UploadScheduler by reading a context, an event queue, an upload config and a clock
 * from four providers and handing them to SchedulingModule.createScheduler. The result passes
 * through InjectChecks.checkNotNull, whose message states that a non-@Nullable provider may not
 * return null. The config provider is expected to yield an UploadConfig, as
 * ConfigProviderFactory.get does.
 */
package app.dispatch;

import android.content.Context;

import inject.InjectChecks;
import inject.InstanceFactory;

import provider.InstanceProvider;

import store.EventQueue;

import time.TimeSource;

import upload.UploadConfig;
import upload.UploadScheduler;

// 의존성 주입을 사용한 팩토리 메서드를 구현
public final class ServiceFactory implements InstanceFactory {

    /**
     * All four fields share the type InstanceProvider, so argument order in the constructor and in
     * create is the only thing tying each one to its role.
     */
    private final InstanceProvider contextProvider;
    private final InstanceProvider queueProvider;
    private final InstanceProvider configProvider;
    private final InstanceProvider clockProvider;

    public ServiceFactory(
            InstanceProvider contextProvider,
            InstanceProvider queueProvider,
            InstanceProvider configProvider,
            InstanceProvider clockProvider) {
        this.contextProvider = contextProvider;
        this.queueProvider = queueProvider;
        this.configProvider = configProvider;
        this.clockProvider = clockProvider;
    }

    public static ServiceFactory create(
            InstanceProvider contextProvider,
            InstanceProvider queueProvider,
            InstanceProvider configProvider,
            InstanceProvider clockProvider) {
        return new ServiceFactory(contextProvider, queueProvider, configProvider, clockProvider);
    }

    public static UploadScheduler provideService(
            Context context,
            EventQueue eventQueue,
            UploadConfig config,
            TimeSource clock) {
        return (UploadScheduler)
                InjectChecks.checkNotNull(
                        SchedulingModule.createScheduler(context, eventQueue, config, clock),
                        "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public UploadScheduler get() {
        // Each call reads all four providers and calls SchedulingModule.createScheduler again. A
        // provider of the wrong type fails here with ClassCastException, not at construction.
        return provideService(
                (Context) contextProvider.get(),
                (EventQueue) queueProvider.get(),
                (UploadConfig) configProvider.get(),
                (TimeSource) clockProvider.get());
    }
}
